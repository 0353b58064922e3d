/*
 * Plots download and upload histories, held in two lists, onto a Canvas. The caller fills the
 * lists and sets size, scale, step, colours and mode before calling drawChart. drawChart walks
 * each list, scales every value by maxValue(), and moves the downloadX and uploadX cursor fields
 * as it goes.
 */
package app.popup;

import android.graphics.Canvas;
import android.graphics.Paint;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * Draws two series against one shared maximum: download in downloadColor, labelled bottom-left,
 * and upload in uploadColor, labelled bottom-right.
 */
public final class TrafficGraph {
    /**
     * Vertical plot height in pixels: a value equal to the maximum lands at y 0, and a zero value
     * lands at y scale.
     */
    public float scale;
    /**
     * Horizontal pixels between successive points.
     */
    public int step;
    public int downloadX;
    public int uploadX;
    public int maxPoints;
    public int downloadColor;
    public int uploadColor;
    public float textSize;
    public int width;
    public int height;
    /**
     * 0 draws each series as a polyline through its points; 1 draws a vertical bar from the
     * baseline at scale up to each value.
     */
    public int mode;
    public ArrayList<Float> uploadValues;
    public ArrayList<Float> downloadValues;

    /**
     * Starts at 1.0, so empty or all-zero lists never divide by zero. It takes the largest value
     * over both lists, so the two series share one scale.
     */
    public float maxValue() {
        float maxValue = 1.0f;
        Iterator<Float> it = this.downloadValues.iterator();
        while (it.hasNext()) {
            float value = it.next();
            if (value > maxValue) {
                maxValue = value;
            }
        }
        Iterator<Float> it2 = this.uploadValues.iterator();
        while (it2.hasNext()) {
            float value2 = it2.next();
            if (value2 > maxValue) {
                maxValue = value2;
            }
        }
        return maxValue;
    }

    public void drawChart(Paint paint, Canvas canvas) {
        paint.setTextSize(this.textSize);
        paint.setColor(this.downloadColor);
        float lastX = 0.0f;
        float lastY = 0.0f;
        int i = 0;
        for (int downloadSize = this.downloadValues.size(); i < downloadSize; ++i) {
            // maxValue() rescans both lists for every point. Example: scale 100, maximum 200 and
            // value 50 give a ratio of 0.25 and y 75.
            float value = this.downloadValues.get(i) / maxValue();
            float scaledY = this.scale - (this.scale * value);
            if (i != 0) {
                canvas.drawLine(lastX, lastY, this.downloadX, scaledY, paint);
            }
            switch (this.mode) {
                case 0:
                    lastX = this.downloadX;
                    this.downloadX = this.downloadX + this.step;
                    lastY = scaledY;
                    break;
                // In mode 1 the next segment starts at the baseline at the advanced x. Point i
                // therefore becomes a bar at x = i * step, and the first point draws nothing.
                case 1:
                    lastY = this.scale;
                    lastX = this.downloadX += this.step;
                    break;
            }
        }
        // Both x positions are reset after drawing, so the next call starts at x 0.
        this.downloadX = 0;
        String downloadLabel = "";
        if (this.downloadValues.size() > 0) {
            // The label is the newest value rounded, e.g. 12.6 shows "13K"; an empty list leaves
            // just "K".
            downloadLabel = String.valueOf(Math.round(this.downloadValues.get(this.downloadValues.size() - 1)));
        }
        paint.setTextAlign(Paint.Align.LEFT);
        canvas.drawText(downloadLabel + "K", 2.0f, this.height - 2, paint);
        paint.setColor(uploadColor);
        float uploadLastX = 0.0f;
        float uploadLastY = 0.0f;
        int j = 0;
        for (int uploadSize = this.uploadValues.size(); j < uploadSize; ++j) {
            float uploadRatio = this.uploadValues.get(j) / maxValue();
            float uploadY = this.scale - (this.scale * uploadRatio);
            if (j != 0) {
                canvas.drawLine(uploadLastX, uploadLastY, this.uploadX, uploadY, paint);
            }
            switch (this.mode) {
                case 0:
                    // The upload series is drawn one pixel to the right of its x position; mode 1
                    // spaces bars step + 1 apart.
                    uploadLastX = this.uploadX + 1;
                    uploadLastY = uploadY;
                    this.uploadX += this.step;
                    break;
                case 1:
                    uploadLastX = this.uploadX + this.step + 1;
                    uploadLastY = this.scale;
                    this.uploadX += this.step + 1;
                    break;
            }
        }
        this.uploadX = 0;
        String uploadLabel = "";
        if (this.uploadValues.size() > 0) {
            uploadLabel = String.valueOf(Math.round(this.uploadValues.get(this.uploadValues.size() - 1)));
        }
        paint.setTextAlign(Paint.Align.RIGHT);
        canvas.drawText(uploadLabel + "K", this.width - 2, this.height - 2, paint);
    }
}
