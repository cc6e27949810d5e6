/*
 * Shows a bar chart of expense totals per month, filtered by a type and a date range the user
 * picks. onCreate binds the views, reads the type titles and asks a DefaultChartDataLoader to load
 * data, which calls back into showData at once. showData either hides the chart and shows the
 * empty text, or configures and draws the chart. Picking a type from an OptionPopupWindow sets
 * formType and reloads. Date picks arrive in onDateSet, which checks them against today and
 * against the other bound, and reloads only once both dates are set. startDate, endDate and
 * formType are the state these callbacks share.
 */
package com.solribex.car.Activity.TimeFormActivity;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;
import com.solribex.car.R;
import com.solribex.car.weather.OptionItem;
import com.solribex.car.util.DatePickerHelper;
import com.solribex.car.widget.popup.OptionPopupWindow;
import com.solribex.tool.Base.BaseActivity;
import com.solribex.tool.util.DateUtils;
import com.umeng.analytics.MobclickAgent;
import com.wdullaer.materialdatetimepicker.date.DatePickerDialog;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * onDateSet(...) below receives the picked year, month and day for the view whose id was passed to the
 * date picker.
 */
public class TimeFormActivity extends BaseActivity implements View.OnClickListener, ChartView, OptionPopupWindow.OnItemClickListener, DatePickerDialog.OnDateSetListener {

	EditText formTypeEdit;
	BarChart chart;
	EditText startDateEdit;
	EditText endDateEdit;
	TextView emptyText;

	/**
	 * A value of 0 means no date has been picked yet, and onDateSet relies on this to skip the
	 * range checks.
	 */
	private long startDate = 0;// 开始时间
	private long endDate = 0;// 结束时间
	/**
	 * This holds the index of the chosen title in titles, and the loader treats 0 as every type.
	 */
	private int formType = 0;// 图表类型，0是全部

	/**
	 * Filled in onCreate from R.array.title_text, and each title's array index becomes its option
	 * id and so its formType.
	 */
	String[] titles = null;

	private ChartDataLoader chartDataLoader;

	@Override
	public int getLayoutId() {
		return R.layout.activity_month_form_layout;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Views must be bound before the first load, because loadData calls showData right away
		// and showData uses chart and emptyText.
		bindViews();
		// init data
		titles = getResources().getStringArray(R.array.title_text);

		chartDataLoader = new DefaultChartDataLoader();
		chartDataLoader.loadData(this, startDate, endDate, formType);
	}

