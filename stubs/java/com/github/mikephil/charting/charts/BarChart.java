// Stand-in for the MPAndroidChart library: a plain bar chart view. onDraw draws each data set's bars
// (heights scaled to the largest value), the value over each bar and each x label under its bar.
// The other settings are kept as given; animateY redraws at once.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;

import java.util.List;

public class BarChart extends View {

    private final XAxis xAxis = new XAxis();
    private final YAxis axisLeft = new YAxis();
    private final YAxis axisRight = new YAxis();
    private final Legend legend = new Legend();
    private final Paint barPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private BarData data;
    /**
     * Kept but unused; MPAndroidChart draws a grey full-height shadow behind each bar when this is
     * set.
     */
    private boolean drawBarShadow;
    private boolean drawValueAboveBar = true;
    private String description = "";
    /**
     * Kept here but never checked; MPAndroidChart stops writing values once more entries than this
     * are on screen.
     */
    private int maxVisibleValueCount = 100;
    private boolean pinchZoom;
    private boolean drawGridBackground = true;
    private int animationMillis;

    public BarChart(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Every bar gets this one colour; MPAndroidChart colours each data set with its own
        // colours instead.
        barPaint.setColor(Color.rgb(66, 133, 244));
        textPaint.setColor(Color.DKGRAY);
        textPaint.setTextAlign(Paint.Align.CENTER);
    }

    public void setData(BarData data) {
        this.data = data;
    }

    public BarData getData() {
        return data;
    }

    public XAxis getXAxis() {
        return xAxis;
    }

    public YAxis getAxisLeft() {
        return axisLeft;
    }

    public YAxis getAxisRight() {
        return axisRight;
    }

    public Legend getLegend() {
        return legend;
    }

    public void setDrawBarShadow(boolean enabled) {
        drawBarShadow = enabled;
    }

    public void setDrawValueAboveBar(boolean enabled) {
        drawValueAboveBar = enabled;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setMaxVisibleValueCount(int count) {
        maxVisibleValueCount = count;
    }

    public void setPinchZoom(boolean enabled) {
        pinchZoom = enabled;
    }

    public void setDrawGridBackground(boolean enabled) {
        drawGridBackground = enabled;
    }

    public void animateY(int durationMillis) {
        animationMillis = durationMillis;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (data == null) {
            return;
        }
        List<String> labels = data.getXVals();
        List<IBarDataSet> sets = data.getDataSets();
        int count = labels.size();
        float max = 0;
        for (IBarDataSet set : sets) {
            for (BarEntry e : set.getEntries()) {
                count = Math.max(count, e.getXIndex() + 1);
                max = Math.max(max, e.getVal());
            }
        }
        if (count == 0 || sets.isEmpty()) {
            return;
        }
        float density = getResources().getDisplayMetrics().density;
        float valueSize = data.getValueTextSize() * density;
        float labelSize = 10 * density;
        float left = getPaddingLeft();
        float top = getPaddingTop() + (drawValueAboveBar ? valueSize * 1.5f : 0);
        float base = getHeight() - getPaddingBottom() - labelSize * 1.5f;
        float slot = (getWidth() - getPaddingRight() - left) / count;
        float scale = max > 0 ? (base - top) / max : 0;

        for (int s = 0; s < sets.size(); s++) {
            IBarDataSet set = sets.get(s);
            float space = slot * set.getBarSpacePercent() / 100f;
            float width = (slot - space) / sets.size();
            for (BarEntry e : set.getEntries()) {
                float x0 = left + e.getXIndex() * slot + space / 2 + s * width;
                float y0 = base - e.getVal() * scale;
                canvas.drawRect(x0, y0, x0 + width, base, barPaint);
                // With this off, the stub writes no values; MPAndroidChart then writes them inside
                // the tops of the bars.
                if (drawValueAboveBar) {
                    textPaint.setTextSize(valueSize);
                    canvas.drawText(String.valueOf(e.getVal()), x0 + width / 2, y0 - valueSize / 3, textPaint);
                }
            }
        }
        textPaint.setTextSize(labelSize);
        for (int i = 0; i < labels.size(); i++) {
            canvas.drawText(labels.get(i), left + (i + 0.5f) * slot, base + labelSize * 1.2f, textPaint);
        }
    }
}
