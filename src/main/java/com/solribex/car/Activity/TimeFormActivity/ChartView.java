/*
 * Receives bar entries with X-axis labels, where label i belongs to the entry at index i.
 */
package com.solribex.car.Activity.TimeFormActivity;

import com.github.mikephil.charting.data.BarEntry;

import java.util.List;

public interface ChartView {

    void showData(List<BarEntry> entries, List<String> labels);

}
