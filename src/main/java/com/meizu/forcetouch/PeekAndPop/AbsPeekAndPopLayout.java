/*
 * A FrameLayout base that turns pressure-sensitive touches on registered views into a staged
 * peek-and-pop interaction that subclasses carry out. setPeekAndPopListener maps each view to a
 * config and each config to a listener. It also attaches a touch listener: when PeekAndPopUtil
 * accepts a press at the confirm pressure while idle, it asks the listener to peek and then calls
 * startPeekAndPop. Later touches pass through dispatchTouchEvent, onInterceptTouchEvent and
 * onTouchEvent. These record the current pressure and route the gesture either to the peek menu or
 * to the overridable onTouch hooks. Settings keys found by reflection and a ContentObserver keep
 * the on/off switch and pressure threshold current while attached. Landscape or mismatched
 * configurations set mConfigChanged, which turns the feature off.
 */
package com.meizu.forcetouch.PeekAndPop;

import android.animation.RectEvaluator;
import android.animation.TimeInterpolator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.database.ContentObserver;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Handler;
import android.provider.Settings;
import android.util.ArrayMap;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.HapticFeedbackConstants;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ListAdapter;

import com.meizu.common.renderer.drawable.GLBlurDrawable;
import com.meizu.common.renderer.effect.GLRenderManager;
import com.meizu.forcetouch.R;

import java.io.FileDescriptor;
import java.io.PrintWriter;
import java.lang.ref.WeakReference;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

abstract class AbsPeekAndPopLayout extends FrameLayout {
    protected static final String TAG = "AbsPeekAndPopLayout";
    protected static final boolean DEBUG = false;

    /**
     * Interaction states kept in mState, which starts at STATE_IDLE; this class only tests for
     * idle, for STATE_PEEK (status bar handling) and for "not idle" (back key, orientation lock),
     * and subclasses drive the transitions.
     */
    protected final static int STATE_CONFIRM = 0;
    protected final static int STATE_CONFIRM_TO_PEEK = 1;
    protected final static int STATE_PEEK_TO_CONFIRM = 2;
    protected final static int STATE_PEEK = 3;
    protected final static int STATE_PEEK_TO_IDLE = 4;
    protected final static int STATE_IDLE = -1;
    protected final static int STATE_POP = 5;

    /**
     * Starts at 4 in the constructor and is replaced by the reflected platform constant when that
     * field exists.
     */
    protected int mHapticFeedbackConstants;
    protected int mOriginRequestedOrientation;
    protected int mState = STATE_IDLE;
    protected SlideSelectListView mPeekMenu;
    /**
     * Held weakly, so get() can return null once the view is collected; dumpInner checks for that
     * before reading visibility.
     */
    protected WeakReference<View> mPeekView;
    /**
     * When true, each new ACTION_DOWN is intercepted by this layout, and a down inside mPeekMenu's
     * hit rect also routes the gesture to the menu; mPeekMenu must then be non-null.
     */
    protected boolean mPopPeekMenu;
    protected Rect mConfirmRect;

    protected int mConfirmHeight;
    protected int mConfirmWidth;
    protected int[] mConfirmViewLocation = new int[2];
    protected Drawable mConfirmBackground;
    protected BitmapDrawable mConfirmDrawable;

    /**
     * Lookup is two-step: view to config, then config to listener, so views registered with the
     * same config object share one listener and the last registration for a key wins.
     */
    protected ArrayMap<View, PeekAndPopHelper.PeekAndPopConfig> mConfigMap;
    protected ArrayMap<PeekAndPopHelper.PeekAndPopConfig, PeekAndPopHelper.PeekAndPopListener> mListenerMap;
    protected ListAdapter mAdapter;

    protected Activity mActivity;
    protected PeekAndPopHelper.PeekAndPopConfig mConfig;
    protected PeekAndPopHelper.PeekAndPopListener mListener;
    protected boolean mEnablePeekAndPop;
    private String mKeySwitchInSettingsProvider;
    private String mKeyForceTouchLevelIndexInSettingsProvider;
    private String mForceTouchLevels[];
    protected String mPackageName;

    private ContentResolver mResolver;
    private Uri mSwitchUri;
    private Uri mForceTouchLevelUri;

