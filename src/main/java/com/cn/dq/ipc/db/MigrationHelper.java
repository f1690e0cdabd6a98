/*
 * migrate handles the DAO classes one after another, in the order given. For each one it reads the
 * old column list before renaming, so the copy step knows which current columns already held data.
 * Tables are created through each DAO's static createTable by reflection, and both SQLite lookups
 * close their cursors in finally blocks. A DAO whose table did not exist simply gets a fresh empty
 * table.
 */
package com.cn.dq.ipc.db;

import android.database.Cursor;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.internal.DaoConfig;

import java.util.ArrayList;
import java.util.List;

/**
 * Schema upgrade that keeps the rows: each DAO's table is renamed aside, created again in its
 * current form, and the columns that both versions have are copied back. A new NOT NULL number
 * column is filled with 0.
 */
public final class MigrationHelper {

    private MigrationHelper() {
    }

    @SafeVarargs
    public static void migrate(Database db, Class<? extends AbstractDao<?, ?>>... daoClasses) {
        // No transaction is opened here. If a statement throws, earlier tables stay migrated and
        // the current one may be left under its _TEMP name.
        for (Class<? extends AbstractDao<?, ?>> daoClass : daoClasses) {
            // DaoConfig reads the table name and the property list from the DAO class.
            DaoConfig config = new DaoConfig(db, daoClass);
            String table = config.tablename;
            String temp = table + "_TEMP";
            boolean exists = tableExists(db, table);
            // Columns are read before the rename; for a missing table the list stays empty.
            List<String> oldColumns = exists ? columnsOf(db, table) : new ArrayList<String>();
            if (exists) {
                // Any existing _TEMP table is dropped first, because RENAME TO fails when the
                // target name is taken.
                db.execSQL("DROP TABLE IF EXISTS \"" + temp + "\"");
                db.execSQL("ALTER TABLE \"" + table + "\" RENAME TO \"" + temp + "\"");
            }
            createTable(db, daoClass);
            if (!exists) {
                continue;
            }
            StringBuilder into = new StringBuilder();
            StringBuilder select = new StringBuilder();
            for (Property property : config.properties) {
                String source;
                // A column present in both versions is copied. A new primitive column gets a
                // literal 0, since a NOT NULL column left out of the INSERT would reject the row.
                // A new object column is left out and so takes NULL. For example, an old table
                // with only IR_ID__UID and UID gives INSERT INTO ADDED_IRDATA
                // ("IR_ID__UID","UID","DEVICE_TYPE") SELECT "IR_ID__UID","UID",0. Old columns that
                // no property names are lost with the _TEMP table.
                if (oldColumns.contains(property.columnName)) {
                    source = "\"" + property.columnName + "\"";
                } else if (property.type.isPrimitive()) {
                    source = "0";
                } else {
                    continue;
                }
                // A comma goes before every item but the first, which keeps into and select in
                // step.
                if (into.length() > 0) {
                    into.append(',');
                    select.append(',');
                }
                into.append('"').append(property.columnName).append('"');
                select.append(source);
            }
            // If no column can be copied the INSERT is skipped, because an empty column list is
            // not valid SQL, and the old rows are dropped.
            if (into.length() > 0) {
                db.execSQL("INSERT INTO \"" + table + "\" (" + into + ") SELECT " + select + " FROM \"" + temp + "\"");
            }
            db.execSQL("DROP TABLE \"" + temp + "\"");
        }
    }

    private static void createTable(Database db, Class<? extends AbstractDao<?, ?>> daoClass) {
        try {
            // Calls the DAO's static createTable(Database, boolean) with ifNotExists true. invoke
            // gets null as its target because the method is static.
            daoClass.getMethod("createTable", Database.class, boolean.class).invoke(null, db, true);
        } catch (ReflectiveOperationException e) {
            // A DAO without that method, or one whose createTable throws, ends the migration with
            // IllegalStateException.
            throw new IllegalStateException("createTable of " + daoClass.getSimpleName(), e);
        }
    }

    private static boolean tableExists(Database db, String table) {
        // sqlite_master lists schema objects. The name is bound as a parameter, and the count is
        // above 0 only when such a table exists.
        Cursor cursor = db.rawQuery("SELECT COUNT(*) FROM sqlite_master WHERE type = 'table' AND name = ?", new String[]{table});
        try {
            return cursor.moveToFirst() && cursor.getInt(0) > 0;
        } finally {
            cursor.close();
        }
    }

    private static List<String> columnsOf(Database db, String table) {
        List<String> columns = new ArrayList<>();
        Cursor cursor = db.rawQuery("PRAGMA table_info(\"" + table + "\")", null);
        try {
            int nameIndex = cursor.getColumnIndex("name");
            while (cursor.moveToNext()) {
                columns.add(cursor.getString(nameIndex));
            }
        } finally {
            cursor.close();
        }
        return columns;
    }
}
