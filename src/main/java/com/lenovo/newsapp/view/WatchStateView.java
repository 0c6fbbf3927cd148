/*
 * Draws one circle centred in the view, stroked while not watched and filled once watched.
 * setWatched stores the flag and invalidates the view, and each onDraw picks the paint style from
 * that flag.
 */
package com.lenovo.newsapp.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.lenovo.newsapp.R;

/**
 * A dot on a podcast row: hollow until the podcast has been listened to, filled afterwards.
 */
public class WatchStateView extends View {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private boolean watched;

    public WatchStateView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(getResources().getColor(R.color.red_lenovo));
        // The stroke is 2 dp converted to pixels, e.g. 6 px at density 3.
        paint.setStrokeWidth(2 * getResources().getDisplayMetrics().density);
    }

    public void setWatched(boolean watched) {
        this.watched = watched;
        // Without invalidate the old style would stay on screen until something else redrew the
        // view.
        invalidate();
    }

    public boolean isWatched() {
        return watched;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        paint.setStyle(watched ? Paint.Style.FILL : Paint.Style.STROKE);
        // Taking a full stroke width off the radius keeps the outline inside the bounds. A 24 by
        // 30 px view with a 6 px stroke gives radius 12 - 6 = 6 around the centre (12, 15).
        float radius = Math.min(getWidth(), getHeight()) / 2f - paint.getStrokeWidth();
        canvas.drawCircle(getWidth() / 2f, getHeight() / 2f, radius, paint);
    }
}
