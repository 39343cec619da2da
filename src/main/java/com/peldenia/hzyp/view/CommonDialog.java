/*
 * Builds a title-less Dialog from the dialog_common layout and fills its texts from the
 * constructor arguments. Both buttons are wired once in the constructor, and the sure action
 * reaches the caller through an OnListener set later with setOnSureListener.
 */
package com.peldenia.hzyp.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.peldenia.hzyp.R;

/**
 * Confirmation dialog: optional title, a message, a cancel button that closes it and a sure button
 * that closes it and calls the OnListener.
 */
public class CommonDialog extends Dialog {

    private OnListener onSureListener;

    public CommonDialog(Context context, boolean showTitle, String title, String message, String cancelText,
                        String sureText) {
        super(context);
        // This must run before setContentView, because Android rejects window feature requests
        // once the content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_common);
        // A transparent window background lets the layout's own background show instead of the
        // default dialog frame.
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // The width is four fifths of the screen, so 864 px on a screen 1080 px wide, and the
        // height follows the content.
        getWindow().setLayout(context.getResources().getDisplayMetrics().widthPixels * 4 / 5,
                WindowManager.LayoutParams.WRAP_CONTENT);
        TextView tvTitle = (TextView) findViewById(R.id.tv_dialog_title);
        // With showTitle false, the title view is GONE and takes no space, even though its text is
        // still set.
        tvTitle.setVisibility(showTitle ? View.VISIBLE : View.GONE);
        tvTitle.setText(title);
        ((TextView) findViewById(R.id.tv_dialog_message)).setText(message);
        TextView tvCancel = (TextView) findViewById(R.id.tv_dialog_cancel);
        tvCancel.setText(cancelText);
        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        TextView tvSure = (TextView) findViewById(R.id.tv_dialog_sure);
        tvSure.setText(sureText);
        tvSure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is dismissed before the listener runs, and without a listener the
                // button just closes it.
                dismiss();
                if (onSureListener != null) {
                    onSureListener.YesListener();
                }
            }
        });
    }

    public void setOnSureListener(OnListener onSureListener) {
        this.onSureListener = onSureListener;
    }

    public interface OnListener {
        void YesListener();
    }
}
