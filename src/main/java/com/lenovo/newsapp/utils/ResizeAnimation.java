/*
 * Animates a view's layout height and width linearly from start sizes to final sizes. setParams
 * must run before the animation starts, because the fields default to zero. Each frame writes the
 * interpolated size into the view's layout params and requests a new layout.
 */
package com.lenovo.newsapp.utils;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Transformation;

public class ResizeAnimation extends Animation {

    private int mStartHeight;
    private int deltaHeight;

    private int mStartWidth;
    private int deltaWidth;

    private View view;

    public ResizeAnimation(View v) {
        view = v;
    }

    @Override
    protected void applyTransformation(float interpolatedTime, Transformation t) {
        // Example: start 100 and final 300 at interpolatedTime 0.5 give 100 + 200 * 0.5 = 200; the
        // cast truncates fractions.
        view.getLayoutParams().height = (int) (mStartHeight + deltaHeight * interpolatedTime);
        view.getLayoutParams().width = (int) (mStartWidth + deltaWidth * interpolatedTime);
        view.requestLayout();
    }

    public void setParams(int newStartHeight, int newFinalHeight, int newStartWidth, int newFinalWidth) {
        mStartHeight = newStartHeight;
        mStartWidth = newStartWidth;
        // Deltas may be negative, which shrinks the view.
        deltaHeight = newFinalHeight - this.mStartHeight;
        deltaWidth = newFinalWidth - this.mStartWidth;
    }

    @Override
    public void setDuration(long duration) {
        super.setDuration(duration);
    }

    @Override
    public boolean willChangeBounds() {
        // Reports that the animation changes the view's bounds, since it resizes the layout each
        // frame.
        return true;
    }
}
