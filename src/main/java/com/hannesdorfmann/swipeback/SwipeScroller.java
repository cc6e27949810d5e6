/*
 * Animates a scroll position from a start point to a target over a set duration, for a view that
 * polls it each frame. startScroll records the start point, the distance and the start time. Each
 * later computeScrollOffset call reads the animation clock, eases the elapsed fraction and writes
 * currX and currY, then marks the scroller finished once the duration has passed. The fling branch
 * instead reads a distance curve that the static initializer samples once at class load, and
 * clamps the result to the min/max bounds. All state lives in instance fields, so one instance
 * runs one animation at a time and a new startScroll replaces the current one.
 */
package com.hannesdorfmann.swipeback;

import android.content.Context;
import android.os.Build;
import android.view.ViewConfiguration;
import android.view.animation.AnimationUtils;
import android.view.animation.Interpolator;

/**
 * 手势滑动器
 */
class SwipeScroller {
    /**
     * Selects the branch computeScrollOffset takes, SCROLL_MODE or FLING_MODE.
     */
    private int mode;

    private int startX;
    private int startY;
    private int finalX;
    private int finalY;

    /**
     * Bounds that the fling branch clamps currX and currY to; the scroll branch does not read
     * them.
     */
    private int minX;
    private int maxX;
    private int minY;
    private int maxY;

    private int currX;
    private int currY;
    private long startTime;
    private int duration;
    private float deltaX;
    private float deltaY;
    private boolean finished;
    private Interpolator interpolator;

    private float deceleration;
    private final float physicalCoeff;

    private boolean useFlywheel;

    public SwipeScroller(Context context, Interpolator interpolator) {
        // Flywheel defaults to true when the app targets Honeycomb or later.
        this(context, interpolator,
                context.getApplicationInfo().targetSdkVersion >= Build.VERSION_CODES.HONEYCOMB);
    }

    public SwipeScroller(Context context, Interpolator interpolator, boolean flywheel) {
        finished = true;
        this.interpolator = interpolator;
        // Pixels per inch: Android density is relative to 160 dpi, so density 2.0 gives 320.
        physicalCoeff = context.getResources().getDisplayMetrics().density
                * 160.0f;
        // Gravity in inches/s², times pixels per inch, times the friction factor gives a
        // deceleration in pixels/s².
        deceleration = computeDeceleration(ViewConfiguration.getScrollFriction());
        useFlywheel = flywheel;
    }

    private float computeDeceleration(float friction) {
        return 386.0878f // gravity in inch/s^2
                * physicalCoeff
                * friction;
    }

    /**
     * 是否结束
     */
    public final boolean isFinished() {
        return finished;
    }

    /**
     * 获取当前X坐标
     */
    public final int getCurrX() {
        return currX;
    }

    /**
     * 获取最终X坐标
     */
    public final int getFinalX() {
        return finalX;
    }

    /**
     * 重新计算滑动偏移量，当返回true：currX，currY就包含了此刻的数据
     */
    public boolean computeScrollOffset() {
        // 已经完成
        if (finished) {
            // Returning false tells the caller to stop asking for frames.
            return false;
        }

        // 当前滑动耗时时长
        int timePassed = (int) (AnimationUtils.currentAnimationTimeMillis() - startTime);
        if (timePassed < duration) {
            switch (mode) {
                case SCROLL_MODE:
                    // durationReciprocal is set by startScroll, so this gives the elapsed fraction
                    // in [0,1) without a division on each frame.
                    float x = timePassed * durationReciprocal;//时间百分比

                    if (interpolator == null) {
                        // With no interpolator, the viscous-fluid curve is the default easing.
                        x = viscousFluid(x);
                    } else {
                        x = interpolator.getInterpolation(x);
                    }

                    // Example: startX 0, dx 300 and an eased fraction of 0.5 give currX 150.
                    currX = startX + Math.round(x * deltaX);
                    currY = startY + Math.round(x * deltaY);

                    break;
                case FLING_MODE:
                    final float t = (float) timePassed / duration;
                    // Finds the two samples around t. For example, t = 0.253 gives index 25, and
                    // the distance lies 30% of the way from SPLINE_POSITION[25] to [26]. Because t
                    // < 1 in this branch, index + 1 never goes past NB_SAMPLES.
                    final int index = (int) (NB_SAMPLES * t);
                    final float t_inf = (float) index / NB_SAMPLES;
                    final float t_sup = (float) (index + 1) / NB_SAMPLES;
                    final float d_inf = SPLINE_POSITION[index];
                    final float d_sup = SPLINE_POSITION[index + 1];
                    final float distanceCoef = d_inf + (t - t_inf) / (t_sup - t_inf) * (d_sup - d_inf);

                    currX = startX + Math.round(distanceCoef * (finalX - startX));

                    // Pin to minX <= currX <= maxX
                    currX = Math.min(currX, maxX);
                    currX = Math.max(currX, minX);

                    currY = startY + Math.round(distanceCoef * (finalY - startY));
                    // Pin to minY <= currY <= maxY
                    currY = Math.min(currY, maxY);
                    currY = Math.max(currY, minY);

                    // Reaching the target ends the fling before the duration has elapsed.
                    if (currX == finalX && currY == finalY) {
                        finished = true;
                    }

                    break;
            }
        } else {
            // The frame that crosses the duration still returns true, with the final position;
            // only the next call returns false.
            currX = finalX;
            currY = finalY;
            finished = true;
        }
        return true;
    }

