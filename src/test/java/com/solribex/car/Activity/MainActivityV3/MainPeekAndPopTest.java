/*
 * Tests the force-touch peek support on the main screen. With the device feature declared, the
 * content is wrapped in AppPeekAndPopLayout, yet a light tap on a record row still opens its
 * detail screen normally. Touches are sent as real MotionEvents through the decor view at the
 * centre of the single record row. peek is also called directly to check which rows it answers
 * for. One test applies PeekAndPopHelper to a detail screen to check that a freshly built config
 * leaves that window unchanged.
 */
package com.solribex.car.Activity.MainActivityV3;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.meizu.forcetouch.PeekAndPop.AppPeekAndPopLayout;
import com.meizu.forcetouch.PeekAndPop.PeekAndPopHelper;
import com.solribex.car.Activity.DetailActivity.DetailActivity;
import com.solribex.car.R;
import com.solribex.car.model.ExpenseRecord;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class MainPeekAndPopTest {

    private long recordId;
    private MainActivityV3 main;
    private View row;

    @Before
    public void openMainOnAForceTouchDevice() {
        // Declares the force-touch hardware feature before the screen is built, so the main screen
        // sees it when it is created.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .setSystemFeature("android.hardware.touchscreen.forcetouch", true);
        ExpenseRecord record = new ExpenseRecord();
        record.type = 1;
        record.typeName = "fuel";
        // One saved record, so the list holds the title row at index 0 and this record at index 1.
        recordId = record.save();
        main = Robolectric.buildActivity(MainActivityV3.class).setup().get();
        row = ((ListView) main.findViewById(R.id.record_list)).getChildAt(1);
    }

    /** Events at the middle of the record row, in window coordinates, with the given pressure. */
    private void press(float pressure, int... actions) {
        // Window coordinates are needed because the events enter at the decor view, which spans
        // the whole window.
        int[] at = new int[2];
        row.getLocationInWindow(at);
        long t = SystemClock.uptimeMillis();
        for (int action : actions) {
            // Every event shares one timestamp; the arguments after x and y are pressure, size,
            // meta state, x and y precision, device id and edge flags.
            main.getWindow().getDecorView().dispatchTouchEvent(MotionEvent.obtain(t, t, action,
                    at[0] + row.getWidth() / 2, at[1] + row.getHeight() / 2, pressure, 1, 0, 1, 1, 0, 0));
        }
        // 200 ms of idle lets any delayed click or press handling run before the test checks what
        // was started.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
    }

    @Test
    public void contentIsWrappedAndATapStillOpensTheRecord() {
        View wrapper = ((ViewGroup) main.getWindow().getDecorView()).getChildAt(0);
        assertTrue(wrapper instanceof AppPeekAndPopLayout);
        assertNotNull(wrapper.findViewById(R.id.record_list));

        // Pressure 0.2, down then up, reads as a plain tap.
        press(0.2f, MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP);
        Intent opened = shadowOf(main).getNextStartedActivity();
        assertEquals(DetailActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals(recordId, opened.getLongExtra("id", -1));

        DetailActivity detail = Robolectric.buildActivity(DetailActivity.class, opened).setup().get();
        assertFalse(detail.isFinishing());
        // Alpha 1 and a detail screen that is not finishing show that it opened as a normal, fully
        // visible screen.
        assertEquals(1f, detail.getWindow().getDecorView().getAlpha(), 0);
    }

    /** Only the view and activity peek types wrap the content; any other leaves the window as it was. */
    @Test
    public void otherPeekTypesLeaveTheContentInPlace() {
        DetailActivity detail = Robolectric.buildActivity(DetailActivity.class).setup().get();
        ViewGroup decor = (ViewGroup) detail.getWindow().getDecorView();
        View content = decor.getChildAt(0);
        // A freshly built config is applied to the detail screen's content; afterwards the decor's
        // first child is still that content, and the form field can still be found.
        PeekAndPopHelper.enablePeekAndPop(content, new PeekAndPopHelper.PeekAndPopConfig(), main);
        assertEquals(content, decor.getChildAt(0));
        assertNotNull(decor.findViewById(R.id.total_layout));
    }

    /** Without the device's force-touch setting the layout stays off: a firm press peeks at nothing. */
    @Test
    public void firmPressStartsNoPeekWithoutTheDeviceSetting() {
        press(1f, MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_CANCEL);
        assertNull(shadowOf(main).getNextStartedActivity());
    }

    @Test
    public void peekOpensThePressedRecordButNotTheTitleRow() {
        int[] at = new int[2];
        row.getLocationOnScreen(at);
        PeekAndPopHelper.PeekAndPopConfig config = new PeekAndPopHelper.PeekAndPopConfig();
        // Five pixels inside the row's top-left corner, in screen coordinates: peek returns true
        // and starts the detail screen for the record.
        assertTrue(main.peek(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, at[0] + 5, at[1] + 5, 0), config));
        assertEquals(recordId, shadowOf(main).getNextStartedActivity().getLongExtra("id", -1));
        // Five pixels above the row lands on the title row: peek returns false and nothing starts.
        assertFalse(main.peek(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, at[0] + 5, at[1] - 5, 0), config));
        assertNull(shadowOf(main).getNextStartedActivity());
    }
}
