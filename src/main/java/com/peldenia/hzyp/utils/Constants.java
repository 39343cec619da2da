/*
 * Mutable static fields shared across the app. The login method and WeChat profile of the current
 * session are held only in memory and are lost when the process ends. The server addresses sit
 * beside them and are read wherever a request or download is built.
 */
package com.peldenia.hzyp.utils;

/**
 * In-memory login state and the server addresses (runs and tests point these at a local server).
 */
public class Constants {

    /** 1 = phone login, 2 = WeChat login. */
    public static int LOGIN_TYPE;
    /** WeChat profile kept between login and phone binding. */
    public static String HEAD_URL = "";
    public static String NICK_NAME = "";
    public static String UNIONID = "";

    /** CoreHttpClient posts to BASE_URL + action; ends with "/". */
    public static String BASE_URL = "http://localhost:8080/";
    public static String UPDATE_URL = "https://www.app-vendor.example/upload/update.apk";
    public static String PAY_URL = "https://pay.example/lifePay/tenpay/prepay.html";
    /** The card number and "&cardBinCheck=true" are appended. */
    public static String CARD_URL = "https://ccdcapi.alipay.com/validateAndCacheCardInfo.json?_input_charset=utf-8&cardNo=";
}
