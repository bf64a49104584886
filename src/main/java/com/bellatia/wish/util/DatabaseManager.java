/*
 * Wraps a greenDAO session over the SQLite file "wish.message" and offers synchronized reads,
 * writes and deletes for chat groups, group members, chat messages, feeds, labels, login records
 * and several simple list tables. init builds the shared instance and opens the session, and the
 * data methods then go through the daoSession field, so init has to run before getInstance or any
 * query. The data methods run their query inside a try that prints and swallows exceptions, then
 * clear the session's entity cache so later reads reload rows from disk. Many feed and group-info
 * queries split rows by LoginUserUuid: the current user's uuid when someone is logged in, a null
 * value otherwise. Chat-group rows also carry a latest-message summary and a hasNew flag, which
 * insertChatMessage, clearChatGroupNewFlag and hasUnreadChatGroups keep in step.
 */
package com.bellatia.wish.util;

import android.app.Application;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.bellatia.wish.data.cache.ChatGroupCache;
import com.bellatia.wish.dao.BannerInfoDB;
import com.bellatia.wish.dao.ButtonDB;
import com.bellatia.wish.dao.CategoryInfoDB;
import com.bellatia.wish.dao.ChatGroup;
import com.bellatia.wish.dao.ChatGroupDao;
import com.bellatia.wish.dao.ChatGroupUser;
import com.bellatia.wish.dao.ChatGroupUserDao;
import com.bellatia.wish.dao.ChatMessage;
import com.bellatia.wish.dao.ChatMessageDao;
import com.bellatia.wish.dao.DaoMaster;
import com.bellatia.wish.dao.DaoSession;
import com.bellatia.wish.dao.FeedInfoDB;
import com.bellatia.wish.dao.FeedInfoDBDao;
import com.bellatia.wish.dao.GroupInfoDB;
import com.bellatia.wish.dao.GroupInfoDBDao;
import com.bellatia.wish.dao.HotLabelInfoDB;
import com.bellatia.wish.dao.LabelInfoDB;
import com.bellatia.wish.dao.LabelInfoDBDao;
import com.bellatia.wish.dao.MySQLiteOpenHelper;
import com.bellatia.wish.dao.Persistent;
import com.bellatia.wish.dao.PersistentDao;

import de.greenrobot.dao.query.DeleteQuery;
import de.greenrobot.dao.query.QueryBuilder;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * All public data methods are synchronized on the one instance, so calls from different threads
 * take turns on the shared session. A method that calls another of them, such as deleteChatGroup
 * or deleteFeedsByFromAndCategory, re-enters the same lock, which Java allows.
 */
public class DatabaseManager {
    private static final String TAG = DatabaseManager.class.getCanonicalName();
    /**
     * Declared as the generated DevOpenHelper but filled with a MySQLiteOpenHelper, which must
     * therefore extend it. It opens the file, and recreateDatabase calls its onCreate to rebuild
     * the tables.
     */
    private DaoMaster.DevOpenHelper openHelper;
    private DaoMaster daoMaster;
    /**
     * Set once by getDaoSession. Every data method reads this field directly, so it stays null
     * until init or getDaoSession has run.
     */
    private DaoSession daoSession;
    /**
     * Only assigned by recreateDatabase; the other methods reach the database through daoMaster
     * and daoSession.
     */
    private SQLiteDatabase database;

    /**
     * Built by init. A second init call replaces it with a new instance and a new helper.
     */
    private static DatabaseManager instance;

    /**
     * Only creates the helper. No database is opened until getDaoMaster asks for a writable one.
     */
    public DatabaseManager(Context context){
        openHelper = new MySQLiteOpenHelper(context, "wish.message", null);
    }

    /**
     * Throws instead of creating the instance lazily, because building it needs a Context, and
     * only init is given one.
     */
    public static DatabaseManager getInstance(){
        if (instance == null){
            throw new RuntimeException("Must init in app");
        }

        return instance;
    }

    /**
     * Must be called once before getInstance. The Application serves as the Context for the
     * helper.
     */
    public static void init(Application application){
        instance = new DatabaseManager(application);
        // Opening the session here matters: the data methods use the daoSession field and never
        // call getDaoSession themselves, so without this call the first query would meet a null
        // session.
        instance.getDaoSession();
    }


    /**
     * On the first call, opens the writable database and wraps it in a DaoMaster that later calls
     * reuse.
     */
    public DaoMaster getDaoMaster(){
        if (daoMaster == null){
            daoMaster = new DaoMaster(openHelper.getWritableDatabase());
        }

        return daoMaster;
    }

    /**
     * Builds the session from the master on the first call. Later calls return that same session,
     * whose entity cache the data methods clear after each operation.
     */
    public DaoSession getDaoSession(){
        if (daoSession == null){
            if (daoMaster == null){
                daoMaster = getDaoMaster();
            }
            daoSession = daoMaster.newSession();
        }

        return daoSession;
    }

    /**
     * Wipes and rebuilds the schema. It drops every generated table, passing true so missing
     * tables are skipped, then has the helper create them again, empty.
     */
    private void recreateDatabase(){
        database = openHelper.getWritableDatabase();
        DaoMaster.dropAllTables(database, true);
        openHelper.onCreate(database);
    }

    public synchronized ChatGroup insertChatGroup(ChatGroup chatGroup){
        if (chatGroup != null){
            try{
                Log.d(TAG, "Insert chatGroup: " + chatGroup.getJid() + chatGroup.getName() + " to the schema.");
                // A plain insert, unlike the insertOrReplace used for messages and feeds. If a row
                // with the entity's key already exists, SQLite rejects the insert, and the
                // exception is only printed.
                daoSession.getChatGroupDao().insert(chatGroup);
                // Clearing the identity cache makes the next query build fresh objects instead of
                // returning this instance.
                daoSession.clear();
            }catch (Exception e){
                e.printStackTrace();
            }

        }

        // Returns the same object it was given, even when the argument was null or the write
        // failed.
        return chatGroup;
    }

    /**
     * Matches the stored row by primary key, so the entity needs its key set, as one loaded by
     * getChatGroup has.
     */
    public synchronized void updateChatGroup(ChatGroup chatGroup){
        if (chatGroup != null){
            try{
                daoSession.getChatGroupDao().update(chatGroup);
                Log.d(TAG, "Updated chatGroup: " + chatGroup.getName() + " from the schema.");
                daoSession.clear();
            }catch (Exception e){
                e.printStackTrace();
            }

        }
    }

