/*
 * Runs the meter as a service that shows a draggable floating view above other apps and, on O and
 * later, stays in the foreground with an ongoing notification. onCreate reads the saved settings,
 * adds the overlay at the stored x and y when overlay permission is granted, and builds the
 * notifications. It then posts updateThread, an IndexedRunnable holding this service, to the
 * handler. The keepRunning flag is shared with that loop; onDestroy and onTaskRemoved change it.
 * The touch listener moves the overlay and saves its position to the AHP_NETMETER_SETTING
 * preferences.
 */
package com.lorvenex.netmeter;

import app.popup.Dimensions;
import app.popup.NotificationHelper;
import app.popup.SpeedPopupView;
import app.task.IndexedRunnable;
import app.text.NumberText;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.PixelFormat;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.TrafficStats;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.SystemClock;
import android.provider.Settings;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;

import java.util.Date;

public class NetMeter_service extends Service implements View.OnTouchListener {
    public Notification.Builder builder;
    public SpeedPopupView overlayView;
    public Notification.Builder ongoingBuilder;
    /**
     * Created in the constructor, so it is bound to the looper of the thread that builds the
     * service.
     */
    public final Handler handler;
    public SharedPreferences preferences;
    public SharedPreferences.Editor preferencesEditor;
    public IndexedRunnable updateThread;
    /**
     * Snapshot taken at construction of the device's total transmitted bytes, in width, and
     * received bytes, in height.
     */
    public final Dimensions trafficStats;
    public PendingIntent pendingIntent;
    /**
     * Id passed to startForeground for the ongoing notification on O and later.
     */
    public final int notification_id;
    public NetworkInfo activeNetworkInfo;
    public ConnectivityManager connectivityManager;
    public WindowManager windowManager;
    public NotificationManager notificationManager;
    public WindowManager.LayoutParams layoutParams;
    /**
     * Cleared in onCreate when overlay permission is missing. It then guards both addView and
     * removeView, so the view is removed only if it was added.
     */
    public boolean canDrawOverlay;
    public boolean isTouching;
    public boolean isMoved;
    /**
     * Overlay position and raw touch point captured on ACTION_DOWN. Each later event places the
     * overlay at this start position plus the finger's offset.
     */
    public int startX;
    public int startY;
    public float moveX;
    public float moveY;
    public float rawX;
    public float rawY;
    public float touchStartRawX;
    public float touchStartRawY;
    public float lastRawX;
    public float lastRawY;
    /**
     * Starts true; onDestroy clears it, and onTaskRemoved sets it from the popupStyle preference.
     */
    public boolean keepRunning;

    public NetMeter_service() {
        handler = new Handler();
        trafficStats = new Dimensions(0);
        trafficStats.width = TrafficStats.getTotalTxBytes();
        trafficStats.height = TrafficStats.getTotalRxBytes();
        notification_id = 1230093;
        isTouching = false;
        isMoved = false;
        moveX = 0f;
        moveY = 0f;
        keepRunning = true;
        canDrawOverlay = true;
        startX = 0;
        startY = 0;
        touchStartRawX = 0f;
        touchStartRawY = 0f;
    }

    /**
     * Formats a millisecond time as day/month/year in the default time zone. Day and month below
     * 10 get the 0 prefix and larger values an empty one, so a day of 5 becomes 05 while 12 stays
     * 12. Date.getMonth is zero-based and getYear counts from 1900, hence the +1 and +1900.
     */
    public static String formatDate(NetMeter_service service, long time) {
        Date date = new Date();
        String text = "";
        date.setTime(time);
        int day = date.getDate();
        text = day < 10 ? NumberText.prefixed(day, "0") : NumberText.prefixed(day, text);
        int month = date.getMonth() + 1;
        if (month < 10) {
            text = text + "/" + NumberText.prefixed(month, "0");
        } else {
            text = text + "/" + NumberText.prefixed(month, "");
        }
        return text + "/" + NumberText.prefixed(date.getYear() + 1900, "");
    }

