/*
 * Wraps an activity's decor content in a peek-and-pop layout when the device reports a force-touch
 * touchscreen, then forwards start, cancel, readiness, reset and dump calls to that layout.
 * enablePeekAndPop must run first: it finds or builds the AbsPeekAndPopLayout, hands it the view,
 * config and listener, and keeps it in a static weak reference. Every other static method except
 * prepareForActivityPeek reads that reference, and does nothing or returns false when no layout
 * was stored or it has been collected. PeekAndPopConfig carries the per-peek view, rectangles,
 * bitmap and menu, and its reset clears them for reuse.
 */
package com.meizu.forcetouch.PeekAndPop;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.support.v7.view.menu.MenuBuilder;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import java.io.FileDescriptor;
import java.io.PrintWriter;
import java.lang.ref.WeakReference;

public class PeekAndPopHelper {

    public static class PeekActionItem {

    }

    /**
     * Per-peek settings passed to enablePeekAndPop and startPeekAndPop.
     */
    public static class PeekAndPopConfig {
        /**
         * enablePeekAndPop builds a wrapper only for TYPE_VIEW_OR_FRAGMENT or TYPE_ACTIVITY. A
         * fresh config keeps mPeekType at 0, so it returns without wrapping unless the content is
         * already a peek-and-pop layout.
         */
        public static final int TYPE_IDLE      = -1;
        public static final int TYPE_VIEW_OR_FRAGMENT    = 1;
        public static final int TYPE_ACTIVITY = 2;

        /**
         * Held weakly so a config kept between peeks does not keep the peeked view alive.
         */
        public WeakReference<View> mPeekView;
        public int MenuBackgroundColor =           -1;
        public int    mPeekType     =            0;
        public Rect  mPeekRect    =              null;
        public Rect  mConfirmRect    =           null;
        public Bitmap mConfirmBitmap    =        null;
        public View   mPullRefresh      =         null;
        public MenuBuilder mMenuBuilder  =       null;
        public int    mConfirmBgResId = -1;
        public boolean mDisablePop;
        public boolean mMarkToRead = false;
        public int    mMenuBackgroundColor      = -1;
        public boolean mHasVerticalScrollArrow = true;

        /**
         * Recycles the confirm bitmap unless it is already recycled, then drops the per-peek
         * references. mPeekType, MenuBackgroundColor and mHasVerticalScrollArrow keep their
         * values, so the same peek type carries over to the next use.
         */
        public void reset() {

            if(mConfirmBitmap != null) {
                if(!mConfirmBitmap.isRecycled()) {
                    mConfirmBitmap.recycle();
                }
                mConfirmBitmap = null;
            }
            mConfirmRect = null;
            if(mPeekView != null) {
                mPeekView.clear();
            }
            mPeekView = null;
            mPeekRect = null;
            mPullRefresh = null;
            mMenuBuilder = null;
            mMarkToRead = false;
            mConfirmBgResId = -1;
            mDisablePop = false;
            mMenuBackgroundColor = -1;
        }

        /**
         * One-line field dump for logging. The bitmap, peek view and menu builder are not printed.
         */
        public String toString(){
            StringBuilder sb = new StringBuilder();
            sb.append("            ");
            sb.append(" mPeekType" + " = "    + mPeekType    );
            sb.append(" mConfirmRect" + " = " + mConfirmRect   );
            sb.append(" mPeekRect" + " = "    + mPeekRect      );
            sb.append(" mPullRefresh" + " = "   + mPullRefresh     );
            sb.append(" mPullRefresh" + " = "   + mPullRefresh     );
            sb.append(" mMarkToRead" + " = "   + mMarkToRead     );
            sb.append(" mConfirmBgResId" + " = "   + mConfirmBgResId     );
            sb.append(" mDisablePop" + " = "   + mDisablePop     );
            sb.append(" mMenuBackgroundColor" + " = "   + mMenuBackgroundColor     );
            return sb.toString();
        }



    }

