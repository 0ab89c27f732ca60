/*
 * Opens a saved invoice for editing: the form is first prefilled from shared preferences with the
 * company details and the next invoice number, then one read of the signed-in user's "Invoices"
 * node in Firebase looks for the stored Bill whose invoice name equals the file name at the end of
 * the "InvoiceURI" argument. When a Bill matches, bindingDataToFields copies it into the form. The
 * steps must run in order: filepath comes from the arguments, pref is set, the views are looked
 * up, and only then is the database queried. The billObj field carries each Bill from the database
 * callback to the binding step.
 */
package com.selmebex.bill.generator.Fragments;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.ads.AdView;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.selmebex.bill.generator.Adapter.ProductAdapter;
import com.selmebex.bill.generator.Model.Bill;
import com.selmebex.bill.generator.Model.Customer;
import com.selmebex.bill.generator.Model.Product;
import com.selmebex.bill.generator.R;
import com.selmebex.bill.generator.Util.Common;

import java.util.ArrayList;
import java.util.List;

public class InvoiceEditFragment extends Fragment {
    private String name, address_1, address_2;
    ArrayList<Customer> customerlst;
    ArrayAdapter<String> customerlstadapter;
    private EditText txtname, txtaddress1, txtaddress2, txttaxno,
            txtinvoicename, txtinvoiceaddress, txtinvoicetaxno, txtinvoicenum, txttaxpercentage,
            txtnote, txtdate;
    private TextView txtsubtotal, txttaxamount, txttotal;
    private ImageView imgaddproduct, imgaddcustomer;
    private RecyclerView recycler_view;
    private SharedPreferences pref;
    private SharedPreferences.Editor editor;
    private Button btngenerate;
    private View view;
    private List<Product> lstproduct = new ArrayList<>();
    private ProductAdapter adapter;
    public static ProgressDialog loaddialog;
    private Button btnaddProduct;
    public static final int REQUEST_GROUP_PERMISSION = 666;

    private static final String TAG = "Edit Invoice";

    float totalquantity = 0;
    float subtotalamount = 0;
    float taxamount = 0;
    float totalAmount = 0;

    private String invoiceName, invoiceAddress, invoiceTaxinfo;
    private String taxInfo, filepath;
    /**
     * Overwritten with each child snapshot during the database loop, so bindingDataToFields always
     * reads the Bill being looked at in that pass of the loop.
     */
    private Bill billObj = new Bill();
    /**
     * Points at MyDb/Users/<user id>/Invoices and is only set once the file name check passes.
     */
    private DatabaseReference mDatabase;

    private FirebaseAnalytics Analytics;
    private AdView adMobAdView;
    private FrameLayout adMobAdContainerView;
    private int mDay, mYear, mMonth, mHour, mMinute;
    String userId;


    public InvoiceEditFragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        view = inflater.inflate(R.layout.fragment_invoice_edit, container, false);
        // The activity title is the TAG text, "Edit Invoice", which is also used as the log tag.
        getActivity().setTitle(TAG);
        if (getArguments() != null) {
            // filepath stays null when the fragment is opened without arguments.
            // getInvoiceObjFromDB calls lastIndexOf on it, so it must be set before that method
            // runs.
            filepath = getArguments().getString("InvoiceURI");

        }

        // Looks up the views and prefills from pref, then the Firebase lookup fills the form.
        pref = getContext().getSharedPreferences(Common.prefName, Context.MODE_PRIVATE);
        // pref is assigned on the line above because fieldInitialization only prefills the form
        // when pref is non-null.
        fieldInitialization();
        // The query is asynchronous, so this returns at once and the view is shown with the
        // prefilled values until the callback replaces them.
        getInvoiceObjFromDB();

