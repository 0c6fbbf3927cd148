/*
 * Resizes a view's layout params each frame between the sizes given to setParams. Call setParams
 * before starting; otherwise every field is zero and the view is set to 0 by 0.
 */
package base.anim;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Transformation;

public class ResizeAnimation extends Animation {
    private View view;
    private int  deltaWidth;
    private int  deltaHeight;
    private int  mStartWidth;
    private int  mStartHeight;

    public ResizeAnimation(View v) {
        view = v;
    }

    @Override
    protected void applyTransformation(float interpolatedTime, Transformation t) {

        // With start height 100, end height 300 and interpolatedTime 0.5, height is 100 + 200 *
        // 0.5 = 200; the cast drops fractions, and requestLayout applies the new size.
        view.getLayoutParams().height = (int) (mStartHeight + deltaHeight * (interpolatedTime));
        view.getLayoutParams().width = (int) (mStartWidth + deltaWidth * (interpolatedTime));
        view.requestLayout();
    }

    public void setParams(int startHeight, int endHeight, int startWidth, int endWidth) {
        mStartHeight = startHeight;
        mStartWidth = startWidth;
        // Deltas are signed, so an end smaller than the start shrinks the view.
        deltaHeight = endHeight - mStartHeight;
        deltaWidth = endWidth - mStartWidth;
    }

    @Override
    public void setDuration(long durationMillis) {
        super.setDuration(durationMillis);
    }

    @Override
    public boolean willChangeBounds() {
        return true;
    }
}
