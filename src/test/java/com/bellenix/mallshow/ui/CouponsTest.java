/*
 * Exercises the coupon screens against the server. The first test buys from a brand's list and
 * finds the bought coupon under the person's coupons. It then uses that coupon from its detail and
 * buys another from its own detail. The first test moves between screens by opening each Intent
 * the last screen started, and waits on view text wherever a confirmed action answers later. The
 * second test drives the server calls directly to get its refusals, then opens a sold-out detail;
 * usedCoupons is shared with OrdersTest.
 */
package com.bellenix.mallshow.ui;

import static com.bellenix.mallshow.ui.OtherVersionScreensTest.intentFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.bellatia.wish.R;
import com.bellatia.wish.util.UserSession;
import com.bellenix.mallshow.ui.coupons.CouponDetailActivity;
import com.bellenix.mallshow.ui.coupons.CouponsActivity;
import com.bellenix.mallshow.ui.coupons.UserCouponsActivity;
import com.bellenix.user.domain.UserCoupon;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Coupons: a brand's coupons bought with coins, the person's coupons (after a coupon's detail too), a coupon's detail and its use. */
@RunWith(RobolectricTestRunner.class)
public class CouponsTest extends ShopTest {

    @Test
    public void aBoughtCouponIsInMyCouponsAndIsUsedAtTheCounter() throws Exception {
        signIn("13600000001");
        CouponsActivity coupons = open(CouponsActivity.class, intentFor(CouponsActivity.class).putExtra("brandId", 1L));
        final ListView list = listIn(coupons.getWindow().getDecorView());
        int coffee = row(list, "星巴克-咖啡券");
        assertEquals("购买", text(rowView(list, coffee), R.id.list_item_coupon_button_action));
        confirm(rowView(list, coffee).findViewById(R.id.list_item_coupon_button_action));
        // The owned count appears only once the purchase has been answered, so the test waits for
        // it somewhere in the list.
        waitUntil(new Condition() {
            public boolean holds() {
                return texts(list).contains("拥有1个");
            }
        });
        // The row index is looked up again instead of reusing coffee, since the list has been
        // refilled after the purchase.
        assertEquals("使用", text(rowView(list, row(list, "星巴克-咖啡券")), R.id.list_item_coupon_button_action));
        // The header reports the wallet after the purchase, so 90 is the balance left once the
        // coupon's price is taken.
        assertEquals("您的钱包有90猫币, 快去购买优惠券吧!", text(list, R.id.list_view_text_header));

        // My coupons are opened for the same brand id 1, so the coupon just bought should be
        // listed there.
        UserCouponsActivity mine = open(UserCouponsActivity.class, intentFor(UserCouponsActivity.class).putExtra("brandId", 1L));
        ListView myList = listIn(mine.getWindow().getDecorView());
        tap(myList, row(myList, "星巴克-咖啡券"));
        Intent detailIntent = nextStarted(mine);
        assertEquals(CouponDetailActivity.class.getName(), detailIntent.getComponent().getClassName());
        final View detail = open(CouponDetailActivity.class, detailIntent).getWindow().getDecorView();
        assertEquals("任意中杯咖啡一杯", text(detail, R.id.fragment_coupon_detail_text_description));
        assertEquals("购买", text(detail, R.id.fragment_coupon_detail_text_from));
        assertEquals("未使用", text(detail, R.id.user_coupon_action_text_status));
        // Using the coupon goes through confirm. The status turns from 未使用 to 已使用 only after the
        // server answers, hence the wait.
        confirm(detail.findViewById(R.id.fragment_coupon_detail_text_usecoupon));
        waitUntil(new Condition() {
            public boolean holds() {
                return "已使用".equals(text(detail, R.id.user_coupon_action_text_status));
            }
        });
        // After use, the use-coupon field reads 无, and the server reports exactly one used coupon
        // for this person.
        assertEquals("无", text(detail, R.id.fragment_coupon_detail_text_usecoupon));
        assertEquals(1, usedCoupons());

        // A coupon bought from its detail, with the price on its button.
        CouponDetailActivity.startCouponDetail(mine, 4L, 2L);
        final View other = open(CouponDetailActivity.class, nextStarted(mine)).getWindow().getDecorView();
        View buy = other.findViewById(R.id.coupon_action_button_buy);
        assertTrue(buy.isShown());
        assertEquals("15猫币购买", text(buy, R.id.coupon_action_button_buy));
        confirm(buy);
        waitUntil(new Condition() {
            public boolean holds() {
                return "未使用".equals(text(other, R.id.user_coupon_action_text_status));
            }
        });
        assertEquals("共1个", text(other, R.id.fragment_coupon_detail_text_count));

        // My coupons right after one coupon's detail: all of them, as the server holds them.
        UserCouponsActivity again = open(UserCouponsActivity.class, intentFor(UserCouponsActivity.class));
        ListView againList = listIn(again.getWindow().getDecorView());
        tap(againList, row(againList, "优衣库-九折券"));
        View ninety = open(CouponDetailActivity.class, nextStarted(again)).getWindow().getDecorView();
        assertEquals("买单打九折", text(ninety, R.id.fragment_coupon_detail_text_description));
        // The result of row is not kept; the lookup itself is the check that the coffee coupon is
        // still listed.
        ListView all = listIn(open(UserCouponsActivity.class, intentFor(UserCouponsActivity.class)).getWindow().getDecorView());
        row(all, "星巴克-咖啡券");
    }

    /** The person's used coupons, of those that the server's answer sends. */
    static int usedCoupons() throws InterruptedException {
        // The server call comes before the loop so that the session's coupons read below are the
        // ones this answer sent.
        call("onlineRetailAndUserCoupons");
        int used = 0;
        for (UserCoupon coupon : UserSession.getInstance().getUserCoupons()) {
            // With three coupons of which one is used, the loop adds 0, 1 and 0 and returns 1. An
            // empty list returns 0.
            used += coupon.getIsUsed() ? 1 : 0;
        }
        return used;
    }

    /** A used coupon can't be used again, nor one that needs paying; one sold out or beyond the coins can't be bought. */
    @Test
    public void couponsKeepTheirState() throws Exception {
        signIn("13600000002");
        call("user/buyCoupon", "brandId", 1, "couponId", 1);
        // The first coupon in the session is taken as the one just bought; the test relies on the
        // newest purchase coming first, as it does again for coupon 2 below.
        long coffee = UserSession.getInstance().getUserCoupons().get(0).getUid();
        call("user/useUserCoupon", "userCouponId", coffee);
        // Using the same user coupon a second time is refused.
        assertEquals("优惠券已经使用过了", refusal("user/useUserCoupon", "userCouponId", coffee));
        call("user/buyCoupon", "brandId", 1, "couponId", 2);
        assertEquals("该优惠券请在买单时使用", refusal("user/useUserCoupon",
                "userCouponId", UserSession.getInstance().getUserCoupons().get(0).getUid()));
        // Coupon 3 is bought twice, so that a third purchase is refused with 10 coins left.
        call("user/buyCoupon", "brandId", 1, "couponId", 3);
        call("user/buyCoupon", "brandId", 1, "couponId", 3);
        assertEquals("猫币不够哦，您现有10猫币", refusal("user/buyCoupon", "brandId", 1, "couponId", 3));
        // Coupon 5 is refused as sold out.
        assertEquals("优惠券已抢完", refusal("user/buyCoupon", "brandId", 1, "couponId", 5));

        CouponsActivity from = open(CouponsActivity.class, intentFor(CouponsActivity.class));
        // The detail is opened with the same numbers as the sold-out coupon and its brand above.
        // It shows the coupon as sold out and as not bought by this person.
        CouponDetailActivity.startCouponDetail(from, 5L, 1L);
        View soldOut = open(CouponDetailActivity.class, nextStarted(from)).getWindow().getDecorView();
        assertEquals("已抢完", text(soldOut, R.id.fragment_coupon_detail_text_status));
        assertEquals("尚未购买", text(soldOut, R.id.fragment_coupon_detail_text_no));
    }
}
