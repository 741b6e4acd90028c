/*
 * Routes a game's account calls (login, account switch, logout, account center, exit, real-name
 * lookup and role data) through one lazily created instance to a channel IUser plugin. init must
 * run first to load that plugin from PluginFactory; until then userPlugin is null and most calls
 * only log. For login, switchLogin and logout, when RHSDK reports the channel lacks the method, a
 * simulated AlertDialog is shown instead. That dialog drives the shared static RHSDK.isLogin flag
 * and RHSDK's result callbacks itself. submitExtraData either forwards role data to the plugin or
 * logs and toasts it, and on most channels also uploads it in a background task.
 */
package com.solnevio.rhsdk.plugin;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.widget.Toast;

import com.solnevio.rhsdk.RHSDK;
import com.solnevio.rhsdk.bean.UserExtraData;
import com.solnevio.rhsdk.interfaces.IUser;
import com.solnevio.rhsdk.tasks.ConfigTask;
import com.solnevio.rhsdk.tasks.SimulationLoginTask;
import com.solnevio.rhsdk.tasks.UploadUserInfo;
import com.solnevio.rhsdk.utils.PluginFactory;
import com.solnevio.rhsdk.utils.RHLogger;

/**
 * CP用于获取插件信息的类
 * <p>
 * 用于获取CP的用户登录插件信息
 */

public class UserPlugin {
    /**
     * Created on the first getInstance call and reused afterwards; all state lives in this one
     * object.
     */
    private static UserPlugin instance;

    /**
     * Set only by init; stays null before init or if PluginFactory yields nothing, and the methods
     * below check it before use.
     */
    private IUser userPlugin;

    /**
     * Method keys passed to isSupport and RHSDK.isUserSupport to ask whether the channel plugin
     * implements each feature.
     */
    public static final String SUPPORT_LOGIN = "login";
    public static final String SUPPORT_LOGOUT = "logout";
    public static final String SUPPORT_GETREALNAME_FOR_SDK = "getRealName";
    public static final String SUPPORT_SUBMIT_EXTRA_DATA = "submitExtraData";
    public static final String SUPPORT_SWITCH_LOGIN = "switchLogin";
    public static final String SUPPORT_EXIT_FOR_GAME = "exitGameOnExit";
    public static final String SUPPORT_EXIT_FOR_SDK = "exit";
    public static final String SUPPORT_ACCOUNT_CENTER = "showAccountCenter";


    private UserPlugin() {
    }

    /**
     * 初始化用户插件
     */
    public void init() {
        // The result of initPlugin is cast to IUser, so an object of another type would throw
        // ClassCastException here rather than leaving userPlugin null.
        userPlugin = (IUser) PluginFactory.getInstance().initPlugin(1);

    }


    /**
     * 获取UserPlugin实例方法
     *
     * @return UserPlugin对象实例
     */
    public static UserPlugin getInstance() {
        if (instance == null) {
            instance = new UserPlugin();
        }
        return instance;
    }

    /**
     * <pre>
     * 功能描述:判断渠道是否支持这个方法调用
     * </pre>
     */

    public boolean isSupport(String method) {
        // With no plugin loaded every key is reported unsupported, so callers fall back to their
        // simulated or no-op branch.
        return userPlugin == null ? false : userPlugin.isSupportMethod(method);

    }


