// Stand-in for the SwipeBack library: wraps an Activity's window content so that a drag from the
// left edge slides it right over an indicator view. Released past half the width, the indicator's
// onFinish runs (the app's indicators close the activity); otherwise the content settles back
// with SwipeScroller and the indicator is reset.
package com.hannesdorfmann.swipeback;

import android.app.Activity;
import android.support.v4.view.ViewCompat;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.hannesdorfmann.swipeback.indicator.SwipeIndicator;

public class SwipeBack extends FrameLayout {

    private static final int SETTLE_DURATION = 250;

    private final Activity activity;
    private final SwipeIndicator indicator;
    private final SwipeScroller scroller;
    private final int edgeSize;
    private final int touchSlop;
    private View content;
    private float downX, downY;
    private boolean fromEdge, dragging;

    private final Runnable settle = new Runnable() {
        @Override public void run() {
            if (!scroller.computeScrollOffset()) return;
            moveTo(scroller.getCurrX());
            if (scroller.isFinished()) {
                indicator.reset(SwipeBack.this, activity);
            } else {
                ViewCompat.postOnAnimation(SwipeBack.this, this);
            }
        }
    };

    /**
     * Moves the activity's window content (the decor view's child holding android.R.id.content)
     * into a new SwipeBack, puts the indicator view behind it and hands that view to indicator.init.
     * Call after setContentView, e.g. from onPostCreate.
     */
    public static SwipeBack attach(Activity activity, SwipeIndicator indicator) {
        ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
        View content = decor.getChildAt(0);
        for (int i = 0; i < decor.getChildCount(); i++) {
            if (decor.getChildAt(i).findViewById(android.R.id.content) != null) {
                content = decor.getChildAt(i);
                break;
            }
        }
        int index = decor.indexOfChild(content);
        decor.removeView(content);
        SwipeBack swipeBack = new SwipeBack(activity, indicator);
        swipeBack.content = content;
        swipeBack.addView(content);
        decor.addView(swipeBack, index, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        return swipeBack;
    }

    private SwipeBack(Activity activity, SwipeIndicator indicator) {
        super(activity);
        this.activity = activity;
        this.indicator = indicator;
        scroller = new SwipeScroller(activity, null);
        float density = getResources().getDisplayMetrics().density;
        edgeSize = (int) (20 * density);
        touchSlop = ViewConfiguration.get(activity).getScaledTouchSlop();

        LinearLayout view = new LinearLayout(activity);
        view.setOrientation(LinearLayout.VERTICAL);
        view.setGravity(Gravity.CENTER);
        view.setPadding((int) (16 * density), 0, 0, 0);
        View arrowTop = new View(activity);
        arrowTop.setId(R.id.arrowTop);
        view.addView(arrowTop, 0, 0);
        TextView text = new TextView(activity);
        text.setId(R.id.text);
        text.setText(R.string.swipeback_release);
        view.addView(text, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        View arrowBottom = new View(activity);
        arrowBottom.setId(R.id.arrowBottom);
        view.addView(arrowBottom, 0, 0);
        addView(view, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT, Gravity.LEFT));
        indicator.init(this, activity, view);
    }

    @Override public boolean onInterceptTouchEvent(MotionEvent ev) {
        return track(ev);
    }

    @Override public boolean onTouchEvent(MotionEvent ev) {
        return track(ev) || fromEdge;
    }

    /** Follows one gesture; true while it is a drag that started at the left edge. */
    private boolean track(MotionEvent ev) {
        boolean wasDragging = dragging;
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                downY = ev.getY();
                fromEdge = downX < edgeSize && scroller.isFinished();
                dragging = false;
                return false;
            case MotionEvent.ACTION_MOVE:
                float dx = ev.getX() - downX;
                if (fromEdge && !dragging && dx > touchSlop && dx > Math.abs(ev.getY() - downY)) {
                    dragging = true;
                }
                if (dragging) moveTo((int) Math.max(0, dx));
                return dragging;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (dragging) release();
                fromEdge = dragging = false;
                return wasDragging;
        }
        return dragging;
    }

    private void moveTo(int x) {
        int width = getWidth();
        x = Math.min(x, width);
        content.setTranslationX(x);
        indicator.onSwipe(this, width == 0 ? 0 : (float) x / width, x);
    }

    private void release() {
        int x = (int) content.getTranslationX();
        if (x > getWidth() / 2) {
            indicator.onFinish(this, activity);
        } else {
            scroller.startScroll(x, 0, -x, 0, SETTLE_DURATION);
            ViewCompat.postOnAnimation(this, settle);
        }
    }
}
