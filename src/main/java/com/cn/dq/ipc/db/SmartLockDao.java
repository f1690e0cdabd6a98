/*
 * Maps SmartLock entities to rows of the SMART_LOCK table for greenDAO, keyed by the string uid.
 * The Properties ordinals, the column order in createTable, the bind indexes in bindValues
 * (ordinal + 1) and the cursor offsets in readKey and readEntity all describe the same 13 columns
 * and must stay in step. bindValues writes an entity into an insert or update statement, and the
 * two readEntity forms build or refresh an entity from a cursor row. The key methods tell greenDAO
 * that uid is the key and that it does not come from the SQLite rowid.
 */
package com.cn.dq.ipc.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/** 
 * DAO for table "SMART_LOCK". The key is the lock's uid.
*/
public class SmartLockDao extends AbstractDao<SmartLock, String> {

    /**
     * Must match the quoted table name used in createTable and dropTable, since those build their
     * SQL from literals rather than from this constant.
     */
    public static final String TABLENAME = "SMART_LOCK";

    /**
     * Properties of entity SmartLock.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinal 0 is the cursor offset read by readKey and readEntity, and bind index 1 in
         * bindValues; the true flag marks uid as the primary key, matching "UID" TEXT PRIMARY KEY
         * NOT NULL.
         */
        public final static Property Uid = new Property(0, String.class, "uid", true, "UID");
        public final static Property Name = new Property(1, String.class, "name", false, "NAME");
        public final static Property TempPwd = new Property(2, String.class, "tempPwd", false, "TEMP_PWD");
        /**
         * Properties with int type map to INTEGER NOT NULL columns because a primitive cannot hold
         * null, while String properties map to nullable TEXT columns.
         */
        public final static Property BTempPwd = new Property(3, int.class, "bTempPwd", false, "B_TEMP_PWD");
        public final static Property Time = new Property(4, String.class, "time", false, "TIME");
        public final static Property TimeStamp = new Property(5, String.class, "timeStamp", false, "TIME_STAMP");
        public final static Property Push = new Property(6, int.class, "push", false, "PUSH");
        public final static Property Power = new Property(7, int.class, "power", false, "POWER");
        public final static Property PosEnable = new Property(8, int.class, "posEnable", false, "POS_ENABLE");
        public final static Property LinkagePos = new Property(9, String.class, "linkagePos", false, "LINKAGE_POS");
        public final static Property Online = new Property(10, int.class, "online", false, "ONLINE");
        public final static Property Version = new Property(11, int.class, "version", false, "VERSION");
        /**
         * A new column needs the next ordinal (13) here, plus matching entries in createTable,
         * both bindValues overloads, both readEntity methods and the SmartLock constructor
         * argument order.
         */
        public final static Property ProductType = new Property(12, String.class, "productType", false, "PRODUCT_TYPE");
    }


    public SmartLockDao(DaoConfig config) {
        super(config);
    }
    
    public SmartLockDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true the SQL becomes CREATE TABLE IF NOT EXISTS "SMART_LOCK" (...), so
        // the call does nothing when the table already exists; with false, an existing table makes
        // execSQL fail.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"SMART_LOCK\" (" + //
                "\"UID\" TEXT PRIMARY KEY NOT NULL ," + // 0: uid
                "\"NAME\" TEXT," + // 1: name
                "\"TEMP_PWD\" TEXT," + // 2: tempPwd
                "\"B_TEMP_PWD\" INTEGER NOT NULL ," + // 3: bTempPwd
                "\"TIME\" TEXT," + // 4: time
                "\"TIME_STAMP\" TEXT," + // 5: timeStamp
                "\"PUSH\" INTEGER NOT NULL ," + // 6: push
                "\"POWER\" INTEGER NOT NULL ," + // 7: power
                "\"POS_ENABLE\" INTEGER NOT NULL ," + // 8: posEnable
                "\"LINKAGE_POS\" TEXT," + // 9: linkagePos
                "\"ONLINE\" INTEGER NOT NULL ," + // 10: online
                "\"VERSION\" INTEGER NOT NULL ," + // 11: version
                "\"PRODUCT_TYPE\" TEXT);"); // 12: productType
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists false, dropping a table that does not exist makes SQLite raise an error
        // from execSQL.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"SMART_LOCK\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, SmartLock entity) {
        // The statement is reused across entities and null strings are skipped rather than bound,
        // so clearing first makes those indexes NULL instead of keeping the previous entity's
        // values.
        stmt.clearBindings();
 
        String uid = entity.getUid();
        // A null uid leaves index 1 NULL, which the NOT NULL primary key column rejects when the
        // row is written.
        if (uid != null) {
            stmt.bindString(1, uid);
        }
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(2, name);
        }
 
        String tempPwd = entity.getTempPwd();
        if (tempPwd != null) {
            stmt.bindString(3, tempPwd);
        }
        // Int fields are bound unconditionally because they cannot be null; bindLong widens each
        // int to a long.
        stmt.bindLong(4, entity.getBTempPwd());
 
        String time = entity.getTime();
        if (time != null) {
            stmt.bindString(5, time);
        }
 
        String timeStamp = entity.getTimeStamp();
        if (timeStamp != null) {
            stmt.bindString(6, timeStamp);
        }
        stmt.bindLong(7, entity.getPush());
        stmt.bindLong(8, entity.getPower());
        stmt.bindLong(9, entity.getPosEnable());
 
        String linkagePos = entity.getLinkagePos();
        if (linkagePos != null) {
            stmt.bindString(10, linkagePos);
        }
        stmt.bindLong(11, entity.getOnline());
        stmt.bindLong(12, entity.getVersion());
 
        String productType = entity.getProductType();
        if (productType != null) {
            stmt.bindString(13, productType);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, SmartLock entity) {
        // Same index mapping as the DatabaseStatement overload, used for a raw Android statement;
        // both overloads must change together.
        stmt.clearBindings();
 
        String uid = entity.getUid();
        if (uid != null) {
            stmt.bindString(1, uid);
        }
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(2, name);
        }
 
        String tempPwd = entity.getTempPwd();
        if (tempPwd != null) {
            stmt.bindString(3, tempPwd);
        }
        stmt.bindLong(4, entity.getBTempPwd());
 
        String time = entity.getTime();
        if (time != null) {
            stmt.bindString(5, time);
        }
 
        String timeStamp = entity.getTimeStamp();
        if (timeStamp != null) {
            stmt.bindString(6, timeStamp);
        }
        stmt.bindLong(7, entity.getPush());
        stmt.bindLong(8, entity.getPower());
        stmt.bindLong(9, entity.getPosEnable());
 
        String linkagePos = entity.getLinkagePos();
        if (linkagePos != null) {
            stmt.bindString(10, linkagePos);
        }
        stmt.bindLong(11, entity.getOnline());
        stmt.bindLong(12, entity.getVersion());
 
        String productType = entity.getProductType();
        if (productType != null) {
            stmt.bindString(13, productType);
        }
    }

    @Override
    public String readKey(Cursor cursor, int offset) {
        // offset is where this entity's columns start in the cursor row, so uid sits at offset +
        // 0; a NULL value yields a null key.
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }    

    @Override
    public SmartLock readEntity(Cursor cursor, int offset) {
        // Arguments follow property order; nullable TEXT columns become null through isNull, while
        // INTEGER columns use getInt directly since they are NOT NULL. For example, with offset 2
        // the name is read from column 3.
        SmartLock entity = new SmartLock( //
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // uid
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // name
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // tempPwd
            cursor.getInt(offset + 3), // bTempPwd
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // time
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // timeStamp
            cursor.getInt(offset + 6), // push
            cursor.getInt(offset + 7), // power
            cursor.getInt(offset + 8), // posEnable
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // linkagePos
            cursor.getInt(offset + 10), // online
            cursor.getInt(offset + 11), // version
            cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12) // productType
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, SmartLock entity, int offset) {
        // Refreshes an existing instance in place, using the same column mapping as the
        // constructor path above.
        entity.setUid(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setName(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setTempPwd(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setBTempPwd(cursor.getInt(offset + 3));
        entity.setTime(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setTimeStamp(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setPush(cursor.getInt(offset + 6));
        entity.setPower(cursor.getInt(offset + 7));
        entity.setPosEnable(cursor.getInt(offset + 8));
        entity.setLinkagePos(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setOnline(cursor.getInt(offset + 10));
        entity.setVersion(cursor.getInt(offset + 11));
        entity.setProductType(cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12));
     }
    
    /**
     * The key is the uid already held by the entity, so the SQLite rowid returned by the insert is
     * ignored.
     */
    @Override
    protected final String updateKeyAfterInsert(SmartLock entity, long rowId) {
        return entity.getUid();
    }
    
    @Override
    public String getKey(SmartLock entity) {
        // A null entity yields a null key instead of throwing.
        if(entity != null) {
            return entity.getUid();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(SmartLock entity) {
        // Unlike getKey, this dereferences the entity, so a null entity throws
        // NullPointerException here.
        return entity.getUid() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Returning true marks these entities as not read-only, so greenDAO may update rows for
        // them and refresh them from the database.
        return true;
    }
    
}
