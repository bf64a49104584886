/*
 * Stores feed lists, their labels, the hot labels and the explore categories through
 * DatabaseManager, and converts between server objects (Feed, Label, Category, Group, User) and
 * their row types. Writes go through toFeedInfo, which stamps each row with its list code, the
 * login user's uuid, a show order and a sent flag. Reads go through getCachedFeeds, which keeps a
 * list's rows in a map until a write to that list calls resetCache, and through toFeed, which
 * rebuilds a Feed and its labels from one row. The synchronized methods share that map under the
 * instance lock, while updateCache edits rows on EXECUTOR and then empties the whole map under the
 * same lock.
 */
package com.bellatia.wish.data.cache;

import com.bellatia.wish.dao.CategoryInfoDB;
import com.bellatia.wish.dao.FeedInfoDB;
import com.bellatia.wish.dao.GroupInfoDB;
import com.bellatia.wish.dao.HotLabelInfoDB;
import com.bellatia.wish.dao.LabelInfoDB;
import com.bellatia.wish.util.DatabaseManager;
import com.bellatia.wish.util.UserSession;
import com.bellenix.domain.Category;
import com.bellenix.domain.Label;
import com.bellenix.user.domain.User;
import com.bellenix.wish.domain.Feed;
import com.bellenix.wish.domain.Group;
import com.bellenix.wish.domain.GroupFeed;

import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Keeps feed lists, their labels, the hot labels and the explore categories in the database
 * (through DatabaseManager) so that screens can show them before, or without, the server.
 * A list is named by its "from" code: 1 the daily dozen, 2 a category of the explore page
 * (with its category id), 3 the following list, 4 the login user's own feeds (including those
 * created here and not yet sent, which have a clientUuid and feedStatus false).
 * Database work is meant to run on EXECUTOR, one task at a time.
 */
public class FeedCacheManager {

    /** The single thread on which the callers run cache reads and writes. */
    public static final ExecutorService EXECUTOR = Executors.newSingleThreadExecutor();
    /**
     * A second name for the same executor object, so tasks submitted through either name run in
     * one queue on one thread.
     */
    public static final ExecutorService executor = EXECUTOR;

    /**
     * Created lazily by getInstance and kept for the life of the process.
     */
    private static FeedCacheManager instance;

    /** Rows of each "from" list as last read, so repeated reads do not query again. */
    private final Map<Integer, List<FeedInfoDB>> cachedFeeds = new HashMap<>();

    private FeedCacheManager() {
    }

    /**
     * Synchronized on the class, so two threads that call this first at the same moment still get
     * one instance.
     */
    public static synchronized FeedCacheManager getInstance() {
        if (instance == null) {
            instance = new FeedCacheManager();
        }
        return instance;
    }

    /**
     * Returns null when nobody is logged in. That null picks the unfiltered query in
     * getCachedFeeds and is written into the loginUserUuid column of rows built while logged out.
     */
    private static String loginUserUuid() {
        User user = UserSession.getInstance().getCurrentUser();
        return user == null ? null : user.getUuid();
    }

    /** The stored rows of a list, in show order; the login user's rows when logged in. */
    public synchronized List<FeedInfoDB> getCachedFeeds(int from) {
        // The map is keyed only by the list code. For example, list 2 read once serves every later
        // read of list 2 until resetCache(2), clearCachedFeeds(2) or updateCache drops it.
        List<FeedInfoDB> rows = cachedFeeds.get(from);
        if (rows == null) {
            String owner = loginUserUuid();
            // When logged in, only rows stamped with this user's uuid are read; when logged out,
            // every row of the list is read.
            rows = owner != null ? DatabaseManager.getInstance().getFeedsByFromAndUser(from, owner)
                    : DatabaseManager.getInstance().getFeedsByFrom(from);
            // A null result is not stored, so the next call queries again. An empty list is stored
            // and is returned until the entry is reset.
            if (rows != null) {
                cachedFeeds.put(from, rows);
            }
        }
        return rows;
    }

    /** Forgets the rows read for a list, so the next read queries the database again. */
    public synchronized void resetCache(int from) {
        // Touches only the memory map; the database rows stay as they are.
        cachedFeeds.remove(from);
    }

