/*
 * Drives the app's HTTP client against the test server that AppTest provides. Each test reduces
 * the callback outcome to a string, so a success and each error message can be compared with
 * assertEquals. One test checks a signed request and that the config answer changes UserSession;
 * the other checks that a server refusal and a rejected token both reach errorCallback with their
 * message.
 */
package com.bellatia.wish.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import com.bellatia.wish.AppTest;
import com.bellenix.domain.ResponseObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;

@RunWith(RobolectricTestRunner.class)
public class ApiClientTest extends AppTest {

    /** "ok" on success, else the message that reached errorCallback. */
    private String call(String url, Map<String, Object> params, boolean inline) throws InterruptedException {
        // The callbacks write into an AtomicReference so the outcome can be read on the test
        // thread; whatever they set is what await hands back at the end.
        final AtomicReference<String> outcome = new AtomicReference<String>();
        ApiClient.ApiCallback callback = new ApiClient.ApiCallback() {
            public void errorCallback(String msg) {
                outcome.set("error: " + msg);
            }

            public void successfullyCallback(ResponseObject response) {
                outcome.set("ok");
            }
        };
        // With inline true the request goes through the overload that also takes a list of files,
        // here none; the cast names that parameter's type.
        if (inline) {
            ApiClient.request(RuntimeEnvironment.getApplication(), false, url, true, params, callback, (java.util.List<File>) null);
        } else {
            ApiClient.request(RuntimeEnvironment.getApplication(), false, url, true, params, callback);
        }
        return await(outcome);
    }

    /**
     * Pairs alternate key and value, with each key a String: params("version", "1.0") gives
     * {version=1.0}.
     */
    private static Map<String, Object> params(Object... pairs) {
        Map<String, Object> map = new HashMap<String, Object>();
        for (int i = 0; i < pairs.length; i += 2) {
            map.put((String) pairs[i], pairs[i + 1]);
        }
        return map;
    }

    @Test
    public void signedRequestIsAnsweredAndTheConfigApplied() throws Exception {
        // The server must answer the code request and must also hold a code for that number
        // afterwards.
        assertEquals("ok", call("verificationCode", params("cellphone", "13800000001", "codeType", 1), false));
        assertNotNull(server.sentCode("13800000001"));

        assertEquals("ok", call("wish/config", params("version", "1.0"), true));
        // The config answer is applied to the session, so its loading timeout reads 1000 after the
        // call.
        assertEquals(1000L, UserSession.getInstance().getLoadingTimeout());
    }

    @Test
    public void serverErrorsAndTokenErrorsReachTheCallback() throws Exception {
        // The number was never registered in this test, so login is refused and the server's
        // message arrives after the "error: " prefix.
        assertEquals("error: 手机号或密码错误",
                call("login", params("cellphone", "13800000002", "password", "secret1"), false));

        // A token the server does not know turns the same config call into the session-expired
        // error.
        UserSession.getInstance().setToken("expired");
        assertEquals("error: 登录已过期，请重新登录", call("wish/config", params("version", "1.0"), true));
    }
}
