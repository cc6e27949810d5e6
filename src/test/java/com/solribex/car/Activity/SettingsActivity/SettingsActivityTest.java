/*
 * Walks one run of the app from the splash screen to the main screen to settings, then clicks each
 * preference and checks its effect. Weather preferences post a WeatherCallback and bring a fresh
 * WeatherResponse from a local WeatherServer. The game and calculation switches write shared
 * preferences, and two entries open other screens. The test registers itself on the default
 * EventBus so that its two @Subscribe methods count those events, and the counts drive the waits
 * and assertions. Everything the test starts is shut down at its end.
 */
package com.solribex.car.Activity.SettingsActivity;

import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.preference.PreferenceFragment;
import android.preference.PreferenceManager;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.solribex.car.Activity.AboutActivity.AboutActivity;
import com.solribex.car.Activity.CityActivity.CityActivity;
import com.solribex.car.Activity.CityActivity.CityActivityTest;
import com.solribex.car.Activity.LoadingActivity.LoadingActivity;
import com.solribex.car.Activity.MainActivityV3.MainActivityV3;
import com.solribex.car.R;
import com.solribex.car.response.WeatherCallback;
import com.solribex.car.response.WeatherResponse;
import com.solribex.car.util.AppSettings;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

import weatherstub.WeatherServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SettingsActivityTest {

    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Counts of events seen since registration; the waits and assertions below compare against
     * them.
     */
    private int responses;
    private int settingChanges;

    @Subscribe
    public void onWeather(WeatherResponse response) {
        responses++;
    }

    @Subscribe
    public void onSettingChanged(WeatherCallback event) {
        settingChanges++;
    }

    /** Waits for a weather answer after the first `seen` ones. */
    private void awaitResponses(int seen) throws InterruptedException {
        // At most 500 rounds of about 10 ms, roughly 5 s; each round idles the main looper so that
        // replies posted to it are delivered.
        for (int i = 0; i < 500 && responses <= seen; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertTrue(responses > seen);
    }

    private void click(PreferenceFragment settings, String key) {
        ListView list = settings.getListView();
        ListAdapter adapter = list.getAdapter();
        for (int i = 0; i < adapter.getCount(); i++) {
            // The item is matched by identity with the preference object for the key, and the
            // click goes through the list as a user tap would, which is how a preference screen
            // receives clicks.
            if (adapter.getItem(i) == settings.findPreference(key)) {
                list.performItemClick(adapter.getView(i, null, list), i, adapter.getItemId(i));
            }
        }
    }

    @Test
    public void eachSettingTakesEffect() throws Exception {
        int port = WeatherServer.start(0);
        PreferenceManager.getDefaultSharedPreferences(app).edit()
                .putString("weather_url", "http://127.0.0.1:" + port + "/weather").commit();
        CityActivityTest.waitForCities();
        AppSettings.setAreaCode(app, "330000101");
        EventBus.getDefault().register(this);
        // Grants every permission the manifest requests, so the splash screen goes straight to its
        // timer instead of the permissions screen.
        shadowOf(app).grantPermissions(app.getPackageManager().getPackageInfo(app.getPackageName(), PackageManager.GET_PERMISSIONS).requestedPermissions);
        Robolectric.buildActivity(LoadingActivity.class).setup();
        // Two seconds of idle let the splash timer fire; the intent it started is used to build
        // the main screen.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        ActivityController<MainActivityV3> main = Robolectric.buildActivity(MainActivityV3.class, shadowOf(app).getNextStartedActivity()).setup();
        TextView weather = (TextView) main.get().findViewById(R.id.weather_tv);
        awaitResponses(0);
        assertEquals("多云 25℃ 湿度65% 洗车:适宜", weather.getText().toString());

        shadowOf(main.get()).clickMenuItem(R.id.action_settings);
        SettingsActivity activity = Robolectric.buildActivity(SettingsActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();
        PreferenceFragment settings = (PreferenceFragment) activity.getFragmentManager().findFragmentById(R.id.content);

        // Responses seen so far, so the wait below counts only the answer to the changed setting.
        int seen = responses;
        click(settings, "setting_use_GB");
        assertEquals(1, settingChanges);
        // Right after the change the line is back to its loading text, before the new answer
        // arrives.
        assertEquals(main.get().getString(R.string.weather_loading), weather.getText().toString());
        awaitResponses(seen);
        click(settings, "setting_second_gas");
        shadowOf(Looper.getMainLooper()).idle();
        AlertDialog gas = (AlertDialog) ShadowDialog.getLatestDialog();
        // Item 0 is stored as "92" and counts as the second setting change.
        gas.getListView().performItemClick(null, 0, 0);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("92", PreferenceManager.getDefaultSharedPreferences(app).getString("setting_second_gas", null));
        assertEquals(2, settingChanges);

        click(settings, "setting_default_game");
        // Each click toggles the stored game style in the "FunGame" preferences, first to 1 and
        // then back to 0.
        assertEquals(1, app.getSharedPreferences("FunGame", Context.MODE_PRIVATE).getInt("defaultStyle", -1));
        click(settings, "setting_default_game");
        assertEquals(0, app.getSharedPreferences("FunGame", Context.MODE_PRIVATE).getInt("defaultStyle", -1));
        click(settings, "setting_auto_calculate");
        assertFalse(AppSettings.isAutoCalculate(app));

        click(settings, "setting_set_city");
        Intent city = shadowOf(app).getNextStartedActivity();
        assertEquals(CityActivity.class.getName(), city.getComponent().getClassName());
        CityActivity picker = Robolectric.buildActivity(CityActivity.class, city).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        // The city picker opens showing the area saved at the start of the test.
        assertEquals("浙江 杭州 西湖区", CityActivityTest.shown(picker));
        click(settings, "setting_about");
        assertEquals(AboutActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());

        main.destroy();
        EventBus.getDefault().unregister(this);
        WeatherServer.stop();
    }
}
