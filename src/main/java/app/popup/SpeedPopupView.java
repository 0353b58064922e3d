package app.popup;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.view.View;

import com.lorvenex.netmeter.NetMeter_service;

import java.util.ArrayList;

/**
 * A View that shows the current download and upload speeds, either as a plain text label or as a
 * chart of the recent values. Its look is read from the app's preferences.
 */
public final class SpeedPopupView extends View {

    /**
     * The width and height of the popup in pixels.
     */
    public int popupWidth, popupHeight;

    /**
     * The size of the text in the popup, scaled by the screen density.
     */
    public int textSize;

    /**
     * The colours for the popup background and download/upload texts.
     */
    public int backgroundColor, backgroundOpacity, downloadTextColor, uploadTextColor;

    /**
     * The style of the popup: 0 draws a text label, 1 and 2 draw a chart in one of two modes.
     */
    public int style;

    /**
     * The chart of download and upload speeds.
     */
    public final TrafficGraph graph;

    /**
     * The current value of download and upload speeds.
     */
    public float downloadSpeed, uploadSpeed;

    /**
     * The current download and upload speeds rounded to the nearest integer.
     */
    public String downloadText, uploadText;

    /**
     * Utility vars for drawing.
     */
    public final Rect bounds = new Rect();
    public final Paint paint;
    public final float density;

    /**
     * Handle to the application's preferences.
     */
    public final SharedPreferences preferences;

    /**
     * Starts the view using the given service's context and sets the default values for all fields.
     */
    public SpeedPopupView(final NetMeter_service service) {
        super(service);

        density = getContext().getResources().getDisplayMetrics().density;

        // Set default values
        graph = new TrafficGraph();
        graph.downloadValues = new ArrayList<>();
        graph.uploadValues = new ArrayList<>();
        graph.width = 120;
        graph.textSize = 16;
        graph.height = 30;
        graph.scale = 30 - graph.textSize;
        graph.maxPoints = 20;
        graph.step = 6;
        graph.downloadX = 0;
        graph.uploadX = 0;
        graph.downloadColor = Color.RED;
        graph.uploadColor = Color.GREEN;
        style = 0;
        downloadSpeed = 0.0f;
        uploadSpeed = 0.0f;
        graph.mode = 1;

        // Set up paint object
        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setTextSize(16);

        // Private preferences file. The keys read in loadPreferences and applyFontSize must match
        // the ones stored under this name.
        preferences = service.getSharedPreferences("AHP_NETMETER_SETTING", Context.MODE_PRIVATE);

        // Preferences must be loaded first, because updateLayout sizes the popup by the loaded
        // style and font size.
        loadPreferences();
        updateLayout();
    }

    // -----------------------------------------------------------------------
    // Utility methods.
    // -----------------------------------------------------------------------

    /**
     * Loads the colours and style of the popup from the app's preferences.
     */
    public final void loadPreferences() {
        downloadTextColor = preferences.getInt("popupDownloadTextColor", Color.GREEN);
        uploadTextColor = preferences.getInt("popupUploadTextColor", Color.YELLOW);
        backgroundColor = preferences.getInt("popupBackgroundColor", Color.BLACK);
        backgroundOpacity = preferences.getInt("popupBackgroundOpacity", 50);
        style = preferences.getInt("popupStyle", 0);

        // Update the graphs
        graph.downloadColor = downloadTextColor;
        graph.uploadColor = uploadTextColor;
        applyFontSize();
    }

    /**
     * Picks up a new value for download and upload speeds, formats them as strings, and updates
     * position and dimensions of the popup and its graphs.
     */
    public final void updateLayout() {
        // Math.round on a float gives an int, so 12.5 becomes "13" and the text never shows a
        // decimal point.
        downloadText = String.valueOf(Math.round(downloadSpeed));
        uploadText = String.valueOf(Math.round(uploadSpeed));

        applyFontSize();

        // Updates dimensions of the popup window
        switch (style) {
            case 0:
                paint.setTextSize(textSize);
                String text = downloadText + " KB " + uploadText + " KB";
                paint.getTextBounds(text, 0, text.length(), bounds);
                bounds.left = 2;
                // getTextBounds measures from the baseline, so top is usually negative. These
                // offsets pad the measured label into the box that onDraw fills and that get_width
                // and get_height report.
                bounds.top = bounds.top + textSize - 4;
                bounds.bottom = bounds.bottom + textSize + 8;
                bounds.right = bounds.right + 10;
                break;
            case 1:
                // Keep only the most recent values in the chart
                if (graph.downloadValues.size() > graph.maxPoints) {
                    graph.downloadValues.remove(0);
                }
                graph.downloadValues.add(Float.valueOf(downloadSpeed));
                if (graph.uploadValues.size() > graph.maxPoints) {
                    graph.uploadValues.remove(0);
                }
                graph.uploadValues.add(Float.valueOf(uploadSpeed));
                // Reset the origin, because the text style moves left and top away from 0. The
                // chart box is its size plus a 10 px margin.
                bounds.left = bounds.top = 0;
                bounds.right = graph.width + 10;
                bounds.bottom = graph.height + 10;
                break;
            case 2:
                if (graph.downloadValues.size() > graph.maxPoints) {
                    graph.downloadValues.remove(0);
                }
                graph.downloadValues.add(Float.valueOf(downloadSpeed));
                if (graph.uploadValues.size() > graph.maxPoints) {
                    graph.uploadValues.remove(0);
                }
                graph.uploadValues.add(Float.valueOf(uploadSpeed));
                bounds.left = bounds.top = 0;
                bounds.right = graph.width + 10;
                bounds.bottom = graph.height + 10;
                break;
        }

        // Schedules onDraw so the new text or chart history is displayed.
        invalidate();
    }

