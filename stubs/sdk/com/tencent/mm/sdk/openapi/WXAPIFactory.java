// Stand-in for the WeChat SDK's factory (com.tencent.mm.sdk.openapi.WXAPIFactory). No WeChat app here, so
// billing answers UNPAID: sendReq(PayReq) starts <context package>.wxapi.WXPayEntryActivity with an extra holding
// errCode -2 (user cancelled); handleIntent turns that extra into a PayResp for the handler.
// Test hook: WXAPIFactory.setTestPayResult(int errCode) sets the errCode later pay requests answer with
// (0 = paid); setTestPayResult(-2) restores the default.
package com.tencent.mm.sdk.openapi;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.modelpay.PayResp;

public class WXAPIFactory {
    private static final String EXTRA_ERR_CODE = "wxapi_pay_err_code";
    private static int payResult = -2;

    public static void setTestPayResult(int errCode) {
        payResult = errCode;
    }

    public static IWXAPI createWXAPI(Context context, String appId) {
        return createWXAPI(context, appId, false);
    }

    public static IWXAPI createWXAPI(final Context context, String appId, boolean checkSignature) {
        return new IWXAPI() {
            @Override
            public boolean registerApp(String id) {
                // Always true, and appId and checkSignature are never used, while WeChat's API
                // ties the handle to the given app id.
                return true;
            }

            @Override
            public boolean sendReq(BaseReq req) {
                if (!(req instanceof PayReq)) {
                    return false;
                }
                // the package is read here, not in createWXAPI: callers create it before the activity is attached
                Intent intent = new Intent().setClassName(context, context.getPackageName() + ".wxapi.WXPayEntryActivity")
                        .putExtra(EXTRA_ERR_CODE, payResult);
                if (!(context instanceof Activity)) {
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                }
                context.startActivity(intent);
                return true;
            }

            @Override
            public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
                if (intent == null || !intent.hasExtra(EXTRA_ERR_CODE)) {
                    return false;
                }
                PayResp resp = new PayResp();
                resp.errCode = intent.getIntExtra(EXTRA_ERR_CODE, -2);
                // Only onResp with a PayResp is ever called, never onReq, while WeChat's
                // handleIntent dispatches requests and responses of every kind.
                handler.onResp(resp);
                return true;
            }
        };
    }
}
