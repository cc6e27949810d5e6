/*
 * Checks which functor each GLBlurDrawable and GLBlurBitmapDrawable constructor builds, reading it
 * through mState.mDrawGLFunctor. It also checks that a drawable drawn on a plain bitmap Canvas
 * paints its filter colour. Copies made through getConstantState().newDrawable() must get a new
 * functor of the same class and carry over level, filter colour and alpha, and a later change to a
 * copy must leave its source alone. Native graphics mode is used so that bitmap pixels can be read
 * back.
 */
package com.meizu.common.renderer.drawable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Canvas;

import com.meizu.common.renderer.effect.EGLBitmap;
import com.meizu.common.renderer.functor.AbstractBlurFunctor;
import com.meizu.common.renderer.functor.DrawBlurBitmapFunctor;
import com.meizu.common.renderer.functor.DrawBlurFunctor;
import com.meizu.common.renderer.functor.DrawFastBlurBitmapFunctor;
import com.meizu.common.renderer.functor.DrawFastBlurFunctor;
import com.solribex.car.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class GLBlurDrawableTest {

    /**
     * A new 4x4 ARGB bitmap for each test instance, used only as a blur source.
     */
    private final Bitmap bitmap = Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888);

    private static AbstractBlurFunctor functor(GLBaseBlurDrawable drawable) {
        return drawable.mState.mDrawGLFunctor;
    }

    @Test
    public void drawablesBuildTheirFunctorsAndDrawTheFilterColour() {
        // A float argument sets the blur level, which getParameter reports back; a boolean true
        // selects the fast functor class instead.
        GLBlurDrawable byRadius = new GLBlurDrawable(0.3f);
        assertTrue(functor(byRadius) instanceof DrawBlurFunctor);
        assertEquals(0.3f, byRadius.getParameter().getLevel(), 0);
        assertTrue(functor(new GLBlurDrawable(true)) instanceof DrawFastBlurFunctor);
        assertTrue(functor(new GLBlurBitmapDrawable(R.drawable.confirm_bg)) instanceof DrawBlurBitmapFunctor);
        assertTrue(functor(new GLBlurBitmapDrawable(bitmap, true)) instanceof DrawFastBlurBitmapFunctor);
        assertTrue(functor(new GLBlurBitmapDrawable(new EGLBitmap())) instanceof DrawBlurBitmapFunctor);

        byRadius.setColorFilter(0xff336699);
        byRadius.setBounds(0, 0, 4, 4);
        Bitmap screen = Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888);
        byRadius.draw(new Canvas(screen));
        // The centre pixel of the 4x4 target must equal the filter colour exactly, alpha included,
        // since ARGB_8888 getPixel returns the packed colour.
        assertEquals(0xff336699, screen.getPixel(2, 2));
    }

    @Test
    public void constantStateCopiesKeepLevelFilterColourAndAlphaOnTheirOwnFunctor() {
        GLBaseBlurDrawable[] drawables = {new GLBlurDrawable(true), new GLBlurBitmapDrawable(bitmap),
                new GLBlurBitmapDrawable(new EGLBitmap(), true)};
        for (GLBaseBlurDrawable drawable : drawables) {
            // Every setter runs before the copy is made, so the asserts test what the constant
            // state carries.
            drawable.setBlurLevel(0.4f);
            drawable.setColorFilter(0x80112233);
            drawable.setAlpha(51);
            GLBaseBlurDrawable copy = (GLBaseBlurDrawable) drawable.getConstantState().newDrawable();
            assertSame(functor(drawable).getClass(), functor(copy).getClass());
            // Same class but a different instance, so the source and the copy never share one
            // functor.
            assertNotSame(functor(drawable), functor(copy));
            assertEquals(0.4f, copy.getParameter().getLevel(), 0);
            assertEquals(0x80112233, copy.getParameter().getFilterColor());
            // setAlpha takes 0 to 255, and the functor holds it as a fraction: 51 / 255 = 0.2.
            assertEquals(0.2f, functor(copy).getAlpha(), 0);

            // Changing the copy's level leaves the source at 0.4, so their parameters are separate
            // objects.
            copy.setBlurLevel(0.9f);
            assertEquals(0.4f, drawable.getParameter().getLevel(), 0);
        }
    }
}
