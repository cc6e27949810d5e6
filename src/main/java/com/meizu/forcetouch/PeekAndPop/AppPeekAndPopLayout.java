/*
 * Runs a force-touch peek-and-pop gesture over an app's content view. A hard press on a confirmed
 * item swaps the content for a snapshot of the screen, then draws a separate peek view, scaled and
 * clipped, above the blurred and shrinking snapshot. From there the peek view can pop, close,
 * reveal a slide-up action menu or run a pull-down mark action. Touch callbacks from the
 * superclass move a state field through confirm, confirm-to-peek, peek and peek-to-idle, and
 * dispatchDraw paints differently in each state. Pressure and finger travel become the peek view's
 * scale and vertical offset, and animators write the same fields that dispatchDraw reads. For
 * activity peeks, a second translucent activity supplies the peek view and forwards its touches
 * back through a wrapper layout; the exit animations finish by calling reset().
 */
package com.meizu.forcetouch.PeekAndPop;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.animation.RectEvaluator;
import android.animation.TimeInterpolator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v7.view.menu.MenuBuilder;
import android.util.Log;
import android.view.Choreographer;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.PathInterpolator;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.meizu.forcetouch.R;

import java.io.FileDescriptor;
import java.io.PrintWriter;
import java.util.HashMap;

/**
 * Moves through STATE_CONFIRM (item pressed, its bitmap drawn over the snapshot),
 * STATE_CONFIRM_TO_PEEK (the 210 ms grow animation), STATE_PEEK (pressure and drag react live) and
 * STATE_PEEK_TO_IDLE (exit animations). STATE_IDLE is restored only inside the runnable that
 * reset() posts, so startPeekAndPop refuses a new peek until that runnable has run.
 */
public class AppPeekAndPopLayout extends AbsPeekAndPopLayout {
    /**
     * Duration of the blur and colour-filter animators and of the menu-click exit slide;
     * replacePeekMenu uses it plus 20 ms.
     */
    private static final int ANIM_DURATION = 200;
    /**
     * Scale applied about the layout centre when painting the snapshot. The first animator built
     * in initAnim moves it from 1 to mChildScale, and reset puts it back to 1.
     */
    private float mCaptureScale; // 捕获后的view的放大倍数
    private int mConfirmAlpha; // 确认按钮alpha
    /**
     * Scale bounds for the peek view: the layout width minus 16 dp (min) or 10 dp (max) of padding
     * on each side, divided by the width. For a 1080 px width at density 3 they are 984/1080 ≈
     * 0.911 and 1020/1080 ≈ 0.944.
     */
    private float mPeekViewMinScale;
    private float mPeekViewMaxScale;
    private float mPeekViewScale; // 希译内容初始放大倍数
    private float mPeekTranslationY; // peekView的y轴偏移量
    /**
     * Gap in pixels between the visually scaled bottom edge of the peek view and the layout
     * bottom. getTargetPosition recomputes it, and moveMenuViewRunnable reuses it while the menu
     * slides down.
     */
    private float mCurrentPeekViewBottom;
    private float mPeekViewAlpha; // peekView 的 alpha 值
    /**
     * Filled by getLocationOnScreen when the peek starts. dispatchDraw translates the canvas by
     * it, and createPeekViewAnim subtracts it to bring mConfirmRect into the peek view's own
     * coordinates.
     */
    private int[] mPeekViewLocation = new int[2]; // peekView的屏幕位置
    private int mPeekViewRadius; // peekView上的圆角
    private int mPeekPaddingLeftAndRightMin;
    private int mPeekPaddingLeftAndRightMax;
    /**
     * Requested orientation of the peeked activity, read in notifyActivityPeekReady and applied to
     * that activity again in reset's posted runnable.
     */
    private int mNewActivityRequestedOrientation;
    /**
     * Snapshot of mChild that stands in for the hidden child while the state is not idle. Its
     * bitmap is recycled when a new snapshot replaces it and in reset.
     */
    private BitmapDrawable mCaptureBackground;
    /**
     * Taken from getChildAt(0) on each startPeekAndPop and used without a null check. It is hidden
     * while the snapshot is shown and made visible again in reset's posted runnable.
     */
    private View mChild; // the wrapped content view

    // pull refresh & pop menu
    private boolean mHasMoved;
    /**
     * mLastMotionY updates on every move. mLastSlopMotionY updates only after the finger travels at
     * least touch slop from it, so direction checks against it ignore jitter.
     */
    private float mLastMotionY, mLastSlopMotionY;// 记录上一次的Y
    private float mCurMotionY;// 记录当前的Y
    private float mPeekMotionY;
    /**
     * True while the peek view's scale follows pressure. It turns false when a drag leaves the
     * middle band, after starting a 100 ms shrink to the minimum, and true again on return, so
     * each one-shot scale animation fires only on a band crossing.
     */
    private boolean mReactForceTouch;

    /**
     * Set on finger up and by animToNormal, cleared on every move and by reset. The focus and
     * detach handlers use it to tell a released peek from one still held.
     */
    private boolean mHasTouchUp;
    private CheckBox mPeekPullMarkCheckbox;
    private TextView mPeekPullRefreshTextView;
    private ImageView mPeekArrowView;
    /**
     * Drag, measured past the down band, at which the pull mark's checkbox becomes checked: 120
     * dp, or 360 px at density 3.
     */
    private int mDistanceToPullMark;
    private static final float RANGE_OF_MARK = 60f;
    private static final float RANGE_OF_POP_MENU = 30f;
    /**
     * An mPeekTranslationY below -60 px puts the drag in the menu band, and 10 px or more puts it
     * in the pull band. Values in between form the pressure band, where scaling and popping
     * happen.
     */
    private static final float RANGE_OF_OVER_PRESS_UP = -60f;
    private static final float RANGE_OF_OVER_PRESS_DOWN = 10f;
    private FrameLayout mPeekPullMark;
    /**
     * Replacement list built for a submenu; it becomes mPeekMenu when the swap animation ends.
     */
    private SlideSelectListView mTempPeekMenu;
    private PeekMenuHelper mPeekMenuHelper;
    /**
     * Pixel gap kept between the peek view's bottom edge and the menu's top edge when either is
     * placed.
     */
    private int mDistanceBetweenPeekViewAndMenu = 40;
    /**
     * Pixels the menu moves per vsync in moveMenuViewRunnable.
     */
    private final int MENU_MOVE_RATE = 40;
    /**
     * Keeps the frame callback from being posted twice; it is cleared when the callback runs or is
     * removed.
     */
    private boolean mMoveScheduled = false;
    /**
     * Whether the menu should be raised. onTouchMove sets it from the finger direction, and
     * getTargetPosition and onTouchUp read it.
     */
    private boolean mIsMenuShow = false;
    /**
     * End value of the snapshot shrink animator built in initAnim.
     */
    private float mChildScale = 0.95f;
    /**
     * Area of the peek view, in its own coordinates, that gets painted. It is animated between the
     * confirm rect and the peek rect, and defaults to the whole peek view when the config gives
     * none.
     */
    private Rect mPeekClipRect = new Rect();
    /**
     * The clip rect offset into screen coordinates when the peek starts. Menu placement, the
     * pull-mark exit and the arrow position are all computed from it.
     */
    private Rect mPeekClipBgRect = new Rect();
    private Path mPeekClipPath;
    private TimeInterpolator mDefaultInterpolator = new AccelerateDecelerateInterpolator();
    /**
     * Window pixel format of the peeked activity, saved in notifyActivityPeekReady and put back by
     * convertActivityFromTranslucent.
     */
    private int mDefaultFormat;
    private Choreographer mChoreographer = null;
    private Choreographer.FrameCallback mMoveMenuViewRunnable = null;
    /**
     * Turns false once hideSmartTouch(…, true) reports success, so reset knows it has to call it
     * again with false.
     */
    private boolean mSmartTouchIsShow = true;
    /**
     * Armed when pressure drops below mFallDownPressure during the peek; a pop requires it.
     */
    private boolean mCanPop = false;
    /**
     * Margin above mPeekPressure that a press must exceed to count as the pop press.
     */
    private final float UP_DOWN_PRESSURE_DELTA = 0.1f;
    private Paint mTempPaint;


    /**
     * Builds the frame callback that steps the menu on each vsync and reposts itself while
     * moveMenuViewRunnable reports more work. It also converts the dp sizes to pixels and sets the
     * first pop threshold 0.15 below mPeekPressure as it stands at construction.
     */
    public AppPeekAndPopLayout(Context context) {
        super(context);

        mChoreographer = Choreographer.getInstance();
        mMoveMenuViewRunnable = new Choreographer.FrameCallback() {
            @Override
            public void doFrame(long frameTimeNanos) {
                if (moveMenuViewRunnable()) {
                    scheduleMoveMenuView();
                }
            }
        };

        mTempPaint = new Paint();
        mTempPaint.setAntiAlias(true);
        mTempPaint.setColor(Color.RED);
        mTempPaint.setStrokeWidth(20);

        mPeekViewRadius = PeekAndPopUtil.dip2px(context, 4f);
        mDistanceToPullMark = PeekAndPopUtil.dip2px(context, 120f);
        mPeekPaddingLeftAndRightMax = PeekAndPopUtil.dip2px(context, 16f);
        mPeekPaddingLeftAndRightMin = PeekAndPopUtil.dip2px(context, 10f);
        mFallDownPressure = mPeekPressure - 0.15f;
    }

    /**
     * After the superclass reads its thresholds, the peek threshold is set equal to
     * mConfirmPressure, so onTouchMove starts peeking at the confirm pressure level.
     */
    @Override
    public void getForceTouchState() {

        super.getForceTouchState();

        mPeekPressure = mConfirmPressure;
    }

