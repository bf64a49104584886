/*
 * Opens each screen from an explicit Intent that carries only the extras that screen reads. Mostly
 * it checks a visible result, usually the top bar's title built from those extras, while some
 * screens only have to open. open drives an activity through Robolectric's setup and fails if the
 * screen finished itself. intentFor, title and rows are shared helpers, and intentFor is
 * statically imported by the other screen tests. coupon and retail build the domain objects passed
 * as extras, with the fields the asserted views show; no test here signs in.
 */
package com.bellenix.mallshow.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.bellatia.wish.AppTest;
import com.bellatia.wish.R;
import com.bellatia.wish.ui.base.ExtraKey;
import com.bellatia.wish.widgets.TopBarCommon;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.bellenix.mallshow.ui.account.BellenixPointsActivity;
import com.bellenix.mallshow.ui.account.LoginActivity;
import com.bellenix.mallshow.ui.account.Register2Activity;
import com.bellenix.mallshow.ui.activity.ActivitiesActivity;
import com.bellenix.mallshow.ui.activity.ActivityListFragment;
import com.bellenix.mallshow.ui.coupons.CouponDetailActivity;
import com.bellenix.mallshow.ui.coupons.CouponListType;
import com.bellenix.mallshow.ui.coupons.CouponsActivity;
import com.bellenix.mallshow.ui.coupons.UserCouponsActivity;
import com.bellenix.mallshow.ui.coupons.UserCouponsOfCouponActivity;
import com.bellenix.mallshow.ui.membership.MemberDescriptionActivity;
import com.bellenix.mallshow.ui.membership.MemberLevelsActivity;
import com.bellenix.mallshow.ui.membership.MembershipActivity;
import com.bellenix.mallshow.ui.membership.PointsHistoryActivity;
import com.bellenix.mallshow.ui.orders.OrderDetailActivity;
import com.bellenix.mallshow.ui.orders.OrderRewardsActivity;
import com.bellenix.mallshow.ui.orders.OrdersActivity;
import com.bellenix.mallshow.ui.questionnaires.QuestionnaireActivity;
import com.bellenix.mallshow.ui.questionnaires.QuestionnaireRewardsActivity;
import com.bellenix.mallshow.ui.questionnaires.QuestionnaireSearchActivity;
import com.bellenix.mallshow.ui.questionnaires.QuestionnairesActivity;
import com.bellenix.mallshow.ui.retails.RetailActivity;
import com.bellenix.mallshow.ui.retails.RetailDetailActivity;
import com.bellenix.mallshow.ui.retails.RetailSearchActivity;
import com.bellenix.mallshow.ui.retails.RetailsActivity;
import com.bellenix.mallshow.ui.sales.SalesActivity;
import com.bellenix.mallshow.ui.shake.ShakeRuleActivity;
import com.bellenix.mallshow.ui.shake.ShakedCouponsActivity;
import com.bellenix.retail.domain.Brand;
import com.bellenix.retail.domain.Member;
import com.bellenix.retail.domain.Questionnaire;
import com.bellenix.retail.domain.Retail;
import com.bellenix.user.domain.UserCoupon;
import com.bellenix.user.domain.UserMember;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;

/**
 * Each screen of the other version opens as Android starts a declared activity, with the extras
 * that its own code reads, and shows what they carry.
 */
@RunWith(RobolectricTestRunner.class)
public class OtherVersionScreensTest extends AppTest {

    /**
     * setup takes the activity through its create, start and resume steps, and the isFinishing
     * check catches a screen that closed itself on the extras it was given.
     */
    static <T extends Activity> T open(Class<T> type, Intent intent) {
        T activity = Robolectric.buildActivity(type, intent).setup().get();
        assertFalse(activity.isFinishing());
        return activity;
    }

    /**
     * Builds an explicit Intent that names the class, on the application context; callers chain
     * their extras onto it.
     */
    static Intent intentFor(Class<? extends Activity> type) {
        return new Intent(RuntimeEnvironment.getApplication(), type);
    }

    static String title(Activity activity) {
        // Reads the title from the TopBarCommon view's titleText field. A screen whose
        // common_top_bar is missing or of another type makes this throw.
        return ((TopBarCommon) activity.findViewById(R.id.common_top_bar)).titleText.getText().toString();
    }

    @Test
    public void accountScreensOpenInTheModeTheyAreGiven() {
        // Reset mode is selected by the resetPassword flag with codeType 2, and the title shows
        // the second of two steps.
        Register2Activity reset = open(Register2Activity.class, intentFor(Register2Activity.class)
                .putExtra("cellphone", "13800000000").putExtra("codeType", 2)
                .putExtra("resetPassword", true));
        assertEquals("输入密码(2/2)", title(reset));
        // The login screen needs no extras and only has to open.
        open(LoginActivity.class, intentFor(LoginActivity.class));
    }

