/*
 * Maps ChatGroup entities to the CHAT_GROUP SQLite table through greenDAO's AbstractDao, keyed by
 * the auto-incremented _id column. The base class calls bindValues to write an entity into a
 * reused insert statement, then updateKeyAfterInsert to copy the new row id back. When rows are
 * loaded it calls readEntity and then attachEntity, so each loaded group holds the DaoSession it
 * needs for ChatGroup.getChatGroupUsers. Column order is one contract shared by the Properties
 * ordinals, the CREATE TABLE text, the 1-based bind indexes and the 0-based cursor offsets, so
 * adding or moving a column means changing all four together.
 */
package com.bellatia.wish.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

import java.util.Date;

/**
 * DAO for table "CHAT_GROUP".
 */
public class ChatGroupDao extends AbstractDao<ChatGroup, Long> {

    public static final String TABLENAME = "CHAT_GROUP";

    /**
     * Properties of entity ChatGroup.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Each Property's first argument is its column position: it is the cursor offset read in
         * readEntity and one less than the bind index in bindValues. For example, HasNew at 8 is
         * bound at 9 and read at offset + 8. The true flag on Id marks the primary key.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property LoginUserUuid = new Property(1, String.class, "loginUserUuid", false, "LOGIN_USER_UUID");
        public final static Property Uid = new Property(2, Long.class, "uid", false, "UID");
        public final static Property Uuid = new Property(3, String.class, "uuid", false, "UUID");
        public final static Property Jid = new Property(4, String.class, "jid", false, "JID");
        public final static Property Name = new Property(5, String.class, "name", false, "NAME");
        public final static Property MemberNumber = new Property(6, Integer.class, "memberNumber", false, "MEMBER_NUMBER");
        public final static Property IsMember = new Property(7, Boolean.class, "isMember", false, "IS_MEMBER");
        public final static Property HasNew = new Property(8, Boolean.class, "hasNew", false, "HAS_NEW");
        public final static Property LatestMessage = new Property(9, String.class, "latestMessage", false, "LATEST_MESSAGE");
        public final static Property LatestMessageUserUuid = new Property(10, String.class, "latestMessageUserUuid", false, "LATEST_MESSAGE_USER_UUID");
        public final static Property LatestMessageUuid = new Property(11, String.class, "latestMessageUuid", false, "LATEST_MESSAGE_UUID");
        public final static Property LatestMessageTime = new Property(12, Date.class, "latestMessageTime", false, "LATEST_MESSAGE_TIME");
        public final static Property CreatedTime = new Property(13, Date.class, "createdTime", false, "CREATED_TIME");
        public final static Property UpdatedTime = new Property(14, Date.class, "updatedTime", false, "UPDATED_TIME");
    }

    /**
     * Stays null when the single-argument constructor is used; entities attached then get a null
     * session, and ChatGroup.getChatGroupUsers throws DaoException for them instead of loading
     * members.
     */
    private DaoSession daoSession;

    public ChatGroupDao(DaoConfig config) {
        super(config);
    }

