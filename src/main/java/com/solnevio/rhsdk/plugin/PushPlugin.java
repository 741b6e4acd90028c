/*
 * Lazy singleton that holds whatever PluginFactory creates for type 3.
 */
package com.solnevio.rhsdk.plugin;

import com.solnevio.rhsdk.utils.PluginFactory;

/**
 * 推送插件，按插件配置加载
 */
public class PushPlugin {

    private static PushPlugin instance;

    private Object pushPlugin;

    private PushPlugin() {
    }

    public static PushPlugin getInstance() {
        if (instance == null) {
            instance = new PushPlugin();
        }
        return instance;
    }

    /**
     * 初始化推送插件
     */
    public void init() {
        // Null when type 3 is unconfigured or creation fails; a second init replaces the stored
        // object.
        pushPlugin = PluginFactory.getInstance().initPlugin(3);
    }
}