    public synchronized ChatGroupUser insertChatGroupUser(ChatGroupUser chatGroupUser){
        if (chatGroupUser != null){
            try{
                Log.d(TAG, "Inserted chatGroupUser: " + chatGroupUser.getUuid() + chatGroupUser.getChatGroupName() + " to the schema.");
                daoSession.getChatGroupUserDao().insert(chatGroupUser);
                daoSession.clear();
            }catch (Exception e){
                e.printStackTrace();
            }

        }

        return chatGroupUser;
    }

    public synchronized void updateChatGroupUser(ChatGroupUser chatGroupUser){
        if (chatGroupUser != null){
            try{
                daoSession.getChatGroupUserDao().update(chatGroupUser);
                Log.d(TAG, "Updated chatGroupUser: " + chatGroupUser.getChatGroupName() + " from the schema.");
                daoSession.clear();
            }catch (Exception e){
                e.printStackTrace();
            }

        }
    }

    /**
     * Finds a group by its owning login user and its jid. unique returns null when nothing matches
     * and throws when several rows match, and the catch turns the throw into a null result.
     */
    public synchronized ChatGroup getChatGroup(String loginUserUuid, String chatGroupJid){
        ChatGroup chatGroup = null;

        try{
            QueryBuilder<ChatGroup> queryBuilder = daoSession.getChatGroupDao().queryBuilder();
            queryBuilder.where(ChatGroupDao.Properties.LoginUserUuid.eq(loginUserUuid));
            queryBuilder.where(ChatGroupDao.Properties.Jid.eq(chatGroupJid));
            chatGroup = queryBuilder.unique();

            daoSession.clear();
        }catch (Exception e){
            e.printStackTrace();
        }

        return chatGroup;
    }

    /**
     * Unlike getChatGroup, this reads a list and keeps its first element, so duplicate rows for
     * the same login user, group and member do not raise an error. With two matches, whichever
     * SQLite returns first wins, because no order is set.
     */
    public synchronized ChatGroupUser getChatGroupUser(String loginUserUuid, String chatGroupJid, String chatGroupUserUuid){
        ChatGroupUser chatGroupUser = null;
        List<ChatGroupUser> chatGroupUsers = null;

        try{
            QueryBuilder<ChatGroupUser> queryBuilder = daoSession.getChatGroupUserDao().queryBuilder();
            queryBuilder.where(ChatGroupUserDao.Properties.LoginUserUuid.eq(loginUserUuid));
            queryBuilder.where(ChatGroupUserDao.Properties.ChatGroupJid.eq(chatGroupJid));
            queryBuilder.where(ChatGroupUserDao.Properties.Uuid.eq(chatGroupUserUuid));
            chatGroupUsers = queryBuilder.list();

            daoSession.clear();
        }catch (Exception e){
            e.printStackTrace();
        }

        if (chatGroupUsers != null && !chatGroupUsers.isEmpty()){
            chatGroupUser = chatGroupUsers.get(0);
        }

        return chatGroupUser;
    }

    /**
     * Stores a message, overwriting any row with the same key, then refreshes the owning group's
     * summary. For example, a message with push body "hi" sets that group's latestMessage to "hi",
     * its latestMessageTime to the message's createdTime and hasNew to true.
     */
    public synchronized ChatMessage insertChatMessage(ChatMessage chatMessage){
        if (chatMessage != null){
            try{
                Log.d(TAG, "Insert chatMessage: " + chatMessage.getUuid() + chatMessage.getBody() + " to the schema.");
                daoSession.getChatMessageDao().insertOrReplace(chatMessage);
                daoSession.clear();
            }catch (Exception e){
                e.printStackTrace();
            }

            // This call sits outside the try, so it runs whether or not the write above succeeded.
            // The summary uses the push body, not the body.
            updateLatestMessage(chatMessage.getChatGroupJid(), chatMessage.getPushBody(), chatMessage.getCreatedTime(), chatMessage.getUuid(), chatMessage.getFromUserUuid());
        }

        return chatMessage;
    }

    /**
     * daoSession.update picks the DAO from the entity's class and matches the row by key.
     */
    public synchronized void updateChatMessage(ChatMessage chatMessage){
        if (chatMessage != null){
            try{
                daoSession.update(chatMessage);
                Log.d(TAG, "Updated chatMessage: " + chatMessage.getBody() + " from the schema.");
                daoSession.clear();
            }catch (Exception e){
                e.printStackTrace();
            }

        }
    }