    public ChatGroupDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // With ifNotExists true the statement does nothing on an existing table, so it can run on
        // every open; with false an existing table makes execSQL throw.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // SQLite gets no Boolean or Date type here: both are INTEGER columns, holding 0/1 and
        // epoch milliseconds as bindValues writes them.
        db.execSQL("CREATE TABLE " + constraint + "\"CHAT_GROUP\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"LOGIN_USER_UUID\" TEXT," + // 1: loginUserUuid
                "\"UID\" INTEGER," + // 2: uid
                "\"UUID\" TEXT," + // 3: uuid
                "\"JID\" TEXT," + // 4: jid
                "\"NAME\" TEXT," + // 5: name
                "\"MEMBER_NUMBER\" INTEGER," + // 6: memberNumber
                "\"IS_MEMBER\" INTEGER," + // 7: isMember
                "\"HAS_NEW\" INTEGER," + // 8: hasNew
                "\"LATEST_MESSAGE\" TEXT," + // 9: latestMessage
                "\"LATEST_MESSAGE_USER_UUID\" TEXT," + // 10: latestMessageUserUuid
                "\"LATEST_MESSAGE_UUID\" TEXT," + // 11: latestMessageUuid
                "\"LATEST_MESSAGE_TIME\" INTEGER," + // 12: latestMessageTime
                "\"CREATED_TIME\" INTEGER," + // 13: createdTime
                "\"UPDATED_TIME\" INTEGER);"); // 14: updatedTime
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        // Drops only this table; member rows live in CHAT_GROUP_USER and are not touched by this
        // statement.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"CHAT_GROUP\"";
        db.execSQL(sql);
    }

    @Override
    protected void bindValues(SQLiteStatement stmt, ChatGroup entity) {
        // The compiled statement is reused across entities, so old bindings must be cleared. A
        // null field is simply left unbound, and without this call it would inherit the previous
        // entity's value instead of becoming SQL NULL.
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            // A null id stays unbound (NULL), which lets AUTOINCREMENT choose the key on insert; a
            // set id is written as given.
            stmt.bindLong(1, id);
        }

        String loginUserUuid = entity.getLoginUserUuid();
        if (loginUserUuid != null) {
            stmt.bindString(2, loginUserUuid);
        }

        Long uid = entity.getUid();
        if (uid != null) {
            stmt.bindLong(3, uid);
        }

        String uuid = entity.getUuid();
        if (uuid != null) {
            stmt.bindString(4, uuid);
        }

        String jid = entity.getJid();
        if (jid != null) {
            stmt.bindString(5, jid);
        }

        String name = entity.getName();
        if (name != null) {
            stmt.bindString(6, name);
        }

        Integer memberNumber = entity.getMemberNumber();
        if (memberNumber != null) {
            stmt.bindLong(7, memberNumber);
        }

        Boolean isMember = entity.getIsMember();
        if (isMember != null) {
            // Stored as 1 or 0 and left NULL when the Boolean is null, so true, false and unknown
            // all survive a round trip.
            stmt.bindLong(8, isMember ? 1L: 0L);
        }

        Boolean hasNew = entity.getHasNew();
        if (hasNew != null) {
            stmt.bindLong(9, hasNew ? 1L: 0L);
        }

        String latestMessage = entity.getLatestMessage();
        if (latestMessage != null) {
            stmt.bindString(10, latestMessage);
        }

        String latestMessageUserUuid = entity.getLatestMessageUserUuid();
        if (latestMessageUserUuid != null) {
            stmt.bindString(11, latestMessageUserUuid);
        }

        String latestMessageUuid = entity.getLatestMessageUuid();
        if (latestMessageUuid != null) {
            stmt.bindString(12, latestMessageUuid);
        }

        Date latestMessageTime = entity.getLatestMessageTime();
        if (latestMessageTime != null) {
            // Date.getTime() gives milliseconds since the epoch: a Date 1,000 ms past the epoch is
            // stored as 1000 and rebuilt with new Date(1000) when read.
            stmt.bindLong(13, latestMessageTime.getTime());
        }

        Date createdTime = entity.getCreatedTime();
        if (createdTime != null) {
            stmt.bindLong(14, createdTime.getTime());
        }

        Date updatedTime = entity.getUpdatedTime();
        if (updatedTime != null) {
            stmt.bindLong(15, updatedTime.getTime());
        }
    }

    @Override
    protected void attachEntity(ChatGroup entity) {
        super.attachEntity(entity);
        // Loaded entities keep the session so that their relations can be resolved later.
        entity.__setDaoSession(daoSession);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Reads only the _id column; a NULL there yields a null key rather than the 0 that getLong
        // alone would return.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public ChatGroup readEntity(Cursor cursor, int offset) {
        // Builds a new entity from 15 consecutive columns starting at offset, so the mapping also
        // works when these columns do not begin at cursor index 0; each NULL column becomes a null
        // field.
        ChatGroup entity = new ChatGroup( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // loginUserUuid
            cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2), // uid
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // uuid
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // jid
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // name
            cursor.isNull(offset + 6) ? null : cursor.getInt(offset + 6), // memberNumber
            cursor.isNull(offset + 7) ? null : cursor.getShort(offset + 7) != 0, // isMember
            cursor.isNull(offset + 8) ? null : cursor.getShort(offset + 8) != 0, // hasNew
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // latestMessage
            cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10), // latestMessageUserUuid
            cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11), // latestMessageUuid
            cursor.isNull(offset + 12) ? null : new Date(cursor.getLong(offset + 12)), // latestMessageTime
            cursor.isNull(offset + 13) ? null : new Date(cursor.getLong(offset + 13)), // createdTime
            cursor.isNull(offset + 14) ? null : new Date(cursor.getLong(offset + 14)) // updatedTime
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, ChatGroup entity, int offset) {
        // Overwrites every field of an existing instance from the row, id included; a NULL column
        // sets the field to null rather than keeping its old value.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setLoginUserUuid(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setUid(cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2));
        entity.setUuid(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setJid(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setName(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setMemberNumber(cursor.isNull(offset + 6) ? null : cursor.getInt(offset + 6));
        // getShort(...) != 0 maps a stored 0 to false and any other stored number to true.
        entity.setIsMember(cursor.isNull(offset + 7) ? null : cursor.getShort(offset + 7) != 0);
        entity.setHasNew(cursor.isNull(offset + 8) ? null : cursor.getShort(offset + 8) != 0);
        entity.setLatestMessage(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setLatestMessageUserUuid(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setLatestMessageUuid(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
        entity.setLatestMessageTime(cursor.isNull(offset + 12) ? null : new Date(cursor.getLong(offset + 12)));
        entity.setCreatedTime(cursor.isNull(offset + 13) ? null : new Date(cursor.getLong(offset + 13)));
        entity.setUpdatedTime(cursor.isNull(offset + 14) ? null : new Date(cursor.getLong(offset + 14)));
     }

    @Override
    protected Long updateKeyAfterInsert(ChatGroup entity, long rowId) {
        // Called after an insert with SQLite's row id; writing it into the entity is what lets
        // later updates, deletes and getKey address this row.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(ChatGroup entity) {
        // A null entity, or one that was never inserted, yields a null key.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    protected boolean isEntityUpdateable() {
        // Returning true tells the base class these entities may be updated in place rather than
        // treated as read-only.
        return true;
    }

}
