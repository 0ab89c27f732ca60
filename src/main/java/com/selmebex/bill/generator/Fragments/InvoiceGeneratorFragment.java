/*
 * Builds a sales invoice from form input and writes it as an A4 PDF with iText, then saves the
 * bill to Firebase Realtime Database and opens a viewer for the file. The seller fields are
 * prefilled from shared preferences. Buyer fields can be typed or picked from the user's stored
 * customers. Products come from an add dialog or from a master product screen, and the subtotal,
 * tax and total on screen are recalculated whenever the product list or the tax percentage
 * changes. On Generate, isValid copies the form into the String fields and billObj. Next,
 * addUserPreferenceData stores the seller details and the invoice number, and generatePDF writes
 * the file. invoiceToHeader, billItems and generatePDF each add more to billObj before
 * addInvoiceDB uploads it. Banner and interstitial ads load only when Common.getSubscription
 * returns 0.
 */
package com.selmebex.bill.generator.Fragments;

import android.Manifest;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.selmebex.bill.generator.Activity.HomeActivity;
import com.selmebex.bill.generator.Activity.MasterAddProductActivity;
import com.selmebex.bill.generator.Adapter.ProductAdapter;
import com.selmebex.bill.generator.Interface.ClickListener;
import com.selmebex.bill.generator.Model.Bill;
import com.selmebex.bill.generator.Model.Customer;
import com.selmebex.bill.generator.Model.ErrorCatch;
import com.selmebex.bill.generator.Model.Product;
import com.selmebex.bill.generator.R;
import com.selmebex.bill.generator.Util.Common;
import com.selmebex.bill.generator.Util.Signature;
import com.itextpdf.text.Document;
import com.itextpdf.text.Element;
import com.itextpdf.text.Font;
import com.itextpdf.text.Image;
import com.itextpdf.text.PageSize;
import com.itextpdf.text.Paragraph;
import com.itextpdf.text.Phrase;
import com.itextpdf.text.Rectangle;
import com.itextpdf.text.pdf.BaseFont;
import com.itextpdf.text.pdf.PdfPCell;
import com.itextpdf.text.pdf.PdfPTable;
import com.itextpdf.text.pdf.PdfWriter;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.UUID;

/**
 * A single onClick dispatches by view id for the date field, the Generate button, the add-product
 * and add-customer images and the signature preview.
 */
public class InvoiceGeneratorFragment extends Fragment implements View.OnClickListener{

    private View view;
    /**
     * txtaddress2 holds the seller's phone number, not a second address line. It is saved as
     * CompanyPhone both in preferences and on the bill.
     */
    private EditText txtname,txtaddress2,txtaddress1,txttaxno,txtinvoicename,txtinvoiceaddress,txtinvoicetaxno,txttaxpercentage,txtnote,txtdate,txtinvoicenum;
    private TextView txttaxamount,txtsubtotal,txttotal;
    private Button btngenerate,btnaddProduct;
    private ImageView imgaddproduct,imgaddcustomer,imgsignature;
    private List<Product> lstproduct=new ArrayList<>();
    private ProductAdapter adapter;
    /**
     * subtotalamount is rebuilt from the product list on each change. taxamount and totalAmount
     * are set by addTax and read back when the totals are redrawn.
     */
    float totalquantity=0,subtotalamount=0,taxamount=0,totalAmount=0;
    private RecyclerView recycler_view;
    /**
     * isValid fills these from the form. generatePDF later uses invoiceName in the PDF file name,
     * so isValid has to run before it.
     */
    private String name,address_1,address_2,taxInfo,invoiceName,invoiceAddress,invoiceTaxinfo;
    String userId;
    private SharedPreferences pref;
    private SharedPreferences.Editor editor;
    /**
     * One Bill per fragment instance, filled in stages by isValid, addTax, the tax watcher,
     * invoiceToHeader, billItems and generatePDF. A later Generate reuses it, so a field that is
     * not set again keeps its earlier value.
     */
    private Bill billObj=new Bill();
    private int mYear, mMonth, mDay, mHour, mMinute;
    ArrayAdapter<String> customerlstadapter;
    ArrayList<Customer> customerlst;
    /**
     * Set by the checkbox in the signature dialog. generatePDF adds the signature table only while
     * this is true.
     */
    private boolean isSignatureRequired=true;
    /**
     * Request code passed with the grouped storage and internet permission request.
     */
    public static final int REQUEST_GROUP_PERMISSION = 666;
    /**
     * Created and shown by the Generate branch of onClick. generatePDF dismisses it on both
     * success and failure, so it must exist before generatePDF runs.
     */
    public ProgressDialog loaddialog;

    private FirebaseAnalytics Analytics;
    private DatabaseReference mDatabase;

    private AdView adMobAdView;
    private FrameLayout adMobAdContainerView;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The preferences and editor are obtained here, before onCreateView, so that
        // fieldInitialization can prefill fields and addUserPreferenceData can write.
        pref= getContext().getSharedPreferences(Common.prefName, Context.MODE_PRIVATE);
        editor = pref.edit();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The root view must be assigned first, because fieldInitialization and initAdMobBannerAd
        // find their children through this field.
        view= inflater.inflate(R.layout.fragment_invoice_generator, container, false);
        fieldInitialization();
        btngenerate.setOnClickListener(this);
        imgaddproduct.setOnClickListener(this);
        imgaddcustomer.setOnClickListener(this);
        txtdate.setOnClickListener(this);
        imgsignature.setOnClickListener(this);
        getActivity().setTitle("Invoice");

