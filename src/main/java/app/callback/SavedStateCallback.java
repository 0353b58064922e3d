/*
 * Callback contract that receives a saved-state Bundle through one method.
 */
package app.callback;

import android.os.Bundle;

public interface SavedStateCallback {
    void onStateSaved(Bundle state);
}
