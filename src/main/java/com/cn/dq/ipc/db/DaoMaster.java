/*
 * Sets up a schema at version 18 for six DAO classes. It creates or drops their tables, opens the
 * database through an Android open helper and hands out DaoSession objects built from the
 * registered DAO configs. A new database gets its tables through OpenHelper.onCreate.
 * DevOpenHelper handles an upgrade by dropping every table and creating it again, so stored rows
 * are lost. newDevSession chains these steps: it opens a writable database with DevOpenHelper,
 * wraps it in a DaoMaster and starts a session-scoped DaoSession.
 */
package com.cn.dq.ipc.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import org.greenrobot.greendao.AbstractDaoMaster;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseOpenHelper;
import org.greenrobot.greendao.database.StandardDatabase;
import org.greenrobot.greendao.identityscope.IdentityScopeType;

/**
 * Master of DAO (schema version 18): knows all DAOs.
*/
public class DaoMaster extends AbstractDaoMaster {
    /**
     * Passed to the open helper and to the base master. When the stored database has a lower
     * version, onUpgrade runs.
     */
    public static final int SCHEMA_VERSION = 18;

    /** Creates underlying database table using DAOs. */
    public static void createAllTables(Database db, boolean ifNotExists) {
        // With ifNotExists true, a table that already exists is skipped. onCreate passes false
        // because the database is new.
        com.cn.dq.ipc.db.AddedIRDataDao.createTable(db, ifNotExists);
        com.cn.dq.ipc.db.AirConditionIRDataDao.createTable(db, ifNotExists);
        com.cn.dq.ipc.db.FcmTopicDao.createTable(db, ifNotExists);
        com.cn.dq.ipc.db.SmartLockDao.createTable(db, ifNotExists);
        com.cn.dq.ipc.db.PtzPositionDao.createTable(db, ifNotExists);
        com.cn.dq.ipc.db.RemoteDetailDao.createTable(db, ifNotExists);
    }
    
    /** Drops underlying database table using DAOs. */
    public static void dropAllTables(Database db, boolean ifExists) {
        // With ifExists true, a table that is absent is skipped instead of causing an error.
        com.cn.dq.ipc.db.AddedIRDataDao.dropTable(db, ifExists);
        com.cn.dq.ipc.db.AirConditionIRDataDao.dropTable(db, ifExists);
        com.cn.dq.ipc.db.FcmTopicDao.dropTable(db, ifExists);
        com.cn.dq.ipc.db.SmartLockDao.dropTable(db, ifExists);
        com.cn.dq.ipc.db.PtzPositionDao.dropTable(db, ifExists);
        com.cn.dq.ipc.db.RemoteDetailDao.dropTable(db, ifExists);
    }
    
    /**
     * Abstract, because it leaves onUpgrade to subclasses and only supplies table creation for a
     * new database.
     */
    public static abstract class OpenHelper extends DatabaseOpenHelper {

        public OpenHelper(Context context, String name) {
            super(context, name, SCHEMA_VERSION);
        }

        public OpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
            super(context, name, factory, SCHEMA_VERSION);
        }

        @Override
        public void onCreate(Database db) {
            Log.i("greenDAO", "Creating tables for schema version " + SCHEMA_VERSION);
            // false, because onCreate only runs on a database that has no tables yet.
            createAllTables(db, false);
        }
    }
    
    public static class DevOpenHelper extends OpenHelper {
        public DevOpenHelper(Context context, String name) {
            super(context, name);
        }

        public DevOpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
            super(context, name, factory);
        }

        @Override
        public void onUpgrade(Database db, int oldVersion, int newVersion) {
            Log.i("greenDAO", "Upgrading schema from version " + oldVersion + " to " + newVersion + " by dropping all tables");
            // Dropping must come first, because onCreate creates the tables with ifNotExists false
            // and would fail on a table that is still there.
            dropAllTables(db, true);
            onCreate(db);
        }
        
    }

    /**
     * Each call creates a new DevOpenHelper for the given name and opens a writable database
     * through it.
     */
    public static DaoSession newDevSession(Context context, String namae) {
        DevOpenHelper helper = new DevOpenHelper(context, namae);

        DaoMaster daoMaster = new DaoMaster(helper.getWritableDb());
        return daoMaster.newSession();
    }

    public DaoMaster(SQLiteDatabase db) {
        // Wraps the raw SQLiteDatabase in a StandardDatabase so the Database constructor below
        // does the work.
        this(new StandardDatabase(db));
    }

    public DaoMaster(Database db) {
        super(db, SCHEMA_VERSION);
        // Registering a DAO class adds its config to daoConfigMap, which newSession then passes
        // on. Only these six classes get configs.
        registerDaoClass(com.cn.dq.ipc.db.AddedIRDataDao.class);
        registerDaoClass(com.cn.dq.ipc.db.AirConditionIRDataDao.class);
        registerDaoClass(com.cn.dq.ipc.db.FcmTopicDao.class);
        registerDaoClass(com.cn.dq.ipc.db.SmartLockDao.class);
        registerDaoClass(com.cn.dq.ipc.db.PtzPositionDao.class);
        registerDaoClass(com.cn.dq.ipc.db.RemoteDetailDao.class);
    }
    
    @Override
    public DaoSession newSession() {
        // The no-argument form uses IdentityScopeType.Session, so entities are scoped to the
        // session.
        return new DaoSession(db, IdentityScopeType.Session, daoConfigMap);
    }
    
    @Override
    public DaoSession newSession(IdentityScopeType type) {
        return new DaoSession(db, type, daoConfigMap);
    }
    
}
