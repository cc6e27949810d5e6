// Stand-in for the ActiveAndroid ORM: a row of its class's table, saved and loaded through its
// @Column fields (String, int, long, float, double).
package com.activeandroid;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.lang.reflect.Field;

public abstract class Model {
    private Long mId;

    public final Long getId() {
        return mId;
    }

    /** Inserts the row, or replaces it when this model already has an id; returns the id. */
    public Long save() {
        String table = ActiveAndroid.getTableName(getClass());
        ContentValues values = new ContentValues();
        if (mId != null) {
            values.put("Id", mId);
        }
        try {
            for (Field field : ActiveAndroid.getColumns(getClass())) {
                String name = field.getAnnotation(Column.class).name();
                Object value = field.get(this);
                if (value == null) {
                    values.putNull(name);
                } else if (value instanceof String) {
                    values.put(name, (String) value);
                } else if (value instanceof Float || value instanceof Double) {
                    values.put(name, ((Number) value).doubleValue());
                } else {
                    // Only String and number fields are converted here; a boolean field, which
                    // ActiveAndroid itself maps, fails this Number cast.
                    values.put(name, ((Number) value).longValue());
                }
            }
        } catch (IllegalAccessException e) {
            throw new RuntimeException(e);
        }
        // A row that already has an id is written by insert-or-replace here, whereas ActiveAndroid
        // updates the existing row.
        mId = ActiveAndroid.getDatabase().insertWithOnConflict(table, null, values, SQLiteDatabase.CONFLICT_REPLACE);
        return mId;
    }

    public void delete() {
        ActiveAndroid.getDatabase().delete(ActiveAndroid.getTableName(getClass()), "Id = ?", new String[]{String.valueOf(mId)});
    }

    /** Fills the id and the @Column fields from the cursor's current row. */
    public void loadFromCursor(Cursor cursor) {
        mId = cursor.getLong(cursor.getColumnIndexOrThrow("Id"));
        try {
            for (Field field : ActiveAndroid.getColumns(getClass())) {
                int i = cursor.getColumnIndexOrThrow(field.getAnnotation(Column.class).name());
                Class<?> t = field.getType();
                if (cursor.isNull(i)) {
                    if (!t.isPrimitive()) {
                        field.set(this, null);
                    }
                } else if (t == String.class) {
                    field.set(this, cursor.getString(i));
                } else if (t == int.class || t == Integer.class) {
                    field.set(this, cursor.getInt(i));
                } else if (t == long.class || t == Long.class) {
                    field.set(this, cursor.getLong(i));
                } else if (t == float.class || t == Float.class) {
                    field.set(this, cursor.getFloat(i));
                } else {
                    field.set(this, cursor.getDouble(i));
                }
            }
        } catch (IllegalAccessException e) {
            throw new RuntimeException(e);
        }
    }
}