	private void bindViews() {
		formTypeEdit = (EditText) findViewById(R.id.form_type);
		chart = (BarChart) findViewById(R.id.chart_bar);
		startDateEdit = (EditText) findViewById(R.id.date_start);
		endDateEdit = (EditText) findViewById(R.id.date_end);
		emptyText = (TextView) findViewById(R.id.empty_tv);

		findViewById(R.id.view_type).setOnClickListener(this);
		findViewById(R.id.view_start).setOnClickListener(this);
		findViewById(R.id.view_end).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.view_type:
			showTypeMenu(formTypeEdit, titles, v.getId());
			break;

		case R.id.view_start:
			String startDateString = startDateEdit.getText().toString().trim();
			// The placeholder text is passed as an empty string, so it is not handed to the picker
			// as a date.
			showDatePicker(startDateString.equals("请选择")?"":startDateString, v.getId());
			break;

		case R.id.view_end:
			String endDateString = endDateEdit.getText().toString().trim();
			showDatePicker(endDateString.equals("请选择")?"":endDateString, v.getId());
			break;
		}
	}

	private void showTypeMenu(View v, String[] titles, int viewId) {
		List<OptionItem> options = new ArrayList<>();
		for (int i = 0; i < titles.length; i++) {
			options.add(new OptionItem(titles[i], i));
		}

		showPopup(v, options, viewId);
	}

	private void showPopup(View parent, List<OptionItem> options, int viewId) {
		// The popup is as wide as its anchor view, right minus left.
		OptionPopupWindow popupWindow = new OptionPopupWindow(this, options, viewId, parent.getRight() - parent.getLeft(), this);
		// 设置popupwindow弹出窗体的背景
		popupWindow.setBackgroundDrawable(new BitmapDrawable());
		// 设置popupwindow弹出窗体可点击
		popupWindow.setOutsideTouchable(true);
		// Being focusable and touchable outside lets a tap elsewhere close the popup without a
		// choice.
		popupWindow.setFocusable(true);
		// 相对某个控件的位置，xoff,yoff deltax,y
		popupWindow.showAsDropDown(parent, 0, 0);
	}

	@Override
	public void onItemClick(int viewId, OptionItem item) {
		// Only showTypeMenu opens this popup, so viewId is not checked here.
		int itemId = item.getId();
		formTypeEdit.setText(item.getName());

		formType = itemId;
		// The reload uses the current startDate and endDate even when they are still 0.
		chartDataLoader.loadData(this, startDate, endDate, itemId);
	}

	/**
	 *  选择日期
	 *
	 * @param date 日期字符串
	 *
	 * @param viewId 控件id
	 */
	private void showDatePicker(String date, int viewId) {
		DatePickerHelper.showDatePickerFromString(getFragmentManager(), this, date, viewId);
	}

	@Override
	public void onDateSet(DatePickerDialog datePickerDialog, int year, int monthOfYear, int dayOfMonth, int viewId) {
		// formatDate takes a 1-based month here, as the +1 on Calendar.MONTH for today shows.
		String dateString = DateUtils.formatDate(year, monthOfYear, dayOfMonth);
		// 验证时间是否可用，与现在时间比较，现在之前的任何时间都可用
		Calendar calendar = Calendar.getInstance();
		String curDate = DateUtils.formatDate(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH) + 1, calendar.get(Calendar.DATE));
		// A negative difference rejects the pick and changes no state. A difference of 0, such as
		// picking today, passes.
		long dateDifference = DateUtils.getDateDifference(curDate, dateString);
		if (dateDifference < 0) {
			Snackbar.make(startDateEdit, getString(R.string.date_error), Snackbar.LENGTH_LONG).setAction(getString(R.string.snackbar_reset), null).show();
			return;
		}

		switch (viewId) {
		case R.id.view_start:
			// A start date equal to the end date is allowed, which gives a one-day range. A later
			// start date only shows a toast and keeps the old value.
			if (endDate == 0 || DateUtils.parseDate(dateString) <= endDate) {
				startDate = DateUtils.parseDate(dateString);
				startDateEdit.setText(dateString);
				// The first bound picked only fills its field; the chart reloads once both ends
				// are set.
				if (startDate != 0 && endDate != 0) {
					chartDataLoader.loadData(this, startDate, endDate, formType);
				}
			} else {
				Toast.makeText(this, getString(R.string.start_end_date_error), Toast.LENGTH_SHORT).show();
			}

			break;
		case R.id.view_end:
			// This mirrors the start case: the end date may equal startDate but not come before
			// it.
			if (startDate == 0 || startDate <= DateUtils.parseDate(dateString)) {
				endDate = DateUtils.parseDate(dateString);
				endDateEdit.setText(dateString);
				if (startDate != 0 && endDate != 0) {
					chartDataLoader.loadData(this, startDate, endDate, formType);
				}
			} else {
				Toast.makeText(this, getString(R.string.start_end_date_error), Toast.LENGTH_SHORT).show();
			}

			break;
		}
	}

	/**
	 * @param entries
	 *            图表需要显示的数据
	 * @param labels
	 *            图表的X轴上的标签
	 */
	@Override
	public void showData(List<BarEntry> entries, List<String> labels) {
		// An empty list hides the chart and shows emptyText instead of drawing bars.
		if (entries == null || entries.size() <= 0) {
			chart.setVisibility(View.GONE);
			emptyText.setVisibility(View.VISIBLE);
			return;
		} else {
			chart.setVisibility(View.VISIBLE);
			emptyText.setVisibility(View.GONE);
		}

		drawChart(entries, labels);

	}

	private void drawChart(List<BarEntry> entries, List<String> labels) {
		chart.setDrawBarShadow(false);
		chart.setDrawValueAboveBar(true);

		chart.setDescription("");

		// scaling can now only be done on x- and y-axis separately
		chart.setMaxVisibleValueCount(60);
		chart.setPinchZoom(false);
		chart.setDrawGridBackground(false);

		XAxis xAxis = chart.getXAxis();
		xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
		xAxis.setDrawGridLines(false);
		xAxis.setSpaceBetweenLabels(1);

		YAxis leftAxis = chart.getAxisLeft();
		leftAxis.setPosition(YAxis.YAxisLabelPosition.OUTSIDE_CHART);
		leftAxis.setSpaceTop(8f);
		// Both Y axes start at 0, so bars for small totals are not cut off by an automatic
		// minimum.
		leftAxis.setAxisMinValue(0f);

		YAxis rightAxis = chart.getAxisRight();
		rightAxis.setLabelCount(8, false);
		rightAxis.setSpaceTop(8f);
		rightAxis.setAxisMinValue(0f);

		Legend legend = chart.getLegend();
		legend.setPosition(Legend.LegendPosition.BELOW_CHART_LEFT);
		legend.setForm(Legend.LegendForm.SQUARE);
		legend.setFormSize(8f);
		legend.setTextSize(11f);
		legend.setXEntrySpace(2f);

		// Entries are rebuilt with x index i, so bar positions always match labels[i] whatever
		// index the caller set.
		ArrayList<BarEntry> yValues = new ArrayList<>();
		for (int i = 0; i < entries.size(); i++) {
			yValues.add(new BarEntry(entries.get(i).getVal(), i));
		}

		BarDataSet set1 = new BarDataSet(yValues, "费用");
		set1.setBarSpacePercent(10f);

		ArrayList<IBarDataSet> dataSets = new ArrayList<IBarDataSet>();
		dataSets.add(set1);

		// BarData pairs labels[i] with the entry at x index i, so the two lists must be the same
		// length and order.
		BarData data = new BarData(labels, dataSets);
		data.setValueTextSize(10f);

		chart.setData(data);
		chart.invalidate();
		// This animates the bars growing along Y over 2500 ms after the new data is set.
		chart.animateY(2500);
	}

	@Override
	public void onResume() {
		super.onResume();
		// The Umeng analytics calls in onResume and onPause are paired to record this screen's
		// session.
		MobclickAgent.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	public static void start(Context context) {
		Intent intent = new Intent(context, TimeFormActivity.class);
		context.startActivity(intent);
	}

}
