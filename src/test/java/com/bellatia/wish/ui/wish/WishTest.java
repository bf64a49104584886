package com.bellatia.wish.ui.wish;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TabHost;
import android.widget.TabWidget;

import com.bellatia.wish.AppTest;
import com.bellatia.wish.ui.FollowingWishesFragment;
import com.bellatia.wish.ui.MainActivity;
import com.bellatia.wish.ui.base.ExtraKey;
import com.bellatia.wish.util.ApiClient;
import com.bellatia.wish.util.JsonUtils;
import com.bellenix.domain.ResponseObject;
import com.bellenix.wish.domain.Feed;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;

/**
 * What the wish tests share: an account signed in as the app signs in, the main screen and its
 * feed tabs, the wish that a feed shows, and asking the server what it holds.
 */
public abstract class WishTest extends AppTest {

    protected static final String PASSWORD = "secret1";

    /** Registers an account through the app's client, which keeps the session it answers with. */
    protected void signIn(String cellphone) throws InterruptedException {
        call("verificationCode", "cellphone", cellphone, "codeType", 1);
        call("register/2", "cellphone", cellphone, "code", server.sentCode(cellphone),
                "password", PASSWORD, "name", "小愿" + cellphone.substring(7), "codeType", 1);
    }

    /** The server's answer to a call made as the app makes it; fails on an error answer. */
    protected static ResponseObject call(String url, Object... pairs) throws InterruptedException {
        Map<String, Object> params = new HashMap<String, Object>();
        for (int i = 0; i < pairs.length; i += 2) {
            params.put((String) pairs[i], pairs[i + 1]);
        }
        final AtomicReference<Object> answer = new AtomicReference<Object>();
        ApiClient.request(RuntimeEnvironment.getApplication(), false, url, true, params, new ApiClient.ApiCallback() {
            public void errorCallback(String msg) {
                answer.set(msg);
            }

            public void successfullyCallback(ResponseObject response) {
                answer.set(response);
            }
        });
        Object result = await(answer);
        if (!(result instanceof ResponseObject)) {
            throw new AssertionError(url + ": " + result);
        }
        return (ResponseObject) result;
    }

    /** A wish as the server holds it for the signed-in user. */
    protected static Feed fetch(String uuid) throws InterruptedException {
        return JsonUtils.convert(call("feed/detail", "feedUuid", uuid, "withVotes", false).getData(), Feed.class);
    }

    protected static <T extends Activity> T open(Class<T> type, Intent intent) {
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /**
     * Goes to a tab of the main screen and returns the wish feed that it shows. A tap on the tab
     * already shown would refresh its feed, so that tab is not tapped.
     */
    public static WishFeedFragment feedTab(MainActivity main, int tab) {
        if (((TabHost) main.findViewById(android.R.id.tabhost)).getCurrentTab() != tab) {
            ((TabWidget) main.findViewById(android.R.id.tabs)).getChildTabViewAt(tab).performClick();
        }
        main.getSupportFragmentManager().executePendingTransactions();
        for (Fragment fragment : main.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof BaseWishFragment && (tab == 3) == (fragment instanceof FollowingWishesFragment)) {
                fragment.getChildFragmentManager().executePendingTransactions();
                return (WishFeedFragment) fragment.getChildFragmentManager().findFragmentByTag(WishFeedFragment.TAG);
            }
        }
        throw new AssertionError("no feed on tab " + tab);
    }

    /** The wish page that a feed shows, once it is there. */
    public static FeedDetailFragment shownWish(final WishFeedFragment feed) throws InterruptedException {
        waitUntil(new Condition() {
            public boolean holds() {
                return feed.adapter.getCurrentFragment() instanceof FeedDetailFragment
                        && feed.adapter.getCurrentFragment().getView() != null;
            }
        });
        return (FeedDetailFragment) feed.adapter.getCurrentFragment();
    }

    public static Feed wishOf(FeedDetailFragment page) {
        Feed feed = (Feed) page.getArguments().getSerializable(ExtraKey.FEED.getName());
        assertNotNull(feed);
        return feed;
    }

    /** A finger that drags a list or pager up from its end and lets go. */
    protected static void pullUp(View view) {
        long time = SystemClock.uptimeMillis();
        int x = view.getWidth() / 2;
        view.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, x, 900, 0));
        for (int y = 880; y >= 100; y -= 20) {
            view.dispatchTouchEvent(MotionEvent.obtain(time, time += 10, MotionEvent.ACTION_MOVE, x, y, 0));
        }
        view.dispatchTouchEvent(MotionEvent.obtain(time, time + 10, MotionEvent.ACTION_UP, x, 100, 0));
    }
}
