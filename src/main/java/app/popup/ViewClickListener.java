/*
 * Click handler for Main's overlayDialog; every id turns the popup switch on and dismisses the
 * dialog. For ids other than 0, a missing overlay permission opens the system overlay settings for
 * this package under request code 2084. Otherwise it records that the permission is granted.
 */
package app.popup;

import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;
import android.view.View;

import com.lorvenex.netmeter.Main;
import com.lorvenex.netmeter.R;

public final class ViewClickListener implements View.OnClickListener {
    public final int id;
    public final Main main;

    public ViewClickListener(Main main, int id) {
        this.id = id;
        this.main = main;
    }

    @Override
    public void onClick(View view) {
        switch (this.id) {
            case 0: {
                main.popupSwitch.setChecked(true);
                main.overlayDialog.dismiss();
                return;
            }
            default: {
                main.popupSwitch.setChecked(true);
                if (!Settings.canDrawOverlays(main)) {
                    main.startActivityForResult(
                            new Intent(
                                    Settings.ACTION_MANAGE_OVERLAY_PERMISSION,
                                    Uri.parse("package:" + main.getPackageName())),
                            2084);
                } else {
                    main.overlayPermissionGranted = true;
                }
                main.permissionDescription = main.findViewById(R.id.permission_description);
                // Checked again immediately, so the description shows whenever the permission is
                // still missing at this point, including right after the settings screen is
                // launched.
                if (!Settings.canDrawOverlays(main)) {
                    main.permissionDescription.setVisibility(View.VISIBLE);
                }
                main.overlayDialog.dismiss();
            }
        }
    }
}