    private int mOriginWinParamsFlags = -1;
    protected Paint mConfirmPaint;
    /**
     * Defaults until getForceTouchState reads the system level array; that initial load replaces
     * only mConfirmPressure, while a level change seen by mObserver sets mConfirmPressure and
     * mPeekPressure to the same value.
     */
    protected float mConfirmPressure = 0.3f;
    protected float mPeekPressure = 0.5f;
    protected float mPopPressure = 0.7f;
    protected boolean mInterceptTouchEvent = false;
    private boolean mStartForcePress;
    protected boolean mDispatchTouchEventToMenu;
    protected boolean mHasForceTouched;
    protected boolean mConfigChanged;
    protected int mTouchSlop;
    private float mInitMotionX;
    private float mInitMotionY;
    protected float mInitPressure;
    protected List<ValueAnimator> mAnimations = new ArrayList<>();
    protected boolean mIsAnimation = false;
    protected GLBlurDrawable mGLBlurDrawable;
    protected int mGLBlurDrawableColor = 0x26000000;
    protected float mStartBlurLevel = 0.0f;
    protected float mMidBlurLevel = 0.25f;
    protected float mEndBlurLevel = 0.5f;
    protected int mStatusBarHeight;
    protected float mCurPressure;

    /**
     * The Handler is built on the constructing thread, so onChange runs there; it tells the two
     * registered URIs apart to refresh either the switch (default 0, off) or the level index
     * (default 1) into mForceTouchLevels.
     */
    private ContentObserver mObserver = new ContentObserver(new Handler()) {
        @Override
        public void onChange(boolean selfChange, Uri uri) {
            if (uri.equals(mSwitchUri)) {
                mEnablePeekAndPop = Settings.Secure.getInt(mResolver, mKeySwitchInSettingsProvider, 0) == 1;
            } else if (uri.equals(mForceTouchLevelUri)) {
                int index = Settings.Secure.getInt(mResolver, mKeyForceTouchLevelIndexInSettingsProvider, 1);
                if (mForceTouchLevels != null) {
                    mConfirmPressure = Float.parseFloat(mForceTouchLevels[index]);
                    mPeekPressure = mConfirmPressure;
                }
            }
        }
    };

