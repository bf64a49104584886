/*
 * Holds one user's profile, contact, verification, role and social-count data on top of
 * BasicDomain, mostly as plain nullable fields with getters and setters. A few members carry
 * logic. The birthday drives a cached age, which setBirthday sets at once and getAge fills lazily,
 * both through getAgeFromBirthday. The follower and following counters can be stepped up or down
 * starting from null, getCellphone returns at most 11 characters, and isSelf compares this user's
 * uuid with the session's current user. toString dumps the fields declared here and masks the
 * password.
 */
package com.bellenix.user.domain;

import com.bellatia.wish.util.UserSession;
import com.bellenix.common.domain.BasicDomain;
import com.bellenix.wish.domain.Feed;
import com.bellenix.wish.domain.Following;

import java.sql.Timestamp;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * 用户
 * 
 */
public class User extends BasicDomain {
	/**
	 * Version id used by Java serialization when the class is serializable; changing it makes data
	 * written with the old value fail to deserialize.
	 */
	private static final long serialVersionUID = -8133350070596590419L;
	private Long brandId;
	private String wechatOpenId;
	private String userName;
	private String name;
	private Integer sex;
	private Date birthday;
	private String email;
	private Integer countryCode;
	private String locale;
	private Integer timezoneFactor;
	private Integer timezoneValue;
	/**
	 * Stored exactly as set; only getCellphone shortens it, while toString prints the full stored
	 * value.
	 */
	private String cellphone;
	/**
	 * Held as given with no processing here; getPassword returns it unchanged, and toString prints
	 * six asterisks in its place unless it is null.
	 */
	private String password;
	private Boolean cellphoneVerified;
	private Boolean emailVerified;
	private Integer userType;
	private Integer userRole;
	private Long retailId;
	private Long referrer;
	private String verifiedIntroduction;
	private Boolean isRegistered;
	private Timestamp registeredTime;
	private Integer fromType;
	private Boolean isRecommend;
	private String introduction;
	private Boolean verified;
	private Long mallId;
	/**
	 * These four counts may be null; the add and minus helpers for followers and following treat
	 * null as 0 before stepping, while feedsNumber and votedNumber change only through their
	 * setters.
	 */
	private Integer feedsNumber;
	private Integer followersNumber;
	private Integer followingNumber;
	private Integer votedNumber;
	private Long headImageId;
	private String headImageUrl;
	private Long profileImageId;
	private String profileImageUrl;
	private Boolean isBellenixOfficial;
	private Integer level;
	private String shareUrl;
	private Boolean isNew;

	/**
	 * Cache for getAge; setBirthday refreshes it and getAge fills it only when it is null. Nothing
	 * clears it, so a value can outlive a birthday that is later set to null.
	 */
	protected Integer age;

	private List<Feed> feeds;
	/**
	 * checked is primitive and starts false; isFollowing below is boxed but starts false, and its
	 * setter takes a primitive, so the shown members never leave it null.
	 */
	private boolean checked = false;
	private Following followingObject;
	private Boolean isFollowing = false;

	/**
	 * Compares calendar years and takes one off when this year's birthday has not yet come. The
	 * date comes from the default time zone. A null birthday throws from Calendar.setTime.
	 */
	public static int getAgeFromBirthday(Date birthday) {
		Calendar todayCal = Calendar.getInstance();
		int today = todayCal.get(Calendar.YEAR);
		int todayMonth = todayCal.get(Calendar.MONTH);
		int todayDay = todayCal.get(Calendar.DAY_OF_MONTH);
		// The same Calendar is reused, so today's fields must be read before this call; setTime
		// overwrites them with the birthday, and reading afterwards would compare the birthday
		// with itself and give 0.
		todayCal.setTime(birthday);
		int birthYear = todayCal.get(Calendar.YEAR);
		int birthMonth = todayCal.get(Calendar.MONTH);
		int birthDay = todayCal.get(Calendar.DAY_OF_MONTH);
		int years = today - birthYear;
		// Worked case: a year difference of 30, birth month 5 and day 20, today month 5 and day
		// 19; the month is the same and the day is earlier, so the result drops to 29, while on
		// day 20 it stays 30. MONTH is zero-based, but both sides use it, so the comparison holds.
		if (todayMonth < birthMonth || (todayMonth == birthMonth && todayDay < birthDay)) {
			years--;
		}
		return years;
	}

