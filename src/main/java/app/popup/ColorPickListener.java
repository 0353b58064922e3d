/*
 * Saves a picked popup colour to preferences and shows it on the matching preview view in Main. id
 * 0 is the background, 1 the download text, and any other value the upload text. Each case commits
 * synchronously before updating the preview.
 */
package app.popup;

import com.lorvenex.netmeter.Main;

public final class ColorPickListener {
    public final int id;
    public final Main main;

    public ColorPickListener(Main main, int id) {
        this.id = id;
        this.main = main;
    }

    public final void setPopupColor(int color) {
        switch (this.id) {
            case 0: {
                main.preferencesEditor.putInt("popupBackgroundColor", color);
                main.preferencesEditor.commit();
                main.popupBackgroundColorView.setBackgroundColor(color);
                return;
            }
            case 1: {
                main.preferencesEditor.putInt("popupDownloadTextColor", color);
                main.preferencesEditor.commit();
                main.popupDownloadTextColorView.setBackgroundColor(color);
                return;
            }
            default: {
                main.preferencesEditor.putInt("popupUploadTextColor", color);
                main.preferencesEditor.commit();
                main.popupUploadTextColorView.setBackgroundColor(color);
            }
        }
    }
}
