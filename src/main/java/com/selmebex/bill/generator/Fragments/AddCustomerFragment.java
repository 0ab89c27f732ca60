/*
 * Shows a form for a customer's name, address and tax number, prefilled when a Customer arrives in
 * the arguments under "customerObj", and writes it to Firebase Realtime Database under
 * MyDb/Users/<user id>/Customers/<customer id>. When Common.getSubscription returns 0, the screen
 * also gets an adaptive banner, and each save tap shows the rewarded ad kept preloaded in
 * mRewardedAd. The save does not wait for that ad. onCreateView must run before the click handler,
 * because it binds the views, the database reference and customerObj that isValid and
 * saveCustomerData rely on. After a valid save the fragment pops itself off the back stack.
 */
package com.selmebex.bill.generator.Fragments;

import android.app.AlertDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.OnUserEarnedRewardListener;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.google.android.gms.ads.rewarded.RewardItem;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.selmebex.bill.generator.Model.Customer;
import com.selmebex.bill.generator.R;
import com.selmebex.bill.generator.Util.Common;

import java.util.UUID;

public class AddCustomerFragment extends Fragment{

    private View rootView;
    private DatabaseReference mDatabase;
    private Button btnadd;
    private String userId;
    private EditText txtinvoicename,txtinvoiceaddress,txtinvoicetaxno;
    private SharedPreferences pref;
    private SharedPreferences.Editor editor;
    private FrameLayout adMobAdContainerView;
    private AdView adMobAdView;
    /**
     * Customer being created or edited. isValid copies the form into it and saveCustomerData
     * writes it, so an edited customer keeps its id and overwrites its own database node.
     */
    Customer customerObj;
    private final String TAG="Add Customer";
    AlertDialog.Builder builder ;
    /**
     * Preloaded rewarded ad, or null while none is ready. Only the loadRewardAd callback sets it,
     * and the click handler clears it after each show.
     */
    private RewardedAd mRewardedAd;

