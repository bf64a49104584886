/*
 * Pays at a shop through the order screen and checks three things: the price the screen shows, the
 * price the server records and the server's refusal of a wrong price. The first test reaches the
 * order screen from a coupon's use button and the shop list. The other two open it directly with a
 * Retail fetched from the server. Each payment picks cash and confirms the order button, and
 * dialogs are told apart by taking the latest one before the tap. couponsShown must run before any
 * coupon row is chosen, since the coupon list fills after the screen opens.
 */
package com.bellenix.mallshow.ui;

import static com.bellenix.mallshow.ui.OtherVersionScreensTest.intentFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.bellatia.wish.R;
import com.bellatia.wish.ui.base.ExtraKey;
import com.bellatia.wish.util.DialogHelper;
import com.bellatia.wish.util.JsonUtils;
import com.bellatia.wish.util.UserSession;
import com.bellenix.mallshow.ui.coupons.CouponDetailActivity;
import com.bellenix.mallshow.ui.coupons.UserCouponsActivity;
import com.bellenix.mallshow.ui.orders.OrderDetailActivity;
import com.bellenix.mallshow.ui.orders.OrdersActivity;
import com.bellenix.mallshow.ui.retails.RetailsActivity;
import com.bellenix.model.Pager;
import com.bellenix.retail.domain.Retail;
import com.bellenix.user.domain.Order;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.net.URLEncoder;
import java.util.List;

/**
 * Paying at a shop: with a coupon that needs paying, chosen from the coupon, or with the member
 * discount; paid in cash at the counter (the online payments' stand-ins never report a payment).
 */
@RunWith(RobolectricTestRunner.class)
public class OrdersTest extends ShopTest {

    @Test
    public void anOrderWithACouponPaysTheDiscountedPrice() throws Exception {
        signIn("13600000041");
        // Coupon 2 of brand 1 is the 满50减20 coupon that has to be used when paying, so it is
        // reached through its use button and the shop list.
        call("user/buyCoupon", "brandId", 1, "couponId", 2);
        UserCouponsActivity mine = open(UserCouponsActivity.class, intentFor(UserCouponsActivity.class));
        CouponDetailActivity.startFromUserCoupon(mine, UserSession.getInstance().getUserCoupons().get(0).getUid());
        CouponDetailActivity coupon = open(CouponDetailActivity.class, nextStarted(mine));
        coupon.findViewById(R.id.fragment_coupon_detail_text_usecoupon).performClick();
        RetailsActivity shops = open(RetailsActivity.class, nextStarted(coupon));
        ListView list = listIn(shops.getWindow().getDecorView());
        tap(list, row(list, "星巴克万达店"));

        OrderDetailActivity order = open(OrderDetailActivity.class, nextStarted(shops));
        View pay = order.getWindow().getDecorView();
        couponsShown(pay);
        // 40 is below the coupon's minimum of 50, so tapping pay shows a message instead of
        // paying.
        type(pay, "40");
        assertEquals("支付金额大于50.0元才能使用该优惠券哦!", message(pay, R.id.fragment_order_button_buyorder));
        // With 100, the 20 comes off: 100 - 20 = 80 is paid and 20 is saved.
        type(pay, "100");
        assertEquals("满50减20", text(pay, R.id.fragment_order_text_usedcoupon));
        assertEquals("80", text(pay, R.id.fragment_order_text_realmoney));
        assertEquals("20", text(pay, R.id.fragment_order_text_savemoney));
        pay.findViewById(R.id.fragment_order_layout_cash).performClick();
        confirm(pay.findViewById(R.id.fragment_order_button_buyorder));

        // The latest dialog is taken before the paid screen opens, so nextDialog can return the
        // one that comes after it.
        Dialog before = ShadowDialog.getLatestDialog();
        OrderDetailActivity paid = open(OrderDetailActivity.class, nextStarted(order));
        assertEquals("满50减20】已经被使用，请和商户人员线下完成支付。", shadowOf(nextDialog(before)).getMessage().toString());
        assertEquals("80", text(paid.getWindow().getDecorView(), R.id.fragment_order_text_realmoney));
        // The coupon now counts as used on the server.
        assertEquals(1, CouponsTest.usedCoupons());

        OrdersActivity orders = open(OrdersActivity.class, intentFor(OrdersActivity.class)
                .putExtra("fromRetailDetail", true).putExtra("brandId", 1L));
        // The order list for brand 1 shows the shop with the 80 paid.
        row(listIn(orders.getWindow().getDecorView()), "星巴克万达店 80");
    }