	public void addOneFollowerNumber() {
		// A null count is taken as 0, so the first call on an unset count yields 1; there is no
		// upper bound, and the int value wraps past its maximum.
		if (followersNumber == null) {
			followersNumber = 0;
		}
		followersNumber++;
	}

	/**
	 * Same null-as-zero rule as addOneFollowerNumber, applied to the following count.
	 */
	public void addOneFollowingNumber() {
		if (followingNumber == null) {
			followingNumber = 0;
		}
		followingNumber++;
	}

	/**
	 * Computes the age only when a birthday is set and no age is cached. A cached age is returned
	 * as is, so an instance kept past the user's birthday shows the older age until setBirthday
	 * runs again. Returns null when neither field is set.
	 */
	public Integer getAge() {
		if (birthday != null && age == null) {
			age = getAgeFromBirthday(birthday);
		}
		return age;
	}

	public Date getBirthday() {
		return birthday;
	}

	public Long getBrandId() {
		return brandId;
	}

	/**
	 * Cuts the value to its first 11 characters when it is longer; a 13-character value, for
	 * example, yields its first 11. The stored field is untouched, so setCellphone followed by
	 * getCellphone need not return the same string.
	 */
	public String getCellphone() {
		if (cellphone != null && cellphone.length() > 11) {
			return cellphone.substring(0, 11);
		}
		return cellphone;
	}

	public Boolean getCellphoneVerified() {
		return cellphoneVerified;
	}

	public boolean getChecked() {
		return checked;
	}

	public Integer getCountryCode() {
		return countryCode;
	}

	public String getEmail() {
		return email;
	}

	public Boolean getEmailVerified() {
		return emailVerified;
	}

	public List<Feed> getFeeds() {
		return feeds;
	}

	public Integer getFeedsNumber() {
		return feedsNumber;
	}

	public Integer getFollowersNumber() {
		return followersNumber;
	}

	public Integer getFollowingNumber() {
		return followingNumber;
	}

	public Following getFollowingObject() {
		return followingObject;
	}

	public Integer getFromType() {
		return fromType;
	}

	public Long getHeadImageId() {
		return headImageId;
	}

	public String getHeadImageUrl() {
		return headImageUrl;
	}

	public String getIntroduction() {
		return introduction;
	}

	public Boolean getIsFollowing() {
		return isFollowing;
	}

	public Boolean getIsBellenixOfficial() {
		return isBellenixOfficial;
	}

	public Boolean getIsNew() {
		return isNew;
	}

	public Boolean getIsRecommend() {
		return isRecommend;
	}

	public Boolean getIsRegistered() {
		return isRegistered;
	}

	public Integer getLevel() {
		return level;
	}

	public String getLocale() {
		return locale;
	}

	public Long getMallId() {
		return mallId;
	}

	public String getName() {
		return name;
	}

	public String getPassword() {
		return password;
	}

	public Long getProfileImageId() {
		return profileImageId;
	}

	public String getProfileImageUrl() {
		return profileImageUrl;
	}

	public Long getReferrer() {
		return referrer;
	}

	public Timestamp getRegisteredTime() {
		return registeredTime;
	}

	public Long getRetailId() {
		return retailId;
	}

	public Integer getSex() {
		return sex;
	}

	public String getShareUrl() {
		return shareUrl;
	}

	public Integer getTimezoneFactor() {
		return timezoneFactor;
	}

	public Integer getTimezoneValue() {
		return timezoneValue;
	}