    public AddCustomerFragment() {

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // onCreate runs after the fragment is attached, so getContext() has a context to open the
        // preferences with.
        pref =getContext().getSharedPreferences(Common.prefName,Context.MODE_PRIVATE);
        editor=pref.edit();


    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        rootView=inflater.inflate(R.layout.fragment_add_customer,container,false);

        // The banner is created only when getSubscription returns 0. Otherwise adMobAdView stays
        // null and the lifecycle overrides skip it.
        if (Common.getSubscription(getActivity())==0) {
            initAdMobBannerAd();
        }

        initializeControls();
        this.getActivity().setTitle("Add Customer");
        mDatabase = FirebaseDatabase.getInstance().getReference();

        // Starts as a fresh customer for the add case; it is replaced below when the arguments
        // carry one to edit.
        customerObj=new Customer();

        if(getArguments()!=null){
            customerObj=(Customer)getArguments().getSerializable("customerObj");
            if(customerObj!=null){
                // Fills the fields from the stored customer, so an edit starts from the saved
                // values.
                setValues(customerObj);
            }

        }
        loadRewardAd();

        btnadd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The ad step runs before validation and separately from it. The save below
                // happens straight away, without waiting for the ad to close or for the reward.
                if (Common.getSubscription(getActivity())==0) {
                    if (mRewardedAd != null) {
                        mRewardedAd.show(getActivity(), new OnUserEarnedRewardListener() {
                            @Override
                            public void onUserEarnedReward(RewardItem rewardItem) {
                                Log.d(TAG, "The user earned the reward.");
                            }
                        });
                        // An ad shows once, so the next tap needs a new one.
                        mRewardedAd = null;
                        loadRewardAd();
                    } else {
                        // No rewarded ad is ready yet, because the load is asynchronous or has
                        // failed, so an interstitial load is started instead.
                        loadad();

                    }
                }

                // Only a valid form is saved. Otherwise the field error set by isValid stays
                // visible and the fragment remains open.
                if (isValid()) {
                    saveCustomerData();
                    showSavedDialog();
                }
            }
        });

        return rootView;
    }

    /**
     * The load is asynchronous: mRewardedAd is filled only when onAdLoaded fires, so a tap before
     * then finds null and takes the else branch.
     */
    private void loadRewardAd(){
        AdRequest adRequest = new AdRequest.Builder().build();

        RewardedAd.load(getActivity(), getString(R.string.rewardAd),
                adRequest, new RewardedAdLoadCallback() {
                    @Override
                    public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                        Log.d(TAG, loadAdError.getMessage());
                        mRewardedAd = null;
                    }

                    @Override
                    public void onAdLoaded(@NonNull RewardedAd rewardedAd) {
                        mRewardedAd = rewardedAd;
                        Log.d(TAG, "Ad was loaded.");
                    }
                });

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // adMobAdView is null when no banner was built, either because the subscription is
        // non-zero or because the posted loadBanner has not run yet.
        if (adMobAdView != null) {
            adMobAdView.destroy();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (adMobAdView != null) {
            adMobAdView.pause();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (adMobAdView != null) {
            adMobAdView.resume();
        }
    }

    /**
     * Must run right after inflation; setValues, isValid and the click listener all use these
     * views.
     */
    private void initializeControls(){
        txtinvoicename=rootView.findViewById(R.id.txtinvoicename);
        txtinvoiceaddress=rootView.findViewById(R.id.txtinvoiceaddress);
        txtinvoicetaxno=rootView.findViewById(R.id.txtinvoicetaxno);
        btnadd=rootView.findViewById(R.id.btnadd);
    }

    private void setValues(Customer customerObj){
        txtinvoicename.setText(customerObj.name);
        txtinvoiceaddress.setText(customerObj.address);
        txtinvoicetaxno.setText(customerObj.taxno);
    }

    /**
     * Name is checked before address, so at most one field gets an error per call; for example,
     * with both empty only the name is marked. The tax number is never checked.
     */
    private boolean isValid() {

        String customerName = txtinvoicename.getText().toString();
        String customerAddress = txtinvoiceaddress.getText().toString();
        String taxNo = txtinvoicetaxno.getText().toString();

        boolean isvalid=false;

        if (customerName == null || customerName.equalsIgnoreCase("")) {
            txtinvoicename.setError("Enter Customer name !");

        } else{
            // The address is required as well; the tax number is optional.
            if (customerAddress==null || customerAddress.equalsIgnoreCase("")){
                txtinvoiceaddress.setError("Enter Customer Address");
            }else{
                isvalid=true;
            }

        }

        // Copied whatever the result, so after each check customerObj matches the current form
        // text.
        customerObj.address = customerAddress;
        customerObj.name = customerName;
        customerObj.taxno = taxNo;


        return isvalid;
    }


    private void  saveCustomerData() {

        if(customerObj!=null){

            // A new customer gets a random UUID. An existing id is kept, so the write replaces the
            // same node instead of adding a second entry.
            if(customerObj.getId()==null || customerObj.getId().equalsIgnoreCase("")){
                customerObj.setId(generateCustomerId());
            }




            userId= Common.getUsrId(getActivity());
            // setValue replaces the whole node at this path with the serialized Customer. The
            // returned task is not observed, so write failures are not reported here.
            mDatabase.child("MyDb").child("Users").child(userId).child("Customers").child(customerObj.getId()).setValue(customerObj);


        }
    }

    private void showSavedDialog() {
        Toast.makeText(getActivity(), "Customer saved successfully !", Toast.LENGTH_LONG).show();
        // Leaves the screen straight after queuing the write.
        getActivity().getSupportFragmentManager().popBackStack();

    }

    public void loadad(){
        AdRequest adRequest = new AdRequest.Builder().build();

        InterstitialAd.load(getActivity(),getString(R.string.intersialAd), adRequest,
                new InterstitialAdLoadCallback() {
                    @Override
                    public void onAdLoaded(InterstitialAd interstitialAd) {
                        super.onAdLoaded(interstitialAd);

                    }

                    @Override
                    public void onAdFailedToLoad(LoadAdError loadAdError) {
                        super.onAdFailedToLoad(loadAdError);

                    }
                });
    }

    private void initAdMobBannerAd() {
        adMobAdContainerView = rootView.findViewById(R.id.ad_view_container);

        // Since we're loading the banner based on the adContainerView size, we need to wait until this
        // view is laid out before we can get the width.
        adMobAdContainerView.post(
                new Runnable() {
                    @Override
                    public void run() {
                        loadBanner();
                    }
                });
    }

    /**
     * Runs from the posted Runnable, so the container has been laid out. removeAllViews keeps at
     * most one banner in the container if this runs again.
     */
    private void loadBanner() {

        // Create the banner view and put it into the container.
        adMobAdView = new AdView(getActivity());
        adMobAdView.setAdUnitId(getString(R.string.bannerAd_3));
        adMobAdContainerView.removeAllViews();
        adMobAdContainerView.addView(adMobAdView);


        AdSize adSize = getAdSize();
        adMobAdView.setAdSize(adSize);

        // Start loading the ad in the background.
        AdRequest adRequest = new AdRequest.Builder().build();
        adMobAdView.loadAd(adRequest);
    }

    /**
     * Converts the container width from pixels to dp. For example, 1080 px at density 2.75 gives
     * 392.7, which the int cast truncates to 392 dp. It then asks for an anchored adaptive banner
     * of that width in the current orientation.
     */
    private AdSize getAdSize() {

        // Determine the screen width (less decorations) to use for the ad width.
        // If the ad hasn't been laid out, default to the full screen width.
        Display display =getActivity().getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);

        float density = outMetrics.density;

        float adWidthPixels = adMobAdContainerView.getWidth();
        if (adWidthPixels == 0) {
            adWidthPixels = outMetrics.widthPixels;
        }

        int adWidth = (int) (adWidthPixels / density);

        // Get adaptive ad size and return for setting on the ad view.
        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(
                getActivity(), adWidth);

    }

    /**
     * A random UUID string of 36 characters, which is unique enough to serve as the customer's
     * database key.
     */
    private String generateCustomerId(){
        return UUID.randomUUID().toString();
    }



}
