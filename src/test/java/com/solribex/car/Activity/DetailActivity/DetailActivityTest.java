/*
 * Drives DetailActivity, the screen that edits an ExpenseRecord, the way a user would: typing into
 * TextInputLayout fields, saving through the options menu, and working the date picker dialog and
 * the type popup. An intent extra id of -1 opens a blank record. The tests cover the order and
 * text of validation errors, the automatic quantity, which can be turned off by a preference, and
 * the rule that a date after today is refused with a snackbar whose action reopens the picker. The
 * snackbar's views are found by walking the window's decor view.
 */
package com.solribex.car.Activity.DetailActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.support.design.widget.TextInputLayout;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.solribex.car.R;
import com.solribex.car.model.ExpenseRecord;
import com.solribex.tool.util.DateUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;

import java.util.Calendar;

@RunWith(RobolectricTestRunner.class)
public class DetailActivityTest {

    public static EditText field(Activity a, int layoutId) {
        // Errors are read from the layout, not from its EditText, so this gives the text field
        // while error gives the message.
        return ((TextInputLayout) a.findViewById(layoutId)).getEditText();
    }

    public static CharSequence error(Activity a, int layoutId) {
        // Returns null when the layout shows no error, which the tests use to check that an error
        // was cleared.
        return ((TextInputLayout) a.findViewById(layoutId)).getError();
    }

    public static void save(Activity a) {
        a.onOptionsItemSelected(new RoboMenuItem(R.id.action_save));
    }

    /** Taps the date field and sets the picker to the day of c. */
    public static void pickDate(Activity a, Calendar c) {
        a.findViewById(R.id.view_date).performClick();
        choose(c);
    }

