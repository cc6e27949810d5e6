/*
 * Tests the statistics screen by saving fuel records through ActiveAndroid, opening
 * MainActivityV3, choosing its calculate menu item, and building CalculateActivity from the intent
 * that click produced. setUp deletes every ExpenseRecord row, so each test sees only its own
 * records. Figures are read as formatted strings after the main looper has run three seconds of
 * queued work. The setting_calculate preference chooses between the weighted and the plain
 * average; with it unset the weighted figure is shown, and two radio buttons switch between them
 * on screen.
 */
package com.solribex.car.Activity.CalculateActivity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.TextView;

import com.activeandroid.query.Delete;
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

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class CalculateActivityTest {

    @Before
    public void setUp() {
        new Delete().from(ExpenseRecord.class).execute();
    }

    /**
     * Saves one fuel record (type 1). Only the fields set here are filled, and the date string
     * goes through DateUtils.parseDate.
     */
    static void fuel(String date, float mileage, float quantity, float price, float total) {
        ExpenseRecord record = new ExpenseRecord();
        record.type = 1;
        record.typeName = "加油";
        record.date = DateUtils.parseDate(date);
        record.mileage = mileage;
        record.quantity = quantity;
        record.price = price;
        record.total = total;
        record.save();
    }

    /** Three fills: the last only closes the distance (500); sums over the first two. */
    private static void threeFills() {
        fuel("2016-01-05", 1000, 20, 5, 100);
        fuel("2016-01-20", 1400, 10, 6, 60);
        fuel("2016-02-10", 1500, 30, 7, 210);
    }

    private static CalculateActivity openFromMain() {
        MainActivityV3 main = Robolectric.buildActivity(MainActivityV3.class).setup().get();
        // The menu click does not start anything under Robolectric; the shadow only records the
        // intent, which is read back on the next line.
        main.onOptionsItemSelected(new RoboMenuItem(R.id.action_calculate));
        CalculateActivity activity = Robolectric.buildActivity(CalculateActivity.class,
                shadowOf(main).getNextStartedActivity()).setup().get();
        finishAnimations();
        return activity;
    }

    private static void finishAnimations() {
        // Three seconds of looper time lets any queued animations and delayed updates finish
        // before the text is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void statisticsFromMainMenuShowWeightedFigures() {
        threeFills();
        CalculateActivity activity = openFromMain();

        // 100 + 60; the last fill's 210 is not counted.
        assertEquals("总花费：160.00 元", text(activity, R.id.total_tv));
        // 1500 − 1000: the distance from the first fill to the last one.
        assertEquals("总里程：500.00 公里", text(activity, R.id.mileage_tv));
        // 20 + 10 litres from the first two fills.
        assertEquals("总加油量：30.00 升", text(activity, R.id.oil_tv));
        // (5 + 6) / 2, a plain mean of the prices, not weighted by litres; a weighted mean would
        // give 160 / 30 = 5.33.
        assertEquals("平均油价：5.50 元/升", text(activity, R.id.average_price_tv));
        // 20/30 * 20/400 + 10/30 * 10/100 = 0.0667 per unit
        assertEquals("平均油耗：6.67 升/百公里", text(activity, R.id.calculate_tv));
        // 0.0667 litres per km times the mean price 5.5 gives 0.367, shown as 0.37.
        assertEquals("每公里油费：0.37 元", text(activity, R.id.spend_tv));
        assertEquals(View.GONE, activity.findViewById(R.id.empty_tv).getVisibility());
    }

    @Test
    public void plainAverageWhenSettingOffAndRadioSwitchesBetweenBoth() {
        // commit writes the preference synchronously, before the activity that reads it is built.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putBoolean("setting_calculate", false).commit();
        threeFills();
        CalculateActivity activity = openFromMain();

        // 30 / 500 = 0.06 per unit, times the mean price 5.5
        assertEquals("平均油耗：6.00 升/百公里", text(activity, R.id.calculate_tv));
        // 0.06 × 5.5 = 0.33.
        assertEquals("每公里油费：0.33 元", text(activity, R.id.spend_tv));
        // Each click is followed by finishAnimations, so the text is read after the switch has
        // been applied.
        activity.findViewById(R.id.weighted_average).performClick();
        finishAnimations();
        assertEquals("平均油耗：6.67 升/百公里", text(activity, R.id.calculate_tv));
        activity.findViewById(R.id.nomal_average).performClick();
        finishAnimations();
        assertEquals("平均油耗：6.00 升/百公里", text(activity, R.id.calculate_tv));
    }

    /** No distance between two fills: both averages show 0 instead of failing. */
    @Test
    public void equalMileagesGiveZeroConsumption() {
        // Both fills are at 1000, so the distance between them is 0 and any per-kilometre figure
        // would divide by zero.
        fuel("2016-01-05", 1000, 20, 5, 100);
        fuel("2016-01-20", 1000, 10, 6, 60);
        CalculateActivity activity = openFromMain();

        assertEquals("平均油耗：0.00 升/百公里", text(activity, R.id.calculate_tv));
        activity.findViewById(R.id.nomal_average).performClick();
        finishAnimations();
        assertEquals("平均油耗：0.00 升/百公里", text(activity, R.id.calculate_tv));
    }

    @Test
    public void fewerThanTwoRecordsShowTheEmptyText() {
        fuel("2016-01-05", 1000, 20, 5, 100);
        CalculateActivity activity = openFromMain();

        // One record gives no interval to measure, so the figures and the calculation-type choice
        // are hidden and only the empty text shows.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.empty_tv).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.total_tv).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.calculate_type).getVisibility());
    }
}
