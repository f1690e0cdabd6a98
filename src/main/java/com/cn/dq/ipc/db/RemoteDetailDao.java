/*
 * Maps RemoteDetail objects to the two-column REMOTE_DETAIL table for greenDAO's AbstractDao,
 * keyed by the irid text rather than a numeric row id. The base class calls bindValues to fill
 * insert and update statements, readEntity and readKey to turn cursor rows back into objects, and
 * the key methods to find and test each entity's identity. Column positions in Properties,
 * createTable, the bind indices and the cursor offsets describe the same layout and must change
 * together.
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
 * DAO for table "REMOTE_DETAIL".
*/
public class RemoteDetailDao extends AbstractDao<RemoteDetail, String> {

    public static final String TABLENAME = "REMOTE_DETAIL";

    /**
     * Properties of entity RemoteDetail.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        public final static Property Irid = new Property(0, String.class, "irid", true, "IRID");
        public final static Property Data = new Property(1, String.class, "data", false, "DATA");
    }


    public RemoteDetailDao(DaoConfig config) {
        super(config);
    }
    
    public RemoteDetailDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // IRID is a TEXT primary key, so unlike an INTEGER primary key it is not the SQLite row
        // id.
        db.execSQL("CREATE TABLE " + constraint + "\"REMOTE_DETAIL\" (" + //
                "\"IRID\" TEXT PRIMARY KEY NOT NULL ," + // 0: irid
                "\"DATA\" TEXT);"); // 1: data
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"REMOTE_DETAIL\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, RemoteDetail entity) {
        // Clearing first makes an unbound null field go in as NULL instead of keeping the last
        // entity's value. A null irid therefore reaches the NOT NULL key column as NULL, and the
        // insert is rejected.
        stmt.clearBindings();
 
        String irid = entity.getIrid();
        if (irid != null) {
            stmt.bindString(1, irid);
        }
 
        String data = entity.getData();
        if (data != null) {
            stmt.bindString(2, data);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, RemoteDetail entity) {
        stmt.clearBindings();
 
        String irid = entity.getIrid();
        if (irid != null) {
            stmt.bindString(1, irid);
        }
 
        String data = entity.getData();
        if (data != null) {
            stmt.bindString(2, data);
        }
    }

    @Override
    public String readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public RemoteDetail readEntity(Cursor cursor, int offset) {
        RemoteDetail entity = new RemoteDetail( //
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // irid
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1) // data
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, RemoteDetail entity, int offset) {
        entity.setIrid(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setData(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
     }
    
    /** @inheritdoc */
    @Override
    protected final String updateKeyAfterInsert(RemoteDetail entity, long rowId) {
        // The rowId is ignored because the key is the irid the caller set before the insert, and
        // that irid is returned unchanged.
        return entity.getIrid();
    }
    
    /** @inheritdoc */
    @Override
    public String getKey(RemoteDetail entity) {
        if(entity != null) {
            return entity.getIrid();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override
    public boolean hasKey(RemoteDetail entity) {
        // Unlike a primitive numeric key, a String key can be absent, so a null irid means the
        // entity has no key yet.
        return entity.getIrid() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}
