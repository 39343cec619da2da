/*
 * Shows a payment confirmation with the shop name and amount from the launching Intent's "name"
 * and "money" extras, each after a label, and closes when the back image is tapped.
 */
package com.peldenia.hzyp.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.peldenia.hzyp.R;
import com.peldenia.hzyp.base.BaseActivity;

public class PaySuccessActivity extends BaseActivity {

    private ImageView iv_back;
    private TextView tv_name, tv_money;
    private String shopName, money;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_submit_success);

        tv_name = (TextView) findViewById(R.id.tv_shopName);
        tv_money = (TextView) findViewById(R.id.tv_money);
        iv_back = (ImageView) findViewById(R.id.iv_back);

        if (getIntent() != null){
            shopName = getIntent().getStringExtra("name");
            money = getIntent().getStringExtra("money");
        }
        tv_name.setText("商家："+shopName);
        tv_money.setText("金额："+money);
        // The back image only finishes this screen; no result is set for the caller.
        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