    /**
     * Reads the font size preference and derives the popup and chart dimensions from it.
     */
    public final void applyFontSize() {
        // Only the values 0, 1 and 2 set a width and size. The default of 1 selects the middle
        // size.
        int fontSize = preferences.getInt("fontSize", 1);
        if (fontSize == 0) {
            popupWidth = (int) (50 * density);
            textSize = 11;
        } else if (preferences.getInt("fontSize", 1) == 1) {
            popupWidth = (int) (65 * density);
            textSize = 13;
        } else if (preferences.getInt("fontSize", 1) == 2) {
            popupWidth = (int) (80 * density);
            textSize = 15;
        }

        // Converts the chosen size to pixels. For example, size 13 at density 2 gives 26 px and a
        // popup height of 52 px.
        textSize = (int) (textSize * density);
        popupHeight = 2 * textSize;

        graph.width = popupWidth;
        // Integer division: at width 130 and 20 points the step is 6, so the chart covers 120 px
        // and leaves the rest unused.
        graph.step = popupWidth / graph.maxPoints;
        graph.height = popupHeight;
        // This uses the chart's own textSize, which onDraw replaces with the popup's textSize, so
        // the chart geometry is recomputed there on every draw.
        graph.scale = popupHeight - graph.textSize;
    }

    public String get_info() {
        throw null;
    }

    /**
     * Reflects the bounds from the last updateLayout call. It reads 0 until that call has measured
     * them.
     */
    public int get_height() {
        return bounds.bottom;
    }

    public int get_width() {
        return bounds.right;
    }

    public void set_background_color(int color) {
        backgroundColor = color;
    }

    public void set_background_opacity(int opacity) {
        backgroundOpacity = opacity;
    }

    public void set_style(int styleConstant) {
        style = styleConstant;
    }

    public void set_download_color(int color) {
        graph.downloadColor = color;
        downloadTextColor = color;
    }

    public void set_upload_color(int color) {
        graph.uploadColor = color;
        uploadTextColor = color;
    }

    // -----------------------------------------------------------------------
    // Draw methods.
    // -----------------------------------------------------------------------

    @Override
    public final void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // Draw the popup background.
        paint.setColor(backgroundColor);
        // setColor also replaces the alpha channel, so the opacity has to be applied after it. It
        // is used as a Paint alpha (0 to 255), so the default of 50 gives a mostly see-through
        // background.
        paint.setAlpha(backgroundOpacity);
        canvas.drawRoundRect(new RectF(bounds), 10, 10, paint);
        // Restore full opacity so the text and chart drawn next are not faded along with the
        // background.
        paint.setAlpha(255);

        // Draw the popup in the selected style.
        switch (style) {
            case 0:
                // Draw the basic text label: download on left, upload on right.
                paint.setColor(downloadTextColor);
                paint.setTextAlign(Paint.Align.LEFT);
                // The y coordinate is the text baseline, so this leaves 5 px beneath the text for
                // descenders.
                canvas.drawText(downloadText + "KB", bounds.left + 5, bounds.bottom - 5, paint);
                paint.setColor(uploadTextColor);
                paint.setTextAlign(Paint.Align.RIGHT);
                canvas.drawText(uploadText + "KB", bounds.right - 5, bounds.bottom - 5, paint);
                break;
            // Style 1 draws the chart in mode 0, and style 2 draws it in mode 1.
            case 1:
                // Draw the chart in mode 0.
                graph.width = popupWidth;
                graph.step = graph.width / graph.maxPoints;
                graph.height = popupHeight;
                graph.textSize = textSize;
                graph.scale = graph.height - graph.textSize;
                graph.mode = 0;
                graph.drawChart(paint, canvas);
                break;
            case 2:
                // Draw the chart in mode 1.
                graph.width = popupWidth;
                graph.step = graph.width / graph.maxPoints;
                graph.height = popupHeight;
                graph.textSize = textSize;
                graph.scale = graph.height - graph.textSize;
                graph.mode = 1;
                graph.drawChart(paint, canvas);
                break;
        }
    }
}
