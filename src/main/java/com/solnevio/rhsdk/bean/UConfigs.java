/*
 * Process-wide mutable addresses that all start empty; code that reads one before it is assigned
 * gets an empty string, not null.
 */
package com.solnevio.rhsdk.bean;

/**
 * SDK服务器地址配置，由ConfigTask从sdk_config地址获取
 */
public class UConfigs {
    public static String SDK_CONFIG = "";
    public static String OPEN_GAME = "";
    public static String VERIFY_TOKEN = "";
    public static String UPLOAD_INFO = "";
    public static String ORDER_NUMBER = "";
    public static String OTHER_PAY = "";
    public static String PAY_CALLBACK = "";
    public static String STAT_SECOND = "";
    public static String USER_STATURL = "";
    public static String REALNAME_AUTH = "";
}