    /**
     * Forwards menu item clicks to the active listener, then logs a usage event tagged with the
     * package name and the close reason "click_menu".
     */
    protected AdapterView.OnItemClickListener mItemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            if (mListener != null) {
                mListener.onPeekMenuItemClick(parent, view, position, id);
            }
            HashMap<String, String> attributes = new HashMap<>();
            attributes.put("package_name", mPackageName);
            attributes.put("close_peek", "click_menu");
            buildUsageStats("force_touch_peek", attributes);
        }
    };

    protected void buildUsageStats(String key, Map<String, String> attributes) {
        UsageStatsUtils.getInstance(getContext()).onLog(key, attributes);
    }

    /**
     * getForceTouchState runs after super() because it needs getContext() for the ContentResolver;
     * it decides mEnablePeekAndPop before any touch arrives.
     */
    public AbsPeekAndPopLayout(Context context) {
        super(context);
        mConfirmPaint = new Paint();
        mConfirmPaint.setAntiAlias(true);
        mConfirmPaint.setDither(true);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        if (mConfirmBackground == null) {
            mConfirmBackground = getResources().getDrawable(R.drawable.confirm_bg);
        }
        getForceTouchState();
        mStatusBarHeight = PeekAndPopUtil.getStatusBarHeight(getContext());
        mPackageName = context.getPackageName();
        // Fallback value used when the reflected haptic constant below cannot be read.
        mHapticFeedbackConstants = 4;
        try {
            Field field = HapticFeedbackConstants.class.getDeclaredField("FLYME_KEYBOARD_NORMAL_KEY_BIG_CASE");
            mHapticFeedbackConstants = (Integer) field.get(null);
        } catch (Exception e) {
            Log.e(TAG, "get HapticFeedbackConstants fail", e);
        }
        GLRenderManager.getInstance().initialize(getContext());
    }

    /**
     * Does nothing unless view, config and listener are all non-null; otherwise records both
     * mappings, makes the view clickable and replaces any OnTouchListener the view already had.
     */
    void setPeekAndPopListener(final View view, final PeekAndPopHelper.PeekAndPopConfig config,
            final PeekAndPopHelper.PeekAndPopListener listener) {
        if (view != null && config != null && listener != null) {
            if (mConfigMap == null) {
                mConfigMap = new ArrayMap<>();
            }

            if (mConfigMap.containsKey(view)) {
                int index = mConfigMap.indexOfKey(view);
                mConfigMap.setValueAt(index, config);
            } else {
                mConfigMap.put(view, config);
            }

            if (mListenerMap == null) {
                mListenerMap = new ArrayMap<>();
            }

            if (mListenerMap.containsKey(config)) {
                int index = mListenerMap.indexOfKey(config);
                mListenerMap.setValueAt(index, listener);
            } else {
                mListenerMap.put(config, listener);
            }

            view.setClickable(true);
            view.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    // Returning false leaves the touch to the view's normal handling; the cast
                    // requires this layout's context to be an Activity.
                    if (!mEnablePeekAndPop || mConfigChanged || PeekAndPopUtil.isMoveWin(getContext())
                            || PeekAndPopUtil.isSplitmode((Activity) getContext())
                            || PeekAndPopUtil.isLandscapeMode(getContext())) {
                        return false;
                    }

                    boolean result = false;

                    // This listener runs inside the child's dispatch, which happens after this
                    // layout's dispatchTouchEvent has reset the per-gesture flags on ACTION_DOWN;
                    // a new interaction starts only when the event passes the confirm threshold
                    // check and none is running.
                    if (PeekAndPopUtil.dispatchTouchEvent(event, view.getContext(), mConfirmPressure)) {
                        if (mState == STATE_IDLE) {
                            mConfig = mConfigMap.get(v);
                            mListener = mListenerMap.get(mConfig);
                            if (mConfig == null || mListener == null) {
                                Log.i(TAG, "mConfig = " + mConfig + " mListener = " + mListener);
                                // A view whose config or listener cannot be found is treated as
                                // unregistered, and the touch is not consumed.
                                return false;
                            }

                            // The confirm bitmap from an earlier interaction is recycled to free
                            // its memory before a new one starts.
                            if (mConfirmDrawable != null) {
                                mConfirmDrawable.getBitmap().recycle();
                                mConfirmDrawable = null;
                            }

                            // The listener can veto the peek; only when it agrees does the
                            // subclass's startPeekAndPop run, and its return value tells the view
                            // whether the touch was consumed.
                            if (mListener.peek(event, mConfig)) {
                                result = startPeekAndPop(mConfig);
                            } else {
                                result = false;
                            }
                            mStartForcePress = result;
                        }
                    }
                    return result;
                }
            });
        }
    }

    /**
     * Per-gesture flags are reset on ACTION_DOWN before children see the event, so the view touch
     * listener and onInterceptTouchEvent read fresh values for each gesture.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (!mEnablePeekAndPop) {
            return super.dispatchTouchEvent(ev);
        }

        if (mConfigChanged || PeekAndPopUtil.isMoveWin(getContext())) {
            return super.dispatchTouchEvent(ev);
        }

        // Stored on every event so subclasses and hooks always read the pressure of the latest
        // event.
        mCurPressure = ev.getPressure();
        int action = ev.getAction();
        float x = ev.getX();
        float y = ev.getY();

        switch (action) {
            case MotionEvent.ACTION_DOWN:
                mInitMotionX = x;
                mInitMotionY = y;
                mStartForcePress = false;
                mInterceptTouchEvent = false;
                mDispatchTouchEventToMenu = false;
                if (mPopPeekMenu) {
                    mStartForcePress = true;
                    mInterceptTouchEvent = true;
                    Rect rect = new Rect();
                    // getHitRect gives the menu bounds in this layout's coordinates, the same
                    // space as x and y.
                    mPeekMenu.getHitRect(rect);
                    if (rect.contains((int) x, (int) y)) {
                        mDispatchTouchEventToMenu = true;
                    }
                }
                break;
            default:
                break;
        }

        if (mDispatchTouchEventToMenu && mPeekMenu != null) {
            // The event is shifted into the menu's own coordinates before the menu receives it,
            // e.g. a touch at (300, 900) with the menu at left 100, top 700 arrives as (200, 200).
            ev.offsetLocation(-mPeekMenu.getLeft(), -mPeekMenu.getTop());
            mPeekMenu.dispatchTouchEvent(ev);
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Once mInterceptTouchEvent is set (by ACTION_DOWN while the menu is shown, or by a
        // subclass), the rest of the gesture is taken from the children and goes to onTouchEvent.
        if (mInterceptTouchEvent && mEnablePeekAndPop && !mConfigChanged
                && !PeekAndPopUtil.isMoveWin(getContext())) {
            mCurPressure = ev.getPressure();
            return true;
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        mCurPressure = event.getPressure();
        // Gestures owned by the menu skip the hooks, and true is returned in every case so this
        // layout keeps receiving the whole gesture.
        if (!mDispatchTouchEventToMenu) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    onTouchDown(event);
                    break;
                case MotionEvent.ACTION_MOVE:
                    onTouchMove(event);
                    break;
                case MotionEvent.ACTION_CANCEL:
                    onTouchCancel(event);
                    break;
                case MotionEvent.ACTION_UP:
                    onTouchUp(event);
                    break;
                default:
                    break;
            }
        }

        return true;
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        int keyCode = event.getKeyCode();

        boolean result;
        // While any interaction is running, the back key is consumed and handed to onKeyBack
        // instead of the normal key handling.
        if (mState != STATE_IDLE && keyCode == KeyEvent.KEYCODE_BACK) {
            onKeyBack(event);
            result = true;
        } else {
            result = super.dispatchKeyEvent(event);
        }

        return result;
    }

    /**
     * Hooks are empty here; subclasses override them to react to a touch stream that this layout
     * intercepted.
     */
    protected void onTouchDown(MotionEvent ev) {
    }

    protected void onTouchMove(MotionEvent ev) {
    }

    protected void onTouchCancel(MotionEvent ev) {
    }

    protected void onTouchUp(MotionEvent ev) {
    }

    protected void onKeyBack(KeyEvent event) {
    }

    protected abstract void animToNormal();

    /**
     * Moves every animator in mAnimations to the same point, e.g. 0.5 places each at half its
     * duration, so their update listeners fire and fields such as mConfirmRect follow; then it
     * requests a redraw.
     */
    protected void seekAnimations(float fraction) {
        for (ValueAnimator animator : mAnimations) {
            animator.setCurrentFraction(fraction);
        }
        invalidate();
    }

    /**
     * Builds an animator that scales mConfirmRect about its centre, which must be non-null when
     * this is called. For example, with a 200x100 rect and startScale 0.9, the insets are 10 and
     * 5, giving 180x90. A scale of 1 gives no inset, and a scale above 1 gives a negative inset
     * that grows the rect.
     */
    protected ValueAnimator createConfirmDrawableScaleAnim(float startScale, float endScale, TimeInterpolator interpolator, int duration) {
        Rect start = new Rect(mConfirmRect);
        start.inset((int) (mConfirmRect.width() * (1 - startScale) * 0.5f), (int) (mConfirmRect.height() * (1 - startScale) * 0.5f));
        Rect end = new Rect(mConfirmRect);
        end.inset((int) (mConfirmRect.width() * (1 - endScale) * 0.5f), (int) (mConfirmRect.height() * (1 - endScale) * 0.5f));
        ValueAnimator result = ValueAnimator.ofObject(new RectEvaluator(), start, end);
        result.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // Each frame replaces mConfirmRect with the evaluated rect, so the start and end
                // rects stay fixed at the values computed when the animator was created.
                mConfirmRect = (Rect) animation.getAnimatedValue();
                invalidate();
            }
        });

        if (interpolator != null) {
            result.setInterpolator(interpolator);
        }
        result.setDuration(duration);
        return result;
    }

    /**
     * Animates the blur level of mGLBlurDrawable; updates do nothing while it is null, so
     * initGLBlurDrawable must run first for the animation to show.
     */
    protected ValueAnimator createBlurAnim(float start, float end, TimeInterpolator interpolator, int duration) {
        ValueAnimator result = ValueAnimator.ofFloat(start, end);
        result.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float blurLevel = (Float) animation.getAnimatedValue();
                if (mGLBlurDrawable != null) {
                    mGLBlurDrawable.setBlurLevel(blurLevel);
                }
            }
        });
        if (interpolator != null) {
            result.setInterpolator(interpolator);
        }
        result.setDuration(duration);
        return result;
    }

    /**
     * ofArgb interpolates each colour channel separately, and every frame is applied as the blur
     * drawable's colour filter if one exists.
     */
    protected ValueAnimator createColorFilterAnim(int start, int end, TimeInterpolator interpolator, int duration) {
        ValueAnimator result = ValueAnimator.ofArgb(start, end);
        result.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                int colorFilter = (Integer) animation.getAnimatedValue();
                if (mGLBlurDrawable != null) {
                    mGLBlurDrawable.setColorFilter(colorFilter);
                }
            }
        });
        if (interpolator != null) {
            result.setInterpolator(interpolator);
        }
        result.setDuration(duration);
        return result;
    }

    public void getForceTouchState() {
        // The settings keys live in a system class that is only present on some builds
        try {
            Class clazz = Class.forName("android.provider.MzSettings$Secure");
            Field keySwitchField = clazz.getDeclaredField("MZ_FORCE_TOUCH_SWITCH");
            mKeySwitchInSettingsProvider = (String) keySwitchField.get(null);
            Field keyForceTouchlevelIndexField = clazz.getDeclaredField("MZ_FORCE_TOUCH_LEVEL_INDEX");
            mKeyForceTouchLevelIndexInSettingsProvider = (String) keyForceTouchlevelIndexField.get(null);
        } catch (ClassNotFoundException e) {
            // Any reflection failure turns the feature off and returns before mResolver is set, so
            // onAttachedToWindow registers no observer.
            mEnablePeekAndPop = false;
            Log.i(TAG, "  " + e.toString());
            return;
        } catch (NoSuchFieldException e) {
            mEnablePeekAndPop = false;
            Log.i(TAG, "  " + e.toString());
            return;
        } catch (IllegalAccessException e) {
            mEnablePeekAndPop = false;
            Log.i(TAG, "  " + e.toString());
            return;
        }

        mSwitchUri = Settings.Secure.getUriFor(mKeySwitchInSettingsProvider);
        mForceTouchLevelUri = Settings.Secure.getUriFor(mKeyForceTouchLevelIndexInSettingsProvider);
        mResolver = getContext().getContentResolver();
        Resources system = Resources.getSystem();
        // The threshold array is looked up by name among system resources, and an id of 0 means it
        // was not found: the default pressures then stay.
        int forceTouchLevelArrayId = system.getIdentifier("config_force_touch_levels", "array", "flyme");
        if (forceTouchLevelArrayId != 0) {
            mForceTouchLevels = system.getStringArray(forceTouchLevelArrayId);
        }
        // The switch defaults to 0 (off) and the level index to 1 when the settings have no value.
        mEnablePeekAndPop = Settings.Secure.getInt(mResolver, mKeySwitchInSettingsProvider, 0) == 1;
        int index = Settings.Secure.getInt(mResolver, mKeyForceTouchLevelIndexInSettingsProvider, 1);
        if (mForceTouchLevels != null) {
            mConfirmPressure = Float.parseFloat(mForceTouchLevels[index]);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Both URIs share one observer, and onChange tells them apart; a null mResolver means the
        // settings keys were never found.
        if (mResolver != null && mObserver != null) {
            mResolver.registerContentObserver(mSwitchUri, false, mObserver);
            mResolver.registerContentObserver(mForceTouchLevelUri, false, mObserver);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (mResolver != null) {
            mResolver.unregisterContentObserver(mObserver);
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Only during STATE_PEEK does focus toggle the status bar: translucent while focused,
        // restored when focus is lost; the base setStatusBarTranslucent does nothing.
        if (mState == STATE_PEEK) {
            if (hasFocus) {
                setStatusBarTranslucent(true);
            } else {
                setStatusBarTranslucent(false);
            }
        }
    }

    /**
     * Creates the blur drawable once, with no initial colour filter, and sizes it to this layout's
     * size at the first call; later size changes are not applied here.
     */
    protected void initGLBlurDrawable() {
        if (mGLBlurDrawable == null) {
            mGLBlurDrawable = new GLBlurDrawable(true);
            mGLBlurDrawable.setColorFilter(0);
            mGLBlurDrawable.setForce(true);
            mGLBlurDrawable.setScale(0.4f);
            mGLBlurDrawable.setBounds(0, 0, getWidth(), getHeight());
        }
    }

    /**
     * mConfigChanged switches off every touch path in this class. Landscape or undefined
     * orientation sets it, and an interaction already running is forced back to portrait.
     */
    @Override
    protected void onConfigurationChanged(Configuration config) {
        super.onConfigurationChanged(config);

        int orientation = config.orientation;
        Activity activity = (Activity) getContext();

        if (orientation == Configuration.ORIENTATION_UNDEFINED
                || orientation == Configuration.ORIENTATION_LANDSCAPE) {
            mConfigChanged = true;
            if (mState != STATE_IDLE) {
                activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            }
        } else {
            DisplayMetrics dm = new DisplayMetrics();
            activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
            int width = dm.widthPixels;
            int height = dm.heightPixels;
            // A portrait config counts as unchanged only if its dp sizes match the real display.
            // For example, 360dp at density 3 gives 1080, which must equal widthPixels. 640dp
            // gives 1920, and with a 60px status bar the sum 1980 must equal heightPixels.
            if ((config.screenWidthDp * dm.density) != width || (config.screenHeightDp * dm.density + mStatusBarHeight)
                    != height) {
                mConfigChanged = true;
            } else {
                mConfigChanged = false;
            }
        }
    }

    /**
     * Prints the interaction state, thresholds and confirm geometry, each field on its own line
     * under a nested prefix, for diagnostic dumps.
     */
    public void dumpInner(String prefix, FileDescriptor fd, PrintWriter out, String[] args) {
        String innerPrefix = prefix + "  ";
        out.print(prefix);
        out.print(" AbsPeekAndPopLayout ");
        out.print(Integer.toHexString(System.identityHashCode(this)));
        out.println(" State:");
        out.print(innerPrefix);
        out.print(" mEnablePeekAndPop = ");
        out.println(mEnablePeekAndPop);
        out.print(innerPrefix);
        out.print(" mConfirmPressure =");
        out.println(mConfirmPressure);
        out.print(innerPrefix);
        out.print(" mPeekPressure = ");
        out.println(mPeekPressure);
        out.print(innerPrefix);
        out.print(" mState = ");
        out.println(mState);
        out.print(innerPrefix);
        out.print(" mInterceptTouchEvent =");
        out.println(mInterceptTouchEvent);
        out.print(innerPrefix);
        out.print(" mCurPressure = ");
        out.println(mCurPressure);
        out.print(innerPrefix);
        out.print(" mConfig : ");
        out.println(mConfig);
        out.print(innerPrefix);
        out.print(" mConfirmWidth = ");
        out.println(mConfirmWidth);
        out.print(innerPrefix);
        out.print(" mConfirmHeight = ");
        out.println(mConfirmHeight);
        out.print(innerPrefix);
        out.print(" mConfirmViewLocation[0] = ");
        out.println(mConfirmViewLocation[0]);
        out.print(innerPrefix);
        out.print(" mConfirmViewLocation[1] = ");
        out.println(mConfirmViewLocation[1]);
        out.print(innerPrefix);
        out.print(" mConfigChanged = ");
        out.println(mConfigChanged);
        out.print(innerPrefix);
        out.print(" isMoveWin = ");
        out.println(PeekAndPopUtil.isMoveWin(getContext()));
        out.print(innerPrefix);
        out.print(" mIsAnimation = ");
        out.println(mIsAnimation);

        if (mPeekView != null) {
            out.print(innerPrefix);
            out.print(" mPeekView = ");
            out.println(mPeekView.get());
            if (mPeekView.get() != null) {
                out.print(innerPrefix);
                out.print(" peekview visibility =  ");
                out.println(mPeekView.get().getVisibility());
            }
        }
    }

    /**
     * Empty by default; onWindowFocusChanged calls it during a peek.
     */
    protected void setStatusBarTranslucent(boolean translucent) {
    }

    /**
     * Returns whether the interaction started; the result becomes the return value of the
     * registered view's touch listener.
     */
    public abstract boolean startPeekAndPop(PeekAndPopHelper.PeekAndPopConfig config);
}
