/*
 * Fetches records for a date range and type and delivers them as bars to a ChartView.
 */
package com.solribex.car.Activity.TimeFormActivity;

public interface ChartDataLoader {

    void loadData(ChartView chartView, long startDate, long endDate, int formType);

}
