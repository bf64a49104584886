package com.bellatia.wish;

import static org.junit.Assert.assertTrue;

import com.bellatia.wish.util.UserSession;

import org.junit.After;
import org.junit.Before;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Field;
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
        server = new WishApiServer();
        AppConfig.apiBaseUrl = server.start();
        AppConfig.geocoderUrl = server.geocoderUrl();
    }

    @After
    public void stopServer() {
        server.stop();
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
            Thread.sleep(10);
        }
        assertTrue("timed out", holds);
    }

    /** Idles the main looper's clock forward, as time passing on the device. */
    public static void pass(long millis) throws InterruptedException {
        for (long t = 0; t < millis; t += 50) {
            ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
            Thread.sleep(5);
        }
    }

    /** Waits for the next screen that the activity starts. */
    public static android.content.Intent nextScreen(final android.app.Activity activity) throws InterruptedException {
        final AtomicReference<android.content.Intent> next = new AtomicReference<android.content.Intent>();
        waitUntil(new Condition() {
            public boolean holds() {
                next.set(org.robolectric.Shadows.shadowOf(activity).getNextStartedActivity());
                return next.get() != null;
            }
        });
        return next.get();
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
