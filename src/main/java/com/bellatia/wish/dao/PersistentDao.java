/*
 * Maps Persistent objects to rows of the nine-column PERSISTENT table through greenDAO's
 * AbstractDao, keyed by the Long _id. Properties, createTable, bindValues and both readEntity
 * methods share one column order, with bind indexes one above the ordinals, so a column change
 * must be made in all of them. Null fields are written as SQL NULL, NULL columns read back as
 * null, and the Boolean isLogin is stored as 1 or 0. Unlike the label DAO, it keeps no session and
 * attaches nothing to the entities it loads.
 */
package com.bellatia.wish.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/**
 * DAO for table "PERSISTENT". UUID is unique, so insertOrReplace keeps one row per user.
 */
public class PersistentDao extends AbstractDao<Persistent, Long> {

    public static final String TABLENAME = "PERSISTENT";

    /**
     * Properties of entity Persistent.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        /**
         * uuid backs the UNIQUE column, so a QueryBuilder condition comparing it to a non-null
         * value matches at most one row.
         */
        public final static Property Uuid = new Property(1, String.class, "uuid", false, "UUID");
        public final static Property Name = new Property(2, String.class, "name", false, "NAME");
        public final static Property UserName = new Property(3, String.class, "userName", false, "USER_NAME");
        public final static Property Cellphone = new Property(4, String.class, "cellphone", false, "CELLPHONE");
        public final static Property UserSex = new Property(5, Integer.class, "userSex", false, "USER_SEX");
        public final static Property Token = new Property(6, String.class, "token", false, "TOKEN");
        public final static Property UserChatInfoJid = new Property(7, String.class, "userChatInfoJid", false, "USER_CHAT_INFO_JID");
        public final static Property IsLogin = new Property(8, Boolean.class, "isLogin", false, "IS_LOGIN");
    }

    public PersistentDao(DaoConfig config) {
        super(config);
    }

    /**
     * The session goes only to the superclass and no field keeps it, since Persistent has no
     * relations that would need it.
     */
    public PersistentDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // IF NOT EXISTS makes the call a no-op when the table is already there.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // UNIQUE rejects a second row with the same non-null UUID on a plain insert, but SQLite
        // treats NULLs as distinct, so several rows with a null uuid can coexist. With
        // insertOrReplace and a null id, the conflicting row is removed and the new one gets a
        // fresh _id from AUTOINCREMENT.
        db.execSQL("CREATE TABLE " + constraint + "\"PERSISTENT\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"UUID\" TEXT UNIQUE ," + // 1: uuid
                "\"NAME\" TEXT," + // 2: name
                "\"USER_NAME\" TEXT," + // 3: userName
                "\"CELLPHONE\" TEXT," + // 4: cellphone
                "\"USER_SEX\" INTEGER," + // 5: userSex
                "\"TOKEN\" TEXT," + // 6: token
                "\"USER_CHAT_INFO_JID\" TEXT," + // 7: userChatInfoJid
                "\"IS_LOGIN\" INTEGER);"); // 8: isLogin
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"PERSISTENT\"";
        db.execSQL(sql);
    }

    @Override
    protected void bindValues(SQLiteStatement stmt, Persistent entity) {
        // Statements are reused between entities, so clearing first makes every null field bind as
        // NULL instead of keeping the last entity's value.
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        String uuid = entity.getUuid();
        if (uuid != null) {
            // uuid has ordinal 1 and binds at index 2, since each field binds one above its
            // ordinal.
            stmt.bindString(2, uuid);
        }

        String name = entity.getName();
        if (name != null) {
            stmt.bindString(3, name);
        }

        String userName = entity.getUserName();
        if (userName != null) {
            stmt.bindString(4, userName);
        }

        String cellphone = entity.getCellphone();
        if (cellphone != null) {
            stmt.bindString(5, cellphone);
        }

        Integer userSex = entity.getUserSex();
        if (userSex != null) {
            stmt.bindLong(6, userSex);
        }

        String token = entity.getToken();
        if (token != null) {
            stmt.bindString(7, token);
        }

        String userChatInfoJid = entity.getUserChatInfoJid();
        if (userChatInfoJid != null) {
            stmt.bindString(8, userChatInfoJid);
        }

        Boolean isLogin = entity.getIsLogin();
        if (isLogin != null) {
            // true binds 1 and false binds 0, while a null isLogin binds nothing and stays NULL.
            stmt.bindLong(9, isLogin ? 1L: 0L);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public Persistent readEntity(Cursor cursor, int offset) {
        // Each column is checked with isNull first, so NULL gives a null field rather than 0 or
        // false; for example, IS_LOGIN 1 gives isLogin true and NULL gives null.
        Persistent entity = new Persistent( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // uuid
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // name
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // userName
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // cellphone
            cursor.isNull(offset + 5) ? null : cursor.getInt(offset + 5), // userSex
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // token
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // userChatInfoJid
            cursor.isNull(offset + 8) ? null : cursor.getShort(offset + 8) != 0 // isLogin
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, Persistent entity, int offset) {
        // Refills an existing instance from the row, overwriting every field, nulls included.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setUuid(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setName(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setUserName(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setCellphone(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setUserSex(cursor.isNull(offset + 5) ? null : cursor.getInt(offset + 5));
        entity.setToken(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setUserChatInfoJid(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setIsLogin(cursor.isNull(offset + 8) ? null : cursor.getShort(offset + 8) != 0);
     }

    @Override
    protected Long updateKeyAfterInsert(Persistent entity, long rowId) {
        // _id is INTEGER PRIMARY KEY, which SQLite makes an alias of the rowid, so the returned
        // rowid is the new _id.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(Persistent entity) {
        // A null entity and an entity not yet inserted both give a null key.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    protected boolean isEntityUpdateable() {
        // Returning true lets update write changes to an existing record back to its row.
        return true;
    }

}
