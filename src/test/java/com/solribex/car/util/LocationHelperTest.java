package com.solribex.car.util;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class LocationHelperTest {

    @After
    public void tearDown() {
        System.clearProperty("amap.city");
    }

    @Test
    public void sharedHelperReportsToTheLatestCallerAndStartsAgainAfterStop() {
        System.setProperty("amap.city", "杭州");
        Context app = RuntimeEnvironment.getApplication();
        List<String> got = new ArrayList<>();
        // This earlier callback must never fire, because the next getInstance call takes its
        // place.
        LocationHelper.getInstance(app, location -> got.add("closed screen"));
        LocationHelper helper = LocationHelper.getInstance(app, location -> got.add("open screen " + location.getCity()));
        helper.start(null);
        // Runs the first report; later reports are posted with a delay, so exactly one report
        // lands in this idle.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(List.of("open screen 杭州"), got);

        helper.stop();
        // After stop, a new getInstance and start must report again, this time only to the newest
        // callback.
        helper = LocationHelper.getInstance(app, location -> got.add("reopened"));
        helper.start(null);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(List.of("open screen 杭州", "reopened"), got);
        helper.stop();
    }
}
