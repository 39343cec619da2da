/*
 * A form to add or edit a pickup address. An existing address can arrive as a serializable extra
 * and fill the form; without it, saving sends addressId "-1". The region is chosen in a dialog
 * that reports back through the handler. The save action in doing() validates the fields in order,
 * then posts adOrUpAddress, and the screen finishes only when the server accepts.
 */
package com.peldenia.hzyp.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.loopj.android.http.RequestParams;
import com.peldenia.hzyp.R;
import com.peldenia.hzyp.base.BaseActivity;
import com.peldenia.hzyp.bean.PickAddressItemsBean;
import com.peldenia.hzyp.http.CoreHttpClient;
import com.peldenia.hzyp.http.HttpCallBackListener;
import com.peldenia.hzyp.utils.DialogUtils;
import com.peldenia.hzyp.utils.MyApplication;
import com.peldenia.hzyp.utils.StringUtil;

import org.json.JSONObject;

/**
 * 编辑地址
 */
public class EditAddressActivity extends BaseActivity {


    @Bind(R.id.et_name)
    EditText etName;
    @Bind(R.id.et_phone)
    EditText etPhone;
    @Bind(R.id.tv_address)
    TextView tvAddress;
    @Bind(R.id.rl_choose)
    RelativeLayout rlChoose;
    @Bind(R.id.et_detail)
    EditText etDetail;
    private PickAddressItemsBean pickAddressItemsBean;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The screen title comes from the "title" extra, so the caller labels it as add or edit.
        setContentView(R.layout.activity_edit_address, getIntent().getStringExtra("title"));
        // The extra key is the class's simple name, "PickAddressItemsBean"; callers must use that
        // key.
        pickAddressItemsBean = (PickAddressItemsBean) getIntent().getSerializableExtra(PickAddressItemsBean.class.getSimpleName());
        // Binding must come before initView, which writes into the bound fields.
        ButterKnife.bind(this);
        getDoingView().setText("保存");
        if (pickAddressItemsBean != null) {
            initView();
        }
    }

    @Override
    public void doing() {
        super.doing();
        if (etName.getEditableText().toString().equals("")) {
            showToast("请输入姓名");
            return;
        }
        if (etPhone.getEditableText().toString().equals("")) {
            showToast("请输入手机号");
            return;
        }

        if (!StringUtil.isPhoneNum(etPhone.getEditableText().toString())) {
            showToast("输入的手机号不正确");
            return;
        }
        // The region counts as not chosen while its text still reads "请选择".
        if (tvAddress.getText().toString().equals("请选择")) {
            showToast("请选择所在地区");
            return;
        }
        if (etDetail.getEditableText().toString().equals("") || etDetail.getEditableText().toString().length() < 5) {
            showToast("请填写详细地址，不少于5个字");
            return;
        }
        adOrUpAddress();
    }

    /**
     * 初始化
     */
    private void initView() {
        etName.setText(pickAddressItemsBean.getPickName());
        etPhone.setText(pickAddressItemsBean.getTelephone());
        etDetail.setText(pickAddressItemsBean.getAddDetail());
        tvAddress.setText(pickAddressItemsBean.getAddName());
    }


    @OnClick(R.id.rl_choose)
    public void onViewClicked() {
        // The dialog gets the handler and delivers its choice as a message instead of a return
        // value.
        DialogUtils.createChooseAddressDialog(this, handler);
    }

    /**
     * The no-argument Handler binds to the looper of the thread that builds the activity, so
     * handleMessage can update tvAddress.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // what == 2 carries the chosen region text in obj; the hint is cleared, and all
                // other codes are ignored.
                case 2:
                    tvAddress.setHint("");
                    // Concatenation turns obj into a string, so a null obj would show as "null".
                    tvAddress.setText(msg.obj + "");
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * 添加取货地址或更新
     */
    private void adOrUpAddress() {
        showLoad("");
        RequestParams params = new RequestParams();
        params.put("userId", MyApplication.getInstance().getLoginBean().getUserId());
        // "-1" marks a new address; otherwise the existing id is sent so the server updates that
        // record.
        params.put("addressId", pickAddressItemsBean == null ? "-1" : pickAddressItemsBean.getId());
        params.put("pickName", etName.getEditableText().toString());
        params.put("telephone", etPhone.getEditableText().toString());
        params.put("address", tvAddress.getText().toString());
        params.put("addDetail", etDetail.getEditableText().toString());
        CoreHttpClient.post("adOrUpAddress", params, new HttpCallBackListener() {
            @Override
            public void onSuccess(JSONObject jsonObject) {
                dismiss();
                if (CoreHttpClient.checkJson(jsonObject)) {
                    showToast("请求成功");
                    // On any failure the activity stays open with the user's input kept.
                    finish();
                } else {
                    showToast("请求失败");
                }
            }

            @Override
            public void onRequestFailed() {
                dismiss();
                showToast("请求失败");
            }

            @Override
            public void onException() {
                dismiss();
                showToast("请求失败");
            }
        });

    }
}