    /**
     * 进入登录界面
     */
    public void login() {
        RHLogger.getInstance().t("login方法被CP调用");
        // Support is decided by RHSDK.isUserSupport, not by this class's isSupport; the
        // unsupported branch shows a test dialog that fakes a login.
        if (!RHSDK.getInstance().isUserSupport(UserPlugin.SUPPORT_LOGIN)) {
            RHLogger.getInstance().t("-----------模拟user login()-----------");
            AlertDialog.Builder dialog = new AlertDialog.Builder(RHSDK.getInstance().getContext());
            dialog.setTitle("登录功能验证");
            dialog.setMessage("已填写默认登录信息，点击即可登录！");
            dialog.setCancelable(true);
            dialog.setPositiveButton("登录", new DialogInterface.OnClickListener() {

                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // The login outcome is produced by SimulationLoginTask, not by this listener,
                    // which only starts the task and closes the dialog.
                    SimulationLoginTask task = new SimulationLoginTask();
                    task.execute();

                    dialog.dismiss();
                }
            });
            dialog.setNeutralButton("取消", new DialogInterface.OnClickListener() {

                @Override
                public void onClick(DialogInterface dialog, int which) {
                    RHLogger.getInstance().t("模拟登录失败");
                    // Cancelling reports result code 5; dismissing by back press (the dialog is
                    // cancelable) fires neither listener, so no result is reported at all.
                    RHSDK.getInstance().onResult(
                            5,
                            "登录失败");
                    dialog.dismiss();
                }
            });
            dialog.show();
        } else if (userPlugin != null) {
            RHLogger.getInstance().t("有效登录插件，调用渠道登录！" + ConfigTask.configUrlSuccess + "--" + userPlugin.getClass().getName());
            // Even with a supported plugin, the channel login is skipped unless ConfigTask has
            // flagged the config fetch as successful; the only trace is the log line above.
            if (ConfigTask.configUrlSuccess) {//只有当获取配置成功时，才让登录
                userPlugin.login();
            }
        }
    }


    /**
     * 使用自定义数据调用渠道登录
     *
     */
    public void login(String customData) {
        RHLogger.getInstance().t("login(String customData)方法被CP调用");
        // Unlike login(), there is no simulated fallback: an unsupported key or a null plugin
        // makes this call do nothing.
        if (RHSDK.getInstance().isUserSupport(UserPlugin.SUPPORT_LOGIN) && userPlugin != null) {
            userPlugin.loginCustom(customData);
        }
    }
    /**
     * <pre>
     * 功能描述:切换帐号
     * </pre>
     */
    public void switchLogin() {
        RHLogger.getInstance().t("switchLogin方法被CP调用");
        if (!RHSDK.getInstance().isUserSupport(UserPlugin.SUPPORT_SWITCH_LOGIN)) {
            // The simulated switch needs an existing login, read from the static RHSDK.isLogin
            // flag shared with logout and the login task.
            if(!RHSDK.isLogin){
            	RHLogger.getInstance().d("尚未登录");
            	return;
            }
            AlertDialog.Builder dialog = new AlertDialog.Builder(RHSDK.getInstance().getContext());
            dialog.setTitle("模拟切换账号");
            dialog.setMessage("切换账号一般是退出当前账号，收到对应回调游戏需回到登录界面");
            dialog.setCancelable(true);
            dialog.setPositiveButton("确定", new DialogInterface.OnClickListener() {

                @Override
                public void onClick(DialogInterface dialog, int which) {
                	// The flag is cleared before the callbacks run, so handlers of onSwitchAccount
                	// and code 8 already see a logged-out state.
                	RHSDK.isLogin=false;
                	RHSDK.getInstance().onSwitchAccount();
                    RHSDK.getInstance().onResult(8,
                            "切换账号成功");
                    dialog.dismiss();
                }
            });
            dialog.setNeutralButton("取消", new DialogInterface.OnClickListener() {

                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // Cancel reports code 9; as with login, a back-press dismissal reports
                    // nothing.
                    RHSDK.getInstance().onResult(9,
                            "切换账号失败");
                    dialog.dismiss();
                }
            });
            dialog.show();
        } else if (userPlugin != null) {
            RHLogger.getInstance().i("-----------RHUser switchLogin()-----------");
            userPlugin.switchLogin();
        }

    }

    /**
     * <pre>
     * 功能描述:显示用户中心
     * </pre>
     *
     */
    public void showAccountCenter() {
        RHLogger.getInstance().t("showAccountCenter方法被CP调用");
        // There is no simulated account center; an unsupported channel only gets a log line.
        if (!RHSDK.getInstance().isUserSupport(UserPlugin.SUPPORT_ACCOUNT_CENTER)) {
            RHLogger.getInstance().t("不支持打开用户中心功能");
        } else if (userPlugin != null) {
            RHLogger.getInstance().i("-----------RHUser showAccountCenter()-----------");
            userPlugin.showAccountCenter();
        }
    }


    /**
     * 进入登出界面
     */
    public void logout() {
        RHLogger.getInstance().t("logout方法被CP调用");
        if (!RHSDK.getInstance().isUserSupport(UserPlugin.SUPPORT_LOGOUT)) {
            // The confirmation dialog appears only for a logged-in user; confirming reports the
            // logout result and onLogout.
            if(!RHSDK.isLogin){
            	RHLogger.getInstance().d("尚未登录");
            	return;
            }
            AlertDialog.Builder dialog = new AlertDialog.Builder(RHSDK.getInstance().getContext());
            dialog.setTitle("模拟退出账号");
            dialog.setMessage("退出当前账号，收到对应回调游戏需回到登录界面");
            dialog.setCancelable(true);
            dialog.setPositiveButton("确定", new DialogInterface.OnClickListener() {

                @Override
                public void onClick(DialogInterface dialog, int which) {
                	// Reports the same code 8 as a successful account switch, so onLogout is the
                	// callback that tells the two apart.
                	RHSDK.isLogin=false;
                	RHSDK.getInstance().onLogout();
                    RHSDK.getInstance().onResult(8,
                            "登出成功");
                    dialog.dismiss();
                }

            });
            dialog.setNeutralButton("取消", new DialogInterface.OnClickListener() {

                @Override
                public void onClick(DialogInterface dialog,
                                    int which) {
                    // Cancelling a simulated logout keeps the user logged in and reports no
                    // result.
                    dialog.dismiss();
                }
            });
            dialog.show();
        } else if (userPlugin != null) {
            RHLogger.getInstance().i("-----------RHUser logout()-----------");
            userPlugin.logout();
        }
    }

    /**
     * 进入退出确认界面
     */
    public void exitGameOnExits() {
        RHLogger.getInstance().i("-----------RHUser exitGameOnExits()-----------");
        try {
            // isUserSupport returns false when no plugin is loaded, so the null plugin never
            // reaches the exitGameOnExit call.
            if (isUserSupport(UserPlugin.SUPPORT_EXIT_FOR_GAME)) {
                userPlugin.exitGameOnExit();
            } else {
                // Without channel support the quit callback runs first and the activity from
                // getContext is finished afterwards; any exception is logged, not rethrown.
                RHSDK.getInstance().onSureQuitResult();
                RHSDK.getInstance().getContext().finish();
            }
        } catch (Exception e) {
            e.printStackTrace();
            RHLogger.getInstance().e("--try错误:--\n" + e.getMessage());
        }

    }


    /**
     * 提交用户游戏信息
     *
     */
    public void submitExtraData(final UserExtraData extraData) {
        // getDataType is called before the try block, so a null extraData throws
        // NullPointerException to the caller instead of being logged.
        RHLogger.getInstance().t("submitExtraData方法被CP调用,调用时机dataType:" + extraData.getDataType());
        try {
            if (userPlugin != null) {
                userPlugin.submitExtraData(extraData);
            } else {
                RHLogger.getInstance().d("母包调用数据上传接口");
                // With no channel plugin, the data is only logged and shown as a toast; the upload
                // check below still runs.
                printLog(extraData);
            }


            // The role upload below runs whether or not a channel plugin exists, and only on
            // channels other than "solnevio".
            String curr = RHSDK.getInstance().getCurrentChannelName();
            if (!"solnevio".equals(curr)) {
                int type = extraData.getDataType();
                // 进入游戏(3)或退出游戏(5)时上传角色信息
                if (type == 3
                        || type == 5) {

                    String name = extraData.getRoleName();

                    // A null or empty role name skips the upload, e.g. type 3 with roleName ""
                    // sends nothing.
                    if (!TextUtils.isEmpty(name)) {
                        UploadUserInfo task = new UploadUserInfo();
                        task.execute(extraData);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            RHLogger.getInstance().t("提交用户信息信息异常：" + e.getMessage());
        }

    }

    /**
     * For data types 1 to 5 this logs a label and shows a long Toast with extraData.toString();
     * other types get only the label log. Every field is then logged whatever the type.
     */
    private void printLog(final UserExtraData extraData) {
        switch (extraData.getDataType()) {
            case 1:
                RHLogger.getInstance().t("选择服务器时上传数据");
                // Toast display is posted through runOnMainThread, so the show call runs on the
                // main thread whichever thread called submitExtraData.
                RHSDK.getInstance().runOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(RHSDK.getInstance().getContext(), "选择服务器时提交用户信息:" + "\n" + extraData.toString(), Toast.LENGTH_LONG)
                                .show();
                    }
                });
                break;
            case 2:
                RHLogger.getInstance().t("创建角色时上传数据");
                RHSDK.getInstance().runOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(RHSDK.getInstance().getContext(), "创建角色时提交用户信息:" + "\n" + extraData.toString(), Toast.LENGTH_LONG)
                                .show();
                    }
                });
                break;
            case 3:
                RHLogger.getInstance().t("进入游戏时上传数据");
                RHSDK.getInstance().runOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(RHSDK.getInstance().getContext(), "进入游戏时提交用户信息:" + "\n" + extraData.toString(), Toast.LENGTH_LONG)
                                .show();
                    }
                });
                break;
            case 4:
                RHLogger.getInstance().t("角色升级时上传数据");
                RHSDK.getInstance().runOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(RHSDK.getInstance().getContext(), "角色升级时提交用户信息:" + "\n" + extraData.toString(), Toast.LENGTH_LONG)
                                .show();
                    }
                });
                break;
            case 5:
                RHLogger.getInstance().t("退出游戏时上传数据");
                RHSDK.getInstance().runOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(RHSDK.getInstance().getContext(), "退出游戏时提交用户信息:" + "\n" + extraData.toString(), Toast.LENGTH_LONG)
                                .show();
                    }
                });
                break;
            default:
                RHLogger.getInstance().t("其它情况时上传数据");
                break;
        }

        RHLogger.getInstance().t("****UserExtraData Print Begin****");
        RHLogger.getInstance().t("DataType=" + extraData.getDataType());
        RHLogger.getInstance().t("ServerID=" + extraData.getServerID());
        RHLogger.getInstance().t("ServerName=" + extraData.getServerName());
        RHLogger.getInstance().t("RoleID=" + extraData.getRoleID());
        RHLogger.getInstance().t("RoleName=" + extraData.getRoleName());
        RHLogger.getInstance().t("RoleLevel=" + extraData.getRoleLevel());
        RHLogger.getInstance().t("MoneyNum=" + extraData.getMoneyNum());
        RHLogger.getInstance().t("RoleGameName=" + extraData.getRoleGameName());
        RHLogger.getInstance().t("GameName=" + extraData.getGameName());
        RHLogger.getInstance().t("roleCreateTime=" + extraData.getRoleCreateTime());
        RHLogger.getInstance().t("roleLevelUpTime=" + extraData.getRoleLevelUpTime());
        RHLogger.getInstance().t("****UserExtraData Print End****");
    }

    /**
     * <pre>
     * 功能描述:退出
     * </pre>
     */
    public void exit() {
        RHLogger.getInstance().t("exit方法被CP调用");
        // exit checks no support key; with a plugin loaded it always delegates, otherwise it only
        // logs.
        if (userPlugin != null) {
            RHLogger.getInstance().i("-----------RHUser exit()-----------");
            userPlugin.exit();
        }
    }

    public void getRealNameInfo() {
        RHLogger.getInstance().t("getRealNameInfo方法被CP调用");
        // Same pattern as exit: delegate when a plugin is loaded, otherwise the call has no effect
        // beyond the log line.
        if (userPlugin != null) {
            RHLogger.getInstance().i("-----------RHUser getRealNameInfo()-----------");
            userPlugin.getRealNameInfo();
        }
    }

    /**
     * <pre>
     * 功能描述:判断是否支持该SDK接口
     * </pre>
     *
     */
    public boolean isUserSupport(String type) {
        // Goes through getInstance(), which returns this same singleton, so the answer matches
        // isSupport(type).
        return getInstance().isSupport(type);

    }

}
