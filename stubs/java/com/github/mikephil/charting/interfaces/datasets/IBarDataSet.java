// Stand-in for the MPAndroidChart library: what BarChart reads from a set of bars.
package com.github.mikephil.charting.interfaces.datasets;

import com.github.mikephil.charting.data.BarEntry;

import java.util.List;

public interface IBarDataSet {

    List<BarEntry> getEntries();

    /** Part of each bar's slot left empty, in percent. */
    float getBarSpacePercent();
}
