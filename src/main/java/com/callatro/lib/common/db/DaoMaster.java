package com.callatro.lib.common.db;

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
     * Passed to the open helper as the database version. Raising it sends an existing database
     * through onUpgrade, which in DevOpenHelper drops every table. A stored version higher than
     * this makes Android's default onDowngrade throw.
     */
    public static final int SCHEMA_VERSION = 18;

    /** Creates underlying database table using DAOs. */
    public static void createAllTables(Database db, boolean ifNotExists) {
        // Every DAO listed here must also appear in dropAllTables and be registered in the
        // constructor below. Otherwise its table, or its config in DaoSession, is missing.
        com.callatro.lib.common.db.AddedIRDataDao.createTable(db, ifNotExists);
        com.callatro.lib.common.db.AirConditionIRDataDao.createTable(db, ifNotExists);
        com.callatro.lib.common.db.BLEUnlockRecordDataDao.createTable(db, ifNotExists);
        com.callatro.lib.common.db.FcmTopicDao.createTable(db, ifNotExists);
        com.callatro.lib.common.db.IpcLockDao.createTable(db, ifNotExists);
        com.callatro.lib.common.db.OfflineLockUnlockRecordDao.createTable(db, ifNotExists);
        com.callatro.lib.common.db.OfflineSmartLockDao.createTable(db, ifNotExists);
        com.callatro.lib.common.db.OfflineSmartLockInfoDao.createTable(db, ifNotExists);
        com.callatro.lib.common.db.PtzPositionDao.createTable(db, ifNotExists);
        com.callatro.lib.common.db.RemoteDetailDao.createTable(db, ifNotExists);
    }
    
    /** Drops underlying database table using DAOs. */
    public static void dropAllTables(Database db, boolean ifExists) {
        com.callatro.lib.common.db.AddedIRDataDao.dropTable(db, ifExists);
        com.callatro.lib.common.db.AirConditionIRDataDao.dropTable(db, ifExists);
        com.callatro.lib.common.db.BLEUnlockRecordDataDao.dropTable(db, ifExists);
        com.callatro.lib.common.db.FcmTopicDao.dropTable(db, ifExists);
        com.callatro.lib.common.db.IpcLockDao.dropTable(db, ifExists);
        com.callatro.lib.common.db.OfflineLockUnlockRecordDao.dropTable(db, ifExists);
        com.callatro.lib.common.db.OfflineSmartLockDao.dropTable(db, ifExists);
        com.callatro.lib.common.db.OfflineSmartLockInfoDao.dropTable(db, ifExists);
        com.callatro.lib.common.db.PtzPositionDao.dropTable(db, ifExists);
        com.callatro.lib.common.db.RemoteDetailDao.dropTable(db, ifExists);
    }
    
    /**
     * onCreate builds the full schema; onUpgrade is left to subclasses.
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
            // false: on a fresh database no table exists yet, so tables are created without IF NOT
            // EXISTS.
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
            // Any version change loses every stored row in every table. ifExists true keeps the
            // drop from failing when a table is already gone.
            dropAllTables(db, true);
            onCreate(db);
        }
        
    }

    /**
     * Opening the writable database here is what triggers onCreate or onUpgrade. Each call builds
     * a new helper, master and session.
     */
    public static DaoSession newDevSession(Context context, String namae) {
        DevOpenHelper helper = new DevOpenHelper(context, namae);

        DaoMaster daoMaster = new DaoMaster(helper.getWritableDb());
        return daoMaster.newSession();
    }

    public DaoMaster(SQLiteDatabase db) {
        this(new StandardDatabase(db));
    }

    public DaoMaster(Database db) {
        super(db, SCHEMA_VERSION);
        registerDaoClass(com.callatro.lib.common.db.AddedIRDataDao.class);
        registerDaoClass(com.callatro.lib.common.db.AirConditionIRDataDao.class);
        registerDaoClass(com.callatro.lib.common.db.BLEUnlockRecordDataDao.class);
        registerDaoClass(com.callatro.lib.common.db.FcmTopicDao.class);
        registerDaoClass(com.callatro.lib.common.db.IpcLockDao.class);
        registerDaoClass(com.callatro.lib.common.db.OfflineLockUnlockRecordDao.class);
        registerDaoClass(com.callatro.lib.common.db.OfflineSmartLockDao.class);
        registerDaoClass(com.callatro.lib.common.db.OfflineSmartLockInfoDao.class);
        registerDaoClass(com.callatro.lib.common.db.PtzPositionDao.class);
        registerDaoClass(com.callatro.lib.common.db.RemoteDetailDao.class);
    }
    
    @Override
    public DaoSession newSession() {
        // Session scope: within one session, a row loaded twice by key maps to the same entity
        // object.
        return new DaoSession(db, IdentityScopeType.Session, daoConfigMap);
    }
    
    @Override
    public DaoSession newSession(IdentityScopeType type) {
        return new DaoSession(db, type, daoConfigMap);
    }
    
}