    /** A discount coupon takes its share off, the member discount its own; the server checks the price. */
    @Test
    public void thePriceFollowsTheCouponOrTheMemberDiscount() throws Exception {
        signIn("13600000042");
        // The questionnaire is submitted first, because the order below expects a member discount
        // of 0.95 for this person.
        call("user/submitUserQuestionnaire/2", "questionnaireId", 2, "userQuestionnaireJson",
                URLEncoder.encode("{\"answers\":[{\"questionId\":3,\"questionOptionId\":7,\"content\":\"春夏\"}]}", "UTF-8"));
        call("user/buyCoupon", "brandId", 2, "couponId", 4);
        // The shop is the server's answer for retail 2, converted to Retail, so the screen gets
        // the fields the server fills.
        Retail shop = JsonUtils.convert(call("retail", "retailId", 2).getData(), Retail.class);
        OrderDetailActivity order = open(OrderDetailActivity.class, intentFor(OrderDetailActivity.class)
                .putExtra("pay", true).putExtra(ExtraKey.RETAIL.getName(), shop).putExtra("retailName", shop.getName()));
        View pay = order.getWindow().getDecorView();
        ListView coupons = couponsShown(pay);
        type(pay, "200");
        // Row 0 is the 九折券, so 200 × 0.9 = 180. Row 1 is the member discount, so 200 × 0.95 = 190,
        // and choosing it replaces the coupon.
        rowView(coupons, 0).performClick();
        assertEquals("九折券", text(pay, R.id.fragment_order_text_usedcoupon));
        assertEquals("180", text(pay, R.id.fragment_order_text_realmoney));
        rowView(coupons, 1).performClick();
        assertEquals("优衣库9.5", text(pay, R.id.fragment_order_text_usedcoupon));
        assertEquals("190", text(pay, R.id.fragment_order_text_realmoney));
        pay.findViewById(R.id.fragment_order_layout_cash).performClick();
        confirm(pay.findViewById(R.id.fragment_order_button_buyorder));
        // The started Intent is only consumed here; the order is read back from the server's order
        // list instead.
        nextStarted(order);
        List<Order> made = JsonUtils.convert(JsonUtils.convert(call("user/orders").getData(), Pager.class).getRows(),
                new com.fasterxml.jackson.core.type.TypeReference<List<Order>>() { });
        // The newest order is taken as the first of the server's rows, with a final price of 190
        // and a member discount of 0.95.
        assertEquals(Float.valueOf(190f), made.get(0).getFinalPrice());
        assertEquals(Float.valueOf(0.95f), made.get(0).getUsedMemberLevelDiscount());

        // Sending the full 200 as the final price while asking for the member discount is refused,
        // because the server expects 190.00.
        assertEquals("支付金额不对，应付190.00元", refusal("user/createOrder/2", "retailId", 2, "originalPrice", 200f,
                "finalPrice", 200f, "useUserMemberDiscount", true, "payMethod", 9));
    }

    /** Back on the order screen after paying with the member discount, the choice is gone and a new amount pays in full. */
    @Test
    public void aNewAmountAfterTheCouponsComeAgainPaysInFull() throws Exception {
        signIn("13600000043");
        call("user/submitUserQuestionnaire/2", "questionnaireId", 2, "userQuestionnaireJson",
                URLEncoder.encode("{\"answers\":[{\"questionId\":3,\"questionOptionId\":7,\"content\":\"春夏\"}]}", "UTF-8"));
        Retail shop = JsonUtils.convert(call("retail", "retailId", 2).getData(), Retail.class);
        // The controller is kept so that the same screen can be paused and resumed after paying.
        ActivityController<OrderDetailActivity> screen = Robolectric.buildActivity(OrderDetailActivity.class,
                intentFor(OrderDetailActivity.class).putExtra("pay", true).putExtra(ExtraKey.RETAIL.getName(), shop)).setup();
        View pay = screen.get().getWindow().getDecorView();
        // With no coupon bought, row 0 is taken as the member discount, and it is chosen before
        // the amount is typed.
        rowView(couponsShown(pay), 0).performClick();
        type(pay, "200");
        pay.findViewById(R.id.fragment_order_layout_cash).performClick();
        confirm(pay.findViewById(R.id.fragment_order_button_buyorder));
        nextStarted(screen.get());
        // Pausing and resuming makes the screen load its coupons again. The loading dialog must be
        // gone before the new amount is typed.
        screen.pause().resume();
        waitUntil(new Condition() {
            public boolean holds() {
                return !DialogHelper.loadingShown;
            }
        });
        type(pay, "100");
        // 100 shows as the real money, with no 0.95 applied.
        assertEquals("100", text(pay, R.id.fragment_order_text_realmoney));
    }

    /** The coupon list of the order screen, once the person's coupons are in it. */
    private static ListView couponsShown(View pay) throws InterruptedException {
        final ListView coupons = (ListView) pay.findViewById(R.id.fragment_order_list_choosecoupon);
        waitUntil(new Condition() {
            public boolean holds() {
                // Rows are counted against footers only, so more entries than footers means at
                // least one coupon or discount row has arrived.
                return coupons.getAdapter().getCount() > coupons.getFooterViewsCount();
            }
        });
        return coupons;
    }

    /**
     * The amount goes straight into the money field, and the assertions after each call read the
     * prices that follow from it.
     */
    private static void type(View pay, String money) {
        ((EditText) pay.findViewById(R.id.fragment_order_text_money)).setText(money);
    }

    /** The message of the dialog that a tap opens. */
    private static String message(View pay, int id) throws InterruptedException {
        // The dialog before the tap is taken first, so the one the tap opens can be found after
        // it.
        Dialog before = ShadowDialog.getLatestDialog();
        pay.findViewById(id).performClick();
        return shadowOf(nextDialog(before)).getMessage().toString();
    }
}
