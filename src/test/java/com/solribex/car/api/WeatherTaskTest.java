/*
 * Runs WeatherRequest against the local WeatherServer stub and checks the WeatherResponse that
 * arrives on the default EventBus. The server starts once for the class, and its port goes into
 * the weather_url preference in each setUp. setUp also resets ApiStore state and registers the
 * test instance as a subscriber. Each test calls ApiStore.init, then a request method, then await.
 * await drains the main looper until onWeather has stored a response, then checks the parsed
 * fields.
 */
package com.solribex.car.api;

import android.content.Context;
import android.os.Looper;
import android.preference.PreferenceManager;

import com.caltenex.sdk.ApiStore;
import com.caltenex.sdk.ApiStoreTest;
import com.solribex.car.request.WeatherRequest;
import com.solribex.car.response.WeatherResponse;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import weatherstub.WeatherServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class WeatherTaskTest {

    private static int port;
    /**
     * Set only by onWeather; JUnit makes a new instance for each test, so it starts at null, which
     * is what await loops on.
     */
    private WeatherResponse response;
    private Context app;

    @BeforeClass
    public static void startServer() throws Exception {
        port = WeatherServer.start(0);
    }

    @AfterClass
    public static void stopServer() {
        WeatherServer.stop();
    }

    @Before
    public void setUp() throws Exception {
        ApiStoreTest.reset();
        app = RuntimeEnvironment.getApplication();
        // commit writes synchronously, so the URL is stored before the test body sends its
        // request.
        PreferenceManager.getDefaultSharedPreferences(app).edit()
                .putString("weather_url", "http://127.0.0.1:" + port + "/weather").commit();
        // Paired with the unregister in tearDown so that EventBus does not keep posting to
        // finished test instances.
        EventBus.getDefault().register(this);
    }

    @After
    public void tearDown() {
        EventBus.getDefault().unregister(this);
    }

    @Subscribe
    public void onWeather(WeatherResponse response) {
        this.response = response;
    }

    private WeatherResponse await() throws InterruptedException {
        // At most 500 rounds of about 10 ms each, so a response has roughly five seconds to arrive
        // before assertNotNull fails.
        for (int i = 0; i < 500 && response == null; i++) {
            // Runs work posted to the paused main looper, so a response posted there reaches
            // onWeather, and the sleep gives background work time to progress.
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertNotNull(response);
        return response;
    }

    @Test
    public void cityWeatherPostsAnOkResponse() throws Exception {
        ApiStore.init(app, "testkey");
        new WeatherRequest(app).requestByCity("北京");
        WeatherResponse r = await();
        assertTrue(r.isSuccess());
        assertEquals("晴", r.getNow().getCondText());
        assertEquals("26", r.getNow().getTemperature());
        assertEquals("适宜", r.getSuggestion().getCarWashBrief());
    }

    @Test
    public void provinceWeatherPostsTheProvincesCity() throws Exception {
        ApiStore.init(app, "testkey");
        new WeatherRequest(app).requestByProvince("湖北省");
        WeatherResponse r = await();
        assertTrue(r.isSuccess());
        assertEquals("中雨", r.getNow().getCondText());
        assertEquals("不宜", r.getSuggestion().getCarWashBrief());
    }

    @Test
    public void unknownCityIsNotSuccessful() throws Exception {
        ApiStore.init(app, "testkey");
        new WeatherRequest(app).requestByCity("火星");
        WeatherResponse r = await();
        assertFalse(r.isSuccess());
        // A failed lookup carries no now block, not an empty one.
        assertNull(r.getNow());
    }

    @Test
    public void anErrorStillPostsAResponse() throws Exception {
        // With an empty key the request must still post a response, only one that is not
        // successful; await fails if nothing arrives.
        ApiStore.init(app, "");
        new WeatherRequest(app).requestByCity("北京");
        assertFalse(await().isSuccess());
    }
}
