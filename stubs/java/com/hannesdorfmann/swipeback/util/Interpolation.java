// Stand-in for the SwipeBack library's interpolation helper.
package com.hannesdorfmann.swipeback.util;

public class Interpolation {

    /**
     * Maps value from [fromLow, fromHigh] onto [toLow, toHigh] linearly, held inside the target
     * range: map(0.3f, 0.5f, 1, 0, 1) is 0, map(0.75f, 0.5f, 1, 0, 1) is 0.5.
     */
    public static float map(float value, float fromLow, float fromHigh, float toLow, float toHigh) {
        float result = toLow + (value - fromLow) * (toHigh - toLow) / (fromHigh - fromLow);
        return Math.max(Math.min(toLow, toHigh), Math.min(Math.max(toLow, toHigh), result));
    }
}
