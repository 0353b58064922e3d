/*
 * Exercises Main's settings screen under Robolectric. Values committed to the AHP_NETMETER_SETTING
 * preferences before the activity is built must show in its views. Overlay permission decides
 * whether the popup switch starts NetMeter_service at once or a dialog asks first. Colour,
 * spinner, seek bar and number-picker changes are written back to the same preferences. The
 * helpers read a swatch's background colour and the class name behind a started or stopped service
 * intent, so each test can compare the screen and the stored file.
 */
package com.lorvenex.netmeter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.NumberPicker;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.TextView;

import com.facebook.ads.AudienceNetworkAds;

import i2.BannerAdView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowSettings;

@RunWith(RobolectricTestRunner.class)
public class MainTest {
    /**
     * Opens the same named file that Main uses. Values committed here before open() are what Main
     * shows, and Main's own writes can be read back here.
     */
    private final SharedPreferences preferences = RuntimeEnvironment.getApplication()
            .getSharedPreferences("AHP_NETMETER_SETTING", Context.MODE_PRIVATE);

    private static Main open(boolean canDrawOverlays) {
        // Must be set before the activity is built, because Main's setup already decides between
        // starting the service and showing the permission dialog.
        ShadowSettings.setCanDrawOverlays(canDrawOverlays);
        return Robolectric.buildActivity(Main.class).setup().get();
    }

    private static int color(View swatch) {
        return ((ColorDrawable) swatch.getBackground()).getColor();
    }

    private static String service(Intent intent) {
        // A null intent passes through as null, so assertNull can prove that no service was
        // started.
        return intent == null ? null : intent.getComponent().getClassName();
    }

    @Test
    public void opensWithEveryViewShowingTheStoredSettings() {
        // commit() writes synchronously, so the values are in place before the activity reads
        // them. The two text colours are left out, so the test expects Main's defaults, green and
        // yellow.
        preferences.edit().putInt("popupBackgroundColor", Color.BLUE).putInt("popupStyle", 2).putInt("fontSize", 0)
                .putInt("popupBackgroundOpacity", 200).putInt("restrictMB", 300).putInt("mobileData", 2048).commit();
        Main main = open(true);
        assertEquals(Color.BLUE, color(main.popupBackgroundColorView));
        assertEquals(Color.GREEN, color(main.popupDownloadTextColorView));
        assertEquals(Color.YELLOW, color(main.popupUploadTextColorView));
        assertEquals(2, ((Spinner) main.findViewById(R.id.popup_style)).getSelectedItemPosition());
        assertEquals(0, ((Spinner) main.findViewById(R.id.font_size)).getSelectedItemPosition());
        assertEquals(200, ((SeekBar) main.findViewById(R.id.popup_opacity)).getProgress());
        assertTrue(main.dataRestrictionSwitch.isChecked());
        // mobileData is counted in KB, so 2048 shows as 2048 / 1024 = 2.0 MB beside the 300 MB
        // limit.
        assertEquals("Limit 300 MB, used 2.0 MB", main.dataRestrictionText.getText().toString());
        assertTrue(((ViewGroup) main.findViewById(R.id.ad_container)).getChildAt(0) instanceof BannerAdView);
        assertTrue(AudienceNetworkAds.isInitialized(main));
    }

    @Test
    public void withPermissionThePopupIsOnAndTheSwitchStartsAndStopsTheService() {
        Main main = open(true);
        assertTrue(main.overlayPermissionGranted);
        assertTrue(main.popupSwitch.isChecked());
        assertEquals(View.GONE, main.permissionDescription.getVisibility());
        assertNull(main.overlayDialog);
        // With permission already granted, setup starts the service itself, and no dialog is ever
        // created.
        assertEquals(NetMeter_service.class.getName(), service(shadowOf(main).getNextStartedService()));
        main.popupSwitch.setChecked(false);
        assertEquals(NetMeter_service.class.getName(), service(shadowOf(main).getNextStoppedService()));
    }