        // Every edit to the tax percentage recalculates the tax and total at once, without waiting
        // for Generate.
        txttaxpercentage.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Tax is recalculated only for non-empty text and a non-zero subtotal. With no
                // products the figures are left as they are until a product is added.
                if(!txttaxpercentage.getText().toString().isEmpty() && txttaxpercentage.getText().toString()!=null && subtotalamount!=0){
                    addTax();
                }

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Clearing the percentage puts the total back to the subtotal and shows, and
                // stores, a tax of 0.
                if(TextUtils.isEmpty(txttaxpercentage.getText().toString().trim()))
                {
                    totalAmount=subtotalamount;
                    txttaxamount.setText(Float.toString(0));
                    txttotal.setText(Float.toString(totalAmount));
                    billObj.setTaxPercentage(txttaxpercentage.getText().toString());
                    billObj.setTaxAmount(Float.toString(0));
                }
            }
        });
       // Tapping a row's action removes that product. The product is removed before the totals are
       // recalculated so the sums leave it out, and then the list is redrawn.
       adapter=new ProductAdapter(getContext(), lstproduct, new ClickListener() {
           @Override
           public void onClicked(int position) {
               lstproduct.remove(position);
               updateSubtotalandTotal();
               adapter.notifyDataSetChanged();

           }
       });
        RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(getContext());
        recycler_view.setLayoutManager(mLayoutManager);
        recycler_view.setItemAnimator(new DefaultItemAnimator());
        // A vertical list with a divider between product rows.
        recycler_view.addItemDecoration(new DividerItemDecoration(getContext(), LinearLayoutManager.VERTICAL));
        recycler_view.setAdapter(adapter);
        // Root reference of the database. addCustomer later points this field at the Customers
        // node, which is why addInvoiceDB fetches the root again before writing.
        mDatabase = FirebaseDatabase.getInstance().getReference();
        // The user id is read once per view creation. addInvoiceDB puts it both into the bill and
        // into the storage path.
        userId= Common.getUsrId(getActivity());
        Analytics = FirebaseAnalytics.getInstance(getActivity());
        // The banner is set up only for subscription value 0. Any other value leaves the ad
        // container empty.
        if(Common.getSubscription(getActivity())==0){
            initAdMobBannerAd();
        }
        return view;
    }

    /**
     * Binds the widgets, shows any saved signature and fills the seller fields from preferences.
     * It also proposes the next invoice number as the stored number plus one. For example, a
     * stored "41" shows 42. On first use the default "1" shows 2.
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
            imgsignature=view.findViewById(R.id.imgsignature);
            recycler_view = view.findViewById(R.id.recycler_view);
            // ViewSignature writes into imgsignature, so it can only run after that view has been
            // bound above.
            ViewSignature();
            if (pref != null) {
                String CompanyName = pref.getString("CompanyName", "");
                String CompanyAddress = pref.getString("CompanyAddress", "");
                String CompanyPhone = pref.getString("CompanyPhone", "");
                String CompanyTax = pref.getString("CompanyTax", "");
                String InvoiceNum = pref.getString("InvoiceNum", "1");
                txtname.setText(CompanyName);
                txtaddress1.setText(CompanyAddress);
                txtaddress2.setText(CompanyPhone);
                txttaxno.setText(CompanyTax);
                // The four seller fields are already set at this point. If the stored number is
                // not an integer, parseInt throws, the catch below takes it, and only the
                // invoice-number field is left unfilled.
                int invoice = Integer.parseInt(InvoiceNum);
                invoice++;
                txtinvoicenum.setText(Integer.toString(invoice));
            }
        }catch(Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Shows the signature image saved at Common.SignaturePath(), if there is one. It runs both
     * when the form is built and after a new signature is saved. If the file does not decode,
     * BitmapFactory returns null and the preview is cleared.
     */
    private void ViewSignature() {
        File sign=new File(Common.SignaturePath());
        if(sign.exists()){
            Bitmap bitmapdata= BitmapFactory.decodeFile(sign.getAbsolutePath());
            imgsignature.setImageBitmap(bitmapdata);
        }
    }

    /**
     * Reads the seller and buyer fields into the String fields and requires a seller name and a
     * buyer name. Only the first missing one is reported. For example, with both empty, only the
     * seller error and toast appear.
     */
    public boolean isValid() {
            name = txtname.getText().toString();
            address_1 = txtaddress1.getText().toString();
            address_2 = txtaddress2.getText().toString();
            taxInfo = txttaxno.getText().toString();
            invoiceName = txtinvoicename.getText().toString();
            invoiceAddress = txtinvoiceaddress.getText().toString();
            invoiceTaxinfo = txtinvoicetaxno.getText().toString();
            boolean isValid = false;
            if (name == null || name.equalsIgnoreCase("")) {
                txtname.setError("Enter seller name !");
                Toast.makeText(getContext(), "Seller name required!!", Toast.LENGTH_LONG).show();

            }
            else if (invoiceName == null || invoiceName.equalsIgnoreCase("")) {
                txtinvoicename.setError("Enter buyer name");
                Toast.makeText(getContext(), "Buyer name required!!", Toast.LENGTH_LONG).show();
            }

            else {
                isValid = true;
            }
            // The bill is updated whether or not validation passed, so after a failed attempt
            // billObj already holds the partial form.
            billObj.setCompanyName(name);
            billObj.setCompanyAddress(address_1);
            billObj.setCompanyPhone(address_2);
            billObj.setCompanyTaxNumber(taxInfo);
            billObj.setInvoiceCompanyName(invoiceName);
            billObj.setInvoiceCompanyAddress(invoiceAddress);
            billObj.setInvoiceCompanyTaxNumber(invoiceTaxinfo);
            return isValid;


    }

    /**
     * Saves the seller details and the invoice number just used, so the next form offers that
     * number plus one. For example, generating invoice 42 stores "42" and the next form shows 43.
     * commit writes synchronously, and it runs before generatePDF, so the number is kept even if
     * the PDF fails.
     */
    public void addUserPreferenceData(){
        editor.putString("CompanyName", billObj.getCompanyName());
        editor.putString("CompanyAddress", billObj.getCompanyAddress());
        editor.putString("CompanyPhone", billObj.getCompanyPhone());
        editor.putString("CompanyTax", billObj.getCompanyTaxNumber());
        editor.putString("InvoiceNum", txtinvoicenum.getText().toString().trim());
        editor.commit();

    }

    /**
     * Writes the bill to MyDb/Users/<userId>/Invoices/<key>. The key comes from the PDF file name
     * that generatePDF set on the bill just before.
     */
    public void addInvoiceDB(Bill bill){
        bill.setUserId(userId);
        // The root is fetched again because addCustomer may have pointed mDatabase at the
        // Customers node. Building the path from that node would nest the invoice in the wrong
        // place.
        mDatabase = FirebaseDatabase.getInstance().getReference();
        // Realtime Database keys may not contain '.', so the file name is turned into a key by
        // replacing dots and spaces with underscores. For example, "Blue Shop_<stamp>.pdf" becomes
        // "Blue_Shop_<stamp>_pdf". setValue replaces whatever was stored under an equal key, so
        // the same file name overwrites that invoice node. '#', '$', '[', ']' and '/' are not
        // allowed in a key either, and become underscores too.
        String id=  bill.getInvoiceName().replace('.','_').replace(' ','_').replaceAll("[#$\\[\\]/]", "_");
        mDatabase.child("MyDb").child("Users").child(userId).child("Invoices").child(id).setValue(bill);
    }

    /**
     * Recalculates the tax from the current subtotal and percentage text, shows the tax and total,
     * and records both on the bill. For example, a subtotal of 200 at "18" gives a tax of 36.0 and
     * a total of 236.0. These values are shown without the "Rs." prefix that
     * updateSubtotalandTotal uses.
     */
    private void addTax() {

            taxamount=getTaxAmount(subtotalamount, txttaxpercentage.getText().toString());
            txttaxamount.setText(Float.toString(taxamount));
            totalAmount= subtotalamount+taxamount;
            txttotal.setText(Float.toString(totalAmount));
            billObj.setTaxPercentage(txttaxpercentage.getText().toString());
            billObj.setTaxAmount(Float.toString(taxamount));

    }
    @Override
    public void onClick(View v) {
        if(v.getId()==R.id.txtdate){

            // The picker opens on today's date.
            final Calendar c = Calendar.getInstance();
            mYear = c.get(Calendar.YEAR);
            mMonth = c.get(Calendar.MONTH);
            mDay = c.get(Calendar.DAY_OF_MONTH);



            DatePickerDialog datePickerDialog = new DatePickerDialog(getContext(),
                    new DatePickerDialog.OnDateSetListener() {

                        @Override
                        public void onDateSet(DatePicker view, int year,
                                              int monthOfYear, int dayOfMonth) {

                            // The picker's month is zero-based, so one is added before it is
                            // padded to two digits. For example, day 5 of the third month gives
                            // monthOfYear 2 and shows "05/03/<year>".
                            String month;
                            if(monthOfYear+1<10)
                            {
                                month= "0"+(monthOfYear + 1);
                            }
                            else {
                                 month= Integer.toString(monthOfYear+1);
                            }


                            String day;
                            if(dayOfMonth<10)
                            {
                                day= "0"+dayOfMonth;
                            }
                            else {
                                day= Integer.toString(dayOfMonth);
                            }


                            // The field ends up as dd/MM/yyyy. invoiceToHeader prints this text
                            // unchanged and uses its own dd/MMM/yyyy form only when the field is
                            // empty.
                            txtdate.setText(day + "/"
                                    + (month) + "/" + year);

                        }
                    }, mYear, mMonth, mDay);
            datePickerDialog.show();
        }
        else if (v.getId()==R.id.btngenerate){
            // isValid must pass first. Besides checking the names, it fills invoiceName, which
            // generatePDF needs for the file name.
            if(isValid()){

                // Generation goes ahead only when neither storage permission is denied. Otherwise
                // permissions are requested and the button has to be tapped again.
                if( ContextCompat.checkSelfPermission(getContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_DENIED
                        && ContextCompat.checkSelfPermission(getContext(), Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_DENIED) {

                    // The seller details and invoice number are stored before the PDF is written,
                    // so they persist even if generation fails.
                    addUserPreferenceData();
                    // A non-cancellable spinner is shown while the PDF is built. generatePDF
                    // dismisses it at its end or in its catch.
                    loaddialog = new ProgressDialog(getContext());
                    loaddialog.show();
                    loaddialog.setCancelable(false);
                    loaddialog.setMessage("Please Wait ...");
                    loaddialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
                    if (ContextCompat.checkSelfPermission(getContext(), Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_DENIED
                            ) {
                        requestAllPermissions();
                    }
                    // generatePDF runs right here inside the click handler, so the whole PDF is
                    // written before this handler returns.
                    generatePDF();
                } else {
                    requestAllPermissions();
                }


            }
        }
        else if(v.getId()==R.id.imgaddproduct){
            // The add-product dialog has its own name, price and quantity fields. It also has a
            // checkbox to copy the product into the stored product list.
            View view = LayoutInflater.from(getContext()).inflate(R.layout.product_information, null);
            final AlertDialog.Builder builder = new AlertDialog.Builder(getContext(), R.style.MyDialogTheme);
            builder.setView(view);
            final EditText txtproductName = view.findViewById(R.id.txtproductName);
            final EditText txtprice = view.findViewById(R.id.txtprice);
            final EditText txtquantity=view.findViewById(R.id.txtquantity);
            final CheckBox chkbxaddtoProduct=view.findViewById(R.id.chkbxaddtoProduct);
            builder.setCancelable(false)
                    .setPositiveButton("Add", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            // Name, price and quantity are each checked separately, so every bad
                            // field gets its own error. The product is added only when all three
                            // are valid, because anotherValid is set only after the quantity
                            // parses and requires the other two flags.
                            Product newProduct = new Product();
                            boolean validName = false, validPrice = false, anotherValid = false;
                            if (txtproductName.getText().toString().equalsIgnoreCase("")) {
                                txtproductName.setError("Enter Product or Service name");
                            } else {
                                newProduct.setName(txtproductName.getText().toString());
                                validName = true;
                            }
                            if (txtprice.getText().toString() == null || txtprice.getText().toString().equalsIgnoreCase("")) {
                                txtprice.setError("Enter the Product or Service Price");
                            } else {
                                try {
                                    float price = Float.parseFloat(txtprice.getText().toString());
                                    newProduct.setPrice(price);
                                    validPrice = true;
                                } catch (NumberFormatException e) {
                                    txtprice.setError("Enter the Product or Service Price");
                                }
                            }
                            if (txtquantity.getText().toString() == null || txtquantity.getText().toString().equalsIgnoreCase("")) {
                                txtquantity.setError("Enter the Product or Service Quantity");
                            } else {
                                try {
                                    float quantity = Float.parseFloat(txtquantity.getText().toString());
                                    newProduct.setQuantity(quantity);
                                    // The line amount is price times quantity. For example, price
                                    // "12.5" and quantity "4" give 50.0, which later feeds the
                                    // subtotal.
                                    float amount=newProduct.getPrice()*newProduct.getQuantity();
                                    newProduct.setAmount(amount);
                                    anotherValid = validName && validPrice;
                                } catch (NumberFormatException e) {
                                    txtquantity.setError("Enter the Product or Service Quantity");
                                }
                            }

                            if(anotherValid){
                                // With the checkbox ticked, the product is also saved under the
                                // user's Products node before it is added to this invoice.
                                if(chkbxaddtoProduct.isChecked()){
                                    //save product in firebase
                                    saveProductinFirebase(newProduct);
                                }

                                addProducts(newProduct);
                            }

                        }
                    })
                    .setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            dialogInterface.cancel();
                        }
                    });
            AlertDialog alert = builder.create();
            // This image closes the dialog and opens the master product screen with request code
            // 100. The products picked there arrive in onActivityResult.
            ImageView imgAddProductFromMaster =view.findViewById(R.id.imgAddProductFromMaster);
            imgAddProductFromMaster.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    alert.dismiss();
                    Intent intent = new Intent(getActivity(), MasterAddProductActivity.class);
                    startActivityForResult(intent, 100);
                }
            });
            alert.show();
        }
        else if(v.getId()==R.id.imgaddcustomer){
            addCustomer();
        }
        else if(v.getId()==R.id.imgsignature){
            SignatureDialog();
            }

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == 100) {
            List<Product> lstproducts= (ArrayList<Product>) data.getSerializableExtra("masterCart");
            if (lstproducts != null && lstproducts.size() > 0) {
                for (Product product : lstproducts) {
                    addProducts(product);
                }
            }
        }

    }

    /**
     * Reads the user's customers once from MyDb/Users/<id>/Customers. It opens the picker only
     * when at least one customer exists, and otherwise shows a toast.
     */
    private void addCustomer() {
        customerlstadapter = new ArrayAdapter<String>(getContext(), R.layout.row_single_select);
        customerlst = new ArrayList<>();
        pref = getContext().getSharedPreferences(Common.prefName, Context.MODE_PRIVATE);
        String usrId= Common.getUsrId(getActivity());
        // mDatabase now points at the Customers node and stays there. addInvoiceDB does not rely
        // on it.
        mDatabase =  FirebaseDatabase.getInstance().getReference().child("MyDb").child("Users").child(usrId).child("Customers");
        mDatabase.addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                // Customers and their names are added in the same order, so the position picked in
                // the adapter indexes the same customer in customerlst.
                for (DataSnapshot child : dataSnapshot.getChildren()) {
                    Customer customer = child.getValue(Customer.class);
                    customerlst.add(customer);
                    customerlstadapter.add(customer.name);
                }
                if(customerlstadapter!=null && customerlst.size()>0){
                    openAddCustomerDialog();
                }
                else {
                    Toast.makeText(getContext(), "You are not added any Customers!", Toast.LENGTH_LONG).show();
                }

            }

            @Override
            public void onCancelled(DatabaseError databaseError) {
                // A cancelled read is only logged. No dialog or message reaches the user.
                Log.w("AnonymousAuth", "loadPost:onCancelled", databaseError.toException());
            }
        });
    }

    /**
     * Lists the customer names. The chosen position fills the buyer name, address and tax number
     * fields from the matching Customer.
     */
    private void openAddCustomerDialog() {
        AlertDialog.Builder builderSingle = new AlertDialog.Builder(getContext());
        builderSingle.setTitle("Select the Customer");
        builderSingle.setAdapter(customerlstadapter, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                Customer customerobj=customerlst.get(which);
                txtinvoicename.setText(customerobj.name);
                txtinvoiceaddress.setText(customerobj.address);
                txtinvoicetaxno.setText(customerobj.taxno);
                dialog.cancel();
            }

        });
        builderSingle.show();
    }

    /**
     * Opens a drawing pad on a white background. Save writes the drawing to Common.SignaturePath()
     * and refreshes the preview, Clear wipes the pad, Cancel closes the dialog, and the checkbox
     * switches the signature in the PDF on or off.
     */
    private void SignatureDialog() {


        final Dialog dialog = new Dialog(getActivity());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_signature);
        dialog.setCancelable(true);

        LinearLayout mContent = dialog.findViewById(R.id.linearLayout);
        final Signature mSignature = new Signature(getContext(), null,mContent);
        mSignature.setBackgroundColor(Color.WHITE);

        mContent.addView(mSignature, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

        final Button mClear =dialog.findViewById(R.id.clear);
        final Button mGetSign =dialog.findViewById(R.id.getsign);

        final Button mCancel =dialog.findViewById(R.id.cancel);
        CheckBox chkremovesignature =dialog.findViewById(R.id.chkremovesignature);
        // The fragment's view field now refers to this container, which the Save handler passes to
        // Signature.save. It keeps referring to the container after the dialog closes.
        view=mContent;

        // Ticking the box leaves the signature out of later PDFs, and unticking puts it back.
        // Either change closes the dialog.
        chkremovesignature.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if(isChecked) {
                    Toast.makeText(getContext(), "Signature removed from the Invoice", Toast.LENGTH_LONG).show();
                    isSignatureRequired=false;
                    dialog.dismiss();
                }
                else {
                    isSignatureRequired=true;
                    dialog.dismiss();
                }
            }
        });
        mClear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.v("tag", "Panel Cleared");
                mSignature.clear();
            }
        });

        mGetSign.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.v("tag", "Panel Saved");
                // The drawing cache of the container is turned on just before the container is
                // passed to save.
                view.setDrawingCacheEnabled(true);

                mSignature.save(view, Common.SignaturePath());
                dialog.dismiss();
                Toast.makeText(getContext(), "Signature added Successfully", Toast.LENGTH_SHORT).show();
                // Reloads the preview from the file just written, so the form shows the new
                // signature.
                ViewSignature();
            }
        });
        mCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();

    }

    /**
     * Shared entry point for the add dialog and onActivityResult. It appends the product,
     * recalculates the totals and redraws the list.
     */
    public void addProducts(Product newProduct){
        lstproduct.add(newProduct);
        updateSubtotalandTotal();
        adapter.notifyDataSetChanged();
    }

    /**
     * Recalculates the subtotal from the full list, then lets addTax set the tax and total when a
     * percentage is entered. Otherwise the total shown equals the subtotal. For example, amounts
     * 50 and 30 at "5" give "Rs.80.0" as subtotal, 4.0 tax and 84.0 total.
     */
    public void updateSubtotalandTotal(){
        if(lstproduct.size()>0) {
            subtotalamount = 0;
            for (Product product : lstproduct) {
                totalquantity = totalquantity + product.getQuantity();
                subtotalamount = subtotalamount + product.getAmount();
            }
            // This uses the tax from the last addTax call. When a percentage is present, addTax
            // below replaces both tax and total with values based on the new subtotal.
            totalAmount = subtotalamount + taxamount;
        }
        else {
            // With an empty list the subtotal is 0. A percentage then makes addTax compute a tax
            // of 0.
            subtotalamount=0;
        }
        if(!TextUtils.isEmpty(txttaxpercentage.getText().toString().trim())){
                addTax();
        }
        else {
            txttotal.setText("Rs." + Float.toString(subtotalamount));
        }

        txtsubtotal.setText("Rs." + Float.toString(subtotalamount));
    }

    /**
     * billItems uses this to build the PDF total from its own subtotal and tax.
     */
    public float getTotalAmount(float subTotal,float taxAmount){
        return subTotal+taxAmount;
    }
    /**
     * Writes the PDF into Common.InvoiceDirectory(). The sections go in this order: seller header,
     * a blank line, the buyer block, a blank line, the item table, then the signature and the note
     * when present. It then stores the bill, closes the spinner and opens InvoiceViewerFragment on
     * the new file.
     */
    public void generatePDF() {
        OutputStream os = null;
        try {
            File docDir = new File(Common.InvoiceDirectory());
            if (!docDir.exists()) {
                // mkdir creates only the last directory level, so the parent of the invoice
                // directory must already exist.
                docDir.mkdir();
            }
            Date date = new Date();
            String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(date);
            // The file name is the buyer name plus a second-resolution timestamp, with spaces
            // turned into underscores. For example, buyer "Blue Shop" gives
            // "Blue_Shop_<yyyyMMdd_HHmmss>.pdf", and a slash becomes an underscore too, so the file
            // stays in the invoice folder. Two invoices for the same buyer within one second
            // get the same name, and the later one overwrites the earlier.
            String fileName = invoiceName + "_" + timeStamp + ".pdf";
            String invoiceFileName = fileName.replace(' ', '_').replace('/', '_');
            File invoice = new File(docDir, invoiceFileName);
            os = new FileOutputStream(invoice);
            // A4 pages with a 10-point margin on every side.
            Document document = new Document(PageSize.A4, 10, 10, 10, 10);
            // The writer is attached before open so that everything added afterwards is written to
            // the stream.
            PdfWriter.getInstance(document, os);
            document.open();

            // invoiceToHeader also sets the invoice date and number on billObj, and billItems sets
            // its products and total. Both therefore have to run before addInvoiceDB below.
            document.add(invoiceHeader());
            document.add(new Paragraph(" "));
            document.add(invoiceToHeader());
            document.add(new Paragraph(" "));
            document.add(billItems(lstproduct));
            if(isSignatureRequired){
                document.add(new Paragraph(" "));
                document.add(InvoiceSignature());
            }
            // The note is trimmed, and an empty note adds neither a blank line nor a note table.
            String note=txtnote.getText().toString().trim();
            if(note!=null && note.length()>0) {
                document.add(new Paragraph(" "));
                document.add(invoiceNote(note));
            }
            // The document is closed before the stream is flushed and closed, so iText has
            // finished writing the file.
            document.close();
            os.flush();
            os.close();
            // addInvoiceDB turns this file name into the database key, so it must be set before
            // that call.
            billObj.setInvoiceName(invoiceFileName);
            billObj.setNote(note);
            addInvoiceDB(billObj);
            if (loaddialog.isShowing()) {
                loaddialog.dismiss();
            }
            Fragment fragment=new InvoiceViewerFragment();
            Bundle bundle=new Bundle();
            // The viewer gets the absolute path of the written file under the "InvoiceURI"
            // argument.
            bundle.putString("InvoiceURI",invoice.getAbsoluteFile().toString());
            fragment.setArguments(bundle);
            HomeActivity.displaySelectedFragment(getActivity(),fragment,false);
            if(Common.getSubscription(getActivity())==0){
                loadInterstitialAd();
            }
        } catch (Exception e) {
            // On any failure the stream is closed if it was opened, the error is recorded through
            // HomeActivity.logError with a label naming this method, the spinner is dismissed and
            // a toast is shown.
            e.printStackTrace();
            try {
                if (os != null) os.close();
            } catch (IOException ignored) {
            }
            ErrorCatch errorObj=new ErrorCatch();
            errorObj.setErrorFrom("InvoiceGenerator ---> Generate Method");
            errorObj.setErrorMessage(e.getMessage().toString());
            HomeActivity.logError(errorObj);
            if (loaddialog.isShowing()) {
                loaddialog.dismiss();
            }
            Toast.makeText(getContext(), "Something went wrong!", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Builds a one-column borderless table that puts the saved signature image over a "Signature"
     * label, both right-aligned. With no signature file the table has no cells. Any exception is
     * swallowed, and the table is returned as built so far.
     */
    public PdfPTable InvoiceSignature() {
        PdfPTable mainTable = new PdfPTable(1);
        mainTable.getDefaultCell().setBorder(Rectangle.NO_BORDER);
        try {
            String fontPath = "/assets/fonts/SourceSansPro-Regular.ttf";
            BaseFont baseFont = BaseFont.createFont(fontPath, "UTF-8", BaseFont.NOT_EMBEDDED);
            Font font = new Font(baseFont, 18);
            File image=new File(Common.SignaturePath());
            if(image.exists()) {
                Bitmap bmpSignature = BitmapFactory.decodeFile(image.getPath());
                ByteArrayOutputStream stream = new ByteArrayOutputStream();
                // The decoded bitmap is turned back into PNG bytes, because Image.getInstance
                // takes raw image data. PNG is lossless, so the quality argument has no effect.
                bmpSignature.compress(Bitmap.CompressFormat.PNG, 100, stream);
                Image companyImage = Image.getInstance(stream.toByteArray());
                // The image is scaled to fit a 100 by 85 point box while keeping its aspect ratio.
                // For example, a 400 by 200 image ends up 100 by 50.
                companyImage.scaleToFit(100, 85);
                PdfPCell imageCell = new PdfPCell(companyImage);
                imageCell.setHorizontalAlignment(Element.ALIGN_RIGHT);
                imageCell.setVerticalAlignment(Element.ALIGN_RIGHT);
                imageCell.setBorder(Rectangle.NO_BORDER);
                mainTable.addCell(imageCell);
                imageCell = new PdfPCell(new Paragraph("Signature",font));
                imageCell.setHorizontalAlignment(Element.ALIGN_RIGHT);
                imageCell.setVerticalAlignment(Element.ALIGN_RIGHT);
                imageCell.setBorder(Rectangle.NO_BORDER);
                mainTable.addCell(imageCell);
            }


        } catch (Exception e) {
        }
        return mainTable;
    }

    /**
     * Centered seller block with the name in 28-point semibold, then the address, phone and tax
     * number in 20 point. The values are read straight from the form fields, not from billObj.
     */
    public PdfPTable invoiceHeader() {
        PdfPTable table = new PdfPTable(1);
        table.getDefaultCell().setBorder(Rectangle.NO_BORDER);

        try {
            String fontPath = "/assets/fonts/SourceSansPro-Regular.ttf";
            String fontSemiBold = "/assets/fonts/SourceSansPro-Semibold.ttf";
            BaseFont baseFont = BaseFont.createFont(fontPath, "UTF-8", BaseFont.NOT_EMBEDDED);
            BaseFont fontBold = BaseFont.createFont(fontSemiBold, "UTF-8", BaseFont.NOT_EMBEDDED);
            Font fontCompanyName=new Font(fontBold,28);
            Font fontother=new Font(baseFont,20);
            String heading = txtname.getText().toString().trim();
            String address1 =  txtaddress1.getText().toString().trim();
            String address2=txtaddress2.getText().toString().trim();
            String gstno=txttaxno.getText().toString().trim();
            PdfPCell cell1 = new PdfPCell(new Phrase( heading, fontCompanyName));
            cell1.setHorizontalAlignment(Element.ALIGN_CENTER);
            cell1.setBorder(Rectangle.NO_BORDER);
            table.addCell(cell1);
            cell1 = new PdfPCell(new Paragraph(address1,fontother));
            cell1.setPaddingTop(8f);
            cell1.setHorizontalAlignment(Element.ALIGN_CENTER);
            cell1.setBorder(Rectangle.NO_BORDER);
            table.addCell(cell1);
            cell1 = new PdfPCell(new Paragraph(address2,fontother));
            cell1.setHorizontalAlignment(Element.ALIGN_CENTER);
            cell1.setBorder(Rectangle.NO_BORDER);
            cell1.setPaddingTop(2f);
           table.addCell(cell1);
           cell1 = new PdfPCell(new Phrase(gstno,fontother));
            cell1.setHorizontalAlignment(Element.ALIGN_CENTER);
            cell1.setBorder(Rectangle.NO_BORDER);
            cell1.setPadding(2f);
            table.addCell(cell1);



        } catch (Exception e) {
            e.printStackTrace();
        }
        return table;
    }

    public PdfPTable invoiceToHeader() {
        // Two equal columns. Cells fill left to right, so the eight cells below form four rows:
        // "Invoice To" / invoice number, buyer name / date, buyer address / blank, buyer tax
        // number / blank. Adding or removing a cell shifts every later cell into the other column.
        PdfPTable table = new PdfPTable(new float[]{50, 50});
        table.setWidthPercentage(100);
        try {
            String to = txtinvoicename.getText().toString();
            String address = txtinvoiceaddress.getText().toString();
            String gst = txtinvoicetaxno.getText().toString();
            String date = txtdate.getText().toString().trim();
            String invoiceNumber = txtinvoicenum.getText().toString().trim();
            // The raw field text goes onto the bill, so an empty date field is saved empty even
            // though the PDF prints today's date below.
            billObj.setInvoiceDate(date);
            billObj.setInvoiceNumber(invoiceNumber);
            String fontPath = "/assets/fonts/SourceSansPro-Regular.ttf";
            BaseFont baseFont = BaseFont.createFont(fontPath, "UTF-8", BaseFont.NOT_EMBEDDED);
            Font fontother=new Font(baseFont,20);
            Font fontTitle=new Font(baseFont,22);


            PdfPCell cell1 = new PdfPCell(new Phrase("Invoice To", fontTitle));
            cell1.setHorizontalAlignment(Element.ALIGN_LEFT);
            cell1.setBorder(Rectangle.NO_BORDER);
            table.addCell(cell1);
            cell1 = new PdfPCell(new Paragraph("Invoice Number : "+invoiceNumber,fontother));
            cell1.setHorizontalAlignment(Element.ALIGN_RIGHT);
            cell1.setVerticalAlignment(Element.ALIGN_RIGHT);
            cell1.setBorder(Rectangle.NO_BORDER);
            table.addCell(cell1);

            // The leading of this paragraph is 3 points, tighter than the font size.
            cell1 = new PdfPCell(new Paragraph(3f,to,fontother));
            cell1.setHorizontalAlignment(Element.ALIGN_LEFT);
            cell1.setBorder(Rectangle.NO_BORDER);
            cell1.setPaddingTop(4f);
            table.addCell(cell1);

            // If no date was picked, today's date is printed in dd/MMM/yyyy form instead of the
            // picker's dd/MM/yyyy.
            if(date==null || date.equalsIgnoreCase("")){
                Calendar c = Calendar.getInstance();
                date = new SimpleDateFormat("dd/MMM/yyyy").format(c.getTime());
            }
            cell1 = new PdfPCell(new Paragraph("Date : "+date,fontother));
            cell1.setHorizontalAlignment(Element.ALIGN_RIGHT);
            cell1.setVerticalAlignment(Element.ALIGN_RIGHT);
            cell1.setBorder(Rectangle.NO_BORDER);
            table.addCell(cell1);

            cell1 = new PdfPCell(new Paragraph(address,fontother));
            cell1.setHorizontalAlignment(Element.ALIGN_LEFT);
            cell1.setBorder(Rectangle.NO_BORDER);
            cell1.setPaddingTop(4f);
            table.addCell(cell1);
            cell1 = new PdfPCell(new Paragraph("",fontother));
            cell1.setBorder(Rectangle.NO_BORDER);
            table.addCell(cell1);
            cell1 = new PdfPCell(new Paragraph(gst,fontother));
            cell1.setHorizontalAlignment(Element.ALIGN_LEFT);
            cell1.setBorder(Rectangle.NO_BORDER);
            cell1.setPaddingTop(4f);
           table.addCell(cell1);
           cell1 = new PdfPCell(new Paragraph("",fontother));
            cell1.setBorder(Rectangle.NO_BORDER);
            table.addCell(cell1);

        } catch (Exception e) {
            e.printStackTrace();
        }
        return table;
    }

    /**
     * Five-column item table with relative widths 5, 40, 10, 10 and 15 out of 80, which gives Sr
     * 6.25%, name 50%, price and quantity 12.5% each and amount 18.75%. After a header row there
     * is one row per product and three empty spacer rows, followed by subtotal, optional tax and
     * total rows. The product list and the total are recorded on billObj.
     */
    public PdfPTable billItems(List<Product> lstproduct) {
        float[] widths = {5,40,10,10,15};
        PdfPTable table = new PdfPTable(widths);
        table.setWidthPercentage(100);
        try {
            String fontPath = "/assets/fonts/SourceSansPro-Regular.ttf";
            String fontSemiBold = "/assets/fonts/SourceSansPro-Semibold.ttf";
            BaseFont baseFont = BaseFont.createFont(fontPath, "UTF-8", BaseFont.NOT_EMBEDDED);
            BaseFont fontBold = BaseFont.createFont(fontSemiBold, "UTF-8", BaseFont.NOT_EMBEDDED);
            Font fontother=new Font(baseFont,20);
            Font fontBillItems=new Font(baseFont,18);
            Font fontBillHeader=new Font(fontBold,15);

            PdfPCell cell2 = new PdfPCell(new Phrase("Sr", fontBillHeader));
            cell2.setVerticalAlignment(Element.ALIGN_MIDDLE);
            cell2.setHorizontalAlignment(Element.ALIGN_CENTER);
            cell2.setMinimumHeight(30f);
            cell2.setPaddingTop(5f);
            table.addCell(cell2);
            cell2 = new PdfPCell(new Phrase("ProductName", fontBillHeader));
            cell2.setVerticalAlignment(Element.ALIGN_MIDDLE);
            cell2.setHorizontalAlignment(Element.ALIGN_CENTER);
            cell2.setMinimumHeight(30f);
            cell2.setPaddingTop(5f);
            table.addCell(cell2);
            cell2 = new PdfPCell(new Phrase("Price", fontBillHeader));
            cell2.setVerticalAlignment(Element.ALIGN_MIDDLE);
            cell2.setHorizontalAlignment(Element.ALIGN_CENTER);
            cell2.setMinimumHeight(30f);
            cell2.setPaddingTop(5f);
            table.addCell(cell2);
            cell2 = new PdfPCell(new Phrase("Quantity", fontBillHeader));
            cell2.setVerticalAlignment(Element.ALIGN_MIDDLE);
            cell2.setHorizontalAlignment(Element.ALIGN_CENTER);
            cell2.setMinimumHeight(30f);
            cell2.setPaddingTop(5f);
            table.addCell(cell2);
            cell2 = new PdfPCell(new Phrase("Amount", fontBillHeader));
            cell2.setVerticalAlignment(Element.ALIGN_MIDDLE);
            cell2.setHorizontalAlignment(Element.ALIGN_CENTER);
            cell2.setMinimumHeight(30f);
            cell2.setPaddingTop(5f);
            table.addCell(cell2);
           // Serial numbers start at 1 and count the products in list order.
           int count=0;
            if(lstproduct!=null){
                for (Product product : lstproduct) {
                    count++;
                    cell2 = new PdfPCell(new Phrase(Integer.toString(count), fontBillItems));
                    cell2.setVerticalAlignment(Element.ALIGN_MIDDLE);
                    cell2.setHorizontalAlignment(Element.ALIGN_CENTER);
                    cell2.setMinimumHeight(30f);
                    cell2.setBorderWidth(0f);
                    // Item rows draw only the table's outer left and right edges, so the products
                    // read as one boxed column without lines between rows.
                    cell2.setBorderWidthLeft(1f);
                    cell2.setPaddingTop(5f);
                    table.addCell(cell2);

                    cell2 = new PdfPCell(new Phrase(product.getName(), fontBillItems));
                    cell2.setHorizontalAlignment(Element.ALIGN_LEFT);
                    cell2.setMinimumHeight(30f);
                    cell2.setBorderWidth(0f);
                    cell2.setPaddingLeft(10f);
                    cell2.setPaddingTop(5f);
                    table.addCell(cell2);

                    cell2 = new PdfPCell(new Phrase(Float.toString(product.getPrice()), fontBillItems));
                    cell2.setVerticalAlignment(Element.ALIGN_MIDDLE);
                    cell2.setHorizontalAlignment(Element.ALIGN_CENTER);
                    cell2.setMinimumHeight(30f);
                    cell2.setBorderWidth(0f);
                    cell2.setPaddingTop(5f);
                    table.addCell(cell2);

                    cell2 = new PdfPCell(new Phrase(Float.toString(product.getQuantity()), fontBillItems));
                    cell2.setVerticalAlignment(Element.ALIGN_MIDDLE);
                    cell2.setHorizontalAlignment(Element.ALIGN_CENTER);
                    cell2.setMinimumHeight(30f);
                    cell2.setBorderWidth(0f);
                    cell2.setPaddingTop(5f);
                    table.addCell(cell2);

                    cell2 = new PdfPCell(new Phrase(Float.toString(product.getAmount()), fontBillItems));
                    cell2.setVerticalAlignment(Element.ALIGN_MIDDLE);
                    cell2.setHorizontalAlignment(Element.ALIGN_RIGHT);
                    cell2.setMinimumHeight(30f);
                    cell2.setBorderWidth(0f);
                    cell2.setBorderWidthRight(1f);
                    cell2.setPaddingTop(5f);
                    cell2.setPaddingRight(10f);
                    table.addCell(cell2);

                }
                billObj.setListProducts(lstproduct);
            }
            // Three rows for i equal to 0, 1 and 2. Each is a single cell spanning all five
            // columns, so it fills a whole row.
            for (int i=0;i<=2;i++){
                cell2 = new PdfPCell(new Phrase(""));
                cell2.setVerticalAlignment(Element.ALIGN_MIDDLE);
                cell2.setHorizontalAlignment(Element.ALIGN_RIGHT);
                cell2.setMinimumHeight(30f);
                cell2.setBorderWidth(0f);
                cell2.setColspan(5);
                cell2.setBorderWidthLeft(1f);
                cell2.setBorderWidthRight(1f);
                table.addCell(cell2);
            }
            // Each summary row is a label spanning three columns, an empty cell and the value,
            // which makes five columns. Changing a colspan here would push the following cells
            // onto another row.
            cell2 = new PdfPCell(new Phrase("Sub Total",fontother));
            cell2.setVerticalAlignment(Element.ALIGN_MIDDLE);
            cell2.setHorizontalAlignment(Element.ALIGN_RIGHT);
            cell2.setMinimumHeight(30f);
            cell2.setBorderWidth(0f);
            cell2.setColspan(3);
            cell2.setBorderWidthLeft(1f);
            table.addCell(cell2);
             cell2 = new PdfPCell(new Phrase(""));
            cell2.setVerticalAlignment(Element.ALIGN_MIDDLE);
            cell2.setHorizontalAlignment(Element.ALIGN_CENTER);
            cell2.setMinimumHeight(30f);
            cell2.setBorderWidth(0f);
            table.addCell(cell2);
            // The subtotal is summed again from the list instead of taken from the on-screen
            // figure.
            float subTotal = getSubTotal(lstproduct);
            cell2 = new PdfPCell(new Phrase(Float.toString(subTotal),fontother));
            cell2.setVerticalAlignment(Element.ALIGN_MIDDLE);
            cell2.setHorizontalAlignment(Element.ALIGN_RIGHT);
            cell2.setMinimumHeight(30f);
            cell2.setBorderWidth(0f);
            cell2.setBorderWidthRight(1f);
            cell2.setPaddingRight(10f);
            table.addCell(cell2);

            // This local value shadows the taxamount field. The PDF tax is worked out again from
            // the percentage text at generation time. For example, a subtotal of 80 at "5" gives
            // 4.0 and a total of 84.0.
            float taxamount=0;
            String per = txttaxpercentage.getText().toString().trim();
            // With no percentage there is no tax row and the total equals the subtotal.
            if(per!=null && per.length()>0){
                taxamount = getTaxAmount(subTotal, per);
                cell2 = new PdfPCell(new Phrase("Tax",fontother));
                cell2.setVerticalAlignment(Element.ALIGN_MIDDLE);
                cell2.setHorizontalAlignment(Element.ALIGN_RIGHT);
                cell2.setMinimumHeight(30f);
                cell2.setBorderWidth(0f);
                cell2.setColspan(3);
                cell2.setBorderWidthLeft(1f);
                table.addCell(cell2);

                 cell2 = new PdfPCell(new Phrase(per+"%",fontother));
                cell2.setVerticalAlignment(Element.ALIGN_MIDDLE);
                cell2.setHorizontalAlignment(Element.ALIGN_CENTER);
                cell2.setMinimumHeight(30f);
                cell2.setBorderWidth(0f);
                table.addCell(cell2);
                cell2 = new PdfPCell(new Phrase(Float.toString(taxamount),fontother));
                cell2.setVerticalAlignment(Element.ALIGN_MIDDLE);
                cell2.setHorizontalAlignment(Element.ALIGN_RIGHT);
                cell2.setMinimumHeight(30f);
                cell2.setBorderWidth(0f);
                cell2.setBorderWidthRight(1f);
                cell2.setPaddingRight(10f);
                table.addCell(cell2);
            }
            float totalAmount = getTotalAmount(subTotal, taxamount);
            cell2 = new PdfPCell(new Phrase("Total",fontother));
            cell2.setVerticalAlignment(Element.ALIGN_MIDDLE);
            cell2.setHorizontalAlignment(Element.ALIGN_RIGHT);
            cell2.setMinimumHeight(30f);
            cell2.setBorderWidth(0f);
            cell2.setColspan(3);
            cell2.setBorderWidthLeft(1f);
            cell2.setBorderWidthBottom(1f);
            cell2.setBorderWidthTop(1f);
            cell2.setPaddingTop(5f);
            cell2.setPaddingBottom(5f);
            table.addCell(cell2);
             cell2 = new PdfPCell(new Phrase(""));
            cell2.setVerticalAlignment(Element.ALIGN_MIDDLE);
            cell2.setHorizontalAlignment(Element.ALIGN_CENTER);
            cell2.setMinimumHeight(30f);
            cell2.setBorderWidth(0f);
            cell2.setBorderWidthBottom(1f);
            cell2.setBorderWidthTop(1f);

            cell2.setPaddingBottom(5f);
            table.addCell(cell2);
            cell2 = new PdfPCell(new Phrase(Float.toString(totalAmount),fontother));
            cell2.setVerticalAlignment(Element.ALIGN_MIDDLE);
            cell2.setHorizontalAlignment(Element.ALIGN_RIGHT);
            cell2.setMinimumHeight(30f);
            cell2.setBorderWidth(0f);
            cell2.setBorderWidthLeft(1f);
            cell2.setBorderWidthRight(1f);
            cell2.setBorderWidthBottom(1f);
            cell2.setBorderWidthTop(1f);
            cell2.setPaddingTop(5f);
            cell2.setPaddingBottom(5f);
            cell2.setPaddingRight(10f);
            table.addCell(cell2);
           // The bill keeps the total as its Float.toString text, for example "84.0".
           billObj.setTotalAmount(Float.toString(totalAmount));


        } catch (Exception e) {
            e.printStackTrace();
        }
        return table;
    }

    /**
     * One-column borderless table that puts a "Note : " label in a 20-point font above the note
     * text in a 16-point font.
     */
    private PdfPTable invoiceNote(String note) {
        float[] widths = {100};
        PdfPTable table = new PdfPTable(widths);
           try {
            table.setWidthPercentage(100);
            table.getDefaultCell().setBorder(Rectangle.NO_BORDER);
               String fontPath = "/assets/fonts/SourceSansPro-Regular.ttf";
               BaseFont baseFont = BaseFont.createFont(fontPath, "UTF-8", BaseFont.NOT_EMBEDDED);
               Font fontother=new Font(baseFont,20);
               Font fontNote=new Font(baseFont,16);


            PdfPCell cell1 = new PdfPCell(new Phrase("Note : ", fontother));
            cell1.setHorizontalAlignment(Element.ALIGN_LEFT);
               cell1.setVerticalAlignment(Element.ALIGN_LEFT);
            cell1.setBorder(Rectangle.NO_BORDER);
            table.addCell(cell1);
            cell1 = new PdfPCell(new Phrase(note,fontNote));
            cell1.setHorizontalAlignment(Element.ALIGN_LEFT);
               cell1.setVerticalAlignment(Element.ALIGN_LEFT);
               cell1.setBorder(Rectangle.NO_BORDER);
            table.addCell(cell1);



        } catch (Exception e) {
               e.printStackTrace();
        }
        return table;
    }

    /**
     * Sums the line amounts, so an empty list gives 0. The list must not be null, because it is
     * iterated directly.
     */
    public float getSubTotal(List<Product> lstProducts){
        float subTotal=0;
        for (Product product : lstProducts) {
            subTotal=subTotal + product.getAmount();
        }
        return subTotal;
    }

    /**
     * A null percentage returns 0, the same as a zero subtotal.
     */
    public float getTaxAmount(float subtotal,String taxpercentage){
        if(taxpercentage!=null && subtotal!=0){
            // Text that is not a number yet, such as a lone ".", counts as no tax.
            float rate=0;
            try {
                rate=Float.parseFloat(taxpercentage);
            } catch (NumberFormatException e) {
            }
            // addTax uses this too. For example, a subtotal of 80 at "5" gives 0.8 * 5 = 4. A
            // zero subtotal returns 0 without parsing the text.
            return (subtotal/100)*rate;
        }
        else {
            return 0;
        }

    }

    /**
     * Asks for read storage, write storage and internet permissions in a single request.
     */
    private void requestAllPermissions() {
        ArrayList<String> permissions = new ArrayList<>();
        ArrayList<String> permissionsCheckList = new ArrayList<>();
        permissions.add(Manifest.permission.READ_EXTERNAL_STORAGE);
        permissions.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        permissions.add(Manifest.permission.INTERNET);
        for (String permissionToCheck : permissionsCheckList) {
            if (ContextCompat.checkSelfPermission(getContext(),
                    permissionToCheck)
                    != PackageManager.PERMISSION_GRANTED) {
                permissions.add(permissionToCheck);
            }
        }
        requestGroupPermission(permissions);
    }

    /**
     * The request goes through the host activity, so the results are delivered to the activity,
     * not to this fragment.
     */
    private void requestGroupPermission(ArrayList<String> permissions) {
        String[] permissionArray = new String[permissions.size()];
        permissions.toArray(permissionArray);
        ActivityCompat.requestPermissions(getActivity(), permissionArray,
                REQUEST_GROUP_PERMISSION);
    }

    /**
     * Loading is posted so it runs after layout. By then the container normally has a measured
     * width that getAdSize can use.
     */
    private void initAdMobBannerAd() {
        adMobAdContainerView=view.findViewById(R.id.ad_view_container);
        adMobAdContainerView.post(new Runnable() {
            @Override
            public void run() {
                loadBanner();
            }
        });

    }

    /**
     * A new AdView is created on each call and replaces whatever the container held. Its unit id
     * comes from the bannerAd_2 string resource and its size from getAdSize.
     */
    private void loadBanner() {
        adMobAdView = new AdView(getActivity());
        adMobAdView.setAdUnitId(getString(R.string.bannerAd_2));
        adMobAdContainerView.removeAllViews();
        adMobAdContainerView.addView(adMobAdView);
        AdSize adSize = getAdSize();
        adMobAdView.setAdSize(adSize);
        AdRequest adRequest =
                new AdRequest.Builder()
                        .build();
        adMobAdView.loadAd(adRequest);

    }

    /**
     * Converts the container width from pixels to density-independent units for an adaptive
     * banner, and falls back to the screen width when the container has not been measured. For
     * example, 1080 pixels at density 2.75 gives 392.
     */
    private AdSize getAdSize() {
        Display display = getActivity().getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);

        float density = outMetrics.density;
        float adWidthPixels = adMobAdContainerView.getWidth();



        if (adWidthPixels == 0) {
            adWidthPixels = outMetrics.widthPixels;
        }
        int adWidth = (int) (adWidthPixels / density);
        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(getActivity(), adWidth);
    }

    /**
     * A product without an id gets a random UUID first. It is then written to
     * MyDb/Users/<id>/Products/<productId>, and a product that already has an id overwrites its
     * existing node.
     */
    private void saveProductinFirebase(Product newProduct) {
        if(newProduct!=null) {
            if (newProduct.getId()== null  || newProduct.getId().equalsIgnoreCase("")) {
                newProduct.setId(generateProductId());
            }
            String usrId = Common.getUsrId(getActivity());
            DatabaseReference database = FirebaseDatabase.getInstance().getReference();
            database.child("MyDb").child("Users").child(usrId).child("Products").child(newProduct.getId()).setValue(newProduct);
        }
    }


    /**
     * A random UUID in its standard string form.
     */
    private String generateProductId() {
        return UUID.randomUUID().toString();
    }

    /**
     * Requests an interstitial ad for the unit in the intersialAd string resource. Both load
     * callbacks only pass the event on to the base class.
     */
    public void loadInterstitialAd() {
       AdRequest adRequest = new AdRequest.Builder().build();

        InterstitialAd.load(getActivity(),getString(R.string.intersialAd), adRequest, new InterstitialAdLoadCallback() {
            @Override
            public void onAdLoaded(@NonNull InterstitialAd interstitialAd) {
                super.onAdLoaded(interstitialAd);
            }

            @Override
            public void onAdFailedToLoad(LoadAdError loadAdError) {
                super.onAdFailedToLoad(loadAdError);
            }

        });
    }


}
