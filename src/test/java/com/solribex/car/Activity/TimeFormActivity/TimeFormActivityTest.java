/*
 * Tests the monthly expense chart screen, reached from the main screen's chart menu item, against
 * four records saved before every test. January holds 100 and 60 of type 1 plus 40.5 of type 3;
 * February holds 210 of type 1. The chart is read back as month=sum pairs. The type list and date
 * pickers are driven as a user would drive them, through a popup and a DatePickerDialog. The tests
 * check the totals per month and type, how a start and end date narrow the range, and which dates
 * are refused.
 */
package com.solribex.car.Activity.TimeFormActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.activeandroid.query.Delete;
import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarEntry;
import com.solribex.car.Activity.MainActivityV3.MainActivityV3;
import com.solribex.car.R;
import com.solribex.car.model.ExpenseRecord;
import com.solribex.tool.util.DateUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Calendar;

@RunWith(RobolectricTestRunner.class)
public class TimeFormActivityTest {

    private TimeFormActivity activity;

    @Before
    public void setUp() {
        // Clears all stored records so the sums below come only from these four.
        new Delete().from(ExpenseRecord.class).execute();
        save("2016-01-05", 1, 100f);
        save("2016-01-20", 1, 60f);
        save("2016-01-25", 3, 40.5f);
        save("2016-02-10", 1, 210f);
        MainActivityV3 main = Robolectric.buildActivity(MainActivityV3.class).setup().get();
        // The chart screen is built from the intent the main menu item starts, so any extras the
        // main screen adds reach it.
        main.onOptionsItemSelected(new RoboMenuItem(R.id.action_chart));
        activity = Robolectric.buildActivity(TimeFormActivity.class,
                shadowOf(main).getNextStartedActivity()).setup().get();
    }

    private static void save(String date, int type, float total) {
        ExpenseRecord record = new ExpenseRecord();
        record.type = type;
        record.date = DateUtils.parseDate(date);
        record.total = total;
        record.save();
    }

    private String bars() {
        // A hidden chart reads as "empty", which lets a test tell having no data apart from a
        // chart that has no bars.
        if (activity.findViewById(R.id.chart_bar).getVisibility() != View.VISIBLE) {
            return "empty";
        }
        BarData data = ((BarChart) activity.findViewById(R.id.chart_bar)).getData();
        StringBuilder s = new StringBuilder();
        for (BarEntry e : data.getDataSets().get(0).getEntries()) {
            // Each entry's x index picks its month label; only the first data set is read.
            s.append(data.getXVals().get(e.getXIndex())).append('=').append(e.getVal()).append(' ');
        }
        return s.toString().trim();
    }

    private void pickType(int index) {
        activity.findViewById(R.id.view_type).performClick();
        // The type choices show in a popup whose content is a ListView; going by the assertions
        // below, index 0 means all types.
        ListView list = (ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        list.performItemClick(null, index, index);
    }

    /**
     * month0 is zero-based as in Calendar, so (2016, 1, 1) is 2016-02-01. The looper is idled
     * after the click and again after OK, so the dialog is showing before it is used and its
     * result is applied before the next check.
     */
    private void pickDate(int viewId, int year, int month0, int day) {
        activity.findViewById(viewId).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        DatePickerDialog dialog = (DatePickerDialog) ShadowDialog.getLatestDialog();
        dialog.updateDate(year, month0, day);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private String text(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * Depth-first search of the view tree for a TextView with exactly this text, used for messages
     * shown in the window rather than as a toast.
     */
    private static boolean shows(View view, String text) {
        if (view instanceof TextView) {
            return ((TextView) view).getText().toString().equals(text);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (shows(((ViewGroup) view).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    @Test
    public void chartFromMainMenuShowsMonthsThenTheChosenRange() {
        // January: 100 + 60 + 40.5 = 200.5.
        assertEquals("2016-01=200.5 2016-02=210.0", bars());

        pickDate(R.id.view_start, 2016, 1, 1);
        assertEquals("2016-02-01", text(R.id.date_start));
        // A start date alone does not narrow the chart; both months stay until an end date is set.
        assertEquals("2016-01=200.5 2016-02=210.0", bars());
        pickDate(R.id.view_end, 2016, 1, 29);
        // With a range of 2016-02-01 to 2016-02-29, only February's 210 remains.
        assertEquals("2016-02=210.0", bars());
    }

    @Test
    public void typeFilterSumsOnlyThatTypeEachMonth() {
        pickType(1);
        assertEquals("加油", text(R.id.form_type));
        // Type 1 only: January 100 + 60 = 160, February 210.
        assertEquals("2016-01=160.0 2016-02=210.0", bars());
        pickType(3);
        assertEquals("2016-01=40.5", bars());
        pickType(2);
        // There are no type-2 records, so the chart is hidden and the empty text shows.
        assertEquals("empty", bars());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.empty_tv).getVisibility());
        pickType(0);
        assertEquals("2016-01=200.5 2016-02=210.0", bars());
    }

    @Test
    public void laterThanTodayAndCrossedDatesAreRefused() {
        Calendar tomorrow = Calendar.getInstance();
        tomorrow.add(Calendar.DATE, 1);
        pickDate(R.id.view_end, tomorrow.get(Calendar.YEAR), tomorrow.get(Calendar.MONTH), tomorrow.get(Calendar.DATE));
        assertTrue(shows(activity.getWindow().getDecorView(), activity.getString(R.string.date_error)));
        // The refused end date leaves the placeholder text in place.
        assertEquals("请选择", text(R.id.date_end));

        pickDate(R.id.view_end, 2016, 0, 31);
        pickDate(R.id.view_start, 2016, 1, 1);
        // A start of 2016-02-01, after the end of 2016-01-31, is refused with a toast, and the
        // start keeps its placeholder.
        assertEquals(activity.getString(R.string.start_end_date_error), ShadowToast.getTextOfLatestToast());
        assertEquals("请选择", text(R.id.date_start));

        // Clears the last toast so the next check cannot pass on the earlier message.
        ShadowToast.reset();
        pickDate(R.id.view_start, 2016, 0, 10);
        pickDate(R.id.view_end, 2016, 0, 9);
        assertEquals(activity.getString(R.string.start_end_date_error), ShadowToast.getTextOfLatestToast());
        assertEquals("2016-01-31", text(R.id.date_end));
        // The refused end leaves the range 2016-01-10 to 2016-01-31, which covers 60 + 40.5 =
        // 100.5.
        assertEquals("2016-01=100.5", bars());
    }
}
