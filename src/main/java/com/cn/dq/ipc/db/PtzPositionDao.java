/*
 * Maps PtzPosition objects to rows of the PTZ_POSITION SQLite table on behalf of greenDAO's
 * AbstractDao, which calls back here to bind statements, read cursor rows and handle the key. The
 * Properties ordinals, the column order in createTable, the bind indices and the cursor offsets
 * all describe one ten-column layout, so moving or adding a column means changing all four
 * together. saveTime is the long key held in _id. Shorts and booleans are stored as integers, and
 * only the two text columns allow NULL.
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
 * DAO for table "PTZ_POSITION".
*/
public class PtzPositionDao extends AbstractDao<PtzPosition, Long> {

    public static final String TABLENAME = "PTZ_POSITION";

    /**
     * Properties of entity PtzPosition.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * The first argument is the column position, which is also the cursor offset readEntity
         * uses. SaveTime alone is marked as primary key, and it is stored in the _id column.
         */
        public final static Property SaveTime = new Property(0, long.class, "saveTime", true, "_id");
        public final static Property Uuid = new Property(1, String.class, "uuid", false, "UUID");
        public final static Property PositionName = new Property(2, String.class, "positionName", false, "POSITION_NAME");
        public final static Property Index = new Property(3, int.class, "index", false, "INDEX");
        public final static Property SdHorizontal = new Property(4, short.class, "sdHorizontal", false, "SD_HORIZONTAL");
        public final static Property SdStepH = new Property(5, short.class, "sdStepH", false, "SD_STEP_H");
        public final static Property SdVertical = new Property(6, short.class, "sdVertical", false, "SD_VERTICAL");
        public final static Property SdStepV = new Property(7, short.class, "sdStepV", false, "SD_STEP_V");
        public final static Property IsSelect = new Property(8, boolean.class, "isSelect", false, "IS_SELECT");
        public final static Property IsLinkageSelect = new Property(9, boolean.class, "isLinkageSelect", false, "IS_LINKAGE_SELECT");
    }


    public PtzPositionDao(DaoConfig config) {
        super(config);
    }
    
    public PtzPositionDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Quoting every identifier lets the INDEX column, an SQL keyword, be used as a name. An
        // INTEGER PRIMARY KEY is SQLite's row id itself, which is why updateKeyAfterInsert can
        // copy the row id back into saveTime.
        db.execSQL("CREATE TABLE " + constraint + "\"PTZ_POSITION\" (" + //
                "\"_id\" INTEGER PRIMARY KEY NOT NULL ," + // 0: saveTime
                "\"UUID\" TEXT," + // 1: uuid
                "\"POSITION_NAME\" TEXT," + // 2: positionName
                "\"INDEX\" INTEGER NOT NULL ," + // 3: index
                "\"SD_HORIZONTAL\" INTEGER NOT NULL ," + // 4: sdHorizontal
                "\"SD_STEP_H\" INTEGER NOT NULL ," + // 5: sdStepH
                "\"SD_VERTICAL\" INTEGER NOT NULL ," + // 6: sdVertical
                "\"SD_STEP_V\" INTEGER NOT NULL ," + // 7: sdStepV
                "\"IS_SELECT\" INTEGER NOT NULL ," + // 8: isSelect
                "\"IS_LINKAGE_SELECT\" INTEGER NOT NULL );"); // 9: isLinkageSelect
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"PTZ_POSITION\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, PtzPosition entity) {
        // The statement is reused, so clearing matters: a null uuid or positionName is skipped
        // rather than bound, and it must fall back to NULL instead of the previous entity's text.
        stmt.clearBindings();
        // Parameter positions are 1-based, one above the Property ordinal: saveTime (ordinal 0)
        // binds at 1 and isLinkageSelect (ordinal 9) binds at 10.
        stmt.bindLong(1, entity.getSaveTime());
 
        String uuid = entity.getUuid();
        if (uuid != null) {
            stmt.bindString(2, uuid);
        }
 
        String positionName = entity.getPositionName();
        if (positionName != null) {
            stmt.bindString(3, positionName);
        }
        stmt.bindLong(4, entity.getIndex());
        stmt.bindLong(5, entity.getSdHorizontal());
        stmt.bindLong(6, entity.getSdStepH());
        stmt.bindLong(7, entity.getSdVertical());
        stmt.bindLong(8, entity.getSdStepV());
        // Booleans are written as 1 or 0.
        stmt.bindLong(9, entity.getIsSelect() ? 1L: 0L);
        stmt.bindLong(10, entity.getIsLinkageSelect() ? 1L: 0L);
    }

    /**
     * Same binding for the platform SQLiteStatement. Both overloads must stay identical, or rows
     * would differ depending on which statement type wrote them.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, PtzPosition entity) {
        stmt.clearBindings();
        stmt.bindLong(1, entity.getSaveTime());
 
        String uuid = entity.getUuid();
        if (uuid != null) {
            stmt.bindString(2, uuid);
        }
 
        String positionName = entity.getPositionName();
        if (positionName != null) {
            stmt.bindString(3, positionName);
        }
        stmt.bindLong(4, entity.getIndex());
        stmt.bindLong(5, entity.getSdHorizontal());
        stmt.bindLong(6, entity.getSdStepH());
        stmt.bindLong(7, entity.getSdVertical());
        stmt.bindLong(8, entity.getSdStepV());
        stmt.bindLong(9, entity.getIsSelect() ? 1L: 0L);
        stmt.bindLong(10, entity.getIsLinkageSelect() ? 1L: 0L);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset is where this entity's columns start in the cursor row, and the key is the first
        // of them.
        return cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public PtzPosition readEntity(Cursor cursor, int offset) {
        // Argument order must follow the entity constructor. Only the text columns are
        // null-checked, because every other column is NOT NULL.
        PtzPosition entity = new PtzPosition( //
            cursor.getLong(offset + 0), // saveTime
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // uuid
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // positionName
            cursor.getInt(offset + 3), // index
            cursor.getShort(offset + 4), // sdHorizontal
            cursor.getShort(offset + 5), // sdStepH
            cursor.getShort(offset + 6), // sdVertical
            cursor.getShort(offset + 7), // sdStepV
            cursor.getShort(offset + 8) != 0, // isSelect
            cursor.getShort(offset + 9) != 0 // isLinkageSelect
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, PtzPosition entity, int offset) {
        entity.setSaveTime(cursor.getLong(offset + 0));
        entity.setUuid(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setPositionName(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setIndex(cursor.getInt(offset + 3));
        entity.setSdHorizontal(cursor.getShort(offset + 4));
        entity.setSdStepH(cursor.getShort(offset + 5));
        entity.setSdVertical(cursor.getShort(offset + 6));
        entity.setSdStepV(cursor.getShort(offset + 7));
        // Any nonzero value reads as true, so a 2 written by other SQL becomes true and is saved
        // back as 1.
        entity.setIsSelect(cursor.getShort(offset + 8) != 0);
        entity.setIsLinkageSelect(cursor.getShort(offset + 9) != 0);
     }
    
    /** @inheritdoc */
    @Override
    protected final Long updateKeyAfterInsert(PtzPosition entity, long rowId) {
        // Since _id is the row id, rowId equals the bound saveTime. For example, saveTime 42
        // inserts as rowId 42, and the setter stores the same value.
        entity.setSaveTime(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(PtzPosition entity) {
        if(entity != null) {
            return entity.getSaveTime();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override
    public boolean hasKey(PtzPosition entity) {
        // saveTime is a primitive long, so there is no missing-key state to test, and every call
        // throws.
        throw new UnsupportedOperationException("Unsupported for entities with a non-null key");
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Reports that instances may be changed in place, which updateKeyAfterInsert and the
        // three-argument readEntity both do.
        return true;
    }
    
}
