package com.solribex.car.Activity.CityActivity;

import android.app.Application;
import android.os.Looper;
import android.widget.AbsSpinner;
import android.widget.Spinner;

import com.solribex.car.model.CityData;
import com.solribex.car.util.AppSettings;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowAdapterView;
import org.robolectric.util.reflector.Direct;
import org.robolectric.util.reflector.ForType;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.util.reflector.Reflector.reflector;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = CityActivityTest.DeviceSpinner.class)
public class CityActivityTest {

    /**
     * A spinner as on a device: a new selection is reported at the next layout. (Robolectric's own
     * reports it at once from setSelection, even on an empty list.)
     */
    @Implements(AbsSpinner.class)
    public static class DeviceSpinner extends ShadowAdapterView {
        @RealObject AbsSpinner spinner;

        @Implementation
        protected void setSelection(int position) {
            reflector(Real.class, spinner).setSelection(position);
        }

        @ForType(AbsSpinner.class)
        interface Real {
            @Direct void setSelection(int position);
        }
    }

    private final Application app = RuntimeEnvironment.getApplication();

    /** Waits for the rows that CarApplication's CityLoader saves on its own thread. */
    public static void waitForCities() throws InterruptedException {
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
        spinner.setSelection(position);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private String shown(CityActivity activity) {
        return ((CityData) activity.provinceSpinner.getSelectedItem()).name + " "
                + ((CityData) activity.cityspinner.getSelectedItem()).name + " "
                + ((CityData) activity.areaSpinner.getSelectedItem()).name;
    }

    @Test
    public void aPickedAreaIsSavedAndPreselectedNextTime() throws Exception {
        CityActivity first = open();
        assertEquals("北京 北京 东城区", shown(first));
        pick(first.provinceSpinner, 2);
        pick(first.cityspinner, 2);
        pick(first.areaSpinner, 2);
        assertEquals("330000202", AppSettings.getAreaCode(app));
        first.finish();
        assertEquals("浙江 宁波 慈溪市", shown(open()));
    }

    @Test
    public void thePlaceholderIsNeverSaved() throws Exception {
        AppSettings.setAreaCode(app, "320000502");
        CityActivity activity = open();
        assertEquals("江苏 苏州 常熟市", shown(activity));
        pick(activity.provinceSpinner, 4);
        assertEquals("广东 请选择 请选择", shown(activity));
        pick(activity.cityspinner, 2);
        assertEquals("广东 深圳 请选择", shown(activity));
        assertEquals("320000502", AppSettings.getAreaCode(app));
    }
}
