/*
 * Maps FcmTopic objects to the one-column FCM_TOPIC table, where the topic text is the primary
 * key. The static createTable and dropTable run the DDL. The overridden hooks are what greenDAO
 * calls to bind an entity into a statement, build or refill an entity from a cursor, and read its
 * key. Because the key is the topic and not a row id, an insert leaves the key unchanged.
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
 * DAO for table "FCM_TOPIC".
*/
public class FcmTopicDao extends AbstractDao<FcmTopic, String> {

    public static final String TABLENAME = "FCM_TOPIC";

    /**
     * Properties of entity FcmTopic.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinal 0 and the primary-key flag match the column position and the PRIMARY KEY clause
         * in createTable.
         */
        public final static Property Topic = new Property(0, String.class, "topic", true, "TOPIC");
    }


    public FcmTopicDao(DaoConfig config) {
        super(config);
    }
    
    public FcmTopicDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true the statement begins CREATE TABLE IF NOT EXISTS, so running it
        // against an existing table does nothing.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"FCM_TOPIC\" (" + //
                "\"TOPIC\" TEXT PRIMARY KEY NOT NULL );"); // 0: topic
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"FCM_TOPIC\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, FcmTopic entity) {
        // Clearing first stops a value from an earlier entity staying bound. A null topic then
        // leaves column 1 NULL, which the NOT NULL key rejects.
        stmt.clearBindings();
 
        String topic = entity.getTopic();
        if (topic != null) {
            stmt.bindString(1, topic);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, FcmTopic entity) {
        stmt.clearBindings();
 
        String topic = entity.getTopic();
        if (topic != null) {
            stmt.bindString(1, topic);
        }
    }

    @Override
    public String readKey(Cursor cursor, int offset) {
        // offset is where this table's columns begin in the cursor row, so the topic is read at
        // offset plus 0.
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public FcmTopic readEntity(Cursor cursor, int offset) {
        FcmTopic entity = new FcmTopic( //
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0) // topic
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, FcmTopic entity, int offset) {
        // Refills an existing object in place instead of creating a new one.
        entity.setTopic(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
     }
    
    /** @inheritdoc */
    @Override
    protected final String updateKeyAfterInsert(FcmTopic entity, long rowId) {
        // rowId is ignored because the topic is already the key.
        return entity.getTopic();
    }
    
    /** @inheritdoc */
    @Override
    public String getKey(FcmTopic entity) {
        return entity != null ? entity.getTopic() : null;
    }

    /** @inheritdoc */
    @Override  
    public boolean hasKey(FcmTopic entity) {
        // An entity with a null topic counts as having no key.
        return entity.getTopic() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    

}
