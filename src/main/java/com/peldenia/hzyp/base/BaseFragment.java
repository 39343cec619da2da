/*
 * Gives the main tab fragments the same toast and loading-dialog helpers as BaseActivity, built on
 * the host activity from getActivity. The toast and dialog helpers return early when the fragment
 * is detached. The single progress dialog is created on demand, reused, and closed in onDestroy.
 */
package com.peldenia.hzyp.base;

import android.app.Activity;
import android.app.Fragment;
import android.app.ProgressDialog;
import android.content.Intent;
import android.text.TextUtils;
import android.widget.Toast;

/**
 * Base of the main tabs: toast, loading dialog and plain activity start.
 */
public class BaseFragment extends Fragment {

    /**
     * Created lazily by showLoad, and null again after onDestroy.
     */
    private ProgressDialog progressDialog;

    @Override
    public void onDestroy() {
        dismiss();
        progressDialog = null;
        super.onDestroy();
    }

    public void showToast(final String msg) {
        final Activity activity = getActivity();
        // A detached fragment has no activity, so the toast is dropped rather than failing.
        if (activity == null) {
            return;
        }
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(activity, msg, Toast.LENGTH_SHORT).show();
            }
        });
    }

    /** Progress dialog; an empty message shows the spinner alone. */
    public void showLoad(String message) {
        // Without an activity there is no window to host a dialog, so nothing is shown.
        if (getActivity() == null) {
            return;
        }
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(getActivity());
            progressDialog.setCanceledOnTouchOutside(false);
        }
        progressDialog.setMessage(TextUtils.isEmpty(message) ? null : message);
        progressDialog.show();
    }

    /** Hides the loading dialog; a no-op when none shows. */
    public void dismiss() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    public void startActivityForNoIntent(Class<?> cls) {
        // The intent is built from the host activity, and the fragment itself starts it.
        startActivity(new Intent(getActivity(), cls));
    }
}
