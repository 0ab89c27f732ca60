/*
 * Drives the invoice form of HomeActivity under Robolectric and checks line totals, input checks,
 * the customer and master-product pickers, the date picker, the signature pad and invoice
 * generation. Most tests act through the static helpers at the end, which InvoiceHistoryTest also
 * uses. addLine opens the add-product dialog and confirms it, type sets one field, and generate
 * grants storage permissions, fills seller and buyer, presses generate and returns the text of the
 * newest PDF in Common.InvoiceDirectory(). Data is seeded by writing straight to Firebase under
 * MyDb/Users/<user id>, and the main looper is idled after clicks so that posted work has run
 * before the assertions.
 */
package com.selmebex.bill.generator;

import static com.selmebex.bill.generator.HomeActivityTest.stored;
import static com.selmebex.bill.generator.HomeActivityTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.itextpdf.text.pdf.PdfReader;
import com.itextpdf.text.pdf.parser.PdfTextExtractor;
import com.selmebex.bill.generator.Activity.HomeActivity;
import com.selmebex.bill.generator.Activity.MasterAddProductActivity;
import com.selmebex.bill.generator.Fragments.InvoiceViewerFragment;
import com.selmebex.bill.generator.Model.Bill;
import com.selmebex.bill.generator.Model.Customer;
import com.selmebex.bill.generator.Model.Product;
import com.selmebex.bill.generator.Util.Common;

