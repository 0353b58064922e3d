/*
 * Handles dialog cancellation in one of three ways chosen by kind, casting target to match.
 */
package app.popup;

import android.app.Dialog;
import android.content.DialogInterface;

import com.lorvenex.netmeter.Main;

import o0.BaseDialogFragment;

import r2.DialogHolder;

public final class DialogCancelListener implements DialogInterface.OnCancelListener {
    public final int kind;
    public final Object target;

    public DialogCancelListener(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        switch (this.kind) {
            // Cancelling turns the data restriction off: the limit and counted mobile data are
            // zeroed, the notified flag is cleared and committed, and the switch is unchecked.
            // refreshDataRestriction is then called.
            case 0: {
                Main main = (Main) this.target;
                main.preferencesEditor.putInt("restrictMB", 0);
                main.preferencesEditor.putInt("mobileData", 0);
                main.preferencesEditor.putBoolean("isNotifiedDataRestriction", false);
                main.preferencesEditor.commit();
                main.dataRestrictionSwitch.setChecked(false);
                main.refreshDataRestriction();
                return;
            }
            // Forwarded to the fragment only while it still holds a dialog.
            case 1: {
                BaseDialogFragment fragment = (BaseDialogFragment) this.target;
                Dialog d = fragment.dialog;
                if (d != null) {
                    fragment.onCancel(d);
                }
                return;
            }
            // Any other kind dismisses a DialogHolder.
            default: {
                ((DialogHolder) this.target).dismiss();
            }
        }
    }
}