	public String getUserName() {
		return userName;
	}

	public Integer getUserRole() {
		return userRole;
	}

	public Integer getUserType() {
		return userType;
	}

	public Boolean getVerified() {
		return verified;
	}

	public String getVerifiedIntroduction() {
		return verifiedIntroduction;
	}

	public Integer getVotedNumber() {
		return votedNumber;
	}

	public String getWechatOpenId() {
		return wechatOpenId;
	}

	/** Whether this is the signed-in user. */
	public boolean isSelf() {
		// Delegates to isSameUser, so the result is false when the session yields null or either
		// uuid is null.
		return isSameUser(UserSession.getInstance().getCurrentUser());
	}

	public boolean isSameUser(User user) {
		// Equality is by uuid only. Objects without a uuid never match, not even an instance
		// compared with itself, and differences in any other field do not matter.
		if (getUuid() == null || user == null || user.getUuid() == null) {
			return false;
		}
		return getUuid().equals(user.getUuid());
	}

	public void minusOneFollowerNumber() {
		// Null counts as 0 here too, and nothing stops the value from going below zero: a null or
		// 0 count becomes -1.
		if (followersNumber == null) {
			followersNumber = 0;
		}
		followersNumber--;
	}

	public void minusOneFollowingNumber() {
		// Same as minusOneFollowerNumber for the following count, including going to -1 from null
		// or 0.
		if (followingNumber == null) {
			followingNumber = 0;
		}
		followingNumber--;
	}

	public void setBirthday(Date birthday) {
		this.birthday = birthday;
		// The age is recomputed at once for a non-null birthday; a null birthday leaves the old
		// cached age in place rather than clearing it.
		if (this.birthday != null) {
			age = getAgeFromBirthday(birthday);
		}
	}

	public void setBrandId(Long brandId) {
		this.brandId = brandId;
	}

	public void setCellphone(String cellphone) {
		this.cellphone = cellphone;
	}

	public void setCellphoneVerified(Boolean cellphoneVerified) {
		this.cellphoneVerified = cellphoneVerified;
	}

	public void setChecked(boolean checked) {
		this.checked = checked;
	}

