/*
 * An ImageView that clips its drawing to a circle centered in the view. The circle's diameter is
 * the shorter side, so a non-square view leaves the strips beside the circle empty.
 */
package com.peldenia.hzyp.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * An ImageView whose picture is clipped to the largest centered circle.
 */
public class RoundImageView extends ImageView {

    private final Path path = new Path();

    public RoundImageView(Context context) {
        super(context);
    }

    public RoundImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int w = getWidth();
        int h = getHeight();
        path.reset();
        // The path is rebuilt on every draw, so it follows size changes; e.g. a 200x100 view gets
        // a circle of radius 50 centered at (100, 50).
        path.addCircle(w / 2f, h / 2f, Math.min(w, h) / 2f, Path.Direction.CW);
        // Restoring to this saved count keeps the clip from affecting later drawing on the same
        // canvas.
        int save = canvas.save();
        canvas.clipPath(path);
        super.onDraw(canvas);
        canvas.restoreToCount(save);
    }
}
