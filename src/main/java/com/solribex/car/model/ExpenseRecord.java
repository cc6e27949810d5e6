package com.solribex.car.model;

import com.activeandroid.Column;
import com.activeandroid.Model;
import com.activeandroid.Table;
import com.activeandroid.query.Delete;
import com.activeandroid.query.From;
import com.activeandroid.query.Select;

import java.util.List;

/**
 * One expense. Every loader returns the records oldest first.
 */
@Table(name = "ExpenseRecord")
public class ExpenseRecord extends Model {

    /** The row id, set by save() and by the loaders; -1 marks the list's title row. */
    public long id;

    /** 1-based index into R.array.type; 1 is fuel. */
    @Column(name = "type")
    public int type;

    @Column(name = "typeName")
    public String typeName;

    /** Millis of the day, as DateUtils.parseDate gives. */
    @Column(name = "date")
    public long date;

    @Column(name = "total")
    public float total;

    @Column(name = "price")
    public float price;

    @Column(name = "mileage")
    public float mileage;

    @Column(name = "quantity")
    public float quantity;

    @Column(name = "remark")
    public String remark;

    @Override
    public Long save() {
        id = super.save();
        return id;
    }

    public static ExpenseRecord getById(long id) {
        ExpenseRecord record = new Select().from(ExpenseRecord.class).where("Id = ?", id).executeSingle();
        if (record != null) {
            record.id = record.getId();
        }
        return record;
    }

    public static void deleteById(long id) {
        new Delete().from(ExpenseRecord.class).where("Id = ?", id).execute();
    }

    public static List<ExpenseRecord> loadAll() {
        return load(new Select().from(ExpenseRecord.class));
    }

    /** A bound of 0 leaves that side open; both bounds are inclusive. */
    public static List<ExpenseRecord> findByDateRange(long start, long end) {
        return load(range(start, end));
    }

    public static List<ExpenseRecord> findByDateRangeAndType(long start, long end, int type) {
        return load(range(start, end).where("type = ?", type));
    }

    private static From range(long start, long end) {
        From from = new Select().from(ExpenseRecord.class);
        if (start != 0) {
            from.where("date >= ?", start);
        }
        if (end != 0) {
            from.where("date <= ?", end);
        }
        return from;
    }

    private static List<ExpenseRecord> load(From from) {
        List<ExpenseRecord> records = from.orderBy("date ASC, Id ASC").execute();
        for (ExpenseRecord record : records) {
            record.id = record.getId();
        }
        return records;
    }
}
