/*
 * Builds and shows a dialog with the given text when constructed. The Share button hands the text
 * to DialogClickListener, and cancelling goes to DialogCancelListener kind 2 with this holder.
 */
package r2;

import android.app.AlertDialog;
import android.content.Context;

import app.popup.DialogCancelListener;
import app.popup.DialogClickListener;

import com.lorvenex.netmeter.R;

/**
 * Shows a text in a dialog whose Share button shares it; cancelling dismisses it.
 */
public final class DialogHolder {
    public final Context context;
    public final AlertDialog dialog;

    public DialogHolder(Context context, String text) {
        this.context = context;
        this.dialog = new AlertDialog.Builder(context)
                .setMessage(text)
                .setPositiveButton(R.string.share, new DialogClickListener(this, text))
                .setOnCancelListener(new DialogCancelListener(2, this))
                .create();
        // Shown at once, so a caller can drop the holder after creating it.
        dialog.show();
    }

    public void dismiss() {
        dialog.dismiss();
    }
}
