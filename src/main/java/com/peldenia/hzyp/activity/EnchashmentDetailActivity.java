/*
 * Shows the result of a withdrawal. The card from the "TiMoneyListBean" extra and the amount
 * string from "money", both put there by EnchashmentActivity, fill the bound text views, and the
 * finish button closes the screen.
 */
package com.peldenia.hzyp.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.peldenia.hzyp.R;
import com.peldenia.hzyp.base.BaseActivity;
import com.peldenia.hzyp.bean.TiMoneyListBean;

/**
 * 提现详情页
 */
public class EnchashmentDetailActivity extends BaseActivity {
    @Bind(R.id.tv_bank_name)
    TextView tvBankName;
    @Bind(R.id.tv_bank_num)
    TextView tvBankNum;
    @Bind(R.id.tv_name)
    TextView tvName;
    @Bind(R.id.tv_finish)
    TextView tvFinish;
    @Bind(R.id.tv_money)
    TextView tvMoney;
    TiMoneyListBean tiMoneyListBean;
    String money;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_enchashment_detail, "提现详情");
        ButterKnife.bind(this);
        getDoingView().setVisibility(View.GONE);

        tiMoneyListBean = (TiMoneyListBean) getIntent().getSerializableExtra("TiMoneyListBean");
        // The amount arrives already formatted as a string, so nothing here parses it.
        money = getIntent().getStringExtra("money");
        if (tiMoneyListBean != null) {
            initView();
        }
        initView();

    }

    private void initView() {
        tvBankName.setText(tiMoneyListBean.getBankName());
        tvBankNum.setText(tiMoneyListBean.getBankNo());
        tvName.setText(tiMoneyListBean.getRealName());
        // The amount is shown exactly as received, so "50.0" appears as ¥ 50.0元.
        tvMoney.setText("¥ " + money + "元");
    }


    @OnClick(R.id.tv_finish)
    public void onViewClicked() {
        finish();
    }
}