	public void setCountryCode(Integer countryCode) {
		this.countryCode = countryCode;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public void setEmailVerified(Boolean emailVerified) {
		this.emailVerified = emailVerified;
	}

	public void setFeeds(List<Feed> feeds) {
		this.feeds = feeds;
	}

	public void setFeedsNumber(Integer feedsNumber) {
		this.feedsNumber = feedsNumber;
	}

	public void setFollowersNumber(Integer followersNumber) {
		this.followersNumber = followersNumber;
	}

	public void setFollowingNumber(Integer followingNumber) {
		this.followingNumber = followingNumber;
	}

	public void setFollowingObject(Following followingObject) {
		this.followingObject = followingObject;
	}

	public void setFromType(Integer fromType) {
		this.fromType = fromType;
	}

	public void setHeadImageId(Long headImageId) {
		this.headImageId = headImageId;
	}

	public void setHeadImageUrl(String headImageUrl) {
		this.headImageUrl = headImageUrl;
	}

	public void setIntroduction(String introduction) {
		this.introduction = introduction;
	}

	/**
	 * Takes a primitive, so autoboxing always stores TRUE or FALSE, never null; getIsFollowing
	 * returns the boxed value.
	 */
	public void setIsFollowing(boolean isFollowing) {
		this.isFollowing = isFollowing;
	}

	public void setIsBellenixOfficial(Boolean isBellenixOfficial) {
		this.isBellenixOfficial = isBellenixOfficial;
	}

	public void setIsNew(Boolean isNew) {
		this.isNew = isNew;
	}

	public void setIsRecommend(Boolean isRecommend) {
		this.isRecommend = isRecommend;
	}

	public void setIsRegistered(Boolean isRegistered) {
		this.isRegistered = isRegistered;
	}

	public void setLevel(Integer level) {
		this.level = level;
	}

	public void setLocale(String locale) {
		this.locale = locale;
	}

	public void setMallId(Long mallId) {
		this.mallId = mallId;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public void setProfileImageId(Long profileImageId) {
		this.profileImageId = profileImageId;
	}

	public void setProfileImageUrl(String profileImageUrl) {
		this.profileImageUrl = profileImageUrl;
	}

	public void setReferrer(Long referrer) {
		this.referrer = referrer;
	}

	public void setRegisteredTime(Timestamp registeredTime) {
		this.registeredTime = registeredTime;
	}

	public void setRetailId(Long retailId) {
		this.retailId = retailId;
	}

	public void setSex(Integer sex) {
		this.sex = sex;
	}

	public void setShareUrl(String shareUrl) {
		this.shareUrl = shareUrl;
	}

	public void setTimezoneFactor(Integer timezoneFactor) {
		this.timezoneFactor = timezoneFactor;
	}

	public void setTimezoneValue(Integer timezoneValue) {
		this.timezoneValue = timezoneValue;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public void setUserRole(Integer userRole) {
		this.userRole = userRole;
	}

	public void setUserType(Integer userType) {
		this.userType = userType;
	}

	public void setVerified(Boolean verified) {
		this.verified = verified;
	}

	public void setVerifiedIntroduction(String verifiedIntroduction) {
		this.verifiedIntroduction = verifiedIntroduction;
	}

	public void setVotedNumber(Integer votedNumber) {
		this.votedNumber = votedNumber;
	}

	public void setWechatOpenId(String wechatOpenId) {
		this.wechatOpenId = wechatOpenId;
	}

	/**
	 * Prints only the fields declared in this class and none inherited from BasicDomain, such as
	 * the uuid used by isSameUser. age appears as the raw cache, so it shows null if neither
	 * setBirthday nor getAge has filled it.
	 */
	@Override
	public String toString() {
		// this is never null inside an instance method, so the "null" branch cannot be taken. The
		// output masks the password and includes the feeds list.
		return this == null ? "null" : "User{" +
				"wechatOpenId='" + wechatOpenId + '\'' +
				", userName='" + userName + '\'' +
				", name='" + name + '\'' +
				", sex=" + sex +
				", birthday=" + birthday +
				", email='" + email + '\'' +
				", countryCode=" + countryCode +
				", locale='" + locale + '\'' +
				", timezoneFactor=" + timezoneFactor +
				", timezoneValue=" + timezoneValue +
				", cellphone='" + cellphone + '\'' +
				", password='" + (password == null ? null : "******") + '\'' +
				", cellphoneVerified=" + cellphoneVerified +
				", emailVerified=" + emailVerified +
				", userType=" + userType +
				", userRole=" + userRole +
				", retailId=" + retailId +
				", brandId=" + brandId +
				", mallId=" + mallId +
				", referrer=" + referrer +
				", verifiedIntroduction='" + verifiedIntroduction + '\'' +
				", isRegistered=" + isRegistered +
				", registeredTime=" + registeredTime +
				", fromType=" + fromType +
				", isRecommend=" + isRecommend +
				", introduction='" + introduction + '\'' +
				", verified=" + verified +
				", feedsNumber=" + feedsNumber +
				", followersNumber=" + followersNumber +
				", followingNumber=" + followingNumber +
				", votedNumber=" + votedNumber +
				", headImageId=" + headImageId +
				", headImageUrl='" + headImageUrl + '\'' +
				", profileImageId=" + profileImageId +
				", profileImageUrl='" + profileImageUrl + '\'' +
				", isBellenixOfficial=" + isBellenixOfficial +
				", level=" + level +
				", age=" + age +
				", followingObject=" + followingObject +
				", isFollowing=" + isFollowing +
				", checked=" + checked +
				", shareUrl='" + shareUrl + '\'' +
				", feeds=" + feeds +
				", isNew=" + isNew +
				'}';
	}
}
