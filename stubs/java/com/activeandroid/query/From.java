// Stand-in for the ActiveAndroid ORM: the table part of a Select or Delete; where() clauses are
// joined with AND and their values bound as ? parameters.
package com.activeandroid.query;

import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;

import com.activeandroid.ActiveAndroid;
import com.activeandroid.Model;

import java.util.ArrayList;
import java.util.List;

public final class From {
    private final Class<? extends Model> type;
    private final boolean delete;
    private final StringBuilder where = new StringBuilder();
    private final List<String> args = new ArrayList<String>();
    private String orderBy;

    From(Class<? extends Model> type, boolean delete) {
        this.type = type;
        this.delete = delete;
    }

    public From where(String clause, Object... args) {
        if (where.length() > 0) {
            where.append(" AND ");
        }
        where.append('(').append(clause).append(')');
        for (Object arg : args) {
            this.args.add(String.valueOf(arg));
        }
        return this;
    }

    public From orderBy(String orderBy) {
        this.orderBy = orderBy;
        return this;
    }

    /** The selected rows as models (a Delete deletes them and returns an empty list). */
    public <T extends Model> List<T> execute() {
        return run(null);
    }

    /** The first selected row, or null. */
    public <T extends Model> T executeSingle() {
        List<T> list = run("1");
        return list.isEmpty() ? null : list.get(0);
    }

    public int count() {
        return (int) DatabaseUtils.queryNumEntries(ActiveAndroid.getDatabase(), ActiveAndroid.getTableName(type), clause(), arguments());
    }

    @SuppressWarnings("unchecked")
    private <T extends Model> List<T> run(String limit) {
        String table = ActiveAndroid.getTableName(type);
        SQLiteDatabase db = ActiveAndroid.getDatabase();
        List<T> list = new ArrayList<T>();
        if (delete) {
            db.delete(table, clause(), arguments());
            // A Delete gives an empty list here; ActiveAndroid's own From.execute returns null for
            // a Delete.
            return list;
        }
        Cursor cursor = db.query(table, null, clause(), arguments(), null, null, orderBy, limit);
        try {
            while (cursor.moveToNext()) {
                T model = (T) type.getDeclaredConstructor().newInstance();
                model.loadFromCursor(cursor);
                list.add(model);
            }
        } catch (ReflectiveOperationException e) {
            throw new RuntimeException(e);
        } finally {
            cursor.close();
        }
        return list;
    }

    private String clause() {
        return where.length() == 0 ? null : where.toString();
    }

    private String[] arguments() {
        return args.toArray(new String[args.size()]);
    }
}