        return view;
    }

    private void getInvoiceObjFromDB() {
        String usrId = Common.getUsrId(getActivity());
        // When there is no '/', lastIndexOf returns -1, so substring(0) keeps the whole string;
        // "/x/Invoices/inv12.pdf" gives "inv12.pdf", and a path ending in '/' gives "", which
        // shows the toast below.
        int index = filepath.lastIndexOf('/');

        String fileName = filepath.substring(index + 1);
        if (fileName == null || fileName.isEmpty()) {
            Toast.makeText(getActivity(), "Sorry you can't edit this file", Toast.LENGTH_LONG).show();
            return;
        }

        // Get user value
        mDatabase = FirebaseDatabase.getInstance().getReference()
                .child("MyDb").child("Users")
                .child(usrId).child("Invoices");
        // Reads the node once and does not keep listening, so edits made elsewhere later are not
        // picked up by this screen.
        mDatabase.addListenerForSingleValueEvent(
                new ValueEventListener() {
                    @Override
                    public void onDataChange(DataSnapshot dataSnapshot) {
                        // Get user object and use the values to update the UI
                        for (DataSnapshot postSnapshot : dataSnapshot.getChildren()) {
                            billObj = postSnapshot.getValue(Bill.class);
                            // Bills with an empty invoice name are skipped, and the name is
                            // compared to the file name with case ignored.
                            if (!billObj.getInvoiceName().equalsIgnoreCase("") && billObj.getInvoiceName().equalsIgnoreCase(fileName)) {
                                Toast.makeText(getActivity(), "You can edit this file", Toast.LENGTH_LONG).show();
                                bindingDataToFields();
                            }
                        }

                    }

                    @Override
                    public void onCancelled(DatabaseError databaseError) {
                        // Getting Post failed, log a message
                        Log.w(TAG, "loadPost:onCancelled", databaseError.toException());
                    }
                });
    }


    /**
     * Finds every view in the inflated layout and prefills the issuer fields; any exception is
     * caught and printed, so a bad stored value leaves the fields set before it as they are.
     */
    private void fieldInitialization() {
        try {
            txtname = view.findViewById(R.id.txtname);
            txtaddress2 = view.findViewById(R.id.txtaddress2);
            txtaddress1 = view.findViewById(R.id.txtaddress1);
            txttaxno = view.findViewById(R.id.txttaxno);
            txtinvoicename = view.findViewById(R.id.txtinvoicename);
            txtinvoiceaddress = view.findViewById(R.id.txtinvoiceaddress);
            txtinvoicetaxno = view.findViewById(R.id.txtinvoicetaxno);
            txttaxpercentage = view.findViewById(R.id.txttaxpercentage);
            txtnote = view.findViewById(R.id.txtnote);
            txtdate = view.findViewById(R.id.txtdate);
            txtinvoicenum = view.findViewById(R.id.txtinvoicenum);
            txtsubtotal = view.findViewById(R.id.txtsubtotal);
            txttotal = view.findViewById(R.id.txttotal);
            txttaxamount = view.findViewById(R.id.txttaxamount);
            btngenerate = view.findViewById(R.id.btngenerate);
            imgaddproduct = view.findViewById(R.id.imgaddproduct);
            imgaddcustomer = view.findViewById(R.id.imgaddcustomer);
            recycler_view = view.findViewById(R.id.recycler_view);

            if (pref != null) {
                String companyname = pref.getString("CompanyName", "");
                String companyaddress = pref.getString("CompanyAddress", "");
                String companyphone = pref.getString("CompanyPhone", "");
                String companytax = pref.getString("CompanyTax", "");
                // Defaults to "1" when nothing is stored, so a fresh install shows 2; a stored "7"
                // shows "8". A non-numeric value makes parseInt throw, which the catch below
                // absorbs.
                String invoiceNumber = pref.getString("InvoiceNum", "1");

                txtname.setText(companyname);
                txtaddress1.setText(companyaddress);
                txtaddress2.setText(companyphone);
                txttaxno.setText(companytax);
                txtinvoicenum.setText(Integer.toString(Integer.parseInt(invoiceNumber) + 1));
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    ///Bind fields with data from DB
    private void bindingDataToFields() {
        // Replaces the company details and invoice number that fieldInitialization put in from
        // preferences; the subtotal and product list views are not touched here.
        txtname.setText(billObj.getCompanyName());
        txtaddress1.setText(billObj.getCompanyAddress());
        txtaddress2.setText(billObj.getCompanyPhone());
        txttaxno.setText(billObj.getCompanyTaxNumber());
        txtinvoicename.setText(billObj.getInvoiceCompanyName());
        txtinvoiceaddress.setText(billObj.getInvoiceCompanyAddress());
        txtinvoicetaxno.setText(billObj.getInvoiceCompanyTaxNumber());
        txttaxpercentage.setText(billObj.getTaxPercentage());
        txtnote.setText(billObj.getNote());
        txtinvoicenum.setText(billObj.getInvoiceNumber());
        txtdate.setText(billObj.getInvoiceDate());
        txttaxamount.setText(billObj.getTaxAmount());
        txttotal.setText(billObj.getTotalAmount());
    }

}
