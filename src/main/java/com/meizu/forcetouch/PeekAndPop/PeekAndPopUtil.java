/*
 * Detects a firm "force" press from a stream of touch events and supports the resulting preview
 * with view lookup, view and wallpaper bitmaps, and calls into hidden platform APIs made through
 * reflection. dispatchTouchEvent keeps the gesture state in static fields, so it must receive a
 * gesture's DOWN before its MOVE events. UP or CANCEL clears that state. Reflective Method handles
 * are looked up on first use and cached in fields. hideSmartTouch and unBindSmartTouchService
 * share the service binding state. Most reflective helpers catch lookup and invoke failures, print
 * the stack trace and return false or null.
 */
package com.meizu.forcetouch.PeekAndPop;

import android.app.Activity;
import android.app.ActivityOptions;
import android.app.WallpaperManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.PixelFormat;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.IBinder;
import android.os.SystemClock;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AbsListView;

import com.b.a.a.ISmartTouchService;
import com.meizu.forcetouch.R;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class PeekAndPopUtil {
    
    /**
     * Pressure of the latest event given to dispatchTouchEvent, overwritten on every call whatever
     * the action.
     */
    private static float mCurPressure;
    /**
     * Set once a force press is reported, so a gesture reports it at most once until the next
     * DOWN, UP or CANCEL clears it.
     */
    private static boolean mStartForcePress;
    private static long mDownTime;
    /**
     * -1 means not yet read. DOWN fills it from the caller's context and UP/CANCEL resets it, so
     * each gesture reads the slop again.
     */
    private static int mTouchSlop = -1;
    private static float mInitMotionX, mInitMotionY;
    
    /**
     * Static handles shared by every caller; each is filled by the first successful lookup and
     * reused afterwards.
     */
    private static Method mConvertFromTranslucent;
    private static Method mConvertToTranslucent;
    private static ISmartTouchService mISmartTouchService;
    private static ServiceConnection mServiceConnection;
    private static Intent mIntent;
    /**
     * Value from the latest hideSmartTouch call made while no service proxy existed;
     * onServiceConnected applies it.
     */
    private static boolean mHideRequested;
    /**
     * Status bar height in pixels; null until the first call to getStatusBarHeight.
     */
    private static Integer sStatusBarHeight;
    private static Method mGetMoveWinInstance;
    private static Method mGetMovedWinPoint;
    private static Method mIsSplitMode;
    private static Method mFlymeSplitModeManagerInstance;
    private static Method mScreenshotLiveWallpaper;
    /**
     * Proxy object returned by getIWindowManager; it stays null until a lookup succeeds.
     */
    private static Object mWindowManager;
    private static Method mGetIWindowManager;
    private static Method mGetWindowService;
    private static Method mPerfSchedulerManager;
    private static Method mBoostPerformance;
    /**
     * Unlike the other handles these are instance fields, so each PeekAndPopUtil instance looks up
     * its own.
     */
    private Method mEnableBlur;
    private Method mSetBlurAlpha;
    private Method mSetBlurIntensity;
    
    /**
     * Returns true on the first MOVE where the finger is still within touch slop of the DOWN point
     * on both axes, the pressure exceeds threshold and less than the long-press timeout has passed
     * since DOWN. Example: threshold 0.6, DOWN at (100,100), slop 8, MOVE at (105,98) with
     * pressure 0.7 returns true; later MOVEs return false because mStartForcePress is now set.
     */
    public static boolean dispatchTouchEvent(MotionEvent ev, Context context, float threshold) {
        
        mCurPressure = ev.getPressure();
        // A threshold outside 0..1, such as 2 or -1, is replaced by 0.5.
        if (threshold < 0 || threshold > 1) {
            threshold = 0.5f;
        }
        final int action = ev.getAction();
        final float x = ev.getX();
        final float y = ev.getY();
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                mInitMotionX = x;
                mInitMotionY = y;
                mStartForcePress = false;
                if (mTouchSlop == -1) {
                    // Read only when unset, that is on the first DOWN after a reset.
                    mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
                }
                // Measured in milliseconds, the same unit as
                // ViewConfiguration.getLongPressTimeout.
                mDownTime = SystemClock.elapsedRealtime();
                break;
            case MotionEvent.ACTION_MOVE:
                final float xDiff = Math.abs(mInitMotionX - x);
                final float yDiff = Math.abs(mInitMotionY - y);
                // The DOWN origin is never moved, so a MOVE beyond slop only skips that event; a
                // later MOVE back inside the slop can still trigger.
                if (xDiff <= mTouchSlop && yDiff <= mTouchSlop && !mStartForcePress) {
                    long elapsedTime = SystemClock.elapsedRealtime() - mDownTime;
                    if (mCurPressure > threshold
                            && elapsedTime < ViewConfiguration.getLongPressTimeout()) {
                        mStartForcePress = true;
                        return true;
                    }
                }
                break;
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                // Ending the gesture clears both flags, so a new DOWN is needed before another
                // press can be reported.
                mStartForcePress = false;
                mTouchSlop = -1;
                break;
        }
        return false;
    }
    
    /**
     * The touch point becomes an adapter position, and subtracting the first visible position
     * turns it into an index into the visible children. Example: pointToPosition 12, first visible
     * 10, child 2. ev coordinates must be relative to absListView. A null list returns null.
     */
    public static View getForceTouchViewFromAbsListView(AbsListView absListView, MotionEvent ev) {
        View absListViewItem = null;
        if (absListView == null) {
            return absListViewItem;
        } else {
            final int listX = (int) ev.getX();
            final int listY = (int) ev.getY();
            int pos = absListView.pointToPosition(listX, listY);
            absListViewItem = absListView.getChildAt(pos - absListView.getFirstVisiblePosition());
            return absListViewItem;
        }
    }
    
    /**
     * Draws the view at its current laid-out size into a new ARGB_8888 bitmap. A null view returns
     * null; zero width or height makes Bitmap.createBitmap throw.
     */
    public static Bitmap getBitmapFromView(View root) {
        Bitmap bitmap = null;
        if (root != null) {
            bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(),
                    Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);
            canvas.save();
            root.draw(canvas);
            canvas.restore();
            // Detaches the bitmap so the canvas no longer draws into it.
            canvas.setBitmap(null);
        }
        return bitmap;
    }
    
    /**
     * Calls a setBlurAlpha(float) method on View through reflection. Returns true only when lookup
     * and invoke succeed, and false when this platform lacks the method or the call throws.
     */
    public boolean setBlurAlpha(View v, float alpha) {
        try {
            if (mSetBlurAlpha == null) {
                mSetBlurAlpha = View.class.getMethod("setBlurAlpha", float.class);
            }
            mSetBlurAlpha.invoke(v, alpha);
            return true;
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        }
        return false;
    }
    
    /**
     * Same pattern as setBlurAlpha, invoking setBlurIntensity(float) on the view.
     */
    public boolean setBlurIntensity(View v, float intensity) {
        try {
            if (mSetBlurIntensity == null) {
                mSetBlurIntensity = View.class.getMethod("setBlurIntensity", float.class);
            }
            mSetBlurIntensity.invoke(v, intensity);
            return true;
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        }
        return false;
    }
    
    /**
     * Same pattern, invoking enableBlurGlassFeature(boolean) to turn the blur feature on or off
     * for the view.
     */
    public boolean enableBlur(View v, boolean enable) {
        try {
            if (mEnableBlur == null) {
                mEnableBlur = View.class.getMethod("enableBlurGlassFeature", boolean.class);
            }
            mEnableBlur.invoke(v, enable);
            return true;
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        }
        return false;
    }
    
    /**
     * Only direct children are checked. A null root returns null and a root that is not a
     * ViewGroup is returned itself.
     */
    public static View getForceTouchViewFromViewGroup(View rootView, MotionEvent ev) {
        View subView = null;
        if (rootView == null) {
            return subView;
        } else if (rootView instanceof ViewGroup) {
            final ViewGroup group = (ViewGroup) rootView;
            Rect frame = new Rect();
            final int x = (int) ev.getX();
            final int y = (int) ev.getY();
            // Scans from last to first child because later children draw on top, so the topmost
            // visible child under the point wins. getHitRect is in parent coordinates, so ev must
            // be relative to rootView.
            for (int i = group.getChildCount() - 1; i >= 0; i--) {
                View child = group.getChildAt(i);
                final int childVisibility = child.getVisibility();
                if (childVisibility == View.VISIBLE) {
                    child.getHitRect(frame);
                    if (frame.contains(x, y)) {
                        subView = child;
                        return subView;
                    }
                }
            }
            return subView;
        } else {
            return rootView;
        }
    }
    
    /**
     * Builds one line per requested frame, each as class.method:line. A depth of 0 gives just the
     * header.
     */
    public static String getCallers(int depth) {
        final StackTraceElement[] callers = Thread.currentThread().getStackTrace();
        final StringBuffer sb = new StringBuffer();
        sb.append("Callers: \n  ");
        for (int i = 0; i < depth; i++) {
            sb.append(getCaller(callers, i)).append("\n  ");
        }
        return sb.toString();
    }
    
    private static String getCaller(StackTraceElement[] callers, int ix) {
        // Requested index 0 maps to trace frame 4; indexes past the end yield placeholder text
        // instead of throwing.
        if (ix + 4 >= callers.length) {
            return "<bottom of call stack>";
        } else {
            StackTraceElement caller = callers[ix + 4];
            return caller.getClassName() + "." + caller.getMethodName() + ":"
                    + caller.getLineNumber();
        }
    }
    
    /**
     * Adds 0.5 before truncating to round to the nearest pixel: 10dp at density 2.75 is 27.5,
     * giving 28.
     */
    public static int dip2px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }
    
    /**
     * Reads the platform's internal status_bar_height dimen id by reflection. On any failure it
     * logs and falls back to this library's own status_bar_height dimen. The result is cached, so
     * only the first call's context matters.
     */
    public static int getStatusBarHeight(Context context) {
        try {
            if (sStatusBarHeight == null) {
                Class<?> resourceCls = Class.forName("com.android.internal.R$dimen");
                Object resourceObj = resourceCls.newInstance();
                int statusBarHeightId = Integer.parseInt(resourceCls.getField("status_bar_height")
                                .get(resourceObj).toString());
                sStatusBarHeight = context.getResources().getDimensionPixelSize(statusBarHeightId);
            }
        } catch (Exception e) {
            Log.e("ResurceUtils", "get status bar height fail", e);
            sStatusBarHeight = context.getResources().getDimensionPixelSize(
                    R.dimen.status_bar_height);
        }
        return sStatusBarHeight;
    }
    
    /**
     * Asks a window-moving manager, found by reflection, for the moved-window offset. Returns true
     * only when a point was obtained and it is not (0,0). Lookup or invoke failures leave point
     * null and give false.
     */
    public static boolean isMoveWin(Context context) {
        Point point = null;
        Class<?> moveWinManager;
        try {
            // Both handles are looked up together and reused once both exist.
            if (mGetMoveWinInstance == null || mGetMovedWinPoint == null) {
                moveWinManager = Class.forName("meizu.view.MoveWinManager");
                mGetMoveWinInstance = moveWinManager.getMethod("getInstance", Context.class);
                mGetMovedWinPoint = moveWinManager.getMethod("getMovedWinPoint");
            }
            Object winManager = mGetMoveWinInstance.invoke(null, context);
            point = (Point)mGetMovedWinPoint.invoke(winManager);
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }
        if (point == null || point.equals(0, 0)) {
            return false;
        } else {
            return true;
        }
    }
    
    /* package */static boolean isSplitmode(Activity activity) {
        // A null activity or any reflective failure gives false; otherwise returns the split-mode
        // manager's isSplitMode result.
        if (activity != null) {
            try {
                // Both handles are set in the same block, so checking one of them is enough once
                // both lookups have succeeded.
                if (mIsSplitMode == null) {
                    Class<?> flymeSplitModeManager = Class.forName("meizu.splitmode.FlymeSplitModeManager");
                    mFlymeSplitModeManagerInstance = flymeSplitModeManager.getMethod("getInstance", Context.class);
                    mIsSplitMode = flymeSplitModeManager.getMethod("isSplitMode");
                }
                Object manager = mFlymeSplitModeManagerInstance.invoke(null, activity);
                return (Boolean) mIsSplitMode.invoke(manager);
            } catch (ClassNotFoundException e) {
                e.printStackTrace();
            } catch (NoSuchMethodException e) {
                e.printStackTrace();
            } catch (InvocationTargetException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            }
        }
        return false;
    }
    
    /* package */static boolean isLandscapeMode(Context context) {
        // Only ORIENTATION_LANDSCAPE counts; portrait and undefined orientations give false.
        final Configuration config = context.getResources().getConfiguration();
        return config.orientation == Configuration.ORIENTATION_LANDSCAPE;
    }
    
    /**
     * Invokes the hidden Activity.convertFromTranslucent on the activity. Returns true only when
     * the call ran without exception; a null activity gives false.
     */
    public static boolean convertFromTranslucent(Activity activity) {
        if (activity != null) {
            try {
                if (mConvertFromTranslucent == null) {
                    mConvertFromTranslucent = Activity.class.getMethod("convertFromTranslucent");
                }
                mConvertFromTranslucent.invoke(activity);
                return true;
            } catch (NoSuchMethodException e) {
                e.printStackTrace();
            } catch (InvocationTargetException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            }
            return false;
        }
        return false;
    }
    
    public static boolean convertToTranslucent(Activity activity) {
        if (activity != null) {
            try {
                if (mConvertToTranslucent == null) {
                    // The callback parameter's type cannot be named here, so it is taken from the
                    // declared type of the private field mTranslucentCallback.
                    mConvertToTranslucent = Activity.class.getMethod("convertToTranslucent",
                            Activity.class.getDeclaredField("mTranslucentCallback").getType() ,
                            ActivityOptions.class);
                }
                // Passes no translucency callback and no ActivityOptions.
                mConvertToTranslucent.invoke(activity, null, null);
                return true;
            } catch (NoSuchMethodException e) {
                e.printStackTrace();
            } catch (InvocationTargetException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            } catch (NoSuchFieldException e) {
                e.printStackTrace();
            }
            return false;
        }
        return false;
    }
    
    /**
     * With a connected proxy the request goes straight to the service. Otherwise it stores the
     * request, creates the connection if needed and binds. The bind result then only tells whether
     * binding started, not whether the hide was applied. Any exception returns false.
     */
    public static boolean hideSmartTouch(Context context, final boolean isHide) {
        try {
            if (mISmartTouchService != null) {
                mISmartTouchService.hideSmartTouch(isHide);
                return true;
            } else {
                // The latest request is the one applied once the service connects.
                mHideRequested = isHide;
                if (mServiceConnection == null) {
                    // The connection is created once; onServiceConnected applies the value of the
                    // latest call.
                    mServiceConnection = new ServiceConnection() {
                        
                        @Override
                        public void onServiceDisconnected(ComponentName name) {
                            
                        }
                        
                        @Override
                        public void onServiceConnected(ComponentName name, IBinder service) {
                            // Caches the proxy so later hideSmartTouch calls skip binding and call
                            // the service directly.
                            mISmartTouchService = ISmartTouchService.Stub.asInterface(service);
                            try {
                                mISmartTouchService.hideSmartTouch(mHideRequested);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    };
                }
                if (mIntent == null) {
                    // Explicit component in the system UI package, built once and kept until the
                    // process ends.
                    mIntent = new Intent().setClassName("com.android.systemui",
                            "com.flyme.systemui.smarttouch.SmartTouchService");
                }
                return context.bindService(mIntent, mServiceConnection, Context.BIND_AUTO_CREATE);
            }
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }
    
    /**
     * Does nothing until a bind was attempted. Unbinding a connection that is not bound throws
     * IllegalArgumentException, which is ignored.
     */
    public static void unBindSmartTouchService(Context context) {
        if (mIntent != null && mServiceConnection != null) {
            try {
                context.unbindService(mServiceConnection);
            } catch (IllegalArgumentException e) {
                // ignore it
            } finally {
                // Cleared in finally so the next hideSmartTouch creates a fresh connection and
                // binds again; mIntent is kept.
                mServiceConnection = null;
                mISmartTouchService = null;
            }
        }
    }
    
    /**
     * Returns null when either bound is not positive, the window manager handle is missing or the
     * reflective call fails. The window manager handle is cached once obtained.
     */
    public static Bitmap screenshotLiveWallpaper(int maxWidth, int maxHeight) {
        
        Bitmap wallpaper = null;
        // A failed lookup leaves the field null, so the next call tries again.
        if (mWindowManager == null) {
            mWindowManager = getIWindowManager();
        }
        if (maxWidth > 0 && maxHeight > 0 && mWindowManager != null) {
            try {
                Class<? extends Object> wmClass = mWindowManager.getClass();
                if (mScreenshotLiveWallpaper == null) {
                    mScreenshotLiveWallpaper = wmClass.getMethod("screenshotLiveWallpaper",
                            IBinder.class, int.class, int.class);
                }
                // Passes null for the IBinder argument; the returned object is cast to Bitmap.
                wallpaper = (Bitmap) mScreenshotLiveWallpaper.invoke(mWindowManager, null,
                        maxWidth, maxHeight);
            } catch (InvocationTargetException e) {
                e.printStackTrace();
            } catch (NoSuchMethodException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            }
        }
        return wallpaper;
    }

    /**
     * The caller does the caching.
     */
    private static Object getIWindowManager() {
        Object windowManager = null;
        try {
            // Stub.asInterface is static, so the first argument to invoke is ignored. A null
            // binder or any failure yields null.
            Class<?> stubClass = Class.forName("android.view.IWindowManager$Stub");
            if (mGetIWindowManager == null) {
                mGetIWindowManager = stubClass.getMethod("asInterface", IBinder.class);
            }
            windowManager = mGetIWindowManager.invoke(stubClass, getWindowService());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return windowManager;
    }

    /**
     * Fetches the raw binder registered under the window service name through the hidden
     * ServiceManager.getService; any failure returns null.
     */
    private static IBinder getWindowService() {
        IBinder windowService = null;
        try {
            Class<?> serviceManagerClass = Class.forName("android.os.ServiceManager");
            if (mGetWindowService == null) {
                mGetWindowService = serviceManagerClass.getMethod("getService", String.class);
            }
            windowService = (IBinder) mGetWindowService.invoke(serviceManagerClass, Context.WINDOW_SERVICE);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return windowService;
    }
    
    /**
     * Returns the part of the static wallpaper that covers the screen, or null when there is no
     * wallpaper drawable or bitmap. Example: a 540x960 wallpaper on a 1080x1920 screen gives scale
     * 2, offsets 0, xPixels 540, so u and v are 0 and the crop is the full 540x960.
     */
    public static Drawable getCurWallpaper(Context context) {
        Drawable drawable = WallpaperManager.getInstance(context).getDrawable();
        if (drawable == null) {
            return null;
        }
        Bitmap wallpaper;
        if (drawable instanceof BitmapDrawable) {
            wallpaper = ((BitmapDrawable)drawable).getBitmap();
        } else {
            wallpaper = drawableToBitmap(drawable);
        }
        if (wallpaper == null) {
            return null;
        }

        int bitmapWidth = wallpaper.getWidth();
        int bitmapHeight = wallpaper.getHeight();

        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        int screenWidth = wm.getDefaultDisplay().getWidth();
        int screenHeight = wm.getDefaultDisplay().getHeight();

        // scale the wallpaper up so that it covers the whole screen, never down
        final float scale = Math.max(1.0f, Math.max(screenWidth / (float) bitmapWidth, screenHeight / (float) bitmapHeight));

        // Half of how far the scaled bitmap overhangs the screen, in screen pixels.
        int offsetX = (int) (bitmapWidth * scale - screenWidth) / 2;
        int offsetY = (int) (bitmapHeight * scale - screenHeight) / 2;

        int xPixels = screenWidth - bitmapWidth;
        int yPixels = screenHeight - bitmapHeight;

        // crop the part of the wallpaper that is visible on screen, in bitmap coordinates
        float u = (xPixels < 0 ? offsetX - (int) (xPixels * (0.0f - 0.5f) + 0.5f) : offsetX) / scale;
        float v = (yPixels < 0 ? offsetY - (int) (yPixels * (0.5f - 0.5f) + 0.5f) : offsetY) / scale;

        // Width and height are the screen size divided by scale, giving bitmap pixels; in the
        // 2160x1920 example the crop is 1080x1920 from (0,0).
        Bitmap cropped = Bitmap.createBitmap(wallpaper, (int) u, (int) v, (int) (screenWidth / scale),
                (int) (screenHeight / scale));
        return new BitmapDrawable(context.getResources(), cropped);
    }

    /**
     * Renders the drawable at its intrinsic size, using RGB_565 when it reports OPAQUE and
     * ARGB_8888 otherwise. A null drawable returns null; a drawable with no intrinsic size (-1)
     * makes createBitmap throw.
     */
    public static Bitmap drawableToBitmap(Drawable drawable) {
        Bitmap bitmap = null;
        if (drawable == null) {
            return null;
        }
        bitmap = Bitmap.createBitmap(drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight(),
                drawable.getOpacity() != PixelFormat.OPAQUE ? Bitmap.Config.ARGB_8888
                : Bitmap.Config.RGB_565);
        Canvas canvas = new Canvas(bitmap);
        canvas.setBitmap(bitmap);
        // Bounds match the bitmap so the drawable fills it exactly.
        drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        drawable.draw(canvas);
        return bitmap;
    }
    
    /**
     * Gets the performance scheduler instance through reflection and asks it to boost with the tag
     * "AppStart". Handles are reused once mBoostPerformance is set, and checked failures are
     * printed and ignored.
     */
    public static void boostPerformance() {
        try {
            if (mBoostPerformance == null) {
                Class<?> perfSchedulerManager = Class.forName("android.os.PerfSchedulerManager");
                mPerfSchedulerManager = perfSchedulerManager.getMethod("getInstance");
                mBoostPerformance = perfSchedulerManager.getMethod("boostPerformance", String.class);
            }
            Object manager = mPerfSchedulerManager.invoke(null);
            mBoostPerformance.invoke(manager, "AppStart");
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
    }
}
