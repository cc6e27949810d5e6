/*
 * A FrameLayout that hands touch events, detach, focus changes and system UI visibility changes to
 * a weakly held PeekAndPopHelper.EventHandler when one is set and still reachable. With a handler,
 * every touch is consumed by it and never reaches the children; without one, the layout behaves
 * like a plain FrameLayout.
 */
package com.meizu.forcetouch.PeekAndPop;

import android.content.Context;
import android.view.MotionEvent;
import android.widget.FrameLayout;

import java.lang.ref.WeakReference;

public class DispatchLayout extends FrameLayout {

    /**
     * Held weakly, so once the handler is collected get() returns null and every override falls
     * back to default behaviour.
     */
    private WeakReference<PeekAndPopHelper.EventHandler> mEventHandler;

    public DispatchLayout(Context context) {
        super(context);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        PeekAndPopHelper.EventHandler handler = mEventHandler == null ? null : mEventHandler.get();
        if (handler != null) {
            handler.onTouch(event);
            return true;
        } else {
            return super.dispatchTouchEvent(event);
        }
    }

    public void setTouchEventHandler(PeekAndPopHelper.EventHandler handler) {
        if (handler == null) {
            mEventHandler = null;
        } else {
            mEventHandler = new WeakReference<>(handler);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        PeekAndPopHelper.EventHandler handler = mEventHandler == null ? null : mEventHandler.get();
        if (handler != null) {
            handler.onDetachedFromWindow();
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasWindowFocus) {
        super.onWindowFocusChanged(hasWindowFocus);
        PeekAndPopHelper.EventHandler handler = mEventHandler == null ? null : mEventHandler.get();
        if (handler != null) {
            handler.onWindowFocusChanged(hasWindowFocus);
        }
    }

    /**
     * The handler decides whether to swallow the visibility change; returning true keeps it from
     * reaching this layout's children.
     */
    @Override
    public void dispatchWindowSystemUiVisiblityChanged(int visible) {
        boolean intercept;
        PeekAndPopHelper.EventHandler handler = mEventHandler == null ? null : mEventHandler.get();
        if (handler != null) {
            intercept = handler.onInterceptWindowSystemUiVisiblityChanged();
        } else {
            intercept = false;
        }

        if (!intercept) {
            super.dispatchWindowSystemUiVisiblityChanged(visible);
        }
    }
}
