/*
 * Holds one feed record as a greenDAO entity: a flat set of nullable String, Date, boxed number
 * and Boolean columns, one primitive int, and a lazily loaded list of LabelInfoDB rows. Passing a
 * DaoSession to __setDaoSession also caches this entity's FeedInfoDBDao. delete, update and
 * refresh need that DAO and throw DaoException without it. getLabels needs the session only when
 * no list is cached. Labels are queried once by this entity's id through the session's
 * LabelInfoDBDao and kept until resetLabels clears them.
 */
package com.bellatia.wish.dao;

import de.greenrobot.dao.DaoException;

import java.io.Serializable;
import java.util.Date;
import java.util.List;

/**
 * Implements Serializable, but the two session references further down are transient. A
 * deserialized copy therefore comes back detached, and delete, update, refresh and an uncached
 * getLabels throw until __setDaoSession is called on it again.
 */
public class FeedInfoDB implements Serializable {
    /**
     * Primary key. It stays null after the no-argument constructor and is passed unchanged to the
     * label query in getLabels, so it should hold its final value before labels are first loaded.
     */
    private Long id;
    /**
     * The only primitive column. It defaults to 0 instead of null, so code reading it cannot tell
     * an unset value from an explicit 0, unlike every boxed field below.
     */
    private int from;
    private String loginUserUuid;
    private String feedUuid;
    private String createdUserId;
    private String title;
    private String description;
    private String leftImageId;
    private String rightImageId;
    private String leftImageUrl;
    private String leftMiniThumbImageUrl;
    private String leftThumbImageUrl;
    private String rightImageUrl;
    private String rightMiniThumbImageUrl;
    private String rightThumbImageUrl;
    private String clientUuid;
    private String commentsString;
    private String name;
    private String shareUrl;
    private String subTitle;
    private String userCellphone;
    private String userEmail;
    private String userFollowersNumberString;
    private String userFeedsNumberString;
    private String userFollowingNumberString;
    private String userHeadImageUrl;
    private String userIntroduction;
    private String userLocale;
    private String userName;
    private String userProfileImageUrl;
    private String userShareUrl;
    private String userWechatOpenId;
    private String pageIndex;
    private String userUuid;
    private String key;
    private String indexStr;
    private String labelsString;
    private String stickerString;
    private String title2;
    private String leftTitle;
    private String rightTitle;
    /**
     * Date fields keep the very object handed to the constructor or setter, and getters return
     * that same object. Mutating a Date after passing it in, or after reading it, changes this
     * entity's value as well.
     */
    private Date clientCreatedTime;
    private Date createdTime;
    private Date userBirthday;
    /**
     * From here on the numeric columns are boxed and may be null. Using one in arithmetic or
     * assigning it to an int unboxes it and throws NullPointerException when it is null, so check
     * for null first.
     */
    private Integer voteType;
    private Integer votesNumber;
    private Integer leftVotesNumber;
    private Integer commentsNumber;
    private Integer groupType;
    private Integer deleted;
    private Integer userVoted;
    private Integer showOrder;
    private Integer status;
    private Integer userAge;
    private Integer userCountryCode;
    private Integer userFollowersNumber;
    private Integer userFollowingNumber;
    private Integer userFeedsNumber;
    private Integer userLevel;
    private Integer userSex;
    private Integer userTimezoneFactor;
    private Integer userTimezoneValue;
    private Integer userType;
    private Integer type;
    /**
     * Each Boolean column has three states: TRUE, FALSE or null. A null one throws
     * NullPointerException when used directly as an if condition. Boolean.TRUE.equals(value)
     * treats null as false without throwing.
     */
    private Boolean isFollowing;
    private Boolean featured;
    private Boolean isBonus;
    private Boolean self;
    private Boolean userIsFollowing;
    private Boolean userCellphoneVerified;
    private Boolean userEmailVerified;
    private Boolean userVerified;
    private Boolean isChecked;
    private Boolean feedStatus;
    /**
     * Float columns follow the same nullable rule as the Integer ones: unboxing a null value into
     * a float throws.
     */
    private Float leftAngle;
    private Float leftScale;
    private Float leftFuzzy;
    private Float rightAngle;
    private Float rightScale;
    private Float rightFuzzy;
    /**
     * Despite the word String in their names, these two are declared Float, so callers receive a
     * nullable number and not text.
     */
    private Float leftPercentString;
    private Float rightPercentString;
    /**
     * Nullable Long columns. They are plain values with no relation resolved from them in this
     * class, unlike the labels list.
     */
    private Long userProfileImageId;
    private Long sharedImageId;
    private Long mergedImageId;
    private Long userHeadImageId;
    private Long categoryId;
    private Long leftFilterId;
    private Long rightFilterId;

