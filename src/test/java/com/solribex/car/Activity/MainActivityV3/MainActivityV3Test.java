/*
 * Exercises the main screen's expense list end to end in Robolectric. Records are saved straight
 * through ExpenseRecord, the screen is built, and each list row is read back as its visible texts.
 * Adding, editing and deleting go through the detail screen, which is built from the intent the
 * main screen started and filled in with form helpers borrowed from DetailActivityTest. Long-press
 * delete and the display-mode dialog act on the list directly. Row 0 of the adapter is a title
 * row, so record n sits at position n, which tapRow relies on when it maps a position back to a
 * stored record.
 */
package com.solribex.car.Activity.MainActivityV3;

import static com.solribex.car.Activity.DetailActivity.DetailActivityTest.field;
import static com.solribex.car.Activity.DetailActivity.DetailActivityTest.find;
import static com.solribex.car.Activity.DetailActivity.DetailActivityTest.pickDate;
import static com.solribex.car.Activity.DetailActivity.DetailActivityTest.pickType;
import static com.solribex.car.Activity.DetailActivity.DetailActivityTest.save;
import static com.solribex.car.Activity.DetailActivity.DetailActivityTest.snackbarText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.solribex.car.Activity.DetailActivity.DetailActivity;
import com.solribex.car.R;
import com.solribex.car.model.ExpenseRecord;
import com.solribex.tool.util.DateUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.Calendar;

@RunWith(RobolectricTestRunner.class)
public class MainActivityV3Test {

    private MainActivityV3 main;
    private ListView list;

