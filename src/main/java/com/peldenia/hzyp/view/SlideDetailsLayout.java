/*
 * Stacks its children vertically, each sized to the whole layout, and switches between them by
 * scrolling the layout itself. A scroll of 0 shows the first child, and a scroll equal to the
 * height shows the second. moveTo makes the change either at once or with a 300 ms animation, and
 * calls the listener only when the status really changes. After a size change, onLayout restores
 * the scroll for the current status unless an animation is running.
 */
package com.peldenia.hzyp.view;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

/**
 * Two full-size panels stacked vertically: the first child is shown while closed, the second (details)
 * panel slides up over it when opened. Opening and closing are done by smoothOpen/smoothClose.
 */
public class SlideDetailsLayout extends ViewGroup {

    public enum Status {
        OPEN, CLOSE
    }

    public interface OnSlideDetailsListener {
        void onStatucChanged(Status status);
    }

    private Status status = Status.CLOSE;
    private OnSlideDetailsListener listener;
    private ObjectAnimator animator;

    public SlideDetailsLayout(Context context) {
        super(context);
    }

    public SlideDetailsLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnSlideDetailsListener(OnSlideDetailsListener listener) {
        this.listener = listener;
    }

    public void smoothOpen(boolean smooth) {
        moveTo(Status.OPEN, smooth);
    }

    public void smoothClose(boolean smooth) {
        moveTo(Status.CLOSE, smooth);
    }

    private void moveTo(Status target, boolean smooth) {
        // Open means scrolled down by one full height, e.g. 800 px for an 800 px tall layout.
        int y = target == Status.OPEN ? getHeight() : 0;
        // Cancelling first stops an earlier animation from moving the scroll after this call.
        if (animator != null) {
            animator.cancel();
        }
        if (smooth) {
            // Animates the view's scrollY property from the current offset, so reversing halfway
            // starts from where the panel is.
            animator = ObjectAnimator.ofInt(this, "scrollY", getScrollY(), y).setDuration(300);
            animator.start();
        } else {
            scrollTo(0, y);
        }
        // The status and the listener change right away, not when the animation ends.
        if (status != target) {
            status = target;
            if (listener != null) {
                listener.onStatucChanged(status);
            }
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The given sizes are used as they are, with no wrap_content handling, and every child is
        // forced to the full width and height.
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        setMeasuredDimension(width, height);
        int widthSpec = MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY);
        int heightSpec = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY);
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).measure(widthSpec, heightSpec);
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int height = b - t;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            // Child i sits i heights down, e.g. with an 800 px height the second child spans 800
            // to 1600.
            child.layout(0, i * height, r - l, (i + 1) * height);
        }
        // After a resize the old offset no longer matches a panel edge, so it is reset to suit the
        // status; a running animation is left alone so it is not cut off.
        if (changed && (animator == null || !animator.isRunning())) {
            scrollTo(0, status == Status.OPEN ? height : 0);
        }
    }
}
