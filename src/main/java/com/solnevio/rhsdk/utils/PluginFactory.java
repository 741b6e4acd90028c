/*
 * Reads two property files from assets and turns them into SDK parameters and plugin instances.
 * loadPluginInfo must run before initPlugin, because initPlugin only looks up the type-to-class
 * map that loadPluginInfo fills; with an empty map every lookup returns null. getSDKParams reads
 * its file again on each call.
 */
package com.solnevio.rhsdk.utils;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;

import com.solnevio.rhsdk.bean.SDKParams;

import java.io.InputStreamReader;
import java.io.Reader;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

/**
 * 读取assets中的开发者配置和插件配置，按插件类型创建插件
 */
public class PluginFactory {

    /** 开发者配置：key=value */
    private static final String DEVELOPER_CONFIG = "developer_config.properties";
    /** 插件配置：插件类型=插件类名 */
    private static final String PLUGIN_CONFIG = "plugin_config.properties";

    private static PluginFactory instance;

    private final Map<Integer, String> supportedPlugins = new HashMap<Integer, String>();

    private PluginFactory() {
    }

    public static PluginFactory getInstance() {
        if (instance == null) {
            instance = new PluginFactory();
        }
        return instance;
    }

    /**
     * 读取插件配置，没有插件配置文件时不加载任何插件（母包）
     */
    public void loadPluginInfo(Context context) {
        // Clearing first makes a second call replace the old map instead of merging into it, and
        // leaves the map empty when the file is missing.
        supportedPlugins.clear();
        Properties plugins = loadAssetProperties(context, PLUGIN_CONFIG);
        if (plugins == null) {
            RHLogger.getInstance().d("没有插件配置，使用母包模拟功能");
            return;
        }
        for (String type : plugins.stringPropertyNames()) {
            supportedPlugins.put(Integer.valueOf(type.trim()), plugins.getProperty(type).trim());
        }
    }

    /**
     * 读取开发者配置，没有配置文件时返回null
     */
    public SDKParams getSDKParams(Context context) {
        Properties configs = loadAssetProperties(context, DEVELOPER_CONFIG);
        if (configs == null) {
            return null;
        }
        Map<String, String> params = new HashMap<String, String>();
        for (String key : configs.stringPropertyNames()) {
            // Properties.load drops leading spaces but keeps trailing ones, so trim removes the
            // trailing ones; keys are not trimmed.
            params.put(key, configs.getProperty(key).trim());
        }
        return new SDKParams(params);
    }

    public Bundle getMetaData(Context context) {
        try {
            // Returns null when the lookup throws; the metaData field is itself null when the
            // manifest declares no meta-data.
            return context.getPackageManager().getApplicationInfo(context.getPackageName(),
                    PackageManager.GET_META_DATA).metaData;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * 创建该类型配置的插件，没有配置或创建失败时返回null
     */
    public Object initPlugin(int type) {
        String pluginName = supportedPlugins.get(type);
        if (pluginName == null) {
            RHLogger.getInstance().d("没有配置类型为" + type + "的插件");
            return null;
        }
        try {
            // The class needs a public no-argument constructor, and that constructor runs here;
            // for example, QuickYhUser starts its channel SDK at this point.
            return Class.forName(pluginName).newInstance();
        } catch (Exception e) {
            e.printStackTrace();
            RHLogger.getInstance().e("插件创建失败:" + pluginName);
            return null;
        }
    }

    private Properties loadAssetProperties(Context context, String fileName) {
        try {
            Reader reader = new InputStreamReader(context.getAssets().open(fileName), "UTF-8");
            Properties properties = new Properties();
            properties.load(reader);
            reader.close();
            return properties;
        } catch (Exception e) {
            // A missing file and an unreadable one both give null, which callers treat as no
            // configuration.
            return null;
        }
    }
}
