/*
 * Tests CityActivity's three linked spinners for province, city and area, using the city rows
 * loaded in the background. It also checks that a full pick is stored through AppSettings and
 * selected again the next time the screen opens. open waits for the rows, builds the activity and
 * idles the main looper so that the spinners' selection callbacks run. pick selects a spinner
 * position the same way, so each level fills the next one before it is read.
 */
package com.solribex.car.Activity.CityActivity;

import android.app.Application;
import android.os.Looper;
import android.widget.Spinner;

import com.solribex.car.model.CityData;
import com.solribex.car.util.AppSettings;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class CityActivityTest {

    private final Application app = RuntimeEnvironment.getApplication();

    /** Waits for the rows that CarApplication's CityLoader saves on its own thread. */
    public static void waitForCities() throws InterruptedException {
        // Waits at most 200 × 50 ms, about ten seconds. If no rows appear it returns anyway, and
        // the asserts that follow fail.
        for (int i = 0; i < 200 && CityData.count() == 0; i++) {
            Thread.sleep(50);
        }
    }

    private CityActivity open() throws InterruptedException {
        waitForCities();
        CityActivity activity = Robolectric.buildActivity(CityActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    private void pick(Spinner spinner, int position) {
        // setSelection alone does not run the listener; idling the looper runs it and refills the
        // next spinner.
        spinner.setSelection(position);
        shadowOf(Looper.getMainLooper()).idle();
    }

    public static String shown(CityActivity activity) {
        return ((CityData) activity.provinceSpinner.getSelectedItem()).name + " "
                + ((CityData) activity.cityspinner.getSelectedItem()).name + " "
                + ((CityData) activity.areaSpinner.getSelectedItem()).name;
    }

    @Test
    public void aPickedAreaIsSavedAndPreselectedNextTime() throws Exception {
        CityActivity first = open();
        // With no saved code, each spinner shows its first row.
        assertEquals("北京 北京 东城区", shown(first));
        pick(first.provinceSpinner, 2);
        pick(first.cityspinner, 2);
        pick(first.areaSpinner, 2);
        // The code is stored only once the area level has a real pick.
        assertEquals("330000202", AppSettings.getAreaCode(app));
        first.finish();
        // A new activity reads the saved code and selects all three levels from it.
        assertEquals("浙江 宁波 慈溪市", shown(open()));
    }

    @Test
    public void thePlaceholderIsNeverSaved() throws Exception {
        // A saved code set in advance must preselect its province, city and area when the screen
        // opens.
        AppSettings.setAreaCode(app, "320000502");
        CityActivity activity = open();
        assertEquals("江苏 苏州 常熟市", shown(activity));
        pick(activity.provinceSpinner, 4);
        // Changing the province resets city and area to the 请选择 placeholder row.
        assertEquals("广东 请选择 请选择", shown(activity));
        pick(activity.cityspinner, 2);
        assertEquals("广东 深圳 请选择", shown(activity));
        // A pick that still ends on a placeholder leaves the previously stored code unchanged.
        assertEquals("320000502", AppSettings.getAreaCode(app));
    }
}