    @Test
    public void membershipScreensOpenForTheBrandTheyAreGiven() {
        Brand brand = new Brand();
        // Only the name is set, and the description title appends 介绍 to it.
        brand.setName("星巴克");
        MemberDescriptionActivity description = open(MemberDescriptionActivity.class,
                intentFor(MemberDescriptionActivity.class).putExtra(ExtraKey.BRAND.getName(), brand));
        assertEquals("星巴克介绍", title(description));
        open(PointsHistoryActivity.class, intentFor(PointsHistoryActivity.class).putExtra("brandId", 7L));
        // An empty Member is attached before the levels screen opens. The title then puts the
        // brand name plus 会员 inside 【】.
        brand.setMember(new Member());
        MemberLevelsActivity levels = open(MemberLevelsActivity.class,
                intentFor(MemberLevelsActivity.class).putExtra(ExtraKey.BRAND.getName(), brand));
        assertEquals("【星巴克会员】的级别", title(levels));
        UserMember member = new UserMember();
        member.setName("星巴克会员卡");
        // The card screen titles itself with the user member's name.
        MembershipActivity membership = open(MembershipActivity.class,
                intentFor(MembershipActivity.class).putExtra("userMember", member));
        assertEquals("星巴克会员卡", title(membership));
        open(BellenixPointsActivity.class, intentFor(BellenixPointsActivity.class));
    }

    @Test
    public void shakeScreensOpenWithTheirRules() {
        ShakeRuleActivity rules = open(ShakeRuleActivity.class,
                intentFor(ShakeRuleActivity.class).putExtra("rule", "每天三次"));
        // The rule text passed as an extra appears unchanged.
        assertEquals("每天三次",
                ((TextView) rules.findViewById(R.id.shake_rule)).getText().toString());
        open(ShakedCouponsActivity.class, intentFor(ShakedCouponsActivity.class).putExtra("shakeId", 3L));
    }

    /**
     * Builds a user coupon with couponId fixed at 9 and status 1, neither not-started nor expired;
     * only the uid and the name vary.
     */
    static UserCoupon coupon(long uid, String name) {
        UserCoupon coupon = new UserCoupon();
        coupon.setUid(uid);
        coupon.setCouponId(9L);
        coupon.setBrandName("星巴克");
        coupon.setName(name);
        coupon.setStatus(1);
        coupon.setIsNotStart(false);
        coupon.setIsExpired(false);
        return coupon;
    }

    /**
     * A shop with uid 2 and its mall. Its name is the one the shop screens and the pay title show.
     */
    static Retail retail() {
        Retail retail = new Retail();
        retail.setUid(2L);
        retail.setName("星巴克万达店");
        retail.setMallName("万达广场");
        return retail;
    }

    @Test
    public void couponScreensOpenWithTheCouponTheyAreGiven() throws Exception {
        CouponDetailActivity detail = open(CouponDetailActivity.class, intentFor(CouponDetailActivity.class)
                .putExtra(ExtraKey.USER_COUPON.getName(), coupon(5L, "咖啡券")).putExtra("userOwn", true));
        // Opened with userOwn set, the detail shows the passed coupon's name.
        assertEquals("咖啡券", ((TextView) detail.findViewById(R.id.fragment_coupon_detail_text_name)).getText().toString());

        // Two copies of the same coupon, uids 5 and 6, both with couponId 9, matching the couponId
        // extra below.
        ArrayList<UserCoupon> copies = new ArrayList<>();
        copies.add(coupon(5L, "咖啡券"));
        copies.add(coupon(6L, "咖啡券"));
        final UserCouponsOfCouponActivity owned = open(UserCouponsOfCouponActivity.class,
                intentFor(UserCouponsOfCouponActivity.class)
                        .putExtra(ExtraKey.COUPONS_LIST_TYPE.getName(), CouponListType.COUPONS_LIST_USERCOUPONS_OF_COUPON)
                        .putExtra("couponId", 9L).putExtra("userCouponListOfCoupon", copies));
        // The test waits until both copies passed in the list extra show as rows.
        waitUntil(new Condition() {
            public boolean holds() {
                return rows(owned) == 2;
            }
        });
        // The brand id extra is all these two list screens are given, and they only have to open.
        open(CouponsActivity.class, intentFor(CouponsActivity.class).putExtra("brandId", 7L));
        open(UserCouponsActivity.class, intentFor(UserCouponsActivity.class).putExtra("brandId", 7L));
    }

    static int rows(Activity activity) {
        // PullToRefreshListView wraps the ListView, so the count is read from getRefreshableView.
        // With one header, one footer and two copies, it gives 4 - 1 - 1 = 2.
        ListView list = ((PullToRefreshListView) activity.findViewById(R.id.pull_refresh_list)).getRefreshableView();
        return list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
    }

