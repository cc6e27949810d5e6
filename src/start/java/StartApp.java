/*
 * Runs the app's start-up path under Robolectric and prints what the main screen shows. The flow
 * passes from screen to screen through the intents popped from getNextStartedActivity: the
 * permission screen's result is fed back to LoadingActivity, and the next intent builds
 * MainActivityV3. The test then runs the main looper while waiting for the weather line, prints
 * every row by rebuilding it from the adapter, and draws the window into a PNG.
 */
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.solribex.car.Activity.LoadingActivity.LoadingActivity;
import com.solribex.car.Activity.MainActivityV3.MainActivityV3;
import com.solribex.car.Activity.PermissionsActivity.PermissionsActivity;
import com.solribex.car.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;

import java.io.FileOutputStream;
import java.time.Duration;
import java.util.Arrays;

import weatherstub.WeatherServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the app as its host would: the weather stand-in server on this machine, the app's weather
 * address pointed at it, a location fix in the city given by -Damap.city (杭州 when neither it nor
 * -Damap.province is given), then the launcher screen, the permission request granted as a user
 * would, the splash, and the main screen, whose weather line and list rows are printed and saved
 * as target/start-screen.png.
 * Run: mvn -q test -Dtest=StartApp
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws Exception {
        // The returned port is written into the weather address below.
        int port = WeatherServer.start(0);
        // A city given on the command line is kept; the default is set only when no province was
        // given either.
        if (System.getProperty("amap.province") == null) {
            System.setProperty("amap.city", System.getProperty("amap.city", "杭州"));
        }
        Application app = RuntimeEnvironment.getApplication();
        // commit writes synchronously, so the address is in place before any activity reads it.
        PreferenceManager.getDefaultSharedPreferences(app).edit()
                .putString("weather_url", "http://127.0.0.1:" + port + "/weather").commit();

        LoadingActivity loading = Robolectric.buildActivity(LoadingActivity.class).setup().get();
        // Pops the intent LoadingActivity started during setup, or null when it started none.
        Intent request = shadowOf(app).getNextStartedActivity();
        if (request != null && request.getComponent().getClassName().equals(PermissionsActivity.class.getName())) {
            PermissionsActivity permissions = Robolectric.buildActivity(PermissionsActivity.class, request).setup().get();
            ShadowActivity.PermissionsRequest asked = shadowOf(permissions).getLastRequestedPermission();
            System.out.println("asked for: " + Arrays.toString(asked.requestedPermissions));
            shadowOf(app).grantPermissions(asked.requestedPermissions);
            // A new int array holds zeros, and PERMISSION_GRANTED is 0. For example, 2 requested
            // permissions give {0, 0}, so the screen's result is PERMISSIONS_GRANTED.
            int[] granted = new int[asked.requestedPermissions.length];
            permissions.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, granted);
            // Feeds the permission screen's result back to LoadingActivity, which is expected to
            // start the next screen.
            shadowOf(loading).receiveResult(request, shadowOf(permissions).getResultCode(), null);
        } else {
            // Without a permission request, this runs the main-looper tasks due within two seconds
            // of simulated time.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        }
        Intent main = shadowOf(app).getNextStartedActivity();
        MainActivityV3 activity = Robolectric.buildActivity(MainActivityV3.class, main).setup().get();

        TextView weather = (TextView) activity.findViewById(R.id.weather_tv);
        String loadingText = activity.getString(R.string.weather_loading);
        // Up to 200 rounds, each idling 100 ms of looper time and sleeping 50 ms of real time so
        // the HTTP reply on another thread can arrive. At most about 10 s pass in real time and 20
        // s in simulated time.
        for (int i = 0; i < 200 && weather.getText().toString().equals(loadingText); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(50);
        }
        System.out.println("weather: " + weather.getText());
        ListView list = (ListView) activity.findViewById(R.id.record_list);
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // A null convertView makes the adapter inflate and bind a fresh row; row 0 is the
            // title row.
            System.out.println("row " + i + ": " + rowText(list.getAdapter().getView(i, null, list)));
        }
        save(activity, "target/start-screen.png");
        WeatherServer.stop();
    }

    /**
     * Joins the text of the visible descendants depth-first with two spaces between them; a row
     * that is not a TextView must be a ViewGroup.
     */
    private static String rowText(View row) {
        if (row instanceof TextView) {
            return ((TextView) row).getText().toString();
        }
        StringBuilder text = new StringBuilder();
        ViewGroup group = (ViewGroup) row;
        for (int i = 0; i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
            if (child.getVisibility() == View.VISIBLE) {
                text.append(rowText(child)).append("  ");
            }
        }
        return text.toString().trim();
    }

    private static void save(Activity activity, String path) throws Exception {
        View decor = activity.getWindow().getDecorView();
        // The decor already has its size from setup's layout; a zero width or height would make
        // createBitmap throw.
        Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        FileOutputStream out = new FileOutputStream(path);
        // PNG is lossless, so the quality of 100 has no effect.
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
        System.out.println("screen saved: " + path);
    }
}
