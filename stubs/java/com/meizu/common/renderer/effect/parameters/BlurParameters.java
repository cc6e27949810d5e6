package com.meizu.common.renderer.effect.parameters;

/**
 * Stand-in for the GL renderer's blur settings: level, filter colour, progress flag and scale.
 */
public class BlurParameters {
    private float mLevel;
    private int mFilterColor;
    private boolean mProgressBlur;
    private float mScale = 1f;

    public void copyFrom(BlurParameters other) {
        mLevel = other.mLevel;
        mFilterColor = other.mFilterColor;
        mProgressBlur = other.mProgressBlur;
        mScale = other.mScale;
    }

    public float getLevel() {
        return mLevel;
    }

    public void setLevel(float level) {
        mLevel = level;
    }

    public int getFilterColor() {
        return mFilterColor;
    }

    public void setFilterColor(int filterColor) {
        mFilterColor = filterColor;
    }

    public void setProgressBlur(boolean progressBlur) {
        mProgressBlur = progressBlur;
    }

    public void setScale(float scale) {
        mScale = scale;
    }
}