    private void start() {
        // setup() runs the activity through create, start and resume, so the list is filled before
        // the tests read it.
        main = Robolectric.buildActivity(MainActivityV3.class).setup().get();
        list = (ListView) main.findViewById(R.id.record_list);
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Saves a type-1 record with the given values and returns the id that save() hands back, for
     * later lookups by id.
     */
    private static long fuel(String date, float total, float price, float mileage) {
        ExpenseRecord r = new ExpenseRecord();
        r.type = 1;
        r.typeName = "加油";
        r.date = DateUtils.parseDate(date);
        r.total = total;
        r.price = price;
        r.mileage = mileage;
        return r.save();
    }

    /** The shown texts of the list's row after a layout pass, joined by "|". */
    private String row(int position) {
        // A ListView only creates its row views during layout, so the list is measured and laid
        // out at a fixed 1080 by 1800 before a child is read. The position is a child index, which
        // matches the adapter position while every row fits on screen.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1800);
        ViewGroup row = (ViewGroup) list.getChildAt(position);
        StringBuilder s = new StringBuilder();
        for (int i = 0; i < row.getChildCount(); i++) {
            // Hidden columns are skipped, so the compact and detailed display modes give different
            // strings; every visible child is cast to TextView.
            if (row.getChildAt(i).getVisibility() == View.VISIBLE) {
                s.append(s.length() > 0 ? "|" : "").append(((TextView) row.getChildAt(i)).getText());
            }
        }
        return s.toString();
    }

    private DetailActivity openedDetail(long id) {
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // A missing extra reads as 0, so a start that carries no id fails here instead of passing
        // as a record.
        assertEquals(id, next.getLongExtra("id", 0));
        return Robolectric.buildActivity(DetailActivity.class, next).setup().get();
    }

    private DetailActivity tapRow(int position) {
        list.performItemClick(null, position, position);
        // Position minus one skips the title row; this relies on loadAll returning records in the
        // same oldest-first order that the list shows.
        return openedDetail(ExpenseRecord.loadAll().get(position - 1).id);
    }

    @Test
    public void listShowsTitleRowThenRecordsOldestFirst() {
        // The records are saved in reverse date order, so the row order below shows that the list
        // sorts by date rather than by save order.
        fuel("2016-03-01", 300, 6, 800);
        fuel("2016-01-01", 200, 7.5f, 500);
        start();
        assertEquals(3, list.getAdapter().getCount());
        assertEquals("类型|日期|总花费", row(0));
        assertEquals("加油|2016-01-01|200.0", row(1));
        assertEquals("加油|2016-03-01|300.0", row(2));
    }

    @Test
    public void addFromMenuSavesAFuelRecordThatTheListShows() {
        start();
        shadowOf(main).clickMenuItem(R.id.action_add);
        // A new record is opened with id -1.
        DetailActivity detail = openedDetail(-1);
        assertEquals("加油", field(detail, R.id.type_layout).getText().toString());
        assertEquals(DateUtils.getToday(), field(detail, R.id.date_layout).getText().toString());
        field(detail, R.id.total_layout).setText("200");
        field(detail, R.id.price_layout).setText("7.5");
        // Quantity is derived as total over price: 200 / 7.5 = 26.666…, which is shown rounded to
        // 26.67 and also stored as 26.67.
        assertEquals("26.67", field(detail, R.id.num_layout).getText().toString());
        field(detail, R.id.mileage_layout).setText("1000");
        save(detail);
        assertTrue(detail.isFinishing());
        // row(1) reads the same main screen instance, so the saved record must appear without the
        // main screen being rebuilt.
        assertEquals("加油|" + DateUtils.getToday() + "|200.0", row(1));
        assertEquals(26.67f, ExpenseRecord.loadAll().get(0).quantity, 0);
    }

    @Test
    public void tappedRowIsEditedAndSavedInPlace() {
        long id = fuel("2016-01-01", 200, 7.5f, 500);
        start();
        DetailActivity detail = tapRow(1);
        assertEquals("200.0", field(detail, R.id.total_layout).getText().toString());
        assertEquals("2016-01-01", field(detail, R.id.date_layout).getText().toString());
        pickType(detail, 2);
        assertEquals("维修", field(detail, R.id.type_layout).getText().toString());
        assertEquals(View.GONE, detail.findViewById(R.id.mileage_layout).getVisibility());
        pickType(detail, 0);
        assertEquals(View.VISIBLE, detail.findViewById(R.id.mileage_layout).getVisibility());
        pickType(detail, 1);
        // A date after today is refused with a snackbar message, and the record keeps 2016-01-01,
        // as the final row check confirms.
        Calendar tomorrow = Calendar.getInstance();
        tomorrow.add(Calendar.DAY_OF_MONTH, 1);
        pickDate(detail, tomorrow);
        assertEquals("日期不能晚于今天", snackbarText(detail));
        field(detail, R.id.total_layout).setText("90");
        save(detail);
        assertEquals(2, list.getAdapter().getCount());
        assertEquals("保养|2016-01-01|90.0", row(1));
        // After the last pick the record's stored type is 2, and the row shows that type's label
        // with the new total.
        assertEquals(2, ExpenseRecord.getById(id).type);
    }

    @Test
    public void detailDeleteButtonDeletesOnTheSnackbarAction() {
        fuel("2016-01-01", 200, 7.5f, 500);
        fuel("2016-02-01", 300, 6, 800);
        start();
        DetailActivity detail = tapRow(1);
        detail.findViewById(R.id.delete).performClick();
        // The delete button only offers a snackbar; both records stay stored until the snackbar's
        // action is clicked.
        idle();
        assertEquals(2, ExpenseRecord.loadAll().size());
        find(detail.getWindow().getDecorView(), android.support.design.R.id.snackbar_action).performClick();
        assertTrue(detail.isFinishing());
        assertEquals(2, list.getAdapter().getCount());
        assertEquals("加油|2016-02-01|300.0", row(1));
    }

    @Test
    public void longPressDeletesTheRowOnceConfirmed() {
        fuel("2016-01-01", 200, 7.5f, 500);
        fuel("2016-02-01", 300, 6, 800);
        start();
        // Position 0 is the title row, and the listener returns false for it.
        assertFalse(list.getOnItemLongClickListener().onItemLongClick(list, null, 0, 0));
        list.getOnItemLongClickListener().onItemLongClick(list, null, 2, 2);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // Cancelling keeps all three rows.
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        assertEquals(3, list.getAdapter().getCount());
        list.getOnItemLongClickListener().onItemLongClick(list, null, 2, 2);
        dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling lets posted work run before the rows are counted. Position 2 held the February
        // record, so the January record is left at row 1.
        idle();
        assertEquals(2, list.getAdapter().getCount());
        assertEquals("加油|2016-01-01|200.0", row(1));
    }

    @Test
    public void displayDialogSwitchesBetweenCompactAndDetailedRows() {
        fuel("2016-01-01", 200, 7.5f, 500);
        start();
        shadowOf(main).clickMenuItem(R.id.action_display);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // Item 1 picks the detailed mode, which adds price and mileage columns to the title row
        // and to each record; the dialog closes itself after the pick.
        dialog.getListView().performItemClick(null, 1, 1);
        idle();
        assertFalse(dialog.isShowing());
        assertEquals("类型|日期|总花费|单价|里程", row(0));
        assertEquals("加油|2016-01-01|200.0|7.5|500.0", row(1));
        shadowOf(main).clickMenuItem(R.id.action_display);
        dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // The reopened dialog marks the current mode, so the choice carries over between openings
        // on the same screen.
        assertEquals(1, dialog.getListView().getCheckedItemPosition());
        dialog.getListView().performItemClick(null, 0, 0);
        assertEquals("加油|2016-01-01|200.0", row(1));
    }
}