    /** Deletes a list's rows and their labels. */
    public synchronized void clearCachedFeeds(int from) {
        // Rows and labels are deleted first and the map entry is dropped afterwards, so a later
        // read cannot be served from rows that are already gone.
        DatabaseManager.getInstance().deleteFeedsByFrom(from);
        DatabaseManager.getInstance().deleteLabelsByFrom(from);
        resetCache(from);
    }

    /** Stores the feeds of a list in their order. */
    public synchronized void saveFeeds(int from, Long categoryId, List<Feed> feeds) {
        // Each feed's index becomes its showOrder, so the first feed gets 0. Rows are inserted
        // without looking for an existing row of the same feed.
        for (int i = 0; i < feeds.size(); i++) {
            FeedInfoDB row = toFeedInfo(feeds.get(i), from, categoryId, i, null);
            DatabaseManager.getInstance().insertFeed(row);
            // Labels are saved after the insert because saveLabels needs the row's id to link them
            // and skips rows without one.
            saveLabels(row, feeds.get(i).getLabels());
        }
        resetCache(from);
    }

    /** Stores the feeds of a list, replacing the rows already stored for the same feeds. */
    public synchronized void cacheFeeds(int from, Long categoryId, List<Feed> feeds) {
        // Passing the index as showOrder reorders any row that is found: a feed at index 3 gets
        // showOrder 3 even if its stored row had another place.
        for (int i = 0; i < feeds.size(); i++) {
            cacheFeed(from, categoryId, feeds.get(i), i, null);
        }
    }

    /**
     * Stores one feed of a list. A stored row of the same feed (by uuid, or by clientUuid for a
     * feed created on this device) is replaced and keeps its place unless showOrder is given.
     */
    public synchronized void cacheFeed(int from, Long categoryId, Feed feed, Integer showOrder, String pageIndex) {
        // The uuid lookup comes first. The clientUuid lookup catches a feed that was created on
        // this device, stored before it had a server uuid, and now comes back with one, so it
        // replaces its draft row and is not stored twice.
        FeedInfoDB old = null;
        if (feed.getUuid() != null) {
            old = DatabaseManager.getInstance().getFeedByUuidAndFrom(feed.getUuid(), from);
        }
        if (old == null && feed.getClientUuid() != null) {
            old = DatabaseManager.getInstance().getFeedByClientUuid(feed.getClientUuid(), from);
        }
        FeedInfoDB row = toFeedInfo(feed, from, categoryId, showOrder, pageIndex);
        // Reusing the old id makes the insert overwrite the same row. For example, a stored row
        // with id 7 and showOrder 2, cached again with showOrder null, keeps id 7 and place 2.
        if (old != null) {
            row.setId(old.getId());
            if (showOrder == null) {
                row.setShowOrder(old.getShowOrder());
            }
            // A null categoryId keeps the old row's category, so a single-feed update does not
            // pull the feed out of its explore category.
            if (categoryId == null) {
                row.setCategoryId(old.getCategoryId());
            }
        }
        DatabaseManager.getInstance().insertFeed(row);
        saveLabels(row, feed.getLabels());
        // The memo for this list is dropped after the write, so the next getCachedFeeds reads the
        // new row.
        resetCache(from);
    }

    /**
     * This method, saveFeed and updateFeed all hand off to updateCache, so each one returns at
     * once and the writes run later on EXECUTOR.
     */
    public void cacheFeed(Feed feed, User user) {
        updateCache(feed, user);
    }

    public void saveFeed(Feed feed, User user) {
        updateCache(feed, user);
    }

    public void updateFeed(Feed feed, User user) {
        updateCache(feed, user);
    }