    @Test
    public void withoutPermissionTheDialogAsksAndEachButtonDoesItsPart() {
        Main later = open(false);
        // Without permission, setup shows the dialog and the explanation, and it leaves the switch
        // off with no service started.
        assertTrue(later.overlayDialog.isShowing());
        assertEquals(View.VISIBLE, later.permissionDescription.getVisibility());
        assertFalse(later.popupSwitch.isChecked());
        assertNull(shadowOf(later).getNextStartedService());
        // The negative button only dismisses the dialog, yet it still turns the popup on and
        // starts the service.
        later.overlayDialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        assertFalse(later.overlayDialog.isShowing());
        assertTrue(later.popupSwitch.isChecked());
        assertEquals(NetMeter_service.class.getName(), service(shadowOf(later).getNextStartedService()));

        Main asking = open(false);
        // The positive button opens the system overlay-permission screen for a result under
        // request code 2084.
        asking.overlayDialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowActivity.IntentForResult request = shadowOf(asking).getNextStartedActivityForResult();
        assertEquals("android.settings.action.MANAGE_OVERLAY_PERMISSION", request.intent.getAction());
        assertEquals(2084, request.requestCode);
        // Discards any start already queued, so the check after the result sees only the start
        // that the result causes.
        shadowOf(asking).getNextStartedService();
        // Permission is granted before the result arrives, because Main checks it again when
        // handling the result and then restarts the service: stop first, then start.
        ShadowSettings.setCanDrawOverlays(true);
        shadowOf(asking).receiveResult(request.intent, Activity.RESULT_OK, null);
        assertTrue(asking.overlayPermissionGranted);
        assertEquals(View.GONE, asking.permissionDescription.getVisibility());
        assertEquals(NetMeter_service.class.getName(), service(shadowOf(asking).getNextStoppedService()));
        assertEquals(NetMeter_service.class.getName(), service(shadowOf(asking).getNextStartedService()));
    }

    @Test
    public void pickedColourStyleSizeAndOpacityAreStored() {
        Main main = open(true);
        main.popupDownloadTextColorView.performClick();
        // In the colour list, item 2 gives red; picking it both stores the colour and repaints the
        // swatch.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(2);
        assertEquals(Color.RED, preferences.getInt("popupDownloadTextColor", 0));
        assertEquals(Color.RED, color(main.popupDownloadTextColorView));

        ((Spinner) main.findViewById(R.id.popup_style)).setSelection(1);
        ((Spinner) main.findViewById(R.id.font_size)).setSelection(2);
        ((SeekBar) main.findViewById(R.id.popup_opacity)).setProgress(128);
        // Spinner selection callbacks arrive through the main looper, so it is drained before the
        // stored values are read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, preferences.getInt("popupStyle", -1));
        assertEquals(2, preferences.getInt("fontSize", -1));
        assertEquals(128, preferences.getInt("popupBackgroundOpacity", -1));
    }

    /**
     * A click, unlike setChecked, opens the limit dialog; the newest dialog is returned.
     */
    private static AlertDialog tapDataLimit(Main main) {
        main.dataRestrictionSwitch.performClick();
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    private static void pick(AlertDialog dialog, int megabytes) {
        ((NumberPicker) shadowOf(dialog).getView()).setValue(megabytes);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void dataLimitIsSetFromThePickerAndClearedByZeroCancelOrTappingOff() {
        Main main = open(true);
        TextView text = main.dataRestrictionText;
        pick(tapDataLimit(main), 300);
        assertEquals(300, preferences.getInt("restrictMB", 0));
        assertTrue(main.dataRestrictionSwitch.isChecked());
        // No usage is stored yet, so the text shows 0.0 MB used.
        assertEquals("Limit 300 MB, used 0.0 MB", text.getText().toString());

        // Tapping the switch while a limit is set clears the limit without a dialog. It also
        // resets the usage counter and the already-notified flag planted here.
        preferences.edit().putInt("mobileData", 512).putBoolean("isNotifiedDataRestriction", true).commit();
        main.dataRestrictionSwitch.performClick();
        assertEquals(0, preferences.getInt("restrictMB", -1));
        assertEquals(0, preferences.getInt("mobileData", -1));
        assertFalse(preferences.getBoolean("isNotifiedDataRestriction", true));
        assertEquals("No limit, used 0.0 MB", text.getText().toString());

        // Picking 0 counts as no limit, so the switch stays off.
        pick(tapDataLimit(main), 0);
        assertFalse(main.dataRestrictionSwitch.isChecked());

        preferences.edit().putInt("mobileData", 100).commit();
        AlertDialog dialog = tapDataLimit(main);
        // Cancelling the dialog also resets usage, here the 100 KB just stored, and leaves the
        // switch off.
        dialog.cancel();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, preferences.getInt("mobileData", -1));
        assertFalse(main.dataRestrictionSwitch.isChecked());

        // Checking the switch in code opens no new dialog, so the latest dialog is still the
        // cancelled one.
        main.dataRestrictionSwitch.setChecked(true);
        assertEquals(dialog, ShadowAlertDialog.getLatestAlertDialog());
    }
}