    /**
     * Refreshes activeNetworkInfo as a side effect and returns false when there is no active
     * network or it is not connected. It needs connectivityManager, which onCreate sets.
     */
    public final boolean isNetworkConnected() {
        activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        return activeNetworkInfo != null && activeNetworkInfo.isConnected();
    }

    @Override
    public final void onCreate() {
        super.onCreate();

        // Holds the overlay position x and y and the popupStyle setting.
        preferences = getSharedPreferences("AHP_NETMETER_SETTING", MODE_PRIVATE);
        preferencesEditor = preferences.edit();

        connectivityManager = ((ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE));
        overlayView = new SpeedPopupView(this);
        overlayView.set_style(1);
        windowManager = ((WindowManager) getSystemService(WINDOW_SERVICE));
        // TYPE_APPLICATION_OVERLAY is required from O; older releases take TYPE_PHONE.
        int type = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O
                ? WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY
                : WindowManager.LayoutParams.TYPE_PHONE;
        // Not focusable and not touch modal, so keys and touches outside the overlay reach the
        // apps below.
        layoutParams = new WindowManager.LayoutParams(
                overlayView.get_width(),
                overlayView.get_height(),
                type,
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                        | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL,
                PixelFormat.TRANSLUCENT
        );
        // With LEFT|TOP gravity, x and y are pixel offsets from the top-left corner, which is what
        // onTouch changes and saves.
        layoutParams.gravity = Gravity.LEFT | Gravity.TOP;
        // Restores the last saved position, defaulting to the top-left corner.
        layoutParams.x = preferences.getInt("x", 0);
        layoutParams.y = preferences.getInt("y", 0);
        // Without overlay permission the service still runs and keeps its notifications, but never
        // adds the view.
        if (!Settings.canDrawOverlays(this)) {
            canDrawOverlay = false;
        }
        if (canDrawOverlay) {
            windowManager.addView(overlayView, layoutParams);
        }

        Intent intent = new Intent(getApplicationContext(), Main.class);
        notificationManager = ((NotificationManager) getApplicationContext().getSystemService(NOTIFICATION_SERVICE));

        // On O and later a channel without lights or vibration is registered and the service goes
        // foreground at once, as a service started through startForegroundService must.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel notificationChannel = NotificationHelper.createNotificationChannel();
            NotificationHelper.disableLights(notificationChannel);
            NotificationHelper.disableVibration(notificationChannel);
            notificationManager.createNotificationChannel(notificationChannel);

            builder = NotificationHelper.createNotificationBuilder(getApplicationContext());
            ongoingBuilder = NotificationHelper.createNotificationBuilder(getApplicationContext());
            PendingIntent contentIntent;

            // S and later require an explicit mutability flag, so FLAG_IMMUTABLE is used there;
            // earlier releases update the extras of the existing PendingIntent.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                contentIntent = PendingIntent.getActivity(getApplicationContext(), 0, intent, PendingIntent.FLAG_IMMUTABLE);
            } else {
                contentIntent = PendingIntent.getActivity(getApplicationContext(), 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
            }

            Notification notification = ongoingBuilder
                    .setOngoing(true)
                    .setSmallIcon(R.drawable.ic_notification)
                    .setCategory(Notification.CATEGORY_SERVICE)
                    .setContentIntent(contentIntent)
                    .build();

            startForeground(notification_id, notification);
        } else {
            builder = new Notification.Builder(getApplicationContext());

            ongoingBuilder = new Notification.Builder(getApplicationContext());

            ongoingBuilder
                    .setSound(null);
        }

        // The O notification was already built above, so these settings affect only later builds
        // from ongoingBuilder.
        ongoingBuilder
                .setContentText("")
                .setSmallIcon(R.drawable.ic_notification)
                .setContentTitle("Net Meter");

