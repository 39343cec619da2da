/*
 * A ScrollView that passes every change of its scroll offset to one optional listener. The
 * listener is called after ScrollView's own handling. Setting a new listener replaces the old one,
 * and setting null stops the calls.
 */
package com.peldenia.hzyp.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

/**
 * A ScrollView that reports its scroll position changes.
 */
public class MyScrollView extends ScrollView {

    private OnScollChangedListener onScollChangedListener;

    public MyScrollView(Context context) {
        super(context);
    }

    public MyScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnScollChangedListener(OnScollChangedListener onScollChangedListener) {
        this.onScollChangedListener = onScollChangedListener;
    }

    @Override
    protected void onScrollChanged(int x, int y, int oldx, int oldy) {
        super.onScrollChanged(x, y, oldx, oldy);
        if (onScollChangedListener != null) {
            // Passes the new and previous offsets in pixels, along with this view, so one listener
            // can serve several scroll views.
            onScollChangedListener.onScrollChanged(this, x, y, oldx, oldy);
        }
    }

    public interface OnScollChangedListener {
        void onScrollChanged(MyScrollView scrollView, int x, int y, int oldx, int oldy);
    }
}