    // KEEP FIELDS - put your custom fields here
    // KEEP FIELDS END

    /** Used to resolve relations */
    private transient DaoSession daoSession;

    /** Used for active entity operations. */
    private transient FeedInfoDBDao myDao;

    /**
     * Cache for the to-many relation. Null means not loaded yet or cleared by resetLabels, and
     * getLabels fills it on demand. Unlike the session fields it is not transient, so a loaded
     * list is written along with the other fields when the entity is serialized.
     */
    private List<LabelInfoDB> labels;

    /**
     * Leaves every reference field null and from at 0. The entity starts detached, so getLabels,
     * delete, update and refresh throw DaoException until a session is attached.
     */
    public FeedInfoDB() {
    }

    /**
     * Sets only the key. Every other column keeps the same default as with the no-argument
     * constructor.
     */
    public FeedInfoDB(Long id) {
        this.id = id;
    }

    /**
     * Assigns every column in one call, with parameters in the same order as the field
     * declarations. There are 39 consecutive String parameters, so swapping two of them still
     * compiles. Keep this order in step with the fields when a column is added or removed. It
     * leaves daoSession, myDao and labels untouched, so the new object is detached.
     */
    public FeedInfoDB(Long id, int from, String loginUserUuid, String feedUuid, String createdUserId, String title, String description, String leftImageId, String rightImageId, String leftImageUrl, String leftMiniThumbImageUrl, String leftThumbImageUrl, String rightImageUrl, String rightMiniThumbImageUrl, String rightThumbImageUrl, String clientUuid, String commentsString, String name, String shareUrl, String subTitle, String userCellphone, String userEmail, String userFollowersNumberString, String userFeedsNumberString, String userFollowingNumberString, String userHeadImageUrl, String userIntroduction, String userLocale, String userName, String userProfileImageUrl, String userShareUrl, String userWechatOpenId, String pageIndex, String userUuid, String key, String indexStr, String labelsString, String stickerString, String title2, String leftTitle, String rightTitle, Date clientCreatedTime, Date createdTime, Date userBirthday, Integer voteType, Integer votesNumber, Integer leftVotesNumber, Integer commentsNumber, Integer groupType, Integer deleted, Integer userVoted, Integer showOrder, Integer status, Integer userAge, Integer userCountryCode, Integer userFollowersNumber, Integer userFollowingNumber, Integer userFeedsNumber, Integer userLevel, Integer userSex, Integer userTimezoneFactor, Integer userTimezoneValue, Integer userType, Integer type, Boolean isFollowing, Boolean featured, Boolean isBonus, Boolean self, Boolean userIsFollowing, Boolean userCellphoneVerified, Boolean userEmailVerified, Boolean userVerified, Boolean isChecked, Boolean feedStatus, Float leftAngle, Float leftScale, Float leftFuzzy, Float rightAngle, Float rightScale, Float rightFuzzy, Float leftPercentString, Float rightPercentString, Long userProfileImageId, Long sharedImageId, Long mergedImageId, Long userHeadImageId, Long categoryId, Long leftFilterId, Long rightFilterId) {
        this.id = id;
        this.from = from;
        this.loginUserUuid = loginUserUuid;
        this.feedUuid = feedUuid;
        this.createdUserId = createdUserId;
        this.title = title;
        this.description = description;
        this.leftImageId = leftImageId;
        this.rightImageId = rightImageId;
        this.leftImageUrl = leftImageUrl;
        this.leftMiniThumbImageUrl = leftMiniThumbImageUrl;
        this.leftThumbImageUrl = leftThumbImageUrl;
        this.rightImageUrl = rightImageUrl;
        this.rightMiniThumbImageUrl = rightMiniThumbImageUrl;
        this.rightThumbImageUrl = rightThumbImageUrl;
        this.clientUuid = clientUuid;
        this.commentsString = commentsString;
        this.name = name;
        this.shareUrl = shareUrl;
        this.subTitle = subTitle;
        this.userCellphone = userCellphone;
        this.userEmail = userEmail;
        this.userFollowersNumberString = userFollowersNumberString;
        this.userFeedsNumberString = userFeedsNumberString;
        this.userFollowingNumberString = userFollowingNumberString;
        this.userHeadImageUrl = userHeadImageUrl;
        this.userIntroduction = userIntroduction;
        this.userLocale = userLocale;
        this.userName = userName;
        this.userProfileImageUrl = userProfileImageUrl;
        this.userShareUrl = userShareUrl;
        this.userWechatOpenId = userWechatOpenId;
        this.pageIndex = pageIndex;
        this.userUuid = userUuid;
        this.key = key;
        this.indexStr = indexStr;
        this.labelsString = labelsString;
        this.stickerString = stickerString;
        this.title2 = title2;
        this.leftTitle = leftTitle;
        this.rightTitle = rightTitle;
        this.clientCreatedTime = clientCreatedTime;
        this.createdTime = createdTime;
        this.userBirthday = userBirthday;
        this.voteType = voteType;
        this.votesNumber = votesNumber;
        this.leftVotesNumber = leftVotesNumber;
        this.commentsNumber = commentsNumber;
        this.groupType = groupType;
        this.deleted = deleted;
        this.userVoted = userVoted;
        this.showOrder = showOrder;
        this.status = status;
        this.userAge = userAge;
        this.userCountryCode = userCountryCode;
        this.userFollowersNumber = userFollowersNumber;
        this.userFollowingNumber = userFollowingNumber;
        this.userFeedsNumber = userFeedsNumber;
        this.userLevel = userLevel;
        this.userSex = userSex;
        this.userTimezoneFactor = userTimezoneFactor;
        this.userTimezoneValue = userTimezoneValue;
        this.userType = userType;
        this.type = type;
        this.isFollowing = isFollowing;
        this.featured = featured;
        this.isBonus = isBonus;
        this.self = self;
        this.userIsFollowing = userIsFollowing;
        this.userCellphoneVerified = userCellphoneVerified;
        this.userEmailVerified = userEmailVerified;
        this.userVerified = userVerified;
        this.isChecked = isChecked;
        this.feedStatus = feedStatus;
        this.leftAngle = leftAngle;
        this.leftScale = leftScale;
        this.leftFuzzy = leftFuzzy;
        this.rightAngle = rightAngle;
        this.rightScale = rightScale;
        this.rightFuzzy = rightFuzzy;
        this.leftPercentString = leftPercentString;
        this.rightPercentString = rightPercentString;
        this.userProfileImageId = userProfileImageId;
        this.sharedImageId = sharedImageId;
        this.mergedImageId = mergedImageId;
        this.userHeadImageId = userHeadImageId;
        this.categoryId = categoryId;
        this.leftFilterId = leftFilterId;
        this.rightFilterId = rightFilterId;
    }