import com.google.firebase.database.FirebaseDatabase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class InvoiceFormTest {

    /**
     * JUnit builds a new test object, and so a new activity, for each test method. The field is
     * not final because the signature test swaps in a second activity, and openSignature reads
     * this field, so it then works on the new form.
     */
    private HomeActivity activity = Robolectric.buildActivity(HomeActivity.class).setup().get();

    @Test
    public void productLinesAndTaxMakeTheTotals() throws Exception {
        // Worked totals: 100 x 2 + 50 x 1 = 250 subtotal, 18% of 250 = 45 tax, and 250 + 45 = 295
        // total. The assertions right after type rely on the form having recalculated as soon as
        // the tax text changed.
        addLine(activity, "Pen", "100", "2", false);
        addLine(activity, "Ink", "50", "1", false);
        type(activity, R.id.txttaxpercentage, "18");

        assertEquals("Rs.250.0", text(activity, R.id.txtsubtotal));
        assertEquals("45.0", text(activity, R.id.txttaxamount));
        assertEquals("295.0", text(activity, R.id.txttotal));

        RecyclerView lines = activity.findViewById(R.id.recycler_view);
        // Removing the first row (Pen, 200) leaves only Ink: subtotal 50, tax 18% of 50 = 9, total
        // 59.
        lines.getChildAt(0).findViewById(R.id.btnremove).performClick();
        assertEquals(1, lines.getAdapter().getItemCount());
        assertEquals("Rs.50.0", text(activity, R.id.txtsubtotal));
        assertEquals("59.0", text(activity, R.id.txttotal));

        // An empty tax percentage counts as no tax.
        type(activity, R.id.txttaxpercentage, "");
        assertEquals("0.0", text(activity, R.id.txttaxamount));
        assertEquals("50.0", text(activity, R.id.txttotal));

        // A lone dot is not a number, yet it is also read as zero tax. Generating afterwards
        // stores a Bill with the same 50.0 total shown on screen.
        type(activity, R.id.txttaxpercentage, ".");
        assertEquals("0.0", text(activity, R.id.txttaxamount));
        assertEquals("50.0", text(activity, R.id.txttotal));
        generate(activity);
        assertEquals("50.0", stored("Invoices", Bill.class).get(0).getTotalAmount());
    }

    @Test
    public void aLineNeedsNamePriceAndQuantityAndCanBeSavedAsAProduct() {
        // With all three fields empty, each field gets an error and nothing is added. The dialog
        // is returned so that its fields can still be read after the positive click.
        AlertDialog dialog = addLine(activity, "", "", "", false);
        assertNotNull(((EditText) dialog.findViewById(R.id.txtproductName)).getError());
        assertNotNull(((EditText) dialog.findViewById(R.id.txtprice)).getError());
        assertNotNull(((EditText) dialog.findViewById(R.id.txtquantity)).getError());
        // With name and price filled, only the empty quantity is flagged and the name carries no
        // error.
        dialog = addLine(activity, "Pen", "10", "", false);
        assertNull(((EditText) dialog.findViewById(R.id.txtproductName)).getError());
        assertNotNull(((EditText) dialog.findViewById(R.id.txtquantity)).getError());
        // A price of "." and a quantity of "-" must also be refused. The checks below only prove
        // that none of these four attempts added a line or saved a product.
        addLine(activity, "Pen", ".", "1", false);
        addLine(activity, "Pen", "10", "-", false);
        assertEquals(0, ((RecyclerView) activity.findViewById(R.id.recycler_view)).getAdapter().getItemCount());
        assertTrue(stored("Products", Product.class).isEmpty());

        // With the save box ticked, the line is added (10 x 3 = 30) and the product is stored
        // exactly once with its name and price.
        addLine(activity, "Pen", "10", "3", true);
        assertEquals("Rs.30.0", text(activity, R.id.txtsubtotal));
        List<Product> products = stored("Products", Product.class);
        assertEquals(1, products.size());
        assertEquals("Pen", products.get(0).getName());
        assertEquals(10f, products.get(0).getPrice(), 0f);
    }

    @Test
    public void aSavedCustomerFillsTheBuyer() {
        // With no customers stored, the picker shows a toast instead of a list.
        activity.findViewById(R.id.imgaddcustomer).performClick();
        assertEquals("You are not added any Customers!", ShadowToast.getTextOfLatestToast());

        Customer customer = new Customer();
        customer.setId("c1");
        customer.name = "Green Grocer";
        customer.address = "2 Side Street";
        customer.taxno = "GG-1";
        // Seeds one customer under the user's Customers node, keyed by its id. The picker then
        // lists it, and choosing item 0 copies name, address and tax number into the buyer fields.
        FirebaseDatabase.getInstance().getReference().child("MyDb").child("Users")
                .child(Common.getUsrId(activity)).child("Customers").child("c1").setValue(customer);
        activity.findViewById(R.id.imgaddcustomer).performClick();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);

        assertEquals("Green Grocer", text(activity, R.id.txtinvoicename));
        assertEquals("2 Side Street", text(activity, R.id.txtinvoiceaddress));
        assertEquals("GG-1", text(activity, R.id.txtinvoicetaxno));
    }

    @Test
    public void productsFromTheMasterListComeBackAsLines() {
        Product product = new Product();
        product.setId("p1");
        product.setName("Paper");
        product.setPrice(4f);
        FirebaseDatabase.getInstance().getReference().child("MyDb").child("Users")
                .child(Common.getUsrId(activity)).child("Products").child("p1").setValue(product);

        // The dialog's master icon must start MasterAddProductActivity for a result. Robolectric
        // only records that start, so the test builds the activity itself from the recorded
        // intent.
        activity.findViewById(R.id.imgaddproduct).performClick();
        ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.imgAddProductFromMaster).performClick();
        Intent started = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(MasterAddProductActivity.class.getName(), started.getComponent().getClassName());

        MasterAddProductActivity master = Robolectric.buildActivity(MasterAddProductActivity.class, started).setup().get();
        View row = ((RecyclerView) master.findViewById(R.id.recycler_view)).getChildAt(0);
        assertEquals("Paper", text(master, R.id.txtproductname));
        ((EditText) row.findViewById(R.id.etxtquantity)).setText("5");
        row.findViewById(R.id.btnaddorremove).performClick();
        master.findViewById(R.id.btndone).performClick();
        assertTrue(master.isFinishing());
        // Done must finish the master list with result code 100. receiveResult then replays that
        // code and the result intent into the home activity, giving one line of 5 x 4 = 20.
        assertEquals(100, shadowOf(master).getResultCode());

        shadowOf(activity).receiveResult(started, shadowOf(master).getResultCode(), shadowOf(master).getResultIntent());
        ShadowLooper.idleMainLooper();
        assertEquals(1, ((RecyclerView) activity.findViewById(R.id.recycler_view)).getAdapter().getItemCount());
        assertEquals("Rs.20.0", text(activity, R.id.txtsubtotal));
    }

    @Test
    public void theMasterListTakesOnlyANumericQuantityAndShowsAReusedRowAsAdd() {
        // Thirty products make the list longer than the screen, so scrolling recycles row views
        // for other positions.
        for (int i = 0; i < 30; i++) {
            Product product = new Product();
            product.setId("p" + (100 + i));
            product.setName("Paper " + (100 + i));
            FirebaseDatabase.getInstance().getReference().child("MyDb").child("Users")
                    .child(Common.getUsrId(activity)).child("Products").child(product.getId()).setValue(product);
        }
        MasterAddProductActivity master = Robolectric.buildActivity(MasterAddProductActivity.class).setup().get();
        RecyclerView list = master.findViewById(R.id.recycler_view);
        View row = list.getChildAt(0);
        ((EditText) row.findViewById(R.id.etxtquantity)).setText(".");
        // A lone dot is not taken as a quantity: a toast asks for one and the icon stays on add.
        row.findViewById(R.id.btnaddorremove).performClick();
        assertEquals("Add your product quantity", ShadowToast.getTextOfLatestToast());
        assertEquals(R.drawable.ic_add_product, icon(row));

        ((EditText) row.findViewById(R.id.etxtquantity)).setText("2");
        // A valid quantity marks the row as added, which the remove icon shows.
        row.findViewById(R.id.btnaddorremove).performClick();
        assertEquals(R.drawable.ic_remove_product, icon(row));
        // Scrolls in 40 pixel steps, at most 40 times, until this same View object is attached
        // again at a position other than 0, that is, reused. The step bound keeps the loop finite
        // if reuse never happens.
        for (int step = 0; step < 40 && (row.getParent() == null || list.getChildAdapterPosition(row) == 0); step++) {
            list.scrollBy(0, 40);
        }
        // The reused view must be bound fresh, with the add icon and an empty quantity, not with
        // the state left from position 0.
        assertTrue(list.getChildAdapterPosition(row) > 0);
        assertEquals(R.drawable.ic_add_product, icon(row));
        assertEquals("", ((EditText) row.findViewById(R.id.etxtquantity)).getText().toString());
    }

    /**
     * Returns the resource id the button's drawable was created from, read through Robolectric's
     * drawable shadow, so icons can be compared by resource.
     */
    private static int icon(View row) {
        return shadowOf(((ImageView) row.findViewById(R.id.btnaddorremove)).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void theDatePickerWritesDayMonthYear() {
        // DatePicker months count from zero, so month index 2 must show as 03. The field is
        // expected as two-digit day, two-digit month and year, separated by slashes.
        activity.findViewById(R.id.txtdate).performClick();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        picker.updateDate(2026, 2, 5);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals("05/03/2026", text(activity, R.id.txtdate));
    }

    @Test
    public void aDrawnSignatureIsSavedAndShownAndCanBeLeftOff() throws Exception {
        // The pad is the first child of the dialog's layout. Down, move and up draw one stroke,
        // and getsign then saves it to Common.SignaturePath() and shows it on the form.
        Dialog dialog = openSignature();
        View pad = ((ViewGroup) dialog.findViewById(R.id.linearLayout)).getChildAt(0);
        long now = SystemClock.uptimeMillis();
        pad.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 10, 0));
        pad.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_MOVE, 80, 60, 0));
        pad.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 80, 60, 0));
        dialog.findViewById(R.id.getsign).performClick();

        assertTrue(new File(Common.SignaturePath()).length() > 0);
        assertNotNull(((ImageView) activity.findViewById(R.id.imgsignature)).getDrawable());
        // The PDF text includes the word Signature only when a signature is placed.
        assertTrue(generate(activity).contains("Signature"));

        // On a new form, ticking the remove box in the signature dialog must keep the signature
        // out of the PDF. The file saved above has not been deleted at this point.
        activity = Robolectric.buildActivity(HomeActivity.class).setup().get();
        ((CheckBox) openSignature().findViewById(R.id.chkremovesignature)).setChecked(true);
        assertFalse(generate(activity).contains("Signature"));
    }

    @Test
    public void generateWritesTheInvoiceStoresTheBillAndOpensTheViewer() throws Exception {
        // Totals: 100 x 2 = 200, plus 10% tax = 20, gives the 220.0 expected in the PDF and in the
        // stored Bill.
        addLine(activity, "Pen", "100", "2", false);
        type(activity, R.id.txttaxpercentage, "10");
        type(activity, R.id.txtnote, "Thank you");
        String pdf = generate(activity);

        assertTrue(pdf, pdf.contains("Blue Shop"));
        assertTrue(pdf.contains("Green Grocer"));
        assertTrue(pdf.contains("Pen"));
        assertTrue(pdf.contains("220.0"));
        assertTrue(pdf.contains("Thank you"));
        // The assertions assume this is the only PDF in the invoice directory, and the Bill's
        // invoice name must equal that file's name.
        File[] files = new File(Common.InvoiceDirectory()).listFiles();
        Bill bill = stored("Invoices", Bill.class).get(0);
        assertEquals(files[0].getName(), bill.getInvoiceName());
        assertEquals("Green Grocer", bill.getInvoiceCompanyName());
        assertEquals("220.0", bill.getTotalAmount());
        // Generating also saves the seller name in the app's shared preferences.
        assertEquals("Blue Shop", activity.getSharedPreferences(Common.prefName, Context.MODE_PRIVATE)
                .getString("CompanyName", ""));
        // After generating, the viewer fragment fills the container and receives the PDF's
        // absolute path as its InvoiceURI argument.
        InvoiceViewerFragment viewer = (InvoiceViewerFragment) activity.getSupportFragmentManager()
                .findFragmentById(R.id.fragment_container);
        assertEquals(files[0].getAbsolutePath(), viewer.getArguments().getString("InvoiceURI"));

        // The next form is prefilled with this seller and the next number.
        HomeActivity next = Robolectric.buildActivity(HomeActivity.class).setup().get();
        assertEquals("Blue Shop", text(next, R.id.txtname));
        assertEquals("3", text(next, R.id.txtinvoicenum));
    }

    @Test
    public void generateNeedsSellerAndBuyerNamesAndStoragePermission() {
        // Checks run in order, seller name first and then buyer name, each failing with a field
        // error and a toast.
        activity.findViewById(R.id.btngenerate).performClick();
        assertNotNull(((EditText) activity.findViewById(R.id.txtname)).getError());
        assertEquals("Seller name required!!", ShadowToast.getTextOfLatestToast());
        type(activity, R.id.txtname, "Blue Shop");
        activity.findViewById(R.id.btngenerate).performClick();
        assertNotNull(((EditText) activity.findViewById(R.id.txtinvoicename)).getError());
        assertEquals("Buyer name required!!", ShadowToast.getTextOfLatestToast());

        type(activity, R.id.txtinvoicename, "Green Grocer");
        // With both names set but no storage permission, generating asks for permission and writes
        // nothing. listFiles returns null because the invoice directory does not exist as a
        // directory.
        activity.findViewById(R.id.btngenerate).performClick();
        assertNotNull(shadowOf(activity).getLastRequestedPermission());
        assertNull(new File(Common.InvoiceDirectory()).listFiles());
    }

    /**
     * Clicks the add-product icon, fills the newest alert dialog, sets the save-to-products box
     * and presses the positive button. Idling the looper lets posted work finish before the caller
     * asserts.
     */
    static AlertDialog addLine(HomeActivity activity, String name, String price, String quantity, boolean save) {
        activity.findViewById(R.id.imgaddproduct).performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) dialog.findViewById(R.id.txtproductName)).setText(name);
        ((EditText) dialog.findViewById(R.id.txtprice)).setText(price);
        ((EditText) dialog.findViewById(R.id.txtquantity)).setText(quantity);
        ((CheckBox) dialog.findViewById(R.id.chkbxaddtoProduct)).setChecked(save);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        return dialog;
    }

    /**
     * Opens the signature dialog on the activity currently in the field and returns it once the
     * looper has run.
     */
    private Dialog openSignature() {
        activity.findViewById(R.id.imgsignature).performClick();
        ShadowLooper.idleMainLooper();
        return ShadowDialog.getLatestDialog();
    }

    /**
     * setText runs synchronously, so any recalculation the form does on a text change has happened
     * by the time this returns.
     */
    static void type(HomeActivity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    /** Generates the invoice as a user who allowed storage; answers the text of the newest PDF. */
    static String generate(HomeActivity activity) throws Exception {
        return generate(activity, "Green Grocer");
    }

    /**
     * The permissions are granted first so that the click passes the storage check instead of
     * requesting permission.
     */
    static String generate(HomeActivity activity, String buyer) throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        type(activity, R.id.txtname, "Blue Shop");
        type(activity, R.id.txtinvoicename, buyer);
        activity.findViewById(R.id.btngenerate).performClick();
        ShadowLooper.idleMainLooper();
        // Keeps the most recently modified file. Because of >=, the file listed later wins when
        // times are equal.
        File newest = null;
        for (File file : new File(Common.InvoiceDirectory()).listFiles()) {
            if (newest == null || file.lastModified() >= newest.lastModified()) newest = file;
        }
        PdfReader reader = new PdfReader(newest.getAbsolutePath());
        StringBuilder text = new StringBuilder();
        // iText numbers pages from 1, and the text of all pages is joined without separators.
        for (int page = 1; page <= reader.getNumberOfPages(); page++) {
            text.append(PdfTextExtractor.getTextFromPage(reader, page));
        }
        reader.close();
        return text.toString();
    }
}
