/*
 * Screen that fills its name view from the app_name string and its version view from the installed
 * package's versionName, formatted through the about_version string.
 */
package com.solribex.car.Activity.AboutActivity;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.widget.TextView;

import com.solribex.car.R;
import com.solribex.tool.Base.BaseActivity;

/**
 * Shows the app's name and version.
 */
public class AboutActivity extends BaseActivity {

    public static void start(Context context) {
        // Starts a plain intent with no FLAG_ACTIVITY_NEW_TASK, so the caller should be an
        // activity context.
        context.startActivity(new Intent(context, AboutActivity.class));
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_about_layout;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ((TextView) findViewById(R.id.about_name)).setText(R.string.app_name);
        // If the lookup throws, the version view keeps whatever its layout holds.
        try {
            String version = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
            ((TextView) findViewById(R.id.about_version)).setText(getString(R.string.about_version, version));
        } catch (PackageManager.NameNotFoundException e) {
            // The app's own package is always installed.
        }
    }
}