    /** called by internal mechanisms, do not call yourself. */
    public void __setDaoSession(DaoSession daoSession) {
        // Passing null detaches the entity by clearing both references. A labels list that is
        // already cached is left in place, so getLabels keeps returning it even after detaching.
        this.daoSession = daoSession;
        // delete, update and refresh test myDao, while getLabels tests daoSession. Deriving one
        // from the other here keeps the two either both set or both null.
        myDao = daoSession != null ? daoSession.getFeedInfoDBDao() : null;
    }

    /**
     * Returns null for an entity created without a key.
     */
    public Long getId() {
        return id;
    }

    /**
     * Changing the key does not clear a labels list loaded under the old key. Call resetLabels
     * afterwards so the next getLabels queries with the new id.
     */
    public void setId(Long id) {
        this.id = id;
    }

    public int getFrom() {
        return from;
    }

    /**
     * Takes a primitive int, so this column can never be set to null.
     */
    public void setFrom(int from) {
        this.from = from;
    }

    public String getLoginUserUuid() {
        return loginUserUuid;
    }

    public void setLoginUserUuid(String loginUserUuid) {
        this.loginUserUuid = loginUserUuid;
    }

    public String getFeedUuid() {
        return feedUuid;
    }

    public void setFeedUuid(String feedUuid) {
        this.feedUuid = feedUuid;
    }

    public String getCreatedUserId() {
        return createdUserId;
    }

