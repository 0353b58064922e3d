/* Stand-in for androidx's DialogFragment (no androidx is served here): only what the app calls. */
package o0;

import android.app.Dialog;
import android.content.DialogInterface;

/** A fragment that shows dialog; onCancel is the hook for its cancel. */
public class BaseDialogFragment implements DialogInterface.OnCancelListener {
    public Dialog dialog;

    @Override
    public void onCancel(DialogInterface dialog) {
    }
}
