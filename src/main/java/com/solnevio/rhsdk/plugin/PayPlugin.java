/*
 * init asks PluginFactory for the type 2 plugin, cast to OnPay. pay then either simulates the
 * payment or starts an order task that passes the parameters to that plugin.
 */
package com.solnevio.rhsdk.plugin;

import com.solnevio.rhsdk.bean.PayParams;
import com.solnevio.rhsdk.interfaces.OnPay;
import com.solnevio.rhsdk.tasks.OrderTask;
import com.solnevio.rhsdk.tasks.SimulationPayTask;
import com.solnevio.rhsdk.utils.PluginFactory;
import com.solnevio.rhsdk.utils.RHLogger;

/**
 * CP用于支付的插件类
 */
public class PayPlugin {

    private static PayPlugin instance;

    private OnPay payPlugin;

    private PayPlugin() {
    }

    public static PayPlugin getInstance() {
        if (instance == null) {
            instance = new PayPlugin();
        }
        return instance;
    }

    /**
     * 初始化支付插件
     */
    public void init() {
        payPlugin = (OnPay) PluginFactory.getInstance().initPlugin(2);
    }

    /**
     * 支付：没有支付插件时走模拟支付，否则先获取订单号再交给支付插件
     */
    public void pay(PayParams data) {
        RHLogger.getInstance().t("pay方法被CP调用");
        // Null when init was never called, when no type 2 plugin is configured, or when it failed
        // to build; in each case payment is simulated.
        if (payPlugin == null) {
            new SimulationPayTask().execute(data);
        } else {
            OrderTask task = new OrderTask();
            task.setOnPays(payPlugin);
            task.execute(data);
        }
    }
}
