/*
 * Maps ChatMessage objects to the CHAT_MESSAGE SQLite table for greenDAO's AbstractDao. The
 * Properties ordinals, the column order in createTable, the bind positions in bindValues and the
 * cursor offsets in both readEntity methods must agree: ordinal n is table column n, bind slot n +
 * 1 and cursor column offset + n. Writes pass through bindValues and then updateKeyAfterInsert.
 * Reads pass through readKey and readEntity, after which attachEntity hands the DAO's session to
 * the entity so its relation getters can load ChatGroup and ChatGroupUser.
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
 * DAO for table "CHAT_MESSAGE".
 */
public class ChatMessageDao extends AbstractDao<ChatMessage, Long> {

    /**
     * Unquoted table name; createTable and dropTable quote it themselves in their SQL.
     */
    public static final String TABLENAME = "CHAT_MESSAGE";

    /**
     * Properties of entity ChatMessage.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Id is the only property flagged as primary key (fourth argument true) and maps to _id;
         * ordinal 0 ties it to bind slot 1 and cursor column offset + 0.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        /**
         * LoginUserUuid and Uuid, ordinals 1 and 2, are the two columns of the unique index that
         * createTable adds.
         */
        public final static Property LoginUserUuid = new Property(1, String.class, "loginUserUuid", false, "LOGIN_USER_UUID");
        public final static Property Uuid = new Property(2, String.class, "uuid", false, "UUID");
        public final static Property ChatGroupJid = new Property(3, String.class, "chatGroupJid", false, "CHAT_GROUP_JID");
        public final static Property FromUserUuid = new Property(4, String.class, "fromUserUuid", false, "FROM_USER_UUID");
        public final static Property FromUserJid = new Property(5, String.class, "fromUserJid", false, "FROM_USER_JID");
        public final static Property Body = new Property(6, String.class, "body", false, "BODY");
        public final static Property PushBody = new Property(7, String.class, "pushBody", false, "PUSH_BODY");
        public final static Property ContentsJson = new Property(8, String.class, "contentsJson", false, "CONTENTS_JSON");
        public final static Property Action = new Property(9, String.class, "action", false, "ACTION");
        public final static Property Value = new Property(10, String.class, "value", false, "VALUE");
        public final static Property Type = new Property(11, Integer.class, "type", false, "TYPE");
        public final static Property Status = new Property(12, Integer.class, "status", false, "STATUS");
        /**
         * Boolean property kept in an INTEGER column as 1 or 0.
         */
        public final static Property IsDelay = new Property(13, Boolean.class, "isDelay", false, "IS_DELAY");
        /**
         * Date properties map to INTEGER columns holding epoch milliseconds.
         */
        public final static Property CreatedTime = new Property(14, Date.class, "createdTime", false, "CREATED_TIME");
        public final static Property UpdatedTime = new Property(15, Date.class, "updatedTime", false, "UPDATED_TIME");
        /**
         * ChatGroupId and ChatGroupUserId are plain INTEGER columns with no FOREIGN KEY clause in
         * createTable, so SQLite does not check that the referenced rows exist.
         */
        public final static Property ChatGroupId = new Property(16, Long.class, "chatGroupId", false, "CHAT_GROUP_ID");
        public final static Property ChatGroupUserId = new Property(17, Long.class, "chatGroupUserId", false, "CHAT_GROUP_USER_ID");
    }

    /**
     * Null when the one-argument constructor is used.
     */
    private DaoSession daoSession;

    /**
     * Leaves daoSession null, so entities attached by this DAO receive a null session and their
     * relation getters throw DaoException.
     */
    public ChatMessageDao(DaoConfig config) {
        super(config);
    }

    public ChatMessageDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // The clause is built once and reused for both the table and the unique index; for
        // example, true yields CREATE TABLE IF NOT EXISTS "CHAT_MESSAGE" and CREATE UNIQUE INDEX
        // IF NOT EXISTS.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // AUTOINCREMENT on _id stops SQLite from reusing ids of deleted rows; every other column
        // is nullable, which is why bindValues may leave any slot unbound.
        db.execSQL("CREATE TABLE " + constraint + "\"CHAT_MESSAGE\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"LOGIN_USER_UUID\" TEXT," + // 1: loginUserUuid
                "\"UUID\" TEXT," + // 2: uuid
                "\"CHAT_GROUP_JID\" TEXT," + // 3: chatGroupJid
                "\"FROM_USER_UUID\" TEXT," + // 4: fromUserUuid
                "\"FROM_USER_JID\" TEXT," + // 5: fromUserJid
                "\"BODY\" TEXT," + // 6: body
                "\"PUSH_BODY\" TEXT," + // 7: pushBody
                "\"CONTENTS_JSON\" TEXT," + // 8: contentsJson
                "\"ACTION\" TEXT," + // 9: action
                "\"VALUE\" TEXT," + // 10: value
                "\"TYPE\" INTEGER," + // 11: type
                "\"STATUS\" INTEGER," + // 12: status
                "\"IS_DELAY\" INTEGER," + // 13: isDelay
                "\"CREATED_TIME\" INTEGER," + // 14: createdTime
                "\"UPDATED_TIME\" INTEGER," + // 15: updatedTime
                "\"CHAT_GROUP_ID\" INTEGER," + // 16: chatGroupId
                "\"CHAT_GROUP_USER_ID\" INTEGER);"); // 17: chatGroupUserId
        // One row per message and login user: insertOrReplace of a message received twice (e.g.
        // again in a room's history) replaces the earlier row.
        db.execSQL("CREATE UNIQUE INDEX " + constraint + "IDX_CHAT_MESSAGE_LOGIN_USER_UUID_UUID ON CHAT_MESSAGE" +
                " (\"LOGIN_USER_UUID\",\"UUID\");");
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        // In SQLite, dropping the table also drops its unique index; with ifExists false a missing
        // table makes execSQL throw.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"CHAT_MESSAGE\"";
        db.execSQL(sql);
    }

    @Override
    protected void bindValues(SQLiteStatement stmt, ChatMessage entity) {
        // Statements are reused across entities, and null fields below are skipped rather than
        // bound; clearing first makes those slots NULL instead of keeping the previous entity's
        // values.
        stmt.clearBindings();

        // A null id leaves slot 1 as NULL, so on insert SQLite picks a new _id for the INTEGER
        // PRIMARY KEY column.
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        // If loginUserUuid or uuid is null the unique index never collides, because SQLite treats
        // NULLs as distinct, so such rows are not replaced on a repeat insert.
        String loginUserUuid = entity.getLoginUserUuid();
        if (loginUserUuid != null) {
            stmt.bindString(2, loginUserUuid);
        }

        String uuid = entity.getUuid();
        if (uuid != null) {
            stmt.bindString(3, uuid);
        }

        String chatGroupJid = entity.getChatGroupJid();
        if (chatGroupJid != null) {
            stmt.bindString(4, chatGroupJid);
        }

        String fromUserUuid = entity.getFromUserUuid();
        if (fromUserUuid != null) {
            stmt.bindString(5, fromUserUuid);
        }

        String fromUserJid = entity.getFromUserJid();
        if (fromUserJid != null) {
            stmt.bindString(6, fromUserJid);
        }

        String body = entity.getBody();
        if (body != null) {
            stmt.bindString(7, body);
        }

        String pushBody = entity.getPushBody();
        if (pushBody != null) {
            stmt.bindString(8, pushBody);
        }

        String contentsJson = entity.getContentsJson();
        if (contentsJson != null) {
            stmt.bindString(9, contentsJson);
        }

        String action = entity.getAction();
        if (action != null) {
            stmt.bindString(10, action);
        }

        String value = entity.getValue();
        if (value != null) {
            stmt.bindString(11, value);
        }

        // Integer values are widened to long for bindLong; readEntity narrows them back with
        // getInt.
        Integer type = entity.getType();
        if (type != null) {
            stmt.bindLong(12, type);
        }

        Integer status = entity.getStatus();
        if (status != null) {
            stmt.bindLong(13, status);
        }

        Boolean isDelay = entity.getIsDelay();
        if (isDelay != null) {
            // True is stored as 1 and false as 0; readEntity treats any nonzero value as true.
            stmt.bindLong(14, isDelay ? 1L: 0L);
        }

        Date createdTime = entity.getCreatedTime();
        if (createdTime != null) {
            // Stored as milliseconds since the epoch; readEntity rebuilds the Date with new
            // Date(long).
            stmt.bindLong(15, createdTime.getTime());
        }

        Date updatedTime = entity.getUpdatedTime();
        if (updatedTime != null) {
            stmt.bindLong(16, updatedTime.getTime());
        }

        Long chatGroupId = entity.getChatGroupId();
        if (chatGroupId != null) {
            stmt.bindLong(17, chatGroupId);
        }

        Long chatGroupUserId = entity.getChatGroupUserId();
        if (chatGroupUserId != null) {
            // Last slot: ordinal 17 plus one gives 18, matching the 18 properties.
            stmt.bindLong(18, chatGroupUserId);
        }
    }

    @Override
    protected void attachEntity(ChatMessage entity) {
        // The base class handles its own attach work first; the session is set afterwards.
        super.attachEntity(entity);
        // Loaded entities keep the session so that their relations can be resolved later.
        entity.__setDaoSession(daoSession);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The offset allows reading a ChatMessage whose columns start partway through a wider
        // cursor, as in a join; offset + 0 is the _id column.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public ChatMessage readEntity(Cursor cursor, int offset) {
        // Builds a new instance through the full constructor, argument n coming from cursor column
        // offset + n, with each NULL column turned into a Java null.
        ChatMessage entity = new ChatMessage( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // loginUserUuid
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // uuid
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // chatGroupJid
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // fromUserUuid
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // fromUserJid
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // body
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // pushBody
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // contentsJson
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // action
            cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10), // value
            cursor.isNull(offset + 11) ? null : cursor.getInt(offset + 11), // type
            cursor.isNull(offset + 12) ? null : cursor.getInt(offset + 12), // status
            cursor.isNull(offset + 13) ? null : cursor.getShort(offset + 13) != 0, // isDelay
            cursor.isNull(offset + 14) ? null : new Date(cursor.getLong(offset + 14)), // createdTime
            cursor.isNull(offset + 15) ? null : new Date(cursor.getLong(offset + 15)), // updatedTime
            cursor.isNull(offset + 16) ? null : cursor.getLong(offset + 16), // chatGroupId
            cursor.isNull(offset + 17) ? null : cursor.getLong(offset + 17) // chatGroupUserId
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, ChatMessage entity, int offset) {
        // Refills an existing instance in place and overwrites every field, so a NULL column sets
        // the field to null; the relation caches stay as they were and the getters reload when the
        // new key differs from the resolved key.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setLoginUserUuid(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setUuid(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setChatGroupJid(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setFromUserUuid(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setFromUserJid(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setBody(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setPushBody(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setContentsJson(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setAction(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setValue(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setType(cursor.isNull(offset + 11) ? null : cursor.getInt(offset + 11));
        entity.setStatus(cursor.isNull(offset + 12) ? null : cursor.getInt(offset + 12));
        entity.setIsDelay(cursor.isNull(offset + 13) ? null : cursor.getShort(offset + 13) != 0);
        entity.setCreatedTime(cursor.isNull(offset + 14) ? null : new Date(cursor.getLong(offset + 14)));
        entity.setUpdatedTime(cursor.isNull(offset + 15) ? null : new Date(cursor.getLong(offset + 15)));
        entity.setChatGroupId(cursor.isNull(offset + 16) ? null : cursor.getLong(offset + 16));
        entity.setChatGroupUserId(cursor.isNull(offset + 17) ? null : cursor.getLong(offset + 17));
     }

    @Override
    protected Long updateKeyAfterInsert(ChatMessage entity, long rowId) {
        // For an INTEGER PRIMARY KEY table the SQLite rowid is the _id value, so writing it back
        // makes the in-memory entity match its row.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(ChatMessage entity) {
        // A null entity yields a null key instead of throwing.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    protected boolean isEntityUpdateable() {
        // Declares entities of this type mutable, which matches updateKeyAfterInsert and
        // readEntity(cursor, entity, offset) writing into existing instances.
        return true;
    }

}
