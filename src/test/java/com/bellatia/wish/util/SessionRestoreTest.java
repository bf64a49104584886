/*
 * Registers an account through post, then imitates a fresh start by clearing UserSession's static
 * instance through reflection and calling ApiClient.init as the Application does. The stored login
 * must come back with the same user and name, and its token must still get a signed request
 * answered.
 */
package com.bellatia.wish.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.bellatia.wish.AppTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class SessionRestoreTest extends AppTest {

    @Test
    public void aStoredLoginIsRestoredAtTheNextStart() throws Exception {
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("cellphone", "13800000003");
        params.put("codeType", 1);
        // The code is requested first so the server holds one to return through sentCode; the same
        // map is reused, so the register call also carries cellphone and codeType.
        post("verificationCode", params);
        params.put("code", server.sentCode("13800000003"));
        params.put("password", "secret1");
        params.put("name", "小愿");
        post("register/2", params);
        assertTrue(UserSession.getInstance().isLoggedIn());
        String uuid = UserSession.getInstance().getCurrentUser().getUuid();

        // A new process: an empty session, then what the Application does at its start.
        Field instance = UserSession.class.getDeclaredField("instance");
        // The static field is private, so access has to be opened before it can be written.
        instance.setAccessible(true);
        // The first null is the target, ignored for a static field; the second clears the held
        // session.
        instance.set(null, null);
        ApiClient.init(RuntimeEnvironment.getApplication());

        assertTrue(UserSession.getInstance().isLoggedIn());
        assertEquals(uuid, UserSession.getInstance().getCurrentUser().getUuid());
        assertEquals("小愿", UserSession.getInstance().getCurrentUser().getName());
        // The restored token still signs requests in.
        post("wish/config", new HashMap<String, Object>());
    }
}
