/*
 * Maps FeedInfoDB objects to the FEED_INFO_DB SQLite table through greenDAO's AbstractDao, storing
 * a feed's post fields, its left and right image sides and a flattened copy of its author in one
 * row of 89 columns. Each column has the same ordinal in Properties, in the CREATE TABLE list, in
 * bindValues as slot ordinal + 1 and in both readEntity methods as cursor column offset + ordinal,
 * so adding, removing or reordering a field means editing all five places together. The id is
 * filled by SQLite on insert and copied back by updateKeyAfterInsert. Every column except from may
 * be NULL.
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
 * DAO for table "FEED_INFO_DB": one cached copy of a feed per list ("from") and login user.
 */
public class FeedInfoDBDao extends AbstractDao<FeedInfoDB, Long> {

    /**
     * Unquoted table name; createTable and dropTable add the quotes in their SQL.
     */
    public static final String TABLENAME = "FEED_INFO_DB";

    /**
     * Properties of entity FeedInfoDB.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Id is the only property flagged as primary key (fourth argument true) and maps to _id;
         * ordinal 0 means bind slot 1 and cursor column offset + 0.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        /**
         * From is typed int.class rather than Integer.class, matching the NOT NULL FROM column, so
         * it is bound without a null check and read without isNull. FROM is an SQL keyword, so
         * hand-written SQL must quote the column name as createTable does.
         */
        public final static Property From = new Property(1, int.class, "from", false, "FROM");
        /**
         * No index is created on LoginUserUuid or FeedUuid in createTable, so queries that filter
         * on them scan the whole table.
         */
        public final static Property LoginUserUuid = new Property(2, String.class, "loginUserUuid", false, "LOGIN_USER_UUID");
        public final static Property FeedUuid = new Property(3, String.class, "feedUuid", false, "FEED_UUID");
        public final static Property CreatedUserId = new Property(4, String.class, "createdUserId", false, "CREATED_USER_ID");
        public final static Property Title = new Property(5, String.class, "title", false, "TITLE");
        public final static Property Description = new Property(6, String.class, "description", false, "DESCRIPTION");
        /**
         * Image ids on both sides are String properties in TEXT columns, unlike the Long image ids
         * at ordinals 82 to 85.
         */
        public final static Property LeftImageId = new Property(7, String.class, "leftImageId", false, "LEFT_IMAGE_ID");
        public final static Property RightImageId = new Property(8, String.class, "rightImageId", false, "RIGHT_IMAGE_ID");
        public final static Property LeftImageUrl = new Property(9, String.class, "leftImageUrl", false, "LEFT_IMAGE_URL");
        public final static Property LeftMiniThumbImageUrl = new Property(10, String.class, "leftMiniThumbImageUrl", false, "LEFT_MINI_THUMB_IMAGE_URL");
        public final static Property LeftThumbImageUrl = new Property(11, String.class, "leftThumbImageUrl", false, "LEFT_THUMB_IMAGE_URL");
        public final static Property RightImageUrl = new Property(12, String.class, "rightImageUrl", false, "RIGHT_IMAGE_URL");
        public final static Property RightMiniThumbImageUrl = new Property(13, String.class, "rightMiniThumbImageUrl", false, "RIGHT_MINI_THUMB_IMAGE_URL");
        public final static Property RightThumbImageUrl = new Property(14, String.class, "rightThumbImageUrl", false, "RIGHT_THUMB_IMAGE_URL");
        public final static Property ClientUuid = new Property(15, String.class, "clientUuid", false, "CLIENT_UUID");
        /**
         * CommentsString is stored and returned unchanged as TEXT; this DAO does not parse it.
         */
        public final static Property CommentsString = new Property(16, String.class, "commentsString", false, "COMMENTS_STRING");
        public final static Property Name = new Property(17, String.class, "name", false, "NAME");
        public final static Property ShareUrl = new Property(18, String.class, "shareUrl", false, "SHARE_URL");
        public final static Property SubTitle = new Property(19, String.class, "subTitle", false, "SUB_TITLE");
        public final static Property UserCellphone = new Property(20, String.class, "userCellphone", false, "USER_CELLPHONE");
        public final static Property UserEmail = new Property(21, String.class, "userEmail", false, "USER_EMAIL");
        /**
         * The three NumberString properties are TEXT, separate from the Integer counts at ordinals
         * 55 to 57; each pair is stored independently and nothing here keeps them consistent.
         */
        public final static Property UserFollowersNumberString = new Property(22, String.class, "userFollowersNumberString", false, "USER_FOLLOWERS_NUMBER_STRING");
        public final static Property UserFeedsNumberString = new Property(23, String.class, "userFeedsNumberString", false, "USER_FEEDS_NUMBER_STRING");
        public final static Property UserFollowingNumberString = new Property(24, String.class, "userFollowingNumberString", false, "USER_FOLLOWING_NUMBER_STRING");
        public final static Property UserHeadImageUrl = new Property(25, String.class, "userHeadImageUrl", false, "USER_HEAD_IMAGE_URL");
        public final static Property UserIntroduction = new Property(26, String.class, "userIntroduction", false, "USER_INTRODUCTION");
        public final static Property UserLocale = new Property(27, String.class, "userLocale", false, "USER_LOCALE");
        public final static Property UserName = new Property(28, String.class, "userName", false, "USER_NAME");
        public final static Property UserProfileImageUrl = new Property(29, String.class, "userProfileImageUrl", false, "USER_PROFILE_IMAGE_URL");
        public final static Property UserShareUrl = new Property(30, String.class, "userShareUrl", false, "USER_SHARE_URL");
        public final static Property UserWechatOpenId = new Property(31, String.class, "userWechatOpenId", false, "USER_WECHAT_OPEN_ID");
        /**
         * PageIndex is String.class and so a TEXT column; ordering by it compares text, so "10"
         * sorts before "9".
         */
        public final static Property PageIndex = new Property(32, String.class, "pageIndex", false, "PAGE_INDEX");
        public final static Property UserUuid = new Property(33, String.class, "userUuid", false, "USER_UUID");
        public final static Property Key = new Property(34, String.class, "key", false, "KEY");
        public final static Property IndexStr = new Property(35, String.class, "indexStr", false, "INDEX_STR");
        /**
         * LabelsString and StickerString are kept as opaque TEXT like CommentsString.
         */
        public final static Property LabelsString = new Property(36, String.class, "labelsString", false, "LABELS_STRING");
        public final static Property StickerString = new Property(37, String.class, "stickerString", false, "STICKER_STRING");
        public final static Property Title2 = new Property(38, String.class, "title2", false, "TITLE2");
        public final static Property LeftTitle = new Property(39, String.class, "leftTitle", false, "LEFT_TITLE");
        public final static Property RightTitle = new Property(40, String.class, "rightTitle", false, "RIGHT_TITLE");
        /**
         * The three Date properties at ordinals 41 to 43 map to INTEGER columns holding epoch
         * milliseconds.
         */
        public final static Property ClientCreatedTime = new Property(41, Date.class, "clientCreatedTime", false, "CLIENT_CREATED_TIME");
        public final static Property CreatedTime = new Property(42, Date.class, "createdTime", false, "CREATED_TIME");
        public final static Property UserBirthday = new Property(43, Date.class, "userBirthday", false, "USER_BIRTHDAY");
        /**
         * Ordinals 44 to 63 are Integer properties in INTEGER columns, each nullable.
         */
        public final static Property VoteType = new Property(44, Integer.class, "voteType", false, "VOTE_TYPE");
        public final static Property VotesNumber = new Property(45, Integer.class, "votesNumber", false, "VOTES_NUMBER");
        public final static Property LeftVotesNumber = new Property(46, Integer.class, "leftVotesNumber", false, "LEFT_VOTES_NUMBER");
        public final static Property CommentsNumber = new Property(47, Integer.class, "commentsNumber", false, "COMMENTS_NUMBER");
        public final static Property GroupType = new Property(48, Integer.class, "groupType", false, "GROUP_TYPE");
        public final static Property Deleted = new Property(49, Integer.class, "deleted", false, "DELETED");
        public final static Property UserVoted = new Property(50, Integer.class, "userVoted", false, "USER_VOTED");
        public final static Property ShowOrder = new Property(51, Integer.class, "showOrder", false, "SHOW_ORDER");
        public final static Property Status = new Property(52, Integer.class, "status", false, "STATUS");
        public final static Property UserAge = new Property(53, Integer.class, "userAge", false, "USER_AGE");
        public final static Property UserCountryCode = new Property(54, Integer.class, "userCountryCode", false, "USER_COUNTRY_CODE");
        public final static Property UserFollowersNumber = new Property(55, Integer.class, "userFollowersNumber", false, "USER_FOLLOWERS_NUMBER");
        public final static Property UserFollowingNumber = new Property(56, Integer.class, "userFollowingNumber", false, "USER_FOLLOWING_NUMBER");
        public final static Property UserFeedsNumber = new Property(57, Integer.class, "userFeedsNumber", false, "USER_FEEDS_NUMBER");
        public final static Property UserLevel = new Property(58, Integer.class, "userLevel", false, "USER_LEVEL");
        public final static Property UserSex = new Property(59, Integer.class, "userSex", false, "USER_SEX");
        public final static Property UserTimezoneFactor = new Property(60, Integer.class, "userTimezoneFactor", false, "USER_TIMEZONE_FACTOR");
        public final static Property UserTimezoneValue = new Property(61, Integer.class, "userTimezoneValue", false, "USER_TIMEZONE_VALUE");
        public final static Property UserType = new Property(62, Integer.class, "userType", false, "USER_TYPE");
        public final static Property Type = new Property(63, Integer.class, "type", false, "TYPE");
        /**
         * Ordinals 64 to 73 are Boolean properties stored as 1 or 0 in INTEGER columns.
         */
        public final static Property IsFollowing = new Property(64, Boolean.class, "isFollowing", false, "IS_FOLLOWING");
        public final static Property Featured = new Property(65, Boolean.class, "featured", false, "FEATURED");
        public final static Property IsBonus = new Property(66, Boolean.class, "isBonus", false, "IS_BONUS");
        public final static Property Self = new Property(67, Boolean.class, "self", false, "SELF");
        public final static Property UserIsFollowing = new Property(68, Boolean.class, "userIsFollowing", false, "USER_IS_FOLLOWING");
        public final static Property UserCellphoneVerified = new Property(69, Boolean.class, "userCellphoneVerified", false, "USER_CELLPHONE_VERIFIED");
        public final static Property UserEmailVerified = new Property(70, Boolean.class, "userEmailVerified", false, "USER_EMAIL_VERIFIED");
        public final static Property UserVerified = new Property(71, Boolean.class, "userVerified", false, "USER_VERIFIED");
        public final static Property IsChecked = new Property(72, Boolean.class, "isChecked", false, "IS_CHECKED");
        public final static Property FeedStatus = new Property(73, Boolean.class, "feedStatus", false, "FEED_STATUS");
        /**
         * Ordinals 74 to 81 are Float properties in REAL columns.
         */
        public final static Property LeftAngle = new Property(74, Float.class, "leftAngle", false, "LEFT_ANGLE");
        public final static Property LeftScale = new Property(75, Float.class, "leftScale", false, "LEFT_SCALE");
        public final static Property LeftFuzzy = new Property(76, Float.class, "leftFuzzy", false, "LEFT_FUZZY");
        public final static Property RightAngle = new Property(77, Float.class, "rightAngle", false, "RIGHT_ANGLE");
        public final static Property RightScale = new Property(78, Float.class, "rightScale", false, "RIGHT_SCALE");
        public final static Property RightFuzzy = new Property(79, Float.class, "rightFuzzy", false, "RIGHT_FUZZY");
        /**
         * LeftPercentString and RightPercentString are declared Float.class and map to REAL
         * columns, so they hold numbers, not text.
         */
        public final static Property LeftPercentString = new Property(80, Float.class, "leftPercentString", false, "LEFT_PERCENT_STRING");
        public final static Property RightPercentString = new Property(81, Float.class, "rightPercentString", false, "RIGHT_PERCENT_STRING");
        /**
         * Ordinals 82 to 88 are Long properties in INTEGER columns.
         */
        public final static Property UserProfileImageId = new Property(82, Long.class, "userProfileImageId", false, "USER_PROFILE_IMAGE_ID");
        public final static Property SharedImageId = new Property(83, Long.class, "sharedImageId", false, "SHARED_IMAGE_ID");
        public final static Property MergedImageId = new Property(84, Long.class, "mergedImageId", false, "MERGED_IMAGE_ID");
        public final static Property UserHeadImageId = new Property(85, Long.class, "userHeadImageId", false, "USER_HEAD_IMAGE_ID");
        public final static Property CategoryId = new Property(86, Long.class, "categoryId", false, "CATEGORY_ID");
        public final static Property LeftFilterId = new Property(87, Long.class, "leftFilterId", false, "LEFT_FILTER_ID");
        /**
         * Last property: ordinal 88 gives bind slot 89 and cursor column offset + 88, so the table
         * has 89 columns in all.
         */
        public final static Property RightFilterId = new Property(88, Long.class, "rightFilterId", false, "RIGHT_FILTER_ID");
    }

    /**
     * Null when the one-argument constructor is used, in which case attachEntity hands a null
     * session to each entity.
     */
    private DaoSession daoSession;

    public FeedInfoDBDao(DaoConfig config) {
        super(config);
    }

    /**
     * Keeps its own reference to the session, which attachEntity later passes on to each entity.
     */
    public FeedInfoDBDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // Example: ifNotExists true yields CREATE TABLE IF NOT EXISTS "FEED_INFO_DB", which makes
        // repeat calls harmless when the table already exists.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // FROM is the only column declared NOT NULL, and _id uses AUTOINCREMENT so ids of deleted
        // rows are not reused; no index is created besides the primary key.
        db.execSQL("CREATE TABLE " + constraint + "\"FEED_INFO_DB\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"FROM\" INTEGER NOT NULL ," + // 1: from
                "\"LOGIN_USER_UUID\" TEXT," + // 2: loginUserUuid
                "\"FEED_UUID\" TEXT," + // 3: feedUuid
                "\"CREATED_USER_ID\" TEXT," + // 4: createdUserId
                "\"TITLE\" TEXT," + // 5: title
                "\"DESCRIPTION\" TEXT," + // 6: description
                "\"LEFT_IMAGE_ID\" TEXT," + // 7: leftImageId
                "\"RIGHT_IMAGE_ID\" TEXT," + // 8: rightImageId
                "\"LEFT_IMAGE_URL\" TEXT," + // 9: leftImageUrl
                "\"LEFT_MINI_THUMB_IMAGE_URL\" TEXT," + // 10: leftMiniThumbImageUrl
                "\"LEFT_THUMB_IMAGE_URL\" TEXT," + // 11: leftThumbImageUrl
                "\"RIGHT_IMAGE_URL\" TEXT," + // 12: rightImageUrl
                "\"RIGHT_MINI_THUMB_IMAGE_URL\" TEXT," + // 13: rightMiniThumbImageUrl
                "\"RIGHT_THUMB_IMAGE_URL\" TEXT," + // 14: rightThumbImageUrl
                "\"CLIENT_UUID\" TEXT," + // 15: clientUuid
                "\"COMMENTS_STRING\" TEXT," + // 16: commentsString
                "\"NAME\" TEXT," + // 17: name
                "\"SHARE_URL\" TEXT," + // 18: shareUrl
                "\"SUB_TITLE\" TEXT," + // 19: subTitle
                "\"USER_CELLPHONE\" TEXT," + // 20: userCellphone
                "\"USER_EMAIL\" TEXT," + // 21: userEmail
                "\"USER_FOLLOWERS_NUMBER_STRING\" TEXT," + // 22: userFollowersNumberString
                "\"USER_FEEDS_NUMBER_STRING\" TEXT," + // 23: userFeedsNumberString
                "\"USER_FOLLOWING_NUMBER_STRING\" TEXT," + // 24: userFollowingNumberString
                "\"USER_HEAD_IMAGE_URL\" TEXT," + // 25: userHeadImageUrl
                "\"USER_INTRODUCTION\" TEXT," + // 26: userIntroduction
                "\"USER_LOCALE\" TEXT," + // 27: userLocale
                "\"USER_NAME\" TEXT," + // 28: userName
                "\"USER_PROFILE_IMAGE_URL\" TEXT," + // 29: userProfileImageUrl
                "\"USER_SHARE_URL\" TEXT," + // 30: userShareUrl
                "\"USER_WECHAT_OPEN_ID\" TEXT," + // 31: userWechatOpenId
                "\"PAGE_INDEX\" TEXT," + // 32: pageIndex
                "\"USER_UUID\" TEXT," + // 33: userUuid
                "\"KEY\" TEXT," + // 34: key
                "\"INDEX_STR\" TEXT," + // 35: indexStr
                "\"LABELS_STRING\" TEXT," + // 36: labelsString
                "\"STICKER_STRING\" TEXT," + // 37: stickerString
                "\"TITLE2\" TEXT," + // 38: title2
                "\"LEFT_TITLE\" TEXT," + // 39: leftTitle
                "\"RIGHT_TITLE\" TEXT," + // 40: rightTitle
                "\"CLIENT_CREATED_TIME\" INTEGER," + // 41: clientCreatedTime
                "\"CREATED_TIME\" INTEGER," + // 42: createdTime
                "\"USER_BIRTHDAY\" INTEGER," + // 43: userBirthday
                "\"VOTE_TYPE\" INTEGER," + // 44: voteType
                "\"VOTES_NUMBER\" INTEGER," + // 45: votesNumber
                "\"LEFT_VOTES_NUMBER\" INTEGER," + // 46: leftVotesNumber
                "\"COMMENTS_NUMBER\" INTEGER," + // 47: commentsNumber
                "\"GROUP_TYPE\" INTEGER," + // 48: groupType
                "\"DELETED\" INTEGER," + // 49: deleted
                "\"USER_VOTED\" INTEGER," + // 50: userVoted
                "\"SHOW_ORDER\" INTEGER," + // 51: showOrder
                "\"STATUS\" INTEGER," + // 52: status
                "\"USER_AGE\" INTEGER," + // 53: userAge
                "\"USER_COUNTRY_CODE\" INTEGER," + // 54: userCountryCode
                "\"USER_FOLLOWERS_NUMBER\" INTEGER," + // 55: userFollowersNumber
                "\"USER_FOLLOWING_NUMBER\" INTEGER," + // 56: userFollowingNumber
                "\"USER_FEEDS_NUMBER\" INTEGER," + // 57: userFeedsNumber
                "\"USER_LEVEL\" INTEGER," + // 58: userLevel
                "\"USER_SEX\" INTEGER," + // 59: userSex
                "\"USER_TIMEZONE_FACTOR\" INTEGER," + // 60: userTimezoneFactor
                "\"USER_TIMEZONE_VALUE\" INTEGER," + // 61: userTimezoneValue
                "\"USER_TYPE\" INTEGER," + // 62: userType
                "\"TYPE\" INTEGER," + // 63: type
                "\"IS_FOLLOWING\" INTEGER," + // 64: isFollowing
                "\"FEATURED\" INTEGER," + // 65: featured
                "\"IS_BONUS\" INTEGER," + // 66: isBonus
                "\"SELF\" INTEGER," + // 67: self
                "\"USER_IS_FOLLOWING\" INTEGER," + // 68: userIsFollowing
                "\"USER_CELLPHONE_VERIFIED\" INTEGER," + // 69: userCellphoneVerified
                "\"USER_EMAIL_VERIFIED\" INTEGER," + // 70: userEmailVerified
                "\"USER_VERIFIED\" INTEGER," + // 71: userVerified
                "\"IS_CHECKED\" INTEGER," + // 72: isChecked
                "\"FEED_STATUS\" INTEGER," + // 73: feedStatus
                "\"LEFT_ANGLE\" REAL," + // 74: leftAngle
                "\"LEFT_SCALE\" REAL," + // 75: leftScale
                "\"LEFT_FUZZY\" REAL," + // 76: leftFuzzy
                "\"RIGHT_ANGLE\" REAL," + // 77: rightAngle
                "\"RIGHT_SCALE\" REAL," + // 78: rightScale
                "\"RIGHT_FUZZY\" REAL," + // 79: rightFuzzy
                "\"LEFT_PERCENT_STRING\" REAL," + // 80: leftPercentString
                "\"RIGHT_PERCENT_STRING\" REAL," + // 81: rightPercentString
                "\"USER_PROFILE_IMAGE_ID\" INTEGER," + // 82: userProfileImageId
                "\"SHARED_IMAGE_ID\" INTEGER," + // 83: sharedImageId
                "\"MERGED_IMAGE_ID\" INTEGER," + // 84: mergedImageId
                "\"USER_HEAD_IMAGE_ID\" INTEGER," + // 85: userHeadImageId
                "\"CATEGORY_ID\" INTEGER," + // 86: categoryId
                "\"LEFT_FILTER_ID\" INTEGER," + // 87: leftFilterId
                "\"RIGHT_FILTER_ID\" INTEGER);"); // 88: rightFilterId
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        // With ifExists false, dropping a missing table makes execSQL throw.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"FEED_INFO_DB\"";
        db.execSQL(sql);
    }

    @Override
    protected void bindValues(SQLiteStatement stmt, FeedInfoDB entity) {
        // The statement is reused across entities and null fields below are skipped, so clearing
        // first makes every skipped slot NULL rather than the previous entity's value.
        stmt.clearBindings();

        // A null id leaves slot 1 NULL, so on insert SQLite assigns a fresh _id.
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        // Bound unconditionally because getFrom returns a primitive int; this keeps the NOT NULL
        // column satisfied on every insert.
        stmt.bindLong(2, entity.getFrom());

        // String fields from here to rightTitle use bind slot ordinal + 1; LoginUserUuid has
        // ordinal 2 and so goes to slot 3.
        String loginUserUuid = entity.getLoginUserUuid();
        if (loginUserUuid != null) {
            stmt.bindString(3, loginUserUuid);
        }

        String feedUuid = entity.getFeedUuid();
        if (feedUuid != null) {
            stmt.bindString(4, feedUuid);
        }

        String createdUserId = entity.getCreatedUserId();
        if (createdUserId != null) {
            stmt.bindString(5, createdUserId);
        }

        String title = entity.getTitle();
        if (title != null) {
            stmt.bindString(6, title);
        }

        String description = entity.getDescription();
        if (description != null) {
            stmt.bindString(7, description);
        }

        // LeftImageId, ordinal 7, goes to slot 8 as TEXT; rightImageId follows in slot 9.
        String leftImageId = entity.getLeftImageId();
        if (leftImageId != null) {
            stmt.bindString(8, leftImageId);
        }

        String rightImageId = entity.getRightImageId();
        if (rightImageId != null) {
            stmt.bindString(9, rightImageId);
        }

        // The six URL columns occupy slots 10 to 15 in the order left full, left mini thumb, left
        // thumb, then the same three for the right side.
        String leftImageUrl = entity.getLeftImageUrl();
        if (leftImageUrl != null) {
            stmt.bindString(10, leftImageUrl);
        }

        String leftMiniThumbImageUrl = entity.getLeftMiniThumbImageUrl();
        if (leftMiniThumbImageUrl != null) {
            stmt.bindString(11, leftMiniThumbImageUrl);
        }

        String leftThumbImageUrl = entity.getLeftThumbImageUrl();
        if (leftThumbImageUrl != null) {
            stmt.bindString(12, leftThumbImageUrl);
        }

        String rightImageUrl = entity.getRightImageUrl();
        if (rightImageUrl != null) {
            stmt.bindString(13, rightImageUrl);
        }

        String rightMiniThumbImageUrl = entity.getRightMiniThumbImageUrl();
        if (rightMiniThumbImageUrl != null) {
            stmt.bindString(14, rightMiniThumbImageUrl);
        }

        String rightThumbImageUrl = entity.getRightThumbImageUrl();
        if (rightThumbImageUrl != null) {
            stmt.bindString(15, rightThumbImageUrl);
        }

        // ClientUuid, ordinal 15, is bound to slot 16 like any other nullable string.
        String clientUuid = entity.getClientUuid();
        if (clientUuid != null) {
            stmt.bindString(16, clientUuid);
        }

        String commentsString = entity.getCommentsString();
        if (commentsString != null) {
            stmt.bindString(17, commentsString);
        }

        String name = entity.getName();
        if (name != null) {
            stmt.bindString(18, name);
        }

        String shareUrl = entity.getShareUrl();
        if (shareUrl != null) {
            stmt.bindString(19, shareUrl);
        }

        String subTitle = entity.getSubTitle();
        if (subTitle != null) {
            stmt.bindString(20, subTitle);
        }

        // Author fields copied into the feed row begin here; userCellphone, ordinal 20, takes slot
        // 21.
        String userCellphone = entity.getUserCellphone();
        if (userCellphone != null) {
            stmt.bindString(21, userCellphone);
        }

        String userEmail = entity.getUserEmail();
        if (userEmail != null) {
            stmt.bindString(22, userEmail);
        }

        String userFollowersNumberString = entity.getUserFollowersNumberString();
        if (userFollowersNumberString != null) {
            stmt.bindString(23, userFollowersNumberString);
        }

        String userFeedsNumberString = entity.getUserFeedsNumberString();
        if (userFeedsNumberString != null) {
            stmt.bindString(24, userFeedsNumberString);
        }

        String userFollowingNumberString = entity.getUserFollowingNumberString();
        if (userFollowingNumberString != null) {
            stmt.bindString(25, userFollowingNumberString);
        }

        String userHeadImageUrl = entity.getUserHeadImageUrl();
        if (userHeadImageUrl != null) {
            stmt.bindString(26, userHeadImageUrl);
        }

        String userIntroduction = entity.getUserIntroduction();
        if (userIntroduction != null) {
            stmt.bindString(27, userIntroduction);
        }

        String userLocale = entity.getUserLocale();
        if (userLocale != null) {
            stmt.bindString(28, userLocale);
        }

        String userName = entity.getUserName();
        if (userName != null) {
            stmt.bindString(29, userName);
        }

        String userProfileImageUrl = entity.getUserProfileImageUrl();
        if (userProfileImageUrl != null) {
            stmt.bindString(30, userProfileImageUrl);
        }

        String userShareUrl = entity.getUserShareUrl();
        if (userShareUrl != null) {
            stmt.bindString(31, userShareUrl);
        }

        String userWechatOpenId = entity.getUserWechatOpenId();
        if (userWechatOpenId != null) {
            stmt.bindString(32, userWechatOpenId);
        }

        // PageIndex, ordinal 32, is bound as a string to slot 33, so its numeric value is not
        // checked here.
        String pageIndex = entity.getPageIndex();
        if (pageIndex != null) {
            stmt.bindString(33, pageIndex);
        }

        String userUuid = entity.getUserUuid();
        if (userUuid != null) {
            stmt.bindString(34, userUuid);
        }

        // Key, ordinal 34, goes to slot 35.
        String key = entity.getKey();
        if (key != null) {
            stmt.bindString(35, key);
        }

        String indexStr = entity.getIndexStr();
        if (indexStr != null) {
            stmt.bindString(36, indexStr);
        }

        String labelsString = entity.getLabelsString();
        if (labelsString != null) {
            stmt.bindString(37, labelsString);
        }

        String stickerString = entity.getStickerString();
        if (stickerString != null) {
            stmt.bindString(38, stickerString);
        }

        String title2 = entity.getTitle2();
        if (title2 != null) {
            stmt.bindString(39, title2);
        }

        String leftTitle = entity.getLeftTitle();
        if (leftTitle != null) {
            stmt.bindString(40, leftTitle);
        }

        // RightTitle, ordinal 40, fills slot 41, the last of the string slots.
        String rightTitle = entity.getRightTitle();
        if (rightTitle != null) {
            stmt.bindString(41, rightTitle);
        }

        // Dates are stored as getTime milliseconds; clientCreatedTime, ordinal 41, fills slot 42.
        Date clientCreatedTime = entity.getClientCreatedTime();
        if (clientCreatedTime != null) {
            stmt.bindLong(42, clientCreatedTime.getTime());
        }

        Date createdTime = entity.getCreatedTime();
        if (createdTime != null) {
            stmt.bindLong(43, createdTime.getTime());
        }

        // UserBirthday is stored as an instant in milliseconds, in slot 44; readEntity turns it
        // back into a Date with the same instant.
        Date userBirthday = entity.getUserBirthday();
        if (userBirthday != null) {
            stmt.bindLong(44, userBirthday.getTime());
        }

        // Integer fields are widened to long for bindLong and narrowed back with getInt on read;
        // voteType, ordinal 44, takes slot 45.
        Integer voteType = entity.getVoteType();
        if (voteType != null) {
            stmt.bindLong(45, voteType);
        }

        Integer votesNumber = entity.getVotesNumber();
        if (votesNumber != null) {
            stmt.bindLong(46, votesNumber);
        }

        Integer leftVotesNumber = entity.getLeftVotesNumber();
        if (leftVotesNumber != null) {
            stmt.bindLong(47, leftVotesNumber);
        }

        Integer commentsNumber = entity.getCommentsNumber();
        if (commentsNumber != null) {
            stmt.bindLong(48, commentsNumber);
        }

        Integer groupType = entity.getGroupType();
        if (groupType != null) {
            stmt.bindLong(49, groupType);
        }

        // Deleted is an Integer, not a Boolean, so any number it holds is stored as is in slot 50.
        Integer deleted = entity.getDeleted();
        if (deleted != null) {
            stmt.bindLong(50, deleted);
        }

        Integer userVoted = entity.getUserVoted();
        if (userVoted != null) {
            stmt.bindLong(51, userVoted);
        }

        Integer showOrder = entity.getShowOrder();
        if (showOrder != null) {
            stmt.bindLong(52, showOrder);
        }

        // Status, ordinal 52, takes slot 53.
        Integer status = entity.getStatus();
        if (status != null) {
            stmt.bindLong(53, status);
        }

        Integer userAge = entity.getUserAge();
        if (userAge != null) {
            stmt.bindLong(54, userAge);
        }

        Integer userCountryCode = entity.getUserCountryCode();
        if (userCountryCode != null) {
            stmt.bindLong(55, userCountryCode);
        }

        Integer userFollowersNumber = entity.getUserFollowersNumber();
        if (userFollowersNumber != null) {
            stmt.bindLong(56, userFollowersNumber);
        }

        Integer userFollowingNumber = entity.getUserFollowingNumber();
        if (userFollowingNumber != null) {
            stmt.bindLong(57, userFollowingNumber);
        }

        Integer userFeedsNumber = entity.getUserFeedsNumber();
        if (userFeedsNumber != null) {
            stmt.bindLong(58, userFeedsNumber);
        }

        Integer userLevel = entity.getUserLevel();
        if (userLevel != null) {
            stmt.bindLong(59, userLevel);
        }

        Integer userSex = entity.getUserSex();
        if (userSex != null) {
            stmt.bindLong(60, userSex);
        }

        Integer userTimezoneFactor = entity.getUserTimezoneFactor();
        if (userTimezoneFactor != null) {
            stmt.bindLong(61, userTimezoneFactor);
        }

        Integer userTimezoneValue = entity.getUserTimezoneValue();
        if (userTimezoneValue != null) {
            stmt.bindLong(62, userTimezoneValue);
        }

        Integer userType = entity.getUserType();
        if (userType != null) {
            stmt.bindLong(63, userType);
        }

        // Type, ordinal 63, fills slot 64, the last Integer slot.
        Integer type = entity.getType();
        if (type != null) {
            stmt.bindLong(64, type);
        }

        // Boolean fields are stored as 1 for true and 0 for false; isFollowing, ordinal 64, takes
        // slot 65.
        Boolean isFollowing = entity.getIsFollowing();
        if (isFollowing != null) {
            stmt.bindLong(65, isFollowing ? 1L: 0L);
        }

        Boolean featured = entity.getFeatured();
        if (featured != null) {
            stmt.bindLong(66, featured ? 1L: 0L);
        }

        Boolean isBonus = entity.getIsBonus();
        if (isBonus != null) {
            stmt.bindLong(67, isBonus ? 1L: 0L);
        }

        Boolean self = entity.getSelf();
        if (self != null) {
            stmt.bindLong(68, self ? 1L: 0L);
        }

        Boolean userIsFollowing = entity.getUserIsFollowing();
        if (userIsFollowing != null) {
            stmt.bindLong(69, userIsFollowing ? 1L: 0L);
        }

        Boolean userCellphoneVerified = entity.getUserCellphoneVerified();
        if (userCellphoneVerified != null) {
            stmt.bindLong(70, userCellphoneVerified ? 1L: 0L);
        }

        Boolean userEmailVerified = entity.getUserEmailVerified();
        if (userEmailVerified != null) {
            stmt.bindLong(71, userEmailVerified ? 1L: 0L);
        }

        Boolean userVerified = entity.getUserVerified();
        if (userVerified != null) {
            stmt.bindLong(72, userVerified ? 1L: 0L);
        }

        Boolean isChecked = entity.getIsChecked();
        if (isChecked != null) {
            stmt.bindLong(73, isChecked ? 1L: 0L);
        }

        // FeedStatus, ordinal 73, fills slot 74, the last Boolean slot.
        Boolean feedStatus = entity.getFeedStatus();
        if (feedStatus != null) {
            stmt.bindLong(74, feedStatus ? 1L: 0L);
        }

        // Floats are widened to double for bindDouble; the widening is exact and getFloat narrows
        // back on read, so the stored value returns as the same float.
        Float leftAngle = entity.getLeftAngle();
        if (leftAngle != null) {
            stmt.bindDouble(75, leftAngle);
        }

        Float leftScale = entity.getLeftScale();
        if (leftScale != null) {
            stmt.bindDouble(76, leftScale);
        }

        Float leftFuzzy = entity.getLeftFuzzy();
        if (leftFuzzy != null) {
            stmt.bindDouble(77, leftFuzzy);
        }

        Float rightAngle = entity.getRightAngle();
        if (rightAngle != null) {
            stmt.bindDouble(78, rightAngle);
        }

        Float rightScale = entity.getRightScale();
        if (rightScale != null) {
            stmt.bindDouble(79, rightScale);
        }

        Float rightFuzzy = entity.getRightFuzzy();
        if (rightFuzzy != null) {
            stmt.bindDouble(80, rightFuzzy);
        }

        // LeftPercentString is a Float bound to slot 81 with bindDouble, like the other REAL
        // columns.
        Float leftPercentString = entity.getLeftPercentString();
        if (leftPercentString != null) {
            stmt.bindDouble(81, leftPercentString);
        }

        Float rightPercentString = entity.getRightPercentString();
        if (rightPercentString != null) {
            stmt.bindDouble(82, rightPercentString);
        }

        // Long fields use bindLong directly; userProfileImageId, ordinal 82, takes slot 83.
        Long userProfileImageId = entity.getUserProfileImageId();
        if (userProfileImageId != null) {
            stmt.bindLong(83, userProfileImageId);
        }

        Long sharedImageId = entity.getSharedImageId();
        if (sharedImageId != null) {
            stmt.bindLong(84, sharedImageId);
        }

        Long mergedImageId = entity.getMergedImageId();
        if (mergedImageId != null) {
            stmt.bindLong(85, mergedImageId);
        }

        Long userHeadImageId = entity.getUserHeadImageId();
        if (userHeadImageId != null) {
            stmt.bindLong(86, userHeadImageId);
        }

        Long categoryId = entity.getCategoryId();
        if (categoryId != null) {
            stmt.bindLong(87, categoryId);
        }

        Long leftFilterId = entity.getLeftFilterId();
        if (leftFilterId != null) {
            stmt.bindLong(88, leftFilterId);
        }

        // RightFilterId, ordinal 88, fills slot 89, the last of the table's 89 columns.
        Long rightFilterId = entity.getRightFilterId();
        if (rightFilterId != null) {
            stmt.bindLong(89, rightFilterId);
        }
    }

    @Override
    protected void attachEntity(FeedInfoDB entity) {
        // The base class does its own attach work before the session is handed on.
        super.attachEntity(entity);
        // Loaded entities keep the session so that their relations can be resolved later.
        entity.__setDaoSession(daoSession);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The offset lets this read a FeedInfoDB whose columns start partway through a wider
        // cursor; offset + 0 is _id.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public FeedInfoDB readEntity(Cursor cursor, int offset) {
        // Builds a new instance through the full constructor, argument n coming from cursor column
        // offset + n; every argument except from turns a NULL column into a Java null.
        FeedInfoDB entity = new FeedInfoDB( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.getInt(offset + 1), // from
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // loginUserUuid
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // feedUuid
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // createdUserId
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // title
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // description
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // leftImageId
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // rightImageId
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // leftImageUrl
            cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10), // leftMiniThumbImageUrl
            cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11), // leftThumbImageUrl
            cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12), // rightImageUrl
            cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13), // rightMiniThumbImageUrl
            cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14), // rightThumbImageUrl
            cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15), // clientUuid
            cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16), // commentsString
            cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17), // name
            cursor.isNull(offset + 18) ? null : cursor.getString(offset + 18), // shareUrl
            cursor.isNull(offset + 19) ? null : cursor.getString(offset + 19), // subTitle
            cursor.isNull(offset + 20) ? null : cursor.getString(offset + 20), // userCellphone
            cursor.isNull(offset + 21) ? null : cursor.getString(offset + 21), // userEmail
            cursor.isNull(offset + 22) ? null : cursor.getString(offset + 22), // userFollowersNumberString
            cursor.isNull(offset + 23) ? null : cursor.getString(offset + 23), // userFeedsNumberString
            cursor.isNull(offset + 24) ? null : cursor.getString(offset + 24), // userFollowingNumberString
            cursor.isNull(offset + 25) ? null : cursor.getString(offset + 25), // userHeadImageUrl
            cursor.isNull(offset + 26) ? null : cursor.getString(offset + 26), // userIntroduction
            cursor.isNull(offset + 27) ? null : cursor.getString(offset + 27), // userLocale
            cursor.isNull(offset + 28) ? null : cursor.getString(offset + 28), // userName
            cursor.isNull(offset + 29) ? null : cursor.getString(offset + 29), // userProfileImageUrl
            cursor.isNull(offset + 30) ? null : cursor.getString(offset + 30), // userShareUrl
            cursor.isNull(offset + 31) ? null : cursor.getString(offset + 31), // userWechatOpenId
            cursor.isNull(offset + 32) ? null : cursor.getString(offset + 32), // pageIndex
            cursor.isNull(offset + 33) ? null : cursor.getString(offset + 33), // userUuid
            cursor.isNull(offset + 34) ? null : cursor.getString(offset + 34), // key
            cursor.isNull(offset + 35) ? null : cursor.getString(offset + 35), // indexStr
            cursor.isNull(offset + 36) ? null : cursor.getString(offset + 36), // labelsString
            cursor.isNull(offset + 37) ? null : cursor.getString(offset + 37), // stickerString
            cursor.isNull(offset + 38) ? null : cursor.getString(offset + 38), // title2
            cursor.isNull(offset + 39) ? null : cursor.getString(offset + 39), // leftTitle
            cursor.isNull(offset + 40) ? null : cursor.getString(offset + 40), // rightTitle
            cursor.isNull(offset + 41) ? null : new Date(cursor.getLong(offset + 41)), // clientCreatedTime
            cursor.isNull(offset + 42) ? null : new Date(cursor.getLong(offset + 42)), // createdTime
            cursor.isNull(offset + 43) ? null : new Date(cursor.getLong(offset + 43)), // userBirthday
            cursor.isNull(offset + 44) ? null : cursor.getInt(offset + 44), // voteType
            cursor.isNull(offset + 45) ? null : cursor.getInt(offset + 45), // votesNumber
            cursor.isNull(offset + 46) ? null : cursor.getInt(offset + 46), // leftVotesNumber
            cursor.isNull(offset + 47) ? null : cursor.getInt(offset + 47), // commentsNumber
            cursor.isNull(offset + 48) ? null : cursor.getInt(offset + 48), // groupType
            cursor.isNull(offset + 49) ? null : cursor.getInt(offset + 49), // deleted
            cursor.isNull(offset + 50) ? null : cursor.getInt(offset + 50), // userVoted
            cursor.isNull(offset + 51) ? null : cursor.getInt(offset + 51), // showOrder
            cursor.isNull(offset + 52) ? null : cursor.getInt(offset + 52), // status
            cursor.isNull(offset + 53) ? null : cursor.getInt(offset + 53), // userAge
            cursor.isNull(offset + 54) ? null : cursor.getInt(offset + 54), // userCountryCode
            cursor.isNull(offset + 55) ? null : cursor.getInt(offset + 55), // userFollowersNumber
            cursor.isNull(offset + 56) ? null : cursor.getInt(offset + 56), // userFollowingNumber
            cursor.isNull(offset + 57) ? null : cursor.getInt(offset + 57), // userFeedsNumber
            cursor.isNull(offset + 58) ? null : cursor.getInt(offset + 58), // userLevel
            cursor.isNull(offset + 59) ? null : cursor.getInt(offset + 59), // userSex
            cursor.isNull(offset + 60) ? null : cursor.getInt(offset + 60), // userTimezoneFactor
            cursor.isNull(offset + 61) ? null : cursor.getInt(offset + 61), // userTimezoneValue
            cursor.isNull(offset + 62) ? null : cursor.getInt(offset + 62), // userType
            cursor.isNull(offset + 63) ? null : cursor.getInt(offset + 63), // type
            cursor.isNull(offset + 64) ? null : cursor.getShort(offset + 64) != 0, // isFollowing
            cursor.isNull(offset + 65) ? null : cursor.getShort(offset + 65) != 0, // featured
            cursor.isNull(offset + 66) ? null : cursor.getShort(offset + 66) != 0, // isBonus
            cursor.isNull(offset + 67) ? null : cursor.getShort(offset + 67) != 0, // self
            cursor.isNull(offset + 68) ? null : cursor.getShort(offset + 68) != 0, // userIsFollowing
            cursor.isNull(offset + 69) ? null : cursor.getShort(offset + 69) != 0, // userCellphoneVerified
            cursor.isNull(offset + 70) ? null : cursor.getShort(offset + 70) != 0, // userEmailVerified
            cursor.isNull(offset + 71) ? null : cursor.getShort(offset + 71) != 0, // userVerified
            cursor.isNull(offset + 72) ? null : cursor.getShort(offset + 72) != 0, // isChecked
            cursor.isNull(offset + 73) ? null : cursor.getShort(offset + 73) != 0, // feedStatus
            cursor.isNull(offset + 74) ? null : cursor.getFloat(offset + 74), // leftAngle
            cursor.isNull(offset + 75) ? null : cursor.getFloat(offset + 75), // leftScale
            cursor.isNull(offset + 76) ? null : cursor.getFloat(offset + 76), // leftFuzzy
            cursor.isNull(offset + 77) ? null : cursor.getFloat(offset + 77), // rightAngle
            cursor.isNull(offset + 78) ? null : cursor.getFloat(offset + 78), // rightScale
            cursor.isNull(offset + 79) ? null : cursor.getFloat(offset + 79), // rightFuzzy
            cursor.isNull(offset + 80) ? null : cursor.getFloat(offset + 80), // leftPercentString
            cursor.isNull(offset + 81) ? null : cursor.getFloat(offset + 81), // rightPercentString
            cursor.isNull(offset + 82) ? null : cursor.getLong(offset + 82), // userProfileImageId
            cursor.isNull(offset + 83) ? null : cursor.getLong(offset + 83), // sharedImageId
            cursor.isNull(offset + 84) ? null : cursor.getLong(offset + 84), // mergedImageId
            cursor.isNull(offset + 85) ? null : cursor.getLong(offset + 85), // userHeadImageId
            cursor.isNull(offset + 86) ? null : cursor.getLong(offset + 86), // categoryId
            cursor.isNull(offset + 87) ? null : cursor.getLong(offset + 87), // leftFilterId
            cursor.isNull(offset + 88) ? null : cursor.getLong(offset + 88) // rightFilterId
        );
        // The returned instance has no session yet; attachEntity supplies it.
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, FeedInfoDB entity, int offset) {
        // Refills an existing instance in place and overwrites all 89 fields, so a NULL column
        // clears the matching field to null.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        // Read without an isNull check because the FROM column is NOT NULL and the setter takes a
        // primitive int.
        entity.setFrom(cursor.getInt(offset + 1));
        entity.setLoginUserUuid(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setFeedUuid(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setCreatedUserId(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setTitle(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setDescription(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setLeftImageId(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setRightImageId(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setLeftImageUrl(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setLeftMiniThumbImageUrl(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setLeftThumbImageUrl(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
        entity.setRightImageUrl(cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12));
        entity.setRightMiniThumbImageUrl(cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13));
        entity.setRightThumbImageUrl(cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14));
        entity.setClientUuid(cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15));
        entity.setCommentsString(cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16));
        entity.setName(cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17));
        entity.setShareUrl(cursor.isNull(offset + 18) ? null : cursor.getString(offset + 18));
        entity.setSubTitle(cursor.isNull(offset + 19) ? null : cursor.getString(offset + 19));
        entity.setUserCellphone(cursor.isNull(offset + 20) ? null : cursor.getString(offset + 20));
        entity.setUserEmail(cursor.isNull(offset + 21) ? null : cursor.getString(offset + 21));
        entity.setUserFollowersNumberString(cursor.isNull(offset + 22) ? null : cursor.getString(offset + 22));
        entity.setUserFeedsNumberString(cursor.isNull(offset + 23) ? null : cursor.getString(offset + 23));
        entity.setUserFollowingNumberString(cursor.isNull(offset + 24) ? null : cursor.getString(offset + 24));
        entity.setUserHeadImageUrl(cursor.isNull(offset + 25) ? null : cursor.getString(offset + 25));
        entity.setUserIntroduction(cursor.isNull(offset + 26) ? null : cursor.getString(offset + 26));
        entity.setUserLocale(cursor.isNull(offset + 27) ? null : cursor.getString(offset + 27));
        entity.setUserName(cursor.isNull(offset + 28) ? null : cursor.getString(offset + 28));
        entity.setUserProfileImageUrl(cursor.isNull(offset + 29) ? null : cursor.getString(offset + 29));
        entity.setUserShareUrl(cursor.isNull(offset + 30) ? null : cursor.getString(offset + 30));
        entity.setUserWechatOpenId(cursor.isNull(offset + 31) ? null : cursor.getString(offset + 31));
        entity.setPageIndex(cursor.isNull(offset + 32) ? null : cursor.getString(offset + 32));
        entity.setUserUuid(cursor.isNull(offset + 33) ? null : cursor.getString(offset + 33));
        entity.setKey(cursor.isNull(offset + 34) ? null : cursor.getString(offset + 34));
        entity.setIndexStr(cursor.isNull(offset + 35) ? null : cursor.getString(offset + 35));
        entity.setLabelsString(cursor.isNull(offset + 36) ? null : cursor.getString(offset + 36));
        entity.setStickerString(cursor.isNull(offset + 37) ? null : cursor.getString(offset + 37));
        entity.setTitle2(cursor.isNull(offset + 38) ? null : cursor.getString(offset + 38));
        entity.setLeftTitle(cursor.isNull(offset + 39) ? null : cursor.getString(offset + 39));
        entity.setRightTitle(cursor.isNull(offset + 40) ? null : cursor.getString(offset + 40));
        // Milliseconds from columns 41 to 43 are wrapped back into Date objects.
        entity.setClientCreatedTime(cursor.isNull(offset + 41) ? null : new Date(cursor.getLong(offset + 41)));
        entity.setCreatedTime(cursor.isNull(offset + 42) ? null : new Date(cursor.getLong(offset + 42)));
        entity.setUserBirthday(cursor.isNull(offset + 43) ? null : new Date(cursor.getLong(offset + 43)));
        // Integer columns 44 to 63 are read with getInt, the reverse of the widening in
        // bindValues.
        entity.setVoteType(cursor.isNull(offset + 44) ? null : cursor.getInt(offset + 44));
        entity.setVotesNumber(cursor.isNull(offset + 45) ? null : cursor.getInt(offset + 45));
        entity.setLeftVotesNumber(cursor.isNull(offset + 46) ? null : cursor.getInt(offset + 46));
        entity.setCommentsNumber(cursor.isNull(offset + 47) ? null : cursor.getInt(offset + 47));
        entity.setGroupType(cursor.isNull(offset + 48) ? null : cursor.getInt(offset + 48));
        entity.setDeleted(cursor.isNull(offset + 49) ? null : cursor.getInt(offset + 49));
        entity.setUserVoted(cursor.isNull(offset + 50) ? null : cursor.getInt(offset + 50));
        entity.setShowOrder(cursor.isNull(offset + 51) ? null : cursor.getInt(offset + 51));
        entity.setStatus(cursor.isNull(offset + 52) ? null : cursor.getInt(offset + 52));
        entity.setUserAge(cursor.isNull(offset + 53) ? null : cursor.getInt(offset + 53));
        entity.setUserCountryCode(cursor.isNull(offset + 54) ? null : cursor.getInt(offset + 54));
        entity.setUserFollowersNumber(cursor.isNull(offset + 55) ? null : cursor.getInt(offset + 55));
        entity.setUserFollowingNumber(cursor.isNull(offset + 56) ? null : cursor.getInt(offset + 56));
        entity.setUserFeedsNumber(cursor.isNull(offset + 57) ? null : cursor.getInt(offset + 57));
        entity.setUserLevel(cursor.isNull(offset + 58) ? null : cursor.getInt(offset + 58));
        entity.setUserSex(cursor.isNull(offset + 59) ? null : cursor.getInt(offset + 59));
        entity.setUserTimezoneFactor(cursor.isNull(offset + 60) ? null : cursor.getInt(offset + 60));
        entity.setUserTimezoneValue(cursor.isNull(offset + 61) ? null : cursor.getInt(offset + 61));
        entity.setUserType(cursor.isNull(offset + 62) ? null : cursor.getInt(offset + 62));
        entity.setType(cursor.isNull(offset + 63) ? null : cursor.getInt(offset + 63));
        // Any nonzero value reads as true, so a stored 1 becomes true and a stored 0 becomes
        // false.
        entity.setIsFollowing(cursor.isNull(offset + 64) ? null : cursor.getShort(offset + 64) != 0);
        entity.setFeatured(cursor.isNull(offset + 65) ? null : cursor.getShort(offset + 65) != 0);
        entity.setIsBonus(cursor.isNull(offset + 66) ? null : cursor.getShort(offset + 66) != 0);
        entity.setSelf(cursor.isNull(offset + 67) ? null : cursor.getShort(offset + 67) != 0);
        entity.setUserIsFollowing(cursor.isNull(offset + 68) ? null : cursor.getShort(offset + 68) != 0);
        entity.setUserCellphoneVerified(cursor.isNull(offset + 69) ? null : cursor.getShort(offset + 69) != 0);
        entity.setUserEmailVerified(cursor.isNull(offset + 70) ? null : cursor.getShort(offset + 70) != 0);
        entity.setUserVerified(cursor.isNull(offset + 71) ? null : cursor.getShort(offset + 71) != 0);
        entity.setIsChecked(cursor.isNull(offset + 72) ? null : cursor.getShort(offset + 72) != 0);
        entity.setFeedStatus(cursor.isNull(offset + 73) ? null : cursor.getShort(offset + 73) != 0);
        // REAL columns 74 to 81 are narrowed to float with getFloat.
        entity.setLeftAngle(cursor.isNull(offset + 74) ? null : cursor.getFloat(offset + 74));
        entity.setLeftScale(cursor.isNull(offset + 75) ? null : cursor.getFloat(offset + 75));
        entity.setLeftFuzzy(cursor.isNull(offset + 76) ? null : cursor.getFloat(offset + 76));
        entity.setRightAngle(cursor.isNull(offset + 77) ? null : cursor.getFloat(offset + 77));
        entity.setRightScale(cursor.isNull(offset + 78) ? null : cursor.getFloat(offset + 78));
        entity.setRightFuzzy(cursor.isNull(offset + 79) ? null : cursor.getFloat(offset + 79));
        entity.setLeftPercentString(cursor.isNull(offset + 80) ? null : cursor.getFloat(offset + 80));
        entity.setRightPercentString(cursor.isNull(offset + 81) ? null : cursor.getFloat(offset + 81));
        // Long columns 82 to 88 are read with getLong.
        entity.setUserProfileImageId(cursor.isNull(offset + 82) ? null : cursor.getLong(offset + 82));
        entity.setSharedImageId(cursor.isNull(offset + 83) ? null : cursor.getLong(offset + 83));
        entity.setMergedImageId(cursor.isNull(offset + 84) ? null : cursor.getLong(offset + 84));
        entity.setUserHeadImageId(cursor.isNull(offset + 85) ? null : cursor.getLong(offset + 85));
        entity.setCategoryId(cursor.isNull(offset + 86) ? null : cursor.getLong(offset + 86));
        entity.setLeftFilterId(cursor.isNull(offset + 87) ? null : cursor.getLong(offset + 87));
        entity.setRightFilterId(cursor.isNull(offset + 88) ? null : cursor.getLong(offset + 88));
     }

    @Override
    protected Long updateKeyAfterInsert(FeedInfoDB entity, long rowId) {
        // For an INTEGER PRIMARY KEY table the rowid is the _id value, so the entity ends up
        // holding the id of its new row.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(FeedInfoDB entity) {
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
