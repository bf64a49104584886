package com.bellatia.wish;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;

import com.bellatia.wish.util.ApiClient;
import com.bellenix.domain.ResponseObject;
import com.koushikdutta.ion.Ion;

import com.bellatia.wish.util.EventBus;
import com.bellatia.wish.util.UserSession;

import org.junit.After;
import org.junit.Before;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;

import wishserver.WishApiServer;

/**
 * What every test of the app shares: the server replacement on loopback with the app pointed at
 * it, a fresh session, and waiting on the main looper while replies come in.
 */
public abstract class AppTest {

    protected WishApiServer server;

    @Before
    public void startServer() throws Exception {
        // The session is a process-wide singleton; each test starts as a new process would.
        Field instance = UserSession.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
        // So is the event bus: screens of earlier tests stay subscribed to the old one.
        Field bus = EventBus.class.getDeclaredField("bus");
        bus.setAccessible(true);
        bus.set(EventBus.getDefault(), new de.greenrobot.event.EventBus());
        server = new WishApiServer();
        AppConfig.apiBaseUrl = server.start();
        AppConfig.geocoderUrl = server.geocoderUrl();
        AppConfig.wordImageUrl = server.wordImageUrl();
        AppConfig.howToPlayUrl = server.howToPlayUrl();
        AppConfig.levelHowToPlayUrl = server.howToPlayUrl();
    }

    @After
    public void stopServer() throws InterruptedException {
        // Requests still under way would answer into the next test, as Ion outlives each test; so
        // would answers still being read, which are let end here and dropped with this test's looper.
        endRequests();
        server.stop();
    }

    /** Cancels the requests under way and lets the answers still being read end. */
    public static void endRequests() throws InterruptedException {
        Ion.getDefault(RuntimeEnvironment.getApplication()).cancelAll();
        ThreadPoolExecutor reading = (ThreadPoolExecutor) AsyncTask.THREAD_POOL_EXECUTOR;
        for (int i = 0; i < 100 && reading.getActiveCount() > 0; i++) {
            Thread.sleep(50);
        }
    }

    public interface Condition {
        boolean holds();
    }

    /** Runs the main looper (its clock too) until the condition holds, for 15 s at most. */
    public static void waitUntil(Condition condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 15000;
        boolean holds;
        while (!(holds = condition.holds()) && System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
            wakeIon();
            Thread.sleep(10);
        }
        assertTrue("timed out", holds);
    }

    /** Idles the main looper's clock forward, as time passing on the device. */
    public static void pass(long millis) throws InterruptedException {
        for (long t = 0; t < millis; t += 50) {
            ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
            wakeIon();
            Thread.sleep(5);
        }
    }

    /**
     * Posts an empty task to Ion's event loop. AndroidAsync's loop loses the wake-up of a task
     * posted between its queue's run and its selectNow(), and then sleeps with the request still
     * queued until its next timer; a fresh post lets such a request run on the next pass.
     */
    private static void wakeIon() {
        Ion.getDefault(RuntimeEnvironment.getApplication()).getServer().post(new Runnable() {
            public void run() {
            }
        });
    }

    /** The intent of the next activity that this one starts, once it has started one. */
    public static Intent nextStarted(final Activity activity) throws InterruptedException {
        final Intent[] next = new Intent[1];
        waitUntil(new Condition() {
            public boolean holds() {
                return (next[0] = shadowOf(activity).getNextStartedActivity()) != null;
            }
        });
        return next[0];
    }

    /** Registers with the code that the server sent, and so logs in; returns the user's uuid. */
    protected String register(String cellphone, String name) throws InterruptedException {
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("cellphone", cellphone);
        params.put("codeType", 1);
        post("verificationCode", params);
        params.put("code", server.sentCode(cellphone));
        params.put("password", "secret1");
        params.put("name", name);
        post("register/2", params);
        return UserSession.getInstance().getCurrentUser().getUuid();
    }

    /** Sends a request as the app does (ApiClient) and waits for the server's success. */
    public static void post(String url, Map<String, Object> params) throws InterruptedException {
        final AtomicReference<String> outcome = new AtomicReference<String>();
        ApiClient.request(RuntimeEnvironment.getApplication(), false, url, true, params, new ApiClient.ApiCallback() {
            public void errorCallback(String message) {
                outcome.set("error: " + message);
            }

            public void successfullyCallback(ResponseObject response) {
                outcome.set("ok");
            }
        });
        assertEquals("ok", await(outcome));
    }

    /** Waits for a value that a callback sets. */
    public static <T> T await(final AtomicReference<T> value) throws InterruptedException {
        waitUntil(new Condition() {
            public boolean holds() {
                return value.get() != null;
            }
        });
        return value.get();
    }
}
