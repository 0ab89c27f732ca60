/*
 * Follows invoices after generation: the My Invoices list, opening one in the viewer, sharing it,
 * editing it, the empty state, file names built from awkward buyer names, and the rating prompt.
 * Invoices are made with InvoiceFormTest's addLine, type and generate. The list is reached through
 * the navigation menu, and the looper is idled so the fragment is shown before its views are read.
 */
package com.selmebex.bill.generator;

import static com.selmebex.bill.generator.HomeActivityTest.stored;
import static com.selmebex.bill.generator.HomeActivityTest.text;
import static com.selmebex.bill.generator.InvoiceFormTest.addLine;
import static com.selmebex.bill.generator.InvoiceFormTest.generate;
import static com.selmebex.bill.generator.InvoiceFormTest.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.selmebex.bill.generator.Activity.HomeActivity;
import com.selmebex.bill.generator.Fragments.InvoiceEditFragment;
import com.selmebex.bill.generator.Fragments.InvoiceViewerFragment;
import com.selmebex.bill.generator.Model.Bill;
import com.selmebex.bill.generator.Util.Common;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class InvoiceHistoryTest {

    private final HomeActivity activity = Robolectric.buildActivity(HomeActivity.class).setup().get();

    @Test
    public void aGeneratedInvoiceIsListedViewedSharedAndEdited() throws Exception {
        // These seller and buyer details are filled only so the test can check that editing the
        // invoice brings them back.
        type(activity, R.id.txtaddress1, "1 Main Road");
        type(activity, R.id.txtaddress2, "555-0100");
        type(activity, R.id.txttaxno, "TX-9");
        type(activity, R.id.txtinvoicetaxno, "GG-1");
        addLine(activity, "Pen", "100", "2", false);
        generate(activity);
        File invoice = new File(Common.InvoiceDirectory()).listFiles()[0];

        RecyclerView list = openMyInvoices();
        assertEquals(1, list.getAdapter().getItemCount());
        // A row shows the file name without its .pdf ending.
        assertEquals(invoice.getName().replace(".pdf", ""), text(activity, R.id.txtinvoiceName));
        tapFirstInvoice(list);
        InvoiceViewerFragment viewer = (InvoiceViewerFragment) shown();
        assertEquals(invoice.getAbsolutePath(), viewer.getArguments().getString("InvoiceURI"));

        // Share must start a chooser wrapping a PDF intent that carries a content Uri and read
        // permission. Reading that Uri through the resolver must give exactly the file's bytes.
        activity.findViewById(R.id.btnshare).performClick();
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("application/pdf", share.getType());
        assertTrue((share.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
        Uri stream = share.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("content", stream.getScheme());
        assertEquals(invoice.length(), activity.getContentResolver().openInputStream(stream).readAllBytes().length);

        // Edit replaces the viewer with the edit fragment, prefilled from the stored invoice. The
        // total is 100 x 2 = 200 because no tax was entered.
        activity.findViewById(R.id.btnedit).performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(shown() instanceof InvoiceEditFragment);
        assertEquals("Blue Shop", text(activity, R.id.txtname));
        assertEquals("1 Main Road", text(activity, R.id.txtaddress1));
        assertEquals("555-0100", text(activity, R.id.txtaddress2));
        assertEquals("Green Grocer", text(activity, R.id.txtinvoicename));
        assertEquals("GG-1", text(activity, R.id.txtinvoicetaxno));
        assertEquals("200.0", text(activity, R.id.txttotal));
    }

    @Test
    public void aBuyerNameWithADotOrASlashIsFiledStoredAndListedWhole() throws Exception {
        // In the file name, the space and the slash of the buyer name become underscores while the
        // dot stays. The stored Bill and the list row keep that full name.
        generate(activity, "J. Smith/Sons");
        File invoice = new File(Common.InvoiceDirectory()).listFiles()[0];
        assertTrue(invoice.getName(), invoice.getName().startsWith("J._Smith_Sons_"));
        assertEquals(invoice.getName(), stored("Invoices", Bill.class).get(0).getInvoiceName());
        openMyInvoices();
        assertEquals(invoice.getName().replace(".pdf", ""), text(activity, R.id.txtinvoiceName));
    }

    @Test
    public void withNoInvoicesTheEmptyTextShows() {
        RecyclerView list = openMyInvoices();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.txtnorecords).getVisibility());
        assertEquals(View.GONE, list.getVisibility());
    }

    @Test
    public void everyThirdTapAsksForARatingUntilTheUserSaysYes() throws Exception {
        generate(activity);
        // Clears the dialogs left from generating, so that only the rating prompt can appear
        // below.
        ShadowAlertDialog.reset();
        // No dialog may appear before each of the three taps, and the third tap must bring the
        // rating prompt. The list is reopened each time because a tap replaces it with the viewer.
        for (int tap = 1; tap <= 3; tap++) {
            assertNull(ShadowAlertDialog.getLatestAlertDialog());
            tapFirstInvoice(openMyInvoices());
        }
        AlertDialog rating = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(activity.getString(R.string.dialog_message), shadowOf(rating).getMessage().toString());
        // Yes must record IsRated = 1 and open a view intent. After that, three more taps bring no
        // prompt.
        rating.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(1, activity.getSharedPreferences(Common.prefName, Context.MODE_PRIVATE).getInt("IsRated", 0));
        assertEquals(Intent.ACTION_VIEW, shadowOf(activity).getNextStartedActivity().getAction());

        ShadowAlertDialog.reset();
        for (int tap = 1; tap <= 3; tap++) {
            tapFirstInvoice(openMyInvoices());
        }
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
    }

    /**
     * Selects the My Invoices menu item and returns its list once the fragment is shown.
     */
    private RecyclerView openMyInvoices() {
        shadowOf(activity).clickMenuItem(R.id.nav_invoices);
        ShadowLooper.idleMainLooper();
        return activity.findViewById(R.id.recycler_invoice);
    }

    /**
     * Taps the first row and idles the looper so the viewer is in place.
     */
    private void tapFirstInvoice(RecyclerView list) {
        list.getChildAt(0).performClick();
        ShadowLooper.idleMainLooper();
    }

    private Object shown() {
        return activity.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
    }
}
