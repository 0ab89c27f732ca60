/*
 * Lists the invoice files found in the invoice directory, in the reverse of the order the
 * directory listing returned, and opens the tapped file in InvoiceViewerFragment. Taps are counted
 * in shared preferences under "noOfOpening": on every third tap the counter goes back to zero, a
 * rewarded ad is shown if one has loaded (otherwise loadad runs), and a rating dialog appears
 * until the user accepts it. A rewarded ad is requested when the view is built, and a banner ad is
 * added only when Common.getSubscription returns 0. The banner's pause, resume and destroy follow
 * the fragment lifecycle.
 */
package com.selmebex.bill.generator.Fragments;

import android.Manifest;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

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
import com.google.firebase.analytics.FirebaseAnalytics;
import com.selmebex.bill.generator.Activity.HomeActivity;
import com.selmebex.bill.generator.Adapter.InvoiceHistoryAdapter;
import com.selmebex.bill.generator.Interface.ClickListener;
import com.selmebex.bill.generator.Model.Invoice;
import com.selmebex.bill.generator.R;
import com.selmebex.bill.generator.Util.Common;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;

public class InvoiceHistoryListFragment extends Fragment {
    private SharedPreferences pref;
    private SharedPreferences.Editor editor;
    private RecyclerView recycler_invoice;
    /**
     * Replaced by the reversed file list in onCreateView. The click handler looks up positions in
     * this same list, which is also the one given to the adapter, so a position maps to the row
     * that was tapped.
     */
    private ArrayList<Invoice> invoicelst = new ArrayList<>();

    private InvoiceHistoryAdapter adapter;
    private TextView txtnorecords;
    private View view;
    AlertDialog.Builder builder;
    private final String TAG = "Add Customer";
    private FirebaseAnalytics Analytics;
    private AdView adMobAdView;
    private FrameLayout adMobAdContainerView;
    /**
     * Stays null until the load callback supplies an ad, and is set back to null when loading
     * fails; the click handler checks it before showing.
     */
    private RewardedAd mRewardedAd;

    public InvoiceHistoryListFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // pref and editor are set here, before onCreateView, so the click handler and the rating
        // dialog can write to them.
        pref = getContext().getSharedPreferences(Common.prefName, Context.MODE_PRIVATE);
        editor = pref.edit();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        view = inflater.inflate(R.layout.fragment_invoice_history_list, container, false);
        recycler_invoice = view.findViewById(R.id.recycler_invoice);
        txtnorecords = view.findViewById(R.id.txtnorecords);


        getActivity().setTitle("My Invoice's");

        invoicelst = getinvoices();
        // Loading runs in the background, so taps made before the callback arrives find
        // mRewardedAd still null.
        loadRewardAd();
        // Reverses whatever order listFiles returned; File does not define that order, so the list
        // is not guaranteed to be sorted by date.
        Collections.reverse(invoicelst);
        // An empty directory, or a missing one (getinvoices then returns an empty list), shows the
        // no-records text in place of the list.
        if (invoicelst.size() <= 0) {
            txtnorecords.setVisibility(View.VISIBLE);
            recycler_invoice.setVisibility(View.GONE);
        } else {
            txtnorecords.setVisibility(View.GONE);
            recycler_invoice.setVisibility(View.VISIBLE);
        }
        RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(getContext());
        recycler_invoice.setLayoutManager(mLayoutManager);
        recycler_invoice.setItemAnimator(new DefaultItemAnimator());
        adapter = new InvoiceHistoryAdapter(getContext(), invoicelst, new ClickListener() {
            @Override
            public void onClicked(int position) {
                // Counter trace: a stored value of 0 becomes 1 and 1 becomes 2 with no ad; at 2
                // the counter is reset to 0 and the ad and rating branch runs, so this happens
                // every third tap.
                int i = pref.getInt("noOfOpening", 0);

                if (i > 1) {
                    // commit writes synchronously, so the reset is stored before any ad or dialog
                    // is shown.
                    editor.putInt("noOfOpening", 0);
                    editor.commit();

                    if (mRewardedAd != null) {
                        mRewardedAd.show(getActivity(), new OnUserEarnedRewardListener() {
                            @Override
                            public void onUserEarnedReward(@NonNull RewardItem rewardItem) {
                                Log.d(TAG, "The user earned the reward.");
                            }
                        });
                    } else {
                        //Logic For Interstital Ad//////////
                        loadad();
                    }
                    // IsRated is set to 1 only by the dialog's Yes button, so answering No makes
                    // the dialog come back on the next third tap.
                    if (pref.getInt("IsRated", 0) == 0) {
                        callRatemethod();
                    }
                } else {
                    i++;
                    editor.putInt("noOfOpening", i);
                    editor.commit();
                }

                // The viewer opens on every tap, whether or not an ad was shown, with the absolute
                // path of the tapped file as "InvoiceURI".
                Fragment fragment = new InvoiceViewerFragment();
                Bundle bundle = new Bundle();
                bundle.putString("InvoiceURI", invoicelst.get(position).getInvoicePath());
                fragment.setArguments(bundle);
                HomeActivity.displaySelectedFragment(getActivity(), fragment, true);
            }

        });
        recycler_invoice.setAdapter(adapter);
        Analytics = FirebaseAnalytics.getInstance(getActivity());


        // Only a return value of 0 sets up the banner; for any other value adMobAdView stays null
        // and the lifecycle methods below skip it.
        int isSubscribed = Common.getSubscription(getActivity());
        if (isSubscribed == 0) {
            initAdMobBannerAd();
        }

