/*
 * isSupportMethod lets callers check a method name before calling it; implementations may leave
 * unsupported methods as empty bodies.
 */
package com.solnevio.rhsdk.interfaces;

import com.solnevio.rhsdk.bean.UserExtraData;

/**
 * 用户插件接口，渠道实现，由PluginFactory按插件配置创建
 */
public interface IUser {

    boolean isSupportMethod(String methodName);

    void login();

    void loginCustom(String customData);

    void switchLogin();

    void showAccountCenter();

    void logout();

    void exitGameOnExit();

    void submitExtraData(UserExtraData extraData);

    void exit();

    void getRealNameInfo();
}