    private static final int SCROLL_MODE = 0;
    private static final int FLING_MODE = 1;

    /**
     * 滑动
     *
     * @param startX   X坐标
     * @param startY   Y坐标
     * @param dx       X移动距离
     * @param dy       y移动距离
     * @param duration 持续事件
     */
    public void startScroll(int startX, int startY, int dx, int dy, int duration) {
        // Resets the clock and the target. dx and dy are relative, so finalX = startX + dx. With a
        // duration of 0, the next computeScrollOffset jumps straight to the final point.
        mode = SCROLL_MODE;
        finished = false;
        this.duration = duration;
        startTime = AnimationUtils.currentAnimationTimeMillis();
        this.startX = startX;
        this.startY = startY;
        finalX = startX + dx;
        finalY = startY + dy;
        deltaX = dx;
        deltaY = dy;
        durationReciprocal = 1.0f / this.duration;
    }

    /**
     * These fields are declared before the static block, so they are already set when the block
     * calls viscousFluid(1) with a normalize value of 1 and then overwrites it.
     */
    private static float viscousFluidScale = 8.0F;
    private static float viscousFluidNormalize = 1.0F;

    /**
     * Easing curve for x in [0,1]. After scaling by 8, it rises as f − (1 − e^−f) up to f = 1 and
     * then approaches 1 exponentially. 'start' equals the first branch's value at f = 1, so the
     * two pieces join without a jump.
     */
    static float viscousFluid(float x) {
        float f = x * viscousFluidScale;
        float interpolated;
        if (f < 1.0F) {
            interpolated = f - (1.0F - (float) Math.exp(-f));
        } else {
            float start = 0.36787945F;

            interpolated = 1.0F - (float) Math.exp(1.0F - f);
            interpolated = start + (1.0F - start) * interpolated;
        }
        interpolated *= viscousFluidNormalize;
        return interpolated;
    }

    private float durationReciprocal;

    private static final int NB_SAMPLES = 100;

    private static final float P1 = 0.4f;
    private static final float P2 = 0.6f;
    private static final float[] SPLINE_POSITION = new float[NB_SAMPLES + 1];

    static {
        // x_min carries over between iterations: alpha grows with i, so each solution lies at or
        // after the previous one and the bisection can start there.
        float x_min = 0.0f;

        for (int i = 0; i <= NB_SAMPLES; i++) {
            final float alpha = (float) i / NB_SAMPLES;

            float x_max = 1.0f;
            float x, tx, coef;
            while (true) {
                // Bisects for the curve parameter x whose time coordinate is within 1e-5 of alpha.
                // That coordinate is a cubic Bézier with inner control values P1 and P2.
                x = x_min + (x_max - x_min) / 2.0f;
                coef = 3.0f * x * (1.0f - x);
                tx = coef * ((1.0f - x) * P1 + x * P2) + x * x * x;
                if (Math.abs(tx - alpha) < 1E-5) break;
                if (tx > alpha) x_max = x;
                else x_min = x;
            }
            // The distance coordinate uses the same Bézier with both inner control values at 1.
            SPLINE_POSITION[i] = coef + x * x * x;
        }
        // Pins the last sample to exactly 1, so a fling that runs its full course ends on the
        // target.
        SPLINE_POSITION[NB_SAMPLES] = 1.0f;
        // normalize so that viscousFluid(1) == 1
        viscousFluidNormalize = 1.0f / viscousFluid(1.0f);
    }

    private static final float DECELERATION_RATE = (float) (Math.log(0.75) / Math.log(0.9));

    public void abortAnimation() {
        // Stops mid-animation by snapping to the target, so getCurrX and getFinalX agree
        // afterwards.
        currX = finalX;
        currY = finalY;
        finished = true;
    }
}
