/*
 * Lazy singleton that holds whatever PluginFactory creates for type 5.
 */
package com.solnevio.rhsdk.plugin;

import com.solnevio.rhsdk.utils.PluginFactory;

/**
 * 统计插件，按插件配置加载
 */
public class AnalyticsPlugin {

    private static AnalyticsPlugin instance;

    private Object analyticsPlugin;

    private AnalyticsPlugin() {
    }

    public static AnalyticsPlugin getInstance() {
        if (instance == null) {
            instance = new AnalyticsPlugin();
        }
        return instance;
    }

    /**
     * 初始化统计插件
     */
    public void init() {
        // Null when type 5 is unconfigured or creation fails; a second init replaces the stored
        // object.
        analyticsPlugin = PluginFactory.getInstance().initPlugin(5);
    }
}