    /**
     * Brings the stored copies up to date after the server answered: every row of the feed gets
     * its new vote and comment counts, and every row of the user's feeds the user's follow state
     * and counts. Runs on EXECUTOR; either argument may be null.
     */
    public void updateCache(final Feed feed, final User user) {
        // The task runs later on the executor thread without the instance lock while it queries
        // and updates rows, and takes the lock only to empty the map.
        EXECUTOR.submit(new Runnable() {
            @Override
            public void run() {
                // Every stored row with this feed uuid is updated, across all lists. A feed shown
                // in both list 1 and list 3 gets the same counts in both rows.
                List<FeedInfoDB> rows = feed == null ? null : DatabaseManager.getInstance().getFeedsByUuid(feed.getUuid());
                if (rows != null) {
                    for (FeedInfoDB row : rows) {
                        row.setUserVoted(feed.getUserVoted());
                        row.setVotesNumber(feed.getVotesNumber());
                        row.setLeftVotesNumber(feed.getLeftVotesNumber());
                        row.setCommentsNumber(feed.getCommentsNumber());
                        row.setIsFollowing(feed.getIsFollowing());
                        DatabaseManager.getInstance().updateFeed(row);
                    }
                }
                // Rows are matched by the author's uuid, so every stored feed by that user gets
                // the new follow state and counts.
                rows = user == null ? null : DatabaseManager.getInstance().getFeedsByUserUuid(user.getUuid());
                if (rows != null) {
                    for (FeedInfoDB row : rows) {
                        row.setUserIsFollowing(user.getIsFollowing());
                        row.setUserFollowersNumber(user.getFollowersNumber());
                        row.setUserFollowingNumber(user.getFollowingNumber());
                        row.setUserFeedsNumber(user.getFeedsNumber());
                        DatabaseManager.getInstance().updateFeed(row);
                    }
                }
                // The memo is emptied for every list, not one, because the rows changed above may
                // belong to any list and the map still holds the rows read before the update.
                synchronized (FeedCacheManager.this) {
                    cachedFeeds.clear();
                }
            }
        });
    }

    /** Deletes a feed that was created here and never sent, by its client uuid. */
    public synchronized void removeFeed(String clientUuid) {
        // Only list 4 is reset, as that is the list that holds drafts with a client uuid.
        DatabaseManager.getInstance().deleteFeedByClientUuid(clientUuid);
        resetCache(4);
    }

    /** Deletes one of the user's own feeds after the server deleted it. */
    public synchronized void removeFeedByUuid(String uuid) {
        // As with removeFeed, only the memo of list 4 is reset.
        DatabaseManager.getInstance().deleteFeedByUuid(uuid);
        resetCache(4);
    }

    /** The stored rows of a category list. */
    public List<FeedInfoDB> getFeedInfos(Long categoryId, int from) {
        // Reads the database on every call, without the memo or the instance lock.
        return DatabaseManager.getInstance().getFeedsByCategory(categoryId, from);
    }

    /** The stored feeds of an explore category. */
    public List<Feed> getExploreFeeds(long categoryId, int from) {
        // The primitive categoryId is boxed to Long for getFeedInfos. A null row list stays null
        // through toFeeds.
        return toFeeds(getFeedInfos(categoryId, from));
    }

    /** Deletes the stored rows of a category list. */
    public void deleteFeeds(int from, Long categoryId) {
        // The whole memo entry for the list code is dropped, since the map is not split by
        // category.
        DatabaseManager.getInstance().deleteFeedsByFromAndCategory(from, categoryId);
        resetCache(from);
    }

    public GroupInfoDB getCachedGroupInfo() {
        // Passes the database result through as it is; no memo is kept for it.
        return DatabaseManager.getInstance().getGroupInfo();
    }

    /** The stored daily dozen group, with the stored daily dozen feeds as its feeds. */
    public Group convertGroupInfo(GroupInfoDB groupInfo) {
        // The caller must pass a non-null groupInfo, since its fields are read at once.
        Group group = new Group();
        group.setUid(groupInfo.getUid());
        group.setTitle(groupInfo.getTitle());
        group.setDescription(groupInfo.getDescription());
        group.setFeedsNumber(groupInfo.getFeedsNumber());
        group.setBonusNumber(groupInfo.getBonusNumber());
        group.setType(groupInfo.getType());
        group.setValidFromTime(toTimestamp(groupInfo.getValidFromTime()));
        group.setValidToTime(toTimestamp(groupInfo.getValidToTime()));
        List<GroupFeed> groupFeeds = new ArrayList<>();
        // The feeds come from getCachedFeeds(1), so a memoized list 1 is used when one is present,
        // and toFeed loads each feed's labels.
        List<Feed> feeds = toFeeds(getCachedFeeds(1));
        if (feeds != null) {
            for (Feed feed : feeds) {
                // toFeed attaches a GroupFeed only when the row has isBonus. That one keeps its
                // bonus flag and show order; otherwise an empty GroupFeed is made here.
                GroupFeed groupFeed = feed.getGroupFeed() != null ? feed.getGroupFeed() : new GroupFeed();
                groupFeed.setGroupId(groupInfo.getUid());
                groupFeed.setFeed(feed);
                groupFeeds.add(groupFeed);
            }
        }
        group.setGroupFeeds(groupFeeds);
        return group;
    }

