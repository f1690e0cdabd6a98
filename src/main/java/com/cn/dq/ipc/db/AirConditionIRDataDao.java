/*
 * Maps AirConditionIRData entities to rows of the AIR_CONDITION_IRDATA SQLite table through
 * greenDAO's AbstractDao, keyed by the String irId_Uid. createTable and dropTable manage the table
 * itself. The bindValues overloads copy an entity's fields into insert or update statements, and
 * readEntity and readKey copy a cursor row back. The column order is fixed in four places:
 * Properties, the CREATE TABLE text, the bind indexes and the cursor offsets. They must stay in
 * step, so adding or moving a field means changing all four together.
 */
package com.cn.dq.ipc.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

public class AirConditionIRDataDao extends AbstractDao<AirConditionIRData, String> {

    /**
     * Table name used by greenDAO; it must match the name written into the createTable and
     * dropTable SQL.
     */
    public static final String TABLENAME = "AIR_CONDITION_IRDATA";

    /**
     * Properties of entity AirConditionIRData.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The first argument is the column's 0-based position, read from a cursor as offset plus
         * that position. Statement binds use position + 1, so IrId_Uid at 0 binds to 1 and
         * Temperature at 10 binds to 11. The fourth argument true marks the primary key.
         */
        public final static Property IrId_Uid = new Property(0, String.class, "irId_Uid", true, "IR_ID__UID");
        public final static Property Uid = new Property(1, String.class, "uid", false, "UID");
        public final static Property IrId = new Property(2, String.class, "irId", false, "IR_ID");
        public final static Property Version = new Property(3, int.class, "version", false, "VERSION");
        public final static Property RcCommand = new Property(4, String.class, "rcCommand", false, "RC_COMMAND");
        public final static Property PowerOn = new Property(5, boolean.class, "powerOn", false, "POWER_ON");
        public final static Property Mode = new Property(6, int.class, "mode", false, "MODE");
        public final static Property AirQuantity = new Property(7, int.class, "airQuantity", false, "AIR_QUANTITY");
        public final static Property WindUpDown = new Property(8, boolean.class, "windUpDown", false, "WIND_UP_DOWN");
        public final static Property WindLeftRight = new Property(9, boolean.class, "windLeftRight", false, "WIND_LEFT_RIGHT");
        public final static Property Temperature = new Property(10, int.class, "temperature", false, "TEMPERATURE");
    }


    public AirConditionIRDataDao(DaoConfig config) {
        super(config);
    }
    
    public AirConditionIRDataDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true the statement becomes CREATE TABLE IF NOT EXISTS, so calling it
        // when the table already exists does nothing instead of failing.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"AIR_CONDITION_IRDATA\" (" +
                "\"IR_ID__UID\" TEXT PRIMARY KEY NOT NULL ," + // 0: irId_Uid
                "\"UID\" TEXT," + // 1: uid
                "\"IR_ID\" TEXT," + // 2: irId
                "\"VERSION\" INTEGER NOT NULL ," + // 3: version
                "\"RC_COMMAND\" TEXT," + // 4: rcCommand
                "\"POWER_ON\" INTEGER NOT NULL ," + // 5: powerOn
                "\"MODE\" INTEGER NOT NULL ," + // 6: mode
                "\"AIR_QUANTITY\" INTEGER NOT NULL ," + // 7: airQuantity
                "\"WIND_UP_DOWN\" INTEGER NOT NULL ," + // 8: windUpDown
                "\"WIND_LEFT_RIGHT\" INTEGER NOT NULL ," + // 9: windLeftRight
                "\"TEMPERATURE\" INTEGER NOT NULL );"); // 10: temperature
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"AIR_CONDITION_IRDATA\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, AirConditionIRData entity) {
        // Clearing first matters because null String fields are skipped below. Without it, a value
        // bound for an earlier entity would stay in that slot and be written again.
        stmt.clearBindings();
 
        String irId_Uid = entity.getIrId_Uid();
        // A null key is left unbound, which stores NULL, and the NOT NULL primary key column then
        // rejects the row.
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
        stmt.bindLong(4, entity.getVersion());
 
        String rcCommand = entity.getRcCommand();
        if (rcCommand != null) {
            stmt.bindString(5, rcCommand);
        }
        // Booleans are stored as 1 or 0 in the INTEGER column; readEntity turns them back with
        // getShort != 0.
        stmt.bindLong(6, entity.getPowerOn() ? 1L: 0L);
        stmt.bindLong(7, entity.getMode());
        stmt.bindLong(8, entity.getAirQuantity());
        stmt.bindLong(9, entity.getWindUpDown() ? 1L: 0L);
        stmt.bindLong(10, entity.getWindLeftRight() ? 1L: 0L);
        stmt.bindLong(11, entity.getTemperature());
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, AirConditionIRData entity) {
        // Same bindings as the DatabaseStatement overload above, for a raw Android
        // SQLiteStatement; any change to one must be repeated in the other.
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
        stmt.bindLong(4, entity.getVersion());
 
        String rcCommand = entity.getRcCommand();
        if (rcCommand != null) {
            stmt.bindString(5, rcCommand);
        }
        stmt.bindLong(6, entity.getPowerOn() ? 1L: 0L);
        stmt.bindLong(7, entity.getMode());
        stmt.bindLong(8, entity.getAirQuantity());
        stmt.bindLong(9, entity.getWindUpDown() ? 1L: 0L);
        stmt.bindLong(10, entity.getWindLeftRight() ? 1L: 0L);
        stmt.bindLong(11, entity.getTemperature());
    }

    @Override
    public String readKey(Cursor cursor, int offset) {
        // The key sits at column offset + 0; a NULL cell gives a null key rather than a string.
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public AirConditionIRData readEntity(Cursor cursor, int offset) {
        // Builds a new entity through the all-fields constructor, reading each column at offset
        // plus its Properties position, so the row's columns may start part-way along the cursor.
        // Nullable String columns are checked with isNull first, while the NOT NULL numeric
        // columns are read directly.
        AirConditionIRData entity = new AirConditionIRData(
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // irId_Uid
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // uid
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // irId
            cursor.getInt(offset + 3), // version
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // rcCommand
            cursor.getShort(offset + 5) != 0, // powerOn
            cursor.getInt(offset + 6), // mode
            cursor.getInt(offset + 7), // airQuantity
            cursor.getShort(offset + 8) != 0, // windUpDown
            cursor.getShort(offset + 9) != 0, // windLeftRight
            cursor.getInt(offset + 10) // temperature
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, AirConditionIRData entity, int offset) {
        // Refills an existing entity in place, using the same column mapping as the
        // constructor-based readEntity.
        entity.setIrId_Uid(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setUid(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setIrId(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setVersion(cursor.getInt(offset + 3));
        entity.setRcCommand(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setPowerOn(cursor.getShort(offset + 5) != 0);
        entity.setMode(cursor.getInt(offset + 6));
        entity.setAirQuantity(cursor.getInt(offset + 7));
        entity.setWindUpDown(cursor.getShort(offset + 8) != 0);
        entity.setWindLeftRight(cursor.getShort(offset + 9) != 0);
        entity.setTemperature(cursor.getInt(offset + 10));
     }
    
    /** @inheritdoc */
    @Override
    protected final String updateKeyAfterInsert(AirConditionIRData entity, long rowId) {
        // The key is the caller-supplied irId_Uid string, not the SQLite row id, so the entity's
        // key is returned unchanged and rowId is ignored.
        return entity.getIrId_Uid();
    }
    
    /** @inheritdoc */
    @Override
    public String getKey(AirConditionIRData entity) {
        if(entity != null) {
            return entity.getIrId_Uid();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    public boolean hasKey(AirConditionIRData entity) {
        // An entity whose irId_Uid is null counts as having no key.
        return entity.getIrId_Uid() != null;
    }

    /** @inheritdoc */
    @Override
    protected final boolean isEntityUpdateable() {
        // Returning true lets greenDAO update existing rows of this entity instead of treating it
        // as insert-only.
        return true;
    }
    
}
