/*
 * Holds no state; each call passes the same PayParams object unchanged to the QuickYhSDK
 * singleton.
 */
package com.solnevio.rhsdk;

import com.solnevio.rhsdk.bean.PayParams;
import com.solnevio.rhsdk.interfaces.OnPay;

/**
 * QuickSDK渠道的支付插件，由插件配置指定，把取得订单号的支付交给QuickYhSDK
 */
public class QuickYhPay implements OnPay {

    @Override
    public void onPay(PayParams data) {
        QuickYhSDK.getInstance().pay(data);
    }
}
