/*
 * Starts NetMeter_service whenever a broadcast arrives. It uses
 * NotificationHelper.startForegroundServiceFromContext on O and later and plain startService
 * before O, and does not check the broadcast's action.
 */
package com.lorvenex.netmeter;

import app.popup.NotificationHelper;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

public class autoStart extends BroadcastReceiver {

    @Override
    public final void onReceive(Context context, Intent broadcast) {
        Intent intent = new Intent(context, NetMeter_service.class);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationHelper.startForegroundServiceFromContext(context, intent);
        } else {
            context.startService(intent);
        }
    }
}