    /** Sets the shown picker to the day of c. */
    public static void choose(Calendar c) {
        // The first idle lets the click show its dialog before it is fetched; the second lets the
        // date listener's updates land before the caller reads them.
        shadowOf(Looper.getMainLooper()).idle();
        android.app.DatePickerDialog picker = (android.app.DatePickerDialog) ShadowDialog.getLatestDialog();
        picker.updateDate(c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH));
        // Pressing the positive button applies the date as a user confirming it would.
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Taps the type field, then the popup's row at that position (0 is fuel). */
    public static void pickType(Activity a, int position) {
        a.findViewById(R.id.view_type).performClick();
        // The popup is the latest one the shadow application recorded, and its content view is
        // used as a ListView. performItemClick passes position as both the position and the id.
        ListView list = (ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        list.performItemClick(null, position, position);
    }

    /** The shown view with that id in the window, e.g. the snackbar's text or action. */
    public static View find(View v, int id) {
        // A depth-first search in child order. A match that is not VISIBLE is skipped and its
        // children are still searched, so the first visible view with the id wins; null means none
        // was found.
        if (v.getId() == id && v.getVisibility() == View.VISIBLE) {
            return v;
        }
        // The instanceof test in the loop condition means a leaf view never enters the loop.
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            View found = find(((ViewGroup) v).getChildAt(i), id);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    public static String snackbarText(Activity a) {
        // Returns null when no snackbar text is visible in the window.
        View text = find(a.getWindow().getDecorView(), android.support.design.R.id.snackbar_text);
        return text == null ? null : ((TextView) text).getText().toString();
    }

    private static DetailActivity newRecord() {
        // An id of -1 opens the screen for a new record, not an existing one.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DetailActivity.class).putExtra("id", -1L);
        return Robolectric.buildActivity(DetailActivity.class, intent).setup().get();
    }

    @Test
    public void saveChecksTotalThenMileageQuantityPriceAndStopsAtTheFirstEmpty() {
        DetailActivity a = newRecord();
        save(a);
        // Only the first empty field gets an error; mileage stays null until total is filled.
        assertEquals("请输入总花费", error(a, R.id.total_layout).toString());
        assertNull(error(a, R.id.mileage_layout));
        field(a, R.id.total_layout).setText("200");
        save(a);
        // Filling total clears its error on the next save, and the check moves on to mileage.
        assertNull(error(a, R.id.total_layout));
        assertEquals("请输入里程数", error(a, R.id.mileage_layout).toString());
        field(a, R.id.mileage_layout).setText("1000");
        save(a);
        assertEquals("请输入加油量", error(a, R.id.num_layout).toString());
        assertNull(error(a, R.id.price_layout));
        field(a, R.id.num_layout).setText("30");
        save(a);
        assertEquals("请输入油品单价", error(a, R.id.price_layout).toString());
        // While any required field is missing, nothing is saved and the screen stays open.
        assertTrue(ExpenseRecord.loadAll().isEmpty());
        assertFalse(a.isFinishing());

        // Another type is saved with its total alone.
        a = newRecord();
        // Row 1 of the popup gives type 2, as the last assert checks; this type needs only a
        // total.
        pickType(a, 1);
        field(a, R.id.total_layout).setText("80");
        save(a);
        assertTrue(a.isFinishing());
        // With the table empty before this save, the first loaded row is the record just saved.
        assertEquals(2, ExpenseRecord.loadAll().get(0).type);
    }

    @Test
    public void aLoneDecimalPointIsNotANumber() {
        DetailActivity a = newRecord();
        // "." is not empty, so it fails as an invalid number instead of a missing one.
        field(a, R.id.total_layout).setText(".");
        field(a, R.id.price_layout).setText("7.5");
        // An unparseable total leaves the quantity blank even though a price is set.
        assertEquals("", field(a, R.id.num_layout).getText().toString());
        save(a);
        assertEquals("请输入有效的数字", error(a, R.id.total_layout).toString());
        field(a, R.id.total_layout).setText("200");
        // Once total is valid, the same invalid-number check moves on to mileage.
        field(a, R.id.mileage_layout).setText(".");
        save(a);
        assertNull(error(a, R.id.total_layout));
        assertEquals("请输入有效的数字", error(a, R.id.mileage_layout).toString());
        assertTrue(ExpenseRecord.loadAll().isEmpty());
        assertFalse(a.isFinishing());
    }

    @Test
    public void quantityIsTotalOverPriceRoundedHalfUpToTwoPlaces() {
        DetailActivity a = newRecord();
        field(a, R.id.total_layout).setText("1");
        field(a, R.id.price_layout).setText("8");
        // 1 / 8 = 0.125 rounds half up to 0.13; half-even rounding would give 0.12.
        assertEquals("0.13", field(a, R.id.num_layout).getText().toString());
        field(a, R.id.total_layout).setText("200");
        field(a, R.id.price_layout).setText("7.5");
        // 200 / 7.5 = 26.666…, shown as 26.67.
        assertEquals("26.67", field(a, R.id.num_layout).getText().toString());
        // A zero price leaves the quantity as it was.
        field(a, R.id.price_layout).setText("0");
        assertEquals("26.67", field(a, R.id.num_layout).getText().toString());

        // With auto-calculate off nothing is filled.
        PreferenceManager.getDefaultSharedPreferences(a).edit().putBoolean("setting_auto_calculate", false).commit();
        a = newRecord();
        field(a, R.id.total_layout).setText("200");
        field(a, R.id.price_layout).setText("7.5");
        assertEquals("", field(a, R.id.num_layout).getText().toString());
    }

    @Test
    public void aDayAfterTodayIsRefusedAndTodayIsTaken() {
        DetailActivity a = newRecord();
        // A known earlier date is set first, so the refused pick can be seen to leave the field
        // unchanged.
        field(a, R.id.date_layout).setText("2016-05-01");
        Calendar tomorrow = Calendar.getInstance();
        // Calendar.add rolls the month and year over when needed, so this is always the day after
        // today.
        tomorrow.add(Calendar.DAY_OF_MONTH, 1);
        pickDate(a, tomorrow);
        assertEquals("2016-05-01", field(a, R.id.date_layout).getText().toString());
        assertEquals("日期不能晚于今天", snackbarText(a));

        // The snackbar's action opens the picker again.
        find(a.getWindow().getDecorView(), android.support.design.R.id.snackbar_action).performClick();
        choose(Calendar.getInstance());
        // Today is accepted, and the field matches DateUtils.getToday, so both use the same date
        // format.
        assertEquals(DateUtils.getToday(), field(a, R.id.date_layout).getText().toString());
    }
}
