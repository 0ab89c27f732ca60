/*
 * Lets the user buy a monthly or yearly subscription through the anjlab BillingProcessor and
 * records each purchase. onCreate builds and initializes the processor, keeps the
 * shared-preference editor in static fields, wires the two buttons to subscribe with product ids
 * "001" and "002", and starts a background Firebase Messaging token request. The purchase flow's
 * result reaches the processor through onActivityResult, after which the library calls
 * onProductPurchased. That method shows a thank-you toast, saves the numeric id under the
 * "Subscription" preference key and writes a UserSubscription record under MyDb/Users/<token> in
 * the Realtime Database. The processor is released in onDestroy.
 */
package com.selmebex.bill.generator.Activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;

import com.anjlab.android.iab.v3.BillingProcessor;
import com.anjlab.android.iab.v3.TransactionDetails;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.messaging.FirebaseMessaging;
import com.selmebex.bill.generator.Model.UserSubscription;
import com.selmebex.bill.generator.R;
import com.selmebex.bill.generator.Util.Common;

import java.text.SimpleDateFormat;
import java.util.Date;

public class SubscriptionActivity extends AppCompatActivity implements BillingProcessor.IBillingHandler {

    private Button btnmonthly, btnyearly;
    private BillingProcessor billingProcessor;
    /**
     * Static, so these are shared by every instance and reassigned each time onCreate runs.
     */
    private static SharedPreferences pref;
    private static SharedPreferences.Editor editor;
    private boolean readyToPurchase = false;
    /**
     * These ids are passed to subscribe and must match the "001" and "002" case labels in
     * onProductPurchased.
     */
    private String monthly = "001";
    private String yearly = "002";

    // Write database
    private DatabaseReference mDatabase;

    //User id

    String token;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_subscription);
        btnmonthly = findViewById(R.id.btnmonthly);
        btnyearly = findViewById(R.id.btnyearly);

        // Passing this activity as the third argument makes it the receiver of every billing
        // callback below.
        billingProcessor = new BillingProcessor(this, getString(R.string.appkeyname), this);
        billingProcessor.initialize();
        pref = getSharedPreferences(Common.prefName, Context.MODE_PRIVATE);
        editor = pref.edit();
        // Only attaches click listeners, so the buttons must already be found above.
        loadSubscriptionInfo();

        mDatabase = FirebaseDatabase.getInstance().getReference();
        // The token answers asynchronously, so it is asked for now to be there by a purchase.
        getUserToken();
    }


    /**
     * Looks up the listing details of the monthly id and does not keep the returned value.
     */
    private void getsubscriptionInfo() {
        billingProcessor.getSubscriptionListingDetails(monthly);
    }

    /**
     * Starts an asynchronous token request and returns the token field as it is at that moment.
     * The listener fills the field later, so the result is the token from an earlier completed
     * request, or null if none has finished yet.
     */
    private String getUserToken() {
        FirebaseMessaging.getInstance().getToken()
                .addOnCompleteListener(new OnCompleteListener<String>() {
                    @Override
                    public void onComplete(@NonNull Task<String> task) {
                        // A failed request leaves the previously stored token unchanged.
                        if (!task.isSuccessful()) {
                            return;
                        }
                        token = task.getResult();
                    }
                });

        return token;
    }

    /**
     * Builds a UserSubscription stamped with the current time. It is written at
     * MyDb/Users/<token>, and setValue replaces anything already stored at that child. Each
     * getUserToken call here also starts another token request.
     */
    private void updateDb(String subscription){
        UserSubscription sub=new UserSubscription();
        sub.CreadtedOn=getDateTime();
        sub.UserId=getUserToken();
        sub.Subscription=subscription;
        // create a new user and save the new user in the database
        mDatabase.child("MyDb").child("Users").child(getUserToken()).setValue(sub);
    }

    private  String getDateTime(){
        // Year/month/day with a 24-hour clock, in the device's default time zone.
        return new SimpleDateFormat("yyyy/MM/dd HH:mm:ss").format(new Date());
    }


    private void loadSubscriptionInfo() {

        btnmonthly.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the billing flow; the outcome arrives through onActivityResult and then
                // onProductPurchased.
                billingProcessor.subscribe(SubscriptionActivity.this, monthly);
            }
        });

        btnyearly.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                billingProcessor.subscribe(SubscriptionActivity.this, yearly);
            }
        });
    }

    @Override
    protected void onDestroy() {
        if (billingProcessor != null) {
            billingProcessor.release();
        }
        super.onDestroy();
    }

    @Override
    public void onBillingInitialized() {

    }

    @Override
    public void onProductPurchased(String productId, TransactionDetails details) {

        // Any id other than the two labels skips the toast but still reaches the preference and
        // database writes below.
        switch (productId){

            case "001":
                showMessage("Thanks for your monthly Subscription");
                updateDb(productId);
                break;
            case "002":
                showMessage("Thanks for your yearly Subscription");
                updateDb(productId);
                break;
        }
        // parseInt drops leading zeros, so "001" is stored as 1 and "002" as 2; a non-numeric id
        // would throw NumberFormatException here.
        editor.putInt("Subscription", Integer.parseInt(productId));
        // commit writes synchronously, so the value is on disk before the database write starts.
        editor.commit();
        updateDb(productId);
    }

    @Override
    public void onPurchaseHistoryRestored() {

    }

    @Override
    public void onBillingError(int errorCode, Throwable error) {

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // handleActivityResult returns true when it consumed a purchase-flow result; only other
        // results go to the superclass.
        if (!billingProcessor.handleActivityResult(requestCode, resultCode, data))
            super.onActivityResult(requestCode, resultCode, data);
    }

    private void showMessage(String message) {
        Toast.makeText(this, message, Toast.LENGTH_LONG).show();
    }
}
