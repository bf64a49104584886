/*
 * Checks the JavaScript bridge that WebViewActivity registers as "wish". openPage starts the
 * activity on the server's bridge test page with a method name and an argument. runPage then does
 * the engine's work: it fetches that URL with the same headers and evaluates each inline script
 * with Rhino against the registered interface. The tests inspect the next started intent to see
 * which screen a call opened and with what extras.
 */
package com.bellatia.wish.ui.common;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;

import com.bellatia.wish.AppTest;
import com.bellatia.wish.R;
import com.bellatia.wish.ui.account.UserProfileActivity;
import com.bellatia.wish.ui.base.ExtraKey;
import com.bellatia.wish.ui.chat.ChatGroupsActivity;
import com.bellatia.wish.ui.friend.AddFriendAggregatedActivity;
import com.bellatia.wish.ui.share.ShareUserActivity;
import com.bellatia.wish.ui.share.SharingTest;
import com.bellatia.wish.ui.share.WeiboShareActivity;
import com.bellatia.wish.ui.share.WishForShareActivity;
import com.bellatia.wish.ui.wish.WishActivity;
import com.bellatia.wish.ui.wish.WishesActivity;
import com.bellatia.wish.util.UserSession;
import com.bellenix.enums.PageTypeEnum;
import com.bellenix.user.domain.User;
import com.bellenix.wish.domain.Feed;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.mozilla.javascript.Scriptable;
import org.mozilla.javascript.ScriptableObject;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

@RunWith(RobolectricTestRunner.class)
public class WebPageBridgeTest extends AppTest {

    /** The server's test page, opened as a banner's web page, calling the bridge's method with arg. */
    private WebViewActivity openPage(String method, String arg) throws Exception {
        // A plain activity is the caller, so the intent that WebViewActivity.start sends can be
        // read from its shadow.
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        // A null argument becomes an empty arg parameter.
        String url = server.baseUrl() + "pages/bridge.html?call=" + method + "&arg=" + (arg == null ? "" : arg);
        WebViewActivity.start(caller, url, PageTypeEnum.BANNER, new Bundle(), null);
        // The activity is built from the intent that start produced.
        WebViewActivity web = Robolectric.buildActivity(WebViewActivity.class,
                shadowOf(caller).getNextStartedActivity()).setup().get();
        runPage((WebView) web.findViewById(R.id.web_view));
        return web;
    }

    /**
     * What the web view's engine does, which Robolectric's does not: fetches the page that it was
     * told to load, with the headers given, and runs its scripts with the app's bridge.
     */
    private static void runPage(WebView webView) throws Exception {
        ShadowWebView shadow = shadowOf(webView);
        // Uses the URL and extra headers the activity last passed to the web view.
        HttpURLConnection connection = (HttpURLConnection) new URL(shadow.getLastLoadedUrl()).openConnection();
        for (Map.Entry<String, String> header : shadow.getLastAdditionalHttpHeaders().entrySet()) {
            connection.setRequestProperty(header.getKey(), header.getValue());
        }
        ByteArrayOutputStream page = new ByteArrayOutputStream();
        InputStream in = connection.getInputStream();
        for (int b; (b = in.read()) >= 0; ) {
            page.write(b);
        }
        // The Rhino context belongs to the current thread; exit in finally releases it even when a
        // script throws.
        org.mozilla.javascript.Context js = org.mozilla.javascript.Context.enter();
        try {
            // Level -1 makes Rhino interpret scripts instead of compiling them to classes.
            js.setOptimizationLevel(-1);
            Scriptable scope = js.initStandardObjects();
            // Exposes the same object the activity registered, under the name the page's scripts
            // call.
            ScriptableObject.putProperty(scope, "wish",
                    org.mozilla.javascript.Context.javaToJS(shadow.getJavascriptInterface("wish"), scope));
            // Non-greedy and DOTALL, so each plain script tag, even over many lines, is taken
            // separately; tags with attributes do not match.
            Matcher script = Pattern.compile("<script>(.*?)</script>", Pattern.DOTALL)
                    .matcher(new String(page.toByteArray(), StandardCharsets.UTF_8));
            while (script.find()) {
                // The page URL is the source name, so script errors point to the page.
                js.evaluateString(scope, script.group(1), shadow.getLastLoadedUrl(), 1, null);
            }
        } finally {
            org.mozilla.javascript.Context.exit();
        }
    }

