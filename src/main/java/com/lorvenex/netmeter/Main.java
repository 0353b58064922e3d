/*
 * onCreate loads the settings file and starts the ad library and banner. It binds each control to
 * a preference key that commits on every change and syncs the data-limit switch. Finally, it
 * either checks the popup switch at once or asks for overlay permission. The popup switch starts
 * or stops NetMeter_service, and onActivityResult restarts the service once permission arrives.
 * Push intents are read at first creation and again in onNewIntent, and one shared editor serves
 * every listener.
 */
package com.lorvenex.netmeter;

import app.popup.AdLoadCallback;
import app.popup.AdLoader;
import app.popup.AudienceInitListener;
import app.popup.BannerLayoutListener;
import app.popup.ColorPickListener;
import app.popup.DialogCancelListener;
import app.popup.DialogClickListener;
import app.popup.MbFormatter;
import app.popup.NotificationHelper;
import app.popup.ViewClickListener;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.CompoundButton;
import android.widget.NumberPicker;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.TextView;

import com.facebook.ads.AudienceNetworkAds;

import D4.AdController;

import i2.BannerAdView;

import r2.DialogHolder;

/**
 * The settings screen: turns the speed popup on and off, picks its look, and sets the mobile-data
 * limit. All settings go to the preferences that NetMeter_service and SpeedPopupView read.
 */
