/*
 * Wraps the caller's adapter in MenuAdapter, so every row becomes a MenuRow: the adapter's view
 * fills the row and the menu buttons sit just past its right edge, out of sight. A horizontal drag
 * scrolls that row by up to the menu width, and on release it snaps open if more than half of the
 * menu shows, or closed otherwise. onInterceptTouchEvent records the down point and decides
 * whether to take over the gesture, and onTouchEvent moves and settles the row. At most one row is
 * open at a time, kept in openRow.
 */
package com.peldenia.hzyp.view.swipmenulistview;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.WrapperListAdapter;

/**
 * A ListView whose rows reveal a menu (made by the SwipeMenuCreator) when swiped left. Each row of the
 * given adapter is wrapped in a MenuRow holding the row's own view and, to its right, the menu's
 * buttons; the row scrolls horizontally to show them. Tapping a button calls the OnMenuItemClickListener.
 */
public class SwipeMenuListView extends ListView {

    /**
     * Called when a menu button is tapped, with the row's adapter position, that row's menu and
     * the button's index in it.
     */
    public interface OnMenuItemClickListener {
        // Returning false closes the menu.
        boolean onMenuItemClick(int position, SwipeMenu menu, int index);
    }

    private SwipeMenuCreator menuCreator;
    private OnMenuItemClickListener onMenuItemClickListener;
    /**
     * Smallest move in pixels that counts as a drag; below it the gesture stays undecided.
     */
    private final int touchSlop;
    private float downX;
    private float downY;
    /**
     * The row's scroll at the down event, so a drag on a row that is already open starts from its
     * open offset.
     */
    private int downScrollX;
    /**
     * Row under the finger at the down event, or null if there is none.
     */
    private MenuRow touchRow;
    /**
     * The one row left scrolled open, or null; closeRow clears it.
     */
    private MenuRow openRow;
    /**
     * Set once the direction of the gesture is known, whether or not it turned out to be a swipe.
     */
    private boolean decided;
    /**
     * True while the current gesture is dragging touchRow.
     */
    private boolean swiping;
    /**
     * True from a down that closed an open row until that gesture ends; all of that gesture's
     * events are consumed.
     */
    private boolean blocked;

    public SwipeMenuListView(Context context) {
        this(context, null);
    }

    public SwipeMenuListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setMenuCreator(SwipeMenuCreator menuCreator) {
        this.menuCreator = menuCreator;
    }

    public void setOnMenuItemClickListener(OnMenuItemClickListener onMenuItemClickListener) {
        this.onMenuItemClickListener = onMenuItemClickListener;
    }

