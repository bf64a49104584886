/*
 * Drives two customer flows through screens started with explicit intents. In the first, a brand's
 * activity list has one row, and that row opens a web page. In the second, the sales tab has a
 * coupon row that opens a detail screen, where the coupon is grabbed. Each step takes the Intent
 * the previous screen started and opens the next screen from it, so the screens run in the order a
 * person would tap them. The second test also checks the coin balance and the server's refusal of
 * a second grab.
 */
package com.bellenix.mallshow.ui;

import static com.bellenix.mallshow.ui.OtherVersionScreensTest.intentFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TabHost;

import com.bellatia.wish.R;
import com.bellatia.wish.ui.base.ExtraKey;
import com.bellatia.wish.ui.common.WebViewActivity;
import com.bellatia.wish.util.UserSession;
import com.bellenix.mallshow.ui.activity.ActivitiesActivity;
import com.bellenix.mallshow.ui.coupons.CouponDetailActivity;
import com.bellenix.mallshow.ui.sales.SalesActivity;
import com.bellenix.retail.domain.Brand;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** A brand's activities open their pages; a coupon on sale is grabbed for its sale price, once. */
@RunWith(RobolectricTestRunner.class)
public class ActivitiesAndSalesTest extends ShopTest {

    @Test
    public void aBrandsActivityOpensItsPage() throws Exception {
        // Only the uid is set; the screen gets this brand in an extra, alongside the show-brand
        // flag and the brand name.
        Brand brand = new Brand();
        brand.setUid(1L);
        ActivitiesActivity activities = open(ActivitiesActivity.class, intentFor(ActivitiesActivity.class)
                .putExtra("isShowBrandActivities", true).putExtra("brandName", "星巴克").putExtra(ExtraKey.BRAND.getName(), brand));
        ListView list = listIn(activities.getWindow().getDecorView());
        int tasting = row(list, "新品品鉴会");
        assertTrue(texts(rowView(list, tasting)).contains("周末到店品尝秋季新品"));
        // Counts only the data rows, because the adapter count includes header and footer views:
        // with one of each and one activity, the count is 3 and the difference is 1.
        assertEquals(1, list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount());
        tap(list, tasting);
        Intent page = nextStarted(activities);
        assertEquals(WebViewActivity.class.getName(), page.getComponent().getClassName());
        // The expected URL sits under the server's base URL, with the title and text query values
        // percent-encoded.
        assertEquals(server.baseUrl() + "pages/shop.html?title=%E6%96%B0%E5%93%81%E5%93%81%E9%89%B4%E4%BC%9A"
                + "&text=%E5%91%A8%E6%9C%AB%E5%88%B0%E5%BA%97%E5%93%81%E5%B0%9D%E7%A7%8B%E5%AD%A3%E6%96%B0%E5%93%81",
                page.getStringExtra("url"));
    }

    @Test
    public void aCouponOnSaleIsGrabbedForItsSalePrice() throws Exception {
        signIn("13600000061");
        SalesActivity sales = open(SalesActivity.class, intentFor(SalesActivity.class));
        ((TabHost) sales.findViewById(android.R.id.tabhost)).setCurrentTab(1);
        sales.getSupportFragmentManager().executePendingTransactions();
        ListView list = listIn(sales.findViewById(R.id.sub_real_tabcontent));
        int coffee = row(list, "星巴克-咖啡券");
        assertTrue(texts(rowView(list, coffee)).contains("秒杀价 5猫币"));
        tap(list, coffee);

        // The detail screen is opened from the Intent the sales list started, so it sees the
        // extras that the tap put there.
        final View sale = open(CouponDetailActivity.class, nextStarted(sales)).getWindow().getDecorView();
        assertEquals("秒杀价 5猫币 剩余10个", text(sale, R.id.coupon_action_text_sale));
        assertEquals("立即秒杀", text(sale, R.id.coupon_action_button_salebuy));
        sale.findViewById(R.id.coupon_action_button_salebuy).performClick();
        // The grab finishes after the click returns, so the test waits for the button's text to
        // change instead of checking it at once.
        waitUntil(new Condition() {
            public boolean holds() {
                return "已抢到".equals(text(sale, R.id.coupon_action_button_salebuy));
            }
        });
        // 95 is the 100 coins that MembershipTest counts for a new person, less the sale price of
        // 5.
        assertEquals(Integer.valueOf(95), UserSession.getInstance().getMember().getBellenixPoints());
        // A second grab of sale coupon 1 by the same person is refused with the per-person limit
        // of one.
        assertEquals("每人限抢1个", refusal("user/buySaleCoupon", "saleCouponId", 1));
    }
}