        return view;
    }

    private void loadRewardAd(){
        AdRequest adRequest = new AdRequest.Builder().build();
        RewardedAd.load(getActivity(), getString(R.string.rewardAd),
                adRequest, new RewardedAdLoadCallback() {
                    @Override
                    public void onAdFailedToLoad(LoadAdError loadAdError) {
                        Log.d(TAG, loadAdError.getMessage());
                        mRewardedAd = null;
                    }

                    @Override
                    public void onAdLoaded(RewardedAd rewardedAd) {
                        mRewardedAd = rewardedAd;
                        Log.d(TAG, "Ad was loaded.");
                    }
                });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // adMobAdView is null when no banner was set up, or when the posted loadBanner has not run
        // yet, so each lifecycle call checks for null first.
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

    public void loadad() {
        AdRequest adRequest = new AdRequest.Builder().build();
        InterstitialAd.load(getActivity(), getString(R.string.intersialAd_2),
                adRequest, new InterstitialAdLoadCallback() {
                    @Override
                    public void onAdLoaded(@NonNull InterstitialAd interstitialAd) {
                        super.onAdLoaded(interstitialAd);
                    }

                    @Override
                    public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                        super.onAdFailedToLoad(loadAdError);
                    }
                });
    }

    /**
     * Builds one Invoice for every entry in the directory, with no filter on file type. The name,
     * path and dates come from the file itself; lastModified gives the date, and Date.toString
     * gives its text form.
     */
    private ArrayList<Invoice> getinvoices() {
        File directory = new File(Common.InvoiceDirectory());
        ArrayList<Invoice> invoices = new ArrayList<>();
        File[] files = directory.listFiles();
        // listFiles returns null when the directory does not exist or cannot be read; in that case
        // the list is returned empty.
        if (files != null) {
            if (files.length > 0) {
                for (File inFile : files) {

                    Invoice invoice = new Invoice();

                    invoice.setName(inFile.getName());
                    Date date = new Date(inFile.lastModified());
                    invoice.setCreatedDate(date);
                    invoice.setDate(date.toString());
                    invoice.setInvoicePath(inFile.getAbsolutePath());
                    invoices.add(invoice);
                }
            }
        }

        return invoices;
    }

    private void callRatemethod() {
        showRatingDialog();
    }

    /**
     * The dialog cannot be dismissed with Back, so one of the two buttons must be pressed. Yes
     * stores IsRated=1 before it leaves the app; No only closes the dialog.
     */
    private void showRatingDialog() {
        builder = new AlertDialog.Builder(getActivity());
        builder.setMessage(R.string.dialog_message)
                .setCancelable(false)
                .setPositiveButton("Yes",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                editor.putInt("IsRated", 1);
                                editor.commit();
                                // The market: URI needs an installed store app; when no activity
                                // handles it, ActivityNotFoundException is caught and the web page
                                // for the listing is opened.
                                try {
                                    startActivity(new Intent(Intent.ACTION_VIEW,
                                            Uri.parse("market://details?id=com.selmebex.bill.generator")));
                                } catch (ActivityNotFoundException ex) {
                                    startActivity(new Intent(Intent.ACTION_VIEW,
                                            Uri.parse("https://play.google.com/store/apps/details?id=com.selmebex.bill.generator")));
                                }

                            }
                        })
                .setNegativeButton("No",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                dialog.cancel();
                            }
                        });
        AlertDialog alert = builder.create();
        alert.setTitle(R.string.dialog_title);
        alert.show();
    }

    public void requestAllPermissions() {
        ArrayList<String> permissionList = new ArrayList<>();
        ArrayList<String> permissionListRequired = new ArrayList<>();
        permissionList.add(Manifest.permission.READ_EXTERNAL_STORAGE);
        permissionList.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        permissionList.add(Manifest.permission.INTERNET);

        for (String permission : permissionListRequired) {
            if (ContextCompat.checkSelfPermission(getContext(),
                    permission) != PackageManager.PERMISSION_GRANTED) {
                permissionList.add(permission);
            }

        }


    }

    /**
     * Posting to the container delays loadBanner until the container has been laid out, so
     * getAdSize can read a real width in place of 0.
     */
    private void initAdMobBannerAd() {
        adMobAdContainerView = view.findViewById(R.id.ad_view_container);
        adMobAdContainerView.post(new Runnable() {
            @Override
            public void run() {
                loadBanner();
            }
        });
    }

    private void loadBanner() {
        // Create a new ad view.
        adMobAdView = new AdView(getActivity());
        adMobAdView.setAdUnitId(getString(R.string.bannerAd));
        // Clears the container first so that calling this more than once never stacks two banners.
        adMobAdContainerView.removeAllViews();
        adMobAdContainerView.addView(adMobAdView);
        AdSize adSize = getAdSize();
        adMobAdView.setAdSize(adSize);

        // Create an ad request.
        AdRequest adRequest = new AdRequest.Builder().build();
        // Start loading the ad in the background.
        adMobAdView.loadAd(adRequest);
    }

    /**
     * Converts the container width from pixels to dp for an anchored adaptive banner; a 1080 px
     * container at density 2.75 gives 392 dp, because the cast drops the .7. A container width of
     * 0 falls back to the full screen width.
     */
    private AdSize getAdSize() {
        // Determine the screen width (less decorations) to use for the ad width.
        Display display = getActivity().getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);

        float density = outMetrics.density;

        float adWidthPixels = adMobAdContainerView.getWidth();

        // If the ad hasn't been laid out, default to the full screen width.
        if (adWidthPixels == 0) {
            adWidthPixels = outMetrics.widthPixels;
        }

        int adWidth = (int) (adWidthPixels / density);

        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(getActivity(), adWidth);
    }
}
