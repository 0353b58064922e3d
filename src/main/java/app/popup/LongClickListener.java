/*
 * Consumes every long click by returning true, doing nothing else.
 */
package app.popup;

import android.view.View;

public final class LongClickListener implements View.OnLongClickListener {
    @Override
    public boolean onLongClick(View view) {
        return true;
    }
}
