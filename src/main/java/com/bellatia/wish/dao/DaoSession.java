/*
 * Gives one session its own instance of each of the eleven DAOs over a shared database, with
 * entity caching chosen by an IdentityScopeType. The constructor works in three passes: it copies
 * each config from the master's map and sets up its identity scope, builds each DAO from its copy
 * plus this session, and registers each DAO under its entity class. The base session uses that
 * registration to route entity-level calls to the right DAO. clear() empties the caches held in
 * the copied configs, and the getters return the same DAO instances for the whole life of the
 * session.
 */
package com.bellatia.wish.dao;

import android.database.sqlite.SQLiteDatabase;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.AbstractDaoSession;
import de.greenrobot.dao.identityscope.IdentityScopeType;
import de.greenrobot.dao.internal.DaoConfig;

import java.util.Map;

/**
 * @see de.greenrobot.dao.AbstractDaoSession
 */
public class DaoSession extends AbstractDaoSession {

    /**
     * Per-session copies of the master's configs; each holds this session's identity scope, which
     * clear() reads back.
     */
    private final DaoConfig persistentDaoConfig;
    private final DaoConfig chatGroupDaoConfig;
    private final DaoConfig chatGroupUserDaoConfig;
    private final DaoConfig chatMessageDaoConfig;
    private final DaoConfig feedInfoDBDaoConfig;
    private final DaoConfig labelInfoDBDaoConfig;
    private final DaoConfig hotLabelInfoDBDaoConfig;
    private final DaoConfig groupInfoDBDaoConfig;
    private final DaoConfig categoryInfoDBDaoConfig;
    private final DaoConfig bannerInfoDBDaoConfig;
    private final DaoConfig buttonDBDaoConfig;

    /**
     * Created once in the constructor and never replaced, so every getter call returns the same
     * DAO.
     */
    private final PersistentDao persistentDao;
    private final ChatGroupDao chatGroupDao;
    private final ChatGroupUserDao chatGroupUserDao;
    private final ChatMessageDao chatMessageDao;
    private final FeedInfoDBDao feedInfoDBDao;
    private final LabelInfoDBDao labelInfoDBDao;
    private final HotLabelInfoDBDao hotLabelInfoDBDao;
    private final GroupInfoDBDao groupInfoDBDao;
    private final CategoryInfoDBDao categoryInfoDBDao;
    private final BannerInfoDBDao bannerInfoDBDao;
    private final ButtonDBDao buttonDBDao;

