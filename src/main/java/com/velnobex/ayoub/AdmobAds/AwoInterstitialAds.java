package com.velnobex.ayoub.AdmobAds;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;
import android.widget.Toast;

import com.velnobex.ayoub.Configs;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

/**
 * Holds at most one loaded interstitial in a static field shared by every caller. Showing an ad
 * clears the field, and closing the ad starts loading the next one.
 */
public class AwoInterstitialAds {


    public static InterstitialAd interstitialAd;
    public static final String KEY_INT = "KEY_ADMOB";
    public static final String KEY_RATE = "KEY_RATE";
    public static int intervalCount;

    public static String TAG = "Ads interstitial ";

    /**
     * Does nothing unless Configs.SHOW_INTERSTITIAL is set. On success the field holds the new ad,
     * and on failure it is cleared.
     */
    public static void AdmobInterstitialRequest(final Activity activity) {

        if (Configs.SHOW_INTERSTITIAL) {

        AdRequest adRequest = new AdRequest.Builder().build();
        InterstitialAd.load(activity, Configs.INTERSTITIAL_ID, adRequest,
                new InterstitialAdLoadCallback() {
                    @Override
                    public void onAdLoaded(InterstitialAd loadedAd) {
                        // Stored before the callbacks are attached so that ShowInterstitialAds can
                        // find it right away.
                        interstitialAd = loadedAd;

                        Log.i(TAG, "onAdLoaded");
                        super.onAdLoaded(interstitialAd);
                        interstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                            @Override
                            public void onAdDismissedFullScreenContent() {
                                // Called when fullscreen content is dismissed; load the next ad.
                                AdmobInterstitialRequest(activity);
                                Log.d(TAG, "The ad was closed.");
                            }

                            @Override
                            public void onAdFailedToShowFullScreenContent(AdError adError) {
                                // Called when fullscreen content failed to show. The ad is
                                // dropped so the next ShowInterstitialAds call loads a fresh one.
                                interstitialAd = null;
                                Log.d(TAG, "The interstitial ad failed to show.");
                                Log.d(TAG, adError.toString());
                            }

                            @Override
                            public void onAdShowedFullScreenContent() {
                                // Called when fullscreen content is shown.
                                // Make sure to set your reference to null so you don't
                                // show it a second time.
                                interstitialAd = null;
                                Toast.makeText(activity, "Now Ad Showing!", Toast.LENGTH_SHORT).show();
                                Log.d(TAG, "The ad was shown.");
                            }
                        });
                    }

                    @Override
                    public void onAdFailedToLoad(LoadAdError loadAdError) {
                        Log.i(TAG, loadAdError.getMessage());
                        // Cleared so the next ShowInterstitialAds call requests a fresh load
                        // instead of showing an earlier ad.
                        interstitialAd = null;
                    }
                });
        }
    }

    /**
     * When no ad is loaded yet, this call only starts a load and shows nothing. The ad can appear
     * on a later call.
     */
    public static void ShowInterstitialAds(Activity activity) {

        if (Configs.SHOW_INTERSTITIAL) {

            if (interstitialAd != null) {
                interstitialAd.show(activity);
            } else {
                AdmobInterstitialRequest(activity);
            }
        }
    }

    /**
     * The counter lives in its own preferences file, named after the package name plus
     * "_sharedAdmob.xml", under KEY_INT. commit() writes it synchronously.
     */
    public static void PutSharedPrefForAdmob(Activity activity, int intInterstitial) {
        SharedPreferences pref = activity.getSharedPreferences(activity.getPackageName() +
                "_sharedAdmob.xml", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = pref.edit();
        editor.putInt(KEY_INT, intInterstitial);
        editor.commit();
    }

    public static int GetSharedPrefForAdmob(Activity activity) {
        SharedPreferences pref = activity.getSharedPreferences(activity.getPackageName() +
                "_sharedAdmob.xml", Context.MODE_PRIVATE);
        // Returns 0 when nothing is stored, including right after ClearSharedPrefForAdmob.
        return pref.getInt(KEY_INT, 0);
    }

    /**
     * Removes every key in this preferences file, not only KEY_INT.
     */
    public static void ClearSharedPrefForAdmob(Activity activity) {
        SharedPreferences pref = activity.getSharedPreferences(activity.getPackageName() +
                "_sharedAdmob.xml", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = pref.edit();
        editor.clear();
        editor.commit();
    }

    /**
     * Each call below the threshold adds one to the stored counter. Starting from 0, calls one to
     * three store 1, 2 and 3. The fourth call reads 3, resets the counter to 0 and shows the ad if
     * one is loaded, or else starts a load, so an ad shows at most once every four calls.
     */
    public static void ShowInterstitialWithInterval(final Activity activity) {
        int count = GetSharedPrefForAdmob(activity);
        // The counter is reset here whether or not an ad is loaded.
        if (count >= Configs.ADS_INTERVAL) {
            ClearSharedPrefForAdmob(activity);

            if (interstitialAd != null) {
                interstitialAd.show(activity);
            } else {
                if (Configs.SHOW_INTERSTITIAL) {
                    AdmobInterstitialRequest(activity);
                }
            }
        } else {
            intervalCount = GetSharedPrefForAdmob(activity);
            PutSharedPrefForAdmob(activity, ++intervalCount);
        }
    }
}
