package com.solribex.car.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Application;

import com.activeandroid.ActiveAndroid;
import com.activeandroid.query.Delete;
import com.solribex.tool.util.DateUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ExpenseRecordTest {

    /**
     * Three dates one month apart, so a range bound can fall exactly on a record.
     */
    private final long day1 = DateUtils.parseDate("2016-01-10");
    private final long day2 = DateUtils.parseDate("2016-02-10");
    private final long day3 = DateUtils.parseDate("2016-03-10");

    @Before
    public void setUp() {
        ActiveAndroid.initialize(RuntimeEnvironment.getApplication());
        // Removes rows left by earlier tests so each test starts from an empty table.
        new Delete().from(ExpenseRecord.class).execute();
    }

    private ExpenseRecord save(long date, int type, float total) {
        ExpenseRecord record = new ExpenseRecord();
        record.date = date;
        record.type = type;
        // For example, type 1 gives "t1", which the first test reads back after reloading.
        record.typeName = "t" + type;
        record.total = total;
        record.save();
        return record;
    }

    private static String dates(List<ExpenseRecord> records) {
        StringBuilder s = new StringBuilder();
        for (ExpenseRecord record : records) {
            s.append(DateUtils.formatDate(record.date)).append(' ');
        }
        return s.toString().trim();
    }

    @Test
    public void savedRecordsLoadOldestFirstWithTheirRowIds() {
        // Saved out of date order, so the loadAll result shows that sorting is by date and not by
        // insertion.
        save(day3, 2, 50f);
        ExpenseRecord fuel = save(day1, 1, 200f);
        fuel.quantity = 26.67f;
        fuel.remark = "full";
        // A second save of the same record must overwrite its row; the two-date result confirms
        // that no third row was added.
        fuel.save();

        List<ExpenseRecord> all = ExpenseRecord.loadAll();
        assertEquals("2016-01-10 2016-03-10", dates(all));
        assertEquals(fuel.id, all.get(0).id);
        ExpenseRecord loaded = ExpenseRecord.getById(fuel.id);
        assertEquals(fuel.id, loaded.id);
        assertEquals(26.67f, loaded.quantity, 0f);
        assertEquals("full", loaded.remark);
        assertEquals("t1", loaded.typeName);
    }

    @Test
    public void zeroBoundLeavesThatSideOpen() {
        save(day2, 1, 1f);
        save(day3, 1, 1f);
        save(day1, 2, 1f);

        // A zero bound leaves that side open: (0,0) gives all rows, (day2,0) drops day1, (0,day2)
        // drops day3, and (day2,day2) keeps day2, so both bounds are inclusive.
        assertEquals("2016-01-10 2016-02-10 2016-03-10", dates(ExpenseRecord.findByDateRange(0, 0)));
        assertEquals("2016-02-10 2016-03-10", dates(ExpenseRecord.findByDateRange(day2, 0)));
        assertEquals("2016-01-10 2016-02-10", dates(ExpenseRecord.findByDateRange(0, day2)));
        assertEquals("2016-02-10", dates(ExpenseRecord.findByDateRange(day2, day2)));
        // The type 1 filter drops the day1 record, which has type 2.
        assertEquals("2016-02-10 2016-03-10", dates(ExpenseRecord.findByDateRangeAndType(0, 0, 1)));
        assertEquals("2016-03-10", dates(ExpenseRecord.findByDateRangeAndType(day3, 0, 1)));
    }

    @Test
    public void deleteByIdRemovesOnlyThatRecord() {
        ExpenseRecord gone = save(day1, 1, 1f);
        save(day2, 1, 1f);

        ExpenseRecord.deleteById(gone.id);

        // getById gives null, not an exception, for a deleted id.
        assertNull(ExpenseRecord.getById(gone.id));
        assertEquals("2016-02-10", dates(ExpenseRecord.loadAll()));
    }
}
