/*
 * The service is built from the very intent Main queued, so it runs with whatever Main put in it.
 * The traffic grows in repeating steps, so every style has varied numbers to draw. save() measures
 * a view that was never laid out to its LayoutParams size before it draws the view into a bitmap.
 */
package com.lorvenex.netmeter;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import java.io.FileOutputStream;
import java.io.IOException;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowTrafficStats;

/**
 * The README's start example: opens Main with overlay permission, starts NetMeter_service as Main
 * asks for it, lets the traffic move for a second in each popup style, and saves the screens as
 * PNGs under target/. Run it with: mvn -B test -Dtest=Start
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {
    @Test
    public void start() throws IOException {
        ShadowSettings.setCanDrawOverlays(true);
        Main main = Robolectric.buildActivity(Main.class).setup().get();
        save(main.getWindow().getDecorView(), "target/main.png");

        // The popup switch is on under permission, so Main has already queued this start.
        Intent started = shadowOf(main).getNextStartedService();
        NetMeter_service service = Robolectric.buildService(NetMeter_service.class, started).create().startCommand(0, 1).get();
        int rx = 0;
        int tx = 0;
        for (int style = 0; style < 3; style++) {
            // The style goes through Main's editor, and the following twenty ticks draw with it.
            main.preferencesEditor.putInt("popupStyle", style).commit();
            for (int second = 1; second <= 20; second++) {
                // At second 1 this adds (1 % 7 + 1) * 150 = 300 KB down and (1 % 4 + 1) * 40 = 80
                // KB up. The pattern repeats every 7 and 4 seconds, and the totals stay well
                // inside an int.
                rx += (second % 7 + 1) * 150 * 1024;
                tx += (second % 4 + 1) * 40 * 1024;
                ShadowTrafficStats.setTotalRxBytes(rx);
                ShadowTrafficStats.setTotalTxBytes(tx);
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            }
            save(service.overlayView, "target/overlay-style" + style + ".png");
        }
    }

    private static void save(View view, String path) throws IOException {
        // A width of 0 means the view was never laid out, as with the overlay added to the window
        // manager. It is measured exactly at its window size instead.
        if (view.getWidth() == 0) {
            view.measure(View.MeasureSpec.makeMeasureSpec(view.getLayoutParams().width, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(view.getLayoutParams().height, View.MeasureSpec.EXACTLY));
        }
        view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
        // Layout first, because a bitmap cannot be created with a width or height of 0.
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream(path)) {
            // PNG is lossless, so the quality argument is ignored.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Saved " + path);
    }
}
