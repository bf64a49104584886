/*
 * Robolectric tests of WebViewActivity, each started through its static start method. A banner
 * page whose share settings come from the test server shows a share button, and sharing to a
 * friend ends in a share action that the server logs with the page id, the target and the result.
 * A how-to-play page writes its own page-start log line. A share text given through the page's
 * JavaScript bridge makes the share button appear.
 */
package com.bellatia.wish.ui.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;

import com.bellatia.wish.AppTest;
import com.bellatia.wish.R;
import com.bellatia.wish.interfaces.PayJavaScriptInterface;
import com.bellatia.wish.wxapi.WXEntryActivity;
import com.bellenix.domain.Page;
import com.bellenix.enums.PageTypeEnum;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.util.HashMap;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class WebViewActivityTest extends AppTest {

    /**
     * Starts the screen as another screen would: a bare Activity calls start with a local event
     * URL, the BANNER type, an empty Bundle and the page. The intent this fires is taken from the
     * caller's shadow and used to build the real screen. A null page is passed on as it is, as the
     * bridge test does.
     */
    private static WebViewActivity open(Page page) {
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        WebViewActivity.start(caller, "http://127.0.0.1/event", PageTypeEnum.BANNER, new Bundle(), page);
        Intent intent = shadowOf(caller).getNextStartedActivity();
        return Robolectric.buildActivity(WebViewActivity.class, intent).setup().get();
    }

    /**
     * The visibility checked belongs to the share image's parent view, not to the image itself;
     * sharing counts as shown only when that parent is VISIBLE.
     */
    private static boolean shareShown(WebViewActivity web) {
        return ((View) web.findViewById(R.id.top_bar_share_image).getParent()).getVisibility() == View.VISIBLE;
    }

    @Test
    public void theBannersPageSharesItsLinkAndTheShareIsLogged() throws Exception {
        // The banner's page uid 7 matches the uid given to the shown Page below, and it is the
        // pageId that the logged share must carry.
        Map<String, Object> share = new HashMap<String, Object>();
        share.put("wechatFriendTitle", "来投票");
        Map<String, Object> page = new HashMap<String, Object>();
        page.put("uid", 7);
        page.put("share", share);
        Map<String, Object> banner = new HashMap<String, Object>();
        banner.put("page", page);
        server.addOpeningBanner(banner);
        Page shown = new Page();
        shown.setUid(7L);

        final WebViewActivity web = open(shown);
        // Polls until the share container is visible, and only then clicks the share image.
        waitUntil(new Condition() {
            public boolean holds() {
                return shareShown(web);
            }
        });
        web.findViewById(R.id.top_bar_share_image).performClick();
        // The latest popup window is the share menu opened by the click above; its friend entry
        // starts the share.
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(R.id.popup_share_img_friend).performClick();
        // WeChat answers by opening the app's WXEntryActivity.
        pass(100);
        // The reply screen is built from the intent that the web screen started, so its lifecycle
        // runs and the result reaches the app.
        Robolectric.buildActivity(WXEntryActivity.class, shadowOf(web).getNextStartedActivity()).setup();
        waitUntil(new Condition() {
            public boolean holds() {
                return !server.loggedActions().isEmpty();
            }
        });
        // The first logged action must be a share whose JSON holds page id 7, the session target
        // and a result of 0; the whole log line is the assertion message, so a failure shows it.
        String logged = server.loggedActions().get(0);
        assertTrue(logged, logged.startsWith("share {") && logged.contains("\"pageId\":7")
                && logged.contains("\"shareTo\":\"session\"") && logged.contains("\"sharedResult\":0"));
    }

    @Test
    public void theHowToPlayPageIsCountedAsItself() {
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        // This start overload takes no Page.
        WebViewActivity.start(caller, "http://127.0.0.1/play", PageTypeEnum.HOW_TO_PLAY, new Bundle());
        Robolectric.buildActivity(WebViewActivity.class, shadowOf(caller).getNextStartedActivity()).setup();
        // Searches Robolectric's captured logs under the tag Wish for this exact line, so a change
        // to the text or the tag of that log fails the test.
        assertTrue(ShadowLog.getLogsForTag("Wish").stream().anyMatch(log -> log.msg.equals("event: page start how_to_play")));
    }

    @Test
    public void aPageGivesItsShareTextsThroughTheBridge() throws Exception {
        WebViewActivity web = open(null);
        WebView webView = (WebView) web.findViewById(R.id.web_view);
        // The bridge is the object the screen registered under the JavaScript name wish; the test
        // calls it directly, as page script would.
        PayJavaScriptInterface bridge = (PayJavaScriptInterface) shadowOf(webView).getJavascriptInterface("wish");
        assertEquals(false, shareShown(web));
        bridge.getShare("{\"wechatFriendTitle\":\"来投票\"}");
        // Gives the bridge call time to take effect before the share is checked again.
        pass(100);
        assertEquals(true, shareShown(web));
    }
}
