/*
 * Maps ChatGroupUser member rows to the CHAT_GROUP_USER SQLite table through greenDAO's
 * AbstractDao, keyed by the auto-incremented _id column. Writes go through bindValues into a
 * reused statement and then through updateKeyAfterInsert; loads go through readEntity and then
 * attachEntity, which hands each row the DaoSession. The CHAT_GROUP_ID column links a member to
 * the _id of a CHAT_GROUP row. _queryChatGroup_ChatGroupUsers is the lookup that
 * ChatGroup.getChatGroupUsers runs on first access to fetch all members with that id. Column order
 * is one contract across the Properties ordinals, the CREATE TABLE text, the 1-based bind indexes
 * and the 0-based cursor offsets, so any column change must touch all four.
 */
package com.bellatia.wish.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;
import de.greenrobot.dao.query.Query;
import de.greenrobot.dao.query.QueryBuilder;

import java.util.Date;
import java.util.List;

/**
 * DAO for table "CHAT_GROUP_USER": the members of a stored chat group, per login user.
 */
public class ChatGroupUserDao extends AbstractDao<ChatGroupUser, Long> {

    public static final String TABLENAME = "CHAT_GROUP_USER";

    /**
     * Properties of entity ChatGroupUser.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinals run from 0 to 22 with no gaps, and each is the cursor offset used in readEntity
         * and one less than the bind index. For example, ChatGroupId at 22 is bound at 23 and read
         * at offset + 22.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property LoginUserUuid = new Property(1, String.class, "loginUserUuid", false, "LOGIN_USER_UUID");
        public final static Property Uuid = new Property(2, String.class, "uuid", false, "UUID");
        /**
         * This text column holds the group's jid, while ChatGroupId holds the numeric _id; only
         * ChatGroupId is used by the relation query below.
         */
        public final static Property ChatGroupJid = new Property(3, String.class, "chatGroupJid", false, "CHAT_GROUP_JID");
        public final static Property UserJson = new Property(4, String.class, "userJson", false, "USER_JSON");
        public final static Property UserChatInfoJson = new Property(5, String.class, "userChatInfoJson", false, "USER_CHAT_INFO_JSON");
        public final static Property ChatGroupName = new Property(6, String.class, "chatGroupName", false, "CHAT_GROUP_NAME");
        public final static Property ShowOrder = new Property(7, Integer.class, "showOrder", false, "SHOW_ORDER");
        public final static Property Status = new Property(8, Integer.class, "status", false, "STATUS");
        public final static Property IsCreator = new Property(9, Boolean.class, "isCreator", false, "IS_CREATOR");
        public final static Property IsAdmin = new Property(10, Boolean.class, "isAdmin", false, "IS_ADMIN");
        public final static Property DoNotDisturb = new Property(11, Boolean.class, "doNotDisturb", false, "DO_NOT_DISTURB");
        public final static Property CanAddUser = new Property(12, Boolean.class, "canAddUser", false, "CAN_ADD_USER");
        public final static Property CanRemoveUser = new Property(13, Boolean.class, "canRemoveUser", false, "CAN_REMOVE_USER");
        public final static Property IsMember = new Property(14, Boolean.class, "isMember", false, "IS_MEMBER");
        public final static Property LatestMessageUserUuid = new Property(15, String.class, "latestMessageUserUuid", false, "LATEST_MESSAGE_USER_UUID");
        public final static Property LatestMessageUuid = new Property(16, String.class, "latestMessageUuid", false, "LATEST_MESSAGE_UUID");
        public final static Property LatestMessage = new Property(17, String.class, "latestMessage", false, "LATEST_MESSAGE");
        public final static Property LatestMessageTime = new Property(18, Date.class, "latestMessageTime", false, "LATEST_MESSAGE_TIME");
        public final static Property InvitedTime = new Property(19, Date.class, "invitedTime", false, "INVITED_TIME");
        public final static Property CreatedTime = new Property(20, Date.class, "createdTime", false, "CREATED_TIME");
        public final static Property UpdatedTime = new Property(21, Date.class, "updatedTime", false, "UPDATED_TIME");
        /**
         * Declared as a plain INTEGER with no foreign key constraint, so deleting a ChatGroup row
         * leaves its member rows in place unless they are deleted separately.
         */
        public final static Property ChatGroupId = new Property(22, Long.class, "chatGroupId", false, "CHAT_GROUP_ID");
    }

    /**
     * Null when the single-argument constructor is used, in which case attachEntity passes a null
     * session to every loaded member.
     */
    private DaoSession daoSession;

    /**
     * Built lazily by _queryChatGroup_ChatGroupUsers and then shared by all threads; its first
     * creation is guarded by this DAO's monitor.
     */
    private Query<ChatGroupUser> chatGroup_ChatGroupUsersQuery;

    public ChatGroupUserDao(DaoConfig config) {
        super(config);
    }

    public ChatGroupUserDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // With ifNotExists true an existing table is left as it is; with false SQLite reports an
        // error if the table is already there.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Every Boolean column is an INTEGER holding 0 or 1 and every Date column an INTEGER
        // holding epoch milliseconds. USER_JSON and USER_CHAT_INFO_JSON are plain TEXT, which this
        // DAO stores and returns without parsing.
        db.execSQL("CREATE TABLE " + constraint + "\"CHAT_GROUP_USER\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"LOGIN_USER_UUID\" TEXT," + // 1: loginUserUuid
                "\"UUID\" TEXT," + // 2: uuid
                "\"CHAT_GROUP_JID\" TEXT," + // 3: chatGroupJid
                "\"USER_JSON\" TEXT," + // 4: userJson
                "\"USER_CHAT_INFO_JSON\" TEXT," + // 5: userChatInfoJson
                "\"CHAT_GROUP_NAME\" TEXT," + // 6: chatGroupName
                "\"SHOW_ORDER\" INTEGER," + // 7: showOrder
                "\"STATUS\" INTEGER," + // 8: status
                "\"IS_CREATOR\" INTEGER," + // 9: isCreator
                "\"IS_ADMIN\" INTEGER," + // 10: isAdmin
                "\"DO_NOT_DISTURB\" INTEGER," + // 11: doNotDisturb
                "\"CAN_ADD_USER\" INTEGER," + // 12: canAddUser
                "\"CAN_REMOVE_USER\" INTEGER," + // 13: canRemoveUser
                "\"IS_MEMBER\" INTEGER," + // 14: isMember
                "\"LATEST_MESSAGE_USER_UUID\" TEXT," + // 15: latestMessageUserUuid
                "\"LATEST_MESSAGE_UUID\" TEXT," + // 16: latestMessageUuid
                "\"LATEST_MESSAGE\" TEXT," + // 17: latestMessage
                "\"LATEST_MESSAGE_TIME\" INTEGER," + // 18: latestMessageTime
                "\"INVITED_TIME\" INTEGER," + // 19: invitedTime
                "\"CREATED_TIME\" INTEGER," + // 20: createdTime
                "\"UPDATED_TIME\" INTEGER," + // 21: updatedTime
                "\"CHAT_GROUP_ID\" INTEGER);"); // 22: chatGroupId
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        // Removes the member rows of every login user and every group at once.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"CHAT_GROUP_USER\"";
        db.execSQL(sql);
    }

    @Override
    protected void bindValues(SQLiteStatement stmt, ChatGroupUser entity) {
        // The statement is compiled once and reused, so bindings from the previous entity must be
        // cleared. Otherwise a field that is null now would keep the last entity's value instead
        // of being stored as NULL.
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            // Leaving a null id unbound lets AUTOINCREMENT assign the next key on insert.
            stmt.bindLong(1, id);
        }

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

        String userJson = entity.getUserJson();
        if (userJson != null) {
            stmt.bindString(5, userJson);
        }

        String userChatInfoJson = entity.getUserChatInfoJson();
        if (userChatInfoJson != null) {
            stmt.bindString(6, userChatInfoJson);
        }

        String chatGroupName = entity.getChatGroupName();
        if (chatGroupName != null) {
            stmt.bindString(7, chatGroupName);
        }

        Integer showOrder = entity.getShowOrder();
        if (showOrder != null) {
            // Integer values are widened to long for SQLite and narrowed back with getInt when
            // read.
            stmt.bindLong(8, showOrder);
        }

        Integer status = entity.getStatus();
        if (status != null) {
            stmt.bindLong(9, status);
        }

        Boolean isCreator = entity.getIsCreator();
        if (isCreator != null) {
            // Each of the six flags, isCreator through isMember, is written as 1 or 0 and left
            // NULL when the Boolean is null, so true, false and unknown all survive a round trip.
            stmt.bindLong(10, isCreator ? 1L: 0L);
        }

        Boolean isAdmin = entity.getIsAdmin();
        if (isAdmin != null) {
            stmt.bindLong(11, isAdmin ? 1L: 0L);
        }

        Boolean doNotDisturb = entity.getDoNotDisturb();
        if (doNotDisturb != null) {
            stmt.bindLong(12, doNotDisturb ? 1L: 0L);
        }

        Boolean canAddUser = entity.getCanAddUser();
        if (canAddUser != null) {
            stmt.bindLong(13, canAddUser ? 1L: 0L);
        }

        Boolean canRemoveUser = entity.getCanRemoveUser();
        if (canRemoveUser != null) {
            stmt.bindLong(14, canRemoveUser ? 1L: 0L);
        }

        Boolean isMember = entity.getIsMember();
        if (isMember != null) {
            stmt.bindLong(15, isMember ? 1L: 0L);
        }

        String latestMessageUserUuid = entity.getLatestMessageUserUuid();
        if (latestMessageUserUuid != null) {
            stmt.bindString(16, latestMessageUserUuid);
        }

        String latestMessageUuid = entity.getLatestMessageUuid();
        if (latestMessageUuid != null) {
            stmt.bindString(17, latestMessageUuid);
        }

        String latestMessage = entity.getLatestMessage();
        if (latestMessage != null) {
            stmt.bindString(18, latestMessage);
        }

        Date latestMessageTime = entity.getLatestMessageTime();
        if (latestMessageTime != null) {
            // Dates are stored as getTime() milliseconds. For example, an invitedTime 5,000 ms
            // after the epoch is stored as 5000 and read back as new Date(5000), so nothing is
            // lost at Date's millisecond precision.
            stmt.bindLong(19, latestMessageTime.getTime());
        }

        Date invitedTime = entity.getInvitedTime();
        if (invitedTime != null) {
            stmt.bindLong(20, invitedTime.getTime());
        }

        Date createdTime = entity.getCreatedTime();
        if (createdTime != null) {
            stmt.bindLong(21, createdTime.getTime());
        }

        Date updatedTime = entity.getUpdatedTime();
        if (updatedTime != null) {
            stmt.bindLong(22, updatedTime.getTime());
        }

        Long chatGroupId = entity.getChatGroupId();
        if (chatGroupId != null) {
            // Bound at 23, the last index, which matches the final CHAT_GROUP_ID column of the
            // table.
            stmt.bindLong(23, chatGroupId);
        }
    }

    @Override
    protected void attachEntity(ChatGroupUser entity) {
        super.attachEntity(entity);
        // Loaded entities keep the session so that their relations can be resolved later.
        entity.__setDaoSession(daoSession);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // A NULL _id gives a null key, not the 0 that getLong alone would return.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public ChatGroupUser readEntity(Cursor cursor, int offset) {
        // Reads 23 consecutive columns from offset onward, so the same mapping works when these
        // columns do not start at cursor index 0; each NULL column becomes a null field.
        ChatGroupUser entity = new ChatGroupUser( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // loginUserUuid
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // uuid
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // chatGroupJid
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // userJson
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // userChatInfoJson
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // chatGroupName
            cursor.isNull(offset + 7) ? null : cursor.getInt(offset + 7), // showOrder
            cursor.isNull(offset + 8) ? null : cursor.getInt(offset + 8), // status
            cursor.isNull(offset + 9) ? null : cursor.getShort(offset + 9) != 0, // isCreator
            cursor.isNull(offset + 10) ? null : cursor.getShort(offset + 10) != 0, // isAdmin
            cursor.isNull(offset + 11) ? null : cursor.getShort(offset + 11) != 0, // doNotDisturb
            cursor.isNull(offset + 12) ? null : cursor.getShort(offset + 12) != 0, // canAddUser
            cursor.isNull(offset + 13) ? null : cursor.getShort(offset + 13) != 0, // canRemoveUser
            cursor.isNull(offset + 14) ? null : cursor.getShort(offset + 14) != 0, // isMember
            cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15), // latestMessageUserUuid
            cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16), // latestMessageUuid
            cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17), // latestMessage
            cursor.isNull(offset + 18) ? null : new Date(cursor.getLong(offset + 18)), // latestMessageTime
            cursor.isNull(offset + 19) ? null : new Date(cursor.getLong(offset + 19)), // invitedTime
            cursor.isNull(offset + 20) ? null : new Date(cursor.getLong(offset + 20)), // createdTime
            cursor.isNull(offset + 21) ? null : new Date(cursor.getLong(offset + 21)), // updatedTime
            cursor.isNull(offset + 22) ? null : cursor.getLong(offset + 22) // chatGroupId
        );
        // The new instance has no session yet; the base class attaches it separately through
        // attachEntity.
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, ChatGroupUser entity, int offset) {
        // Refills an existing instance in place, id included; a NULL column overwrites the field
        // with null instead of leaving its previous value.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setLoginUserUuid(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setUuid(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setChatGroupJid(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setUserJson(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setUserChatInfoJson(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setChatGroupName(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setShowOrder(cursor.isNull(offset + 7) ? null : cursor.getInt(offset + 7));
        entity.setStatus(cursor.isNull(offset + 8) ? null : cursor.getInt(offset + 8));
        // getShort(...) != 0 reads a stored 0 as false and any other stored number as true.
        entity.setIsCreator(cursor.isNull(offset + 9) ? null : cursor.getShort(offset + 9) != 0);
        entity.setIsAdmin(cursor.isNull(offset + 10) ? null : cursor.getShort(offset + 10) != 0);
        entity.setDoNotDisturb(cursor.isNull(offset + 11) ? null : cursor.getShort(offset + 11) != 0);
        entity.setCanAddUser(cursor.isNull(offset + 12) ? null : cursor.getShort(offset + 12) != 0);
        entity.setCanRemoveUser(cursor.isNull(offset + 13) ? null : cursor.getShort(offset + 13) != 0);
        entity.setIsMember(cursor.isNull(offset + 14) ? null : cursor.getShort(offset + 14) != 0);
        entity.setLatestMessageUserUuid(cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15));
        entity.setLatestMessageUuid(cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16));
        entity.setLatestMessage(cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17));
        entity.setLatestMessageTime(cursor.isNull(offset + 18) ? null : new Date(cursor.getLong(offset + 18)));
        entity.setInvitedTime(cursor.isNull(offset + 19) ? null : new Date(cursor.getLong(offset + 19)));
        entity.setCreatedTime(cursor.isNull(offset + 20) ? null : new Date(cursor.getLong(offset + 20)));
        entity.setUpdatedTime(cursor.isNull(offset + 21) ? null : new Date(cursor.getLong(offset + 21)));
        entity.setChatGroupId(cursor.isNull(offset + 22) ? null : cursor.getLong(offset + 22));
     }

    @Override
    protected Long updateKeyAfterInsert(ChatGroupUser entity, long rowId) {
        // Copies SQLite's new row id into the entity after insert, so later update, delete and
        // getKey calls address this row.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(ChatGroupUser entity) {
        // Returns null for a null entity and for one that was never inserted.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    protected boolean isEntityUpdateable() {
        // True lets the base class update these entities in place rather than treating them as
        // read-only.
        return true;
    }

    /** Internal query to resolve the to-many relationship of ChatGroup. */
    public List<ChatGroupUser> _queryChatGroup_ChatGroupUsers(Long chatGroupId) {
        // Locking on the DAO makes concurrent first callers create the query only once; later
        // calls only read the field inside the lock.
        synchronized (this) {
            // Built once with a placeholder; each call binds the owner key on its own thread copy.
            if (chatGroup_ChatGroupUsersQuery == null) {
                QueryBuilder<ChatGroupUser> queryBuilder = queryBuilder();
                // This is the query's only condition, so parameter index 0 in setParameter below
                // refers to it.
                queryBuilder.where(Properties.ChatGroupId.eq(null));
                chatGroup_ChatGroupUsersQuery = queryBuilder.build();
            }
        }
        // Without the per-thread copy, two threads setting different ids on the one shared query
        // could each run with the other's parameter.
        Query<ChatGroupUser> query = chatGroup_ChatGroupUsersQuery.forCurrentThread();
        query.setParameter(0, chatGroupId);
        // Runs at once and returns every member row whose CHAT_GROUP_ID equals chatGroupId, in
        // whatever order SQLite yields since no ordering is set. A group with no members yields an
        // empty list.
        return query.list();
    }

}
