/*
 * Shows the PDF whose path arrives in the "InvoiceURI" argument, with a share button and an edit
 * button. Share sends the file to other apps through a FileProvider content URI, and edit opens
 * InvoiceEditFragment with the same path. Each time the view is built, a counter in shared
 * preferences under "noOfView" is updated, cycling 0, 1, 2, 0. A banner ad is added only when
 * Common.getSubscription returns 0.
 */
package com.selmebex.bill.generator.Fragments;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.Nullable;
import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;

import com.github.barteksc.pdfviewer.PDFView;
import com.github.barteksc.pdfviewer.scroll.DefaultScrollHandle;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.selmebex.bill.generator.Activity.HomeActivity;
import com.selmebex.bill.generator.R;
import com.selmebex.bill.generator.Util.Common;

import java.io.File;

public class InvoiceViewerFragment extends Fragment {
    /**
     * Stays "" when the fragment has no arguments, and is then passed to new File for both loading
     * and sharing.
     */
    private String filepath = "";
    private PDFView pdfView;
    private View view;
    private SharedPreferences pref;
    private SharedPreferences.Editor editor;
    public static final String READ_EXTERNAL_STORAGE = "android.permission.READ_EXTERNAL_STORAGE";
    public static final int PERMISSION_CODE = 42042;

    private FloatingActionButton btnshare, btnedit;

    private AdView adMobAdView;
    private FrameLayout adMobAdContainerView;

    public InvoiceViewerFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        pref = getContext().getSharedPreferences(Common.prefName, Context.MODE_PRIVATE);
        editor = pref.edit();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        view = inflater.inflate(R.layout.fragment_invoice_viewer, container, false);
        pdfView = view.findViewById(R.id.pdfView);
        btnshare = view.findViewById(R.id.btnshare);
        btnedit = view.findViewById(R.id.btnedit);

        int isSubscribed = Common.getSubscription(getActivity());
        if (isSubscribed == 0) {
            initAdMobBannerAd();
        }

        // The listener reads filepath when it is clicked, not when it is registered, so clicks get
        // the argument value assigned a few lines below.
        btnshare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                sharePDF(filepath);
            }
        });
        getActivity().setTitle("View Invoice");
        if (getArguments() != null) {
            filepath = getArguments().getString("InvoiceURI");
        }
        btnedit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Fragment fragment = new InvoiceEditFragment();
                Bundle bundle = new Bundle();
                bundle.putString("InvoiceURI", filepath);
                fragment.setArguments(bundle);
                HomeActivity.displaySelectedFragment(getActivity(), fragment, true);
            }
        });
        Uri myFile = Uri.fromFile(new File(filepath));
        PDFView.Configurator configuration = pdfView.fromUri(myFile);
        // Rendering opens on the first page, draws annotations, adds a scroll handle, and puts 10
        // units of spacing between pages.
        configuration
                .defaultPage(0)
                .enableAnnotationRendering(true)
                .scrollHandle(new DefaultScrollHandle(getContext()))
                .spacing(10)
                .load();


        // Counter trace: 0 becomes 1, 1 becomes 2, and 2 is reset to 0; each change is committed
        // right away.
        int i = pref.getInt("noOfView", 0);
        if (i > 1) {

            editor.putInt("noOfView", 0);
            editor.commit();

        } else {
            i++;
            editor.putInt("noOfView", i);
            editor.commit();
        }
        return view;
    }

    private void sharePDF(String url) {
        Intent share = new Intent(Intent.ACTION_SEND);
        // The authority is the package name plus ".provider" and must match a FileProvider
        // declared by the app, or getUriForFile throws IllegalArgumentException; it also throws if
        // the file is outside the provider's configured paths.
        Uri uri = FileProvider.getUriForFile(getContext(), getContext().getPackageName() + ".provider", new File(url));
        share.setType("application/pdf");
        share.putExtra(Intent.EXTRA_STREAM, uri);
        // Without this flag the receiving app could not read the content URI.
        share.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        getContext().startActivity(Intent.createChooser(share, "Share your invoice through"));
    }

    /**
     * Posting delays loadBanner until the container has been laid out, so getAdSize can use its
     * measured width.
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
        adMobAdView.setAdUnitId(getString(R.string.bannerAd_3));
        // Clears the container so that a repeated call replaces the banner instead of adding a
        // second one.
        adMobAdContainerView.removeAllViews();
        adMobAdContainerView.addView(adMobAdView);
        AdSize adSize = getAdSize();
        adMobAdView.setAdSize(adSize);

        // Create an ad request.
        AdRequest adRequest = new AdRequest.Builder()
                .build();

        // Start loading the ad in the background.
        adMobAdView.loadAd(adRequest);
    }

    /**
     * Pixel width divided by density gives dp; a 720 px container at density 2.0 gives 360 dp.
     * When the container is not yet laid out, its width of 0 is replaced by the screen width.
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
