/*
 * run() picks its work by index: only 13 does anything, and every other index returns at once.
 * Index 13 reads and writes the service's fields directly: the byte baseline, the popup view, the
 * layout params, both notification builders and the preferences. It then reposts itself on the
 * service's handler, so the loop ends only when a tick finds keepRunning false.
 */
package app.task;

import android.net.ConnectivityManager;
import android.net.TrafficStats;

import app.popup.SpeedPopupView;

import com.lorvenex.netmeter.NetMeter_service;
import com.lorvenex.netmeter.R;

/**
 * A Runnable picked by index. 13 is NetMeter_service's update loop: once a second, while the
 * service keeps running, it measures the traffic since the last tick and shows it.
 */
public final class IndexedRunnable implements Runnable {
    public final int index;
    public final Object target;

    public IndexedRunnable(int index, Object target) {
        this.index = index;
        this.target = target;
    }

    @Override
    public void run() {
        // Any index other than 13 matches no case and does nothing.
        switch (index) {
            case 13:
                updateSpeed((NetMeter_service) target);
                break;
        }
    }

    private void updateSpeed(NetMeter_service service) {
        // Returning without reposting ends the loop; restarting it needs a fresh post.
        if (!service.keepRunning) {
            return;
        }
        // The baseline holds received bytes as height and sent bytes as width.
        float rx = TrafficStats.getTotalRxBytes();
        float tx = TrafficStats.getTotalTxBytes();
        // Byte deltas become kilobytes per tick: 2,048,000 bytes received since the last tick
        // gives 2000 KB/s down.
        float download = (rx - service.trafficStats.height) / 1024f;
        float upload = (tx - service.trafficStats.width) / 1024f;
        // The baseline moves to the current totals, so the next tick counts only new traffic.
        service.trafficStats.height = rx;
        service.trafficStats.width = tx;

        SpeedPopupView view = service.overlayView;
        view.downloadSpeed = download;
        view.uploadSpeed = upload;
        // The view reloads its settings and relays itself out before its size is read, so the
        // window takes the new size.
        view.loadPreferences();
        view.updateLayout();
        service.layoutParams.width = view.get_width();
        service.layoutParams.height = view.get_height();
        // Without overlay permission the window is left alone, but the ongoing notification below
        // is still updated.
        if (service.canDrawOverlay) {
            service.windowManager.updateViewLayout(view, service.layoutParams);
        }
        service.ongoingBuilder.setContentText("Down " + view.downloadText + " KB/s, up " + view.uploadText + " KB/s");
        // The same id on every tick replaces the ongoing notification instead of adding new ones.
        service.notificationManager.notify(service.notification_id, service.ongoingBuilder.build());

        // Only a mobile connection adds to the stored usage; Wi-Fi traffic is shown but not
        // counted.
        if (service.isNetworkConnected() && service.activeNetworkInfo.getType() == ConnectivityManager.TYPE_MOBILE) {
            // mobileData counts kilobytes; restrictMB is the limit in megabytes.
            int mobileData = service.preferences.getInt("mobileData", 0) + Math.round(download + upload);
            // Rounding is per tick: 0.4 KB down plus 0.4 KB up adds 1, while 0.2 plus 0.2 adds 0.
            service.preferencesEditor.putInt("mobileData", mobileData).commit();
            int restrictMB = service.preferences.getInt("restrictMB", 0);
            // With restrictMB 500 the alert fires once mobileData reaches 512000 KB, and a limit
            // of 0 never fires. The stored flag keeps it to one alert until something clears the
            // flag.
            if (restrictMB > 0 && mobileData >= restrictMB * 1024
                    && !service.preferences.getBoolean("isNotifiedDataRestriction", false)) {
                service.builder
                        .setSmallIcon(R.drawable.ic_notification)
                        .setContentTitle("Mobile data limit reached")
                        .setContentText(restrictMB + " MB of mobile data used on "
                                + NetMeter_service.formatDate(service, System.currentTimeMillis()))
                        .setContentIntent(service.pendingIntent);
                // Posted under the ongoing id plus one, so the alert does not replace the speed
                // notification.
                service.notificationManager.notify(service.notification_id + 1, service.builder.build());
                service.preferencesEditor.putBoolean("isNotifiedDataRestriction", true).commit();
            }
        }
        // Posting after the work keeps about one second between ticks, plus the time the work
        // itself takes.
        service.handler.postDelayed(this, 1000);
    }
}