        // Same context, request code and intent as contentIntent, so the system returns a matching
        // PendingIntent.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            pendingIntent = PendingIntent.getActivity(getApplicationContext(), 0, intent, PendingIntent.FLAG_IMMUTABLE);
        } else {
            pendingIntent = PendingIntent.getActivity(getApplicationContext(), 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        }
        ongoingBuilder
                .setContentIntent(pendingIntent);

        ongoingBuilder
                .setOngoing(true);

        updateThread = new IndexedRunnable(13, this);


        // The first run is posted rather than called inline, so it executes after onCreate
        // returns.
        handler.post(updateThread);
        overlayView.setOnTouchListener(this);
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        // The overlay is removed if it was added, also when onTaskRemoved has already cleared
        // keepRunning; clearing keepRunning stops the update loop.
        if (canDrawOverlay) {
            windowManager.removeView(overlayView);
        }
        keepRunning = false;
        // Also removes the foreground notification.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            stopForeground(true);
        }
    }

    @Override
    public final void onTaskRemoved(Intent intent) {
        // Schedules a restart of this service 100 ms after its task is removed; ELAPSED_REALTIME
        // matches the elapsedRealtime() base.
        Intent restartIntent = new Intent(getApplicationContext(), getClass());
        // Restricts the restart intent to this package.
        restartIntent.setPackage(getPackageName());
        PendingIntent pendingIntent;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            pendingIntent = PendingIntent.getService(getApplicationContext(), 1, restartIntent, PendingIntent.FLAG_IMMUTABLE);
        } else {
            pendingIntent = PendingIntent.getService(getApplicationContext(), 1, restartIntent, PendingIntent.FLAG_IMMUTABLE);
        }
        ((AlarmManager) getApplicationContext().getSystemService(ALARM_SERVICE)).set(AlarmManager.ELAPSED_REALTIME, SystemClock.elapsedRealtime() + 100, pendingIntent);

        // popupStyle 20 clears keepRunning, which stops the update loop.
        int popupStyle = preferences.getInt("popupStyle", 0);
        if (popupStyle == 20) {
            keepRunning = false;
        } else {
            keepRunning = true;
        }
    }

    /**
     * Started-only service: binding is not offered, so null is returned.
     */
    public final IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public final int onStartCommand(Intent intent, int flags, int startId) {
        // START_STICKY asks the system to recreate the service after it is killed, and onCreate
        // then runs again. The incoming intent is not read.
        return START_STICKY;
    }

    // Drags the overlay; the position is saved on press and release.
    @Override
    public final boolean onTouch(View v, MotionEvent event) {
        // Actions other than down, up and move are consumed without moving.
        int action = event.getAction();
        if (action != MotionEvent.ACTION_DOWN) {
            if (action == MotionEvent.ACTION_UP) {
                preferencesEditor.putInt("x", layoutParams.x);
                preferencesEditor.putInt("y", layoutParams.y);
                // commit writes synchronously, once on press and once on release. Positions during
                // a move are not saved until the finger lifts.
                preferencesEditor.commit();
            } else if (action != MotionEvent.ACTION_MOVE) {
                return true;
            }
        } else {
            // Records the starting position and raw touch point, and saves the current position.
            startX = layoutParams.x;
            startY = layoutParams.y;
            touchStartRawX = event.getRawX();
            touchStartRawY = event.getRawY();
            preferencesEditor.putInt("x", layoutParams.x);
            preferencesEditor.putInt("y", layoutParams.y);
            preferencesEditor.commit();
        }
        // Offset from the press point, which is 0 on ACTION_DOWN, so the view stays put. For
        // example, pressing at raw x 100 and moving to 130 with a start x of 50 gives x 80; the
        // int cast drops any fraction.
        float offsetX = event.getRawX() - touchStartRawX;
        float offsetY = event.getRawY() - touchStartRawY;
        layoutParams.x = startX + (int) offsetX;
        layoutParams.y = startY + (int) offsetY;
        windowManager.updateViewLayout(overlayView, layoutParams);
        return true;
    }

}
