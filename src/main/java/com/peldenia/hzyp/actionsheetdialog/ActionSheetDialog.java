/*
 * Builds a full-width sheet pinned to the bottom of the screen. builder() inflates the layout and
 * creates the Dialog, addSheetItem() queues TextViews with their click handlers, and show() puts
 * the queued items into the container with dividers and opens the dialog. builder() must run
 * first, because setCancelable, setCanceledOnTouchOutside, show and every click handler use the
 * dialog and container it creates. Each item closes the sheet before its listener runs, so a
 * listener may open another dialog.
 */
package com.peldenia.hzyp.actionsheetdialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.peldenia.hzyp.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Bottom sheet with a list of items and a cancel button. Usage: new ActionSheetDialog(ctx).builder()
 * .addSheetItem(...).show(). An item click closes the sheet and calls its listener with the item's index.
 */
public class ActionSheetDialog {

    public enum SheetItemColor {
        Blue("#037BFF"), Red("#FD4A2E");

        /**
         * Hex color string, parsed with Color.parseColor when an item is styled.
         */
        private final String color;

        SheetItemColor(String color) {
            this.color = color;
        }
    }

    public interface OnSheetItemClickListener {
        void onClick(int which);
    }

    private final Context context;
    private Dialog dialog;
    private LinearLayout llItems;
    /**
     * Items wait here until show(), and an item's position in this list is the index passed to its
     * listener.
     */
    private final List<TextView> items = new ArrayList<>();

    public ActionSheetDialog(Context context) {
        this.context = context;
    }

    public ActionSheetDialog builder() {
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_action_sheet, null);
        // Stretching the root to the screen width, together with MATCH_PARENT on the window below,
        // makes the sheet span the whole width.
        view.setMinimumWidth(context.getResources().getDisplayMetrics().widthPixels);
        llItems = (LinearLayout) view.findViewById(R.id.ll_sheet_items);
        view.findViewById(R.id.tv_sheet_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog = new Dialog(context, R.style.ActionSheetDialogStyle);
        dialog.setContentView(view);
        Window window = dialog.getWindow();
        window.setGravity(Gravity.LEFT | Gravity.BOTTOM);
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        return this;
    }

    public ActionSheetDialog setCancelable(boolean cancel) {
        dialog.setCancelable(cancel);
        return this;
    }

    public ActionSheetDialog setCanceledOnTouchOutside(boolean cancel) {
        dialog.setCanceledOnTouchOutside(cancel);
        return this;
    }

    public ActionSheetDialog addSheetItem(String text, SheetItemColor color, final OnSheetItemClickListener listener) {
        // Taken before the add, so indexes run 0, 1, 2 in call order.
        final int which = items.size();
        TextView item = new TextView(context);
        item.setText(text);
        item.setTextSize(18);
        item.setGravity(Gravity.CENTER);
        item.setTextColor(Color.parseColor(color.color));
        item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                listener.onClick(which);
            }
        });
        items.add(item);
        return this;
    }

    public void show() {
        // Row height of 45 dp converted to pixels; at a density of 2.0 each row is 90 px tall.
        int height = (int) (45 * context.getResources().getDisplayMetrics().density);
        for (int i = 0; i < items.size(); i++) {
            // A 1 px divider goes before every item but the first, so three items give item, line,
            // item, line, item.
            if (i > 0) {
                View line = new View(context);
                line.setBackgroundColor(Color.parseColor("#dddddd"));
                llItems.addView(line, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 1));
            }
            llItems.addView(items.get(i), new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, height));
        }
        dialog.show();
    }
}
