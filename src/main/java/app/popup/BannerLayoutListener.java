/*
 * On the first global layout pass, sets up and loads a collapsible banner in the given
 * BannerAdView, sized from the current screen in density-independent pixels. The controller's
 * laidOut flag makes this one-shot.
 */
package app.popup;

import D4.AdController;

import i2.BannerAdView;

import h2.AdSize;

import h2.AdRequestSpec;

import C1.AdRequestBuilder;

import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.ViewTreeObserver;

import java.util.UUID;

public final class BannerLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    public final AdController controller;
    public final BannerAdView adView;

    public BannerLayoutListener(AdController adController, BannerAdView bannerAdView) {
        this.controller = adController;
        this.adView = bannerAdView;
    }

    @Override
    public void onGlobalLayout() {
		AdSize adResult;
		DisplayMetrics displayMetrics;

        AdController adController = this.controller;
        // Global layout fires on every layout pass, and without the flag each pass would start
        // another ad load.
        if (!adController.laidOut) {
            adController.laidOut = true;
            this.adView.setAdUnitId("YOUR_BANNER_AD_UNIT_ID");
            Display display = adController.activity.getWindowManager().getDefaultDisplay();
            DisplayMetrics windowMetrics = new DisplayMetrics();
            display.getMetrics(windowMetrics);
            // Width in dp, truncated by the int cast; for example, 1080 px at density 2.625 gives
            // 411.
            int displayWidth = (int) (windowMetrics.widthPixels / windowMetrics.density);
            Context context = adController.context;
            Resources resources = (context.getApplicationContext() != null ? context.getApplicationContext() : context).getResources();
            int displayHeight;
            if(resources != null && (displayMetrics = resources.getDisplayMetrics()) != null && resources.getConfiguration() != null) {
                displayHeight = Math.round(displayMetrics.heightPixels / displayMetrics.density);
            } else {
                // -1 marks that the screen height could not be read from resources, and it selects
                // the fallback size below.
                displayHeight = -1;
            }
    	    if(displayHeight == -1) {
    		    adResult = AdSize.FALLBACK;
    	    } else {
        	    // Example with width 411 dp and height 843 dp: this cap is min(90, round(126.45))
        	    // = 90. The width rule gives round(411 / 320 * 50) = 64, so the banner is 411 x
        	    // 64. A 300 dp tall screen caps at 45, which the floor lifts to 50.
        	    int adHeight = Math.min(90, Math.round(displayHeight * 0.15f));
        	    // Banner height follows the screen width, capped at 15% of the screen height and at least 50
        	    int bannerHeight = Math.max(Math.min(displayWidth > 655 ? Math.round(displayWidth / 728.0f * 90.0f)
        	            : displayWidth > 632 ? 81
        	            : displayWidth > 526 ? Math.round(displayWidth / 468.0f * 60.0f)
        	            : displayWidth > 432 ? 68 : Math.round(displayWidth / 320.0f * 50.0f), adHeight),
        	            50);
    		    adResult = new AdSize(displayWidth, bannerHeight);
    	    }
            // Set on the fallback size as well.
            adResult.collapsible = true;
            this.adView.setAdSize(adResult);
            Bundle bundle = new Bundle();
            bundle.putString("collapsible", "bottom");
            // A new random id for each load, sent in the request extras with the collapsible
            // position.
            bundle.putString("collapsible_request_id", UUID.randomUUID().toString());
            AdRequestBuilder adRequestBuilder = new AdRequestBuilder(29);
            adRequestBuilder.addExtras(bundle);
            AdRequestSpec adRequest = new AdRequestSpec(adRequestBuilder);
            this.adView.loadAd(adRequest);
        }
    }
}
