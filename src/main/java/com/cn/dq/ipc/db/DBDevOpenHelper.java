/*
 * Opens the app's greenDAO database with a custom upgrade path. On a version increase it logs both
 * versions and migrates only the SmartLockDao table through MigrationHelper, and it ignores
 * downgrades.
 */
package com.cn.dq.ipc.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import org.greenrobot.greendao.database.Database;

public class DBDevOpenHelper extends DaoMaster.DevOpenHelper {

    public DBDevOpenHelper(Context context, String name) {
        super(context, name);
    }

    // Downgrades are ignored instead of failing.
    @Override
    public void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    @Override
    public void onUpgrade(Database db, int oldVersion, int newVersion) {
        Log.d("devlog", "--DBDevOpenHelper-- onUpgrade , oldVersion:" + oldVersion + ", newVersion:" + newVersion);
        // super.onUpgrade is not called, so only this migration runs; an equal or lower newVersion
        // does nothing beyond the log line.
        if(oldVersion < newVersion) {
            MigrationHelper.migrate(db, SmartLockDao.class);
        }
    }
}
