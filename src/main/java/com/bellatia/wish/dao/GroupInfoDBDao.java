/*
 * Maps GroupInfoDB objects to the GROUP_INFO_DB SQLite table through greenDAO's AbstractDao, keyed
 * by a Long row id. createTable and dropTable manage the schema, bindValues writes an entity into
 * a reused prepared statement, and the readEntity and readKey methods rebuild data from a cursor
 * row starting at a given column offset. After an insert, updateKeyAfterInsert copies the
 * generated row id into the entity. The ordinals in Properties, the column order in CREATE TABLE,
 * the bind positions and the cursor offsets must all stay in the same order.
 */
package com.bellatia.wish.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

import java.util.Date;

public class GroupInfoDBDao extends AbstractDao<GroupInfoDB, Long> {

    /**
     * createTable and dropTable spell this name out themselves, so renaming the table means
     * changing all three places.
     */
    public static final String TABLENAME = "GROUP_INFO_DB";

    /**
     * Each ordinal is the column's position in the row (the cursor reads offset + ordinal, and the
     * bind index is ordinal + 1); only Id is flagged as primary key and maps to the column "_id".
     */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Title = new Property(1, String.class, "title", false, "TITLE");
        public final static Property Description = new Property(2, String.class, "description", false, "DESCRIPTION");
        public final static Property Uid = new Property(3, Long.class, "uid", false, "UID");
        public final static Property ValidToTime = new Property(4, Date.class, "validToTime", false, "VALID_TO_TIME");
        public final static Property LoginUserUuid = new Property(5, String.class, "loginUserUuid", false, "LOGIN_USER_UUID");
        public final static Property ValidFromTime = new Property(6, Date.class, "validFromTime", false, "VALID_FROM_TIME");
        public final static Property FeedsNumber = new Property(7, Integer.class, "feedsNumber", false, "FEEDS_NUMBER");
        public final static Property BonusNumber = new Property(8, Integer.class, "bonusNumber", false, "BONUS_NUMBER");
        public final static Property Type = new Property(9, Integer.class, "type", false, "TYPE");
    }


    public GroupInfoDBDao(DaoConfig config) {
        super(config);
    }

    public GroupInfoDBDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /**
     * Creates the underlying database table.
     */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // With ifNotExists false, execSQL throws an SQLException if the table already exists; true
        // makes repeated creation a no-op.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // No column besides the key has NOT NULL, matching the all-nullable boxed fields; Date and
        // Integer values share the INTEGER type.
        db.execSQL("CREATE TABLE " + constraint + "\"GROUP_INFO_DB\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"TITLE\" TEXT," + // 1: title
                "\"DESCRIPTION\" TEXT," + // 2: description
                "\"UID\" INTEGER," + // 3: uid
                "\"VALID_TO_TIME\" INTEGER," + // 4: validToTime
                "\"LOGIN_USER_UUID\" TEXT," + // 5: loginUserUuid
                "\"VALID_FROM_TIME\" INTEGER," + // 6: validFromTime
                "\"FEEDS_NUMBER\" INTEGER," + // 7: feedsNumber
                "\"BONUS_NUMBER\" INTEGER," + // 8: bonusNumber
                "\"TYPE\" INTEGER);"); // 9: type
    }

    /**
     * Drops the underlying database table.
     */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        // As with creation, ifExists false makes execSQL throw when the table is absent.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"GROUP_INFO_DB\"";
        db.execSQL(sql);
    }

    /* (non-Javadoc)
     * @see de.greenrobot.dao.AbstractDao#bindValues(android.database.sqlite.SQLiteStatement, java.lang.Object)
     */
    @Override
    protected void bindValues(SQLiteStatement stmt, GroupInfoDB entity) {
        // The statement is reused across entities and null fields are skipped rather than bound,
        // so without clearing, the previous entity's value would stay at that index and be written
        // in place of NULL.
        stmt.clearBindings();

        Long id = entity.getId();
        // A null id leaves parameter 1 unbound (NULL), which lets INTEGER PRIMARY KEY
        // AUTOINCREMENT generate a new row id.
        if (id != null) {
            // Bind indexes are 1-based, one above the column ordinal: id ordinal 0 binds at 1,
            // type ordinal 9 binds at 10.
            stmt.bindLong(1, id);
        }

        String title = entity.getTitle();
        if (title != null) {
            stmt.bindString(2, title);
        }

        String description = entity.getDescription();
        if (description != null) {
            stmt.bindString(3, description);
        }

        Long uid = entity.getUid();
        if (uid != null) {
            stmt.bindLong(4, uid);
        }

        Date validToTime = entity.getValidToTime();
        if (validToTime != null) {
            // Stored as milliseconds since the epoch; new Date(1500) is written as 1500 and read
            // back by new Date(cursor.getLong(...)).
            stmt.bindLong(5, validToTime.getTime());
        }

        String loginUserUuid = entity.getLoginUserUuid();
        if (loginUserUuid != null) {
            stmt.bindString(6, loginUserUuid);
        }

        Date validFromTime = entity.getValidFromTime();
        if (validFromTime != null) {
            stmt.bindLong(7, validFromTime.getTime());
        }

        Integer feedsNumber = entity.getFeedsNumber();
        if (feedsNumber != null) {
            // The Integer is widened to long; readEntity narrows it again with getInt.
            stmt.bindLong(8, feedsNumber);
        }

        Integer bonusNumber = entity.getBonusNumber();
        if (bonusNumber != null) {
            stmt.bindLong(9, bonusNumber);
        }

        Integer type = entity.getType();
        if (type != null) {
            stmt.bindLong(10, type);
        }
    }

    /* (non-Javadoc)
     * @see de.greenrobot.dao.AbstractDao#readEntity(android.database.Cursor, int)
     */
    @Override
    public GroupInfoDB readEntity(Cursor cursor, int offset) {
        // offset is the index of this entity's first column in the cursor row: offset 0 reads
        // columns 0 to 9, while offset 3 (three columns of other data before it) reads columns 3
        // to 12. The isNull check on each column turns NULL into null instead of passing it
        // through getLong, getString or getInt.
        GroupInfoDB entity = new GroupInfoDB( //
                cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
                cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // title
                cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // description
                cursor.isNull(offset + 3) ? null : cursor.getLong(offset + 3), // uid
                cursor.isNull(offset + 4) ? null : new Date(cursor.getLong(offset + 4)), // validToTime
                cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // loginUserUuid
                cursor.isNull(offset + 6) ? null : new Date(cursor.getLong(offset + 6)), // validFromTime
                cursor.isNull(offset + 7) ? null : cursor.getInt(offset + 7), // feedsNumber
                cursor.isNull(offset + 8) ? null : cursor.getInt(offset + 8), // bonusNumber
                cursor.isNull(offset + 9) ? null : cursor.getInt(offset + 9) // type
        );
        return entity;
    }

    /* (non-Javadoc)
     * @see de.greenrobot.dao.AbstractDao#readEntity(android.database.Cursor, java.lang.Object, int)
     */
    @Override
    public void readEntity(Cursor cursor, GroupInfoDB entity, int offset) {
        // Refills an existing instance in place and assigns every field, nulls included, so no
        // value from its earlier state survives.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setTitle(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setDescription(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setUid(cursor.isNull(offset + 3) ? null : cursor.getLong(offset + 3));
        entity.setValidToTime(cursor.isNull(offset + 4) ? null : new Date(cursor.getLong(offset + 4)));
        entity.setLoginUserUuid(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setValidFromTime(cursor.isNull(offset + 6) ? null : new Date(cursor.getLong(offset + 6)));
        entity.setFeedsNumber(cursor.isNull(offset + 7) ? null : cursor.getInt(offset + 7));
        entity.setBonusNumber(cursor.isNull(offset + 8) ? null : cursor.getInt(offset + 8));
        entity.setType(cursor.isNull(offset + 9) ? null : cursor.getInt(offset + 9));
    }

    /* (non-Javadoc)
     * @see de.greenrobot.dao.AbstractDao#readKey(android.database.Cursor, int)
     */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Reads only the id column at offset + 0; a NULL there yields a null key.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    /* (non-Javadoc)
     * @see de.greenrobot.dao.AbstractDao#updateKeyAfterInsert(java.lang.Object, long)
     */
    @Override
    protected Long updateKeyAfterInsert(GroupInfoDB entity, long rowId) {
        // rowId is the value SQLite generated for the inserted row; storing it here lets later
        // updates and deletes find the row by key, and it is also returned as the key.
        entity.setId(rowId);
        return rowId;
    }

    /* (non-Javadoc)
     * @see de.greenrobot.dao.AbstractDao#getKey(java.lang.Object)
     */
    @Override
    public Long getKey(GroupInfoDB entity) {
        // A null entity gives a null key instead of throwing.
        if (entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /* (non-Javadoc)
     * @see de.greenrobot.dao.AbstractDao#isEntityUpdateable()
     */
    @Override
    protected boolean isEntityUpdateable() {
        // Returns true: GroupInfoDB has a setter for every field, which the in-place readEntity
        // and updateKeyAfterInsert above rely on.
        return true;
    }
}
