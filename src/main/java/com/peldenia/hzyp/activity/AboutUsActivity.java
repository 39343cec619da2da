/*
 * Shows the about page with the toolbar action view hidden and a "v "-prefixed version name read
 * from the package manager.
 */
package com.peldenia.hzyp.activity;

import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.peldenia.hzyp.R;
import com.peldenia.hzyp.base.BaseActivity;

public class AboutUsActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about_us, "关于我们");
        getDoingView().setVisibility(View.GONE);
        // Stays empty if the package lookup fails, so the label then reads just "v ".
        String versionName = "";
        try {
            versionName = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        ((TextView) findViewById(R.id.tv_version_name)).setText("v " + versionName);
    }
}
