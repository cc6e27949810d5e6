package com.meizu.common.renderer.effect.texture;

/**
 * Stand-in for the GL renderer's holder of a resource or Bitmap image.
 */
public class BitmapTextureHolder extends BasicTextureHolder {
}
