/*
 * Shows NumberPicker values with an MB suffix, e.g. 500 becomes "500 MB".
 */
package app.popup;

import android.widget.NumberPicker;

public final class MbFormatter implements NumberPicker.Formatter {
    @Override
    public String format(int value) {
        return value + " MB";
    }
}
