/*
 * Shows a splash layout, then either opens MainActivityV3 or hands off to a permission screen. On
 * API 21 and newer, if the checker reports any listed permission missing, it starts
 * PermissionsActivity with request code 0 and lets onActivityResult decide whether to open the
 * main screen. Otherwise, or on older versions, it posts delayedLaunch on the inherited handler to
 * run after 2000 ms. Each path finishes this screen, and onBackPressed cancels a pending timed
 * launch.
 */
package com.solribex.car.Activity.LoadingActivity;

import android.Manifest;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;

import com.solribex.car.Activity.MainActivityV3.MainActivityV3;
import com.solribex.car.Activity.PermissionsActivity.PermissionsActivity;
import com.solribex.car.R;
import com.solribex.car.util.LogUtil;
import com.solribex.car.util.PermissionChecker;
import com.solribex.tool.Base.BaseActivity;

public class LoadingActivity extends BaseActivity {

    /**
     * The same array is used both for the missing-permission check and for the request passed to
     * PermissionsActivity.
     */
    static final String[] permissions = new String[]{
            Manifest.permission.INTERNET,
            Manifest.permission.READ_PHONE_STATE,
            Manifest.permission.ACCESS_NETWORK_STATE,
            Manifest.permission.ACCESS_WIFI_STATE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.ACCESS_COARSE_LOCATION,
            Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.ACCESS_LOCATION_EXTRA_COMMANDS,
            Manifest.permission.CHANGE_WIFI_STATE,
            Manifest.permission.SYSTEM_ALERT_WINDOW,
    };
    private PermissionChecker permissionChecker;
    /**
     * Runs once on the handler after the delay; calling finish right after start drops the splash
     * from the back stack, so Back from the main screen does not return here.
     */
    private Runnable delayedLaunch = new Runnable() {
        @Override
        public void run() {
            MainActivityV3.start(LoadingActivity.this);
            finish();
        }
    };

    @Override
    public int getLayoutId() {
        return R.layout.activity_loading_layout;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        checkPermissionsAndStart();
    }

    protected void checkPermissionsAndStart() {
        LogUtil.debug("dbg====", Build.VERSION.SDK_INT + "");
        // Below API 21 the check is skipped entirely and the timed launch always follows.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            permissionChecker = new PermissionChecker(this);
            if (permissionChecker.lacksPermissions(permissions)) {
                requestPermissions();
                // Returning here keeps the timed launch from also being posted, which would
                // otherwise open the main screen a second time alongside onActivityResult.
                return;
            }
        }
        handler.postDelayed(delayedLaunch, 2000);
    }

    @Override
    public void onBackPressed() {
        // Without removing the callback, the main screen would still open up to 2 s after the user
        // backed out.
        handler.removeCallbacks(delayedLaunch);
        super.onBackPressed();
    }

    private void requestPermissions() {
        PermissionsActivity.startForResult(this, 0, permissions);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only PERMISSIONS_DENIED for request 0 skips the main screen. Either way this screen finishes.
        if (requestCode != 0 || resultCode != PermissionsActivity.PERMISSIONS_DENIED) {
            MainActivityV3.start(this);
        }
        finish();
    }
}
