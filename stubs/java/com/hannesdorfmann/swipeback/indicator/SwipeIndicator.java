// Stand-in for the SwipeBack library's indicator contract: what SwipeBack calls on the view it
// shows behind the content while the content is dragged away.
package com.hannesdorfmann.swipeback.indicator;

import android.app.Activity;
import android.view.View;

import com.hannesdorfmann.swipeback.SwipeBack;

public interface SwipeIndicator {

    /** Called once with the indicator view (it holds R.id.arrowTop, R.id.arrowBottom, R.id.text). */
    void init(SwipeBack swipeBack, Activity activity, View indicator);

    /** The content was released past half its width. */
    void onFinish(SwipeBack swipeBack, Activity activity);

    /** The content has settled back to its place. */
    void reset(SwipeBack swipeBack, Activity activity);

    /** The content is swipedPixels (swipePercentage of its width, 0..1) away from its place. */
    void onSwipe(SwipeBack swipeBack, float swipePercentage, int swipedPixels);
}