    /** Replaces the stored hot labels. */
    public void saveHotLabels(List<Label> labels) {
        // All hot labels are deleted before the new ones are inserted, so an empty list leaves no
        // hot labels stored.
        DatabaseManager.getInstance().deleteHotLabels();
        for (int i = 0; i < labels.size(); i++) {
            Label label = labels.get(i);
            HotLabelInfoDB row = new HotLabelInfoDB();
            row.setUid(label.getUid());
            row.setUuid(label.getUuid());
            row.setName(label.getName());
            row.setDescription(label.getDescription());
            row.setLogoImageUrl(label.getLogoImageUrl());
            row.setFeedsNumber(label.getFeedsNumber());
            row.setFeedsNumberStr(label.getFeedsNumberStr());
            row.setShareUrl(label.getShareUrl());
            row.setType(label.getType());
            row.setStyle(label.getStyle());
            row.setIsNew(label.getIsNew());
            row.setIsFollowing(label.getIsFollowing());
            // hotOrder records the position in the list the server sent: the first label gets 0,
            // the second 1.
            row.setHotOrder(i);
            DatabaseManager.getInstance().insertHotLabel(row);
        }
    }

    /** Replaces the stored explore categories. */
    public void saveCategories(List<Category> categories) {
        // All categories are deleted first, so the stored set is exactly the list passed in.
        DatabaseManager.getInstance().deleteCategories();
        for (Category category : categories) {
            CategoryInfoDB row = new CategoryInfoDB();
            row.setUid(category.getUid());
            row.setUuid(category.getUuid());
            row.setName(category.getName());
            row.setDescription(category.getDescription());
            // Unlike hot labels, the order stored here is the category's own showOrder, not its
            // position in the list.
            row.setShowOrder(category.getShowOrder());
            row.setParentId(category.getParentId());
            row.setLabelsNumber(category.getLabelsNumber());
            row.setType(category.getType());
            DatabaseManager.getInstance().insertCategory(row);
        }
    }

    /** The stored explore categories; null when none could be read. */
    public List<Category> getCachedCategories() {
        // Null is passed on as null; an empty row list gives an empty category list.
        List<CategoryInfoDB> rows = DatabaseManager.getInstance().getCategories();
        if (rows == null) {
            return null;
        }
        List<Category> categories = new ArrayList<>();
        for (CategoryInfoDB row : rows) {
            Category category = new Category();
            category.setUid(row.getUid());
            category.setUuid(row.getUuid());
            category.setName(row.getName());
            category.setDescription(row.getDescription());
            category.setShowOrder(row.getShowOrder());
            category.setParentId(row.getParentId());
            category.setLabelsNumber(row.getLabelsNumber());
            category.setType(row.getType());
            categories.add(category);
        }
        return categories;
    }

    public List<Feed> convertToFeeds(List<FeedInfoDB> rows) {
        return toFeeds(rows);
    }

    /**
     * Each row costs one extra label query inside toFeed. A null list gives null and an empty list
     * gives an empty list.
     */
    public List<Feed> toFeeds(List<FeedInfoDB> rows) {
        if (rows == null) {
            return null;
        }
        List<Feed> feeds = new ArrayList<>();
        for (FeedInfoDB row : rows) {
            feeds.add(toFeed(row));
        }
        return feeds;
    }

    public List<Label> toLabels(List<LabelInfoDB> rows) {
        if (rows == null) {
            return null;
        }
        List<Label> labels = new ArrayList<>();
        for (LabelInfoDB row : rows) {
            Label label = new Label();
            label.setUid(row.getUid());
            label.setUuid(row.getUuid());
            label.setName(row.getName());
            label.setDescription(row.getDescription());
            label.setLogoImageUrl(row.getLogoImageUrl());
            label.setFeedsNumber(row.getFeedsNumber());
            label.setFeedsNumberStr(row.getFeedsNumberStr());
            label.setShareUrl(row.getShareUrl());
            label.setType(row.getType());
            label.setStyle(row.getStyle());
            // The row type and the domain type spell the percent accessors differently
            // (getXPercent and setxPercent), so each side uses its own.
            label.setxPercent(row.getXPercent());
            label.setyPercent(row.getYPercent());
            label.setIsNew(row.getIsNew());
            label.setIsFollowing(row.getIsFollowing());
            labels.add(label);
        }
        return labels;
    }

