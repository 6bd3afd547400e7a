/*
 * Stand-in for MPAndroidChart (no registry here serves it): only the members this app calls.
 * The pie chart keeps the data it is given and draws its slices, each with its entry's label and value.
 */
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.github.mikephil.charting.animation.Easing;
import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieEntry;

import java.util.List;

public class PieChart extends View {
    private final Legend legend = new Legend();
    private final Description description = new Description();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint labelPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint valuePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();
    private PieData data;
    private boolean usePercentValues;

    public PieChart(Context context) { this(context, null); }

    public PieChart(Context context, AttributeSet attrs) {
        super(context, attrs);
        labelPaint.setTextAlign(Paint.Align.CENTER);
        valuePaint.setTextAlign(Paint.Align.CENTER);
    }

    public void setData(PieData data) { this.data = data; }
    public PieData getData() { return data; }
    public Legend getLegend() { return legend; }
    public Description getDescription() { return description; }

    /**
     * Unlike MPAndroidChart, this stub draws only full wedges with no centre hole, because
     * setDrawHoleEnabled and the hole and circle setters are ignored. Slices start at 0 degrees,
     * pointing right, since setRotationAngle is ignored too.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        if (data == null) return;
        List<PieEntry> entries = data.getDataSet().getEntries();
        List<Integer> colors = data.getDataSet().getColors();
        float total = 0;
        for (PieEntry e : entries) total += e.getValue();
        if (total <= 0) return;
        float size = Math.min(getWidth(), getHeight());
        oval.set(0, 0, size, size);
        float start = 0;
        for (int i = 0; i < entries.size(); i++) {
            float sweep = 360f * entries.get(i).getValue() / total;
            paint.setColor(colors.isEmpty() ? 0xFF888888 : colors.get(i % colors.size()));
            canvas.drawArc(oval, start, sweep, true, paint);
            drawLabel(canvas, entries.get(i), total, Math.toRadians(start + sweep / 2), size / 2);
            start += sweep;
        }
    }

    private void drawLabel(Canvas canvas, PieEntry entry, float total, double angle, float radius) {
        float x = radius + (float) Math.cos(angle) * radius * 0.6f;
        float y = radius + (float) Math.sin(angle) * radius * 0.6f;
        float value = usePercentValues ? entry.getValue() / total * 100f : entry.getValue();
        String text = data.getValueFormatter() == null
                ? String.valueOf(value) : data.getValueFormatter().getFormattedValue(value);
        valuePaint.setColor(data.getValueTextColor());
        valuePaint.setTextSize(dp(data.getValueTextSize()));
        canvas.drawText(entry.getLabel(), x, y, labelPaint);
        canvas.drawText(text, x, y + valuePaint.getTextSize(), valuePaint);
    }

    private float dp(float size) {
        return size * getResources().getDisplayMetrics().density;
    }

    public void setUsePercentValues(boolean use) { usePercentValues = use; }
    public void setExtraOffsets(float left, float top, float right, float bottom) { }
    public void setDragDecelerationFrictionCoef(float coef) { }
    public void setDrawHoleEnabled(boolean enabled) { }
    public void setHoleColor(int color) { }
    public void setTransparentCircleColor(int color) { }
    public void setTransparentCircleAlpha(int alpha) { }
    public void setHoleRadius(float radius) { }
    public void setTransparentCircleRadius(float radius) { }
    public void setDrawCenterText(boolean enabled) { }
    public void setRotationAngle(float angle) { }
    public void setRotationEnabled(boolean enabled) { }
    public void setHighlightPerTapEnabled(boolean enabled) { }
    public void setEntryLabelColor(int color) { labelPaint.setColor(color); }
    public void setEntryLabelTextSize(float size) { labelPaint.setTextSize(dp(size)); }
    public void highlightValues(Object[] highlights) { }
    /**
     * MPAndroidChart animates the slices over the given duration, while this stub only redraws at
     * once.
     */
    public void animateY(int durationMillis, Easing.EasingOption option) { invalidate(); }
}