    /**
     * Enters STATE_CONFIRM for a config that was created earlier. It stores the confirm bitmap and
     * rect, rebuilds the background animators, snapshots and hides the content child so
     * dispatchDraw can paint the snapshot, and hides the peek view. It returns false without
     * changes when peeking is disabled, the config is null or unknown, or the window is changed,
     * moving, split or landscape. It also returns false when the bitmap or rect is missing or the
     * state is not idle; in that case it sets STATE_IDLE and stops intercepting.
     */
    @Override
    public boolean startPeekAndPop(PeekAndPopHelper.PeekAndPopConfig config) {

        boolean successInit = false;

        if (!mEnablePeekAndPop || config == null) return false;

        // The context must be an Activity; this cast and the later ones depend on it.
        if (mConfigChanged || PeekAndPopUtil.isMoveWin(getContext()) || PeekAndPopUtil.isSplitmode((Activity) getContext()) ||
                PeekAndPopUtil.isLandscapeMode(getContext())) {
            return false;
        }

        // A config other than the current one is accepted only if it is a key of mListenerMap,
        // which also supplies the listener used for callbacks.
        if (config != mConfig) {
            if (!mListenerMap.containsKey(config)) {
                Log.i(TAG, "该config 不能被找到，请传入一个之前已经创建过的config");
                return false;
            } else {
                mConfig = config;
            }
        }

        mListener = mListenerMap.get(mConfig);

        Rect rect = config.mConfirmRect;
        Bitmap bitmap = config.mConfirmBitmap;
        if (bitmap != null && rect != null && !rect.isEmpty() && mState == STATE_IDLE) {
            mState = STATE_CONFIRM;

            mChild = getChildAt(0);

            mConfirmDrawable = new BitmapDrawable(getResources(), bitmap);
            mConfirmRect = rect;
            mConfirmViewLocation[0] = mConfirmRect.left;
            mConfirmViewLocation[1] = mConfirmRect.top;
            mConfirmWidth = mConfirmRect.width();
            mConfirmHeight = mConfirmRect.height();

            initAnim();

            // Pressure baseline recorded at the moment the confirm state begins.
            mInitPressure = mCurPressure;
            mInterceptTouchEvent = true;
            mPeekView = mConfig.mPeekView;
            // The peek view may not exist yet, so a posted runnable retries the hide after the
            // current message.
            if (mPeekView != null && mPeekView.get() != null) {
                mPeekView.get().setVisibility(View.INVISIBLE);
            } else {
                post(new Runnable() {
                    @Override
                    public void run() {
                        mPeekView = mConfig.mPeekView;
                        if (mPeekView != null && mPeekView.get() != null) {
                            mPeekView.get().setVisibility(View.INVISIBLE);
                        }
                    }
                });
            }

            // May be null or empty here; onTouchMove replaces it with the peek view's full bounds
            // in that case.
            mPeekClipRect = mConfig.mPeekRect;

            // The old snapshot is recycled before being replaced. The new one matches this
            // layout's size and is drawn at scale 1 until the first animator shrinks it.
            if (mCaptureBackground != null) {
                mCaptureBackground.getBitmap().recycle();
            }

            mCaptureBackground = new BitmapDrawable(getResources(), createBitmapFromView(mChild));
            mCaptureScale = 1;
            mCaptureBackground.setBounds(0, 0, getWidth(), getHeight());


            mChild.setVisibility(View.INVISIBLE);
            // A resource id of -1 means the config gave no confirm background, so the default
            // drawable is used.
            if (mConfig.mConfirmBgResId != -1) {
                mConfirmBackground = getResources().getDrawable(mConfig.mConfirmBgResId);
            } else {
                mConfirmBackground = getResources().getDrawable(R.drawable.confirm_bg);
            }

            // Host orientation saved here and restored by reset's posted runnable.
            mOriginRequestedOrientation = ((Activity) getContext()).getRequestedOrientation();

            ViewParent parent = getParent();

            // When the parent's background is a fully transparent colour, this layout gets an
            // opaque 0xfffafafa fill for the length of the peek; reset sets it back to
            // transparent.
            if (parent instanceof View) {
                View parentView = (View) parent;
                Drawable backgroundDrawable = parentView.getBackground();
                if (backgroundDrawable instanceof ColorDrawable) {
                    ColorDrawable colorDrawable = (ColorDrawable) backgroundDrawable;
                    if (colorDrawable.getColor() == Color.TRANSPARENT) {
                        setBackgroundColor(0xfffafafa);
                    }
                }
            }


            successInit = true;
        } else {
            Log.i(TAG, "mConfirmDrawable 或者 mConfirmRect 为空！！ mConfirmDrawable = " + mConfirmDrawable + " mConfirmRect = " + mConfirmRect);
            mInterceptTouchEvent = false;
            mState = STATE_IDLE;
        }

        return successInit;
    }

    /**
     * Installed on the DispatchLayout that wraps the peeked activity's content (see
     * notifyActivityPeekReady). Touches there are replayed through this layout's
     * dispatchTouchEvent so the same gesture drives the peek, and focus changes of that window
     * finish or abort it.
     */
    private PeekAndPopHelper.EventHandler mEventHandler = new PeekAndPopHelper.EventHandler() {
        @Override
        public boolean onTouch(MotionEvent ev) {
            return AppPeekAndPopLayout.this.dispatchTouchEvent(ev);
        }

        @Override
        public void onDetachedFromWindow() {
            // Only a peek whose finger is already up, while this window has focus, is animated
            // closed here.
            if (mHasTouchUp && hasWindowFocus()) {
                animToNormal();
            }
        }

        @Override
        public void onWindowFocusChanged(boolean hasWindowFocus) {
            // While peeking, the status bar is translucent only while the peeked window has focus.
            // Regaining focus with the finger still down ends the gesture: on the next message the
            // listener is cancelled, the activity window is made opaque again and the state is
            // reset.
            if (mState == STATE_PEEK) {
                if (hasWindowFocus) {
                    setStatusBarTranslucent(true);
                    if (!mHasTouchUp) {
                        post(new Runnable() {
                            @Override
                            public void run() {
                                if (mListener != null) {
                                    mListener.cancel();
                                }
                                if (mActivity != null) {
                                    convertActivityFromTranslucent(mActivity);
                                }
                                reset();
                            }
                        });
                    }
                } else {
                    setStatusBarTranslucent(false);
                }
            }
            // The grow animation does not move activity peeks to STATE_PEEK; they switch here once
            // the peeked window gains focus.
            if (mState == STATE_CONFIRM_TO_PEEK && hasWindowFocus) {
                mState = STATE_PEEK;
            }
        }

        @Override
        public boolean onInterceptWindowSystemUiVisiblityChanged() {
            // Reports true while the peek is growing or shown.
            return mState == STATE_CONFIRM_TO_PEEK || mState == STATE_PEEK;
        }
    };

    private Application.ActivityLifecycleCallbacks mActivityLifecycleCallbacks;
    /**
     * Attached to the peek view's tree so each redraw there also invalidates this layout, which
     * paints the peek view itself in dispatchDraw.
     */
    private ViewTreeObserver.OnPreDrawListener mOnPreDrawListener = new ViewTreeObserver.OnPreDrawListener() {
        @Override
        public boolean onPreDraw() {
            invalidate();
            return true;
        }
    };

    /**
     * The callbacks are application-wide, so they fire for any activity. A previous registration
     * is removed first so that one set at most is active. While peeking, resume and pause toggle
     * hideSmartTouch, and destruction of an activity calls cancelForActivityPeek.
     */
    private void registerActivityLifeCallback(Activity activity) {
        if (activity == null) return;
        if (mActivityLifecycleCallbacks != null) {
            unregisterActivityLifeCallback(activity);
        }
        mActivityLifecycleCallbacks = new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle bundle) {

            }

            @Override
            public void onActivityStarted(Activity activity) {

            }

            @Override
            public void onActivityResumed(Activity activity) {
                if (mState == STATE_PEEK) {
                    PeekAndPopUtil.hideSmartTouch(getContext(), true);
                }
            }

            @Override
            public void onActivityPaused(Activity activity) {
                if (mState == STATE_PEEK) {
                    PeekAndPopUtil.hideSmartTouch(getContext(), false);
                    PeekAndPopUtil.unBindSmartTouchService(getContext());
                }
            }

