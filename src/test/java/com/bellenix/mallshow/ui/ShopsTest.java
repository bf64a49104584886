/*
 * Drives the shop screens: a city search that starts with no mall, a pull-up past the end of the
 * city's shops, and a mall search that goes on to open a shop, follow it, find it among the
 * followed shops and unfollow it. Screens are opened from intents built by intentFor, whose extras
 * choose the search scope, the mall and the kind of list. The follow button's label is polled
 * until it changes, since following goes through the server.
 */
package com.bellenix.mallshow.ui;

import static com.bellenix.mallshow.ui.OtherVersionScreensTest.intentFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.bellatia.wish.R;
import com.bellatia.wish.ui.base.ExtraKey;
import com.bellatia.wish.util.JsonUtils;
import com.bellenix.mallshow.ui.retails.RetailDetailActivity;
import com.bellenix.mallshow.ui.retails.RetailSearchActivity;
import com.bellenix.mallshow.ui.retails.RetailsActivity;
import com.bellenix.model.Pager;
import com.bellenix.retail.domain.Mall;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Shops: a search in a mall and in the city, a shop's detail, following it and finding it among the followed. */
@RunWith(RobolectricTestRunner.class)
public class ShopsTest extends ShopTest {

    @Test
    public void aSearchInTheCityOpensWithNoMallChosen() throws Exception {
        signIn("13600000012");
        // Without a mall extra the search screen still offers the city search.
        RetailSearchActivity search = open(RetailSearchActivity.class, intentFor(RetailSearchActivity.class));
        Intent inCity = search(search, "咖啡", R.id.search_in_city);
        assertEquals(RetailsActivity.class.getName(), inCity.getComponent().getClassName());
    }

    /** The city's three shops fill less than a page, so a pull-up below them shows the list's end. */
    @Test
    public void aPullUpBelowTheCitysShopsShowsTheirEnd() throws Exception {
        RetailsActivity shops = open(RetailsActivity.class, intentFor(RetailsActivity.class));
        final View pull = shops.findViewById(R.id.pull_refresh_list);
        // row waits until the city's shops have loaded, so the pull-up acts on a filled list.
        row(listIn(pull), "星巴克国贸店");
        // texts walks the whole pull view, so the end text is found wherever in it that view shows
        // it.
        pullUp(pull);
        waitUntil(new Condition() {
            public boolean holds() {
                return texts(pull).contains("没有更多数据");
            }
        });
    }

    @Test
    public void aShopFoundInAMallIsFollowedAndListedAsFollowed() throws Exception {
        signIn("13600000011");
        // A mall with uid 1 is built by hand; the scope extra and the mall extra together make the
        // search screen offer the in-mall search.
        Mall mall = new Mall();
        mall.setUid(1L);
        mall.setName("万达广场");
        RetailSearchActivity search = open(RetailSearchActivity.class, intentFor(RetailSearchActivity.class)
                .putExtra(ExtraKey.RETAIL_SEARCH_ACTIVITY_TYPE.getName(), RetailSearchActivity.SearchScope.RETAILS_SEARCH_MALL)
                .putExtra(ExtraKey.MALL.getName(), mall));
        RetailsActivity found = open(RetailsActivity.class, search(search, "咖啡", R.id.search_in_mall));
        ListView list = listIn(found.getWindow().getDecorView());
        int shop = row(list, "星巴克万达店");
        // The in-mall search leaves out the shop outside the mall, which only the city search
        // below lists.
        assertFalse(texts(list).contains("星巴克国贸店"));
        // The city search runs from the same search screen, and the first result list stays open
        // for the tap below.
        RetailsActivity inCity = open(RetailsActivity.class, search(search, "咖啡", R.id.search_in_city));
        row(listIn(inCity.getWindow().getDecorView()), "星巴克国贸店");

        // The tap goes to the mall search's list, opening the shop found there.
        tap(list, shop);
        Intent detailIntent = nextStarted(found);
        assertEquals(RetailDetailActivity.class.getName(), detailIntent.getComponent().getClassName());
        RetailDetailActivity detail = open(RetailDetailActivity.class, detailIntent);
        assertEquals("万达广场1层", text(detail.getWindow().getDecorView(), R.id.retail_detail_text_address));
        // It pays online and has a shake: 买单 shows, 摇一摇 doesn't.
        assertTrue(detail.findViewById(R.id.retail_detail_button_buy).isShown());
        assertFalse(detail.findViewById(R.id.retail_detail_button_shake).isShown());
        // follow is the button itself; text(follow, id) still works because findViewById on a view
        // also matches the view's own id.
        final View follow = detail.findViewById(R.id.retail_detail_button_follow);
        assertEquals("+关注", text(follow, R.id.retail_detail_button_follow));
        // The label is polled because it turns only once the follow has been handled.
        follow.performClick();
        waitUntil(new Condition() {
            public boolean holds() {
                return "已关注".equals(text(follow, R.id.retail_detail_button_follow));
            }
        });

        // The RETAILS_FOLLOW list type makes the shop list show the followed shops under their own
        // title.
        RetailsActivity followed = open(RetailsActivity.class, intentFor(RetailsActivity.class)
                .putExtra(ExtraKey.RETAILS_ACTIVITY_TYPE.getName(), RetailsActivity.ListType.RETAILS_FOLLOW));
        assertEquals(followed.getString(R.string.retail_list_follow_title), OtherVersionScreensTest.title(followed));
        row(listIn(followed.getWindow().getDecorView()), "星巴克万达店");

        // Unfollowing asks first: confirm clicks the button and answers yes to the dialog that
        // shows after the one showing before.
        confirm(follow);
        waitUntil(new Condition() {
            public boolean holds() {
                return "+关注".equals(text(follow, R.id.retail_detail_button_follow));
            }
        });
        // Asked directly, the server's followed list has 0 records, so the unfollow changed more
        // than the label.
        assertEquals(0, JsonUtils.convert(call("retails", "type", "RETAILS_LIST_FOLLOW").getData(), Pager.class).getRecords());
    }
}
