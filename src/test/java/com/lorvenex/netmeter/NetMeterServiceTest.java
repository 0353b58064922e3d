/*
 * Drives NetMeter_service's once-a-second update under Robolectric with made-up traffic. setUp
 * fixes the device-wide receive and transmit totals in ShadowTrafficStats. tick() raises them by a
 * number of KB and advances the main looper one second, so the service's next update sees exactly
 * that difference. The tests follow the numbers into the overlay text, the ongoing notification,
 * the mobile usage counter and its one-time limit notification. They also cover the saved drag
 * position, restarts after boot or task removal, window sizes per style and font, the chart's
 * history and date formatting.
 */
package com.lorvenex.netmeter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.WindowManager;

import app.popup.SpeedPopupView;
import app.popup.TrafficGraph;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowTrafficStats;
import org.robolectric.shadows.ShadowWindowManagerImpl;

@RunWith(RobolectricTestRunner.class)
public class NetMeterServiceTest {
    private static final int KB = 1024;
    private final Application context = RuntimeEnvironment.getApplication();
    private final NotificationManager notifications = context.getSystemService(NotificationManager.class);
    /**
     * Running totals. Each tick adds to them, so the service always sees a growing counter, the
     * way the real device totals behave.
     */
    private int rx = 1000 * KB;
    private int tx = 1000 * KB;

    @Before
    public void setUp() {
        ShadowSettings.setCanDrawOverlays(true);
        ShadowTrafficStats.setTotalRxBytes(rx);
        ShadowTrafficStats.setTotalTxBytes(tx);
    }

    private NetMeter_service startService() {
        // Delivers onCreate and one onStartCommand (flags 0, start id 1) and returns the live
        // instance, whose public fields the tests then read.
        return Robolectric.buildService(NetMeter_service.class).create().startCommand(0, 1).get();
    }

    /** Moves the traffic on and runs the loop's next tick. */
    private void tick(int downKB, int upKB) {
        ShadowTrafficStats.setTotalRxBytes(rx += downKB * KB);
        ShadowTrafficStats.setTotalTxBytes(tx += upKB * KB);
        // Runs every task due within the next second, which should be exactly one update of the
        // loop.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    private void setNetwork(int type) {
        shadowOf(context.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(
                ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, type, 0, true, NetworkInfo.State.CONNECTED));
    }

    private static String text(Notification notification) {
        return String.valueOf(notification.extras.getCharSequence(Notification.EXTRA_TEXT));
    }

    @Test
    public void speedsReachTheOverlayAndTheOngoingNotification() {
        NetMeter_service service = startService();
        // 2048 KB received in one second is shown as 2048, so the texts are plain KB per second.
        tick(2048, 512);
        SpeedPopupView overlay = service.overlayView;
        assertEquals("2048", overlay.downloadText);
        assertEquals("512", overlay.uploadText);
        WindowManager.LayoutParams params = (WindowManager.LayoutParams) overlay.getLayoutParams();
        // The overlay's window size follows the view's own reported width and height.
        assertEquals(overlay.get_width(), params.width);
        assertEquals(overlay.get_height(), params.height);
        String ongoing = text(shadowOf(notifications).getNotification(service.notification_id));
        assertTrue(ongoing, ongoing.contains("2048") && ongoing.contains("512"));
        // The baseline moves on: a quiet second shows 0.
        tick(0, 0);
        assertEquals("0", overlay.downloadText);
    }

    @Test
    public void dataLimitNotifiesOnceOnMobileAndNeverOnWifi() {
        // A limit of 1 MB, that is 1024 KB, since usage is stored in KB.
        context.getSharedPreferences("AHP_NETMETER_SETTING", Context.MODE_PRIVATE).edit().putInt("restrictMB", 1).commit();
        setNetwork(ConnectivityManager.TYPE_WIFI);
        NetMeter_service service = startService();
        int limitId = service.notification_id + 1;
        tick(2048, 0);
        // Traffic on Wi-Fi is not added to the mobile usage counter.
        assertEquals(0, service.preferences.getInt("mobileData", 0));
        assertNull(shadowOf(notifications).getNotification(limitId));

        setNetwork(ConnectivityManager.TYPE_MOBILE);
        // 1000 + 23 = 1023 KB on mobile, counting both directions, is still below 1024, so no
        // limit notification yet.
        tick(1000, 23);
        assertNull(shadowOf(notifications).getNotification(limitId));
        // One more KB brings usage to 1024 and posts the limit notification under the next id,
        // with the current day's formatted date in its text.
        tick(1, 0);
        assertEquals(1024, service.preferences.getInt("mobileData", -1));
        Notification limit = shadowOf(notifications).getNotification(limitId);
        assertTrue(text(limit).contains(NetMeter_service.formatDate(service, System.currentTimeMillis())));
        assertTrue(service.preferences.getBoolean("isNotifiedDataRestriction", false));
        // The already-notified flag stays set, so traffic after the user dismisses the
        // notification does not post it again.
        notifications.cancel(limitId);
        tick(100, 0);
        assertNull(shadowOf(notifications).getNotification(limitId));
    }

