/*
 * Wraps the caller's adapter so that the first cells of the grid belong to header views held in
 * FrameLayouts. HeaderAdapter maps each position either to a header cell or to the wrapped adapter
 * at the position minus the header cell count. It passes observer registration through, so change
 * notices from the wrapped adapter still reach the grid. The column count is mirrored in a field
 * because laying headers over whole rows depends on it.
 */
package com.peldenia.hzyp.view;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.WrapperListAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * A GridView with header views above the cells. Each header fills one whole row, so it takes
 * numColumns positions: the first holds the header, the others are invisible placeholders.
 * Item positions therefore count those cells. Headers must be added before setAdapter.
 */
public class HeaderGridView extends GridView {

    private final List<FrameLayout> headers = new ArrayList<>();
    // Set by setNumColumns, which the super constructor calls; so no initializer here.
    private int numColumns;

    public HeaderGridView(Context context) {
        super(context);
    }

    public HeaderGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setNumColumns(int numColumns) {
        super.setNumColumns(numColumns);
        // Kept so that HeaderAdapter can tell which cell of a header row it is building.
        this.numColumns = numColumns;
    }

    public void addHeaderView(View v) {
        // The holder measures itself as wide as the grid, not as one column.
        FrameLayout holder = new FrameLayout(getContext()) {
            @Override
            protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
                int width = HeaderGridView.this.getMeasuredWidth() - HeaderGridView.this.getPaddingLeft()
                        - HeaderGridView.this.getPaddingRight();
                super.onMeasure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY), heightMeasureSpec);
            }
        };
        holder.addView(v);
        headers.add(holder);
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        // Without headers, or with a null adapter, the adapter is passed through unwrapped.
        super.setAdapter(headers.isEmpty() || adapter == null ? adapter : new HeaderAdapter(adapter));
    }

    private class HeaderAdapter implements WrapperListAdapter {

        private final ListAdapter adapter;

        HeaderAdapter(ListAdapter adapter) {
            this.adapter = adapter;
        }

        private int headerCells() {
            // A column count below 1, such as the auto-fit value, is treated as one column. For
            // example, 2 headers and 3 columns give 6 header cells.
            return headers.size() * Math.max(numColumns, 1);
        }

        @Override
        public ListAdapter getWrappedAdapter() {
            return adapter;
        }

        @Override
        public int getCount() {
            return headerCells() + adapter.getCount();
        }

        @Override
        public Object getItem(int position) {
            // Header cells have no item, so in that example position 6 is item 0 of the wrapped
            // adapter.
            return position < headerCells() ? null : adapter.getItem(position - headerCells());
        }

        @Override
        public long getItemId(int position) {
            return position < headerCells() ? -1 : adapter.getItemId(position - headerCells());
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (position >= headerCells()) {
                return adapter.getView(position - headerCells(), convertView, parent);
            }
            int columns = Math.max(numColumns, 1);
            // With 3 columns, position 4 belongs to header 4 / 3 = 1, and 4 % 3 = 1 makes it a
            // placeholder rather than the header itself.
            FrameLayout holder = headers.get(position / columns);
            if (position % columns == 0) {
                return holder;
            }
            View placeholder = new View(getContext());
            placeholder.setVisibility(View.INVISIBLE);
            // Matching the header's current height stops the placeholder from shortening its row;
            // that height is 0 until the holder has been laid out.
            placeholder.setMinimumHeight(holder.getHeight());
            return placeholder;
        }

        @Override
        public int getItemViewType(int position) {
            // ITEM_VIEW_TYPE_HEADER_OR_FOOTER stops the grid from recycling header cells into item
            // positions, so items never receive a holder or placeholder as convertView.
            return position < headerCells() ? ITEM_VIEW_TYPE_HEADER_OR_FOOTER
                    : adapter.getItemViewType(position - headerCells());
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
            // Header cells are counted too, so the grid is not treated as empty while headers
            // exist.
            return getCount() == 0;
        }

        @Override
        public boolean areAllItemsEnabled() {
            // Returns false because header cells are disabled and cannot be clicked or selected.
            return false;
        }

        @Override
        public boolean isEnabled(int position) {
            return position >= headerCells() && adapter.isEnabled(position - headerCells());
        }

        @Override
        public void registerDataSetObserver(DataSetObserver observer) {
            adapter.registerDataSetObserver(observer);
        }

        @Override
        public void unregisterDataSetObserver(DataSetObserver observer) {
            adapter.unregisterDataSetObserver(observer);
        }
    }
}
