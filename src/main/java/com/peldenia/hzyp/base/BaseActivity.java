/*
 * Gives every screen a shared base: it registers the activity with the ActivityManager stack when
 * created and removes it when destroyed, and it offers a title-bar layout whose back button
 * finishes the screen and whose right-hand view forwards taps to doing(). It also holds one
 * progress dialog that is built on first use, reused by showLoad and closed by dismiss. Subclasses
 * call setContentView(layout, title) instead of the plain setContentView to get the bar, and
 * getDoingView returns null until they do.
 */
package com.peldenia.hzyp.base;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.peldenia.hzyp.R;
import com.peldenia.hzyp.utils.ActivityManager;

/**
 * Base of every screen: optional title bar (back, title, right-hand "doing" action), toast,
 * loading dialog and registration in the ActivityManager stack.
 */
public class BaseActivity extends AppCompatActivity {

    /**
     * Set only by the two-argument setContentView, so it stays null on screens that use the plain
     * one.
     */
    private TextView doingView;
    /**
     * Created on the first showLoad and kept for reuse, then cleared in onDestroy.
     */
    private ProgressDialog progressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityManager.getInstance().addActivity(this);
    }

    @Override
    protected void onDestroy() {
        // The dialog is closed before the reference is dropped, so its window does not outlive the
        // activity.
        dismiss();
        progressDialog = null;
        // Removed just before super.onDestroy, mirroring the add made right after super.onCreate.
        ActivityManager.getInstance().removeActivity(this);
        super.onDestroy();
    }

    /**
     * Shows layoutResID below the title bar. The doing view is visible with its default text;
     * a tap on it calls doing().
     */
    public void setContentView(int layoutResID, String title) {
        // The base layout replaces any earlier content, and the caller's layout is then inflated
        // and attached inside fl_base_content, so findViewById finds views from both layouts
        // afterwards.
        super.setContentView(R.layout.layout_base_title);
        getLayoutInflater().inflate(layoutResID, (ViewGroup) findViewById(R.id.fl_base_content), true);
        ((TextView) findViewById(R.id.tv_base_title)).setText(title);
        findViewById(R.id.iv_base_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        doingView = (TextView) findViewById(R.id.tv_base_doing);
        doingView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                doing();
            }
        });
    }

    public TextView getDoingView() {
        return doingView;
    }

    /** Action of the title bar's right-hand view; subclasses override it. */
    public void doing() {
    }

    /**
     * Posts to the UI thread so that background callbacks can call it, because a Toast must be
     * shown from a thread with a Looper.
     */
    public void showToast(final String msg) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(BaseActivity.this, msg, Toast.LENGTH_SHORT).show();
            }
        });
    }

    /** Progress dialog; an empty message shows the spinner alone. */
    public void showLoad(String message) {
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(this);
            // A touch outside the dialog does not close it, but the back key still can, since
            // setCancelable is left at its default.
            progressDialog.setCanceledOnTouchOutside(false);
        }
        // Passing null instead of the empty string also clears the message kept from the previous
        // call, because the same dialog object is reused.
        progressDialog.setMessage(TextUtils.isEmpty(message) ? null : message);
        progressDialog.show();
    }

    /** Hides the loading dialog; a no-op when none shows or the screen is gone. */
    public void dismiss() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    /**
     * Starts cls with an explicit intent that carries no extras.
     */
    public void startActivityForNoIntent(Class<?> cls) {
        startActivity(new Intent(this, cls));
    }
}
