/*
 * Checks the ads in the launched app. The interstitial shows on every third song tap and reloads
 * after it is dismissed; an ad that fails to show is replaced by a fresh one; the Configs switches
 * turn each ad kind off; and ShowInterstitialWithInterval's SharedPreferences counter counts three
 * calls and then resets. The banner must span the screen width and appear only when enabled.
 */
package com.velnobex.ayoub.AdmobAds;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;

import android.content.Context;
import android.content.SharedPreferences;
import android.widget.FrameLayout;

import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.velnobex.ayoub.Activities.MainActivity;
import com.velnobex.ayoub.AppHost;
import com.velnobex.ayoub.Configs;
import com.velnobex.ayoub.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class AdsTest extends AppHost {

    /**
     * A new launch, so Configs switches set beforehand take effect.
     */
    private void relaunch() {
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        show();
    }

    @Test
    public void everyThirdSongTapShowsTheInterstitialAndClosingItLoadsTheNext() {
        assertNotNull(AwoInterstitialAds.interstitialAd);
        row(0).performClick();
        row(1).performClick();
        // No ad after two taps.
        assertNull(ShadowDialog.getLatestDialog());
        row(2).performClick();
        assertEquals("Now Ad Showing!", ShadowToast.getTextOfLatestToast());
        // While an ad is showing, the static ad is cleared.
        assertNull(AwoInterstitialAds.interstitialAd);
        // Dismissing the ad's dialog loads the next one within the following frames.
        ShadowDialog.getLatestDialog().dismiss();
        frames(2);
        assertNotNull(AwoInterstitialAds.interstitialAd);
    }

    @Test
    public void anAdThatFailsToShowGivesWayToAFreshOne() {
        InterstitialAd failed = AwoInterstitialAds.interstitialAd;
        // With the activity finishing, the first show call fails and shows nothing; the second
        // call finds a newly loaded ad that differs from the failed one.
        activity.finish();
        AwoInterstitialAds.ShowInterstitialAds(activity);
        assertNull(ShadowDialog.getLatestDialog());
        AwoInterstitialAds.ShowInterstitialAds(activity);
        assertNotNull(AwoInterstitialAds.interstitialAd);
        assertNotSame(failed, AwoInterstitialAds.interstitialAd);
    }

    @Test
    public void withInterstitialsOffNothingLoadsOrShows() {
        Configs.SHOW_INTERSTITIAL = false;
        // Cleared after launch, because setup had already loaded one.
        AwoInterstitialAds.interstitialAd = null;
        relaunch();
        for (int i = 0; i < 3; i++) {
            row(i).performClick();
        }
        assertNull(AwoInterstitialAds.interstitialAd);
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void bannerFillsTheFrameWidthOnlyWhenOn() {
        FrameLayout frame = activity.findViewById(R.id.frameLayout);
        AdView banner = (AdView) frame.getChildAt(0);
        assertEquals(Configs.BANNER_ID, banner.getAdUnitId());
        // The adaptive width is widthPixels / density in dp; for example, 1080 px at density 3
        // gives 360 dp, which is 1080 px again.
        assertEquals(activity.getResources().getDisplayMetrics().widthPixels, banner.getWidth());
        Configs.SHOW_BANNER = false;
        relaunch();
        assertEquals(0, ((FrameLayout) activity.findViewById(R.id.frameLayout)).getChildCount());
    }

    @Test
    public void intervalCountsThreeCallsThenResetsAndShowsOrLoads() {
        // This file name must match the one AwoInterstitialAds writes to.
        SharedPreferences prefs = activity.getSharedPreferences(activity.getPackageName() + "_sharedAdmob.xml", Context.MODE_PRIVATE);
        for (int round = 0; round < 2; round++) {
            for (int call = 1; call <= 3; call++) {
                AwoInterstitialAds.ShowInterstitialWithInterval(activity);
                assertEquals(call, prefs.getInt(AwoInterstitialAds.KEY_INT, 0));
            }
            // The fourth call removes the counter. In round 0 a loaded ad is shown; in round 1
            // that ad was used up, so the call loads a new one instead of showing.
            AwoInterstitialAds.ShowInterstitialWithInterval(activity);
            assertFalse(prefs.contains(AwoInterstitialAds.KEY_INT));
            if (round == 0) {
                assertEquals("Now Ad Showing!", ShadowToast.getTextOfLatestToast());
                assertNull(AwoInterstitialAds.interstitialAd);
            } else {
                assertNotNull(AwoInterstitialAds.interstitialAd);
            }
        }
    }
}