            @Override
            public void onActivityStopped(Activity activity) {

            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {
                // For view or fragment peeks, the fragment state stored under android:fragments is
                // removed from the saved bundle.
                if (bundle != null && bundle.containsKey("android:fragments")
                        && mConfig != null && mConfig.mPeekType == PeekAndPopHelper.PeekAndPopConfig.TYPE_VIEW_OR_FRAGMENT) {
                    bundle.remove("android:fragments");
                }
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                cancelForActivityPeek();
            }
        };
        activity.getApplication().registerActivityLifecycleCallbacks(mActivityLifecycleCallbacks);
    }

    /**
     * The activity is needed only to reach its Application. The field is cleared so the next
     * register starts fresh.
     */
    private void unregisterActivityLifeCallback(Activity activity) {
        if (activity != null && mActivityLifecycleCallbacks != null) {
            activity.getApplication().unregisterActivityLifecycleCallbacks(mActivityLifecycleCallbacks);
            mActivityLifecycleCallbacks = null;
        }
    }

    /**
     * For view or fragment peeks, this window regaining focus while peeking with the finger still
     * down cancels the peek on the next message.
     */
    @Override
    public void onWindowFocusChanged(boolean hasWindowFocus) {
        super.onWindowFocusChanged(hasWindowFocus);

        if (hasWindowFocus && mConfig != null && mConfig.mPeekType == PeekAndPopHelper.PeekAndPopConfig.TYPE_VIEW_OR_FRAGMENT &&
                mState == STATE_PEEK && !mHasTouchUp) {
            post(new Runnable() {
                @Override
                public void run() {
                    if (mListener != null) {
                        mListener.cancel();
                    }
                    reset();
                }
            });
        }
    }

    /**
     * Rebuilds mAnimations with three animators that the superclass's seekAnimations drives by
     * fraction: snapshot scale from 1 to 0.95, blur from mStartBlurLevel to mEndBlurLevel, and
     * colour filter from 0 to mGLBlurDrawableColor. animToPeek seeks them forward and
     * animBackground seeks them back to 0.
     */
    private void initAnim() {
        mAnimations.clear();

        PathInterpolator interpolator = new PathInterpolator(0.01f, 0.0f, 0.34f, 1.0f);
        ValueAnimator animator = ValueAnimator.ofFloat(1, mChildScale);

        animator.setInterpolator(interpolator);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                mCaptureScale = (float) animation.getAnimatedValue();
                invalidate();
            }
        });

        mAnimations.add(animator);

        ValueAnimator blurAnim = createBlurAnim(mStartBlurLevel,
                mEndBlurLevel, interpolator, ANIM_DURATION);

        mAnimations.add(blurAnim);

        ValueAnimator colorFilter = createColorFilterAnim(0, mGLBlurDrawableColor,
                interpolator, ANIM_DURATION);

        mAnimations.add(colorFilter);
    }

    /**
     * While mIsAnimation is set, events other than cancel and up are swallowed and reported
     * handled. Each forwarded event first drops a pending delayed exit, so a delayed exit can only
     * come from the most recent finger-up.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        boolean handle = true;
        int action = event.getAction();
        if (!mIsAnimation || action == MotionEvent.ACTION_CANCEL ||
                action == MotionEvent.ACTION_UP) {
            removeCallbacks(mPeekToNormalRunnable);
            handle = super.onTouchEvent(event);
        }
        return handle;
    }

    /**
     * Reporting no overlapping content lets the framework apply view alpha without an offscreen
     * buffer.
     */
    @Override
    public boolean hasOverlappingRendering() {
        return false;
    }

    /**
     * Starts both Y trackers at the down position and clears the moved flag that onTouchUp uses to
     * tell a tap from a drag.
     */
    @Override
    protected void onTouchDown(MotionEvent ev) {
        super.onTouchDown(ev);
        mLastMotionY = ev.getY();
        mLastSlopMotionY = ev.getY();
        mHasMoved = false;
    }

    /**
     * Pop threshold with hysteresis. It starts 0.15 below mPeekPressure and is raised to
     * mPeekPressure + 0.1 once pressure exceeds that; pressure must then fall below it before
     * another hard press can pop.
     */
    private float mFallDownPressure;

    /**
     * Drives the gesture from pressure and Y travel. In STATE_CONFIRM, reaching mPeekPressure
     * starts the peek; in STATE_PEEK, the accumulated drag selects the menu, pull or pressure
     * band. Other states only update the trackers at the end.
     */
    @Override
    protected void onTouchMove(MotionEvent ev) {
        mCurMotionY = ev.getY();
        mHasTouchUp = false;
        switch (mState) {
            case STATE_CONFIRM:
                // The peek starts only when a peek view exists; for activity peeks
                // notifyActivityPeekReady supplies it, so each move retries until then.
                if (mCurPressure >= mPeekPressure) {

                    if (mPeekView == null || mPeekView.get() == null) {
                        Log.e(TAG, "can not peek!!!  mPeekView = " + mPeekView
                                + " mPeekView.get() = " +
                                (mPeekView != null ? mPeekView.get() : "null"));
                        break;
                    }

                    PeekAndPopUtil.boostPerformance();

                    // The blur drawable is created before animToPeek begins seeking the blur and
                    // colour animators.
                    initGLBlurDrawable();


                    animToPeek();

                    if (PeekAndPopUtil.hideSmartTouch(getContext(), true)) {
                        mSmartTouchIsShow = false;
                    }
                    View peekView = mPeekView.get();
                    // Without a usable peek rect from the config, the whole peek view is shown.
                    if (mPeekClipRect == null || mPeekClipRect.isEmpty()) {
                        mPeekClipRect = new Rect();
                        mPeekClipRect.set(0, 0, peekView.getWidth(), peekView.getHeight());
                    }

                    MenuBuilder menuBuilder = mConfig.mMenuBuilder;
                    // With a menu builder, a PeekMenuHelper supplies the adapter; choosing a
                    // submenu swaps in a new list through replacePeekMenu, and a menu click that
                    // closes the peek is logged. The list is measured unconstrained and pushed
                    // down by item count times its height so it starts off screen.
                    if (menuBuilder != null) {
                        mPeekMenuHelper = new PeekMenuHelper(getContext(), menuBuilder);
                        mPeekMenuHelper.setPeekMenuCallback(new PeekMenuHelper.PeekMenuCallback() {
                            @Override
                            public void onSubMenuSelected(PeekMenuHelper menuHelper) {
                                mPeekMenuHelper = menuHelper;
                                ListAdapter adapter = mPeekMenuHelper.getAdapter();
                                replacePeekMenu(adapter);
                            }

                            @Override
                            public void onDestructCurMenu(AdapterView<?> parent, View view, int position, long id) {

                                HashMap<String, String> params = new HashMap<String, String>();
                                params.put("package_name", mPackageName);
                                params.put("close_peek", "click_menu");

                                buildUsageStats("force_touch_peek", params);
                            }

                            @Override
                            public void onCloseCurMenu() {
                            }
                        });
                        ListAdapter adapter = mPeekMenuHelper.getAdapter();
                        if (mPeekMenu == null) {
                            mPeekMenu = initPeekMenu();
                        }
                        mPeekMenu.setAdapter(adapter);
                        mPeekMenu.measure(0, 0);
                        int h = mPeekMenu.getMeasuredHeight();
                        mPeekMenu.setTranslationY(adapter.getCount() * h);
                    } else {
                        // Without a builder, any menu left from an earlier peek is removed.
                        if (mPeekMenu != null) {
                            removeView(mPeekMenu);
                        }
                        mPeekMenu = null;
                        mPeekMenuHelper = null;
                    }

                    View pullRefresh = mConfig.mPullRefresh;
                    // The supplied pull view is placed in the pull-mark frame. It must contain a
                    // CheckBox with android.R.id.checkbox and a TextView with android.R.id.text1,
                    // which updatePeekPullMark and onTouchUp require. The checkbox icon follows
                    // mMarkToRead.
                    if (pullRefresh != null) {
                        if (mPeekPullMark == null) {
                            mPeekPullMark = initPeekPullMark();
                        }
                        mPeekPullMark.addView(pullRefresh);
                        mPeekPullMarkCheckbox = (CheckBox) pullRefresh.findViewById(android.R.id.checkbox);
                        mPeekPullRefreshTextView = (TextView) pullRefresh.findViewById(android.R.id.text1);
                        if (mConfig.mMarkToRead) {
                            mPeekPullMarkCheckbox.setButtonDrawable(R.drawable.peek_pull_to_mark_read);
                        } else {
                            mPeekPullMarkCheckbox.setButtonDrawable(R.drawable.peek_pull_to_mark_unread);
                        }
                    } else {
                        if (mPeekPullMark != null) {
                            removeView(mPeekPullMark);
                        }
                        mPeekPullMark = null;
                    }


                    int peekType = mConfig.mPeekType;
                    // Non-activity peek views become visible here; activity peek views keep their
                    // visibility.
                    if (peekType != PeekAndPopHelper.PeekAndPopConfig.TYPE_ACTIVITY && mPeekView.get() != null) {
                        peekView.setVisibility(View.VISIBLE);
                    }

                    // Removing before adding keeps one copy of the listener on the peek view's
                    // tree.
                    peekView.getViewTreeObserver().removeOnPreDrawListener(mOnPreDrawListener);
                    peekView.getViewTreeObserver().addOnPreDrawListener(mOnPreDrawListener);

                    Activity activity = (Activity) getContext();

                    // For activity peeks, the lifecycle callbacks watch the peeked activity, and
                    // that activity is locked to portrait.
                    if (peekType == PeekAndPopHelper.PeekAndPopConfig.TYPE_ACTIVITY && mActivity != null) {
                        activity = mActivity;
                        activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                    }

                    registerActivityLifeCallback(activity);

                    // Example: a clip of (0,0,900,600) with the view at screen (90,400) gives a
                    // screen rect of (90,400,990,1000). The optional arrow is placed above its
                    // top.
                    peekView.getLocationOnScreen(mPeekViewLocation);
                    mPeekClipBgRect = new Rect(mPeekClipRect);
                    mPeekClipBgRect.offset(mPeekViewLocation[0], mPeekViewLocation[1]);

                    if (mConfig.mHasVerticalScrollArrow) {
                        initPeekArrowView(mPeekClipBgRect.top);
                    }

                    mPeekClipPath = getPathFromRoundRect(mPeekClipRect, 50);
                    // The starting scale interpolates between the bounds by pressure: with bounds
                    // 0.911 and 0.944, a pressure of 0.5 gives about 0.928.
                    mPeekViewMinScale = (getWidth() - mPeekPaddingLeftAndRightMax * 2) * 1f / getWidth();
                    mPeekViewMaxScale = (getWidth() - mPeekPaddingLeftAndRightMin * 2) * 1f / getWidth();
                    mPeekViewScale = mPeekViewMinScale + (mPeekViewMaxScale - mPeekViewMinScale) * mCurPressure;

                    // The state changes before the grow animation, so dispatchDraw paints the peek
                    // view through mPeekViewAlpha. When the animation ends, non-activity peeks
                    // enter STATE_PEEK and the blur drawable is set to render mode 2; activity
                    // peeks wait for window focus in mEventHandler.
                    mState = STATE_CONFIRM_TO_PEEK;
                    setStatusBarTranslucent(true);
                    final AnimatorSet animatorSet = createPeekViewAnim(true,
                            new PathInterpolator(0f, 0.16f, 0f, 1f), 210);
                    mIsAnimation = true;
                    animatorSet.addListener(new AnimatorListenerAdapter() {
                        @Override
                        public void onAnimationEnd(Animator animation) {
                            if (mConfig.mPeekType != PeekAndPopHelper.PeekAndPopConfig.TYPE_ACTIVITY) {
                                mState = STATE_PEEK;
                            }
                            mIsAnimation = false;
                            if (mGLBlurDrawable != null) {
                                mGLBlurDrawable.setRenderMode(2);
                            }
                        }
                    });
                    animatorSet.start();
                    if (isHapticFeedbackEnabled()) {
                        performHapticFeedback(mHapticFeedbackConstants);
                    }

                    // Y tracking restarts here, so the peek offset accumulates only movement made
                    // after the peek opened.
                    mPeekMotionY = ev.getY();
                    mLastMotionY = mPeekMotionY;
                    mPeekTranslationY = 0;
                    mReactForceTouch = true;
                }
                break;
            case STATE_PEEK:
                    if (mPeekView == null || mPeekView.get() == null) break;

                    float deltaY = mCurMotionY - mLastMotionY;

                    // Drag accumulates into the offset only when there is a menu or pull view to
                    // reveal; otherwise the offset stays 0 and only the pressure band applies.
                    if (mPeekMenu != null || mConfig.mPullRefresh != null) {
                        mPeekTranslationY += deltaY;
                        updatePeekArrowView(mPeekTranslationY);
                    } else {
                        mPeekTranslationY = 0;
                    }

                    // Dragged more than 60 px up: the scale eases to the minimum once. The menu is
                    // then raised while the finger is at or above its last slop point and lowered
                    // otherwise, through the per-frame stepping.
                    if (mPeekTranslationY < RANGE_OF_OVER_PRESS_UP) {

                        if (mReactForceTouch) {

                            ValueAnimator anim = ValueAnimator.ofFloat(mPeekViewScale, mPeekViewMinScale);
                            anim.setDuration(100);
                            anim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                                @Override
                                public void onAnimationUpdate(ValueAnimator animation) {
                                    mPeekViewScale = (float) animation.getAnimatedValue();
                                    invalidate();
                                }
                            });

                            mReactForceTouch = false;
                            anim.start();
                        }


                        if (ev.getY() <= mLastSlopMotionY) {
                            mIsMenuShow = true;
                        } else {
                            mIsMenuShow = false;
                        }
                        if (mPeekMenu != null) {
                            if (mPeekMenu.getVisibility() == View.INVISIBLE) {
                                mPeekMenu.setVisibility(View.VISIBLE);
                            }
                            scheduleMoveMenuView();
                        }
                    } else if (mPeekTranslationY >= RANGE_OF_OVER_PRESS_DOWN) {
                        if (mReactForceTouch) {
                            ValueAnimator scaleDownAnim = ValueAnimator.ofFloat(mPeekViewScale, mPeekViewMinScale);
                            scaleDownAnim.setDuration(100);
                            scaleDownAnim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                                @Override
                                public void onAnimationUpdate(ValueAnimator animation) {
                                    mPeekViewScale = (float) animation.getAnimatedValue();
                                    invalidate();
                                }
                            });

                            mReactForceTouch = false;
                            scaleDownAnim.start();
                        }

                        if (ev.getY() > mLastSlopMotionY && mIsMenuShow) {
                            mIsMenuShow = false;
                            scheduleMoveMenuView();
                        }

                        if (mPeekPullMark != null) {
                            if (mPeekPullMark.getVisibility() == View.INVISIBLE) {
                                mPeekPullMark.setVisibility(View.VISIBLE);
                            }
                            updatePeekPullMark(mPeekTranslationY - RANGE_OF_OVER_PRESS_DOWN);
                        }

                    } else {

                        // Between the bands the scale follows pressure directly. If a band had
                        // shrunk it, a 100 ms animation brings it back from its last value.
                        float lastScale = mPeekViewScale;
                        mPeekViewScale = mPeekViewMinScale + (mPeekViewMaxScale - mPeekViewMinScale) * mCurPressure;

                        if (mPeekArrowView != null) {
                            // The arrow moves with the drag, minus the extra scale above the
                            // minimum multiplied by the peek view's screen top.
                            updatePeekArrowView(mPeekTranslationY - (mPeekViewScale - mPeekViewMinScale) * mPeekClipBgRect.top);
                        }

                        if (!mReactForceTouch) {
                            ValueAnimator scaleBackAnim = ValueAnimator.ofFloat(lastScale, mPeekViewScale);
                            scaleBackAnim.setDuration(100);
                            scaleBackAnim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                                @Override
                                public void onAnimationUpdate(ValueAnimator animation) {
                                    mPeekViewScale = (float) animation.getAnimatedValue();
                                    postInvalidate();
                                }
                            });

                            mReactForceTouch = true;
                            scaleBackAnim.start();
                        }

                        // With mPeekPressure 0.5: pressing past 0.6 raises mFallDownPressure to
                        // 0.6 without arming; easing to 0.55 arms mCanPop; pressing past 0.6 again
                        // pops. Dropping below the initial 0.35 before that also arms it.
                        if (mCurPressure > mPeekPressure + UP_DOWN_PRESSURE_DELTA) {
                            mFallDownPressure = mPeekPressure + UP_DOWN_PRESSURE_DELTA;
                        }

                        if (mCurPressure < mFallDownPressure) {
                            mCanPop = true;
                        }

                        if (!mConfig.mDisablePop && mCurPressure > mPeekPressure + UP_DOWN_PRESSURE_DELTA && mCanPop) {
                            animToPop();
                        }

                        // A distance of 0 parks the mark one full height above its frame, which
                        // also hides it.
                        if (mPeekPullMark != null) {
                            // 设置下拉刷新
                            updatePeekPullMark(0);
                        }
                    }


                    // Repaints from the move handler, since the scale and offset changed without
                    // an animator.
                    postInvalidate();

                break;
            default:
                break;
        }
        // 移动超过 touch slop 时记录位置并标记为已移动
        if (Math.abs(mCurMotionY - mLastSlopMotionY) >= mTouchSlop) {
            // The slop anchor jumps to the current Y only after travel of at least mTouchSlop,
            // which is what the direction tests above compare against.
            mLastSlopMotionY = mCurMotionY;
            mHasMoved = true;
        }
        // Updated after the switch, so the deltaY above is the travel since the previous move
        // event.
        mLastMotionY = mCurMotionY;
    }


    @Override
    protected void onTouchCancel(MotionEvent ev) {
        super.onTouchCancel(ev);
    }

    /**
     * Finishes the gesture by state. A release during confirm cancels at once; during the grow
     * animation the exit waits 260 ms, past the 210 ms animation; from peek, the band picks menu
     * settling, pull-mark completion or a plain exit.
     */
    @Override
    protected void onTouchUp(MotionEvent ev) {
        mHasTouchUp = true;
        switch (mState) {
            case STATE_CONFIRM:
                if (mListener != null) {
                    mListener.cancel();
                }
                if (mActivity != null) {
                    convertActivityFromTranslucent(mActivity);
                }
                reset();
                break;
            case STATE_CONFIRM_TO_PEEK:
                // 抬手后延迟执行退出动画
                postDelayed(mPeekToNormalRunnable, 260);
                break;
            case STATE_PEEK:
                // Released in the menu band with the menu raised: the peek view moves to sit above
                // the menu. If it is already there and the finger never moved past slop, the peek
                // closes instead.
                if (mPeekTranslationY < RANGE_OF_OVER_PRESS_UP) {
                    if (mIsMenuShow && mPeekMenu != null) {
                        float finalPosition = getHeight() - mPeekMenu.getHeight() - mDistanceBetweenPeekViewAndMenu;
                        float peekHeight = mPeekClipBgRect.height();
                        float targetTranslationY;
                        // Tall views put their bottom at finalPosition. With height 2000 and a 600
                        // px menu, finalPosition is 1360, so a rect with bottom 1200 and height
                        // 800 (more than 680) gets offset +160. Shorter views centre on the
                        // screen, e.g. centreY 800 gets +200, unless that would reach the menu top
                        // minus the gap.
                        if (peekHeight > finalPosition / 2) {
                            targetTranslationY = -(mPeekClipBgRect.bottom - finalPosition);
                        } else {
                            // peek view 的中间对准屏幕的中间
                            targetTranslationY = -(mPeekClipBgRect.centerY() - getHeight() / 2);
                            // 但是下边界不能超过 Menu的上边界
                            if (peekHeight / 2 + getHeight() / 2 > (mPeekMenu.getTop() - mDistanceBetweenPeekViewAndMenu)) {
                                targetTranslationY = -(mPeekClipBgRect.bottom - finalPosition);
                            }
                        }

                        if (mPeekTranslationY != targetTranslationY) {
                            animTranslatePeekView(mPeekTranslationY, targetTranslationY, 150).start();
                        } else if (!mHasMoved) {
                            animToNormal();
                        }
                    } else {
                        animPeekToNormal();
                    }
                } else if (mPeekTranslationY >= RANGE_OF_OVER_PRESS_DOWN) {
                    if (mPeekPullMark != null) {
                        // Checked, meaning dragged at least 120 dp past the band: the peek view
                        // slides down until its top reaches the layout bottom while the mark moves
                        // to the vertical centre, both over 240 ms. The background then reverses
                        // after a 150 ms delay and the mark fades. The listener gets
                        // onPulldownViewChanged now, and cancel plus reset when the background
                        // finishes.
                        if (mPeekPullMarkCheckbox.isChecked()) {

                            float finalTransY = getHeight() - mPeekClipBgRect.top;
                            ValueAnimator valueAnimator = animTranslatePeekView(mPeekTranslationY,
                                    finalTransY, 240);

                            float finalPullvalue = getHeight() / 2 - mPeekPullMark.getHeight() / 2;
                            ObjectAnimator pullMarkAnim = ObjectAnimator.ofFloat(mPeekPullMark,
                                    View.TRANSLATION_Y,
                                    finalPullvalue);
                            pullMarkAnim.setDuration(240);

                            mState = STATE_PEEK_TO_IDLE;

                            final AnimatorSet bgAnim = animBackground(1);

                            bgAnim.setStartDelay(150);
                            bgAnim.addListener(new AnimatorListenerAdapter() {
                                @Override
                                public void onAnimationEnd(Animator animation) {
                                    if (mListener != null) {
                                        mListener.cancel();
                                    }

                                    if (mActivity != null) {
                                        convertActivityFromTranslucent(mActivity);
                                    }

                                    reset();
                                }
                            });

                            final ObjectAnimator pullMarkAlphaAnim = ObjectAnimator.ofFloat(mPeekPullMark,
                                    View.ALPHA, 1f, 0f);
                            pullMarkAlphaAnim.setStartDelay(150);
                            pullMarkAlphaAnim.setDuration(100);

                            mIsAnimation = true;
                            AnimatorSet animatorSet = new AnimatorSet();
                            animatorSet.playTogether(valueAnimator, pullMarkAnim);
                            animatorSet.addListener(new AnimatorListenerAdapter() {
                                @Override
                                public void onAnimationEnd(Animator animation) {

                                    bgAnim.start();

                                    pullMarkAlphaAnim.start();

                                }
                            });
                            animatorSet.start();

                            if (mListener != null) {
                                mListener.onPulldownViewChanged();
                            }

                            HashMap<String, String> params = new HashMap<String, String>();
                            params.put("package_name", mPackageName);
                            params.put("close_peek", "pull_mark");

                            buildUsageStats("force_touch_peek", params);

                        } else {
                            // Not checked: the peek view and the mark slide back to their rest
                            // positions over 200 ms, then the normal exit runs.
                            float targetTransY = -mPeekPullMark.getHeight();

                            ValueAnimator valueAnimator = animTranslatePeekView(mPeekTranslationY, 0, 200);

                            ObjectAnimator pullMarkAnim = ObjectAnimator.ofFloat(mPeekPullMark,
                                    View.TRANSLATION_Y,
                                    targetTransY);
                            pullMarkAnim.setDuration(200);

                            mIsAnimation = true;
                            AnimatorSet animatorSet = new AnimatorSet();
                            animatorSet.playTogether(valueAnimator, pullMarkAnim);
                            animatorSet.addListener(new AnimatorListenerAdapter() {
                                @Override
                                public void onAnimationEnd(Animator animation) {
                                    animPeekToNormal();
                                }
                            });
                            animatorSet.start();
                        }
                    } else {
                        animPeekToNormal();
                    }

                } else {
                    animPeekToNormal();
                }
                break;
            default:
                break;
        }
    }

    /**
     * Outside idle, the snapshot is painted scaled about the layout centre, then the blur drawable
     * over it, then the state's own content. Confirm draws the children, then the confirm
     * background and bitmap at mConfirmRect at full alpha; the peek states draw the children, then
     * the peek view itself.
     */
    @Override
    protected void dispatchDraw(Canvas canvas) {

        if (mState != STATE_IDLE) {
            if (mCaptureBackground != null) {
                canvas.save();

                float px = getWidth() / 2;
                float py = getHeight() / 2;
                canvas.scale(mCaptureScale, mCaptureScale, px, py);

                mCaptureBackground.draw(canvas);
                canvas.restore();
            }

            if (mGLBlurDrawable != null) {
                mGLBlurDrawable.draw(canvas);
            }
        }


        switch (mState) {
            case STATE_IDLE:
                super.dispatchDraw(canvas);
                break;
            case STATE_CONFIRM:
                super.dispatchDraw(canvas);
                canvas.save();
                if (mConfirmDrawable != null) {
                    mConfirmBackground.setBounds(mConfirmRect);
                    mConfirmBackground.setAlpha(0xff);
                    mConfirmBackground.draw(canvas);

                    mConfirmDrawable.setBounds(mConfirmRect);
                    mConfirmDrawable.setAlpha(0xff);
                    mConfirmDrawable.draw(canvas);
                }
                canvas.restore();

                break;
            case STATE_CONFIRM_TO_PEEK:
            case STATE_PEEK:
            case STATE_PEEK_TO_IDLE:
                super.dispatchDraw(canvas);

                if (mPeekView == null || mPeekView.get() == null) return;

                // During growing and exit, the peek view is drawn through an offscreen layer at
                // mPeekViewAlpha × 255; for example, 0.5 gives 127.
                if (mState == STATE_CONFIRM_TO_PEEK || mState == STATE_PEEK_TO_IDLE) {
                    canvas.saveLayerAlpha(0, 0, getWidth(), getHeight(), (int) (mPeekViewAlpha * 255),
                            Canvas.ALL_SAVE_FLAG);
                } else {
                    canvas.save();
                }

                // The canvas moves to the peek view's screen position plus the drag offset, is
                // scaled about the clip rect's centre and is clipped to a 4 dp rounded rect, so
                // only the clip area is painted.
                canvas.translate(mPeekViewLocation[0], mPeekViewLocation[1] + mPeekTranslationY);

                float px = mPeekClipRect.centerX();
                float py = mPeekClipRect.centerY();
                canvas.scale(mPeekViewScale, mPeekViewScale, px, py);
                canvas.clipPath(getPathFromRoundRect(mPeekClipRect, mPeekViewRadius));

                mPeekView.get().draw(canvas);

                canvas.restore();
                break;
            case STATE_POP:
                super.dispatchDraw(canvas);
                break;
            default:
                break;
        }
    }

    /**
     * Returns an unstarted ObjectAnimator on the view's SCALE_X and SCALE_Y between the given
     * values, with the given interpolator and duration.
     */
    private ValueAnimator createViewScaleAnim(View view, float startScaleX, float endScaleX, float startScaleY, float endScaleY, TimeInterpolator interpolator, int duration) {
        PropertyValuesHolder objHolderX = PropertyValuesHolder.ofFloat(View.SCALE_X, startScaleX, endScaleX);
        PropertyValuesHolder objHolderY = PropertyValuesHolder.ofFloat(View.SCALE_Y, startScaleY, endScaleY);
        ValueAnimator anim = ObjectAnimator.ofPropertyValuesHolder(view, objHolderX, objHolderY);
        anim.setInterpolator(interpolator);
        anim.setDuration(duration);
        return anim;
    }

    /**
     * Returns an unstarted set that animates mPeekClipRect between the confirm rect, shifted into
     * the peek view's coordinates, and the clip rect as it is at call time, together with
     * mPeekViewAlpha from 0 to 1; show false plays both in reverse. Example: confirm
     * (100,500,400,700) with the view at (90,400) starts from (10,100,310,300).
     */
    private AnimatorSet createPeekViewAnim(final boolean show,
                                           TimeInterpolator interpolator, int duration) {
        final Rect fromBound = new Rect(mConfirmRect);
        fromBound.offset(-mPeekViewLocation[0], -mPeekViewLocation[1]);
        Rect toBound = new Rect(mPeekClipRect);
        ValueAnimator rectAnim;
        if (show) {
            rectAnim = ValueAnimator.ofObject(new RectEvaluator(), fromBound, toBound);
        } else {
            rectAnim = ValueAnimator.ofObject(new RectEvaluator(), toBound, fromBound);
        }
        rectAnim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                Rect rect = (Rect) animation.getAnimatedValue();
                mPeekClipRect.set(rect);
                invalidate();
            }
        });

        float endValue = 1f;
        float startValue = 0f;
        if (!show) {
            startValue = 1f;
            endValue = 0f;
        }
        ValueAnimator alphaAnim = ValueAnimator.ofFloat(startValue, endValue);
        alphaAnim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                mPeekViewAlpha = (float) animation.getAnimatedValue();
            }
        });

        AnimatorSet animatorSet = new AnimatorSet();
        if (interpolator != null) {
            animatorSet.setInterpolator(interpolator);
        }
        animatorSet.playTogether(rectAnim, alphaAnim);
        animatorSet.setDuration(duration);
        return animatorSet;
    }

    /**
     * Draws the view into a new ARGB_8888 bitmap the size of this layout, applying the view's own
     * scale about the layout centre. A null view gives null. The canvas is detached from the
     * bitmap before it is returned.
     */
    private Bitmap createBitmapFromView(View v) {
        Bitmap b = null;
        if (v != null) {
            b = Bitmap.createBitmap(getWidth(), getHeight(), Bitmap.Config.ARGB_8888);
            Canvas c = new Canvas(b);

            c.save();
            c.scale(v.getScaleX(), v.getScaleY(), getWidth() / 2, getHeight() / 2);
            v.draw(c);
            c.restore();

            c.setBitmap(null);
        }
        return b;
    }

    /**
     * Adds a hidden, full-width list pinned to the bottom of this layout. A click on an enabled
     * item goes to mPeekMenuHelper first. If the helper does not consume it and a listener exists,
     * the listener gets it at once; otherwise animToClickPeekMenu runs the exit and reports the
     * click when it ends.
     */
    private SlideSelectListView initPeekMenu() {
        SlideSelectListView listView = new SlideSelectListView(getContext());
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.gravity = Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM;
        layoutParams.bottomMargin = 0;
        addView(listView, layoutParams);
        listView.setVisibility(View.INVISIBLE);

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                boolean destroyMenu = true;
                BaseAdapter adapter = (BaseAdapter) parent.getAdapter();

                if (adapter.isEnabled(position)) {
                    if (mPeekMenuHelper != null) {
                        destroyMenu = !mPeekMenuHelper.onItemClick(parent, view, position, id);
                    }
                    if (destroyMenu && mListener != null) {
                        mListener.onPeekMenuItemClick(parent, view, position, id);
                    } else {
                        animToClickPeekMenu(parent, view, position, id);
                    }
                }
            }
        });
        return listView;
    }

    /**
     * Adds a hidden frame centred at the top. Once it is laid out, a posted runnable moves it up
     * by its own height so it starts just above the layout.
     */
    private FrameLayout initPeekPullMark() {
        final FrameLayout pullMarkLayout = new FrameLayout(getContext());
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.gravity = Gravity.CENTER_HORIZONTAL | Gravity.TOP;
        layoutParams.topMargin = 0;
        addView(pullMarkLayout, layoutParams);
        pullMarkLayout.setVisibility(View.INVISIBLE);
        pullMarkLayout.post(new Runnable() {
            @Override
            public void run() {
                pullMarkLayout.setTranslationY(-pullMarkLayout.getHeight());
            }
        });

        return pullMarkLayout;
    }

    /**
     * Places the mark distance pixels below its hidden position: a height of 150 and a distance of
     * 100 give translationY -50, leaving 100 px showing. At mDistanceToPullMark or more, the
     * checkbox is checked and the text switches to the done wording for read or unread. The mark
     * is hidden again once it is fully above the top.
     */
    private void updatePeekPullMark(float distance) {
        float positionOfMark = -mPeekPullMark.getHeight() + distance;
        mPeekPullMark.setTranslationY(positionOfMark);
        if (distance >= (mDistanceToPullMark)) {
            mPeekPullMarkCheckbox.setChecked(true);
            if (mConfig.mMarkToRead) {
                mPeekPullRefreshTextView.setText(R.string.has_mark_read);
            } else {
                mPeekPullRefreshTextView.setText(R.string.has_mark_unread);
            }
        } else {
            mPeekPullMarkCheckbox.setChecked(false);
            if (mConfig.mMarkToRead) {
                mPeekPullRefreshTextView.setText(R.string.pull_to_mark_read);
            } else {
                mPeekPullRefreshTextView.setText(R.string.pull_to_mark_unread);
            }
        }

        if (mPeekPullMark.getTranslationY() <= -mPeekPullMark.getHeight()) {
            mPeekPullMark.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Adds the arrow centred horizontally, 30 dp above offsetTop, the peek view's screen top. It
     * stays invisible until its first pre-draw, where it fades in over 160 ms and becomes visible;
     * the listener removes itself, so this runs once.
     */
    private void initPeekArrowView(int offsetTop) {
        mPeekArrowView = new ImageView(getContext());

        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.gravity = Gravity.CENTER_HORIZONTAL | Gravity.TOP;

        mPeekArrowView.setImageDrawable(getResources().getDrawable(R.drawable.peek_arrow));

        layoutParams.topMargin = offsetTop - PeekAndPopUtil.dip2px(getContext(), 15) * 2;

        mPeekArrowView.setVisibility(View.INVISIBLE);
        addView(mPeekArrowView, layoutParams);
        mPeekArrowView.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                if (mPeekArrowView != null) {
                    mPeekArrowView.getViewTreeObserver().removeOnPreDrawListener(this);
                    ObjectAnimator peekArrowAnim = ObjectAnimator.ofFloat(mPeekArrowView,
                            "alpha", 0f, 1);
                    peekArrowAnim.setInterpolator(new DecelerateInterpolator());
                    peekArrowAnim.setDuration(160);
                    peekArrowAnim.addListener(new AnimatorListenerAdapter() {
                        @Override
                        public void onAnimationEnd(Animator animation) {
                            if (mPeekArrowView != null) {
                                mPeekArrowView.setVisibility(View.VISIBLE);
                            }
                        }
                    });
                    peekArrowAnim.start();
                }
                return true;
            }
        });
    }

    /**
     * Moves the arrow with the peek offset. It fades out once the offset reaches 30 dp in either
     * direction and fades back in below that; the visibility check, which each fade flips when it
     * ends, picks which fade to start.
     */
    private void updatePeekArrowView(float paddingY) {
        if (mPeekArrowView != null) {
            mPeekArrowView.setTranslationY(paddingY);
            if (Math.abs(paddingY) >= PeekAndPopUtil.dip2px(getContext(), 30f)) {
                if (mPeekArrowView.getVisibility() == View.VISIBLE) {
                    startPeekArrowViewAnim(1f, 0f, 160);
                }
            } else {
                if (mPeekArrowView.getVisibility() == View.INVISIBLE) {
                    startPeekArrowViewAnim(0f, 1f, 160);
                }
            }
        }
    }

    /**
     * Fades the arrow between the given alphas. At the end it marks the arrow invisible after a
     * fade that started at 1, and visible otherwise.
     */
    private void startPeekArrowViewAnim(final float startAlpha, float endAlpha, int duration) {
        ObjectAnimator peekArrowAnim = ObjectAnimator.ofFloat(mPeekArrowView,
                "alpha", startAlpha, endAlpha);
        peekArrowAnim.setDuration(duration);
        peekArrowAnim.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                if (mPeekArrowView != null) {
                    if (startAlpha == 1f) {
                        mPeekArrowView.setVisibility(View.INVISIBLE);
                    } else {
                        mPeekArrowView.setVisibility(View.VISIBLE);
                    }
                }
            }
        });
        peekArrowAnim.start();
    }

    /**
     * Returns an unstarted 249 ms set that feeds seekAnimations fractions from startScaleValue
     * down to 0. It sets mIsAnimation immediately and sets the blur drawable to render mode 0.
     */
    private AnimatorSet animBackground(float startScaleValue) {
        mIsAnimation = true;
        ValueAnimator animator = ValueAnimator.ofFloat(startScaleValue, 0);
        animator.setDuration(249);

        if (mGLBlurDrawable != null) {
            mGLBlurDrawable.setRenderMode(0);
        }

        animator.setInterpolator(new PathInterpolator(0.01f, 0.0f, 0.12f, 1.0f));
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                seekAnimations((float) animation.getAnimatedValue());
            }
        });

        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.play(animator);
        return animatorSet;
    }

    /**
     * Hands the peek view to the listener's pop, logs the event, gives haptic feedback and resets
     * at once. convertActivityFromTranslucent is scheduled 100 ms later and runs only if mActivity
     * is still set at that time.
     */
    private void animToPop() {
        if (mListener != null && mPeekView != null) {
            mListener.pop(mPeekView.get());

            HashMap<String, String> params = new HashMap<String, String>();
            params.put("package_name", mPackageName);
            params.put("close_peek", "enter_pop");

            buildUsageStats("force_touch_peek", params);
        }
        if (isHapticFeedbackEnabled()) {
            performHapticFeedback(mHapticFeedbackConstants);
        }
        postDelayed(new Runnable() {
            @Override
            public void run() {
                if (mActivity != null) {
                    convertActivityFromTranslucent(mActivity);
                }
            }
        }, 100);
        reset();
    }

    /**
     * Exit after a menu click. Over 240 ms, the peek view slides up by its screen bottom so it
     * leaves through the top edge, the menu slides down by its height and the background reverses.
     * At the end the listener gets the click and then cancel, and reset runs.
     */
    private void animToClickPeekMenu(final AdapterView<?> parent,
                                     final View view, final int position, final long id) {
        float finalTransY = -mPeekClipBgRect.bottom;
        ValueAnimator valueAnimator = animTranslatePeekView(mPeekTranslationY, finalTransY, ANIM_DURATION);
        ObjectAnimator menuAnim = ObjectAnimator.ofFloat(mPeekMenu, View.TRANSLATION_Y, 0, mPeekMenu.getHeight());
        mState = STATE_PEEK_TO_IDLE;
        final AnimatorSet bgAnim = animBackground(1);

        AnimatorSet exitAnim = new AnimatorSet();
        exitAnim.setDuration(240);
        exitAnim.playTogether(valueAnimator, menuAnim, bgAnim);
        mIsAnimation = true;
        exitAnim.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                if (mListener != null) {
                    mListener.onPeekMenuItemClick(parent, view, position, id);
                    mListener.cancel();
                }
                if (mActivity != null) {
                    convertActivityFromTranslucent(mActivity);
                }
                reset();
                mIsAnimation = false;
            }
        });
        exitAnim.start();
    }

    /**
     * Standard exit: hides the arrow and enters STATE_PEEK_TO_IDLE. A dragged view first slides
     * back to offset 0 over 150 ms. Then, over 249 ms, the clip rect shrinks to the confirm rect
     * with alpha fading while the background reverses; the end of that reversal cancels the
     * listener, restores the window and resets. Logs an exit_peek event.
     */
    private void animPeekToNormal() {
        if (mPeekArrowView != null) {
            mPeekArrowView.setVisibility(View.INVISIBLE);
        }
        final AnimatorSet peekViewAnim = createPeekViewAnim(false,
                new PathInterpolator(0.11f, 0.0f, 0.12f, 1.0f),
                249);
        mState = STATE_PEEK_TO_IDLE;
        final AnimatorSet bgAnim = animBackground(1);
        bgAnim.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                if (mListener != null) {
                    mListener.cancel();
                }
                if (mActivity != null) {
                    convertActivityFromTranslucent(mActivity);
                }

                reset();
            }
        });

        mIsAnimation = true;

        if (mPeekTranslationY != 0) {
            ValueAnimator valueAnimator = animTranslatePeekView(mPeekTranslationY, 0, 150);
            valueAnimator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    peekViewAnim.start();
                    bgAnim.start();
                }
            });
            valueAnimator.start();
        } else {
            peekViewAnim.start();
            bgAnim.start();
        }

        HashMap<String, String> params = new HashMap<String, String>();
        params.put("package_name", mPackageName);
        params.put("close_peek", "exit_peek");

        buildUsageStats("force_touch_peek", params);
    }

    /**
     * Feeds seekAnimations fractions from 0.2 to 1 over 249 ms with deceleration, so the
     * background animators begin at fraction 0.2 rather than 0.
     */
    private void animToPeek() {
        ValueAnimator animator = ValueAnimator.ofFloat(0.2f, 1);
        animator.setDuration(249);
        animator.setInterpolator(new DecelerateInterpolator());
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                seekAnimations((float) animation.getAnimatedValue());
            }
        });
        animator.start();
    }

    /**
     * Called from onKeyBack and from the detach handler above; it acts only in STATE_PEEK. It runs
     * the standard exit, slides a fully raised menu down over 150 ms, stops the per-frame menu
     * stepping, logs an exit and marks the finger as up so the focus handlers treat the gesture as
     * released.
     */
    @Override
    protected void animToNormal() {
        if (mState == STATE_PEEK) {
            animPeekToNormal();
            if (mPeekMenu != null && mPeekMenu.getTranslationY() == 0) {
                ObjectAnimator animator = ObjectAnimator.ofFloat(mPeekMenu,
                        View.TRANSLATION_Y, 0, mPeekMenu.getHeight());
                animator.setDuration(150);
                animator.start();
            }
            unScheduleMoveMenuView();

            HashMap<String, String> params = new HashMap<String, String>();
            params.put("package_name", mPackageName);
            params.put("close_peek", "exit_peek");

            buildUsageStats("force_touch_peek", params);

            mHasTouchUp = true;
        }
    }

    /**
     * Returns an unstarted animator that writes mPeekTranslationY and repaints; dispatchDraw and
     * getTargetPosition read that offset.
     */
    private ValueAnimator animTranslatePeekView(float startY, float endY, int duration) {
        ValueAnimator valueAnimator = ValueAnimator.ofFloat(startY, endY);
        valueAnimator.setDuration(duration);
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                mPeekTranslationY = (float) animation.getAnimatedValue();
                invalidate();
            }
        });
        return valueAnimator;
    }

    /**
     * Delayed exit posted by onTouchUp during the grow animation; onTouchEvent removes it on the
     * next event it forwards to the superclass.
     */
    private Runnable mPeekToNormalRunnable = new Runnable() {
        @Override
        public void run() {
            animPeekToNormal();
        }
    };

    /**
     * Swaps in a submenu. A second list is added, and on its first pre-draw, when its height is
     * known, the old list slides down and then the new one slides up. Meanwhile the peek view
     * moves to sit above it, using the same placement rules as onTouchUp. Frame stepping is
     * stopped first, and the new list becomes mPeekMenu once the slide completes. A null adapter
     * does nothing.
     */
    private void replacePeekMenu(ListAdapter listAdapter) {
        if (listAdapter != null) {
            mTempPeekMenu = initPeekMenu();
            mTempPeekMenu.setAdapter(listAdapter);
            mTempPeekMenu.setVisibility(View.VISIBLE);

            unScheduleMoveMenuView();

            mTempPeekMenu.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
                @Override
                public boolean onPreDraw() {
                    mTempPeekMenu.getViewTreeObserver().removeOnPreDrawListener(this);

                    ObjectAnimator originalMenuAnim = ObjectAnimator.ofFloat(mPeekMenu,
                            View.TRANSLATION_Y,
                            0, mPeekMenu.getHeight());

                    ObjectAnimator tempMenuAnim = ObjectAnimator.ofFloat(mTempPeekMenu,
                            View.TRANSLATION_Y,
                            mTempPeekMenu.getHeight(), 0);

                    AnimatorSet animatorSet = new AnimatorSet();
                    animatorSet.playSequentially(originalMenuAnim, tempMenuAnim);
                    animatorSet.addListener(new AnimatorListenerAdapter() {
                        @Override
                        public void onAnimationEnd(Animator animation) {
                            removeView(mPeekMenu);
                            mPeekMenu = mTempPeekMenu;
                        }
                    });

                    float finalPosition = getHeight() - mTempPeekMenu.getHeight() - mDistanceBetweenPeekViewAndMenu;
                    float peekHeight = mPeekClipBgRect.height();
                    float targetTranslationY;
                    if (peekHeight > finalPosition / 2) {
                        targetTranslationY = -(mPeekClipBgRect.bottom - finalPosition);
                    } else {
                        // peek view 的中间对准屏幕的中间
                        targetTranslationY = -(mPeekClipBgRect.centerY() - getHeight() / 2);
                        // 但是下边界不能超过 Menu的上边界
                        if (peekHeight / 2 + getHeight() / 2 > (mPeekMenu.getTop() - mDistanceBetweenPeekViewAndMenu)) {
                            targetTranslationY = -(mPeekClipBgRect.bottom - finalPosition);
                        }
                    }

                    ValueAnimator transAnim = animTranslatePeekView(mPeekTranslationY, targetTranslationY, 200);

                    // The new list starts a full height down, so it is hidden until its slide
                    // begins.
                    mTempPeekMenu.setTranslationY(mTempPeekMenu.getHeight());

                    mIsAnimation = true;
                    AnimatorSet menuAnim = new AnimatorSet();
                    // AnimatorSet.setDuration applies 220 ms to each child, so each menu slide and
                    // the peek translation take 220 ms.
                    menuAnim.setDuration(ANIM_DURATION + 20);
                    menuAnim.playTogether(animatorSet, transAnim);
                    menuAnim.addListener(new AnimatorListenerAdapter() {
                        @Override
                        public void onAnimationEnd(Animator animation) {
                            mIsAnimation = false;
                        }
                    });
                    menuAnim.start();

                    return true;
                }
            });


        }
    }

    /**
     * Tears down a peek in two steps. Right away it restores the pop threshold, recycles the
     * confirm bitmap (the one the config supplied), clears the animators, removes the menu, pull
     * mark and arrow, undoes hideSmartTouch if it had succeeded and clears interception and flags.
     * A posted runnable then restores the peek view, detaches listeners and callbacks, unwraps
     * activity content, resets the config, recycles the snapshot, restores orientation and sets
     * STATE_IDLE.
     */
    private void reset() {
        mFallDownPressure = mPeekPressure - 0.15f;

        if (mConfirmDrawable != null) {
            mConfirmDrawable.getBitmap().recycle();
            mConfirmDrawable = null;
        }

        mAnimations.clear();

        if (mPeekMenu != null) {
            removeView(mPeekMenu);
            mPeekMenu = null;
        }
        if (mPeekPullMark != null) {
            removeView(mPeekPullMark);
            mPeekPullMark = null;
        }
        if (mPeekArrowView != null) {
            removeView(mPeekArrowView);
            mPeekArrowView = null;
        }

        if (!mSmartTouchIsShow) {
            PeekAndPopUtil.hideSmartTouch(getContext(), false);
        }

        mInterceptTouchEvent = false;

        PeekAndPopUtil.unBindSmartTouchService(getContext());

        mCanPop = false;

        postDelayed(new Runnable() {
            @Override
            public void run() {
                // The peek view is made visible again unless the state is STATE_PEEK when this
                // runs.
                if (mState != STATE_PEEK) {
                    if (mPeekView != null && mPeekView.get() != null) {
                        mPeekView.get().setVisibility(View.VISIBLE);
                    }
                }
                if (mPeekView != null && mPeekView.get() != null) {
                    mPeekView.get().getViewTreeObserver().removeOnPreDrawListener(mOnPreDrawListener);
                }

                if (mConfig != null) {
                    int peekType = mConfig.mPeekType;
                    if (peekType == PeekAndPopHelper.PeekAndPopConfig.TYPE_VIEW_OR_FRAGMENT) {
                        unregisterActivityLifeCallback((Activity) getContext());
                    } else {
                        unregisterActivityLifeCallback(mActivity);
                    }

                    if (mActivity != null && peekType == PeekAndPopHelper.PeekAndPopConfig.TYPE_ACTIVITY) {
                        ViewGroup decorView = (ViewGroup) mActivity.getWindow().getDecorView();
                        decorView.setAlpha(1f);
                        mActivity.setRequestedOrientation(mNewActivityRequestedOrientation);

                        // The real content moves from the wrapper back into the decor view, and
                        // the wrapper stops forwarding touches.
                        if (decorView.getChildCount() > 0) {
                            View child = decorView.getChildAt(0);
                            if (child instanceof DispatchLayout) {
                                DispatchLayout dispatchLayout = (DispatchLayout) child;
                                dispatchLayout.setTouchEventHandler(null);
                                View realChild = dispatchLayout.getChildAt(0);
                                dispatchLayout.removeView(realChild);
                                decorView.removeView(dispatchLayout);
                                decorView.addView(realChild);
                            }
                        }
                        mActivity = null;
                        mActivityLifecycleCallbacks = null;
                    }
                    mConfig.reset();
                }

                setStatusBarTranslucent(false);

                mGLBlurDrawable = null;
                mChild.setVisibility(View.VISIBLE);
                if (mCaptureBackground != null) {
                    mCaptureBackground.getBitmap().recycle();
                    mCaptureBackground = null;
                }
                mCaptureScale = 1;
                postInvalidate();

                ((Activity) getContext()).setRequestedOrientation(mOriginRequestedOrientation);
                mState = STATE_IDLE;
            }
        }, 0);
        unScheduleMoveMenuView();
        mIsAnimation = false;
        mHasMoved = false;
        mHasTouchUp = false;
        setBackgroundColor(Color.TRANSPARENT);
        invalidate();
    }

    /**
     * New counter-clockwise rounded-rect path with the same x and y radius; dispatchDraw builds
     * one each frame for clipping.
     */
    Path getPathFromRoundRect(Rect rect, float radius) {
        Path path = new Path();
        path.addRoundRect(rect.left, rect.top, rect.right,
                rect.bottom, radius, radius, Path.Direction.CCW);
        return path;
    }

    /**
     * Posts the menu-stepping frame callback for the next vsync unless one is already pending.
     */
    void scheduleMoveMenuView() {
        if (!mMoveScheduled) {
            mMoveScheduled = true;
            mChoreographer.postFrameCallback(mMoveMenuViewRunnable);
        }
    }

    /**
     * Removes any pending callback and clears the flag so the next schedule call posts again.
     */
    void unScheduleMoveMenuView() {
        mChoreographer.removeFrameCallback(mMoveMenuViewRunnable);
        mMoveScheduled = false;
    }

    /**
     * Computes the target menu translationY; it requires mPeekMenu. The gap below the scaled peek
     * view is the layout height minus its visual bottom, which sits height × (1 − scale) / 2 above
     * the unscaled bottom. Example: layout 2000, bottom 1200, offset −100, rect height 800, scale
     * 0.9 give a visual bottom of 1060 and a gap of 940. With a 600 px menu the raised target
     * max(600 − 940 + 40, 0) is 0, fully shown; when hidden, the target is the menu height.
     */
    private float getTargetPosition() {
        mCurrentPeekViewBottom = getHeight() - ((mPeekClipBgRect.bottom +
                mPeekTranslationY) - mPeekClipBgRect.height() * (1 - mPeekViewScale) * 0.5f);
        return mIsMenuShow ? Math.max(mPeekMenu.getHeight() - mCurrentPeekViewBottom + mDistanceBetweenPeekViewAndMenu, 0) :
                mPeekMenu.getHeight();
    }

    /**
     * One vsync step. While showing, the menu rises 40 px per frame until it is within 40 px of
     * the target, then snaps to it, and keeps returning true so it follows later peek changes.
     * While hiding, it drops at least 40 px per frame, or further if the gap rule asks for it,
     * then snaps to its full height and stops. Without a menu, it stops.
     */
    private boolean moveMenuViewRunnable() {
        mMoveScheduled = false;

        if (mPeekMenu == null) {
            unScheduleMoveMenuView();
            return false;
        } else {
            float targetPosition = getTargetPosition();
            if (mIsMenuShow) {
                if (mPeekMenu.getTranslationY() - MENU_MOVE_RATE > targetPosition) {
                    mPeekMenu.setTranslationY(mPeekMenu.getTranslationY() - MENU_MOVE_RATE);
                    return true;
                } else if (mPeekMenu.getTranslationY() != targetPosition) {
                    mPeekMenu.setTranslationY(targetPosition);
                    return true;
                }
                return true;
            } else {
                if (mPeekMenu.getTranslationY() + MENU_MOVE_RATE < targetPosition) {
                    targetPosition = Math.max(mPeekMenu.getHeight() - mCurrentPeekViewBottom + mDistanceBetweenPeekViewAndMenu,
                            mPeekMenu.getTranslationY() + MENU_MOVE_RATE);
                    mPeekMenu.setTranslationY(targetPosition);
                    return true;
                } else {
                    mPeekMenu.setTranslationY(mPeekMenu.getHeight());
                    return false;
                }
            }
        }
    }

    /**
     * Takes the peeked activity during an activity peek. If the gesture has already ended, the
     * activity is finished instead. Otherwise its window is made translucent, its config's peek
     * view and rect are taken over, its decor is made fully transparent while this layout paints
     * the peek view, and its content is wrapped in a DispatchLayout that forwards touches to
     * mEventHandler. Returns true only in that last case.
     */
    public boolean notifyActivityPeekReady(Activity activity, PeekAndPopHelper.PeekAndPopConfig config) {
        boolean hasPeek = false;
        if (mState != STATE_IDLE && mConfig.mPeekType == PeekAndPopHelper.PeekAndPopConfig.TYPE_ACTIVITY) {
            if (activity != null && config != null) {
                mActivity = activity;
                // Saved before the conversion so convertActivityFromTranslucent can restore it.
                mDefaultFormat = activity.getWindow().getAttributes().format;
                if (!mInterceptTouchEvent) {
                    cancelForActivityPeek();
                } else {
                    convertActivityToTranslucent(activity);
                    mPeekView = config.mPeekView;
                    mPeekClipRect = config.mPeekRect;

                    // fake activity in 2nd Activity
                    ViewGroup decorView = (ViewGroup) mActivity.getWindow().getDecorView();
                    decorView.setAlpha(0f);
                    // Wrapping happens only when the decor has exactly one child; an existing
                    // wrapper is reused rather than nested.
                    if (decorView.getChildCount() == 1) {
                        View child = decorView.getChildAt(0);
                        if (!(child instanceof DispatchLayout)) {
                            decorView.removeView(child);
                            DispatchLayout dispatchLayout = new DispatchLayout(mActivity);
                            dispatchLayout.addView(child);
                            decorView.addView(dispatchLayout);
                            child = dispatchLayout;
                        }
                        ((DispatchLayout) child).setTouchEventHandler(mEventHandler);
                        mNewActivityRequestedOrientation = mActivity.getRequestedOrientation();
                    }


                    hasPeek = true;
                }

            }
        }
        return hasPeek;
    }

    /**
     * For an activity peek with a live activity, this stops the lifecycle callbacks, finishes the
     * activity with no transition animation and forgets it; in other cases it does nothing.
     */
    public void cancelForActivityPeek() {
        if (mConfig != null && mConfig.mPeekType == PeekAndPopHelper.PeekAndPopConfig.TYPE_ACTIVITY &&
                mActivity != null) {
            Activity activity = mActivity;
            unregisterActivityLifeCallback(activity);
            activity.finish();
            activity.overridePendingTransition(0, 0);
            mActivity = null;
        }
    }

    /**
     * Back closes an open peek; in other states animToNormal does nothing.
     */
    @Override
    protected void onKeyBack(KeyEvent event) {
        animToNormal();
    }

    /**
     * Makes the activity translucent through PeekAndPopUtil and switches its window to
     * PixelFormat.TRANSLUCENT.
     */
    private void convertActivityToTranslucent(Activity ac) {
        PeekAndPopUtil.convertToTranslucent(ac);

        Window win = ac.getWindow();
        win.setFormat(PixelFormat.TRANSLUCENT);
    }

    /**
     * Reverses the conversion, restoring the pixel format saved in notifyActivityPeekReady.
     */
    private void convertActivityFromTranslucent(Activity ac) {
        PeekAndPopUtil.convertFromTranslucent(ac);
        Window win = ac.getWindow();
        win.setFormat(mDefaultFormat);
    }

    /**
     * Adds this layout's scale, alpha, clip rects, child visibility, peek location and offset to
     * the superclass dump, indented two more spaces.
     */
    @Override
    public void dumpInner(String prefix, FileDescriptor fd, PrintWriter writer, String[] args) {

        super.dumpInner(prefix, fd, writer, args);

        writer.print(prefix);
        writer.print(" AppPeekAndPopLayout ");
        writer.print(Integer.toHexString(System.identityHashCode(this)));
        writer.println(" State:");

        String innerPrefix = prefix + "  ";

        writer.print(innerPrefix);
        writer.print(" mCaptureScale = ");
        writer.println(mCaptureScale);

        writer.print(innerPrefix);
        writer.print(" mPeekViewAlpha = ");
        writer.println(mPeekViewAlpha);

        writer.print(innerPrefix);
        writer.print(" mPeekViewScale = ");
        writer.println(mPeekViewScale);

        if (mPeekClipRect != null) {
            writer.print(innerPrefix);
            writer.print(" mPeekClipRect = ");
            writer.println(mPeekClipRect.toShortString());

            writer.print(innerPrefix);
            writer.print(" mPeekClipBgRect = ");
            writer.println(mPeekClipBgRect.toShortString());
        }


        if (mChild != null) {
            writer.print(innerPrefix);
            writer.print(" mChild.Visibility =  ");
            writer.println(mChild.getVisibility());
        }


        if (mPeekViewLocation != null) {
            writer.print(innerPrefix);
            writer.print(" mPeekViewLocation =  ");
            writer.println(mPeekViewLocation[0] + " " + mPeekViewLocation[1]);
        }

        writer.print(innerPrefix);
        writer.print(" mPeekTranslationY =  ");
        writer.println(mPeekTranslationY);
    }
}
