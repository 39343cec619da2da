/*
 * Shows a fixed invite-rules page from its layout, with the title set and the toolbar action view
 * hidden; it makes no requests.
 */
package com.peldenia.hzyp.activity;

import android.os.Bundle;
import android.view.View;

import com.peldenia.hzyp.R;
import com.peldenia.hzyp.base.BaseActivity;

/** Static page; the rules text is in the layout. */
public class InviteRulesActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_invite_rules, "邀请规则");
        getDoingView().setVisibility(View.GONE);
    }
}
