/*
 * One method; implementations carry out the channel payment for the given parameters.
 */
package com.solnevio.rhsdk.interfaces;

import com.solnevio.rhsdk.bean.PayParams;

/**
 * 支付插件接口，OrderTask取得订单号后交给它支付
 */
public interface OnPay {

    void onPay(PayParams data);
}
