/*
 * Holds the trade number and total amount of an Alipay payment result as private fields with no
 * accessors.
 */
package com.peldenia.hzyp.bean;

import java.io.Serializable;

/**
 * 支付宝支付结果（只解析，不读取）
 */
public class AliPay implements Serializable {

    // Gson fills these from the Alipay "result" JSON; nothing reads them.
    private String out_trade_no;
    private String total_amount;
}