    public void setCreatedUserId(String createdUserId) {
        this.createdUserId = createdUserId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getLeftImageId() {
        return leftImageId;
    }

    public void setLeftImageId(String leftImageId) {
        this.leftImageId = leftImageId;
    }

    public String getRightImageId() {
        return rightImageId;
    }

    public void setRightImageId(String rightImageId) {
        this.rightImageId = rightImageId;
    }

    public String getLeftImageUrl() {
        return leftImageUrl;
    }

    public void setLeftImageUrl(String leftImageUrl) {
        this.leftImageUrl = leftImageUrl;
    }

    public String getLeftMiniThumbImageUrl() {
        return leftMiniThumbImageUrl;
    }

    public void setLeftMiniThumbImageUrl(String leftMiniThumbImageUrl) {
        this.leftMiniThumbImageUrl = leftMiniThumbImageUrl;
    }

    public String getLeftThumbImageUrl() {
        return leftThumbImageUrl;
    }

    public void setLeftThumbImageUrl(String leftThumbImageUrl) {
        this.leftThumbImageUrl = leftThumbImageUrl;
    }

    public String getRightImageUrl() {
        return rightImageUrl;
    }

    public void setRightImageUrl(String rightImageUrl) {
        this.rightImageUrl = rightImageUrl;
    }

    public String getRightMiniThumbImageUrl() {
        return rightMiniThumbImageUrl;
    }

    public void setRightMiniThumbImageUrl(String rightMiniThumbImageUrl) {
        this.rightMiniThumbImageUrl = rightMiniThumbImageUrl;
    }

    public String getRightThumbImageUrl() {
        return rightThumbImageUrl;
    }

    public void setRightThumbImageUrl(String rightThumbImageUrl) {
        this.rightThumbImageUrl = rightThumbImageUrl;
    }

    public String getClientUuid() {
        return clientUuid;
    }

    public void setClientUuid(String clientUuid) {
        this.clientUuid = clientUuid;
    }

    public String getCommentsString() {
        return commentsString;
    }

    public void setCommentsString(String commentsString) {
        this.commentsString = commentsString;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getShareUrl() {
        return shareUrl;
    }

    public void setShareUrl(String shareUrl) {
        this.shareUrl = shareUrl;
    }

    public String getSubTitle() {
        return subTitle;
    }

    public void setSubTitle(String subTitle) {
        this.subTitle = subTitle;
    }

    public String getUserCellphone() {
        return userCellphone;
    }

    public void setUserCellphone(String userCellphone) {
        this.userCellphone = userCellphone;
    }

    public String getUserEmail() {
        return userEmail;
    }

    public void setUserEmail(String userEmail) {
        this.userEmail = userEmail;
    }

    public String getUserFollowersNumberString() {
        return userFollowersNumberString;
    }

    public void setUserFollowersNumberString(String userFollowersNumberString) {
        this.userFollowersNumberString = userFollowersNumberString;
    }

    public String getUserFeedsNumberString() {
        return userFeedsNumberString;
    }

    public void setUserFeedsNumberString(String userFeedsNumberString) {
        this.userFeedsNumberString = userFeedsNumberString;
    }

    public String getUserFollowingNumberString() {
        return userFollowingNumberString;
    }

    public void setUserFollowingNumberString(String userFollowingNumberString) {
        this.userFollowingNumberString = userFollowingNumberString;
    }

    public String getUserHeadImageUrl() {
        return userHeadImageUrl;
    }

    public void setUserHeadImageUrl(String userHeadImageUrl) {
        this.userHeadImageUrl = userHeadImageUrl;
    }

    public String getUserIntroduction() {
        return userIntroduction;
    }

    public void setUserIntroduction(String userIntroduction) {
        this.userIntroduction = userIntroduction;
    }

    public String getUserLocale() {
        return userLocale;
    }

    public void setUserLocale(String userLocale) {
        this.userLocale = userLocale;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getUserProfileImageUrl() {
        return userProfileImageUrl;
    }

    public void setUserProfileImageUrl(String userProfileImageUrl) {
        this.userProfileImageUrl = userProfileImageUrl;
    }

    public String getUserShareUrl() {
        return userShareUrl;
    }

    public void setUserShareUrl(String userShareUrl) {
        this.userShareUrl = userShareUrl;
    }

    public String getUserWechatOpenId() {
        return userWechatOpenId;
    }

    public void setUserWechatOpenId(String userWechatOpenId) {
        this.userWechatOpenId = userWechatOpenId;
    }

    public String getPageIndex() {
        return pageIndex;
    }

    public void setPageIndex(String pageIndex) {
        this.pageIndex = pageIndex;
    }

    public String getUserUuid() {
        return userUuid;
    }

    public void setUserUuid(String userUuid) {
        this.userUuid = userUuid;
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getIndexStr() {
        return indexStr;
    }

    public void setIndexStr(String indexStr) {
        this.indexStr = indexStr;
    }

    public String getLabelsString() {
        return labelsString;
    }

    /**
     * This string column is independent of the labels relation. Setting it does not change what
     * getLabels returns, and resetLabels does not touch it.
     */
    public void setLabelsString(String labelsString) {
        this.labelsString = labelsString;
    }

    public String getStickerString() {
        return stickerString;
    }

    public void setStickerString(String stickerString) {
        this.stickerString = stickerString;
    }

    public String getTitle2() {
        return title2;
    }

    public void setTitle2(String title2) {
        this.title2 = title2;
    }

    public String getLeftTitle() {
        return leftTitle;
    }

    public void setLeftTitle(String leftTitle) {
        this.leftTitle = leftTitle;
    }

    public String getRightTitle() {
        return rightTitle;
    }

    public void setRightTitle(String rightTitle) {
        this.rightTitle = rightTitle;
    }

    /**
     * Returns the stored Date object itself and not a copy, so a caller that mutates it changes
     * this entity.
     */
    public Date getClientCreatedTime() {
        return clientCreatedTime;
    }

    public void setClientCreatedTime(Date clientCreatedTime) {
        this.clientCreatedTime = clientCreatedTime;
    }

    public Date getCreatedTime() {
        return createdTime;
    }

    public void setCreatedTime(Date createdTime) {
        this.createdTime = createdTime;
    }

    public Date getUserBirthday() {
        return userBirthday;
    }

    public void setUserBirthday(Date userBirthday) {
        this.userBirthday = userBirthday;
    }

    public Integer getVoteType() {
        return voteType;
    }

    public void setVoteType(Integer voteType) {
        this.voteType = voteType;
    }

    public Integer getVotesNumber() {
        return votesNumber;
    }

    public void setVotesNumber(Integer votesNumber) {
        this.votesNumber = votesNumber;
    }

    public Integer getLeftVotesNumber() {
        return leftVotesNumber;
    }

    public void setLeftVotesNumber(Integer leftVotesNumber) {
        this.leftVotesNumber = leftVotesNumber;
    }

    public Integer getCommentsNumber() {
        return commentsNumber;
    }

    public void setCommentsNumber(Integer commentsNumber) {
        this.commentsNumber = commentsNumber;
    }

    public Integer getGroupType() {
        return groupType;
    }

    public void setGroupType(Integer groupType) {
        this.groupType = groupType;
    }

    /**
     * Returns a nullable Integer, not a Boolean. Compare with equals or after a null check: == on
     * two Integer objects compares identity and can be false for equal values outside the small
     * cached range of -128 to 127.
     */
    public Integer getDeleted() {
        return deleted;
    }

    public void setDeleted(Integer deleted) {
        this.deleted = deleted;
    }

    public Integer getUserVoted() {
        return userVoted;
    }

    public void setUserVoted(Integer userVoted) {
        this.userVoted = userVoted;
    }

    public Integer getShowOrder() {
        return showOrder;
    }

    public void setShowOrder(Integer showOrder) {
        this.showOrder = showOrder;
    }

    public Integer getStatus() {
        return status;
    }

    public void setStatus(Integer status) {
        this.status = status;
    }

    public Integer getUserAge() {
        return userAge;
    }

    public void setUserAge(Integer userAge) {
        this.userAge = userAge;
    }

    public Integer getUserCountryCode() {
        return userCountryCode;
    }

    public void setUserCountryCode(Integer userCountryCode) {
        this.userCountryCode = userCountryCode;
    }

    public Integer getUserFollowersNumber() {
        return userFollowersNumber;
    }

    public void setUserFollowersNumber(Integer userFollowersNumber) {
        this.userFollowersNumber = userFollowersNumber;
    }

    public Integer getUserFollowingNumber() {
        return userFollowingNumber;
    }

    public void setUserFollowingNumber(Integer userFollowingNumber) {
        this.userFollowingNumber = userFollowingNumber;
    }

    public Integer getUserFeedsNumber() {
        return userFeedsNumber;
    }

    public void setUserFeedsNumber(Integer userFeedsNumber) {
        this.userFeedsNumber = userFeedsNumber;
    }

    public Integer getUserLevel() {
        return userLevel;
    }

    public void setUserLevel(Integer userLevel) {
        this.userLevel = userLevel;
    }

    public Integer getUserSex() {
        return userSex;
    }

    public void setUserSex(Integer userSex) {
        this.userSex = userSex;
    }

    public Integer getUserTimezoneFactor() {
        return userTimezoneFactor;
    }

    public void setUserTimezoneFactor(Integer userTimezoneFactor) {
        this.userTimezoneFactor = userTimezoneFactor;
    }

    public Integer getUserTimezoneValue() {
        return userTimezoneValue;
    }

    public void setUserTimezoneValue(Integer userTimezoneValue) {
        this.userTimezoneValue = userTimezoneValue;
    }

    public Integer getUserType() {
        return userType;
    }

    public void setUserType(Integer userType) {
        this.userType = userType;
    }

    public Integer getType() {
        return type;
    }

    public void setType(Integer type) {
        this.type = type;
    }

    /**
     * Returns the stored wrapper unchanged. A null value is passed through and not mapped to
     * false.
     */
    public Boolean getIsFollowing() {
        return isFollowing;
    }

    public void setIsFollowing(Boolean isFollowing) {
        this.isFollowing = isFollowing;
    }

    public Boolean getFeatured() {
        return featured;
    }

    public void setFeatured(Boolean featured) {
        this.featured = featured;
    }

    public Boolean getIsBonus() {
        return isBonus;
    }

    public void setIsBonus(Boolean isBonus) {
        this.isBonus = isBonus;
    }

    public Boolean getSelf() {
        return self;
    }

    public void setSelf(Boolean self) {
        this.self = self;
    }

    public Boolean getUserIsFollowing() {
        return userIsFollowing;
    }

    public void setUserIsFollowing(Boolean userIsFollowing) {
        this.userIsFollowing = userIsFollowing;
    }

    public Boolean getUserCellphoneVerified() {
        return userCellphoneVerified;
    }

    public void setUserCellphoneVerified(Boolean userCellphoneVerified) {
        this.userCellphoneVerified = userCellphoneVerified;
    }

    public Boolean getUserEmailVerified() {
        return userEmailVerified;
    }

    public void setUserEmailVerified(Boolean userEmailVerified) {
        this.userEmailVerified = userEmailVerified;
    }

    public Boolean getUserVerified() {
        return userVerified;
    }

    public void setUserVerified(Boolean userVerified) {
        this.userVerified = userVerified;
    }

    public Boolean getIsChecked() {
        return isChecked;
    }

    public void setIsChecked(Boolean isChecked) {
        this.isChecked = isChecked;
    }

    public Boolean getFeedStatus() {
        return feedStatus;
    }

    public void setFeedStatus(Boolean feedStatus) {
        this.feedStatus = feedStatus;
    }

    public Float getLeftAngle() {
        return leftAngle;
    }

    public void setLeftAngle(Float leftAngle) {
        this.leftAngle = leftAngle;
    }

    public Float getLeftScale() {
        return leftScale;
    }

    public void setLeftScale(Float leftScale) {
        this.leftScale = leftScale;
    }

    public Float getLeftFuzzy() {
        return leftFuzzy;
    }

    public void setLeftFuzzy(Float leftFuzzy) {
        this.leftFuzzy = leftFuzzy;
    }

    public Float getRightAngle() {
        return rightAngle;
    }

    public void setRightAngle(Float rightAngle) {
        this.rightAngle = rightAngle;
    }

    public Float getRightScale() {
        return rightScale;
    }

    public void setRightScale(Float rightScale) {
        this.rightScale = rightScale;
    }

    public Float getRightFuzzy() {
        return rightFuzzy;
    }

    public void setRightFuzzy(Float rightFuzzy) {
        this.rightFuzzy = rightFuzzy;
    }

    public Float getLeftPercentString() {
        return leftPercentString;
    }

    public void setLeftPercentString(Float leftPercentString) {
        this.leftPercentString = leftPercentString;
    }

    public Float getRightPercentString() {
        return rightPercentString;
    }

    public void setRightPercentString(Float rightPercentString) {
        this.rightPercentString = rightPercentString;
    }

    public Long getUserProfileImageId() {
        return userProfileImageId;
    }

    public void setUserProfileImageId(Long userProfileImageId) {
        this.userProfileImageId = userProfileImageId;
    }

    public Long getSharedImageId() {
        return sharedImageId;
    }

    public void setSharedImageId(Long sharedImageId) {
        this.sharedImageId = sharedImageId;
    }

    public Long getMergedImageId() {
        return mergedImageId;
    }

    public void setMergedImageId(Long mergedImageId) {
        this.mergedImageId = mergedImageId;
    }

    public Long getUserHeadImageId() {
        return userHeadImageId;
    }

    public void setUserHeadImageId(Long userHeadImageId) {
        this.userHeadImageId = userHeadImageId;
    }

    public Long getCategoryId() {
        return categoryId;
    }

    public void setCategoryId(Long categoryId) {
        this.categoryId = categoryId;
    }

    public Long getLeftFilterId() {
        return leftFilterId;
    }

    public void setLeftFilterId(Long leftFilterId) {
        this.leftFilterId = leftFilterId;
    }

    public Long getRightFilterId() {
        return rightFilterId;
    }

    /**
     * Like every setter here, it only assigns the field. The database row changes only when update
     * is later called on an attached entity.
     */
    public void setRightFilterId(Long rightFilterId) {
        this.rightFilterId = rightFilterId;
    }

    /** To-many relationship, resolved on first access (and after reset). Changes to to-many relations are not persisted, make changes to the target entity. */
    public List<LabelInfoDB> getLabels() {
        // Unlocked fast path. Once a list is cached it is returned on every call without touching
        // the session, even if the entity has since been detached.
        if (labels == null) {
            // Reached only when a query is needed. A detached entity with nothing cached cannot
            // load labels.
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            // The query runs outside the lock and is keyed by this entity's id. If two threads
            // arrive while the cache is empty, both may run it.
            List<LabelInfoDB> labelsNew = daoSession.getLabelInfoDBDao()._queryFeedInfoDB_Labels(id);
            // Rechecks under the lock so that only the first finished query is stored and later
            // results are discarded. resetLabels locks the same monitor, so a reset cannot
            // interleave with this store.
            synchronized (this) {
                if(labels == null) {
                    labels = labelsNew;
                }
            }
        }
        // Returns the field and not labelsNew, so a thread whose query lost the race returns the
        // list another thread stored. Every caller then shares one list instance until the next
        // reset.
        return labels;
    }

    /** Resets a to-many relationship, making the next get call to query for a fresh result. */
    public synchronized void resetLabels() {
        // Only clears the cache; no label rows are deleted or changed. Because the next getLabels
        // must query again, it needs an attached session at that point.
        labels = null;
    }

    /** Convenient call for {@link AbstractDao#delete(Object)}. Entity must attached to an entity context. */
    public void delete() {
        // myDao is null until __setDaoSession receives a non-null session, and becomes null again
        // when it receives null.
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        // Hands this very object to the DAO, so the row to remove is selected from its current
        // state.
        myDao.delete(this);
    }

    /** Convenient call for {@link AbstractDao#update(Object)}. Entity must attached to an entity context. */
    public void update() {
        if (myDao == null) {
            // Same attachment check as delete. It fails before any database work is attempted.
            throw new DaoException("Entity is detached from DAO context");
        }
        // Writes this object's current field values back through the DAO, including changes made
        // with the setters.
        myDao.update(this);
    }

    /** Convenient call for {@link AbstractDao#refresh(Object)}. Entity must attached to an entity context. */
    public void refresh() {
        if (myDao == null) {
            // Same attachment check as delete and update.
            throw new DaoException("Entity is detached from DAO context");
        }
        // Reloads the columns from the database into this object, overwriting setter changes that
        // were not yet saved. This method itself does not call resetLabels, so a cached labels
        // list survives it.
        myDao.refresh(this);
    }

    // KEEP METHODS - put your custom methods here
    // KEEP METHODS END

}
