/*
 * Tests swipe-back on the detail screen. A record is saved, a row on the main screen is clicked to
 * capture the intent it starts, and DetailActivity is built from that intent. drag sends a down,
 * two moves and an up to the decor view, starting two pixels from the left edge. A drag of more
 * than half the width finishes the activity; a drag of exactly half leaves it open and animates
 * the content back.
 */
package com.solribex.car.Activity.DetailActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.solribex.car.Activity.MainActivityV3.MainActivityV3;
import com.solribex.car.R;
import com.solribex.car.model.ExpenseRecord;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class DetailSwipeBackTest {

    /** The main screen's first record row tapped, and the detail screen it opens. */
    private DetailActivity openDetail() {
        ExpenseRecord record = new ExpenseRecord();
        record.type = 1;
        record.typeName = "fuel";
        record.total = 200f;
        record.save();
        MainActivityV3 main = Robolectric.buildActivity(MainActivityV3.class).setup().get();
        ListView list = (ListView) main.findViewById(R.id.record_list);
        // Clicks list position 1 with id 0; the shadow records the started intent for the next
        // line.
        list.performItemClick(null, 1, 0);
        return Robolectric.buildActivity(DetailActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
    }

    /** A finger put down at the left edge, dragged dx to the right and lifted. */
    private static View drag(DetailActivity detail, int dx) {
        View decor = detail.getWindow().getDecorView();
        long t = SystemClock.uptimeMillis();
        // For example, dx = 300 gives 2, 152, 302 and 302, so the finger is lifted where the last
        // move ended and the release adds no extra motion.
        int[] xs = {2, 2 + dx / 2, 2 + dx, 2 + dx};
        int[] actions = {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP};
        for (int i = 0; i < 4; i++) {
            // All events share down time t and come 16 ms apart at a fixed y of 200, with no meta
            // state.
            decor.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 16, actions[i], xs[i], 200, 0));
        }
        // The decor view's first child is returned as the swipe-back layout that the drag acted
        // on.
        return ((ViewGroup) decor).getChildAt(0);
    }

    @Test
    public void dragPastHalfClosesTheDetailScreen() {
        DetailActivity detail = openDetail();
        // Three quarters of the width, past the half-way point.
        drag(detail, detail.getWindow().getDecorView().getWidth() * 3 / 4);
        assertTrue(detail.isFinishing());
    }

    @Test
    public void releaseAtHalfSettlesBackAndOnePixelMoreCloses() {
        DetailActivity detail = openDetail();
        int half = detail.getWindow().getDecorView().getWidth() / 2;
        ViewGroup swipeBack = (ViewGroup) drag(detail, half);
        // Child 1 is taken as the content that moves with the finger.
        View content = swipeBack.getChildAt(1);
        // The finger moves from x = 2 to 2 + half, so the content has moved exactly half the
        // width.
        assertEquals(half, content.getTranslationX(), 0);
        // One second of looper time lets the settle animation run to its end.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(0, content.getTranslationX(), 0);
        assertEquals(0, swipeBack.findViewById(com.hannesdorfmann.swipeback.R.id.text).getAlpha(), 0);
        assertFalse(detail.isFinishing());

        // One pixel past half is enough to close the screen, so half itself is the last position
        // that settles back.
        drag(detail, half + 1);
        assertTrue(detail.isFinishing());
    }
}
