/*
 * Connects the host Application and Activity to the SDK's plugins through one shared singleton.
 * The Application hooks (attachBaseContext, then onCreate) load plugin info and SDK parameters
 * through PluginFactory, build proxy application listeners named in manifest meta-data, and
 * forward Application lifecycle calls to them. init(Activity) stores the activity, initializes
 * every plugin and starts ConfigTask; on the first result code 32, online-time reporting begins
 * and repeats until onSureQuitResult. Plugin and task results come back through onResult,
 * onLoginResult and onAuthResult, which fan out to the registered IRHSdkListener objects. A
 * successful token kept by setAuthResult later feeds the signed real-name URL built by
 * realNameRegister.
 */
package com.solnevio.rhsdk;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.widget.Toast;

import com.solnevio.rhsdk.bean.SDKParams;
import com.solnevio.rhsdk.bean.UConfigs;
import com.solnevio.rhsdk.bean.UToken;
import com.solnevio.rhsdk.interfaces.IActivityCallback;
import com.solnevio.rhsdk.interfaces.IApplicationListener;
import com.solnevio.rhsdk.interfaces.IRHSdkListener;
import com.solnevio.rhsdk.interfaces.RHApplicationListener;
import com.solnevio.rhsdk.plugin.AnalyticsPlugin;
import com.solnevio.rhsdk.plugin.DownloadPlugin;
import com.solnevio.rhsdk.plugin.PayPlugin;
import com.solnevio.rhsdk.plugin.PushPlugin;
import com.solnevio.rhsdk.plugin.SharePlugin;
import com.solnevio.rhsdk.plugin.UserPlugin;
import com.solnevio.rhsdk.tasks.ConfigTask;
import com.solnevio.rhsdk.tasks.VerifyTokenTask;
import com.solnevio.rhsdk.ui.RealNameActivity;
import com.solnevio.rhsdk.utils.HttpUtils;
import com.solnevio.rhsdk.utils.PluginFactory;
import com.solnevio.rhsdk.utils.RHLogger;
import com.solnevio.rhsdk.utils.SDKTools;
import com.solnevio.rhsdk.utils.SdkUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class RHSDK {

    /**
     * Created on the first getInstance call; most methods reach shared state through getInstance()
     * rather than this, so every caller must use this one object.
     */
    private static RHSDK instance;

    List<RHApplicationListener> _listAppListener = new ArrayList<RHApplicationListener>();

    private static final String APP_PROXY_NAME = "RH_APPLICATION_PROXY_NAME";
    private static final String APP_GAME_NAME = "Game_Application";
    private static final String DEFAULT_PKG_NAME = "com.solnevio.rhsdk";

    /**
     * Passed to SDKTools.getLogicChannel by getLogicChannel to read the numeric channel id.
     */
    private static final String LOGIC_CHANNEL_PREFIX = "paojiaochannel_";
    /**
     * Written only by setAuthResult for a successful token, so it stays null until a login
     * succeeds.
     */
    private String sdkUserID = null;
    /**
     * Null until a successful login; while null, reportUserStat sends userId "0" and createUrl
     * returns "".
     */
    private UToken tokenData = null;
    /**
     * Makes the first code 32 in onResult start the periodic report once. onSureQuitResult never
     * resets it, so reporting does not restart after a quit.
     */
    private Boolean isFirst = true;
    /**
     * 在线时长上报
     */
    // 定义Handler对象
    private Handler handler = new Handler();
    // 定时上报在线时长的Runnable
    private Runnable runnable = new Runnable() {
        @Override
        public void run() {
            RHSDK.this.reportUserStat();
            // 每隔STAT_SECOND秒后再次执行该runnable
            long delayMillis = Integer.valueOf(UConfigs.STAT_SECOND) * 1000;
            RHLogger.getInstance().d("delayMillis:" + delayMillis);
            handler.postDelayed(this, delayMillis);
        }
    };

    /**
     * Set by onAppCreate or SDKAppCreate; getLogicChannel reads the channel from it.
     */
    private Application application;
    /**
     * The game Activity passed to init; it stays null before init, so getContext-based calls made
     * earlier fail or return null.
     */
    private Activity context;
    /**
     * Loaded from the base context in both attach methods; each string getter falls back to ""
     * while it is null.
     */
    private SDKParams developInfo;
    private Bundle metaData;
    public static boolean isLogin = false;
    /**
     * Caches the logic channel only once it is positive; 0 is not cached, so a missing channel is
     * looked up again on every call.
     */
    private int channel;
    private Handler mainThreadHandler;


    /**
     * Binding to the main Looper lets runOnMainThread reach the UI thread from any calling thread.
     */
    private RHSDK() {
        mainThreadHandler = new Handler(Looper.getMainLooper());
    }

    /**
     * Receives every result callback in registration order; setSDKListener keeps it free of nulls
     * and duplicates.
     */
    private List<IRHSdkListener> listeners = new ArrayList<>();
    private List<IActivityCallback> activityCallbacks = new ArrayList<>(1);
    /**
     * Rebuilt on each attach call. It holds at most the proxy and then the game listener, in that
     * order.
     */
    private List<IApplicationListener> applicationListeners = new ArrayList<>(2);

    /**
     * 获取RHSDK实例
     *
     * @return RHSDK实例
     */
    public static RHSDK getInstance() {
        // Lazy creation without locking; the first caller's thread also becomes the looper thread
        // of the handler field.
        if (instance == null) {
            instance = new RHSDK();
        }
        return instance;
    }

    public SDKParams getSDKParams() {
        return developInfo;
    }

    public Bundle getMetaData() {
        return metaData;
    }

    /**
     * 获取当前游戏使用的渠道
     *
     * @return 渠道Id
     */
    public int getLogicChannel() {
        // Returns the cached channel when it is positive; otherwise it parses the string read with
        // the channel prefix, e.g. "12" becomes 12, and an empty result gives 0.
        if (channel > 0) {
            return channel;
        }
        String chStr = SDKTools.getLogicChannel(application, LOGIC_CHANNEL_PREFIX);
        if (!TextUtils.isEmpty(chStr)) {
            // Throws NumberFormatException if the channel string is not a plain integer.
            channel = Integer.valueOf(chStr);
        } else {
            channel = 0;
        }
        return channel;
    }


    /**
     * 获取当前游戏使用的渠道
     *
     * @return 渠道Id
     */
    public String getCurrChannel() {
        // Like the getters below, returns "" both before the attach call loads parameters and when
        // the key is absent.
        return (null != developInfo && developInfo.contains("ChannelGameId")) ? developInfo.getString("ChannelGameId") : "";

    }


    /**
     * 获取游戏运行环境参数 APPID
     *
     * @return 渠道APPID
     */
    public String getAppID() {
        return (null != developInfo && developInfo.contains("GameId")) ? developInfo.getString("GameId") : "";

    }

    /**
     * 获取游戏运行环境参数 渠道名称
     *
     * @return 渠道名称
     */
    public String getCurrentChannelName() {
        return (null != developInfo && developInfo.contains("current_channel")) ? developInfo.getString("current_channel") : "";
    }


    /**
     * 获取游戏运行环境参数 APPKEY
     *
     * @return 渠道APPKEY
     */

    public String getAppKey() {
        return (null != developInfo && developInfo.contains("GameKey")) ? developInfo.getString("GameKey") : "";
    }

    /**
     * 获取sdk版本code
     *
     * @return sdk版本code
     */

    public String getSDKVersionCode() {
        return (null != developInfo && developInfo.contains("SDK_VERSION_CODE")) ? developInfo.getString("SDK_VERSION_CODE") : "";
    }

    /**
     * 设置SDK接口监听者
     *
     * @param listener SDK接口监听者
     */
    public void setSDKListener(IRHSdkListener listener) {
        // contains() uses equals, so registering the same listener twice keeps one entry; null is
        // ignored.
        if (!this.listeners.contains(listener) && listener != null) {
            RHLogger.getInstance().t("setSDKListener方法被CP调用");
            this.listeners.add(listener);
        }
    }

    /**
     * 设置Activity生命周期回调
     *
     * @param callback
     */
    public void setActivityCallback(IActivityCallback callback) {
        // Same de-duplication as setSDKListener; init's placeholder callbacks are new objects each
        // time, so repeated init calls add more of them.
        if (!this.activityCallbacks.contains(callback) && callback != null) {
            this.activityCallbacks.add(callback);
        }
    }

    public Application getApplication() {
        return this.application;
    }

    public String getSDKUserID() {
        return sdkUserID;
    }

    public UToken getUToken() {
        return tokenData;
    }

    /**
     * 在Application的onCreate中调用此方法
     *
     * @param application
     */
    public void onAppCreate(Application application) {
        // Forwards onProxyCreate only to listeners built during attach; if called before
        // onAppAttachBaseContext, the list is empty and nothing is forwarded.
        this.application = application;
        for (IApplicationListener lis : applicationListeners) {
            lis.onProxyCreate();
        }
    }

    /**
     * 在Application的attachBaseContext中调用此方法
     *
     * @param application
     * @param base
     */
    public void onAppAttachBaseContext(Application application, Context base) {
        // Clearing first stops a repeated attach from registering the proxy listeners twice.
        applicationListeners.clear();
        // Plugin info is loaded before the parameters and meta-data are read from the same base
        // context.
        PluginFactory.getInstance().loadPluginInfo(base);
        developInfo = PluginFactory.getInstance().getSDKParams(base);
        if (null != developInfo) {
            RHLogger.getInstance().d("sdk配置信息: " + developInfo.toString());
            if (developInfo.contains("sdk_config")) {
                // Copies the SDK config value into the global UConfigs so code outside this class
                // can read it.
                UConfigs.SDK_CONFIG = developInfo.getString("sdk_config");
            }
        }
        metaData = PluginFactory.getInstance().getMetaData(base);
        // Builds the proxy listener first and the game listener second, and that order is kept for
        // every forwarded Application callback.
        IApplicationListener proxyInstance = newApplicationInstance(application, APP_PROXY_NAME);
        IApplicationListener appInstance = newApplicationInstance(application, APP_GAME_NAME);
        if (proxyInstance != null) {
            applicationListeners.add(proxyInstance);
        }
        if (appInstance != null) {
            applicationListeners.add(appInstance);
        }
        // Forwarded during attachBaseContext, before the Application's onCreate reaches
        // onAppCreate.
        for (IApplicationListener lis : applicationListeners) {
            lis.onProxyAttachBaseContext(base);
        }
    }

    /**
     * 在Application的onConfigurationChanged中调用此方法
     *
     * @param application
     * @param newConfig
     */
    public void onAppConfigurationChanged(Application application, Configuration newConfig) {
        // Sends configuration changes to the same proxy and game listeners built at attach time.
        for (IApplicationListener lis : applicationListeners) {
            lis.onProxyConfigurationChanged(newConfig);
        }
    }

    /**
     * Reads a class name from manifest meta-data. A leading "." resolves against DEFAULT_PKG_NAME,
     * not the app package: ".MyApp" becomes "com.solnevio.rhsdk.MyApp". Reflection failures return
     * null, which callers skip. A class that does not implement IApplicationListener throws an
     * uncaught ClassCastException.
     */
    private IApplicationListener newApplicationInstance(Application application, String appName) {
        IApplicationListener result = null;
        String proxyAppName = SDKTools.getMetaData(application, appName);
        if (proxyAppName != null && !SDKTools.isNullOrEmpty(proxyAppName)) {
            if (proxyAppName.startsWith(".")) {
                proxyAppName = DEFAULT_PKG_NAME + proxyAppName;
            }
            RHLogger.getInstance().d("proxyApplication is :" + proxyAppName);
            try {
                Class<?> aClass = Class.forName(proxyAppName);
                result = (IApplicationListener) aClass.newInstance();
            } catch (ClassNotFoundException e) {
                e.printStackTrace();
            } catch (InstantiationException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            }
        }
        return result;
    }

    /**
     * 在线时长上报
     */
    private void reportUserStat() {
        // Adds the logged-in uid, or "0" before login, to the shared public parameters before the
        // request.
        final Map<String, String> public_params = SdkUtils.getPublicParams();
        UToken userInfo = RHSDK.getInstance().getUToken();
        if (userInfo != null) {
            public_params.put("userId", userInfo.getUid());
        } else {
            public_params.put("userId", "0");
        }
        // The blocking HTTP GET runs on a new thread each call. The response is only logged, so a
        // failed report changes no state.
        Thread thread = new Thread(new Runnable() {

            @Override
            public void run() {
                String result = HttpUtils.httpGet(UConfigs.USER_STATURL,
                        public_params);
                RHLogger.getInstance().d("在线时长上报反馈结果:" + result);

            }
        });
        thread.start();//启动线程
    }

    /**
     * Must be called after the Application hooks, because plugin init and the parameter getters
     * rely on what attach loaded.
     */
    public void init(Activity activity) {
        this.context = activity;
        RHLogger.getInstance().t("init方法被CP调用，context：" + activity);
        // Every plugin is initialized before isUserSupport is asked, because that query goes to
        // UserPlugin.
        UserPlugin.getInstance().init();
        PayPlugin.getInstance().init();
        PushPlugin.getInstance().init();
        SharePlugin.getInstance().init();
        AnalyticsPlugin.getInstance().init();
        DownloadPlugin.getInstance().init();
        // 模拟sdk

        boolean result = RHSDK.getInstance().isUserSupport(UserPlugin.SUPPORT_LOGIN);
        RHLogger.getInstance().i("Use Support Result->" + result);
        // When the user plugin lacks login support, init simulates success: a toast, onResult(1),
        // a no-op activity callback and a check of the manifest Application class.
        if (!result) {
            RHLogger.getInstance().t("模拟初始化成功");
            // The toast uses the activity just stored in context, so init runs on a thread with a
            // Looper, normally the UI thread.
            Toast.makeText(getInstance().getContext(), "模拟初始化成功", Toast.LENGTH_SHORT).show();
            RHSDK.getInstance().onResult(1, "模拟初始化成功");
            // Registers a callback whose every method does nothing, so lifecycle forwarding still
            // has a receiver in simulation mode.
            RHSDK.getInstance().setActivityCallback(new IActivityCallback() {
                @Override
                public void onStop() {
                }

                @Override
                public void onStart() {
                }

                @Override
                public void onSaveInstanceState(Bundle outState) {
                }

                @Override
                public void onResume() {
                }

                @Override
                public void onRestart() {
                }

                @Override
                public void onPause() {
                }

                @Override
                public void onNewIntent(Intent intent) {
                }

                @Override
                public boolean onKeyDown(int keyCode, KeyEvent event) {
                    return false;
                }

                @Override
                public void onDestroy() {
                }

                @Override
                public void onCreate() {
                }

                @Override
                public void onConfigurationChanged(Configuration newConfig) {
                }

                @Override
                public void onBackPressed() {
                }

                @Override
                public void onActivityResult(int requestCode, int resultCode,
                                             Intent data) {
                }
            });

            try {
                String applicationName = getApplicationName();
                RHLogger.getInstance().d("当前项目配置application： " + applicationName);
                // Compares the manifest Application class with the fully qualified SDK application
                // class; both outcomes only log.
                if ("com.solnevio.rhsdk.RHApplication".equals(applicationName)) {
                    RHLogger.getInstance().t("android name is RHApplication.");

                } else {
                    RHLogger.getInstance().t("error:android application name is not RHApplication.");
                }
            } catch (Exception e) {
                e.printStackTrace();
                RHLogger.getInstance().t("init failed.android application name is error");
            }
        }

        // 获取SDK配置地址，成功(32)后开始在线时长上报
        new ConfigTask().execute();
    }

    // 封装线程
    public void runOnMainThread(Runnable runnable) {
        // Posts to the main Looper handler created in the constructor, so the runnable runs later
        // on the UI thread even when called from the UI thread.
        if (mainThreadHandler != null) {
            mainThreadHandler.post(runnable);
        } else if (this.context != null) {
            this.context.runOnUiThread(runnable);
        }

    }

    /**
     * 获取当前游戏运行的Activity
     *
     * @return 当前Activity
     */
    public Activity getContext() {
        return this.context;
    }

    /**
     * Returns null when the activity is not embedded in a parent, and throws NullPointerException
     * before init has stored an activity.
     */
    public Activity getContextParent() {
        return this.context.getParent();
    }

    /**
     * SDK接口返回结果
     *
     * @param code SDK返回的标识
     * @param msg  SDK返回的消息
     */
    public void onResult(int code, String msg) {
        // Listeners receive every code first; code 32 then also starts the reporting.
        for (IRHSdkListener listener : listeners) {
            listener.onResult(code, msg);
        }
        // On the first code 32 one report is sent at once and the runnable is scheduled, so with
        // STAT_SECOND "60" reports go out at 0 s, 60 s, 120 s and so on.
        if (code == 32) {

            if (isFirst) {//只启动一次定时上报
                reportUserStat();
                long delayMillis = Integer.valueOf(UConfigs.STAT_SECOND) * 1000;
                RHLogger.getInstance().d("delayMillis:" + delayMillis);
                handler.postDelayed(runnable, delayMillis);// 启动定时上报
                isFirst = false;
            }

        }
        RHLogger.getInstance().t("onResult:code: " + code + ",msg:" + msg);
    }

    /**
     * 调用验证登录状态接口
     */
    public void onLoginResult(String token) {
        RHLogger.getInstance().t("开始登陆验证....");
        boolean result = RHSDK.getInstance().isUserSupport(UserPlugin.SUPPORT_LOGIN);
        if (result) {
            VerifyTokenTask task = new VerifyTokenTask();
            task.execute(token);
        }
    }

    /**
     * 针对泡椒渠道不走验证，sdk登陆成功返回给UToken
     *
     * @param token
     */
    public void onLoginResult(UToken token) {
        // Used when the login result needs no server check. It stores the token, then chooses
        // callbacks from the open flag and the real-name status.
        RHLogger.getInstance().d("仅用于泡椒渠道..不做重复验证，sdk登录成功直接返回给游戏");

        // Throws NumberFormatException for a non-numeric status before any callback or storage
        // happens.
        int status = Integer.valueOf(token.getRealNameAuthStatus());
        RHLogger.getInstance().d("当前实名认证状态是:" + status);
        RHSDK.getInstance().setAuthResult(token);

        // Plugins that supply real-name data themselves get onAuthResult only; the others also get
        // a status callback or the real-name page.
        if (!UserPlugin.getInstance().isSupport(UserPlugin.SUPPORT_GETREALNAME_FOR_SDK)) {//不直接返回实名认证信息的渠道，桥接实名详细信息
            // Open flag "0" reports the status as it stands; any unknown status is reported as -1
            // together with onAuthResult.
            if (token.getOpenRealNameAuth().equalsIgnoreCase("0")) {
                switch (status) {
                    case -1:
                        RHSDK.getInstance().onAuthResult(token);
                        RHSDK.getInstance().ongetRealNameResult(-1, "接口错误");
                        break;
                    case 0:
                        RHSDK.getInstance().onAuthResult(token);
                        RHSDK.getInstance().ongetRealNameResult(0, "未实名认证");
                        break;
                    case 1:
                        RHSDK.getInstance().onAuthResult(token);
                        RHSDK.getInstance().ongetRealNameResult(1, "实名认证成年人");
                        break;
                    case 2:
                        RHSDK.getInstance().onAuthResult(token);
                        RHSDK.getInstance().ongetRealNameResult(2, "实名认证未成年人");
                        break;
                    case 3:
                        RHSDK.getInstance().onAuthResult(token);
                        RHSDK.getInstance().ongetRealNameResult(3, "实名认证8岁以下未成年人");
                        break;
                    case 4:
                        RHSDK.getInstance().onAuthResult(token);
                        RHSDK.getInstance().ongetRealNameResult(4, "实名认证8-16岁未成年人");
                        break;
                    case 5:
                        RHSDK.getInstance().onAuthResult(token);
                        RHSDK.getInstance().ongetRealNameResult(5, "实名认证16岁以上未成年人");
                        break;
                    default:
                        RHSDK.getInstance().onAuthResult(token);
                        RHSDK.getInstance().ongetRealNameResult(-1, "接口错误:其它情况");
                        break;
                }
            } else if (token.getOpenRealNameAuth().equalsIgnoreCase("1") && token.getRealNameAuthStatus().equalsIgnoreCase("0")
                    || token.getOpenRealNameAuth().equalsIgnoreCase("2") && token.getRealNameAuthStatus().equalsIgnoreCase("0")) {//未实名认证时强制实名认证
                RHLogger.getInstance().d("通过后台控制强制开启实名认证窗口");
                // This branch opens the real-name page and calls neither onAuthResult nor
                // ongetRealNameResult; listeners hear nothing from this method.
                RHSDK.getInstance().realNameRegister(token.getOpenRealNameAuth());
            } else {//只返回实名认证状态
                switch (status) {
                    case -1:
                        RHSDK.getInstance().onAuthResult(token);
                        RHSDK.getInstance().ongetRealNameResult(-1, "接口错误");
                        break;
                    case 0:
                        RHSDK.getInstance().onAuthResult(token);
                        RHSDK.getInstance().ongetRealNameResult(0, "未实名认证");
                        break;
                    case 1:
                        RHSDK.getInstance().onAuthResult(token);
                        RHSDK.getInstance().ongetRealNameResult(1, "实名认证成年人");
                        break;
                    case 2:
                        RHSDK.getInstance().onAuthResult(token);
                        RHSDK.getInstance().ongetRealNameResult(2, "实名认证未成年人");
                        break;
                    case 3:
                        RHSDK.getInstance().onAuthResult(token);
                        RHSDK.getInstance().ongetRealNameResult(3, "实名认证8岁以下未成年人");
                        break;
                    case 4:
                        RHSDK.getInstance().onAuthResult(token);
                        RHSDK.getInstance().ongetRealNameResult(4, "实名认证8-16岁未成年人");
                        break;
                    case 5:
                        RHSDK.getInstance().onAuthResult(token);
                        RHSDK.getInstance().ongetRealNameResult(5, "实名认证16岁以上未成年人");
                        break;
                    default:
                        // Unlike the first switch, an unknown status here sends no callback at
                        // all, not even onAuthResult.
                        break;
                }
            }

        } else {//直接返回实名信息
            // The token is still stored by setAuthResult above before listeners receive it.
            RHSDK.getInstance().onAuthResult(token);
        }
    }

    public void onSwitchAccount() {
        for (IRHSdkListener listener : listeners) {
            listener.onSwitchAccount();
        }
    }

    public void onLogout() {
        for (IRHSdkListener listener : listeners) {
            listener.onLogout();
        }
    }

    /**
     * 登录验证成功回调
     */
    public void onAuthResult(UToken tokenInfo) {
        // The token value is masked in the log; the try keeps a logging failure from stopping
        // delivery to listeners.
        try {
            RHLogger.getInstance().t("token验证结果uid： " + tokenInfo.getUid());
            RHLogger.getInstance().t("token验证结果suid： " + tokenInfo.getSuid());
            RHLogger.getInstance().t("token验证结果token： " + (TextUtils.isEmpty(tokenInfo.getToken()) ? "" : "******"));
        } catch (Exception e) {
            e.printStackTrace();
        }

        for (IRHSdkListener listener : listeners) {
            RHLogger.getInstance().d("tokenInfo： " + tokenInfo.toString());
            RHLogger.getInstance().t("登录验证成功，返回玩家数据给CP，看游戏内是否能正常拉取游戏服务器列表");
            // Each listener receives the same token object.
            listener.onAuthResult(tokenInfo);
        }
    }

    /**
     * Listeners are notified first; then the pending report runnable is removed, which ends the
     * repeating chain.
     */
    public void onSureQuitResult() {
        for (IRHSdkListener listener : listeners) {
            RHLogger.getInstance().d("onSureQuitResult...");
            listener.onSureQuitResult();
        }

        RHLogger.getInstance().d("停止定时上报");
        // removeCallbacks removes only pending posts of this runnable; a reportUserStat thread
        // already started still finishes.
        handler.removeCallbacks(runnable);
    }

    public void onCancelQuitResult() {
        for (IRHSdkListener listener : listeners) {
            listener.onCancelQuitResult();
        }
    }

    public void ongetRealNameResult(int statusCode, String realNameStatus) {
        for (IRHSdkListener listener : listeners) {
            listener.onGetRealNameResult(statusCode, realNameStatus);
        }
    }

    /**
     * This and the lifecycle methods below forward each Activity event to every registered
     * callback in registration order; the game calls them from its matching Activity methods.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (null != activityCallbacks) {
            RHLogger.getInstance().t("onActivityResult");
            for (IActivityCallback callback : activityCallbacks) {
                callback.onActivityResult(requestCode, resultCode, data);
            }
        }

    }

    public void onBackPressed() {
        RHLogger.getInstance().t("onBackPressed");
        if (null != activityCallbacks) {
            for (IActivityCallback callback : activityCallbacks) {
                callback.onBackPressed();
            }
        }
    }

    /**
     * Includes init's placeholder callback in simulation mode, which ignores every event.
     */
    public void onCreate() {
        RHLogger.getInstance().d("onCreate被调用");
        if (null != activityCallbacks) {
            RHLogger.getInstance().t("onCreate");
            for (IActivityCallback callback : activityCallbacks) {
                callback.onCreate();
            }
        }
    }

    public void onStart() {
        if (null != activityCallbacks) {
            RHLogger.getInstance().t("onStart");
            for (IActivityCallback callback : activityCallbacks) {
                callback.onStart();
            }
        }
    }

    public void onPause() {
        if (null != activityCallbacks) {
            RHLogger.getInstance().t("onPause");
            for (IActivityCallback callback : activityCallbacks) {
                callback.onPause();
            }
        }
    }

    public void onResume() {
        if (null != activityCallbacks) {
            RHLogger.getInstance().t("onResume");
            for (IActivityCallback callback : activityCallbacks) {
                callback.onResume();
            }
        }
    }

    public void onNewIntent(Intent intent) {
        if (null != activityCallbacks) {
            RHLogger.getInstance().t("onNewIntent");
            for (IActivityCallback callback : activityCallbacks) {
                callback.onNewIntent(intent);
            }
        }
    }

    public void onStop() {
        if (null != activityCallbacks) {
            RHLogger.getInstance().t("onStop");
            for (IActivityCallback callback : activityCallbacks) {
                callback.onStop();
            }
        }
    }

    public void onDestroy() {
        if (null != activityCallbacks) {
            RHLogger.getInstance().t("onDestroy");
            for (IActivityCallback callback : activityCallbacks) {
                callback.onDestroy();
            }

        }
    }

    public void onRestart() {
        if (null != activityCallbacks) {
            RHLogger.getInstance().t("onRestart");
            for (IActivityCallback callback : activityCallbacks) {
                callback.onRestart();
            }
        }
    }

    public void onConfigurationChanged(Configuration newConfig) {
        if (null != activityCallbacks) {
            RHLogger.getInstance().t("onConfigurationChanged");
            for (IActivityCallback callback : activityCallbacks) {
                callback.onConfigurationChanged(newConfig);
            }
        }
    }

    public void onSaveInstanceState(Bundle outState) {
        if (null != activityCallbacks) {
            RHLogger.getInstance().t("onSaveInstanceState");
            for (IActivityCallback callback : activityCallbacks) {
                callback.onSaveInstanceState(outState);
            }
        }
    }

    /**
     * Delegates to UserPlugin, so the answer depends on the plugin loaded for the channel.
     */
    public boolean isUserSupport(String funcName) {
        return UserPlugin.getInstance().isSupport(funcName);
    }

    /**
     * Reads the Application class declared in the manifest for the current package. Returns null
     * if init has not set the activity, if the lookup throws, or if no custom class is declared.
     */
    public String getApplicationName() {
        String applicationName = null;
        try {
            PackageManager packageManager = getInstance().getContext().getPackageManager();
            String packageName = getInstance().getContext().getPackageName();
            PackageInfo packageInfo = packageManager.getPackageInfo(packageName, 0);
            ApplicationInfo applicationInfo = packageInfo.applicationInfo;
            applicationName = applicationInfo.className;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return applicationName;
    }

    /**
     * Set by setYHApplicationListener; only SDKAppCreate and SDKAppAttachBaseContext read it, and
     * they skip it when it is null.
     */
    RHApplicationListener _yhAppListener;

    /**
     * 设置Application监听者
     *
     * @param yApplicationListener Application监听者
     */
    public void setYHApplicationListener(RHApplicationListener yApplicationListener) {
        this._yhAppListener = yApplicationListener;
    }

    /**
     * Does the same forwarding as onAppCreate, then calls toObjectListeners on the optional
     * listener and discards the result.
     */
    public void SDKAppCreate(Application application) {
        this.application = application;
        for (IApplicationListener lis : applicationListeners) {
            lis.onProxyCreate();
        }
        if (null != this._yhAppListener) {
            _yhAppListener.toObjectListeners(DEFAULT_PKG_NAME).toString();
        }

    }

    /**
     * Differs from onAppAttachBaseContext: it does not copy sdk_config into UConfigs, it catches
     * exceptions from the proxy callbacks, and it may block afterwards.
     */
    public void SDKAppAttachBaseContext(Application application, Context base) {
        applicationListeners.clear();
        PluginFactory.getInstance().loadPluginInfo(base);
        developInfo = PluginFactory.getInstance().getSDKParams(base);
        metaData = PluginFactory.getInstance().getMetaData(base);
        IApplicationListener proxyInstance = newApplicationInstance(application, APP_PROXY_NAME);
        IApplicationListener appInstance = newApplicationInstance(application, APP_GAME_NAME);
        // An exception in one listener's attach stops the loop, so the listeners after it miss the
        // call, and the method continues to the wait step.
        try {
            if (proxyInstance != null) {
                applicationListeners.add(proxyInstance);
            }
            if (appInstance != null) {
                applicationListeners.add(appInstance);
            }
            for (IApplicationListener lis : applicationListeners) {
                lis.onProxyAttachBaseContext(base);
            }
        } catch (Exception e) {

            e.printStackTrace();
        }
        try {

            if (null != this._yhAppListener) {
                _yhAppListener.loadSDKTipListeners("com.solnevio.rhsdk.RHApplication", DEFAULT_PKG_NAME, "").toString();
                _yhAppListener.loadSDK();
                // The value returned here is the wait time in milliseconds, e.g. "1500" blocks
                // attach for up to 1.5 s unless notify is called first.
                Object o = _yhAppListener.waitTime("0");
                if (null != o) {
                    // Object.wait needs the monitor of the object being waited on, so the block
                    // locks the listener itself.
                    synchronized (_yhAppListener) {
                        // A value of 0 means wait until notified, with no timeout; a non-numeric
                        // value is caught below and skips the wait.
                        _yhAppListener.wait(Integer.parseInt(o.toString().trim()));
                    }
                }

            }


        } catch (NumberFormatException e) {

            e.printStackTrace();
        } catch (InterruptedException e) {

            e.printStackTrace();
        }

    }

    /**
     * Forwards configuration changes the same way as onAppConfigurationChanged.
     */
    public void SDKAppConfigurationChangedSDK(Application application, Configuration newConfig) {
        for (IApplicationListener lis : applicationListeners) {
            lis.onProxyConfigurationChanged(newConfig);
        }

    }

    /**
     * 对外提供登录处理结果的接口，方便内部登录接口失败后处理所需
     * （不仅仅只在用户进行登录操作才调用登录接口）
     *
     * @param uToken UTOKEN数据
     */
    public void setAuthResult(UToken uToken) {
        // Only a successful token replaces the stored user id and token; a failed one leaves the
        // previous login in place, and a null token throws NullPointerException.
        if (uToken.isSuccess()) {
            RHSDK.getInstance().sdkUserID = uToken.getSuid();
            RHSDK.getInstance().tokenData = uToken;
        }
    }

    /**
     * 打开实名认证页面
     * 需登录
     */
    public void realNameRegister(String openRealNameAuth) {
        // Uses the activity from init; NEW_TASK allows the start outside the normal task flow.
        Intent intent = new Intent(getInstance().getContext(), RealNameActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // Builds from the stored token, so this gives an empty URL before a successful
        // setAuthResult.
        String fullUrl = createUrl(tokenData);
        if (!TextUtils.isEmpty(fullUrl)) {
            intent.putExtra("url", fullUrl);
            intent.putExtra("openRealNameAuth", openRealNameAuth);
            getInstance().getContext().startActivity(intent);
        } else {
            try {
                getInstance().getContext().runOnUiThread(new Runnable() {
                    public void run() {
                        Toast.makeText(getInstance().getApplication(), "获取实名认证链接失败", Toast.LENGTH_LONG).show();
                    }
                });
            } catch (Exception e) {
            }

        }

    }

    /**
     * Returns "" when the token is null. When UConfigs.REALNAME_AUTH is empty, each call builds the
     * test URL below with the demo parameters; otherwise it signs SdkUtils.getPublicParams()
     * against the configured URL. A null REALNAME_AUTH throws NullPointerException at the
     * equalsIgnoreCase check.
     */
    private String createUrl(UToken result) {
        String params = "";
        String fullUrl = "";
        String authUrl = UConfigs.REALNAME_AUTH;
        if (result == null) {
            RHLogger.getInstance().d("实名认证失败： 用户登录信息为空");
            return fullUrl;
        } else {
            // An empty configured URL selects fixed demo parameters, so the output does not depend
            // on the device.
            if (UConfigs.REALNAME_AUTH.equalsIgnoreCase("")) {//如果url配置为空，走demo中的预留url，测试环境
                RHLogger.getInstance().d("这里走母包模拟实名认证功能");
                Map<String, String> public_params = new HashMap<>();
                authUrl = "https://auth.example/api/toRealNameAuth";//测试环境Url
                public_params.put("channel", "solnevio");//渠道
                public_params.put("channelGameId", "10004");//渠道游戏ID
                public_params.put("udid", "6030048033555163");//设备id
                public_params.put("gameId", "10");//游戏ID
                public_params.put("channelSdkVersion", "1");//渠道SDK版本
                public_params.put("sdkVersion", "4.3");//SDK版本
                public_params.put("appVersion", "1.0");//游戏版本
                public_params.put("imei", "133524535102361");//系统设备imei
                public_params.put("mac", "08:00:27:96:dd:13");//系统设备mac地址
                public_params.put("os", "Android" + ":" + "4.2.2" + ":");//系统信息
                public_params.put("tBrand", "samsungGT-P5210");//型号
                public_params.put("platformType", "android");//平台类型
                public_params.put("platformId", "4");//平台Id

                public_params.put("uid", result.getUid());
                // The sign covers every parameter added so far, and "sign" itself is added after
                // it is computed, so it is not part of its own input.
                String sign = SdkUtils.getParamsSign(public_params);
                public_params.put("sign", sign);

                if (public_params != null) {
                    try {
                        params = urlParamsFormat(public_params, "UTF-8");
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }
                }
            } else {
                RHLogger.getInstance().d("这里走正式包实名认证功能");
                // The production branch signs the shared public parameters plus the uid, in the
                // same order as the demo branch.
                Map<String, String> public_params1 = SdkUtils.getPublicParams();
                public_params1.put("uid", result.getUid());
                String sign = SdkUtils.getParamsSign(public_params1);
                public_params1.put("sign", sign);
                if (public_params1 != null) {
                    try {
                        params = urlParamsFormat(public_params1, "UTF-8");
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }
                }
            }
            // If encoding failed, params stays "" and the URL ends with a bare "?".
            fullUrl = authUrl + "?" + params;//组件完成的地址
            RHLogger.getInstance().d("实名认证fullUrl:" + fullUrl);
            return fullUrl;
        }
    }

    /**
     * Used only by urlParamsFormat to join encoded pairs as key=value&key=value.
     */
    private static final String NAME_VALUE_SEPARATOR = "=";
    private static final String PARAMETER_SEPARATOR = "&";

    /**
     * Joins the pairs in the map's iteration order, so a HashMap gives no fixed order. Empty keys
     * are skipped, and a null value makes URLEncoder throw NullPointerException.
     */
    private static String urlParamsFormat(Map<String, String> params, String encoding) throws UnsupportedEncodingException {
        StringBuilder paramString = new StringBuilder();
        for (String key : params.keySet()) {
            String value = params.get(key);
            if (!TextUtils.isEmpty(key)) {
                String encodedName = URLEncoder.encode(key, encoding);
                // URLEncoder uses form encoding, so {"uid":"a b"} becomes "uid=a+b".
                String encodedValue = URLEncoder.encode(value, encoding);
                // Adds the separator only between pairs, so the result has no leading or trailing
                // "&".
                if (paramString.length() > 0) {
                    paramString.append(PARAMETER_SEPARATOR);
                }
                paramString.append(encodedName).append(NAME_VALUE_SEPARATOR).append(encodedValue);
            }
        }
        return paramString.toString();
    }
}