    public DaoSession(SQLiteDatabase db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig>
            daoConfigMap) {
        super(db);

        // Map.get returns null for a class the master never registered, and calling clone on it
        // throws a NullPointerException. Cloning before initIdentityScope keeps the master's
        // config untouched, so two sessions never share a cache.
        persistentDaoConfig = daoConfigMap.get(PersistentDao.class).clone();
        // The scope type passed in applies to every DAO in this session alike.
        persistentDaoConfig.initIdentityScope(type);

        chatGroupDaoConfig = daoConfigMap.get(ChatGroupDao.class).clone();
        chatGroupDaoConfig.initIdentityScope(type);

        chatGroupUserDaoConfig = daoConfigMap.get(ChatGroupUserDao.class).clone();
        chatGroupUserDaoConfig.initIdentityScope(type);

        chatMessageDaoConfig = daoConfigMap.get(ChatMessageDao.class).clone();
        chatMessageDaoConfig.initIdentityScope(type);

        feedInfoDBDaoConfig = daoConfigMap.get(FeedInfoDBDao.class).clone();
        feedInfoDBDaoConfig.initIdentityScope(type);

        labelInfoDBDaoConfig = daoConfigMap.get(LabelInfoDBDao.class).clone();
        labelInfoDBDaoConfig.initIdentityScope(type);

        hotLabelInfoDBDaoConfig = daoConfigMap.get(HotLabelInfoDBDao.class).clone();
        hotLabelInfoDBDaoConfig.initIdentityScope(type);

        groupInfoDBDaoConfig = daoConfigMap.get(GroupInfoDBDao.class).clone();
        groupInfoDBDaoConfig.initIdentityScope(type);

        categoryInfoDBDaoConfig = daoConfigMap.get(CategoryInfoDBDao.class).clone();
        categoryInfoDBDaoConfig.initIdentityScope(type);

        bannerInfoDBDaoConfig = daoConfigMap.get(BannerInfoDBDao.class).clone();
        bannerInfoDBDaoConfig.initIdentityScope(type);

        buttonDBDaoConfig = daoConfigMap.get(ButtonDBDao.class).clone();
        buttonDBDaoConfig.initIdentityScope(type);

        // The configs must be finished first, since each DAO is built from its copy; passing this
        // gives each DAO a reference back to its session.
        persistentDao = new PersistentDao(persistentDaoConfig, this);
        chatGroupDao = new ChatGroupDao(chatGroupDaoConfig, this);
        chatGroupUserDao = new ChatGroupUserDao(chatGroupUserDaoConfig, this);
        chatMessageDao = new ChatMessageDao(chatMessageDaoConfig, this);
        feedInfoDBDao = new FeedInfoDBDao(feedInfoDBDaoConfig, this);
        labelInfoDBDao = new LabelInfoDBDao(labelInfoDBDaoConfig, this);
        hotLabelInfoDBDao = new HotLabelInfoDBDao(hotLabelInfoDBDaoConfig, this);
        groupInfoDBDao = new GroupInfoDBDao(groupInfoDBDaoConfig, this);
        categoryInfoDBDao = new CategoryInfoDBDao(categoryInfoDBDaoConfig, this);
        bannerInfoDBDao = new BannerInfoDBDao(bannerInfoDBDaoConfig, this);
        buttonDBDao = new ButtonDBDao(buttonDBDaoConfig, this);

        // Maps each entity class to its DAO, so the base session can look up the DAO for an entity
        // passed to a generic insert, update or delete. An entity type left out here cannot go
        // through those calls.
        registerDao(Persistent.class, persistentDao);
        registerDao(ChatGroup.class, chatGroupDao);
        registerDao(ChatGroupUser.class, chatGroupUserDao);
        registerDao(ChatMessage.class, chatMessageDao);
        registerDao(FeedInfoDB.class, feedInfoDBDao);
        registerDao(LabelInfoDB.class, labelInfoDBDao);
        registerDao(HotLabelInfoDB.class, hotLabelInfoDBDao);
        registerDao(GroupInfoDB.class, groupInfoDBDao);
        registerDao(CategoryInfoDB.class, categoryInfoDBDao);
        registerDao(BannerInfoDB.class, bannerInfoDBDao);
        registerDao(ButtonDB.class, buttonDBDao);
    }
    
    /**
     * After clearing, later loads build fresh objects from database rows instead of returning
     * cached ones. Objects already handed out are not changed.
     */
    public void clear() {
        persistentDaoConfig.getIdentityScope().clear();
        chatGroupDaoConfig.getIdentityScope().clear();
        chatGroupUserDaoConfig.getIdentityScope().clear();
        chatMessageDaoConfig.getIdentityScope().clear();
        feedInfoDBDaoConfig.getIdentityScope().clear();
        labelInfoDBDaoConfig.getIdentityScope().clear();
        hotLabelInfoDBDaoConfig.getIdentityScope().clear();
        groupInfoDBDaoConfig.getIdentityScope().clear();
        categoryInfoDBDaoConfig.getIdentityScope().clear();
        bannerInfoDBDaoConfig.getIdentityScope().clear();
        buttonDBDaoConfig.getIdentityScope().clear();
    }

    /**
     * Each getter returns the instance built in the constructor, bound to this session's configs
     * and scope.
     */
    public PersistentDao getPersistentDao() {
        return persistentDao;
    }

    public ChatGroupDao getChatGroupDao() {
        return chatGroupDao;
    }

    public ChatGroupUserDao getChatGroupUserDao() {
        return chatGroupUserDao;
    }

    public ChatMessageDao getChatMessageDao() {
        return chatMessageDao;
    }

    public FeedInfoDBDao getFeedInfoDBDao() {
        return feedInfoDBDao;
    }

    public LabelInfoDBDao getLabelInfoDBDao() {
        return labelInfoDBDao;
    }

    public HotLabelInfoDBDao getHotLabelInfoDBDao() {
        return hotLabelInfoDBDao;
    }

    public GroupInfoDBDao getGroupInfoDBDao() {
        return groupInfoDBDao;
    }

    public CategoryInfoDBDao getCategoryInfoDBDao() {
        return categoryInfoDBDao;
    }

    public BannerInfoDBDao getBannerInfoDBDao() {
        return bannerInfoDBDao;
    }

    public ButtonDBDao getButtonDBDao() {
        return buttonDBDao;
    }

}
