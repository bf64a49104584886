/*
 * Maps BannerInfoDB objects to the BANNER_INFO_DB SQLite table for greenDAO's AbstractDao, which
 * runs the queries and calls back into this class. The Properties ordinals, the CREATE TABLE
 * column order, the bind indexes and the cursor offsets all follow one order. Ordinal n is column
 * n and is bound at index n+1, because SQLite statement parameters count from 1. createTable must
 * run before any read or write, and inserts leave the key to SQLite and copy it back into the
 * entity.
 */
package com.bellatia.wish.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/**
 * DAO for table "BANNER_INFO_DB".
 */
public class BannerInfoDBDao extends AbstractDao<BannerInfoDB, Long> {

    public static final String TABLENAME = "BANNER_INFO_DB";

    /**
     * Properties of entity BannerInfoDB.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The only primary-key property; its column is "_id" rather than "ID".
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Uid = new Property(1, Long.class, "uid", false, "UID");
        public final static Property Uuid = new Property(2, String.class, "uuid", false, "UUID");
        public final static Property Name = new Property(3, String.class, "name", false, "NAME");
        public final static Property Description = new Property(4, String.class, "description", false, "DESCRIPTION");
        public final static Property ImageUrl = new Property(5, String.class, "imageUrl", false, "IMAGE_URL");
        public final static Property Url = new Property(6, String.class, "url", false, "URL");
        public final static Property ActionType = new Property(7, Integer.class, "actionType", false, "ACTION_TYPE");
        public final static Property PageType = new Property(8, Integer.class, "pageType", false, "PAGE_TYPE");
        public final static Property PageUuid = new Property(9, String.class, "pageUuid", false, "PAGE_UUID");
        public final static Property ShowOrder = new Property(10, Integer.class, "showOrder", false, "SHOW_ORDER");
        public final static Property ShowTime = new Property(11, Long.class, "showTime", false, "SHOW_TIME");
        /**
         * Declared as Boolean but kept in an INTEGER column, since SQLite has no boolean type;
         * bindValues and readEntity convert between true/false and 1/0.
         */
        public final static Property CanSkip = new Property(12, Boolean.class, "canSkip", false, "CAN_SKIP");
    }

    public BannerInfoDBDao(DaoConfig config) {
        super(config);
    }

    public BannerInfoDBDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // With ifNotExists true, a call on a database that already has the table does nothing
        // instead of failing.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Columns must stay in Property ordinal order, because bindValues and readEntity address
        // them by position, not by name. AUTOINCREMENT keeps the _id of a deleted row from being
        // handed out again.
        db.execSQL("CREATE TABLE " + constraint + "\"BANNER_INFO_DB\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"UID\" INTEGER," + // 1: uid
                "\"UUID\" TEXT," + // 2: uuid
                "\"NAME\" TEXT," + // 3: name
                "\"DESCRIPTION\" TEXT," + // 4: description
                "\"IMAGE_URL\" TEXT," + // 5: imageUrl
                "\"URL\" TEXT," + // 6: url
                "\"ACTION_TYPE\" INTEGER," + // 7: actionType
                "\"PAGE_TYPE\" INTEGER," + // 8: pageType
                "\"PAGE_UUID\" TEXT," + // 9: pageUuid
                "\"SHOW_ORDER\" INTEGER," + // 10: showOrder
                "\"SHOW_TIME\" INTEGER," + // 11: showTime
                "\"CAN_SKIP\" INTEGER);"); // 12: canSkip
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"BANNER_INFO_DB\"";
        db.execSQL(sql);
    }

    @Override
    protected void bindValues(SQLiteStatement stmt, BannerInfoDB entity) {
        // The statement is reused across entities. A null field below is left unbound, and without
        // this clear it would keep the previous entity's value instead of becoming NULL.
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            // Index 1 is the _id column; a null id is left unbound, so SQLite picks the next key
            // on insert.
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

        String name = entity.getName();
        if (name != null) {
            stmt.bindString(4, name);
        }

        String description = entity.getDescription();
        if (description != null) {
            stmt.bindString(5, description);
        }

        String imageUrl = entity.getImageUrl();
        if (imageUrl != null) {
            stmt.bindString(6, imageUrl);
        }

        String url = entity.getUrl();
        if (url != null) {
            stmt.bindString(7, url);
        }

        Integer actionType = entity.getActionType();
        if (actionType != null) {
            stmt.bindLong(8, actionType);
        }

        Integer pageType = entity.getPageType();
        if (pageType != null) {
            stmt.bindLong(9, pageType);
        }

        String pageUuid = entity.getPageUuid();
        if (pageUuid != null) {
            stmt.bindString(10, pageUuid);
        }

        Integer showOrder = entity.getShowOrder();
        if (showOrder != null) {
            stmt.bindLong(11, showOrder);
        }

        Long showTime = entity.getShowTime();
        if (showTime != null) {
            stmt.bindLong(12, showTime);
        }

        Boolean canSkip = entity.getCanSkip();
        if (canSkip != null) {
            // true is written as 1 and false as 0, so a banner with canSkip false stores CAN_SKIP
            // = 0.
            stmt.bindLong(13, canSkip ? 1L: 0L);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key is the first column of the entity's block in the cursor, so offset + 0 is _id; a
        // NULL there gives a null key.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public BannerInfoDB readEntity(Cursor cursor, int offset) {
        // offset is where this entity's columns start in the row, so a query that puts other
        // columns first can still be read. Column offset + n holds property n; for example, with
        // offset 3 the URL sits at column 9.
        BannerInfoDB entity = new BannerInfoDB( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1), // uid
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // uuid
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // name
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // description
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // imageUrl
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // url
            cursor.isNull(offset + 7) ? null : cursor.getInt(offset + 7), // actionType
            cursor.isNull(offset + 8) ? null : cursor.getInt(offset + 8), // pageType
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // pageUuid
            cursor.isNull(offset + 10) ? null : cursor.getInt(offset + 10), // showOrder
            cursor.isNull(offset + 11) ? null : cursor.getLong(offset + 11), // showTime
            cursor.isNull(offset + 12) ? null : cursor.getShort(offset + 12) != 0 // canSkip
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, BannerInfoDB entity, int offset) {
        // Refills an existing entity in place from the same column positions, overwriting every
        // field and setting a field to null where its column is NULL.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setUid(cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1));
        entity.setUuid(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setName(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setDescription(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setImageUrl(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setUrl(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setActionType(cursor.isNull(offset + 7) ? null : cursor.getInt(offset + 7));
        entity.setPageType(cursor.isNull(offset + 8) ? null : cursor.getInt(offset + 8));
        entity.setPageUuid(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setShowOrder(cursor.isNull(offset + 10) ? null : cursor.getInt(offset + 10));
        entity.setShowTime(cursor.isNull(offset + 11) ? null : cursor.getLong(offset + 11));
        // Any nonzero stored value reads as true; NULL stays null rather than false.
        entity.setCanSkip(cursor.isNull(offset + 12) ? null : cursor.getShort(offset + 12) != 0);
     }

    @Override
    protected Long updateKeyAfterInsert(BannerInfoDB entity, long rowId) {
        // Called after an insert with the new SQLite row id, so the caller's entity carries its
        // key from then on, even if it was inserted with a null id.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(BannerInfoDB entity) {
        // A null entity gives a null key instead of throwing.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    protected boolean isEntityUpdateable() {
        // Returning true lets AbstractDao run UPDATE statements on existing rows.
        return true;
    }

}
