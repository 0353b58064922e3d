/*
 * Dialog button handler with two modes picked by the constructor. Mode 0 applies a data limit
 * chosen on a NumberPicker. Mode 1 shares a text through the system chooser. The constructors fill
 * source and payload in opposite roles, so each branch casts them differently, and the clicked
 * button index is not consulted.
 */
package app.popup;

import android.content.DialogInterface;
import android.content.Intent;
import android.widget.NumberPicker;

import com.lorvenex.netmeter.Main;

import r2.DialogHolder;
import r2.Sharer;

public final class DialogClickListener implements DialogInterface.OnClickListener {
    public final int mode;
    public final Object source;
    public final Object payload;

    public DialogClickListener(Main main, NumberPicker picker) {
        this.mode = 0;
        this.source = main;
        this.payload = picker;
    }

    public DialogClickListener(DialogHolder holder, String shareText) {
        this.mode = 1;
        this.payload = holder;
        this.source = shareText;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        switch (this.mode) {
            case 0: {
                NumberPicker picker = (NumberPicker) this.payload;
                Main main = (Main) this.source;
                int value = picker.getValue();
                // A positive value such as 500 stores restrictMB 500, zeroes mobileData and clears
                // the notified flag. A value of 0 or less makes the same preference changes as
                // cancelling the dialog: the restriction is disabled and the switch is unchecked.
                if (value > 0) {
                    main.preferencesEditor.putInt("restrictMB", picker.getValue());
                    main.preferencesEditor.putInt("mobileData", 0);
                    main.preferencesEditor.putBoolean("isNotifiedDataRestriction", false);
                    main.preferencesEditor.commit();
                    main.refreshDataRestriction();
                } else {
                    main.preferencesEditor.putInt("restrictMB", 0);
                    main.preferencesEditor.putInt("mobileData", 0);
                    main.preferencesEditor.putBoolean("isNotifiedDataRestriction", false);
                    main.preferencesEditor.commit();
                    main.dataRestrictionSwitch.setChecked(false);
                    main.refreshDataRestriction();
                }
                return;
            }
            default: {
                Intent intent = new Intent(Intent.ACTION_SEND)
                        .setType("text/plain")
                        .putExtra(Intent.EXTRA_TEXT, (String) this.source);
                intent = Intent.createChooser(intent, "Share via");
                Sharer.share(((DialogHolder) this.payload).context, intent);
                return;
            }
        }
    }
}
