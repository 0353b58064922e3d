/*
 * Keeps one AdRequest in a final field fixed at construction.
 */
package app.popup;

import D4.AdRequest;

public final class AdRequestHolder {
    public final AdRequest request;

    public AdRequestHolder(AdRequest request) {
        this.request = request;
    }
}