    @Test
    public void aPagesCallToShowFeedDetailOpensThatWish() throws Exception {
        SharingTest.signUp(server, "13900000031", "小愿");
        Feed feed = SharingTest.createWish("猫还是狗？");
        WebViewActivity web = openPage("showFeedDetail", feed.getUuid());
        Intent wish = SharingTest.nextStarted(web);
        assertEquals(WishActivity.class.getName(), wish.getComponent().getClassName());
        assertEquals(feed.getUuid(), ((Feed) wish.getSerializableExtra(ExtraKey.FEED.getName())).getUuid());
        // The share button appears shortly after the call, once the page has passed its share
        // texts.
        pass(100);
        // The page gave its share texts too, so the page can be shared.
        assertEquals(View.VISIBLE, ((View) web.findViewById(R.id.top_bar_share_image).getParent()).getVisibility());
    }

    @Test
    public void aPagesCallsOpenTheAppsScreens() throws Exception {
        User other = SharingTest.signUp(server, "13900000033", "阿花");
        User me = SharingTest.signUp(server, "13900000032", "小愿");
        Feed feed = SharingTest.createWish("猫还是狗？");
        // Each case is a bridge method, its argument (null where none is needed) and the screen it
        // must start.
        Object[][] cases = {{"showUser", me.getUuid(), UserProfileActivity.class},
                {"showShareUser", other.getUuid(), ShareUserActivity.class},
                {"showShareFeed", feed.getUuid(), WishForShareActivity.class},
                {"showFeedComments", feed.getUuid(), WishesActivity.class},
                {"showChatGroup", null, ChatGroupsActivity.class},
                {"showAddFriends", null, AddFriendAggregatedActivity.class}};
        for (Object[] c : cases) {
            Intent opened = SharingTest.nextStarted(openPage((String) c[0], (String) c[1]));
            // The method name is the assertion's message, so a failure names its case.
            assertEquals(c[0].toString(), ((Class<?>) c[2]).getName(), opened.getComponent().getClassName());
            if (c[2] == UserProfileActivity.class) {
                assertEquals(me.getUuid(), opened.getStringExtra("userUuid"));
            } else if (c[2] == WishForShareActivity.class) {
                assertEquals(feed.getUuid(), ((Feed) opened.getSerializableExtra(ExtraKey.FEED.getName())).getUuid());
            } else if (c[2] == ShareUserActivity.class) {
                // The asked user's card, while the session stays the signed-in user's.
                assertEquals(other.getUuid(), ((User) opened.getSerializableExtra(ExtraKey.USER.getName())).getUuid());
                assertEquals(me.getUuid(), UserSession.getInstance().getCurrentUser().getUuid());
            }
        }
    }

    @Test
    public void aPageSharesTheAppToWeiboAndTheWeiboScreenTakesTheAnswer() throws Exception {
        // Sharing the app needs no argument; the call starts the Weibo screen.
        WebViewActivity web = openPage("showShareAppToWeibo", null);
        Intent answer = SharingTest.nextStarted(web);
        assertEquals(WeiboShareActivity.class.getName(), answer.getComponent().getClassName());
        WeiboShareActivity weibo = Robolectric.buildActivity(WeiboShareActivity.class, answer).setup().get();
        // On setup the Weibo screen shows the success toast and finishes at once.
        assertEquals("分享成功", ShadowToast.getTextOfLatestToast());
        assertEquals(true, weibo.isFinishing());
    }
}