    interface EventHandler {
        boolean onTouch (MotionEvent event);

        boolean onInterceptWindowSystemUiVisiblityChanged();

        //window获取焦点有改变
        void onWindowFocusChanged(boolean hasWindowFocus);

        //销毁
        void onDetachedFromWindow();
    }

    private static PeekAndPopTransitionInfo sTransitionInfo;
    /**
     * One layout per process, the last one stored by enablePeekAndPop. A later call from another
     * activity replaces it, and every forwarding method below acts on that latest layout.
     */
    private static WeakReference<AbsPeekAndPopLayout> mPeekAndPopLayout;

    private static class PeekAndPopTransitionInfo {
        public WeakReference<Activity> mActivity;
        public WeakReference<View> mView;

        /**
         * A null argument leaves the field null rather than holding a weak reference to null.
         */
        public PeekAndPopTransitionInfo(Activity activity, View view) {
            mActivity = activity == null ? null : new WeakReference<Activity>(activity);
            mView = view == null ? null : new WeakReference<View>(view);
        }
    }

    public interface PeekAndPopListener {
        boolean peek (MotionEvent ev, PeekAndPopConfig config);

        boolean pop (View view);

        void cancel();

        void onPulldownViewChanged();

        void onPeekMenuItemClick(AdapterView<?> parent, View view, int position, long id);
    }

    /**
     * Wraps or reuses the decor content layout, then passes view, config and listener to it. Each
     * early return leaves the view hierarchy unchanged and the stored layout as it was.
     */
    public static void enablePeekAndPop (View view, PeekAndPopConfig config, PeekAndPopListener listener) {

        PackageManager pm = view.getContext().getPackageManager();
        // Without this system feature, nothing is wrapped and later calls keep acting on whatever
        // layout was stored before.
        boolean isForceTouch = pm.hasSystemFeature("android.hardware.touchscreen.forcetouch");

        if(!isForceTouch ) {
            return;
        }


        View content    = null;
        ViewGroup parent = null;

        Context context = view.getContext();
        // Only a context that is itself an Activity passes. A wrapper context around an activity
        // is not unwrapped, so it returns below.
        if(context instanceof Activity) {
            parent = (ViewGroup)((Activity)context).getWindow().getDecorView();
        }

        if(parent == null) { //maybe context is not a activity.
            return;
        }

        int childCount = parent.getChildCount();

        int contentIndex = -1;
        // A lone decor child is taken as is and contentIndex stays -1. With several children, the
        // first one holding android.R.id.content is wrapped, and its index is kept so the wrapper
        // goes back into the same slot.
        if(childCount == 1) {
            content = parent.getChildAt(0);
        } else {
            for (int i = 0;i<childCount ;i++ ) {
                if (parent.getChildAt(i).findViewById(android.R.id.content) != null) {
                    content = parent.getChildAt(i);
                    contentIndex = i;
                    break;
                }
            }
        }

        // Reached when several decor children exist and none holds android.R.id.content.
        if(content == null) {
            Log.i("PP", "child is null ");
            return;
        }

        View peekAndPopLayout = null;
        AppPeekAndPopLayout appLayout = null;

        // If the content is already a peek-and-pop layout, it is reused, so repeated calls do not
        // nest wrappers.
        if (!(content instanceof AbsPeekAndPopLayout)) {

            // Other peek types build no wrapper, so the content stays where it is.
            if (config.mPeekType != PeekAndPopConfig.TYPE_VIEW_OR_FRAGMENT && config.mPeekType != PeekAndPopConfig.TYPE_ACTIVITY) {
                return;
            }
            // wrap the content child in a peek-and-pop layout at the same position
            parent.removeView(content);

            switch (config.mPeekType) {
                case PeekAndPopConfig.TYPE_VIEW_OR_FRAGMENT:
                case PeekAndPopConfig.TYPE_ACTIVITY:
                    appLayout = new AppPeekAndPopLayout(view.getContext());
                    peekAndPopLayout = appLayout;
                    break;
            }
            // content was removed from the decor view above, because a view that still has a parent
            // cannot be added to another.
            appLayout.addView(content);
            // With three decor children and content at index 1, the wrapper goes back to index 1.
            // A lone child was removed, so appending puts the wrapper at index 0.
            if(contentIndex != -1) {
                parent.addView(peekAndPopLayout, contentIndex);
            }
            else {
                parent.addView(peekAndPopLayout);
            }
            // The layout is kept weakly, so the static field does not hold the activity's view
            // tree alive.
            mPeekAndPopLayout = new WeakReference<AbsPeekAndPopLayout>((AbsPeekAndPopLayout)peekAndPopLayout);

        }
        else {
            peekAndPopLayout = content;
            mPeekAndPopLayout = new WeakReference<AbsPeekAndPopLayout>((AbsPeekAndPopLayout)peekAndPopLayout);
        }

        ((AbsPeekAndPopLayout)peekAndPopLayout).setPeekAndPopListener(view, config, listener);
    }

