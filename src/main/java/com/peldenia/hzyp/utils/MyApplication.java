/*
 * The Application subclass stores itself in a static field when it is created, so any code can
 * reach it through getInstance. It wraps one private SharedPreferences file with typed getters and
 * setters. The logged-in user is saved as Gson JSON under one key and rebuilt on each read.
 */
package com.peldenia.hzyp.utils;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.peldenia.hzyp.bean.LoginBean;

import cn.bmob.v3.Bmob;

/**
 * Application singleton holding the persisted settings and the logged-in user.
 */
public class MyApplication extends Application {

    private static final String KEY_LOGIN_BEAN = "login_bean";
    private static final String KEY_PAY_ID = "pay_id";
    private static final String KEY_MONEY = "money";

    private static MyApplication instance;
    private SharedPreferences sp;

    public static MyApplication getInstance() {
        // Returns null until onCreate has run; the preference methods also depend on onCreate,
        // because sp is set there.
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        sp = getSharedPreferences("hzyp_app", Context.MODE_PRIVATE);
        // Bmob is initialized once per process, here, before any activity starts.
        Bmob.initialize(this, "YOUR_BMOB_APP_ID");
    }

    public boolean getBoolValue(String key) {
        return sp.getBoolean(key, false);
    }

    public void setBooleanValue(String key, boolean value) {
        sp.edit().putBoolean(key, value).apply();
    }

    /** "" when nothing is stored. */
    public String getStringValue(String key) {
        return sp.getString(key, "");
    }

    public void setStringValue(String key, String value) {
        sp.edit().putString(key, value).apply();
    }

    /** The stored user, or a new empty bean when none is stored. */
    public LoginBean getLoginBean() {
        String json = sp.getString(KEY_LOGIN_BEAN, "");
        // Empty text skips parsing. A stored value that Gson reads as null, such as the text null,
        // also falls back to a new bean, so callers never get null.
        LoginBean bean = json.isEmpty() ? null : new Gson().fromJson(json, LoginBean.class);
        return bean == null ? new LoginBean() : bean;
    }

    /** null clears the stored user. */
    public void setLoginBean(LoginBean bean) {
        if (bean == null) {
            sp.edit().remove(KEY_LOGIN_BEAN).apply();
        } else {
            // The bean is serialized on every save and parsed again on every read, so changes to a
            // returned bean are not kept until setLoginBean is called.
            sp.edit().putString(KEY_LOGIN_BEAN, new Gson().toJson(bean)).apply();
        }
    }

    public String getPayId() {
        return sp.getString(KEY_PAY_ID, "");
    }

    /** The last balance text shown (two decimals). */
    public void setMoney(String money) {
        sp.edit().putString(KEY_MONEY, money).apply();
    }
}
