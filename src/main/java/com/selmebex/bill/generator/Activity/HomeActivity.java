/*
 * Hosts one screen at a time in R.id.fragment_container. A first start puts up the invoice form,
 * and the options menu swaps in the invoice history, customers, products or dashboard screens, or
 * starts SubscriptionActivity. The static displaySelectedFragment does every swap, and the list
 * fragments call it with their own activity to open their edit screens. logError sends an
 * ErrorCatch to the error log.
 */
package com.selmebex.bill.generator.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentTransaction;

import com.selmebex.bill.generator.Fragments.CustomersFragment;
import com.selmebex.bill.generator.Fragments.DashboardFragment;
import com.selmebex.bill.generator.Fragments.InvoiceGeneratorFragment;
import com.selmebex.bill.generator.Fragments.InvoiceHistoryListFragment;
import com.selmebex.bill.generator.Fragments.MyProductsFragment;
import com.selmebex.bill.generator.Model.ErrorCatch;
import com.selmebex.bill.generator.R;

/**
 * The start: a container that opens on the invoice form, with a menu reaching every screen.
 */
public class HomeActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);
        // A recreated activity gets its fragments back from the fragment manager, so the form is
        // put up only on a first start; replacing here would reset the restored screen to a new
        // form. It goes in without a back stack entry, so back from it leaves the activity.
        if (savedInstanceState == null) {
            displaySelectedFragment(this, new InvoiceGeneratorFragment(), false);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_home, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Each screen item builds a new fragment and stacks it, so back returns to the previous
        // screen. The subscription item opens its own activity and returns early, and unknown ids
        // go to the superclass.
        Fragment fragment;
        if (item.getItemId() == R.id.nav_invoice) {
            fragment = new InvoiceGeneratorFragment();
        } else if (item.getItemId() == R.id.nav_invoices) {
            fragment = new InvoiceHistoryListFragment();
        } else if (item.getItemId() == R.id.nav_customers) {
            fragment = new CustomersFragment();
        } else if (item.getItemId() == R.id.nav_products) {
            fragment = new MyProductsFragment();
        } else if (item.getItemId() == R.id.nav_dashboard) {
            fragment = new DashboardFragment();
        } else if (item.getItemId() == R.id.nav_subscription) {
            startActivity(new Intent(this, SubscriptionActivity.class));
            return true;
        } else {
            return super.onOptionsItemSelected(item);
        }
        displaySelectedFragment(this, fragment, true);
        return true;
    }

    /**
     * Shows the fragment in the container, onto the back stack when asked.
     */
    public static void displaySelectedFragment(FragmentActivity activity, Fragment fragment, boolean addToBackStack) {
        // replace removes whatever fragment the container holds before adding the new one.
        FragmentTransaction transaction = activity.getSupportFragmentManager().beginTransaction()
                .replace(R.id.fragment_container, fragment);
        if (addToBackStack) {
            transaction.addToBackStack(null);
        }
        // commit only schedules the transaction to run later on the main thread, which is why the
        // tests idle the main looper after each click.
        transaction.commit();
    }

    /**
     * getErrorFrom becomes the log tag, so entries can be filtered by where they came from.
     */
    public static void logError(ErrorCatch error) {
        Log.e(error.getErrorFrom(), error.getErrorMessage());
    }
}
