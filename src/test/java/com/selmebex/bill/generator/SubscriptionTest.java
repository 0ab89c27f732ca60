/*
 * Checks the subscription screen and its effect on ads, and that the dashboard opens with its
 * chart. The subscription activity is reached from the home menu and built from the intent the
 * menu started. A purchase is simulated by calling onProductPurchased directly and is then read
 * back from Common.getSubscription and from Firebase. A home activity built afterwards must show
 * no ad banner.
 */
package com.selmebex.bill.generator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.ViewGroup;

import com.github.mikephil.charting.charts.PieChart;
import com.google.android.gms.ads.AdView;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.google.firebase.messaging.FirebaseMessaging;
import com.selmebex.bill.generator.Activity.HomeActivity;
import com.selmebex.bill.generator.Activity.SubscriptionActivity;
import com.selmebex.bill.generator.Fragments.DashboardFragment;
import com.selmebex.bill.generator.Model.UserSubscription;
import com.selmebex.bill.generator.Util.Common;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SubscriptionTest {

    private final HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();

    @Test
    public void theButtonsLeaveTheUserUnsubscribedAndTheBannerShows() {
        // Pressing the monthly and yearly buttons alone does not subscribe: the stored level stays
        // 0 and the home screen keeps its AdView.
        SubscriptionActivity subscription = openSubscription();
        subscription.findViewById(R.id.btnmonthly).performClick();
        subscription.findViewById(R.id.btnyearly).performClick();
        ShadowLooper.idleMainLooper();

        assertEquals(0, Common.getSubscription(subscription));
        assertTrue(((ViewGroup) home.findViewById(R.id.ad_view_container)).getChildAt(0) instanceof AdView);
    }

    @Test
    public void aPurchaseIsRecordedAndStopsTheBanners() {
        SubscriptionActivity subscription = openSubscription();
        // Calls the purchase callback directly with id 002 and no purchase details; for this id
        // the toast thanks the user for a yearly subscription.
        subscription.onProductPurchased("002", null);

        assertEquals("Thanks for your yearly Subscription", ShadowToast.getTextOfLatestToast());
        assertTrue(Common.getSubscription(subscription) != 0);
        assertEquals("002", storedSubscription().Subscription);

        // A home activity built after the purchase leaves the ad container empty.
        HomeActivity next = Robolectric.buildActivity(HomeActivity.class).setup().get();
        ShadowLooper.idleMainLooper();
        assertEquals(0, ((ViewGroup) next.findViewById(R.id.ad_view_container)).getChildCount());
    }

    @Test
    public void theDashboardOpensWithItsChart() {
        // The dashboard menu item must put DashboardFragment in the container, with a PieChart
        // inflated for productschart.
        shadowOf(home).clickMenuItem(R.id.nav_dashboard);
        ShadowLooper.idleMainLooper();
        assertTrue(home.getSupportFragmentManager().findFragmentById(R.id.fragment_container) instanceof DashboardFragment);
        assertTrue(home.findViewById(R.id.productschart) instanceof PieChart);
    }

    /**
     * Robolectric only records the started intent, so the activity is built and set up from it
     * here.
     */
    private SubscriptionActivity openSubscription() {
        shadowOf(home).clickMenuItem(R.id.nav_subscription);
        SubscriptionActivity subscription = Robolectric.buildActivity(SubscriptionActivity.class,
                shadowOf(home).getNextStartedActivity()).setup().get();
        ShadowLooper.idleMainLooper();
        return subscription;
    }

    /**
     * Reads the user's record, keyed by the FirebaseMessaging token rather than by
     * Common.getUsrId. found.get(0) works only if the token task already has a result and
     * onDataChange ran before addListenerForSingleValueEvent returned; otherwise it throws.
     */
    private static UserSubscription storedSubscription() {
        List<UserSubscription> found = new ArrayList<>();
        FirebaseDatabase.getInstance().getReference().child("MyDb").child("Users")
                .child(FirebaseMessaging.getInstance().getToken().getResult())
                .addListenerForSingleValueEvent(new ValueEventListener() {
                    @Override
                    public void onDataChange(DataSnapshot snapshot) {
                        found.add(snapshot.getValue(UserSubscription.class));
                    }

                    @Override
                    public void onCancelled(DatabaseError error) {
                    }
                });
        return found.get(0);
    }
}
