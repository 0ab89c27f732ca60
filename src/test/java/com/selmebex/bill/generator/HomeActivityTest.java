/*
 * Checks the first screen of HomeActivity and provides helpers that the other tests import: text
 * reads a TextView, stored reads a node of the current user, and screenshot writes a view to a
 * PNG. The preferences are written before the activity is built, because the form reads them while
 * the first fragment is created.
 */
package com.selmebex.bill.generator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.TextView;


import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.selmebex.bill.generator.Activity.HomeActivity;
import com.selmebex.bill.generator.Fragments.InvoiceGeneratorFragment;
import com.selmebex.bill.generator.Util.Common;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class HomeActivityTest {

    @Test
    public void startsOnTheInvoiceFormPrefilledFromTheSavedSeller() {
        Context context = RuntimeEnvironment.getApplication();
        // These keys feed the form's seller fields; the phone number shows in the txtaddress2
        // field.
        context.getSharedPreferences(Common.prefName, Context.MODE_PRIVATE).edit()
                .putString("CompanyName", "Blue Shop").putString("CompanyAddress", "1 Main Road")
                .putString("CompanyPhone", "555-0100").putString("CompanyTax", "TX-9")
                .putString("InvoiceNum", "7").commit();

        HomeActivity activity = Robolectric.buildActivity(HomeActivity.class).setup().get();

        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.fragment_container)
                instanceof InvoiceGeneratorFragment);
        assertEquals("Invoice", activity.getTitle().toString());
        assertEquals("Blue Shop", text(activity, R.id.txtname));
        assertEquals("1 Main Road", text(activity, R.id.txtaddress1));
        assertEquals("555-0100", text(activity, R.id.txtaddress2));
        assertEquals("TX-9", text(activity, R.id.txttaxno));
        // The stored InvoiceNum 7 shows as 8, the number the next invoice will take.
        assertEquals("8", text(activity, R.id.txtinvoicenum));
    }

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** What the user's node (Customers, Products, Invoices) holds now. */
    static <T> List<T> stored(String node, Class<T> type) {
        List<T> values = new ArrayList<>();
        // Uses Common.getUsrId with the test application, so the path is the same user node that
        // the app's screens use.
        FirebaseDatabase.getInstance().getReference().child("MyDb").child("Users")
                .child(Common.getUsrId(RuntimeEnvironment.getApplication())).child(node)
                .addListenerForSingleValueEvent(new ValueEventListener() {
                    @Override
                    public void onDataChange(DataSnapshot snapshot) {
                        // The returned list is filled only when this callback runs, and it stays
                        // empty if the read is cancelled.
                        for (DataSnapshot child : snapshot.getChildren()) {
                            values.add(child.getValue(type));
                        }
                    }

                    @Override
                    public void onCancelled(DatabaseError error) {
                    }
                });
        return values;
    }

    /** Draws the view into a PNG file, as the screen shows it. */
    static File screenshot(View view, File file) throws Exception {
        // The view needs a nonzero size, because createBitmap rejects a width or height of 0.
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        // Unlike Signature.save, this throws a write failure to the test instead of logging it.
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }
}