    @Test
    public void dragSavesThePositionThatTheNextStartRestores() {
        NetMeter_service service = startService();
        // Dragging from (300, 300) to (340, 320) moves the window by the finger's offset, +40 in x
        // and +20 in y.
        service.onTouch(service.overlayView, MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 300, 300, 0));
        service.onTouch(service.overlayView, MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, 340, 320, 0));
        assertEquals(40, ((WindowManager.LayoutParams) service.overlayView.getLayoutParams()).x);
        // Lifting the finger stores the position, and each freshly started service reads it back
        // into its layout params.
        service.onTouch(service.overlayView, MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 340, 320, 0));
        assertEquals(40, startService().layoutParams.x);
        assertEquals(20, startService().layoutParams.y);
    }

    @Test
    public void bootStartsTheServiceAndRemovingTheTaskSetsTheRestartAlarm() {
        // The boot broadcast reaches the app's receiver, which starts the service.
        context.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(NetMeter_service.class.getName(), shadowOf(context).getNextStartedService().getComponent().getClassName());

        NetMeter_service service = startService();
        service.preferencesEditor.putInt("popupStyle", 20).commit();
        service.onTaskRemoved(new Intent());
        ShadowAlarmManager.ScheduledAlarm alarm = shadowOf(context.getSystemService(AlarmManager.class)).getNextScheduledAlarm();
        assertEquals(AlarmManager.ELAPSED_REALTIME, alarm.type);
        // Removing the task schedules a restart of the service on the elapsed-realtime clock, at
        // most 100 ms ahead.
        assertTrue(alarm.triggerAtTime <= SystemClock.elapsedRealtime() + 100);
        assertEquals(NetMeter_service.class.getName(), shadowOf(alarm.operation).getSavedIntent().getComponent().getClassName());
        // Style 20 stops the updates; destroying the service still takes its overlay away.
        service.onDestroy();
        // Once destroyed, the service's overlay view is no longer among the window manager's
        // views.
        assertFalse(((ShadowWindowManagerImpl) Shadow.extract(service.windowManager)).getViews().contains(service.overlayView));
    }

    @Test
    public void stylesAndFontSizesSizeTheWindow() {
        NetMeter_service service = startService();
        SpeedPopupView overlay = service.overlayView;
        // Taking the density from the view makes the expected sizes follow whatever screen
        // Robolectric reports.
        float density = overlay.density;
        int[] widths = {50, 65, 80};
        int[] textSizes = {11, 13, 15};
        for (int fontSize = 0; fontSize < 3; fontSize++) {
            service.preferencesEditor.putInt("popupStyle", 1).putInt("fontSize", fontSize).commit();
            tick(1, 1);
            // For style 1 the window is the scaled column width plus 10, and twice the scaled text
            // size plus 10. At density 1 with font 0, that is 50 + 10 = 60 by 2 * 11 + 10 = 32.
            assertEquals((int) (widths[fontSize] * density) + 10, service.layoutParams.width);
            assertEquals(2 * (int) (textSizes[fontSize] * density) + 10, service.layoutParams.height);
        }
        // The text style fits its label, which widens with the numbers.
        service.preferencesEditor.putInt("popupStyle", 0).commit();
        tick(1, 1);
        int narrow = service.layoutParams.width;
        // Numbers of 100000 KB per second make the label longer, and the window widens to fit it.
        tick(100000, 100000);
        assertTrue(service.layoutParams.width > narrow);
        // A chart keeps the last 21 values of each series.
        service.preferencesEditor.putInt("popupStyle", 2).commit();
        for (int i = 0; i < 30; i++) {
            // Tick i sends i KB down, so the series ends with 9 to 29. Only the newest 21 are
            // kept, and the last one is 29.
            tick(i, 0);
        }
        assertEquals(21, overlay.graph.downloadValues.size());
        assertEquals(29f, (Float) overlay.graph.downloadValues.get(20), 0.01f);
    }

    @Test
    public void chartSeriesShareOneMaximumOfAtLeastOne() {
        TrafficGraph graph = new TrafficGraph();
        graph.downloadValues = new ArrayList<>(List.of(0.4f));
        graph.uploadValues = new ArrayList<>(List.of(0.2f));
        // Both series stay below 1, so the shared maximum is raised to 1.
        assertEquals(1f, graph.maxValue(), 0f);
        graph.uploadValues.add(30f);
        // The maximum is taken over both series together, so the upload's 30 counts for the
        // download as well.
        assertEquals(30f, graph.maxValue(), 0f);
        graph.step = 5;
        graph.mode = 1;
        // A 50 by 20 bitmap is enough to draw on. After the chart is drawn in mode 1 with step 5,
        // both x positions are back at 0.
        graph.drawChart(new android.graphics.Paint(), new Canvas(Bitmap.createBitmap(50, 20, Bitmap.Config.ARGB_8888)));
        assertEquals(0, graph.downloadX);
        assertEquals(0, graph.uploadX);
    }

    @Test
    public void formatDatePadsDayAndMonth() {
        // Date's old constructor counts years from 1900 and months from zero, so month index 2
        // prints as 03 and day 5 as 05. A null context is accepted here.
        assertEquals("05/03/2026", NetMeter_service.formatDate(null, new Date(126, 2, 5).getTime()));
        assertEquals("15/12/2026", NetMeter_service.formatDate(null, new Date(126, 11, 15).getTime()));
    }
}
