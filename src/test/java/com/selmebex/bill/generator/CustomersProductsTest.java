/*
 * Robolectric tests that drive the customers and products screens through the menu, the list's add
 * button and the edit screens, then check both the rows shown and what the database node holds.
 * Every click in the helpers is followed by idling the main looper, so the scheduled fragment
 * transaction runs before the next lookup. JUnit makes a new instance for each test, so each test
 * starts from a fresh HomeActivity on the invoice form.
 */
package com.selmebex.bill.generator;

import static com.selmebex.bill.generator.HomeActivityTest.stored;
import static com.selmebex.bill.generator.InvoiceFormTest.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.selmebex.bill.generator.Activity.HomeActivity;
import com.selmebex.bill.generator.Fragments.AddCustomerFragment;
import com.selmebex.bill.generator.Fragments.AddProductFragment;
import com.selmebex.bill.generator.Model.Customer;
import com.selmebex.bill.generator.Model.Product;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class CustomersProductsTest {

    private final HomeActivity activity = Robolectric.buildActivity(HomeActivity.class).setup().get();

    @Test
    public void customersAreAddedAndEdited() {
        open(R.id.nav_customers);
        saveCustomer("Green Grocer", "2 Side Street");
        saveCustomer("Red Bakery", "3 High Street");
        // rowTexts sorts its result, so this check holds whatever order the list shows its rows
        // in.
        assertEquals(List.of("Green Grocer", "Red Bakery"), rowTexts(R.id.txtcustomerName));

        // Tapping a row opens that customer for editing, so saveCustomer then types over the open
        // screen instead of pressing the list's add button.
        row(R.id.txtcustomerName, "Red Bakery").performClick();
        ShadowLooper.idleMainLooper();
        assertEquals("3 High Street", HomeActivityTest.text(activity, R.id.txtinvoiceaddress));
        saveCustomer("Red Bakery", "4 Low Street");

        // The edit replaces the record instead of adding one: two addresses are shown, 3 High
        // Street is gone, and two customers are still stored.
        assertEquals(List.of("2 Side Street", "4 Low Street"), rowTexts(R.id.txtaddress));
        assertEquals(2, stored("Customers", Customer.class).size());
    }

    @Test
    public void aCustomerNeedsANameAndAnAddress() {
        open(R.id.nav_customers);
        // Each bad save keeps the add screen up with an error on the empty field, so the second
        // save types into the same screen.
        saveCustomer("", "2 Side Street");
        assertNotNull(((EditText) activity.findViewById(R.id.txtinvoicename)).getError());
        saveCustomer("Green Grocer", "");
        assertNotNull(((EditText) activity.findViewById(R.id.txtinvoiceaddress)).getError());
        assertTrue(shown() instanceof AddCustomerFragment);
        assertTrue(stored("Customers", Customer.class).isEmpty());
    }

    @Test
    public void productsAreAddedEditedAndRemoved() {
        open(R.id.nav_products);
        saveProduct("Pen", "10");
        // A product saved with an empty price is listed as 0.0, which sorts before 10.0.
        saveProduct("Ink", "");
        assertEquals(List.of("0.0", "10.0"), rowTexts(R.id.txtprice));

        row(R.id.txtproductname, "Pen").performClick();
        ShadowLooper.idleMainLooper();
        assertEquals("10.0", HomeActivityTest.text(activity, R.id.txtprice));
        saveProduct("Gel Pen", "12.5");
        assertEquals(List.of("Gel Pen", "Ink"), rowTexts(R.id.txtproductname));

        ((View) row(R.id.txtproductname, "Ink").getParent()).findViewById(R.id.btnremove).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(List.of("Gel Pen"), rowTexts(R.id.txtproductname));
        List<Product> products = stored("Products", Product.class);
        assertEquals(1, products.size());
        // 12.5 is exact in a float, so a tolerance of zero works.
        assertEquals(12.5f, products.get(0).getPrice(), 0f);
    }

    @Test
    public void aProductNeedsANameAndANumericPrice() {
        open(R.id.nav_products);
        saveProduct("", "10");
        assertNotNull(((EditText) activity.findViewById(R.id.txtproductName)).getError());
        // A lone dot is not a number, so the price field gets an error.
        saveProduct("Pen", ".");
        assertNotNull(((EditText) activity.findViewById(R.id.txtprice)).getError());
        assertTrue(shown() instanceof AddProductFragment);
        assertTrue(stored("Products", Product.class).isEmpty());
    }

    private void open(int menuItem) {
        // The shadow calls onOptionsItemSelected as a real menu tap would.
        shadowOf(activity).clickMenuItem(menuItem);
        ShadowLooper.idleMainLooper();
    }

    private void saveCustomer(String name, String address) {
        save(AddCustomerFragment.class, R.id.txtinvoicename, name, R.id.txtinvoiceaddress, address);
    }

    private void saveProduct(String name, String price) {
        save(AddProductFragment.class, R.id.txtproductName, name, R.id.txtprice, price);
    }

    /** Types into the add screen, opening a blank one from the list unless an edit is open. */
    private void save(Class<?> screen, int firstId, String first, int secondId, String second) {
        // The edit screens' save button has the same id as the list's add button, so one id serves
        // both steps. The list button is pressed only when the edit screen is not already shown.
        if (!screen.isInstance(shown())) {
            activity.findViewById(R.id.btnadd).performClick();
            ShadowLooper.idleMainLooper();
        }
        type(activity, firstId, first);
        type(activity, secondId, second);
        activity.findViewById(R.id.btnadd).performClick();
        ShadowLooper.idleMainLooper();
    }

    private List<String> rowTexts(int id) {
        RecyclerView list = activity.findViewById(R.id.recycler_view);
        List<String> texts = new ArrayList<>();
        // Only rows that the RecyclerView has laid out as children are read.
        for (int i = 0; i < list.getChildCount(); i++) {
            texts.add(((TextView) list.getChildAt(i).findViewById(id)).getText().toString());
        }
        texts.sort(null);
        return texts;
    }

    private View row(int id, String text) {
        RecyclerView list = activity.findViewById(R.id.recycler_view);
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView view = list.getChildAt(i).findViewById(id);
            if (view.getText().toString().equals(text)) return view;
        }
        // A missing row fails the test and names the text that was looked for.
        throw new AssertionError("no row " + text);
    }

    private Object shown() {
        return activity.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
    }
}
