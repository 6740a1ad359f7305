/*
 * Replacement for LitePal, the object store over SQLite: a model class is a table named after it, with an
 * autoincrement "id" and a column for each of its own int or String fields (UNIQUE where @Column(unique = true)).
 * The table is made when first used; the model's "id" field, if it has one, receives the row's id.
 */
package org.litepal;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import org.litepal.annotation.Column;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class LitePal {
    private static Context context;
    private static SQLiteDatabase database;

    public static void initialize(Context context) {
        LitePal.context = context.getApplicationContext();
        database = null;
    }

    public static synchronized SQLiteDatabase getDatabase() {
        if (context == null) {
            throw new IllegalStateException("LitePal.initialize(context) has not been called");
        }
        if (database == null || !database.isOpen()) {
            // The file name is fixed here, while LitePal takes the database name and version from
            // litepal.xml.
            database = context.openOrCreateDatabase("litepal.db", Context.MODE_PRIVATE, null);
        }
        return database;
    }

    public static <T> List<T> findAll(Class<T> modelClass) {
        return where().find(modelClass);
    }

    /** conditions: a WHERE clause with ? marks, then its arguments. */
    public static Query where(String... conditions) {
        return new Query(conditions);
    }

    public static int delete(Class<?> modelClass, long id) {
        return getDatabase().delete(table(modelClass), "id = " + id, null);
    }

    public static int update(Class<?> modelClass, ContentValues values, long id) {
        return getDatabase().update(table(modelClass), values, "id = " + id, null);
    }

    /** LitePalSupport.saveThrows's work. */
    public static void insert(Object model) {
        ContentValues values = new ContentValues();
        try {
            for (Field f : fields(model.getClass())) {
                Object v = f.get(model);
                values.put(f.getName(), v == null ? null : v.toString());
            }
            long id = getDatabase().insertOrThrow(table(model.getClass()), null, values);
            setId(model, id);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    private static void setId(Object model, long id) throws IllegalAccessException {
        try {
            Field f = model.getClass().getDeclaredField("id");
            f.setAccessible(true);
            f.set(model, f.getType() == long.class ? (Object) id : (Object) (int) id);
        } catch (NoSuchFieldException e) {
            // a model without an id field
        }
    }

    /** The stored fields: the class's own, not static or transient, except "id". */
    private static List<Field> fields(Class<?> modelClass) {
        List<Field> fields = new ArrayList<>();
        for (Field f : modelClass.getDeclaredFields()) {
            int m = f.getModifiers();
            if (!Modifier.isStatic(m) && !Modifier.isTransient(m) && !f.isSynthetic() && !f.getName().equals("id")) {
                // Any field type but int and String throws here, while LitePal also stores types
                // such as long, boolean, float and Date.
                if (f.getType() != int.class && f.getType() != String.class) {
                    throw new IllegalArgumentException("field of a type not stored: " + f);
                }
                f.setAccessible(true);
                fields.add(f);
            }
        }
        return fields;
    }

    /** Makes the model's table if it is missing and returns its name. */
    private static String table(Class<?> modelClass) {
        // The table is made on first use with the model's current columns and is never altered
        // when fields change later, while LitePal creates and upgrades tables from the version in
        // litepal.xml.
        StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS " + modelClass.getSimpleName()
                + " (id INTEGER PRIMARY KEY AUTOINCREMENT");
        for (Field f : fields(modelClass)) {
            Column column = f.getAnnotation(Column.class);
            sql.append(", ").append(f.getName()).append(f.getType() == int.class ? " INTEGER" : " TEXT")
                    .append(column != null && column.unique() ? " UNIQUE" : "");
        }
        getDatabase().execSQL(sql.append(")").toString());
        return modelClass.getSimpleName();
    }

    public static final class Query {
        private final String where;
        private final String[] args;

        private Query(String[] conditions) {
            where = conditions.length > 0 ? conditions[0] : null;
            args = conditions.length > 1 ? Arrays.copyOfRange(conditions, 1, conditions.length) : null;
        }

        public <T> List<T> find(Class<T> modelClass) {
            List<T> found = new ArrayList<>();
            try (Cursor c = getDatabase().query(table(modelClass), null, where, args, null, null, "id")) {
                while (c.moveToNext()) {
                    T model = modelClass.getDeclaredConstructor().newInstance();
                    for (Field f : fields(modelClass)) {
                        int i = c.getColumnIndexOrThrow(f.getName());
                        f.set(model, f.getType() == int.class ? (Object) c.getInt(i) : c.getString(i));
                    }
                    setId(model, c.getLong(c.getColumnIndexOrThrow("id")));
                    found.add(model);
                }
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException(e);
            }
            return found;
        }
    }
}
