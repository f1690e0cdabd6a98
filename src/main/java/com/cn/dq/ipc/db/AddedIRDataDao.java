/*
 * Maps AddedIRData entities to the ADDED_IRDATA table for greenDAO. The text column IR_ID__UID is
 * the primary key, so rows are found and updated by that string rather than by SQLite row id. The
 * positions 0 to 5 in Properties must line up with both bindValues methods, which bind at
 * position+1, and with both readEntity methods, which read at offset+position.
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
 * DAO for table "ADDED_IRDATA".
*/
public class AddedIRDataDao extends AbstractDao<AddedIRData, String> {

    /**
     * greenDAO's DaoConfig takes the table name from the DAO class, which is how MigrationHelper
     * gets config.tablename.
     */
    public static final String TABLENAME = "ADDED_IRDATA";

    /**
     * Properties of entity AddedIRData.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The first Property argument is the column position and the fourth marks the primary key;
         * only IrId_Uid sets it true.
         */
        public final static Property IrId_Uid = new Property(0, String.class, "irId_Uid", true, "IR_ID__UID");
        public final static Property Uid = new Property(1, String.class, "uid", false, "UID");
        public final static Property IrId = new Property(2, String.class, "irId", false, "IR_ID");
        public final static Property BrandName = new Property(3, String.class, "brandName", false, "BRAND_NAME");
        public final static Property IrModel = new Property(4, String.class, "irModel", false, "IR_MODEL");
        /**
         * deviceType is a primitive int, so its column is NOT NULL and an unset value is stored as
         * 0.
         */
        public final static Property DeviceType = new Property(5, int.class, "deviceType", false, "DEVICE_TYPE");
    }


    public AddedIRDataDao(DaoConfig config) {
        super(config);
    }
    
    public AddedIRDataDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true an existing table is left untouched. MigrationHelper calls this
        // method reflectively with true.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Besides the primary key, a unique index on (IR_ID, UID) is created, so a second row with
        // the same irId and uid fails even under a different key. Rows where either value is null
        // escape that check, since SQLite treats nulls as distinct in a unique index. Both
        // statements share the same IF NOT EXISTS prefix.
        db.execSQL("CREATE TABLE " + constraint + "\"ADDED_IRDATA\" (" + //
                "\"IR_ID__UID\" TEXT PRIMARY KEY NOT NULL ," + // 0: irId_Uid
                "\"UID\" TEXT," + // 1: uid
                "\"IR_ID\" TEXT," + // 2: irId
                "\"BRAND_NAME\" TEXT," + // 3: brandName
                "\"IR_MODEL\" TEXT," + // 4: irModel
                "\"DEVICE_TYPE\" INTEGER NOT NULL );"); // 5: deviceType
        // Add Indexes
        db.execSQL("CREATE UNIQUE INDEX " + constraint + "IDX_ADDED_IRDATA_IR_ID_UID ON \"ADDED_IRDATA\"" +
                " (\"IR_ID\" ASC,\"UID\" ASC);");
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists false, a missing table makes execSQL throw.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"ADDED_IRDATA\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, AddedIRData entity) {
        // The statement is reused and a null field skips its bind, so without clearBindings the
        // previous entity's value would be written instead of NULL.
        stmt.clearBindings();
 
        String irId_Uid = entity.getIrId_Uid();
        if (irId_Uid != null) {
            // Bind indexes start at 1, one above the Property position.
            stmt.bindString(1, irId_Uid);
        }
 
        String uid = entity.getUid();
        if (uid != null) {
            stmt.bindString(2, uid);
        }
 
        String irId = entity.getIrId();
        if (irId != null) {
            stmt.bindString(3, irId);
        }
 
        String brandName = entity.getBrandName();
        if (brandName != null) {
            stmt.bindString(4, brandName);
        }
 
        String irModel = entity.getIrModel();
        if (irModel != null) {
            stmt.bindString(5, irModel);
        }
        // deviceType is always bound, since an int cannot be null, which matches the NOT NULL
        // column.
        stmt.bindLong(6, entity.getDeviceType());
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, AddedIRData entity) {
        // Same bindings for the Android SQLiteStatement path; any change to the column list must
        // be made in both methods.
        stmt.clearBindings();
 
        String irId_Uid = entity.getIrId_Uid();
        if (irId_Uid != null) {
            stmt.bindString(1, irId_Uid);
        }
 
        String uid = entity.getUid();
        if (uid != null) {
            stmt.bindString(2, uid);
        }
 
        String irId = entity.getIrId();
        if (irId != null) {
            stmt.bindString(3, irId);
        }
 
        String brandName = entity.getBrandName();
        if (brandName != null) {
            stmt.bindString(4, brandName);
        }
 
        String irModel = entity.getIrModel();
        if (irModel != null) {
            stmt.bindString(5, irModel);
        }
        stmt.bindLong(6, entity.getDeviceType());
    }

    @Override
    public String readKey(Cursor cursor, int offset) {
        // The key is the text in column 0, and offset is where this entity's columns begin in the
        // cursor.
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }    

    @Override
    public AddedIRData readEntity(Cursor cursor, int offset) {
        // Arguments follow column order. Each text column becomes null when its cell is NULL,
        // while deviceType is read directly because the schema forbids NULL there.
        AddedIRData entity = new AddedIRData( //
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // irId_Uid
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // uid
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // irId
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // brandName
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // irModel
            cursor.getInt(offset + 5) // deviceType
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, AddedIRData entity, int offset) {
        // Refills an existing entity in place, with the same null handling as the constructor
        // path.
        entity.setIrId_Uid(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setUid(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setIrId(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setBrandName(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setIrModel(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setDeviceType(cursor.getInt(offset + 5));
     }
    
    @Override
    protected final String updateKeyAfterInsert(AddedIRData entity, long rowId) {
        // The row id is ignored and the key is the string the entity already holds. An entity with
        // a null irId_Uid cannot be inserted at all, because the key column is NOT NULL.
        return entity.getIrId_Uid();
    }
    
    @Override
    public String getKey(AddedIRData entity) {
        // A null entity yields a null key.
        if(entity != null) {
            return entity.getIrId_Uid();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(AddedIRData entity) {
        // An entity counts as keyed as soon as irId_Uid is non-null.
        return entity.getIrId_Uid() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Returning true lets greenDAO update rows of this table by key.
        return true;
    }
    
}
