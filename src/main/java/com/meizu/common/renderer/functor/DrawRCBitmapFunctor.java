/*
 * Draws a bitmap through a round-corner effect render. The render is looked up on the canvas under
 * a fixed key and is created and registered on first use. Before each draw it receives the radius
 * given to setRadius.
 */
package com.meizu.common.renderer.functor;

import android.graphics.Bitmap;

import com.meizu.common.renderer.effect.EGLBitmap;
import com.meizu.common.renderer.effect.GLCanvas;
import com.meizu.common.renderer.effect.GLCanvasImpl;
import com.meizu.common.renderer.effect.render.RCEffectRender;

public class DrawRCBitmapFunctor extends DrawBitmapFunctor {
    private float mRadius;

    public DrawRCBitmapFunctor(int resId) {
        super(resId);
    }

    public DrawRCBitmapFunctor(Bitmap bitmap) {
        super(bitmap);
    }

    public DrawRCBitmapFunctor(EGLBitmap bitmap) {
        super(bitmap);
    }

    public void setRadius(float radius) {
        mRadius = radius;
    }

    @Override
    public RCEffectRender getRender(GLCanvas canvas) {
        // Once registered under this key, the same render instance is returned by later lookups on
        // this canvas.
        RCEffectRender render = (RCEffectRender)canvas.getRender("__round_corner");
        if (render == null) {
            render = new RCEffectRender(canvas);
            canvas.addRender(render);
        }
        return render;
    }

    @Override
    protected void onPreDraw(GLCanvasImpl gl) {
        super.onPreDraw(gl);

        RCEffectRender render = getRender(gl);
        // The radius is pushed after the parent's pre-draw step; if setRadius was never called, it
        // is 0.
        render.setRadius(mRadius);
    }
}
