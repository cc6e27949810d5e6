/*
 * Swipe-back indicator whose onSwipe fades the text the same way as the slide variant, but whose
 * exit uses stack animations. init finds the arrow and text views and hides the text through
 * reset. onSwipe sets the text alpha from the swipe percentage, and onFinish closes the activity.
 */
package com.hannesdorfmann.swipeback.indicator;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Build;
import android.view.View;
import android.widget.TextView;

import com.hannesdorfmann.swipeback.R;
import com.hannesdorfmann.swipeback.SwipeBack;
import com.hannesdorfmann.swipeback.util.Interpolation;

/**
 * Finishes the activity with a stack transition and fades in the text indicator while swiping.
 */
public class StackIndicator implements SwipeIndicator {

  protected View arrowTop;
  protected View arrowBottom;
  protected TextView textView;

  @Override public void init(SwipeBack swipeBack, Activity activity, View indicator) {
    arrowTop = indicator.findViewById(R.id.arrowTop);
    arrowBottom = indicator.findViewById(R.id.arrowBottom);
    textView = (TextView) indicator.findViewById(R.id.text);
    // Resets on init, so the text is hidden before the first swipe.
    reset(swipeBack, activity);
  }

  @Override public void onFinish(SwipeBack swipeBack, Activity activity) {

    /* Stack animation with activity transition */
    activity.finish();
    // Must follow finish directly for the stack animations to replace the default transition.
    activity.overridePendingTransition(R.anim.swipeback_stack_to_front,
        R.anim.swipeback_stack_right_out);
  }

  @SuppressLint("NewApi") @Override public void reset(SwipeBack swipeBack, Activity activity) {
    // Guarded because setAlpha is unavailable before Honeycomb.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
      textView.setAlpha(0);
    }
  }

  @SuppressLint("NewApi") @Override public void onSwipe(SwipeBack swipeBack,
      float swipePercentage, int swipedPixels) {

    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
      // Fade in the text indicator
      textView.setAlpha(Interpolation.map(swipePercentage, 0.5f, 1, 0, 1));
    }
  }
}
