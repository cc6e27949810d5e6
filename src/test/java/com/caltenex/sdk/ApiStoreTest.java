/*
 * Exercises ApiStore against a local WeatherServer that is started once for the class, with
 * Robolectric standing in for the Android framework. Before each test, ApiStore's private static
 * needsInit flag is set back to true through reflection, so an init from one test cannot carry
 * into the next. Each request goes through call, which builds a one-entry ParamMap, passes it with
 * a Recorder to ApiStore.execute, and then pumps the main looper until onFinish has run. The
 * asserts read the Recorder's fields and the query string and headers that WeatherServer kept from
 * the last request.
 */
package com.caltenex.sdk;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.util.Base64;

import com.caltenex.sdk.http.ApiRequest;
import com.caltenex.sdk.http.ApiResult;
import com.caltenex.sdk.http.ApiTask;
import com.caltenex.sdk.http.ParamMap;

import org.json.JSONObject;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.lang.reflect.Field;

import weatherstub.WeatherServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ApiStoreTest {

    /**
     * Set once in startServer and shared by every test, so all requests go to the same stub
     * endpoint.
     */
    private static String url;

    /** A callback that records what it was given and that onFinish ran last. */
    public static class Recorder extends ApiCallback {
        /**
         * onResponse and onError both overwrite status and body, so after a call these hold
         * whichever callback ran; only the error flag tells the two apart.
         */
        public int status;
        public String body;
        public boolean error;
        public boolean finished;

        @Override
        public void onResponse(int status, String response) {
            this.status = status;
            body = response;
        }

        @Override
        public void onError(int status, String response, Exception e) {
            this.status = status;
            body = response;
            error = true;
        }

        @Override
        public void onFinish() {
            finished = true;
        }
    }

    @BeforeClass
    public static void startServer() throws Exception {
        // The port in the address is whatever WeatherServer.start returns, so the tests follow the
        // port the stub reports rather than one fixed in the code.
        url = "http://127.0.0.1:" + WeatherServer.start(0) + "/weather";
    }

    @AfterClass
    public static void stopServer() {
        WeatherServer.stop();
    }

    /** Each test starts as a fresh process: the SDK not yet initialized. */
    @Before
    public void uninit() throws Exception {
        reset();
    }

    public static void reset() throws Exception {
        // needsInit is private and static, so it is reached by reflection, and null is passed to
        // set because a static field ignores the receiver.
        Field needsInit = ApiStore.class.getDeclaredField("needsInit");
        needsInit.setAccessible(true);
        needsInit.set(null, true);
    }

    /** Runs the main looper until the callback's onFinish has run. */
    public static void await(Recorder recorder) throws InterruptedException {
        // Allows at most 500 rounds of 10 ms, about five seconds. Each round runs whatever is
        // queued on the main looper, so callbacks posted there can run, and the sleep gives the
        // request thread time to finish.
        for (int i = 0; i < 500 && !recorder.finished; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertTrue(recorder.finished);
    }

    /**
     * Sends one parameter and blocks in await, so the returned Recorder already holds the final
     * status and body.
     */
    private Recorder call(String method, String key, String value) throws Exception {
        ParamMap params = new ParamMap();
        params.put(key, value);
        Recorder recorder = new Recorder();
        ApiStore.execute(url, method, params, recorder);
        await(recorder);
        return recorder;
    }

    @Test
    public void getAndPostReachTheServerEncodedWithTheKey() throws Exception {
        ApiStore.init(RuntimeEnvironment.getApplication(), "testkey");
        // Both an upper-case "GET" and a lower-case "post" are expected to reach the stub with the
        // same reply.
        for (String method : new String[]{"GET", "post"}) {
            Recorder r = call(method, "city", "广州市");
            assertEquals(200, r.status);
            JSONObject data = new JSONObject(r.body).getJSONArray("weather").getJSONObject(0);
            assertEquals("ok", data.getString("status"));
            assertEquals("广州", data.getJSONObject("basic").getString("city"));
            // The stub keeps the raw query, so the value must arrive percent-encoded as UTF-8:
            // three characters give three bytes each, which makes nine %XX groups.
            assertEquals("city=%E5%B9%BF%E5%B7%9E%E5%B8%82", WeatherServer.lastParams);
            assertEquals("testkey", WeatherServer.lastHeaders.getFirst("apikey"));
            // asauth: the device info, RSA-encrypted in 128-byte blocks, in Base64
            int auth = Base64.decode(WeatherServer.lastHeaders.getFirst("asauth"), Base64.DEFAULT).length;
            // Only the length is checked: a non-empty whole number of 128-byte blocks, for example
            // 128 or 256 bytes.
            assertTrue(auth > 0 && auth % 128 == 0);
        }
        // A different parameter name and value bring back a different city, so the stub answers
        // from the parameters and does not return one fixed reply.
        Recorder r = call("GET", "prov", "湖北");
        assertEquals("武汉", new JSONObject(r.body).getJSONArray("weather").getJSONObject(0).getJSONObject("basic").getString("city"));
    }

    @Test
    public void checksInitThenNetworkThenKey() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network, and the SDK not initialized because of reset, the first failure
        // must be -3, so the init check runs before the network check.
        shadowOf(cm).setActiveNetworkInfo(null);
        assertFails(-3);
        ApiStore.init(app, "");
        // Now initialized, but with an empty key and still offline: -1 shows that the network is
        // checked before the key.
        assertFails(-1);
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, true));
        // Online with the empty key, only the key check is left to fail, and it gives -2.
        assertFails(-2);
    }

    /** A task with no request, or a request without a callback, ends without reaching a callback. */
    @Test
    public void taskWithoutACallbackEndsQuietly() throws Exception {
        ApiStore.init(RuntimeEnvironment.getApplication(), "testkey");
        // An empty request array gives a result with code -4. A request built with a null callback
        // still runs and returns 200. get() blocks until each task's background work has ended.
        ApiTask noRequest = new ApiTask();
        noRequest.execute(new ApiRequest[0]);
        ApiTask noCallback = new ApiTask();
        noCallback.execute(new ApiRequest[]{new ApiRequest(url, "GET", null, null)});
        assertEquals(-4, ((ApiResult) noRequest.get()).getCode());
        assertEquals(200, ((ApiResult) noCallback.get()).getCode());
        // Idling the main looper lets any posted completion run; the test only requires that this
        // does not fail with no callback present.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** onError gets the code, then onFinish runs (await waits for it). */
    private void assertFails(int code) throws Exception {
        // The parameter value does not matter here; only the code and the error flag are checked.
        Recorder r = call("GET", "city", "北京");
        assertEquals(code, r.status);
        assertTrue(r.error);
    }
}