    /**
     * Returns the layout's own result. It returns false when enablePeekAndPop never stored a
     * layout or the layout has been collected.
     */
    public static boolean startPeekAndPop (PeekAndPopConfig config) {

        boolean ret = false;
        if(mPeekAndPopLayout != null) {
            final AbsPeekAndPopLayout layout = mPeekAndPopLayout.get();
            if(layout != null) {
                ret = layout.startPeekAndPop(config);
            }
            else {
                Log.i("PP", "can not start force touch !!!!!");
            }
        }

        return ret;
    }

    /**
     * Stores the activity weakly in sTransitionInfo and replaces any earlier value. No layout call
     * is made here.
     */
    public static void prepareForActivityPeek(Activity activity) {
        sTransitionInfo = new PeekAndPopTransitionInfo(activity, null);
    }

    /**
     * Only an AppPeekAndPopLayout can cancel an activity peek. Any other layout type, or a
     * collected one, just logs.
     */
    public static void cancelForActivityPeek() {

        if(mPeekAndPopLayout != null) {
            AbsPeekAndPopLayout layout = mPeekAndPopLayout.get();
            if(layout != null && layout instanceof AppPeekAndPopLayout) {
                ((AppPeekAndPopLayout)layout).cancelForActivityPeek();

            }
            else {
                Log.i("PP", "can not start force touch !!!!!");
            }
        }
    }

    /**
     * Passes the peeked activity and its config to the app layout and returns its result. It
     * returns false when no layout is stored, the layout was collected, or it is not an
     * AppPeekAndPopLayout.
     */
    public static boolean notifyActivityPeekReady(Activity activity, PeekAndPopConfig config) {

        boolean ret = false;
        if(mPeekAndPopLayout != null) {
            AbsPeekAndPopLayout layout = mPeekAndPopLayout.get();
            if(layout != null && layout instanceof AppPeekAndPopLayout) {
                ret = ((AppPeekAndPopLayout)layout).notifyActivityPeekReady(activity, config);

            }
            else {
                Log.i("PP", "can not start force touch !!!!!");
            }
        }

        return ret;
    }

    /**
     * Asks the stored layout to animate back to its normal state, and logs when the layout has
     * been collected.
     */
    public static void animToNormal() {
        if(mPeekAndPopLayout != null) {
            AbsPeekAndPopLayout layout = mPeekAndPopLayout.get();
            if(layout != null) {
                layout.animToNormal();
            }
            else {
                Log.i("PP", "can not start force touch !!!!!");
            }
        }
    }


    /**
     * Writes the layout's internal state to the writer. Unlike the other forwarders, a missing
     * layout produces no output and no log.
     */
    public static void dump(String prefix, FileDescriptor fd, PrintWriter writer, String[] args) {
        if(mPeekAndPopLayout != null) {
            AbsPeekAndPopLayout layout = mPeekAndPopLayout.get();
            if(layout != null) {
                layout.dumpInner(prefix, fd, writer, args);
            }
        }
    }

}