    /**
     * Converts dp to whole pixels for this screen and truncates, e.g. 90 dp at density 3 gives
     * 270.
     */
    public int dp2px(int dp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, getResources().getDisplayMetrics());
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        // Any adapter the caller passes is wrapped; null clears the adapter without wrapping.
        super.setAdapter(adapter == null ? null : new MenuAdapter(adapter));
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downX = ev.getX();
            downY = ev.getY();
            decided = false;
            swiping = false;
            blocked = false;
            // pointToPosition gives an adapter position, and subtracting the first visible
            // position turns it into a child index.
            int position = pointToPosition((int) downX, (int) downY);
            View child = position == INVALID_POSITION ? null : getChildAt(position - getFirstVisiblePosition());
            touchRow = child instanceof MenuRow ? (MenuRow) child : null;
            // The open row's content ends on screen at getRight minus its scroll, e.g. right 1080
            // with scroll 270 puts the menu from 810 onward; only a down on that row past that
            // point counts as a touch on the menu.
            if (openRow != null && (openRow != touchRow || downX < openRow.getRight() - openRow.getScrollX())) {
                // A touch anywhere but on the open menu just closes it.
                closeRow(openRow);
                // Returning true intercepts the gesture, so the touch does not also reach the row
                // or scroll the list.
                blocked = true;
                return true;
            }
            downScrollX = touchRow == null ? 0 : touchRow.getScrollX();
        } else if (ev.getActionMasked() == MotionEvent.ACTION_MOVE && startSwipe(ev)) {
            // Intercepting once a swipe starts takes the rest of the gesture away from the row's
            // own child views.
            return true;
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        int action = ev.getActionMasked();
        // Both up and cancel end a gesture.
        boolean end = action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL;
        if (blocked) {
            // Stays blocked until the gesture ends, so the next down starts fresh.
            blocked = !end;
            return true;
        }
        if (action == MotionEvent.ACTION_MOVE) {
            // Checked here as well because move events can reach onTouchEvent without passing
            // through interception, e.g. when no child took the down.
            startSwipe(ev);
        }
        // Undecided or vertical gestures go to ListView for normal scrolling and clicks.
        if (!swiping) {
            return super.onTouchEvent(ev);
        }
        if (action == MotionEvent.ACTION_MOVE) {
            // The offset follows the finger: moving 100 px left on a closed row gives x = 0 + 100,
            // which is then clamped to 0..menuWidth.
            int x = (int) (downScrollX + downX - ev.getX());
            touchRow.scrollTo(Math.max(0, Math.min(x, touchRow.menuWidth())), 0);
        } else if (end) {
            swiping = false;
            // Snaps at the halfway point: with a 300 px menu, releasing at 160 opens it fully and
            // releasing at 150 closes it.
            if (touchRow.getScrollX() > touchRow.menuWidth() / 2) {
                touchRow.scrollTo(touchRow.menuWidth(), 0);
                // Any other open row was already closed at the down, so this still leaves at most
                // one row open.
                openRow = touchRow;
            } else {
                closeRow(touchRow);
            }
        }
        // While swiping, every event is consumed, so the list neither scrolls nor clicks.
        return true;
    }

    /**
     * Decides once per gesture, when the finger has moved past the touch slop, whether it is a horizontal
     * swipe of a row with a menu. Returns true while swiping.
     */
    private boolean startSwipe(MotionEvent ev) {
        float dx = Math.abs(ev.getX() - downX);
        float dy = Math.abs(ev.getY() - downY);
        // Before the slop is passed, or after the choice is made, the earlier answer holds; e.g.
        // with a 24 px slop, a 10 px move leaves the gesture undecided.
        if (decided || Math.max(dx, dy) < touchSlop) {
            return swiping;
        }
        decided = true;
        // A swipe needs a row whose menu has width and more horizontal than vertical movement; a
        // row with no buttons has a menu width of 0 and never swipes.
        swiping = touchRow != null && touchRow.menuWidth() > 0 && dx > dy;
        if (swiping) {
            // Keeps parents such as a scroll view from taking the gesture while the row moves.
            getParent().requestDisallowInterceptTouchEvent(true);
            // Ends the list's own press / click handling of this gesture.
            MotionEvent cancel = MotionEvent.obtain(ev);
            cancel.setAction(MotionEvent.ACTION_CANCEL);
            // Calls ListView's handler directly, bypassing this class's onTouchEvent, so only the
            // list's own state sees the cancel.
            super.onTouchEvent(cancel);
            cancel.recycle();
        }
        return swiping;
    }

    private void closeRow(MenuRow row) {
        // Closes at once, with no animation.
        row.scrollTo(0, 0);
        if (openRow == row) {
            openRow = null;
        }
    }

    /**
     * One list row: the adapter's view filling the width, and the menu buttons laid out right of it.
     */
    private static class MenuRow extends FrameLayout {

        /**
         * Adapter position last bound to this row; button clicks read it, so a recycled row
         * reports its current position.
         */
        private int position;
        private final SwipeMenu menu;
        /**
         * Strip of buttons laid out just past the row's right edge and shown by scrolling the row.
         */
        private final LinearLayout menuView;

        MenuRow(Context context, SwipeMenu menu) {
            super(context);
            this.menu = menu;
            menuView = new LinearLayout(context);
        }

        void setContent(View content) {
            // The content keeps a fixed height from its own layout params; any other height,
            // including match_parent, becomes wrap_content.
            ViewGroup.LayoutParams lp = content.getLayoutParams();
            int height = lp != null && lp.height > 0 ? lp.height : LayoutParams.WRAP_CONTENT;
            // Index 0 keeps the content as the first child, which measuring, layout and getView
            // all rely on.
            addView(content, 0, new LayoutParams(LayoutParams.MATCH_PARENT, height));
        }

        int menuWidth() {
            // Width from the last layout, so it is 0 until the row has been laid out.
            return menuView.getWidth();
        }

        @Override
        protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            // The row is as high as its content; the menu gets that height and its buttons' widths.
            View content = getChildAt(0);
            measureChild(content, widthMeasureSpec, heightMeasureSpec);
            // An UNSPECIFIED width lets the strip take the sum of its buttons' widths.
            menuView.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
                    MeasureSpec.makeMeasureSpec(content.getMeasuredHeight(), MeasureSpec.EXACTLY));
            setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), content.getMeasuredHeight());
        }

        @Override
        protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
            View content = getChildAt(0);
            content.layout(0, 0, right - left, content.getMeasuredHeight());
            // The strip starts where the content ends; e.g. on a 1080 px row with two 135 px
            // buttons it spans 1080 to 1350, off screen until the row scrolls.
            menuView.layout(right - left, 0, right - left + menuView.getMeasuredWidth(), bottom - top);
        }
    }

    private class MenuAdapter implements WrapperListAdapter {

        private final ListAdapter adapter;

        MenuAdapter(ListAdapter adapter) {
            this.adapter = adapter;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Convert views always come from this adapter, so each one is a MenuRow whose first
            // child is the old content.
            MenuRow row = (MenuRow) convertView;
            View oldContent = row == null ? null : row.getChildAt(0);
            // The wrapped adapter may reuse the old content or return a new view, and only a new
            // view is swapped in.
            View content = adapter.getView(position, oldContent, parent);
            if (row == null) {
                row = newRow();
                row.setContent(content);
            } else if (content != oldContent) {
                // Removing index 0 drops the old content, and setContent puts the new content back
                // at index 0, ahead of the strip.
                row.removeViewAt(0);
                row.setContent(content);
            }
            row.position = position;
            // A recycled row may still be scrolled open from its old position, so it is shown
            // closed, and openRow is cleared if it was that row.
            closeRow(row);
            return row;
        }

        private MenuRow newRow() {
            // Each new row gets its own menu from the creator; without a creator the menu is empty
            // and the row cannot swipe.
            SwipeMenu menu = new SwipeMenu(getContext());
            if (menuCreator != null) {
                menuCreator.create(menu);
            }
            final MenuRow row = new MenuRow(getContext(), menu);
            for (int i = 0; i < menu.getMenuItems().size(); i++) {
                SwipeMenuItem item = menu.getMenuItems().get(i);
                TextView button = new TextView(getContext());
                button.setBackground(item.getBackground());
                button.setText(item.getTitle());
                button.setTextSize(item.getTitleSize());
                button.setTextColor(item.getTitleColor());
                button.setGravity(Gravity.CENTER);
                // Copied to a final local so each click listener keeps its own button index.
                final int index = i;
                button.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // No listener, or a listener that returns false, closes the row; returning
                        // true leaves it open.
                        if (onMenuItemClickListener == null
                                || !onMenuItemClickListener.onMenuItemClick(row.position, row.menu, index)) {
                            closeRow(row);
                        }
                    }
                });
                // The button width comes straight from the item, in pixels, and the height fills
                // the strip.
                row.menuView.addView(button, new LinearLayout.LayoutParams(item.getWidth(),
                        LinearLayout.LayoutParams.MATCH_PARENT));
            }
            // The strip is added after the content, so it is child 1 and the content stays child
            // 0.
            row.addView(row.menuView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                    FrameLayout.LayoutParams.MATCH_PARENT));
            return row;
        }

        /**
         * This and the methods below pass straight through to the wrapped adapter, so view types
         * still match the caller's layouts when rows are recycled.
         */
        @Override
        public ListAdapter getWrappedAdapter() {
            return adapter;
        }

        @Override
        public int getCount() {
            return adapter.getCount();
        }

        @Override
        public Object getItem(int position) {
            return adapter.getItem(position);
        }

        @Override
        public long getItemId(int position) {
            return adapter.getItemId(position);
        }

        @Override
        public int getItemViewType(int position) {
            return adapter.getItemViewType(position);
        }

        @Override
        public int getViewTypeCount() {
            return adapter.getViewTypeCount();
        }

        @Override
        public boolean hasStableIds() {
            return adapter.hasStableIds();
        }

        @Override
        public boolean isEmpty() {
            return adapter.isEmpty();
        }

        @Override
        public boolean areAllItemsEnabled() {
            return adapter.areAllItemsEnabled();
        }

        @Override
        public boolean isEnabled(int position) {
            return adapter.isEnabled(position);
        }

        @Override
        public void registerDataSetObserver(DataSetObserver observer) {
            // Observers are registered on the wrapped adapter, so its data change notices refresh
            // this list.
            adapter.registerDataSetObserver(observer);
        }

        @Override
        public void unregisterDataSetObserver(DataSetObserver observer) {
            adapter.unregisterDataSetObserver(observer);
        }
    }
}
