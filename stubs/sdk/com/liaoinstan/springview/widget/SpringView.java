// Stand-in for the SpringView pull-to-refresh container (com.liaoinstan.springview.widget.SpringView).
// Its first XML child is the scrolling content. Pulling down while the content is at its top (up while at its
// bottom) opens the header (footer); released past the threshold it stays open and calls onRefresh
// (onLoadmore) until onFinishFreshAndLoad(). Both Types pull the same way here.
package com.liaoinstan.springview.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;

import com.liaoinstan.springview.container.BaseFooter;
import com.liaoinstan.springview.container.BaseHeader;

public class SpringView extends LinearLayout {
    public enum Type { FOLLOW, OVERLAP }

    public interface OnFreshListener {
        void onRefresh();

        void onLoadmore();
    }

    private final int slop;
    private final int limit;
    private View content;
    private BaseHeader header;
    private BaseFooter footer;
    private OnFreshListener listener;
    private float downY;
    private int drag; // 1 pulling the header, -1 the footer, 0 none

    public SpringView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        slop = ViewConfiguration.get(context).getScaledTouchSlop();
        limit = (int) (60 * getResources().getDisplayMetrics().density);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        content = getChildAt(0);
        content.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1f));
    }

    public void setType(Type type) {
    }

    public void setListener(OnFreshListener listener) {
        this.listener = listener;
    }

    public void setHeader(BaseHeader header) {
        removeView(this.header);
        this.header = header;
        addView(header, 0, new LayoutParams(LayoutParams.MATCH_PARENT, 0));
    }

    public void setFooter(BaseFooter footer) {
        removeView(this.footer);
        this.footer = footer;
        addView(footer, new LayoutParams(LayoutParams.MATCH_PARENT, 0));
    }

    public void callFresh() {
        open(header, limit, true);
        if (listener != null) {
            listener.onRefresh();
        }
    }

    public void onFinishFreshAndLoad() {
        open(header, 0, false);
        open(footer, 0, false);
    }

    /**
     * Heights change at once here with no spring-back animation, while SpringView animates its
     * header and footer open and closed.
     */
    private void open(BaseHeader v, int height, boolean working) {
        if (v != null) {
            v.setWorking(working);
            v.getLayoutParams().height = height;
            v.requestLayout();
        }
    }

    // Decides from the move so far whether this is a pull on the header or the footer.
    private void track(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downY = ev.getY();
            drag = 0;
        } else if (ev.getActionMasked() == MotionEvent.ACTION_MOVE && drag == 0 && content != null) {
            float dy = ev.getY() - downY;
            if (dy > slop && header != null && !content.canScrollVertically(-1)) {
                drag = 1;
            } else if (dy < -slop && footer != null && !content.canScrollVertically(1)) {
                drag = -1;
            }
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        track(ev);
        return drag != 0;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        track(ev);
        if (drag == 0) {
            return true;
        }
        BaseHeader v = drag > 0 ? header : footer;
        int pulled = (int) Math.min(Math.abs(ev.getY() - downY) / 2, limit * 2);
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                open(v, pulled, false);
                break;
            case MotionEvent.ACTION_UP:
                if (pulled >= limit) {
                    open(v, limit, true);
                    if (listener != null) {
                        if (drag > 0) {
                            listener.onRefresh();
                        } else {
                            listener.onLoadmore();
                        }
                    }
                } else {
                    open(v, 0, false);
                }
                drag = 0;
                break;
            case MotionEvent.ACTION_CANCEL:
                open(v, 0, false);
                drag = 0;
                break;
        }
        return true;
    }
}
