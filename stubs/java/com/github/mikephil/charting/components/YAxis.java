// Stand-in for the MPAndroidChart library: y axis settings, kept as given (BarChart scales the bars
// to the largest value and draws no y axis).
package com.github.mikephil.charting.components;

public class YAxis {

    public enum YAxisLabelPosition { OUTSIDE_CHART, INSIDE_CHART }

    private YAxisLabelPosition position = YAxisLabelPosition.OUTSIDE_CHART;
    private float spaceTop;
    private float axisMinValue;
    private int labelCount;
    private boolean forceLabels;

    public void setPosition(YAxisLabelPosition position) {
        this.position = position;
    }

    public void setSpaceTop(float percent) {
        spaceTop = percent;
    }

    public void setAxisMinValue(float min) {
        axisMinValue = min;
    }

    public void setLabelCount(int count, boolean force) {
        labelCount = count;
        forceLabels = force;
    }
}
