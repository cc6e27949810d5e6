/*
 * Drives the splash screen's start-up through Robolectric. With the app's permissions missing, the
 * splash screen hands off to the permissions screen, and that screen's answer decides whether the
 * main screen opens. With the permissions already granted, a timer opens the main screen unless
 * back is pressed. startAnswering chains both activities by hand, passes the permissions screen's
 * result code back into the splash screen, and returns whatever that screen starts next. The last
 * test checks the permissions screen's own rule for turning an array of grants into one result
 * code.
 */
package com.solribex.car.Activity.LoadingActivity;

import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;

import com.solribex.car.Activity.MainActivityV3.MainActivityV3;
import com.solribex.car.Activity.PermissionsActivity.PermissionsActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.time.Duration;
import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class LoadingActivityTest {

    /**
     * Shared Robolectric application; its shadow records every started activity, and
     * getNextStartedActivity hands them out one at a time.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    /** Starts the app, answers its permission request with the given grant for each, returns the next start. */
    private Intent startAnswering(int grant) {
        LoadingActivity loading = Robolectric.buildActivity(LoadingActivity.class).setup().get();
        Intent request = shadowOf(app).getNextStartedActivity();
        assertEquals(PermissionsActivity.class.getName(), request.getComponent().getClassName());
        PermissionsActivity permissions = Robolectric.buildActivity(PermissionsActivity.class, request).setup().get();
        // This start is discarded so that the later getNextStartedActivity call returns what the
        // splash screen starts, not the dialog.
        shadowOf(app).getNextStartedActivity(); // the system's permission dialog
        ShadowActivity.PermissionsRequest asked = shadowOf(permissions).getLastRequestedPermission();
        assertEquals(Arrays.asList(LoadingActivity.permissions), Arrays.asList(asked.requestedPermissions));
        int[] grants = new int[asked.requestedPermissions.length];
        Arrays.fill(grants, grant);
        if (grant == PackageManager.PERMISSION_GRANTED) {
            // Mirrors the answer in the app's permission state, so checks made after the answer
            // see the permissions as granted; on denial that state is left as it was.
            shadowOf(app).grantPermissions(asked.requestedPermissions);
        }
        permissions.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, grants);
        assertTrue(permissions.isFinishing());
        // Feeds the permissions screen's result code to the splash screen as the answer to its
        // original request intent; the splash screen must finish in either case.
        shadowOf(loading).receiveResult(request, shadowOf(permissions).getResultCode(), null);
        assertTrue(loading.isFinishing());
        return shadowOf(app).getNextStartedActivity();
    }

    @Test
    public void deniedClosesTheAppThenGrantedOpensTheMainScreen() {
        // Denied returns null: nothing is started and the splash screen just finishes. The second
        // call still goes through the permissions screen, because the denied run granted nothing.
        assertNull(startAnswering(PackageManager.PERMISSION_DENIED));
        Intent main = startAnswering(PackageManager.PERMISSION_GRANTED);
        assertEquals(MainActivityV3.class.getName(), main.getComponent().getClassName());
    }

    @Test
    public void withPermissionsTheMainScreenOpensAfterTwoSecondsUnlessBackIsPressed() {
        shadowOf(app).grantPermissions(LoadingActivity.permissions);
        LoadingActivity loading = Robolectric.buildActivity(LoadingActivity.class).setup().get();
        // At 1900 ms nothing has started; the next 100 ms bring the total to 2000 ms, when the
        // main screen must open.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1900));
        assertNull(shadowOf(app).getNextStartedActivity());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertEquals(MainActivityV3.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        assertTrue(loading.isFinishing());

        // A second splash screen with back pressed at once: even after 3 s no activity starts, so
        // back cancels the pending timer.
        Robolectric.buildActivity(LoadingActivity.class).setup().get().onBackPressed();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void permissionResultIsZeroOnlyWhenEveryPermissionIsGranted() {
        String[] two = {LoadingActivity.permissions[0], LoadingActivity.permissions[1]};
        // 0 and -1 are PackageManager's granted and denied values. The row {0, 0} maps to granted
        // and {0, -1} to denied. The empty row, paired with an empty array of names, also maps to
        // denied.
        int[][] answers = {{0, 0}, {0, -1}, {}};
        int[] expected = {PermissionsActivity.PERMISSIONS_GRANTED, PermissionsActivity.PERMISSIONS_DENIED, PermissionsActivity.PERMISSIONS_DENIED};
        for (int i = 0; i < answers.length; i++) {
            // A fresh activity for each case, given the two names through the "permissions" extra,
            // so no result code carries over from the previous case.
            Intent intent = new Intent(app, PermissionsActivity.class).putExtra("permissions", two);
            PermissionsActivity activity = Robolectric.buildActivity(PermissionsActivity.class, intent).setup().get();
            activity.onRequestPermissionsResult(0, i == 2 ? new String[0] : two, answers[i]);
            assertEquals(expected[i], shadowOf(activity).getResultCode());
        }
    }
}
