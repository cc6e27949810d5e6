/*
 * Queries ExpenseRecord for a date range, covering every type when formType is 0. It sums each
 * record's total by its formatted month and passes one BarEntry per month to chartView.showData
 * before returning. Labels keep the order in which months first appear in the query result, and
 * the entry at index i belongs to label i. An empty or null query result still calls showData,
 * with two empty lists.
 */
package com.solribex.car.Activity.TimeFormActivity;

import com.github.mikephil.charting.data.BarEntry;
import com.solribex.car.model.ExpenseRecord;
import com.solribex.tool.util.DateUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DefaultChartDataLoader implements ChartDataLoader {

    @Override
    public void loadData(ChartView chartView, long startDate, long endDate, int formType) {
        // 按时间范围（及类型）查询记录，类型0为全部
        List<ExpenseRecord> records;
        if (formType == 0) {
            records = ExpenseRecord.findByDateRange(startDate, endDate);
        } else {
            records = ExpenseRecord.findByDateRangeAndType(startDate, endDate, formType);
        }

        // 将查询得到的数据转换成List<BarEntry>类型的数据
        // 用tempLabels和tempValues来筛选出X轴的标签
        List<String> tempLabels = new ArrayList<>();// X轴标签
        Map<String, Float> tempValues = new HashMap<>();
        List<BarEntry> entries = new ArrayList<>();// 每个X轴标签的值
        // A null or empty result skips grouping, so both lists stay empty.
        if (records != null && records.size() > 0) {
            for (ExpenseRecord record : records) {
                String month = DateUtils.formatMonth(record.date);
                // 判断tempLabels中有无该月份，没有则添加进去，有则叠加
                if (tempLabels != null && tempLabels.size() > 0) {
                    if (tempValues.containsKey(month)) {
                        float current = tempValues.get(month);
                        float sum = current + record.total;
                        tempValues.put(month, sum);
                    } else {
                        tempLabels.add(month);
                        tempValues.put(month, record.total);
                    }
                } else {
                    tempValues.put(month, record.total);
                    tempLabels.add(month);
                }
            }
        }

        if (tempLabels != null && tempLabels.size() > 0) {
            for (int i = 0; i < tempLabels.size(); i++) {
                float f = tempValues.get(tempLabels.get(i));
                // The value is rounded to two decimals, so 12.346 becomes round(1234.6) = 1235,
                // which is 12.35. The x index i ties the bar to tempLabels[i].
                BarEntry barEntry = new BarEntry(Math.round(f * 100) / 100f, i);
                entries.add(barEntry);
            }
        }
        // This is called every time, even with empty lists, so the view can show its empty state.
        chartView.showData(entries, tempLabels);
    }
}