    /**
     * The group comes from ChatGroupCache by jid alone, not from the database, so a jid that is
     * not in that cache leaves the table unchanged. The found group is written back by key with
     * the new text, time, message uuid and sender uuid, and with hasNew set so that
     * hasUnreadChatGroups will find it.
     */
    public synchronized void updateLatestMessage(String chatGroupJid, String latestMessage, Date createdTime, String latestMessageuuid, String latestMessageUserUuid){
        try{
            ChatGroupDao chatGroupDao = daoSession.getChatGroupDao();
            ChatGroup chatGroup = ChatGroupCache.getInstance().getChatGroup(chatGroupJid);
            if (chatGroup != null){
                chatGroup.setLatestMessage(latestMessage);
                chatGroup.setLatestMessageTime(createdTime);
                chatGroup.setLatestMessageUserUuid(latestMessageUserUuid);
                chatGroup.setLatestMessageUuid(latestMessageuuid);
                chatGroup.setHasNew(true);
                chatGroupDao.update(chatGroup);

                Log.d(TAG, "Updated chatGroup: " + chatGroup.getName() + chatGroup.getLatestMessage() + " from the schema.");
            }

            // Runs even when no group was found, so the session cache is left empty as in the
            // other methods.
            daoSession.clear();
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * insertOrReplace lets a feed with an existing key be written again, replacing the earlier
     * row. The argument is returned unchanged.
     */
    public synchronized FeedInfoDB insertFeed(FeedInfoDB feedInfoDB){
        if (feedInfoDB != null){
            try{
                Log.d(TAG, "Insert feed: " + feedInfoDB.getFeedUuid());
                daoSession.getFeedInfoDBDao().insertOrReplace(feedInfoDB);
                daoSession.clear();
            }catch (Exception e){
                e.printStackTrace();
            }

        }

        return feedInfoDB;
    }

    /**
     * Writes the row by key through the session. Any failure is printed and otherwise ignored.
     */
    public synchronized void updateFeed(FeedInfoDB feedInfoDB){
        if (feedInfoDB != null){
            try{
                daoSession.update(feedInfoDB);
                daoSession.clear();
            }catch (Exception e){
                e.printStackTrace();
            }

        }
    }

    /**
     * Looks up one feed by uuid and From value. The login filter is added only when a current user
     * exists. Without one, copies stored under any login user match, and more than one match makes
     * unique throw, so the result is null.
     */
    public synchronized FeedInfoDB getFeedByUuidAndFrom(String feedUuid, int type){
        FeedInfoDB ret = null;
        try{
            QueryBuilder<FeedInfoDB> queryBuilder = daoSession.getFeedInfoDBDao().queryBuilder();
            queryBuilder.where(FeedInfoDBDao.Properties.FeedUuid.eq(feedUuid));
            queryBuilder.where(FeedInfoDBDao.Properties.From.eq(type));
            if (UserSession.getInstance().getCurrentUser() != null) {
                queryBuilder.where(FeedInfoDBDao.Properties.LoginUserUuid.eq(UserSession.getInstance().getCurrentUser().getUuid()));
            }
            ret = queryBuilder.unique();
            daoSession.clear();
        }catch (Exception e){
            e.printStackTrace();
        }

        return ret;
    }

    /**
     * Counterpart of getFeedByUuidAndFrom for rows saved with no login user. It selects
     * LoginUserUuid IS NULL instead of dropping the filter, so rows stored under a user never
     * match.
     */
    public synchronized FeedInfoDB getFeedByUuidAndFromWithoutLogin(String feedUuid, int type){
        FeedInfoDB ret = null;
        try{
            QueryBuilder<FeedInfoDB> queryBuilder = daoSession.getFeedInfoDBDao().queryBuilder();
            queryBuilder.where(FeedInfoDBDao.Properties.FeedUuid.eq(feedUuid));
            queryBuilder.where(FeedInfoDBDao.Properties.LoginUserUuid.isNull());
            queryBuilder.where(FeedInfoDBDao.Properties.From.eq(type));
            ret = queryBuilder.unique();
            daoSession.clear();
        }catch (Exception e){
            e.printStackTrace();
        }

        return ret;
    }

    /**
     * Always filters by the current user's uuid, read without the null check that
     * getFeedByUuidAndFrom makes. An exception from that lookup or from unique is caught, and null
     * is returned.
     */
    public synchronized FeedInfoDB getFeedByUuidAndCategory(String feedUuid, Long categoryId){
        FeedInfoDB ret = null;
        try{
            QueryBuilder<FeedInfoDB> queryBuilder = daoSession.getFeedInfoDBDao().queryBuilder();
            queryBuilder.where(FeedInfoDBDao.Properties.FeedUuid.eq(feedUuid));
            queryBuilder.where(FeedInfoDBDao.Properties.CategoryId.eq(categoryId));
            queryBuilder.where(FeedInfoDBDao.Properties.LoginUserUuid.eq(UserSession.getInstance().getCurrentUser().getUuid()));
            ret = queryBuilder.unique();
            daoSession.clear();
        }catch (Exception e){
            e.printStackTrace();
        }

        return ret;
    }

    /**
     * Same lookup as getFeedByUuidAndCategory, but for rows stored with a null login user.
     */
    public synchronized FeedInfoDB getFeedByUuidAndCategoryWithoutLogin(String feedUuid, Long categoryId){
        FeedInfoDB ret = null;
        try{
            QueryBuilder<FeedInfoDB> queryBuilder = daoSession.getFeedInfoDBDao().queryBuilder();
            queryBuilder.where(FeedInfoDBDao.Properties.FeedUuid.eq(feedUuid));
            queryBuilder.where(FeedInfoDBDao.Properties.CategoryId.eq(categoryId));
            queryBuilder.where(FeedInfoDBDao.Properties.LoginUserUuid.isNull());
            ret = queryBuilder.unique();
            daoSession.clear();
        }catch (Exception e){
            e.printStackTrace();
        }

        return ret;
    }

    /**
     * Matches ClientUuid and From across all login users. It first lists the rows to test for
     * none, then runs the query again with uniqueOrThrow. Zero rows give null, one row is
     * returned, and two or more throw into the catch, which also gives null.
     */
    public synchronized FeedInfoDB getFeedByClientUuid(String clientUuid, int from){
        FeedInfoDB feedInfoDB = null;

        try{
            QueryBuilder<FeedInfoDB> queryBuilder = daoSession.getFeedInfoDBDao().queryBuilder();
            queryBuilder.where(FeedInfoDBDao.Properties.ClientUuid.eq(clientUuid));
            queryBuilder.where(FeedInfoDBDao.Properties.From.eq(from));
            if (queryBuilder.list().size() == 0) {
                feedInfoDB = null;
            }else {
                feedInfoDB = queryBuilder.uniqueOrThrow();
                daoSession.clear();
            }

        }catch (Exception e){
            e.printStackTrace();
        }

        return feedInfoDB;
    }

    /**
     * Saves or replaces a group-info row by key. getGroupInfo later finds it only if its
     * LoginUserUuid matches the login state at that time.
     */
    public synchronized GroupInfoDB insertGroupInfo(GroupInfoDB groupInfoDB){
        if (groupInfoDB != null){
            try{
                Log.d(TAG, "Insert feed: " + groupInfoDB.getId());
                daoSession.getGroupInfoDBDao().insertOrReplace(groupInfoDB);
                daoSession.clear();
            }catch (Exception e){
                e.printStackTrace();
            }

        }

        return groupInfoDB;
    }

    /**
     * Writes the row by key through the session, printing any failure.
     */
    public synchronized void updateGroupInfo(GroupInfoDB groupInfoDB){
        if (groupInfoDB != null){
            try{
                daoSession.update(groupInfoDB);
                daoSession.clear();
            }catch (Exception e){
                e.printStackTrace();
            }

        }
    }


    /**
     * Lists the groups the login user is still a member of. The query result is copied into a new
     * ArrayList, and null is returned only when the query threw.
     */
    public synchronized List<ChatGroup> getJoinedChatGroups(String loginUserUuid){
        ArrayList<ChatGroup> chatGroupArrayList = null;
        List<ChatGroup> chatGroups = null;
        try{
            QueryBuilder<ChatGroup> queryBuilder = daoSession.getChatGroupDao().queryBuilder();
            queryBuilder.where(ChatGroupDao.Properties.LoginUserUuid.eq(loginUserUuid));
            queryBuilder.where(ChatGroupDao.Properties.IsMember.eq(true));
                    // The order is by the latest message time, newest first.
                    // getChatGroupsByLatestMessage orders by time as well.
                    queryBuilder.orderDesc(ChatGroupDao.Properties.LatestMessageTime);
            chatGroups = queryBuilder.list();

            daoSession.clear();
        }catch (Exception e){
            e.printStackTrace();
        }


        if (chatGroups != null){
            chatGroupArrayList = new ArrayList<>(chatGroups);
        }

        return chatGroupArrayList;
    }

    /**
     * Uses the same newest-first order as getJoinedChatGroups but has no IsMember filter, so
     * groups the user is no longer a member of are included.
     */
    public synchronized List<ChatGroup> getChatGroupsByLatestMessage(String loginUserUuid){
        ArrayList<ChatGroup> chatGroupArrayList = null;
        List<ChatGroup> chatGroups = null;
        try{
            QueryBuilder<ChatGroup> queryBuilder = daoSession.getChatGroupDao().queryBuilder();
            queryBuilder.where(ChatGroupDao.Properties.LoginUserUuid.eq(loginUserUuid));
            queryBuilder.orderDesc(ChatGroupDao.Properties.LatestMessageTime);
            chatGroups = queryBuilder.list();

            daoSession.clear();
        }catch (Exception e){
            e.printStackTrace();
        }


        if (chatGroups != null){
            chatGroupArrayList = new ArrayList<>(chatGroups);
        }

        return chatGroupArrayList;
    }

    /**
     * Returns the current members of one group in ascending ShowOrder. A group with no members
     * gives an empty list, and a failed query gives null.
     */
    public synchronized List<ChatGroupUser> getChatGroupUsers(String loginUserUuid, String chatGroupJid){
        List<ChatGroupUser> chatGroupUsers = null;

        try{
            QueryBuilder<ChatGroupUser> queryBuilder = daoSession.getChatGroupUserDao().queryBuilder();
            queryBuilder.where(ChatGroupUserDao.Properties.LoginUserUuid.eq(loginUserUuid));
            queryBuilder.where(ChatGroupUserDao.Properties.ChatGroupJid.eq(chatGroupJid));
            queryBuilder.where(ChatGroupUserDao.Properties.IsMember.eq(true));
            queryBuilder.orderAsc(ChatGroupUserDao.Properties.ShowOrder);
            chatGroupUsers = queryBuilder.list();

            daoSession.clear();
        }catch (Exception e){
            e.printStackTrace();
        }

        if (chatGroupUsers == null){
            chatGroupUsers = null;
        }

        return chatGroupUsers;
    }

    /**
     * Returns only rows saved with no login user, in ascending ShowOrder.
     */
    public synchronized List<FeedInfoDB> getFeedsByFrom(int from){
        List<FeedInfoDB> feedInfoDBs = null;

        try{
            QueryBuilder<FeedInfoDB> queryBuilder = daoSession.getFeedInfoDBDao().queryBuilder();
            queryBuilder.where(FeedInfoDBDao.Properties.From.eq(from));
            queryBuilder.where(FeedInfoDBDao.Properties.LoginUserUuid.isNull());
            queryBuilder.orderAsc(FeedInfoDBDao.Properties.ShowOrder);
            feedInfoDBs = queryBuilder.list();

            daoSession.clear();
        }catch (Exception e){
            e.printStackTrace();
        }

        if (feedInfoDBs == null){
            feedInfoDBs = null;
        }

        return feedInfoDBs;
    }

    /**
     * Returns the given user's rows for one From value in ascending ShowOrder. It makes no
     * logged-in check of its own, unlike getFeedsByCategory.
     */
    public synchronized List<FeedInfoDB> getFeedsByFromAndUser(int from ,String userUuid){
        List<FeedInfoDB> feedInfoDBs = null;

        try{
            QueryBuilder<FeedInfoDB> queryBuilder = daoSession.getFeedInfoDBDao().queryBuilder();
            queryBuilder.where(FeedInfoDBDao.Properties.From.eq(from));
            queryBuilder.where(FeedInfoDBDao.Properties.LoginUserUuid.eq(userUuid));
            queryBuilder.orderAsc(FeedInfoDBDao.Properties.ShowOrder);
            feedInfoDBs = queryBuilder.list();

            daoSession.clear();
        }catch (Exception e){
            e.printStackTrace();
        }

        if (feedInfoDBs == null){
            feedInfoDBs = null;
        }

        return feedInfoDBs;
    }

    /**
     * Pages the given user's feeds newest first, with multiple as the page size. It returns rows
     * from index*multiple up to num*multiple, capped at the total. With multiple 10, index 1, num
     * 2 and 15 stored rows, curLength is 20, toIndex is 15 and fromIndex is 10, so rows 10 to 14
     * come back.
     */
    public synchronized List<FeedInfoDB> getFeedPage(int from, String userUuid, int index, int num, int multiple){
        List<FeedInfoDB> feedInfoDBs = null;

        try{
            QueryBuilder<FeedInfoDB> queryBuilder = daoSession.getFeedInfoDBDao().queryBuilder();
            queryBuilder.where(FeedInfoDBDao.Properties.From.eq(from));
            queryBuilder.where(FeedInfoDBDao.Properties.LoginUserUuid.eq(userUuid));
            queryBuilder.orderDesc(FeedInfoDBDao.Properties.CreatedTime);

            // get the total number of feed
            long ret = queryBuilder.count();

            // get the toIndex of sublist
            int curLength = num * multiple;
            int toIndex;
            // toIndex becomes the smaller of the row count and curLength, so the last page can
            // hold fewer than multiple rows.
            if (ret < curLength) {
                toIndex = (int) ret;

            }else {
                toIndex = curLength;
            }

            // If fromIndex is larger than toIndex, for example index 2 with 15 rows and multiple
            // 10, subList throws, and the catch leaves the result null.
            int fromIndex = index * multiple;

            // The whole ordered result is loaded and then sliced in memory. subList returns a view
            // backed by that loaded list.
            feedInfoDBs = queryBuilder.list().subList(fromIndex, toIndex);

            daoSession.clear();
        }catch (Exception e){
            e.printStackTrace();
        }

        if (feedInfoDBs == null){
            feedInfoDBs = null;
        }

        return feedInfoDBs;
    }

    /**
     * Picks the current user's rows when logged in and null-login rows otherwise, the same split
     * that deleteFeedsByFrom and getGroupInfo use.
     */
    public synchronized List<FeedInfoDB> getFeedsByCategory(long categoryId, int from){
        List<FeedInfoDB> feedInfoDBs = null;

        try{
            QueryBuilder<FeedInfoDB> queryBuilder = daoSession.getFeedInfoDBDao().queryBuilder();
            queryBuilder.where(FeedInfoDBDao.Properties.From.eq(from));
            queryBuilder.where(FeedInfoDBDao.Properties.CategoryId.eq(categoryId));
            if (UserSession.getInstance().isLoggedIn()) {
                queryBuilder.where(FeedInfoDBDao.Properties.LoginUserUuid.eq(UserSession.getInstance().getCurrentUser().getUuid()));
            }else {
                queryBuilder.where(FeedInfoDBDao.Properties.LoginUserUuid.isNull());
            }

            queryBuilder.orderAsc(FeedInfoDBDao.Properties.ShowOrder);
            feedInfoDBs = queryBuilder.list();

            daoSession.clear();
        }catch (Exception e){
            e.printStackTrace();
        }

        if (feedInfoDBs == null){
            feedInfoDBs = null;
        }

        return feedInfoDBs;
    }


    /**
     * Returns the current user's rows with From value 4 that have no FeedUuid. deleteFeedByUuid is
     * limited to the same From value.
     */
    public synchronized List<FeedInfoDB> getFeedsWithoutUuid(){
        List<FeedInfoDB> feedInfoDBs = null;

        try{
            QueryBuilder<FeedInfoDB> queryBuilder = daoSession.getFeedInfoDBDao().queryBuilder();
            queryBuilder.where(FeedInfoDBDao.Properties.From.eq(4));
            queryBuilder.where(FeedInfoDBDao.Properties.FeedUuid.isNull());
            queryBuilder.where(FeedInfoDBDao.Properties.LoginUserUuid.eq(UserSession.getInstance().getCurrentUser().getUuid()));
            feedInfoDBs = queryBuilder.list();

            daoSession.clear();
        }catch (Exception e){
            e.printStackTrace();
        }

        return feedInfoDBs;
    }

    /**
     * Filters on the feed's UserUuid field and on the current user's LoginUserUuid, so only rows
     * stored under the present login are searched.
     */
    public synchronized List<FeedInfoDB> getFeedsByUserUuid(String userUuid){
        List<FeedInfoDB> feedInfoDBs = null;

        try{
            QueryBuilder<FeedInfoDB> queryBuilder = daoSession.getFeedInfoDBDao().queryBuilder();
            queryBuilder.where(FeedInfoDBDao.Properties.UserUuid.eq(userUuid));
            queryBuilder.where(FeedInfoDBDao.Properties.LoginUserUuid.eq(UserSession.getInstance().getCurrentUser().getUuid()));
            feedInfoDBs = queryBuilder.list();

            daoSession.clear();
        }catch (Exception e){
            e.printStackTrace();
        }

        return feedInfoDBs;
    }

    /**
     * Returns a list rather than one row because the same FeedUuid can be stored more than once
     * for the current login, for example under different From values.
     */
    public synchronized List<FeedInfoDB> getFeedsByUuid(String feedUuid){
        List<FeedInfoDB> feedInfoDBs = null;

        try{
            QueryBuilder<FeedInfoDB> queryBuilder = daoSession.getFeedInfoDBDao().queryBuilder();
            queryBuilder.where(FeedInfoDBDao.Properties.FeedUuid.eq(feedUuid));
            queryBuilder.where(FeedInfoDBDao.Properties.LoginUserUuid.eq(UserSession.getInstance().getCurrentUser().getUuid()));
            feedInfoDBs = queryBuilder.list();

            daoSession.clear();
        }catch (Exception e){
            e.printStackTrace();
        }

        return feedInfoDBs;
    }

    /**
     * Returns the one row whose IsLogin flag is set, or null if none is. savePersistent keeps this
     * to at most one row by clearing all flags before each save.
     */
    public synchronized Persistent getLoginPersistent(){
        Persistent persistent = null;

        try{
            QueryBuilder<Persistent> queryBuilder = daoSession.getPersistentDao().queryBuilder();
            queryBuilder.where(PersistentDao.Properties.IsLogin.eq(true));
            persistent = queryBuilder.unique();

            daoSession.clear();
        }catch (Exception e){
            e.printStackTrace();
        }

        return persistent;
    }

    public synchronized Persistent savePersistent(Persistent persistent){
        // Runs before the null check, so even savePersistent(null) clears every login flag.
        clearLoginFlags();

        if (persistent != null){
            try{
                // The saved row becomes the one getLoginPersistent returns only if the caller set
                // its IsLogin flag.
                daoSession.getPersistentDao().insertOrReplace(persistent);
                daoSession.clear();
            }catch (Exception e){
                e.printStackTrace();
            }

        }

        return persistent;
    }

    /**
     * Loads every Persistent row, sets IsLogin to false and writes them all back in one
     * transaction with updateInTx. An empty table is left untouched.
     */
    public synchronized void clearLoginFlags(){
        try{
            PersistentDao persistentDao = daoSession.getPersistentDao();
            List<Persistent> persistents = persistentDao.queryBuilder().list();
            if (persistents != null && !persistents.isEmpty()){
                for (Persistent persistent : persistents){
                    persistent.setIsLogin(false);
                }
                persistentDao.updateInTx(persistents);
            }

            daoSession.clear();
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Returns the whole conversation for one login user and group, oldest first, or null only if
     * the query threw.
     */
    public synchronized  List<ChatMessage> getChatMessagesAscending(String loginUserUuid, String chatGroupJid){
        List<ChatMessage> chatMessages = null;

        try{
            QueryBuilder<ChatMessage> queryBuilder = daoSession.getChatMessageDao().queryBuilder();
            queryBuilder.where(ChatMessageDao.Properties.LoginUserUuid.eq(loginUserUuid));
            queryBuilder.where(ChatMessageDao.Properties.ChatGroupJid.eq(chatGroupJid));
            queryBuilder.orderAsc(ChatMessageDao.Properties.CreatedTime);
            chatMessages = queryBuilder.list();

            daoSession.clear();
        }catch (Exception e){
            e.printStackTrace();
        }

        if (chatMessages == null){
            chatMessages =  null;
        }

        return chatMessages;
    }

    /**
     * Pages newest first inside SQL with offset index*num and limit num. With num 20 and index 2,
     * it skips 40 messages and returns up to the next 20. An index past the end gives an empty
     * list, not an error.
     */
    public synchronized  List<ChatMessage> getChatMessagePage(String loginUserUuid, String chatGroupJid, int index, int num){
        List<ChatMessage> chatMessages = null;

        try{
            QueryBuilder<ChatMessage> queryBuilder = daoSession.getChatMessageDao().queryBuilder();
            queryBuilder.where(ChatMessageDao.Properties.LoginUserUuid.eq(loginUserUuid));
            queryBuilder.where(ChatMessageDao.Properties.ChatGroupJid.eq(chatGroupJid));
            queryBuilder.orderDesc(ChatMessageDao.Properties.CreatedTime);
            queryBuilder.offset(index * num);
            queryBuilder.limit(num);

            chatMessages = queryBuilder.list();

            daoSession.clear();
        }catch (Exception e){
            e.printStackTrace();
        }

        if (chatMessages == null){
            chatMessages =  null;
        }

        return chatMessages;
    }

    /**
     * Matches the login user and the message uuid. Two matching rows make unique throw, which
     * gives null.
     */
    public synchronized ChatMessage getChatMessage(String userUuid, String chatMessageUuid){
        ChatMessage chatMessage = null;

        try{
            QueryBuilder<ChatMessage> queryBuilder = daoSession.getChatMessageDao().queryBuilder();
            queryBuilder.where(ChatMessageDao.Properties.LoginUserUuid.eq(userUuid));
            queryBuilder.where(ChatMessageDao.Properties.Uuid.eq(chatMessageUuid));
            chatMessage = queryBuilder.unique();

            daoSession.clear();
        }catch (Exception e){
            e.printStackTrace();
        }

        return chatMessage;
    }

    /**
     * Deletes the labels for one From value across all categories and login users.
     */
    public synchronized void deleteLabelsByFrom(int from){
        try{
            QueryBuilder<LabelInfoDB> queryBuilder = daoSession.getLabelInfoDBDao().queryBuilder();
            queryBuilder.where(LabelInfoDBDao.Properties.From.eq(from));
            DeleteQuery<LabelInfoDB> deleteQuery = queryBuilder.buildDelete();
            // This delete leaves the affected entities attached in the session cache, which is why
            // clear follows it.
            deleteQuery.executeDeleteWithoutDetachingEntities();

            daoSession.clear();
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * A narrower form of deleteLabelsByFrom that keeps the labels of other categories.
     */
    public synchronized void deleteLabelsByFromAndCategory(int from, Long categoryId){
        try{
            QueryBuilder<LabelInfoDB> queryBuilder = daoSession.getLabelInfoDBDao().queryBuilder();
            queryBuilder.where(LabelInfoDBDao.Properties.From.eq(from));
            queryBuilder.where(LabelInfoDBDao.Properties.CategoryId.eq(categoryId));
            DeleteQuery<LabelInfoDB> deleteQuery = queryBuilder.buildDelete();
            deleteQuery.executeDeleteWithoutDetachingEntities();

            daoSession.clear();
        }catch (Exception e){
            e.printStackTrace();
        }

    }

    /**
     * Removes one From value's feeds for the current login state only. Feeds stored under another
     * user, or while logged out, stay.
     */
    public synchronized void deleteFeedsByFrom(int from){
        try{
            QueryBuilder<FeedInfoDB> queryBuilder = daoSession.getFeedInfoDBDao().queryBuilder();
            queryBuilder.where(FeedInfoDBDao.Properties.From.eq(from));
            if (UserSession.getInstance().isLoggedIn()) {
                queryBuilder.where(FeedInfoDBDao.Properties.LoginUserUuid.eq(UserSession.getInstance().getCurrentUser().getUuid()));
            }else {
                queryBuilder.where(FeedInfoDBDao.Properties.LoginUserUuid.isNull());
            }
            DeleteQuery<FeedInfoDB> deleteQuery = queryBuilder.buildDelete();
            deleteQuery.executeDeleteWithoutDetachingEntities();

            daoSession.clear();
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Deletes one category's feeds for the current login state. For From value 2, it also deletes
     * that category's labels.
     */
    public synchronized void deleteFeedsByFromAndCategory(int from, Long category){
        try{
            QueryBuilder<FeedInfoDB> queryBuilder = daoSession.getFeedInfoDBDao().queryBuilder();
            queryBuilder.where(FeedInfoDBDao.Properties.From.eq(from));
            queryBuilder.where(FeedInfoDBDao.Properties.CategoryId.eq(category));
            if (UserSession.getInstance().isLoggedIn()) {
                queryBuilder.where(FeedInfoDBDao.Properties.LoginUserUuid.eq(UserSession.getInstance().getCurrentUser().getUuid()));
            }else {
                queryBuilder.where(FeedInfoDBDao.Properties.LoginUserUuid.isNull());
            }
            DeleteQuery<FeedInfoDB> deleteQuery = queryBuilder.buildDelete();
            deleteQuery.executeDeleteWithoutDetachingEntities();

            daoSession.clear();
            // category feeds also drop the labels stored for that category
            if (from == 2 && category != null) {
                // The nested call has its own try, and its label delete has no login filter, so
                // that category's labels are removed for every user.
                deleteLabelsByFromAndCategory(from, category);
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Deletes only From value 4 rows with this FeedUuid, for every login user.
     */
    public synchronized void deleteFeedByUuid(String uuid){
        try{
            QueryBuilder<FeedInfoDB> queryBuilder = daoSession.getFeedInfoDBDao().queryBuilder();
            queryBuilder.where(FeedInfoDBDao.Properties.FeedUuid.eq(uuid));
            queryBuilder.where(FeedInfoDBDao.Properties.From.eq(4));
            DeleteQuery<FeedInfoDB> deleteQuery = queryBuilder.buildDelete();
            deleteQuery.executeDeleteWithoutDetachingEntities();

            daoSession.clear();
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Deletes every row with this ClientUuid, whatever its From value or login user.
     */
    public synchronized void deleteFeedByClientUuid(String uuid){
        try{
            QueryBuilder<FeedInfoDB> queryBuilder = daoSession.getFeedInfoDBDao().queryBuilder();
            queryBuilder.where(FeedInfoDBDao.Properties.ClientUuid.eq(uuid));
            DeleteQuery<FeedInfoDB> deleteQuery = queryBuilder.buildDelete();
            deleteQuery.executeDeleteWithoutDetachingEntities();

            daoSession.clear();
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Removes a group, then its members and its messages, all for the same login user. If the
     * group delete throws, both follow-up deletes are skipped. Each follow-up has its own try, so
     * a failure in one does not stop the other.
     */
    public synchronized void deleteChatGroup(String loginUserUuid, String chatGroupJid){
        try{
            QueryBuilder<ChatGroup> queryBuilder = daoSession.getChatGroupDao().queryBuilder();
            queryBuilder.where(ChatGroupDao.Properties.LoginUserUuid.eq(loginUserUuid));
            queryBuilder.where(ChatGroupDao.Properties.Jid.eq(chatGroupJid));
            DeleteQuery<ChatGroup> chatGroupDeleteQuery = queryBuilder.buildDelete();
            chatGroupDeleteQuery.executeDeleteWithoutDetachingEntities();
            Log.d(TAG, "delete chatGroup: " + chatGroupJid + " from the schema.");

            daoSession.clear();

            deleteChatGroupUsers(loginUserUuid, chatGroupJid);
            deleteChatMessages(loginUserUuid, chatGroupJid);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Deletes all messages of one group for one login user. Other login users' copies of the same
     * group stay.
     */
    public synchronized void deleteChatMessages(String loginUserUuid, String chatGroupJid){
        try{
            QueryBuilder<ChatMessage> queryBuilder = daoSession.getChatMessageDao().queryBuilder();
            queryBuilder.where(ChatMessageDao.Properties.LoginUserUuid.eq(loginUserUuid));
            queryBuilder.where(ChatMessageDao.Properties.ChatGroupJid.eq(chatGroupJid));

            DeleteQuery<ChatMessage> deleteQuery = queryBuilder.buildDelete();
            deleteQuery.executeDeleteWithoutDetachingEntities();
            daoSession.clear();
            Log.d(TAG, "Delete ChatMessage from the schema.");
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Deletes every member row of one group for one login user, whatever its IsMember value.
     */
    public synchronized void deleteChatGroupUsers(String loginUserUuid, String chatGroupJid){
        try{
            QueryBuilder<ChatGroupUser> chatGroupUserQueryBuilder = daoSession.getChatGroupUserDao().queryBuilder();
            chatGroupUserQueryBuilder.where(ChatGroupUserDao.Properties.LoginUserUuid.eq(loginUserUuid));
            chatGroupUserQueryBuilder.where(ChatGroupUserDao.Properties.ChatGroupJid.eq(chatGroupJid));

            DeleteQuery<ChatGroupUser> userDeleteQuery = chatGroupUserQueryBuilder.buildDelete();
            userDeleteQuery.executeDeleteWithoutDetachingEntities();
            daoSession.clear();
            Log.d(TAG, "Delete ChatGroupUser from the schema.");
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Deletes GroupInfoDB rows, not ChatGroup rows. It takes the current user's rows when logged
     * in and the null-login rows otherwise.
     */
    public synchronized void deleteAllChatGroups(){
        try{
            QueryBuilder<GroupInfoDB> queryBuilder = daoSession.getGroupInfoDBDao().queryBuilder();
            if (UserSession.getInstance().isLoggedIn()) {
                queryBuilder.where(GroupInfoDBDao.Properties.LoginUserUuid.eq(UserSession.getInstance().getCurrentUser().getUuid()));
            }else {
                queryBuilder.where(GroupInfoDBDao.Properties.LoginUserUuid.isNull());
            }

            DeleteQuery<GroupInfoDB> chatGroupDeleteQuery = queryBuilder.buildDelete();
            chatGroupDeleteQuery.executeDeleteWithoutDetachingEntities();
            daoSession.clear();

            Log.d(TAG, "Delete all chatGroups from the schema.");
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Reverses the hasNew flag that updateLatestMessage sets, again on the group held in
     * ChatGroupCache. A jid that is not in the cache changes nothing.
     */
    public synchronized void clearChatGroupNewFlag(String chatGroupJid){
        try{
            ChatGroupDao chatGroupDao = daoSession.getChatGroupDao();
            ChatGroup chatGroup = ChatGroupCache.getInstance().getChatGroup(chatGroupJid);
            if (chatGroup != null){
                chatGroup.setHasNew(false);
                chatGroupDao.update(chatGroup);

                Log.d(TAG, "Updated chatGroup: " + chatGroup.getName() + chatGroup.getLatestMessage() + " from the schema.");
            }

            daoSession.clear();
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Returns true when at least one group the login user belongs to has hasNew set. A failed
     * query also returns false.
     */
    public synchronized boolean hasUnreadChatGroups(String loginUserUuid){
        List<ChatGroup> groups = null;
        try{
            QueryBuilder<ChatGroup> queryBuilder = daoSession.getChatGroupDao().queryBuilder();
            queryBuilder.where(ChatGroupDao.Properties.LoginUserUuid.eq(loginUserUuid));
            queryBuilder.where(ChatGroupDao.Properties.IsMember.eq(true));
            queryBuilder.where(ChatGroupDao.Properties.HasNew.eq(true));
            groups = queryBuilder.list();

            daoSession.clear();
        }catch (Exception e){
            e.printStackTrace();
        }

        return (groups != null && !groups.isEmpty());
    }

    /**
     * Returns every button row with no ordering set, or null only when the query threw.
     */
    public synchronized List<ButtonDB> getButtons(){
        List<ButtonDB> buttonDBs = null;

        try{
            buttonDBs = daoSession.getButtonDBDao().queryBuilder().list();

            daoSession.clear();
        }catch (Exception e){
            e.printStackTrace();
        }

        if (buttonDBs == null){
            buttonDBs = null;
        }

        return buttonDBs;
    }

    /**
     * With insertOrReplace, a second save with the same key replaces the row instead of failing.
     */
    public synchronized void insertButton(ButtonDB buttonDB){
        if (buttonDB != null){
            try{
                daoSession.getButtonDBDao().insertOrReplace(buttonDB);

                daoSession.clear();
            }catch (Exception e){
                e.printStackTrace();
            }

        }
    }

    /**
     * Empties the whole button table. With insertButton, this lets a caller replace the full set.
     */
    public synchronized void deleteButtons(){

        try{
            daoSession.getButtonDBDao().deleteAll();
            daoSession.clear();
            Log.d(TAG, "Delete all Buttons from the schema.");
        }catch (Exception e){
            e.printStackTrace();
        }
    }


    /**
     * Returns every banner row with no ordering set, or null only when the query threw.
     */
    public synchronized List<BannerInfoDB> getBanners(){
        List<BannerInfoDB> bannerList = null;

        try{
            bannerList = daoSession.getBannerInfoDBDao().queryBuilder().list();

            daoSession.clear();
        }catch (Exception e){
            e.printStackTrace();
        }

        if (bannerList == null){
            bannerList = null;
        }

        return bannerList;
    }

    /**
     * Saves or replaces one banner by key.
     */
    public synchronized void insertBanner(BannerInfoDB banner){
        if (banner != null){
            try{
                daoSession.getBannerInfoDBDao().insertOrReplace(banner);

                daoSession.clear();
            }catch (Exception e){
                e.printStackTrace();
            }

        }
    }

    /**
     * Empties the whole banner table.
     */
    public synchronized void deleteBanners(){

        try{
            daoSession.getBannerInfoDBDao().deleteAll();
            daoSession.clear();
            Log.d(TAG, "Delete all banners from the schema.");
        }catch (Exception e){
            e.printStackTrace();
        }
    }


    /**
     * Returns every category row with no ordering set, or null only when the query threw.
     */
    public synchronized List<CategoryInfoDB> getCategories(){
        List<CategoryInfoDB> categoryInfoDBs = null;

        try{
            categoryInfoDBs = daoSession.getCategoryInfoDBDao().queryBuilder().list();

            daoSession.clear();
        }catch (Exception e){
            e.printStackTrace();
        }

        if (categoryInfoDBs == null){
            categoryInfoDBs = null;
        }

        return categoryInfoDBs;
    }

    /**
     * Saves or replaces one category by key.
     */
    public synchronized void insertCategory(CategoryInfoDB categoryInfoDB){
        if (categoryInfoDB != null){
            try{
                daoSession.getCategoryInfoDBDao().insertOrReplace(categoryInfoDB);
                daoSession.clear();
            }catch (Exception e){
                e.printStackTrace();
            }

        }
    }

    /**
     * Empties the whole category table.
     */
    public synchronized void deleteCategories(){

        try{
            daoSession.getCategoryInfoDBDao().deleteAll();
            daoSession.clear();
            Log.d(TAG, "Delete all Categorys from the schema.");
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Returns every hot-label row with no ordering set, or null only when the query threw.
     */
    public synchronized List<HotLabelInfoDB> getHotLabels(){
        List<HotLabelInfoDB> hotLabelInfoDBs = null;

        try{
            hotLabelInfoDBs = daoSession.getHotLabelInfoDBDao().queryBuilder().list();
            daoSession.clear();
        }catch (Exception e){
            e.printStackTrace();
        }

        if (hotLabelInfoDBs == null){
            hotLabelInfoDBs = null;
        }

        return hotLabelInfoDBs;
    }

    /**
     * Saves or replaces one hot label by key.
     */
    public synchronized void insertHotLabel(HotLabelInfoDB hotLabelInfoDB){
        if (hotLabelInfoDB != null){
            try{
                daoSession.getHotLabelInfoDBDao().insertOrReplace(hotLabelInfoDB);
                daoSession.clear();
            }catch (Exception e){
                e.printStackTrace();
            }

        }
    }

    public synchronized void deleteHotLabels(){

        try{
            // A delete query with no where clause removes every row. It leaves cached entities
            // attached, so clear follows.
            daoSession.getHotLabelInfoDBDao().queryBuilder().buildDelete().executeDeleteWithoutDetachingEntities();
            daoSession.clear();
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Returns the single group-info row for the current login state. No row gives null, and more
     * than one makes unique throw, which also gives null.
     */
    public synchronized GroupInfoDB getGroupInfo(){
        GroupInfoDB groupInfoDB = null;

        try{
            QueryBuilder<GroupInfoDB> queryBuilder = daoSession.getGroupInfoDBDao().queryBuilder();
            if (UserSession.getInstance().isLoggedIn()) {
                queryBuilder.where(GroupInfoDBDao.Properties.LoginUserUuid.eq(UserSession.getInstance().getCurrentUser().getUuid()));
            }else {
                queryBuilder.where(GroupInfoDBDao.Properties.LoginUserUuid.isNull());
            }

            groupInfoDB = queryBuilder.unique();
            daoSession.clear();
        }catch (Exception e){
            e.printStackTrace();
        }

        if (groupInfoDB == null){
            groupInfoDB = null;
        }

        return groupInfoDB;
    }

    /**
     * Finds a label by its Uid and FeedId, across every From value and category.
     */
    public synchronized LabelInfoDB getLabel(Long feedId, Long uid){
        LabelInfoDB labelInfoDB = null;

        try{
            QueryBuilder<LabelInfoDB> queryBuilder = daoSession.getLabelInfoDBDao().queryBuilder();
            queryBuilder.where(LabelInfoDBDao.Properties.Uid.eq(uid));
            queryBuilder.where(LabelInfoDBDao.Properties.FeedId.eq(feedId));
            labelInfoDB = queryBuilder.unique();

            daoSession.clear();
        }catch (Exception e){
            e.printStackTrace();
        }

        if (labelInfoDB == null){
            labelInfoDB = null;
        }

        return labelInfoDB;
    }

    /**
     * Saves or replaces a label by key. deleteLabelsByFrom and deleteLabelsByFromAndCategory later
     * remove labels by their From and CategoryId values.
     */
    public synchronized void insertLabel(LabelInfoDB labelInfoDB){
        if (labelInfoDB != null){
            try{
                daoSession.getLabelInfoDBDao().insertOrReplace(labelInfoDB);
                daoSession.clear();
            }catch (Exception e){
                e.printStackTrace();
            }

        }
    }

    /**
     * Writes the label by key through the session, which picks the DAO from the entity's class.
     */
    public synchronized void updateLabel(LabelInfoDB labelInfoDB){
        if (labelInfoDB != null){
            try{
                daoSession.update(labelInfoDB);
                daoSession.clear();
            }catch (Exception e){
                e.printStackTrace();
            }

        }
    }

    /**
     * Returns all labels of one feed with no ordering set. A feed without labels gives an empty
     * list.
     */
    public synchronized List<LabelInfoDB> getLabelsByFeed(Long feedId){
        List<LabelInfoDB> labelInfoDBs = null;

        try{
            QueryBuilder<LabelInfoDB> queryBuilder = daoSession.getLabelInfoDBDao().queryBuilder();
            queryBuilder.where(LabelInfoDBDao.Properties.FeedId.eq(feedId));
            labelInfoDBs = queryBuilder.list();

            daoSession.clear();
        }catch (Exception e){
            e.printStackTrace();
        }

        if (labelInfoDBs == null){
            labelInfoDBs = null;
        }

        return labelInfoDBs;
    }

}
