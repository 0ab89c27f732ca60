/*
 * Shows a form for a product's name and price, prefilled when a Product arrives in the arguments
 * under "productObj", and writes it to Firebase Realtime Database under MyDb/Users/<user
 * id>/Products/<product id>. A save tap first runs isValidProduct, which fills productObj. If a
 * rewarded ad is loaded, the write happens only from its reward callback; otherwise it happens at
 * once. Either way saveProductinFirebase shows a toast and pops the fragment. The rewarded path
 * does not check Common.getSubscription; only the adaptive banner depends on it returning 0.
 */
package com.selmebex.bill.generator.Fragments;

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
import com.google.android.gms.ads.rewarded.RewardItem;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.selmebex.bill.generator.Model.Product;
import com.selmebex.bill.generator.R;
import com.selmebex.bill.generator.Util.Common;

import java.util.UUID;

public class AddProductFragment extends Fragment{

    private View rootView;
    private DatabaseReference mDatabase;
    private Button btnadd;
    private EditText txtproductName,txtprice;
    /**
     * Static, so every instance of this fragment shares it; each onCreateView reassigns it.
     */
    private static SharedPreferences pref;
    private static SharedPreferences.Editor editor;
    private String productwithprice;
    private String productName;
    private String price;
    private FrameLayout adMobAdContainerView;
    private AdView adMobAdView;
    private final String TAG="Add Customer";

    /**
     * Product being created or edited. isValidProduct fills it, and saveProductinFirebase writes
     * it under its id.
     */
    Product productObj;
    /**
     * Loaded rewarded ad, or null while none is ready. The load callback sets it, and the click
     * handler clears it after each show.
     */
    private RewardedAd mRewardedAd;

    public AddProductFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {



          rootView=inflater.inflate(R.layout.fragment_add_product, container, false);

        txtproductName=rootView.findViewById(R.id.txtproductName);
        txtprice=rootView.findViewById(R.id.txtprice);
        btnadd=rootView.findViewById(R.id.btnadd);

        // Started early so an ad may be ready by the first tap; until the callback fires, taps
        // take the direct-save branch.
        loadRewardAd();
        pref =getActivity().getSharedPreferences(Common.prefName, Context.MODE_PRIVATE);
        editor=pref.edit();

        productObj=new Product();

        if(getArguments()!=null){
          productObj=(Product)getArguments().getSerializable("productObj");
          if(productObj!=null){
              txtproductName.setText(productObj.getName());
              // Float.toString always shows a decimal part, for example a price of 3 appears as
              // "3.0".
              txtprice.setText(Float.toString(productObj.getPrice()));
          }

        }
        mDatabase = FirebaseDatabase.getInstance().getReference();


        // The banner is built only when getSubscription returns 0, so adMobAdView can stay null.
        if (Common.getSubscription(getActivity())==0) {
            initAdMobBannerAd();
        }

          btnadd.setOnClickListener(new View.OnClickListener() {
              @Override
              public void onClick(View v) {

                  // Invalid input ends the tap with no ad and no save.
                  if(isValidProduct()){

                            // With an ad loaded, the product is saved only inside
                            // onUserEarnedReward, so closing the ad before the reward is earned
                            // saves nothing. An ad shows once, so the next tap needs a new one.
                            if (mRewardedAd != null) {
                                mRewardedAd.show(getActivity(), new OnUserEarnedRewardListener() {
                                    @Override
                                    public void onUserEarnedReward(RewardItem rewardItem) {
                                        Log.d(TAG, "The user earned the reward.");

                                        addUserProduct();

                                    }
                                });
                                mRewardedAd = null;
                                loadRewardAd();
                            } else {
                                // No ad is ready, so the product is saved straight away.
                                addUserProduct();
                            }

                  }

              }
          });

        return rootView;
    }

    /**
     * The name is required; an empty price is stored as 0. Name and price reach productObj only
     * when the name is present.
     */
    private boolean isValidProduct(){
        boolean isvalid=false;

        productName=txtproductName.getText().toString();
        price=txtprice.getText().toString();

        // Only the name decides the first branch. A missing name leaves productObj untouched.
        if(productName==null || productName.equalsIgnoreCase("")){
            isvalid=false;
            txtproductName.setError("Product Name is required");
        }else{
            isvalid=true;

            if(price==null||price.equalsIgnoreCase("")){
                price="0";

            }

            productObj.setName(productName);
            // Text that is not a number, e.g. "1,5" or ".", fails validation.
            try {
                // For example, "12.5" parses to 12.5f. On failure the name has already been set on
                // productObj, but the method returns false.
                productObj.setPrice(Float.parseFloat(price));
            } catch (NumberFormatException e) {
                isvalid=false;
                txtprice.setError("Enter a valid price");
            }

        }

      return isvalid;
    }

    private void addUserProduct(){
        saveProductinFirebase();

    }

    private void saveProductinFirebase(){

        if(productObj!=null){
             // A new product gets a random UUID. An existing id is kept, so an edit overwrites the
             // same node.
             if(productObj.getId()==null || productObj.getId().equalsIgnoreCase("")){
                 productObj.setId(generateProductId());
             }

            String userId=Common.getUsrId(getActivity());
            // setValue replaces the whole node with the serialized Product. The returned task is
            // not observed, so the success message below does not mean the write has finished.
            mDatabase.child("MyDb").child("Users").child(userId).child("Products").child(productObj.getId()).setValue(productObj);
            successMessage();


        }

    }

    private String generateProductId(){
        return UUID.randomUUID().toString();

    }
    private void successMessage(){
        Toast.makeText(getActivity(), "Product saved successfully !", Toast.LENGTH_LONG).show();
        // Leaves the screen as soon as the write is queued.
        getActivity().getSupportFragmentManager().popBackStack();
    }

    private void initAdMobBannerAd(){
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
     * Runs from the posted Runnable, after layout, so getAdSize can read the container width.
     * removeAllViews keeps a single banner in the container.
     */
    private void loadBanner(){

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
     * Converts the container width from pixels to dp. For example, 720 px at density 2.0 gives 360
     * dp. A width of 0 means layout is not done yet, so the full screen width is used instead.
     */
    private AdSize getAdSize(){

        // Determine the screen width (less decorations) to use for the ad width.
        // If the ad hasn't been laid out, default to the full screen width.
        Display display = getActivity().getWindowManager().getDefaultDisplay();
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
                getActivity(), adWidth) ;
    }

    /**
     * The load is asynchronous: mRewardedAd stays as it was until a callback sets it to the loaded
     * ad or to null.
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
}
