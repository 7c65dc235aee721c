/*
 * Stand-in for MPAndroidChart's PieChart, which no registry serves here: a plain view that draws
 * the slices of the data it is given, each in its data set's colour by index, with a hole of the
 * given radius (percent of the chart's radius) and each slice's label and value. clear() removes
 * the data; a chart without data draws nothing.
 */
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.data.PieEntry;

import java.util.List;

public class PieChart extends View {

    /**
     * This stub keeps the description but never draws it, whereas MPAndroidChart draws an enabled
     * description's text on the chart.
     */
    private final Description description = new Description();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();
    private PieData data;
    private float holeRadius = 50f;
    private float transparentCircleRadius = 55f;
    private float entryLabelTextSize = 10f;

    public PieChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public Description getDescription() {
        return description;
    }

    public void setHoleRadius(float percent) {
        holeRadius = percent;
    }

    public void setTransparentCircleRadius(float percent) {
        transparentCircleRadius = percent;
    }

    public void setEntryLabelTextSize(float size) {
        entryLabelTextSize = size;
    }

    public void setData(PieData data) {
        this.data = data;
    }

    public void clear() {
        data = null;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // When there is no data this stub draws nothing, whereas MPAndroidChart draws its no-data
        // text ("No chart data available." by default).
        if (data == null) return;
        PieDataSet set = data.getDataSet();
        List<PieEntry> entries = set.getEntries();
        List<Integer> colors = set.getColors();
        float sum = 0;
        for (PieEntry entry : entries) sum += Math.abs(entry.getValue());
        if (sum == 0) return;

        float radius = Math.min(getWidth(), getHeight()) / 2f;
        float cx = getWidth() / 2f, cy = getHeight() / 2f;
        oval.set(cx - radius, cy - radius, cx + radius, cy + radius);
        paint.setStyle(Paint.Style.FILL);
        paint.setTextAlign(Paint.Align.CENTER);
        float labelSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, entryLabelTextSize,
                getResources().getDisplayMetrics());
        float valueSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, set.getValueTextSize(),
                getResources().getDisplayMetrics());
        float start = -90f;
        for (int i = 0; i < entries.size(); i++) {
            float sweep = 360f * Math.abs(entries.get(i).getValue()) / sum;
            paint.setColor(colors.isEmpty() ? Color.GRAY : colors.get(i % colors.size()));
            canvas.drawArc(oval, start, sweep, true, paint);
            start += sweep;
        }
        paint.setColor(Color.argb(100, 255, 255, 255));
        canvas.drawCircle(cx, cy, radius * transparentCircleRadius / 100f, paint);
        paint.setColor(Color.WHITE);
        canvas.drawCircle(cx, cy, radius * holeRadius / 100f, paint);

        // Labels and values at the middle of each slice's ring.
        start = -90f;
        float labelRadius = radius * (1 + holeRadius / 100f) / 2f;
        paint.setColor(Color.BLACK);
        for (PieEntry entry : entries) {
            float sweep = 360f * Math.abs(entry.getValue()) / sum;
            double middle = Math.toRadians(start + sweep / 2);
            float x = cx + (float) (labelRadius * Math.cos(middle));
            float y = cy + (float) (labelRadius * Math.sin(middle));
            paint.setTextSize(labelSize);
            canvas.drawText(entry.getLabel(), x, y, paint);
            paint.setTextSize(valueSize);
            canvas.drawText(String.valueOf(Math.round(entry.getValue())), x, y + valueSize, paint);
            start += sweep;
        }
    }
}
