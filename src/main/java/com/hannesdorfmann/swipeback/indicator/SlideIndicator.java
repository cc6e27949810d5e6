/*
 * Swipe-back indicator that finds the arrow and text views inside the indicator layout, ties the
 * text's alpha to the swipe progress, and closes the activity with slide animations. init must run
 * first, because reset and onSwipe use the textView it looks up.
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

public class SlideIndicator implements SwipeIndicator {

  protected View arrowTop;
  protected View arrowBottom;
  protected TextView textView;

  @Override public void init(SwipeBack swipeBack, Activity activity, View indicator) {
    arrowTop = indicator.findViewById(R.id.arrowTop);
    arrowBottom = indicator.findViewById(R.id.arrowBottom);
    textView = (TextView) indicator.findViewById(R.id.text);
    // Hides the text before any swipe is reported.
    reset(swipeBack, activity);
  }

  @Override public void onFinish(SwipeBack swipeBack, Activity activity) {
    activity.finish();
    // Called right after finish, so the slide animations replace the default exit transition.
    activity.overridePendingTransition(R.anim.swipeback_slide_left_in,
        R.anim.swipeback_slide_right_out);
  }

  @SuppressLint("NewApi") @Override public void reset(SwipeBack swipeBack, Activity activity) {
    // setAlpha exists only from Honeycomb, so on older devices the text keeps its layout opacity.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
      textView.setAlpha(0);
    }
  }

  @SuppressLint("NewApi") @Override public void onSwipe(SwipeBack swipeBack,
      float swipePercentage, int swipedPixels) {
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
      // The alpha comes from Interpolation.map over the swipe percentage, with 0.5f, 1, 0 and 1 as
      // its range arguments.
      textView.setAlpha(Interpolation.map(swipePercentage, 0.5f, 1, 0, 1));
    }
  }
}