    @Test
    public void shopScreensOpenForTheShopTheyAreGiven() {
        // The search title is built from areaName and queryString; area is passed too but does not
        // appear in the title.
        RetailsActivity search = open(RetailsActivity.class, intentFor(RetailsActivity.class)
                .putExtra(ExtraKey.RETAILS_ACTIVITY_TYPE.getName(), RetailsActivity.ListType.RETAILS_SEARCH)
                .putExtra("queryString", "咖啡").putExtra("area", "mall").putExtra("areaName", "万达广场"));
        assertEquals("在“万达广场”搜索“咖啡”", title(search));
        RetailActivity shop = open(RetailActivity.class,
                intentFor(RetailActivity.class).putExtra(ExtraKey.RETAIL.getName(), retail()));
        assertEquals("星巴克万达店", ((TextView) shop.findViewById(R.id.activity_retail_name)).getText().toString());
        RetailDetailActivity detail = open(RetailDetailActivity.class,
                intentFor(RetailDetailActivity.class).putExtra(ExtraKey.RETAIL.getName(), retail()));
        // The detail screen's name is read by its id top_bar_title_text rather than through
        // title().
        assertEquals("星巴克万达店", ((TextView) detail.findViewById(R.id.top_bar_title_text)).getText().toString());
        open(RetailSearchActivity.class, intentFor(RetailSearchActivity.class));
    }

    @Test
    public void questionnaireScreensOpenWithWhatTheyAreGiven() {
        // Uses the same search title pattern as the shop search, here with a city as the area.
        QuestionnairesActivity search = open(QuestionnairesActivity.class, intentFor(QuestionnairesActivity.class)
                .putExtra(ExtraKey.QUESTIONNAIRES_ACTIVITY_TYPE.getName(), QuestionnairesActivity.ListMode.QUESTIONNAIRES_SEARCH)
                .putExtra("queryString", "咖啡").putExtra("area", "city").putExtra("areaName", "北京"));
        assertEquals("在“北京”搜索“咖啡”", title(search));
        open(QuestionnaireSearchActivity.class, intentFor(QuestionnaireSearchActivity.class));
        Questionnaire questionnaire = new Questionnaire();
        questionnaire.setName("咖啡口味调查");
        QuestionnaireActivity answer = open(QuestionnaireActivity.class,
                intentFor(QuestionnaireActivity.class).putExtra(ExtraKey.QUESTIONNAIRE.getName(), questionnaire));
        assertEquals("咖啡口味调查", title(answer));
        // The rewards screen shows the points extra followed by 猫粮; the coins extra is passed but
        // not checked.
        QuestionnaireRewardsActivity rewards = open(QuestionnaireRewardsActivity.class,
                intentFor(QuestionnaireRewardsActivity.class).putExtra("points", 5).putExtra("coins", 3));
        assertEquals("5 猫粮", ((TextView) rewards.findViewById(R.id.fragment_questionnaire_text_points)).getText().toString());
    }

    @Test
    public void orderScreensOpenForTheShopAndOrderTheyAreGiven() {
        // Opened from a shop detail with a brand id, the orders screen titles itself as the member
        // payment record.
        OrdersActivity orders = open(OrdersActivity.class,
                intentFor(OrdersActivity.class).putExtra("fromRetailDetail", true).putExtra("brandId", 7L));
        assertEquals("会员买单记录", title(orders));
        // Pay mode with the shop and its name; the title is 买单- followed by retailName.
        OrderDetailActivity pay = open(OrderDetailActivity.class, intentFor(OrderDetailActivity.class)
                .putExtra("pay", true).putExtra(ExtraKey.RETAIL.getName(), retail()).putExtra("retailName", "星巴克万达店"));
        assertEquals("买单-星巴克万达店", title(pay));
        // 4 coins are shown with 猫币, while the 80 points are passed but not checked.
        OrderRewardsActivity rewards = open(OrderRewardsActivity.class,
                intentFor(OrderRewardsActivity.class).putExtra("coins", 4).putExtra("points", 80));
        assertEquals("4 猫币", ((TextView) rewards.findViewById(R.id.activity_order_rewards_text_coins)).getText().toString());
    }

    @Test
    public void activityAndSaleScreensOpenForTheBrandTheyAreGiven() {
        Brand brand = new Brand();
        brand.setUid(7L);
        brand.setName("星巴克");
        ActivitiesActivity activities = open(ActivitiesActivity.class, intentFor(ActivitiesActivity.class)
                .putExtra("isShowBrandActivities", true).putExtra("brandName", "星巴克")
                .putExtra(ExtraKey.BRAND.getName(), brand));
        assertEquals("【星巴克】 活动", title(activities));
        // Beyond the title, the activity list fragment must be attached under its TAG.
        assertNotNull(activities.getSupportFragmentManager().findFragmentByTag(ActivityListFragment.TAG));
        // The sales screen opens with no extras.
        open(SalesActivity.class, intentFor(SalesActivity.class));
    }
}
