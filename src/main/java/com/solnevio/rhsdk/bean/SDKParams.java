/*
 * Wraps a string map for key lookups; a null map becomes an empty one, so lookups never throw.
 */
package com.solnevio.rhsdk.bean;

import java.util.HashMap;
import java.util.Map;

/**
 * 开发者配置参数（assets中的开发者配置文件）
 */
public class SDKParams {

    private final Map<String, String> configs;

    public SDKParams(Map<String, String> configs) {
        this.configs = configs == null ? new HashMap<String, String>() : configs;
    }

    public boolean contains(String key) {
        return configs.containsKey(key);
    }

    public String getString(String key) {
        return configs.get(key);
    }

    public boolean getBoolean(String key) {
        // A missing key, or any text other than "true" in any letter case, gives false.
        return Boolean.parseBoolean(getString(key));
    }

    @Override
    public String toString() {
        return configs.toString();
    }
}
