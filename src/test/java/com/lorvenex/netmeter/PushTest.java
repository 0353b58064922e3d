/*
 * Tests how a push message becomes a notification and what tapping it does in Main. push() packs
 * key and value strings into an intent and runs FirebaseMessagingService's create and start
 * command with it. tapped() recovers the intent saved inside a posted notification's content
 * PendingIntent, so it can be replayed into Main. The tests cover plain text pushes, the choice of
 * which link extra reaches Main, pushes with an image fetched from a local HTTP server, and the
 * popup dialog with its share chooser. Native graphics mode lets the downloaded PNG decode into a
 * real bitmap.
 */
package com.lorvenex.netmeter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;

import com.sun.net.httpserver.HttpServer;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.nio.file.Paths;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowSettings;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PushTest {
    private final Application context = RuntimeEnvironment.getApplication();
    private final NotificationManager notifications = context.getSystemService(NotificationManager.class);

    /** Delivers a push through the Firebase stand-in as the app receives it. */
    private void push(String... extras) {
        Intent intent = new Intent(context, FirebaseMessagingService.class);
        // Arguments come in key, value pairs. An odd count throws ArrayIndexOutOfBoundsException
        // when the last key has no value.
        for (int i = 0; i < extras.length; i += 2) {
            intent.putExtra(extras[i], extras[i + 1]);
        }
        Robolectric.buildService(FirebaseMessagingService.class, intent).create().startCommand(0, 1);
    }

    private Intent tapped(int id) {
        // Reads the intent that Android would fire when the notification is tapped.
        return shadowOf(shadowOf(notifications).getNotification(id).contentIntent).getSavedIntent();
    }

    @Test
    public void plainPushPostsItsTextAndItsLinkOpensFromMain() {
        push("title", "Hi", "body", "Data", "url", "https://example.org/news");
        // A push without an image is posted under the fixed id 10101333 on the NM channel.
        Notification notification = shadowOf(notifications).getNotification(10101333);
        assertEquals("Hi", notification.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("Data", notification.extras.getString(Notification.EXTRA_TEXT));
        assertEquals("NM", notification.getChannelId());
        assertEquals(2131165384, notification.getSmallIcon().getResId());

        ShadowSettings.setCanDrawOverlays(true);
        // Starting Main with the tapped intent makes it open the link in a view intent.
        Main main = Robolectric.buildActivity(Main.class, tapped(10101333)).setup().get();
        Intent view = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals(Uri.parse("https://example.org/news"), view.getData());
    }

    @Test
    public void onlyTheFirstPresentLinkIsPassedAndNoNotificationPartPostsNothing() {
        // A link alone, with no title or body, posts no notification.
        push("url", "https://example.org");
        assertEquals(0, shadowOf(notifications).size());
        // With facebook, url and popup all present, only the facebook link travels on, beside the
        // fcm flag.
        push("body", "b", "facebook", "https://facebook.example", "url", "https://example.org", "popup", "p");
        Intent intent = tapped(10101333);
        assertTrue(intent.getBooleanExtra("fcm", false));
        assertEquals("https://facebook.example", intent.getStringExtra("facebook"));
        assertFalse(intent.hasExtra("url") || intent.hasExtra("popup") || intent.hasExtra("youtube"));
    }

    @Test
    public void imageUrlPostsIdOneWithTheDownloadedPicture() throws Exception {
        // The path is relative to the working directory, which is the module root when run through
        // Maven.
        byte[] png = Files.readAllBytes(Paths.get("src/main/res/drawable/ic_notification.png"));
        // Port 0 lets the system pick a free loopback port, which is read back to build the image
        // address.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/p.png", exchange -> {
            exchange.sendResponseHeaders(200, png.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(png);
            }
        });
        server.start();
        try {
            // The push is handled inside startCommand, so the picture is already downloaded when
            // the server stops in finally.
            push("title", "Pic", "image-url", "http://127.0.0.1:" + server.getAddress().getPort() + "/p.png");
        } finally {
            server.stop(0);
        }
        Notification notification = shadowOf(notifications).getNotification(1);
        Bitmap picture = notification.extras.getParcelable(Notification.EXTRA_PICTURE);
        // The bitmap keeps the file's own width of 24 pixels.
        assertEquals(24, picture.getWidth());
        assertNotNull(notification.getLargeIcon());
        assertNotNull(notification.sound);
        assertTrue((notification.flags & Notification.FLAG_AUTO_CANCEL) != 0);
        // An image push goes out under id 1 only, with sound and auto-cancel, and nothing is
        // posted under the text id.
        assertNull(shadowOf(notifications).getNotification(10101333));

        // An empty image address still posts under id 1 and replaces the earlier notification, but
        // with no picture.
        push("title", "NoPic", "image-url", "");
        notification = shadowOf(notifications).getNotification(1);
        assertEquals("NoPic", notification.extras.getString(Notification.EXTRA_TITLE));
        assertNull(notification.extras.get(Notification.EXTRA_PICTURE));
    }

    @Test
    public void popupTextShowsInADialogWhoseShareOpensTheChooser() {
        ShadowSettings.setCanDrawOverlays(true);
        ActivityController<Main> controller = Robolectric.buildActivity(Main.class).setup();
        // Sending the intent to the running activity, rather than a new one, still shows the popup
        // text in a dialog.
        controller.newIntent(new Intent(context, Main.class).putExtra("fcm", true).putExtra("popup", "Read this"));
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Read this", shadowOf(dialog).getMessage().toString());
        // The positive button shares the message through a chooser titled "Share via", which wraps
        // an intent carrying the text.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent chooser = shadowOf(controller.get()).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals("Share via", chooser.getStringExtra(Intent.EXTRA_TITLE));
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("Read this", send.getStringExtra(Intent.EXTRA_TEXT));

        // A second popup on the same activity opens a new dialog, and cancelling it closes it.
        controller.newIntent(new Intent(context, Main.class).putExtra("fcm", true).putExtra("popup", "Again"));
        dialog = ShadowAlertDialog.getLatestAlertDialog();
        dialog.cancel();
        assertFalse(dialog.isShowing());
    }
}
