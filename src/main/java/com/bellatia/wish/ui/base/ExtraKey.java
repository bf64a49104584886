/*
 * Names the keys under which values are passed into fragments, pairing each constant with the
 * class its value is expected to have. Most constants take their key string from the simple name
 * of that class, and TOTAL_WISH_COUNT is the one constant that passes an explicit name. getName
 * gives the string used for storage, such as the saved-state bundle in PullRefreshListFragment and
 * the argument lookups there. isInstanceOf lets callers check that a value matches the declared
 * class before it is stored or cast.
 */
package com.bellatia.wish.ui.base;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.bellenix.common.domain.PushNotification;
import com.bellenix.domain.Category;
import com.bellenix.domain.City;
import com.bellenix.domain.Label;
import com.bellenix.domain.Page;
import com.bellenix.domain.Share;
import com.bellenix.enums.CreateChatGroupTypeEnum;
import com.bellenix.enums.MessageTypeEnum;
import com.bellenix.enums.PageTypeEnum;
import com.bellenix.user.domain.User;
import com.bellenix.wish.domain.Comment;
import com.bellenix.wish.domain.Feed;
import com.bellenix.wish.domain.GroupFeed;
import com.bellatia.wish.dao.ChatGroup;
import com.bellatia.wish.ui.account.LoginRegisterActivity;
import com.bellatia.wish.ui.follow.FollowListFragment;
import com.bellatia.wish.ui.friend.AddFriendActivity;
import com.bellatia.wish.ui.label.LabelListFragment;
import com.bellatia.wish.ui.wish.CreateWishActivity;
import com.bellatia.wish.ui.wish.WishFeedFragment;
import com.bellatia.wish.ui.wish.WishesMediumFragment;
import com.bellenix.domain.Shake;
import com.bellenix.mallshow.ui.coupons.CouponListType;
import com.bellenix.mallshow.ui.questionnaires.QuestionnaireSearchActivity;
import com.bellenix.mallshow.ui.questionnaires.QuestionnairesActivity;
import com.bellenix.mallshow.ui.retails.RetailSearchActivity;
import com.bellenix.mallshow.ui.retails.RetailsActivity;
import com.bellenix.retail.domain.Brand;
import com.bellenix.retail.domain.Coupon;
import com.bellenix.retail.domain.Mall;
import com.bellenix.retail.domain.Questionnaire;
import com.bellenix.retail.domain.Retail;
import com.bellenix.user.domain.UserCoupon;
import com.bellenix.user.domain.UserQuestionnaire;
import com.bellenix.user.domain.UserShakeLimit;

/**
 * Extra key used in fragment, when creating instance of fragment
 */
public enum ExtraKey {

    /**
     * The key string here is the nested class's simple name, "LoginType", without the enclosing
     * activity's name.
     */
    LOGIN_MODE(LoginRegisterActivity.LoginType.class),
    USER(User.class),
    CITY(City.class),
    FEED(Feed.class),
    GROUP_FEED(GroupFeed.class),
    PUSH_NOTIFICATION(PushNotification.class),
    MODE(PullToRefreshBase.Mode.class),
    PULL_MODE(PullRefreshListFragment.PullMode.class),
    WISH_TYPE(WishFeedFragment.FeedType.class),
    PAGE_TYPE_ENUM(PageTypeEnum.class),
    /**
     * Uses an explicit name because the one-argument constructor would otherwise produce the key
     * "Integer".
     */
    TOTAL_WISH_COUNT("totalWishCount",Integer.class),
    FOLLOWS_LIST_TYPE(FollowListFragment.FollowsListType.class),
    MESSAGE_TYPE_ENUM(MessageTypeEnum.class),
    CATEGORY(Category.class),
    LABELS_TYPE(LabelListFragment.LabelsType.class),
    LABEL(Label.class),
    SHARE(Share.class),
    WISHES_MEDIUM_PAGE_TYPE(WishesMediumFragment.PageType.class),
    ADD_FRIEND_TYPE_ENUM(AddFriendActivity.AddFriendType.class),
    CHAT_GROUP(ChatGroup.class),
    CREATE_CHAT_GROUP_TYPE_ENUM(CreateChatGroupTypeEnum.class),
    PAGE(Page.class),
    COMMENT(Comment.class),
    CREATE_WISH_STYLE(CreateWishActivity.CreateMode.class),
    // The other version's shop screens.
    MALL(Mall.class),
    BRAND(Brand.class),
    RETAIL(Retail.class),
    COUPON(Coupon.class),
    USER_COUPON(UserCoupon.class),
    COUPONS_LIST_TYPE(CouponListType.class),
    QUESTIONNAIRE(Questionnaire.class),
    USER_QUESTIONNAIRE(UserQuestionnaire.class),
    SHAKE(Shake.class),
    USER_SHAKE_LIMIT(UserShakeLimit.class),
    RETAILS_ACTIVITY_TYPE(RetailsActivity.ListType.class),
    RETAIL_SEARCH_ACTIVITY_TYPE(RetailSearchActivity.SearchScope.class),
    QUESTIONNAIRES_ACTIVITY_TYPE(QuestionnairesActivity.ListMode.class),
    QUESTIONNAIRES_SEARCH_ACTIVITY_TYPE(QuestionnaireSearchActivity.SearchType.class);

    private String keyName;
    /**
     * A raw Class is kept, so any class can be paired with a key and checks happen at run time
     * through isInstanceOf.
     */
    private Class valueClass;

    private ExtraKey(Class cls) {
        // Because the key is the simple class name, two constants paired with classes of the same
        // simple name would share one key string.
        this(cls.getSimpleName(), cls);
    }

    private ExtraKey(String keyName, Class valueClass) {
        this.keyName = keyName;
        this.valueClass = valueClass;
    }

    /**
     * Returns the string actually used as the key, for example "PullMode" for PULL_MODE.
     */
    public String getName() {
        return keyName;
    }

    public boolean isInstanceOf(Object value) {
        // Class.isInstance returns false for null and true for subclasses of the declared class.
        return valueClass.isInstance(value);
    }

}
