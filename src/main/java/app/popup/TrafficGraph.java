package app.popup;

import android.graphics.Canvas;
import android.graphics.Paint;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * Draws two series against one shared maximum: upper in lineColor, labelled bottom-left, and lower
 * in fillColor, labelled bottom-right.
 */
public final class TrafficGraph {
    public float scale;
    public int step;
    public int cursorX;
    public int cursorY;
    public int padding;
    public int lineColor;
    public int fillColor;
    public float textSize;
    public int width;
    public int height;
    public int mode;
    public ArrayList<Float> lowerValues;
    public ArrayList<Float> upperValues;

    /**
     * Starts at 1, so the result is never below 1 and division never hits zero; values all 0.4 map
     * to 0.4, not 1.
     */
    public float maxValue() {
        float maxValue = 1.0f;
        Iterator<Float> it = this.upperValues.iterator();
        while (it.hasNext()) {
            float value = it.next();
            if (value > maxValue) {
                maxValue = value;
            }
        }
        Iterator<Float> it2 = this.lowerValues.iterator();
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
        paint.setColor(this.lineColor);
        float lastX = 0.0f;
        float lastY = 0.0f;
        int i = 0;
        for (int upperSize = this.upperValues.size(); i < upperSize; ++i) {
            // Ratio of the shared maximum; y runs from scale at 0 up to 0 at the maximum, e.g.
            // scale 100 and value 25 of max 50 give y 50.
            float value = this.upperValues.get(i) / maxValue();
            float scaledY = this.scale - (this.scale * value);
            // The first point only sets the start; each later point is joined to the previous one.
            if (i != 0) {
                canvas.drawLine(lastX, lastY, this.cursorX, scaledY, paint);
            }
            // Mode 0 joins successive values. Mode 1 advances x before storing it and resets the
            // start to the baseline, so each segment is a vertical bar rising from scale.
            switch (this.mode) {
                case 0:
                    lastX = this.cursorX;
                    this.cursorX = this.cursorX + this.step;
                    lastY = scaledY;
                    break;
                case 1:
                    lastY = this.scale;
                    lastX = this.cursorX += this.step;
                    break;
            }
        }
        // Both cursors are reset after drawing, so the next call starts at x 0; the upper series
        // uses cursorX and the lower uses cursorY as its x position.
        this.cursorX = 0;
        String obj = "";
        if (this.upperValues.size() > 0) {
            // The label shows the last value rounded, and an empty list prints only "K".
            obj = String.valueOf(Math.round(this.upperValues.get(this.upperValues.size() - 1)));
        }
        paint.setTextAlign(Paint.Align.LEFT);
        canvas.drawText(obj + "K", 2.0f, this.height - 2, paint);
        paint.setColor(fillColor);
        float lastX2 = 0.0f;
        float lastY2 = 0.0f;
        int i4 = 0;
        for (int lowerSize = this.lowerValues.size(); i4 < lowerSize; ++i4) {
            float value5 = this.lowerValues.get(i4) / maxValue();
            float scaledYlower = this.scale - (this.scale * value5);
            if (i4 != 0) {
                canvas.drawLine(lastX2, lastY2, this.cursorY, scaledYlower, paint);
            }
            switch (this.mode) {
                case 0:
                    // The lower series is drawn one pixel to the right of its cursor; mode 1
                    // spaces bars step + 1 apart.
                    lastX2 = this.cursorY + 1;
                    lastY2 = scaledYlower;
                    this.cursorY += this.step;
                    break;
                case 1:
                    lastX2 = this.cursorY + this.step + 1;
                    lastY2 = this.scale;
                    this.cursorY += this.step + 1;
                    break;
            }
        }
        this.cursorY = 0;
        String obj2 = "";
        if (this.lowerValues.size() > 0) {
            obj2 = String.valueOf(Math.round(this.lowerValues.get(this.lowerValues.size() - 1)));
        }
        paint.setTextAlign(Paint.Align.RIGHT);
        canvas.drawText(obj2 + "K", this.width - 2, this.height - 2, paint);
    }
}
