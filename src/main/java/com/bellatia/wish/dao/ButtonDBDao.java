/*
 * Maps ButtonDB objects to the three-column BUTTON_DB table for greenDAO's AbstractDao, which
 * calls these methods when it inserts, loads and updates rows. Property ordinal n is column n of
 * the table and parameter n+1 of a bound statement, so the three orders must change together.
 */
package com.bellatia.wish.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/**
 * DAO for table "BUTTON_DB".
 */
public class ButtonDBDao extends AbstractDao<ButtonDB, Long> {

    public static final String TABLENAME = "BUTTON_DB";

    /**
     * Properties of entity ButtonDB.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Uid = new Property(1, Long.class, "uid", false, "UID");
        public final static Property Uuid = new Property(2, String.class, "uuid", false, "UUID");
    }

    public ButtonDBDao(DaoConfig config) {
        super(config);
    }

    public ButtonDBDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // The columns follow the Property ordinals (_id, UID, UUID), since reads and binds use
        // positions. With ifNotExists true, an existing table is left untouched.
        db.execSQL("CREATE TABLE " + constraint + "\"BUTTON_DB\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"UID\" INTEGER," + // 1: uid
                "\"UUID\" TEXT);"); // 2: uuid
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"BUTTON_DB\"";
        db.execSQL(sql);
    }

    @Override
    protected void bindValues(SQLiteStatement stmt, ButtonDB entity) {
        // Needed because the statement is reused: a null uid or uuid is skipped below and would
        // otherwise keep the value bound for the previous entity.
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            // A null id leaves _id unbound, so SQLite assigns the key on insert.
            stmt.bindLong(1, id);
        }

        Long uid = entity.getUid();
        if (uid != null) {
            stmt.bindLong(2, uid);
        }

        String uuid = entity.getUuid();
        if (uuid != null) {
            stmt.bindString(3, uuid);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public ButtonDB readEntity(Cursor cursor, int offset) {
        // Reads columns offset, offset+1 and offset+2 as id, uid and uuid; a NULL column becomes a
        // null field.
        ButtonDB entity = new ButtonDB( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1), // uid
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2) // uuid
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, ButtonDB entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setUid(cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1));
        entity.setUuid(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
     }

    @Override
    protected Long updateKeyAfterInsert(ButtonDB entity, long rowId) {
        // Copies the row id that SQLite gave the new row into the entity, so the row can later be
        // updated or deleted by key.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(ButtonDB entity) {
        // A null entity yields a null key rather than an exception.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    protected boolean isEntityUpdateable() {
        return true;
    }

}