    /** Stores a feed's labels with its row, in place of those stored before. */
    private void saveLabels(FeedInfoDB row, List<Label> labels) {
        // Without a row id there is nothing to link labels to. A null label list leaves the stored
        // labels as they are, while an empty list deletes them all.
        if (row.getId() == null || labels == null) {
            return;
        }
        List<LabelInfoDB> old = DatabaseManager.getInstance().getLabelsByFeed(row.getId());
        if (old != null) {
            for (LabelInfoDB label : old) {
                // Old labels are deleted one by one through each entity's delete before the new
                // ones are inserted, so labels from earlier saves do not pile up.
                label.delete();
            }
        }
        for (Label label : labels) {
            LabelInfoDB info = new LabelInfoDB();
            info.setFeedId(row.getId());
            // Each label copies its row's list code and category, so labels can be deleted by
            // list, as clearCachedFeeds does.
            info.setFrom(row.getFrom());
            info.setCategoryId(row.getCategoryId());
            info.setUid(label.getUid());
            info.setUuid(label.getUuid());
            info.setName(label.getName());
            info.setDescription(label.getDescription());
            info.setLogoImageUrl(label.getLogoImageUrl());
            info.setFeedsNumber(label.getFeedsNumber());
            info.setFeedsNumberStr(label.getFeedsNumberStr());
            info.setShareUrl(label.getShareUrl());
            info.setType(label.getType());
            info.setStyle(label.getStyle());
            info.setXPercent(label.getxPercent());
            info.setYPercent(label.getyPercent());
            info.setIsNew(label.getIsNew());
            info.setIsFollowing(label.getIsFollowing());
            DatabaseManager.getInstance().insertLabel(info);
        }
    }

