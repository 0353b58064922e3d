/*
 * Turns an incoming push message into a system notification; a message without a notification
 * payload is ignored. The data map chooses one tap target, which is carried as an extra on an
 * intent that opens Main. Without an image-url entry, a plain notification goes out through
 * NotificationPoster under a fixed id, or goes to the side-channel manager when the built
 * notification asks for that. With image-url, a channel with light and vibration settings is
 * registered, sound attributes are set, and the image is downloaded and shown as a big picture and
 * large icon under id 1.
 */
package com.lorvenex.netmeter;

import app.notification.AudioAttributesHelper;
import app.notification.NotificationBuilder;
import app.notification.NotificationPoster;
import app.notification.NotifyTask;
import app.notification.PictureStyle;
import app.notification.SideChannelManager;
import app.popup.NotificationHelper;
import app.push.PushChannels;
import app.push.PushMessage;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.AudioAttributes;
import android.media.AudioManager;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.BaseBundle;
import android.os.Build;

import androidx.core.graphics.drawable.IconCompat;

import com.google.android.gms.internal.ads.Yf;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class FirebaseMessagingService extends com.google.firebase.messaging.FirebaseMessagingService {
    @Override
    public final void c(PushMessage message) {
        // Throws NullPointerException if the data map is null, before anything else runs.
        message.getData().getClass();
        // Data-only messages produce no notification at all.
        if (message.getNotification() != null) {
            String imageUrl = message.getData().get("image-url");
            String youtube = message.getData().get("youtube");
            String facebook = message.getData().get("facebook");
            String url = message.getData().get("url");
            String popup = message.getData().get("popup");
            Intent intent = new Intent(this, Main.class);
            intent.putExtra("fcm", true);
            // Only the first present key, in the order youtube, facebook, url, popup, goes on the
            // intent, and the rest are dropped. For example, a message with both url and popup
            // opens Main with only url.
            if (youtube != null) {
                intent.putExtra("youtube", youtube);
            } else if (facebook != null) {
                intent.putExtra("facebook", facebook);
            } else if (url != null) {
                intent.putExtra("url", url);
            } else if (popup != null) {
                intent.putExtra("popup", popup);
            }
            // An existing Main is reused.
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            // Request code 0 with FLAG_UPDATE_CURRENT: every push reuses one PendingIntent and
            // replaces its extras.
            PendingIntent contentIntent = PendingIntent.getActivity(this, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
            // With no image-url entry the plain path runs. An image-url that is present but empty
            // still takes the picture path below and only skips the download.
            if (imageUrl == null) {
                String title = message.getNotification().title;
                String body = message.getNotification().body;
                // On O and later a channel is registered before posting. A NullPointerException
                // here is printed, and the notification is still built and posted.
                try {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        Yf.l();
                        NotificationChannel notificationChannel = PushChannels.createChannel();
                        getSystemService(NotificationManager.class).createNotificationChannel(notificationChannel);
                    }
                } catch (NullPointerException e) {
                    e.printStackTrace();
                }
                // Both paths build on channel id NM.
                NotificationBuilder builder = new NotificationBuilder(this, "NM");
                builder.notification.icon = R.drawable.ic_notification;
                builder.contentTitle = NotificationBuilder.limitLength(title);
                builder.contentText = NotificationBuilder.limitLength(body);
                builder.contentIntent = contentIntent;
                builder.priority = 0;
                NotificationPoster poster = new NotificationPoster(this);
                Notification notification = builder.build();
                // The plain path always posts under this one id, so each new plain message
                // replaces the previous plain notification.
                int notificationId = 10101333;
                BaseBundle bundle = notification.extras;
                // When the built notification's extras set android.support.useSideChannel, the
                // notification is queued to the shared SideChannelManager as a NotifyTask rather
                // than posted. Any posted notification with the same id is then cancelled.
                if (bundle != null && bundle.getBoolean("android.support.useSideChannel")) {
                    NotifyTask notifyTask = new NotifyTask(getPackageName(), notification);
                    // The manager is created lazily under sideChannelLock, so concurrent callers
                    // end up with one shared instance built on the application context.
                    synchronized (NotificationPoster.sideChannelLock) {
                        if (NotificationPoster.sideChannelManager == null) {
                            NotificationPoster.sideChannelManager = new SideChannelManager(getApplicationContext());
                        }
                        // Sends the task as message 0 to the manager's handler.
                        NotificationPoster.sideChannelManager.handler.obtainMessage(0, notifyTask).sendToTarget();
                    }
                    poster.manager.cancel(null, notificationId);
                    return;
                }
                poster.manager.notify(null, notificationId, notification);
                return;
            }
            String title = message.getNotification().title;
            String body = message.getNotification().body;
            NotificationBuilder builder = new NotificationBuilder(this, "NM");
            // The picture path posts straight through NotificationManager rather than
            // NotificationPoster, so no side-channel check applies.
            NotificationManager notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
            // On O and later the channel gets the settings from configureChannel, a red light, and
            // vibration with a 100, 200, 300 ms pattern before it is registered.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                NotificationChannel notificationChannel = PushChannels.createChannel();
                PushChannels.configureChannel(notificationChannel);
                NotificationHelper.setLightColorRed(notificationChannel);
                NotificationHelper.enableVibration(notificationChannel);
                notificationChannel.setVibrationPattern(new long[]{100, 200, 300});
                notificationManager.createNotificationChannel(notificationChannel);
            }
            // Per-notification sound and audio attributes apply only on releases before O, where
            // there are no channels.
            Uri defaultUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
            builder.contentTitle = NotificationBuilder.limitLength(title);
            builder.contentText = NotificationBuilder.limitLength(body);
            // Icon, sound and audio fields are written straight into the builder's Notification
            // object rather than through builder setters.
            Notification notification = builder.notification;
            notification.icon = R.drawable.ic_notification;
            notification.sound = defaultUri;
            // The audioAttributes below decide the stream.
            notification.audioStreamType = AudioManager.USE_DEFAULT_STREAM_TYPE;
            // Marks the sound as sonification content used for notifications.
            notification.audioAttributes = AudioAttributesHelper.build(
                    AudioAttributesHelper.setUsage(AudioAttributesHelper.setContentType(AudioAttributesHelper.newBuilder(),
                            AudioAttributes.CONTENT_TYPE_SONIFICATION), AudioAttributes.USAGE_NOTIFICATION));
            builder.contentIntent = contentIntent;
            // Unlike the plain path, auto-cancel is set here.
            builder.setAutoCancel(true);
            if (!imageUrl.equals("")) {
                Bitmap bitmap = null;
                try {
                    // Any exception while connecting, reading or decoding is swallowed and leaves
                    // bitmap null, so the notification is still posted without an image.
                    HttpURLConnection httpURLConnection = (HttpURLConnection) new URL(imageUrl).openConnection();
                    httpURLConnection.setDoInput(true);
                    httpURLConnection.connect();
                    InputStream inputStream = httpURLConnection.getInputStream();
                    bitmap = BitmapFactory.decodeStream(inputStream);
                    inputStream.close();
                    httpURLConnection.disconnect();
                } catch (Exception ignored) {
                }
                PictureStyle pictureStyle = new PictureStyle();
                // A null bitmap gives a picture style with no picture, and a null large icon.
                if (bitmap == null) {
                    pictureStyle.picture = null;
                } else {
                    // Wraps the downloaded bitmap in an IconCompat for the picture style.
                    IconCompat iconCompat = new IconCompat(1);
                    iconCompat.b = bitmap;
                    pictureStyle.picture = iconCompat;
                }
                builder.setStyle(pictureStyle);
                builder.setLargeIcon(bitmap);
            }
            // Picture notifications use id 1, so they replace one another but not the plain
            // notification posted under the other id.
            notificationManager.notify(1, builder.build());
        }
    }
}
