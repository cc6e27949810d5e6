/*
 * Checks that the push alias/tags registration made at app start is answered to
 * TagAliasCallbackHolder's shared instance.
 */
package com.solribex.car.util;

import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import cn.jpush.android.api.JPushInterface;

@RunWith(RobolectricTestRunner.class)
public class PushHelperTest {

    /** CarApplication registered at start; the push service answers on the main thread. */
    @Test
    public void appStartRegistersAndTheAnswerGoesToTheCallbackHolder() {
        // Cleared first, so only an answer run by the idle below can set it again.
        JPushInterface.answered = null;
        shadowOf(Looper.getMainLooper()).idle();
        assertSame(TagAliasCallbackHolder.getInstance(), JPushInterface.answered);
    }
}