    private FeedInfoDB toFeedInfo(Feed feed, int from, Long categoryId, Integer showOrder, String pageIndex) {
        FeedInfoDB row = new FeedInfoDB();
        row.setFrom(from);
        row.setLoginUserUuid(loginUserUuid());
        row.setCategoryId(categoryId);
        row.setShowOrder(showOrder);
        row.setPageIndex(pageIndex);
        row.setFeedUuid(feed.getUuid());
        row.setClientUuid(feed.getClientUuid());
        row.setCreatedTime(feed.getCreatedTime());
        // Long ids are kept as text in the row and turned back by toLong in toFeed. For example,
        // 42 is stored as "42" and read back as 42.
        row.setCreatedUserId(toText(feed.getCreatedUserId()));
        row.setTitle(feed.getTitle());
        row.setTitle2(feed.getTitle2());
        row.setDescription(feed.getDescription());
        row.setType(feed.getType());
        row.setLeftTitle(feed.getLeftTitle());
        row.setRightTitle(feed.getRightTitle());
        row.setLeftImageId(toText(feed.getLeftImageId()));
        row.setLeftImageUrl(feed.getLeftImageUrl());
        row.setLeftThumbImageUrl(feed.getLeftThumbImageUrl());
        row.setLeftMiniThumbImageUrl(feed.getLeftMiniThumbImageUrl());
        row.setLeftAngle(feed.getLeftAngle());
        row.setLeftScale(feed.getLeftScale());
        row.setLeftFuzzy(feed.getLeftFuzzy());
        row.setLeftFilterId(feed.getLeftFilterId());
        row.setRightImageId(toText(feed.getRightImageId()));
        row.setRightImageUrl(feed.getRightImageUrl());
        row.setRightThumbImageUrl(feed.getRightThumbImageUrl());
        row.setRightMiniThumbImageUrl(feed.getRightMiniThumbImageUrl());
        row.setRightAngle(feed.getRightAngle());
        row.setRightScale(feed.getRightScale());
        row.setRightFuzzy(feed.getRightFuzzy());
        row.setRightFilterId(feed.getRightFilterId());
        row.setMergedImageId(feed.getMergedImageId());
        row.setSharedImageId(feed.getSharedImageId());
        row.setShareUrl(feed.getShareUrl());
        row.setLabelsString(feed.getLabelsString());
        row.setStickerString(feed.getStickersString());
        row.setIndexStr(feed.getIndexStr());
        row.setVoteType(feed.getVoteType());
        row.setVotesNumber(feed.getVotesNumber());
        row.setLeftVotesNumber(feed.getLeftVotesNumber());
        row.setCommentsNumber(feed.getCommentsNumber());
        row.setUserVoted(feed.getUserVoted());
        row.setGroupType(feed.getGroupType());
        row.setDeleted(feed.getDeleted());
        row.setFeatured(feed.getFeatured());
        row.setIsFollowing(feed.getIsFollowing());
        row.setSelf(feed.getSelf());
        // feedStatus is the device's own (never in the JSON): a feed that has the server's uuid is sent.
        row.setFeedStatus(feed.isFeedStatus() || feed.getUuid() != null);
        // isBonus is set only when the feed came with a GroupFeed; otherwise it stays unset, so
        // toFeed builds no GroupFeed for the row.
        if (feed.getGroupFeed() != null) {
            row.setIsBonus(feed.getGroupFeed().getIsBonus());
        }
        User user = feed.getUser();
        // Without a user the author columns stay unset, and toFeed, which checks the user uuid,
        // builds no User for the row.
        if (user != null) {
            row.setUserUuid(user.getUuid());
            row.setUserName(user.getName());
            row.setUserCellphone(user.getCellphone());
            row.setUserEmail(user.getEmail());
            row.setUserIntroduction(user.getIntroduction());
            row.setUserLocale(user.getLocale());
            row.setUserShareUrl(user.getShareUrl());
            row.setUserWechatOpenId(user.getWechatOpenId());
            row.setUserHeadImageId(user.getHeadImageId());
            row.setUserHeadImageUrl(user.getHeadImageUrl());
            row.setUserProfileImageId(user.getProfileImageId());
            row.setUserProfileImageUrl(user.getProfileImageUrl());
            row.setUserBirthday(user.getBirthday());
            row.setUserCountryCode(user.getCountryCode());
            row.setUserFollowersNumber(user.getFollowersNumber());
            row.setUserFollowingNumber(user.getFollowingNumber());
            row.setUserFeedsNumber(user.getFeedsNumber());
            row.setUserLevel(user.getLevel());
            row.setUserSex(user.getSex());
            row.setUserTimezoneFactor(user.getTimezoneFactor());
            row.setUserTimezoneValue(user.getTimezoneValue());
            row.setUserType(user.getUserType());
            row.setUserIsFollowing(user.getIsFollowing());
            row.setUserCellphoneVerified(user.getCellphoneVerified());
            row.setUserEmailVerified(user.getEmailVerified());
            row.setUserVerified(user.getVerified());
        }
        return row;
    }

