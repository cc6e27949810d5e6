/*
 * Hosts a preference screen and reacts to some of its entries. onCreate puts a SettingsFragment
 * into the R.id.content container. The fragment inflates R.xml.settings, looks its entries up by
 * key and registers itself as their change and click listener. Changes to the GB switch and the
 * second-gas list post a WeatherCallback on the default EventBus. The default-game switch writes
 * an int into the "FunGame" shared preferences. Clicks on the set-city and about entries open
 * those activities, and other screens open this one through start(Context).
 */
package com.solribex.car.Activity.SettingsActivity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.ListPreference;
import android.preference.Preference;
import android.preference.PreferenceFragment;
import android.preference.SwitchPreference;

import com.solribex.car.Activity.AboutActivity.AboutActivity;
import com.solribex.car.Activity.CityActivity.CityActivity;
import com.solribex.car.R;
import com.solribex.car.response.WeatherCallback;
import com.solribex.tool.Base.BaseActivity;

import org.greenrobot.eventbus.EventBus;

public class SettingsActivity extends BaseActivity {

    @Override
    public int getLayoutId() {
        return R.layout.activity_settings_layout;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setupFragment();
    }

    private void setupFragment() {
        // replace swaps out any fragment already in R.id.content, so running onCreate again does
        // not stack a second settings fragment.
        getFragmentManager().beginTransaction().replace(R.id.content, new SettingsFragment()).commit();
    }

    public static void start(Context context) {
        Intent intent = new Intent(context, SettingsActivity.class);
        context.startActivity(intent);
    }

    public static class SettingsFragment extends PreferenceFragment implements Preference.OnPreferenceChangeListener, Preference.OnPreferenceClickListener {

        private SwitchPreference useGbPreference;
        private ListPreference secondGasPreference;
        private SwitchPreference calculatePreference;
        private SwitchPreference defaultGamePreference;

        private Preference setCityPreference;
        private Preference aboutPreference;

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);

            // Inflation must run before bindPreferences, because findPreference returns null for
            // entries that are not loaded yet, and the listener calls would then throw.
            addPreferencesFromResource(R.xml.settings);

            bindPreferences();
        }

        /**
         * Each key must exist in R.xml.settings with the preference type it is cast to, or the
         * cast or the listener registration fails.
         */
        private void bindPreferences() {
            useGbPreference = (SwitchPreference) findPreference("setting_use_GB");
            secondGasPreference = (ListPreference) findPreference("setting_second_gas");
            calculatePreference = (SwitchPreference) findPreference("setting_calculate");

            setCityPreference = findPreference("setting_set_city");
            aboutPreference = findPreference("setting_about");

            defaultGamePreference = (SwitchPreference) findPreference("setting_default_game");

            useGbPreference.setOnPreferenceChangeListener(this);
            secondGasPreference.setOnPreferenceChangeListener(this);
            defaultGamePreference.setOnPreferenceChangeListener(this);

            setCityPreference.setOnPreferenceClickListener(this);
            aboutPreference.setOnPreferenceClickListener(this);
        }

        @Override
        public boolean onPreferenceChange(Preference preference, Object newValue) {
            String key = preference.getKey();
            switch (key) {
                case "setting_use_GB":
                    EventBus.getDefault().post(new WeatherCallback());
                    break;
                case "setting_second_gas":
                    EventBus.getDefault().post(new WeatherCallback());
                    break;
                case "setting_default_game":
                    // A SwitchPreference reports its new state as a Boolean, so this unboxing cast
                    // holds for this key.
                    boolean b = (boolean) newValue;
                    SharedPreferences.Editor editor = getActivity().getSharedPreferences("FunGame", Context.MODE_PRIVATE).edit();
                    // Switch on stores 0 and switch off stores 1 under "defaultStyle".
                    editor.putInt("defaultStyle", b ? 0 : 1);
                    // apply writes to disk in the background, with no result to check. This case
                    // then falls into default, which only breaks.
                    editor.apply();
                default:
                    break;
            }

            // This runs before the framework stores newValue, and returning true lets the store go
            // ahead.
            return true;
        }

        @Override
        public boolean onPreferenceClick(Preference preference) {
            String key = preference.getKey();
            switch (key) {
                case "setting_set_city":
                    // getActivity() serves as the Context for launching the next screen.
                    CityActivity.start(getActivity());
                    break;
                case "setting_about":
                    AboutActivity.start(getActivity());
                    break;
                default:break;
            }
            return true;
        }
    }


}
