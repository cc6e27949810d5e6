/*
 * Starts AboutActivity through Robolectric's full setup and checks the name and version text that
 * its two text views show.
 */
package com.solribex.car.Activity.AboutActivity;

import android.widget.TextView;

import com.solribex.car.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class AboutActivityTest {

    @Test
    public void showsTheAppsNameAndVersion() {
        // setup() runs the activity up to the resumed state, so its views exist before they are
        // read.
        AboutActivity about = Robolectric.buildActivity(AboutActivity.class).setup().get();
        assertEquals("Car", ((TextView) about.findViewById(R.id.about_name)).getText().toString());
        assertEquals("版本 1.0", ((TextView) about.findViewById(R.id.about_version)).getText().toString());
    }
}