    /** The feed that a stored row holds, with its stored labels. */
    public Feed toFeed(FeedInfoDB row) {
        Feed feed = new Feed();
        feed.setUuid(row.getFeedUuid());
        feed.setClientUuid(row.getClientUuid());
        // The stored Date is turned into a Timestamp with the same millisecond value, as Feed
        // holds Timestamps.
        feed.setCreatedTime(toTimestamp(row.getCreatedTime()));
        feed.setCreatedUserId(toLong(row.getCreatedUserId()));
        feed.setTitle(row.getTitle());
        feed.setTitle2(row.getTitle2());
        feed.setDescription(row.getDescription());
        feed.setType(row.getType());
        feed.setLeftTitle(row.getLeftTitle());
        feed.setRightTitle(row.getRightTitle());
        feed.setLeftImageId(toLong(row.getLeftImageId()));
        feed.setLeftImageUrl(row.getLeftImageUrl());
        feed.setLeftThumbImageUrl(row.getLeftThumbImageUrl());
        feed.setLeftMiniThumbImageUrl(row.getLeftMiniThumbImageUrl());
        feed.setLeftAngle(row.getLeftAngle());
        feed.setLeftScale(row.getLeftScale());
        feed.setLeftFuzzy(row.getLeftFuzzy());
        feed.setLeftFilterId(row.getLeftFilterId());
        feed.setRightImageId(toLong(row.getRightImageId()));
        feed.setRightImageUrl(row.getRightImageUrl());
        feed.setRightThumbImageUrl(row.getRightThumbImageUrl());
        feed.setRightMiniThumbImageUrl(row.getRightMiniThumbImageUrl());
        feed.setRightAngle(row.getRightAngle());
        feed.setRightScale(row.getRightScale());
        feed.setRightFuzzy(row.getRightFuzzy());
        feed.setRightFilterId(row.getRightFilterId());
        feed.setMergedImageId(row.getMergedImageId());
        feed.setSharedImageId(row.getSharedImageId());
        feed.setShareUrl(row.getShareUrl());
        feed.setLabelsString(row.getLabelsString());
        feed.setStickersString(row.getStickerString());
        feed.setIndexStr(row.getIndexStr());
        feed.setVoteType(row.getVoteType());
        feed.setVotesNumber(row.getVotesNumber());
        feed.setLeftVotesNumber(row.getLeftVotesNumber());
        feed.setCommentsNumber(row.getCommentsNumber());
        feed.setUserVoted(row.getUserVoted());
        feed.setGroupType(row.getGroupType());
        feed.setDeleted(row.getDeleted());
        feed.setFeatured(row.getFeatured());
        feed.setIsFollowing(row.getIsFollowing());
        // Boolean.TRUE.equals turns a null column into false, so a row stored without self or
        // feedStatus is read as not self and not sent.
        feed.setSelf(Boolean.TRUE.equals(row.getSelf()));
        feed.setFeedStatus(Boolean.TRUE.equals(row.getFeedStatus()));
        if (row.getIsBonus() != null) {
            GroupFeed groupFeed = new GroupFeed();
            groupFeed.setIsBonus(row.getIsBonus());
            // The GroupFeed's show order is taken from the row's showOrder, so convertGroupInfo
            // keeps the list position.
            groupFeed.setShowOrder(row.getShowOrder());
            feed.setGroupFeed(groupFeed);
        }
        if (row.getUserUuid() != null) {
            User user = new User();
            user.setUuid(row.getUserUuid());
            user.setName(row.getUserName());
            user.setCellphone(row.getUserCellphone());
            user.setEmail(row.getUserEmail());
            user.setIntroduction(row.getUserIntroduction());
            user.setLocale(row.getUserLocale());
            user.setShareUrl(row.getUserShareUrl());
            user.setWechatOpenId(row.getUserWechatOpenId());
            user.setHeadImageId(row.getUserHeadImageId());
            user.setHeadImageUrl(row.getUserHeadImageUrl());
            user.setProfileImageId(row.getUserProfileImageId());
            user.setProfileImageUrl(row.getUserProfileImageUrl());
            user.setBirthday(row.getUserBirthday());
            user.setCountryCode(row.getUserCountryCode());
            user.setFollowersNumber(row.getUserFollowersNumber());
            user.setFollowingNumber(row.getUserFollowingNumber());
            user.setFeedsNumber(row.getUserFeedsNumber());
            user.setLevel(row.getUserLevel());
            user.setSex(row.getUserSex());
            user.setTimezoneFactor(row.getUserTimezoneFactor());
            user.setTimezoneValue(row.getUserTimezoneValue());
            user.setUserType(row.getUserType());
            // A null follow column becomes false, in the same way as self and feedStatus.
            user.setIsFollowing(Boolean.TRUE.equals(row.getUserIsFollowing()));
            user.setCellphoneVerified(row.getUserCellphoneVerified());
            user.setEmailVerified(row.getUserEmailVerified());
            user.setVerified(row.getUserVerified());
            feed.setUser(user);
        }
        // Labels are loaded only for rows that have an id; a row without one comes back with no
        // labels set.
        if (row.getId() != null) {
            feed.setLabels(toLabels(DatabaseManager.getInstance().getLabelsByFeed(row.getId())));
        }
        return feed;
    }

    private static String toText(Long value) {
        return value == null ? null : String.valueOf(value);
    }

    /**
     * Text that is not a valid long, such as "12a", gives null in place of an exception, and null
     * text gives null.
     */
    private static Long toLong(String value) {
        try {
            return value == null ? null : Long.valueOf(value);
        } catch (NumberFormatException e) {
            return null;
        }
    }

    /**
     * A null date gives null; otherwise the Timestamp carries the same milliseconds since the
     * epoch.
     */
    private static Timestamp toTimestamp(java.util.Date date) {
        return date == null ? null : new Timestamp(date.getTime());
    }
}
