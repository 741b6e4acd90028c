/*
 * Adapts the SDK's user calls to the QuickYhSDK singleton. Creating the plugin initialises that
 * SDK with the developer parameters. Supported calls forward one to one, and the unsupported ones
 * have empty bodies.
 */
package com.solnevio.rhsdk;

import com.solnevio.rhsdk.bean.UserExtraData;
import com.solnevio.rhsdk.interfaces.IUser;
import com.solnevio.rhsdk.plugin.UserPlugin;

import java.util.Arrays;
import java.util.List;

/**
 * QuickSDK渠道的用户插件，由插件配置指定，把调用交给QuickYhSDK
 */
public class QuickYhUser implements IUser {

    /**
     * isSupportMethod returns true only for these five constants, compared with List.contains, so
     * any other method name gets false, including the names of the empty methods below.
     */
    private static final List<String> SUPPORTED_METHODS = Arrays.asList(UserPlugin.SUPPORT_LOGIN,
            UserPlugin.SUPPORT_LOGOUT, UserPlugin.SUPPORT_SUBMIT_EXTRA_DATA, UserPlugin.SUPPORT_EXIT_FOR_SDK,
            UserPlugin.SUPPORT_GETREALNAME_FOR_SDK);

    public QuickYhUser() {
        // 插件创建时(RHSDK.init)初始化渠道SDK
        QuickYhSDK.getInstance().initSDK(RHSDK.getInstance().getSDKParams());
    }

    @Override
    public boolean isSupportMethod(String methodName) {
        return SUPPORTED_METHODS.contains(methodName);
    }

    @Override
    public void login() {
        QuickYhSDK.getInstance().login();
    }

    /**
     * customData is ignored; a custom login behaves exactly like a plain login.
     */
    @Override
    public void loginCustom(String customData) {
        QuickYhSDK.getInstance().login();
    }

    /** 渠道不支持：切换账号由QuickSDK的SwitchAccountNotifier通知 */
    @Override
    public void switchLogin() {
    }

    /** 渠道不支持 */
    @Override
    public void showAccountCenter() {
    }

    @Override
    public void logout() {
        QuickYhSDK.getInstance().logout();
    }

    /** 渠道不支持 */
    @Override
    public void exitGameOnExit() {
    }

    @Override
    public void submitExtraData(UserExtraData extraData) {
        QuickYhSDK.getInstance().submitExtraData(extraData);
    }

    @Override
    public void exit() {
        QuickYhSDK.getInstance().exitSDK();
    }

    @Override
    public void getRealNameInfo() {
        QuickYhSDK.getInstance().getRealName();
    }
}
