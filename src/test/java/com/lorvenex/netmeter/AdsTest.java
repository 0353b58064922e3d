/*
 * Checks how Main sets up its banner and interstitial ads under Robolectric, by reading the fields
 * that the AdView and InterstitialAd objects record: load count, unit id, request extras and size.
 * open() grants overlay permission, builds the activity and drains the main looper. banner() takes
 * the first child of the ad container. The interstitial test then drives the popup switch and
 * feeds a load callback by hand to see when the controller holds an ad.
 */
package com.lorvenex.netmeter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.ViewGroup;

import app.popup.AdLoadCallback;

import h2.AdError;
import h2.AdView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowSettings;

import t2.InterstitialAd;

@RunWith(RobolectricTestRunner.class)
public class AdsTest {
    private static Main open() {
        ShadowSettings.setCanDrawOverlays(true);
        Main main = Robolectric.buildActivity(Main.class).setup().get();
        // Runs whatever Main posted to the main looper during setup, so anything queued there has
        // happened before a test reads the ad objects.
        shadowOf(Looper.getMainLooper()).idle();
        return main;
    }

    private static AdView banner(Main main) {
        return (AdView) ((ViewGroup) main.findViewById(R.id.ad_container)).getChildAt(0);
    }

    @Test
    public void bannerLoadsOnceWithTheCollapsibleExtras() {
        Main main = open();
        AdView banner = banner(main);
        assertEquals(1, banner.loadCount);
        assertEquals("YOUR_BANNER_AD_UNIT_ID", banner.adUnitId);
        assertEquals("bottom", banner.request.extras.getString("collapsible"));
        assertNotNull(banner.request.extras.getString("collapsible_request_id"));
        // Robolectric's default screen is 320 x 470 dp: 320 / 320 * 50 gives 50.
        assertEquals(320, banner.adSize.width);
        assertEquals(50, banner.adSize.height);
        assertTrue(banner.adSize.collapsible);
        // A later global layout pass must not start another banner load, so the count is checked
        // again after forcing one.
        main.getWindow().getDecorView().getViewTreeObserver().dispatchOnGlobalLayout();
        assertEquals(1, banner.loadCount);
    }

    @Test
    @Config(qualifiers = "w700dp-h400dp")
    public void bannerHeightFollowsTheWidthCappedAtFifteenPercentOfTheHeight() {
        AdView banner = banner(open());
        assertEquals(700, banner.adSize.width);
        // The width-based height would be 700 / 320 * 50 = 109.375, but the cap of 15% of the 400
        // dp height is 60, and the smaller value wins.
        assertEquals(60, banner.adSize.height);
    }

    @Test
    public void interstitialShowsOnceWhenThePopupIsSwitchedOnAndTheNextOneLoads() {
        Main main = open();
        InterstitialAd first = main.adController.ad;
        assertNotNull(first);
        main.popupSwitch.setChecked(false);
        // Turning the switch back on shows the held interstitial and clears the controller's field
        // at once. A new instance appears only after the looper runs the next load.
        main.popupSwitch.setChecked(true);
        assertNull(main.adController.ad);
        shadowOf(Looper.getMainLooper()).idle();
        assertNotNull(main.adController.ad);
        assertNotSame(first, main.adController.ad);

        // A failure delivered through a fresh callback bound to the same controller leaves no ad
        // held.
        new AdLoadCallback(main.adController).onAdFailedToLoad(new AdError(3, "No fill"));
        assertNull(main.adController.ad);
    }
}