public class Main extends Activity {
    public SharedPreferences preferences;
    public SharedPreferences.Editor preferencesEditor;
    public CompoundButton popupSwitch;
    public CompoundButton dataRestrictionSwitch;
    public TextView dataRestrictionText;
    public View popupBackgroundColorView;
    public View popupDownloadTextColorView;
    public View popupUploadTextColorView;
    public AlertDialog overlayDialog;
    public boolean overlayPermissionGranted;
    public TextView permissionDescription;
    public AdController adController;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.main);
        // Every control below reads from this one private file and writes through the single
        // editor made on the next line.
        preferences = getSharedPreferences("AHP_NETMETER_SETTING", MODE_PRIVATE);
        preferencesEditor = preferences.edit();

        AudienceNetworkAds.initialize(this, new AudienceInitListener());
        adController = new AdController(this);
        // Loading starts before the views exist; the callback gets the same AdController that the
        // popup switch reads later.
        new AdLoader(new AdLoadCallback(adController)).loadAd();
        BannerAdView bannerView = new BannerAdView(this);
        ((ViewGroup) findViewById(R.id.ad_container)).addView(bannerView);
        // The layout listener shares adController with the ad load callback, so both act on one
        // state object.
        bannerView.getViewTreeObserver().addOnGlobalLayoutListener(new BannerLayoutListener(adController, bannerView));

        popupSwitch = findViewById(R.id.popup_switch);
        // The listener is set before the permission check below, so setChecked(true) there fires
        // it and starts the service.
        popupSwitch.setOnCheckedChangeListener(this::onPopupSwitched);
        permissionDescription = findViewById(R.id.permission_description);

        // The defaults are the ones SpeedPopupView reads.
        popupBackgroundColorView = colorSwatch(R.id.popup_background_color, 0, "popupBackgroundColor", Color.BLACK);
        // The second argument tells ColorPickListener which colour is being picked: 0 background,
        // 1 download text, 2 upload text.
        popupDownloadTextColorView = colorSwatch(R.id.popup_download_color, 1, "popupDownloadTextColor", Color.GREEN);
        popupUploadTextColorView = colorSwatch(R.id.popup_upload_color, 2, "popupUploadTextColor", Color.YELLOW);
        // Spinners store their position: popupStyle defaults to the first entry and fontSize to
        // the second.
        chooser(R.id.popup_style, "popupStyle", 0);
        chooser(R.id.font_size, "fontSize", 1);
        SeekBar opacity = findViewById(R.id.popup_opacity);
        // The stored value is set before the listener exists, so restoring it writes nothing back;
        // after that, every change commits at once.
        opacity.setProgress(preferences.getInt("popupBackgroundOpacity", 50));
        opacity.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                preferencesEditor.putInt("popupBackgroundOpacity", progress).commit();
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });

        dataRestrictionSwitch = findViewById(R.id.data_restriction_switch);
        dataRestrictionText = findViewById(R.id.data_restriction_text);
        // A click is the user's tap; setChecked from code opens no dialog.
        dataRestrictionSwitch.setOnClickListener(view -> {
            // By the time the click arrives the switch has already toggled, so checked means the
            // user just turned the limit on.
            if (dataRestrictionSwitch.isChecked()) {
                showDataLimitDialog();
            } else {
                // Turning the limit off runs the same cancel listener as cancelling the limit
                // dialog, with no dialog to pass.
                new DialogCancelListener(0, this).onCancel(null);
            }
        });
        // Restores the switch and its text from the stored limit and usage.
        refreshDataRestriction();

        // With permission already granted, the description is hidden and the switch is checked,
        // which starts the service through onPopupSwitched.
        if (Settings.canDrawOverlays(this)) {
            overlayPermissionGranted = true;
            permissionDescription.setVisibility(View.GONE);
            popupSwitch.setChecked(true);
        } else {
            overlayDialog = new AlertDialog.Builder(this)
                    .setMessage(R.string.overlay_dialog_message)
                    .setPositiveButton(R.string.allow, null)
                    .setNegativeButton(R.string.not_now, null)
                    .create();
            // Shown first because getButton returns null until the dialog is shown; a listener set
            // on the button replaces the default dismiss-on-click.
            overlayDialog.show();
            // Allow passes 1 and Not now passes 0 to the same listener class.
            overlayDialog.getButton(DialogInterface.BUTTON_POSITIVE).setOnClickListener(new ViewClickListener(this, 1));
            overlayDialog.getButton(DialogInterface.BUTTON_NEGATIVE).setOnClickListener(new ViewClickListener(this, 0));
        }
        // Only on first creation, so that recreating the activity after a rotation does not open
        // the same push link again.
        if (savedInstanceState == null) {
            openPushLink(getIntent());
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent makes later getIntent calls return this newest intent.
        setIntent(intent);
        openPushLink(intent);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request 2084 acts only if permission is now granted; otherwise nothing changes and the
        // description stays visible.
        if (requestCode == 2084 && Settings.canDrawOverlays(this)) {
            overlayPermissionGranted = true;
            permissionDescription.setVisibility(View.GONE);
            // A new start creates the service again, now with its overlay.
            stopService(new Intent(this, NetMeter_service.class));
            startPopupService();
        }
    }

    /**
     * Shows the limit and the mobile data used, and keeps the switch checked while a limit is set.
     */
    public void refreshDataRestriction() {
        int restrictMB = preferences.getInt("restrictMB", 0);
        // The stored usage is in kilobytes: 1536 is shown as 1.5 MB.
        float usedMB = preferences.getInt("mobileData", 0) / 1024f;
        dataRestrictionSwitch.setChecked(restrictMB > 0);
        // With a limit of 0 only the usage is shown, in the no-limit text.
        dataRestrictionText.setText(restrictMB > 0
                ? getString(R.string.data_limit, restrictMB, usedMB)
                : getString(R.string.no_data_limit, usedMB));
    }

    private void onPopupSwitched(CompoundButton button, boolean checked) {
        // Every check shows the stored interstitial if one is held; the reference is not cleared
        // here, so later checks show the same object again.
        if (checked) {
            startPopupService();
            if (adController.ad != null) {
                adController.ad.show(this);
            }
        } else {
            // Unchecking only stops the service; the permission state is left as it is.
            stopService(new Intent(this, NetMeter_service.class));
        }
    }

    private void startPopupService() {
        Intent intent = new Intent(this, NetMeter_service.class);
        // API 26 and later go through the foreground-start helper; earlier versions use a plain
        // startService.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationHelper.startForegroundServiceFromMain(this, intent);
        } else {
            startService(intent);
        }
    }

    /**
     * Shows the stored colour; a tap lists colour names, and the tapped position indexes
     * color_values, so the two arrays must match in order and length.
     */
    private View colorSwatch(int viewId, int colorId, String key, int defaultColor) {
        View swatch = findViewById(viewId);
        swatch.setBackgroundColor(preferences.getInt(key, defaultColor));
        swatch.setOnClickListener(view -> {
            // Read at each tap, not when the swatch is set up.
            int[] colors = getResources().getIntArray(R.array.color_values);
            new AlertDialog.Builder(this)
                    .setTitle(R.string.pick_colour)
                    .setItems(R.array.color_names,
                            (dialog, which) -> new ColorPickListener(this, colorId).setPopupColor(colors[which]))
                    .show();
        });
        return swatch;
    }

    /**
     * A chooser whose position is the stored value.
     */
    private void chooser(int viewId, String key, int defaultValue) {
        Spinner spinner = findViewById(viewId);
        // The stored value is used directly as a position, so it must be in the spinner adapter's
        // range.
        spinner.setSelection(preferences.getInt(key, defaultValue));
        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                preferencesEditor.putInt(key, position).commit();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
    }

    private void showDataLimitDialog() {
        NumberPicker picker = new NumberPicker(this);
        picker.setMinValue(0);
        // The picker runs from 0 to 100000 MB and starts at the stored limit; MbFormatter changes
        // only how each value is displayed.
        picker.setMaxValue(100000);
        picker.setFormatter(new MbFormatter());
        picker.setValue(preferences.getInt("restrictMB", 0));
        new AlertDialog.Builder(this)
                .setTitle(R.string.data_restriction_switch)
                .setView(picker)
                .setPositiveButton(R.string.ok, new DialogClickListener(this, picker))
                .setNegativeButton(R.string.cancel, (dialog, which) -> dialog.cancel())
                .setOnCancelListener(new DialogCancelListener(0, this))
                .show();
    }

    /**
     * A push notification opens Main with "fcm" and at most one link: youtube, facebook and url
     * open in a viewer, popup shows its text.
     */
    private void openPushLink(Intent intent) {
        // Any intent without a true "fcm" extra, including a normal launch, is ignored.
        if (intent == null || !intent.getBooleanExtra("fcm", false)) {
            return;
        }
        // Keys are tried in this order, so youtube wins over facebook and url when more than one
        // is present.
        for (String key : new String[]{"youtube", "facebook", "url"}) {
            String link = intent.getStringExtra(key);
            if (link != null) {
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(link)));
                return;
            }
        }
        String popup = intent.getStringExtra("popup");
        // popup is read only when none of the link keys is present.
        if (popup != null) {
            // DialogHolder shows itself in its constructor, so the object need not be kept.
            new DialogHolder(this, popup);
        }
    }
}
