package com.velnobex.ayoub.AdmobAds;

import android.app.Activity;
import android.util.DisplayMetrics;
import android.widget.FrameLayout;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.velnobex.ayoub.Configs;

public class AdaptiveBannerAds {

    /**
     * Does nothing unless Configs.SHOW_BANNER is set; otherwise puts the banner into the frame,
     * sized to the screen's width, and loads it.
     */
    public static void AdaptiveBannerAds(AdView adView, FrameLayout frameLayout, Activity activity) {
        if (Configs.SHOW_BANNER) {
            adView.setAdUnitId(Configs.BANNER_ID);
            frameLayout.addView(adView);
            DisplayMetrics outMetrics = activity.getResources().getDisplayMetrics();
            int adWidth = (int) (outMetrics.widthPixels / outMetrics.density);
            adView.setAdSize(AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(activity, adWidth));
            adView.loadAd(new AdRequest.Builder().build());
        }
    }
}
