/*
 * Checks what the main screen's weather line shows for a saved area, for a located city or
 * province, and for an unknown place. Requests go to a WeatherServer that runs on the loopback
 * address for the whole class. Each test picks the place through system properties and the saved
 * area code, builds the screen, then pumps the main looper until the line changes from its loading
 * text. Screens are destroyed after each test because the default EventBus instance outlives a
 * single test.
 */
package com.solribex.car.Activity.MainActivityV3;

import android.app.Application;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.widget.TextView;

import com.solribex.car.R;
import com.solribex.car.model.CityData;
import com.solribex.car.response.WeatherCallback;
import com.solribex.car.util.AppSettings;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import weatherstub.WeatherServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/** The main screen's weather line, from its start after the splash, against the weather stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityV3WeatherTest {

    /**
     * Port returned when the server is started with 0, shared by every test in the class.
     */
    private static int port;
    private Application app;
    private TextView line;
    private ActivityController<MainActivityV3> screen;

    @BeforeClass
    public static void startServer() throws Exception {
        port = WeatherServer.start(0);
    }

    @AfterClass
    public static void stopServer() {
        WeatherServer.stop();
    }

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // Points the app's weather requests at the local server; commit() writes synchronously, so
        // the setting is in place before the screen starts.
        PreferenceManager.getDefaultSharedPreferences(app).edit()
                .putString("weather_url", "http://127.0.0.1:" + port + "/weather").commit();
        // Clears values an earlier test set, so each test starts with no city or province.
        System.clearProperty("amap.city");
        System.clearProperty("amap.province");
    }

    @After
    public void tearDown() {
        if (screen != null) {
            screen.destroy(); // leaves EventBus
        }
    }

    /** Runs the main looper until the weather line leaves "loading". */
    private String awaitWeather() throws InterruptedException {
        String loading = app.getString(R.string.weather_loading);
        // At most 300 rounds of about 10 ms each, roughly 3 s. The reply arrives on another thread
        // and reaches the line through the main looper, so the looper is idled each round. If time
        // runs out, the loading text is returned and the caller's assertion fails.
        for (int i = 0; i < 300 && line.getText().toString().equals(loading); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        return line.getText().toString();
    }

    private String start() throws InterruptedException {
        screen = Robolectric.buildActivity(MainActivityV3.class).setup();
        line = (TextView) screen.get().findViewById(R.id.weather_tv);
        return awaitWeather();
    }

    /**
     * Builds the expected text from the app's weather_line string resource with these four values,
     * so the test compares values rather than formatting.
     */
    private String weatherLine(String cond, String tmp, String hum, String carWash) {
        return app.getString(R.string.weather_line, cond, tmp, hum, carWash);
    }

    @Test
    public void savedAreaShowsItsWeatherNotTheLocations() throws Exception {
        // CarApplication loads the city table on a thread at start
        for (int i = 0; i < 300 && CityData.getByAreaCode("330000101") == null; i++) {
            Thread.sleep(10);
        }
        assertNotNull(CityData.getByAreaCode("330000101"));
        AppSettings.setAreaCode(app, "330000101"); // 西湖区, 杭州
        System.setProperty("amap.city", "北京");
        // The saved area wins: the line shows the area's weather even though the city property
        // names another place.
        assertEquals(weatherLine("多云", "25", "65", "适宜"), start());
    }

    @Test
    public void locationFixGivesTheCityElseTheProvince() throws Exception {
        System.setProperty("amap.city", "广州");
        assertEquals(weatherLine("小雨", "29", "85", "不宜"), start());
        // a changed setting asks again: the next fix has a province only
        System.clearProperty("amap.city");
        System.setProperty("amap.province", "湖北");
        EventBus.getDefault().post(new WeatherCallback());
        assertEquals(weatherLine("中雨", "22", "90", "不宜"), awaitWeather());
    }

    @Test
    public void unknownPlaceShowsTheFailureLine() throws Exception {
        System.setProperty("amap.city", "火星");
        // A place the server does not know yields the failure text instead of leaving the loading
        // text.
        assertEquals(app.getString(R.string.weather_failed), start());
    }
}
