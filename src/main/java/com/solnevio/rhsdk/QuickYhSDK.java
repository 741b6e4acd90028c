/*
 * Adapts the QuickSDK channel library to the RHSDK host facade. initSDK reads keys from SDKParams,
 * posts QuickSDK init to the UI thread and forwards the host activity's lifecycle into Sdk, while
 * initQkNotifiers routes QuickSDK callbacks back to RHSDK as numeric result codes. A single state
 * field, advanced mostly by those notifiers, gates login, pay and the real-name query by enum
 * ordinal, and loginAfterInit lets a request made before init resume with a login once init
 * succeeds. submitExtraData caches the role creation time that pay later sends, and exit goes
 * through either the SDK's dialog or a GameExitDialog.
 */
package com.solnevio.rhsdk;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.util.Log;

import com.solnevio.rhsdk.bean.PayParams;
import com.solnevio.rhsdk.bean.SDKParams;
import com.solnevio.rhsdk.bean.UserExtraData;
import com.solnevio.rhsdk.interfaces.GameExitDialogListener;
import com.solnevio.rhsdk.ui.GameExitDialog;
import com.solnevio.rhsdk.utils.RHLogger;
import com.solnevio.rhsdk.utils.SDKTools;
import com.quicksdk.BaseCallBack;
import com.quicksdk.Extend;
import com.quicksdk.Payment;
import com.quicksdk.QuickSDK;
import com.quicksdk.Sdk;
import com.quicksdk.User;
import com.quicksdk.entity.GameRoleInfo;
import com.quicksdk.entity.OrderInfo;
import com.quicksdk.entity.UserInfo;
import com.quicksdk.notifier.ExitNotifier;
import com.quicksdk.notifier.InitNotifier;
import com.quicksdk.notifier.LoginNotifier;
import com.quicksdk.notifier.LogoutNotifier;
import com.quicksdk.notifier.PayNotifier;
import com.quicksdk.notifier.SwitchAccountNotifier;

import org.json.JSONException;
import org.json.JSONObject;

public class QuickYhSDK {
	/**
	 * Declaration order matters: gates compare ordinal(), so Default(0) < Initing(1) < Inited(2) <
	 * Login(3) < Logined(4).
	 */
	enum SDKState {
		StateDefault, StateIniting, StateInited, StateLogin, StateLogined
	}

	private SDKState state = SDKState.StateDefault;
	/**
	 * Set when login or getRealName arrives before init finished; the InitNotifier success handler
	 * clears it and calls login().
	 */
	private boolean loginAfterInit = false;
	/**
	 * Copied into RHLogger.DEBUG_MODES at the start of initSDK, so it only takes effect after
	 * parseSDKParams has run.
	 */
	private boolean DEBUG_MODES = false;
	private boolean isLandscape = true;
	/**
	 * Created in exitSDK and dismissed by gameExitDialogListener; both listener callbacks
	 * dereference it.
	 */
	private GameExitDialog mGameExitDialog;

	/**
	 * Initialization-on-demand holder: the instance is built when QuickRHSDKInstance is first
	 * loaded, which the JVM makes thread-safe.
	 */
	public static QuickYhSDK getInstance() {
		return QuickRHSDKInstance.INSTANCE;
	}

	/**
	 * Parsing must come first because initSDK reads the debug flag, orientation, product code and
	 * key from fields set here.
	 */
	public void initSDK(SDKParams params) {
		this.parseSDKParams(params);
		this.initSDK();
	}

	/**
	 * Reads four keys: QK_DEBUG_MODES, QK_isLandscape, QK_productCode and QK_productKey; nothing
	 * else is taken from params.
	 */
	public void parseSDKParams(SDKParams params) {
		// 初始化参数
		DEBUG_MODES = params.getBoolean("QK_DEBUG_MODES");
		isLandscape = params.getBoolean("QK_isLandscape");
		productCode = params.getString("QK_productCode");
		productKey = params.getString("QK_productKey");
	}


	/**
	 * Passed unchanged to Sdk.init inside the UI-thread runnable in initSDK.
	 */
	private String productCode;
	private String productKey;

	/**
	 * Marks the state as initing, posts the QuickSDK setup to the UI thread and registers the
	 * activity lifecycle bridge; the final init state is set later by the InitNotifier.
	 */
	private void initSDK() {

		Log.e("solnevio", "DEBUG_MODES==" + DEBUG_MODES);
		RHLogger.DEBUG_MODES = DEBUG_MODES;

		state = SDKState.StateIniting;
		RHLogger.getInstance().i("initSDK()");
		try {

			// With a null context nothing is posted, so state stays StateIniting and no init
			// result is reported.
			if (RHSDK.getInstance().getContext() != null) {
				RHSDK.getInstance().getContext().runOnUiThread(new Runnable() {
					@Override
					public void run() {
						QuickSDK.getInstance().setIsLandScape(isLandscape);
						// Notifiers are registered before Sdk.init runs, so the init outcome
						// already has a handler in place.
						initQkNotifiers();
						Sdk.getInstance().init(RHSDK.getInstance().getContext(), productCode, productKey);
						// The lifecycle adapter below does not forward onCreate to Sdk, so
						// Sdk.onCreate is called here right after init is issued.
						Sdk.getInstance().onCreate(RHSDK.getInstance().getContext());
					}
				});
			}

			// 设置生命周期回调
			RHSDK.getInstance().setActivityCallback(new ActivityCallbackAdapter() {
				@Override
				public void onCreate() {
					super.onCreate();
					RHLogger.getInstance().e("-quicksdk-onCreate()");

					// Checks READ_PHONE_STATE on each activity onCreate and, if not granted,
					// requests it with request code 123.
					permissionCheck = ContextCompat.checkSelfPermission(RHSDK.getInstance().getContext(),
							Manifest.permission.READ_PHONE_STATE);
					if (permissionCheck != PackageManager.PERMISSION_GRANTED) {
						Log.d("yinhu", "动态申请权限");
						ActivityCompat.requestPermissions(RHSDK.getInstance().getContext(),
								new String[] { Manifest.permission.READ_PHONE_STATE },
								REQUEST_READ_PHONE_STATE);

					} else {
						Log.d("yinhu", "已申请到权限");
					}

				}

				@Override
				public void onStart() {
					super.onStart();
					RHLogger.getInstance().i("activity==" + RHSDK.getInstance().getContext());
					// Only onStart is wrapped in try/catch; exceptions from the other forwarded
					// lifecycle calls propagate to the caller.
					try {
						Sdk.getInstance().onStart(RHSDK.getInstance().getContext());
					} catch (Exception e) {
						e.printStackTrace();
					}
				}

				@Override
				public void onRestart() {
					super.onRestart();
					Sdk.getInstance().onRestart(RHSDK.getInstance().getContext());
				}

				@Override
				public void onPause() {
					super.onPause();
					Sdk.getInstance().onPause(RHSDK.getInstance().getContext());
				}

				@Override
				public void onResume() {
					super.onResume();
					Sdk.getInstance().onResume(RHSDK.getInstance().getContext());
				}

				@Override
				public void onStop() {
					super.onStop();
					Sdk.getInstance().onStop(RHSDK.getInstance().getContext());
				}

				@Override
				public void onDestroy() {
					super.onDestroy();
					Sdk.getInstance().onDestroy(RHSDK.getInstance().getContext());
				}

				@Override
				public void onActivityResult(int requestCode, int resultCode, Intent data) {
					super.onActivityResult(requestCode, resultCode, data);
					Sdk.getInstance().onActivityResult(RHSDK.getInstance().getContext(), requestCode, resultCode, data);
				}

			});

		} catch (Exception e) {
			// Only exceptions thrown while posting or registering land here; failures inside the
			// posted runnable happen later on the UI thread and are not caught by this block. On
			// this path state returns to StateDefault and code 2 is reported.
			e.printStackTrace();
			state = SDKState.StateDefault;
			RHSDK.getInstance().onResult(2, "初始化失败");
			RHLogger.getInstance().d("初始化失败=>" +e.getMessage());
		}
	}

	private int permissionCheck;
	/**
	 * Request code handed to requestPermissions for the phone-state permission.
	 */
	private int REQUEST_READ_PHONE_STATE = 123;

	/**
	 * 新window页面需要授权
	 */
	@SuppressLint("NewApi")
	private void getDrawOverlaysPermission() {
		// Only on API 23 and above: if overlays are not allowed, opens the overlay settings screen
		// with request code 1; on older versions nothing happens.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
			if (!Settings.canDrawOverlays(RHSDK.getInstance().getContext())) {
				Intent intent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION);
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				RHSDK.getInstance().getContext().startActivityForResult(intent, 1);
			} else {
				Log.d("solnevio", "已经申请到DrawOverlaysPermission");
			}
		}
	}

	/**
	 * 登录
	 * 
	 */
	public void login() {
		// StateDefault or StateIniting starts init again with a pending login; the login itself
		// then runs from the InitNotifier success handler.
		if (state.ordinal() < SDKState.StateInited.ordinal()) {
			loginAfterInit = true;
			// 没有初始化，则初始化
			initSDK();
		} else if (!SDKTools.isNetworkAvailable(RHSDK.getInstance().getContext())) {
			// Code 0 means the network is unavailable; state is left unchanged.
			RHSDK.getInstance().onResult(0, "The network now is unavailable");
		} else {
			// 登录
			// 获取SDK 登录接口
			try {
				// State moves to StateLogin before posting; the outcome then comes through the
				// LoginNotifier, and the catch only restores StateInited if posting itself throws.
				state = SDKState.StateLogin;
				RHSDK.getInstance().getContext().runOnUiThread(new Runnable() {
					@Override
					public void run() {
						User.getInstance().login(RHSDK.getInstance().getContext());
					}
				});
			} catch (Exception e) {
				e.printStackTrace();
				state = SDKState.StateInited;
				Log.e("solnevio", "-----login-------" + e.getMessage());
				RHSDK.getInstance().onResult(5, e.getMessage() + "Login onError...");
			}
		}
	}

	/**
	 * 支付
	 * 
	 * @param params
	 *            支付参数
	 */
	public void pay(final PayParams params) {
		// Requires StateLogined; StateLogin (3) is still below it, so a pay during a pending login
		// is rejected with code 2.
		if (state.ordinal() < SDKState.StateLogined.ordinal()) {
			RHSDK.getInstance().onResult(2, "The sdk is not inited.");
		} else if (!SDKTools.isNetworkAvailable(RHSDK.getInstance().getContext())) {
			RHSDK.getInstance().onResult(0, "The network now is unavailable");
		} else {
			// 获取SDK 支付接口
			try {

				GameRoleInfo gameRoleInfo = new GameRoleInfo();
				gameRoleInfo.setServerID(params.getServerId());
				gameRoleInfo.setServerName(params.getServerName());
				gameRoleInfo.setGameRoleName(params.getRoleName());
				// roleCreateTime is the value cached by the last submitExtraData call, and stays
				// null if that was never called.
				gameRoleInfo.setRoleCreateTime(roleCreateTime); // 角色创建时间
				// The role ID is sent empty only when the channel meta-data key checked below is
				// present and the RHSDK app ID equals 3000, ignoring case; otherwise
				// params.getRoleId() is used.
				RHLogger.getInstance().d("roleCreateTime:" +roleCreateTime);
				// 需要确定下是否是VIVO
				if (SDKTools.getMetaData(RHSDK.getInstance().getContext(), "vivo_union_sdk") != null && RHSDK.getInstance().getAppID().equalsIgnoreCase("3000")) {
					RHLogger.getInstance().d("VIVO特殊处理");
					gameRoleInfo.setGameRoleID(""); // vivo渠道在此处把角色ID传空
				} else {
					gameRoleInfo.setGameRoleID(params.getRoleId());
				}
				gameRoleInfo.setGameUserLevel(String.valueOf(params.getRoleLevel()));
				gameRoleInfo.setVipLevel("0"); // 角色vip
				gameRoleInfo.setGameBalance("0"); // 角色所属游戏平台币的余额
				gameRoleInfo.setPartyName(""); // 工会

				// Count is fixed at 1, so amount and unit price are both the parsed params price;
				// for example a price of 6 sends amount 6.0 and price 6.0.
				OrderInfo orderInfo = new OrderInfo();
				orderInfo.setCpOrderID(params.getOrderID());
				orderInfo.setGoodsName(params.getProductName());
				orderInfo.setGoodsDesc(params.getProductDesc());
				orderInfo.setCount(1);
				orderInfo.setAmount(Double.valueOf(params.getPrice()));
				orderInfo.setPrice(Double.valueOf(params.getPrice()));
				orderInfo.setGoodsID(params.getProductId());
				// The CP order ID is also sent as extras params, so it is echoed back in both
				// cpOrderID and extrasParams of PayNotifier.onSuccess.
				orderInfo.setExtrasParams(params.getOrderID());

				// The result is not returned here; it arrives through PayNotifier as code 10 or
				// 11.
				Payment.getInstance().pay(RHSDK.getInstance().getContext(), orderInfo, gameRoleInfo);

			} catch (Exception e) {
				e.printStackTrace();
				// Any exception while building or submitting the order is reported as code 11 with
				// its message.
				RHSDK.getInstance().onResult(11, e.getMessage() + "--pay error");
			}
		}
	}

	/**
	 * A null argument returns silently with no result callback. Builds a GameRoleInfo from the
	 * role data and submits it to QuickSDK; role ID and name are reused as party role ID and name.
	 */
	public void submitExtraData(final UserExtraData userExtraData) {
		if (userExtraData == null) {
			return;
		}
		try {
			GameRoleInfo gameRoleInfo = new GameRoleInfo();
			gameRoleInfo.setServerID(String.valueOf(userExtraData.getServerID()));
			gameRoleInfo.setServerName(userExtraData.getServerName());
			gameRoleInfo.setGameRoleName(userExtraData.getRoleName());
			gameRoleInfo.setGameRoleID(userExtraData.getRoleID());
			gameRoleInfo.setGameUserLevel(userExtraData.getRoleLevel());
			gameRoleInfo.setVipLevel("0"); // 角色vip
			gameRoleInfo.setGameBalance(String.valueOf(userExtraData.getMoneyNum()));
			gameRoleInfo.setGameUserLevel(userExtraData.getRoleLevel());
			gameRoleInfo.setPartyName(""); // 工会名
			gameRoleInfo.setRoleCreateTime(String.valueOf(userExtraData.getRoleCreateTime())); // 角色创建时间
			gameRoleInfo.setPartyId(userExtraData.getRoleID()); // 工会id
			gameRoleInfo.setGameRoleGender(""); // 设置角色性别
			gameRoleInfo.setGameRolePower(""); // 设置角色战力
			gameRoleInfo.setPartyRoleId(userExtraData.getRoleID()); // 设置角色在工会的id
			gameRoleInfo.setPartyRoleName(userExtraData.getRoleName());// 设置角色在工会的名称
			gameRoleInfo.setProfessionId(""); // 设置角色职业id
			gameRoleInfo.setProfession(""); // 设置角色职业名称
			gameRoleInfo.setFriendlist("无"); // 设置好友关系列表, 格式为：[{"uid":"quicksdk用户id",
												// "roleId":"角色id",
												// "level":"角色等级", "balance":"520",
												// "vip":"1", "partyName":"哈哈",
												// "roleName":"猪八戒"},{"uid":"quicksdk用户id",
												// "roleId":"角色id", "level":"角色等级",
												// "balance":"520", "vip":"1",
												// "partyName":"哈哈",
												// "roleName":"猪八戒"}]

			roleCreateTime = String.valueOf(userExtraData.getRoleCreateTime());
			 // roleCreateTime is cached just above for later pay calls; dataType 2 submits with
			 // the create-role flag true, and every other type submits with false.
			 switch (userExtraData.getDataType()) {

			 case 2:	
				 RHLogger.getInstance().d("创建角色上传数据");
				 User.getInstance().setGameRoleInfo(RHSDK.getInstance().getContext(), gameRoleInfo, true); 
				 break;
			 default:
				 RHLogger.getInstance().d("除了创建角色外的情况上传数据");
				 User.getInstance().setGameRoleInfo(RHSDK.getInstance().getContext(), gameRoleInfo, false); 
				 break;
			 }

		} catch (Exception e) {
			// Exceptions are only printed; the caller receives no result either way.
			e.printStackTrace();
		}
	}

	/**
	 * 注销
	 */
	public void logout() {
		// Runs on the main thread through RHSDK; the outcome comes back through the LogoutNotifier
		// as code 8 or 9, and state is not changed here.
		RHSDK.getInstance().runOnMainThread(new Runnable() {
			@Override
			public void run() {
				Log.d("solnevio", "调用渠道登出接口");
				User.getInstance().logout(RHSDK.getInstance().getContext());
			}
		});
	}

	/**
	 * When QuickSDK reports it shows its own exit dialog, Sdk.exit is used and the result comes
	 * through the ExitNotifier; otherwise a GameExitDialog is built with gameExitDialogListener.
	 */
	public void exitSDK() {
		RHLogger.getInstance().d("exitSDK()");
		try {
			if (QuickSDK.getInstance().isShowExitDialog()) {
				// 直接调用SDK的退出窗
				RHLogger.getInstance().d("isShowExitDialog is true");
				Sdk.getInstance().exit(RHSDK.getInstance().getContext());
			} else {
				// 调用游戏自己的退出窗
				RHLogger.getInstance().d("isShowExitDialog is false");
				mGameExitDialog = new GameExitDialog(RHSDK.getInstance().getContext(), gameExitDialogListener);

			}
		} catch (Exception e) {
			e.printStackTrace();
			// A failure on either path is reported to RHSDK as a cancelled quit.
			RHSDK.getInstance().onCancelQuitResult();
		}
	}

	/**
	 * Both callbacks dismiss mGameExitDialog first, so they expect exitSDK to have created it.
	 */
	GameExitDialogListener gameExitDialogListener = new GameExitDialogListener() {

		@Override
		public void onSure() {
			RHLogger.getInstance().d("退出游戏成功");
			mGameExitDialog.dismiss();
			RHSDK.getInstance().onSureQuitResult();
			RHSDK.getInstance().getContext().finish();
			// The activity is finished and then the process is terminated, after RHSDK has been
			// told the quit was confirmed.
			System.exit(0);
		}

		@Override
		public void onCancel() {
			RHLogger.getInstance().d("取消退出游戏");
			mGameExitDialog.dismiss();
			RHSDK.getInstance().onCancelQuitResult();
		}
	};

	/**
	 * Each setter returns the QuickSDK instance, so the notifiers are registered in one chain;
	 * these handlers are the only place login and init success move state forward.
	 */
	private void initQkNotifiers() {
		QuickSDK.getInstance().setInitNotifier(new InitNotifier() {
			@Override
			public void onSuccess() {

				// 渠道初始化成功状态通知CP

				state = SDKState.StateInited;
				RHLogger.getInstance().e("============初始化成功");
				RHSDK.getInstance().onResult(1, "初始化成功"); // 初始化成功
				// The flag is cleared before login() so a later init success does not start a
				// second login.
				if (loginAfterInit) {
					loginAfterInit = false;
					login();
				}
			}

			@Override
			public void onFailed(String message, String trace) {
				// Resetting to StateDefault lets the next login or getRealName call start init
				// again.
				state = SDKState.StateDefault;
				RHSDK.getInstance().onResult(2, "初始化失败");
				RHLogger.getInstance().e("=======初始化失败=====message=" + message + "-----trace=" + trace);
			}
		}).setLoginNotifier(new LoginNotifier() {
			@Override
			public void onSuccess(UserInfo userInfo) {
				// A null userInfo is ignored, leaving state at StateLogin with no result sent.
				if (userInfo != null) {
					state = SDKState.StateLogined;
					String token = userInfo.getToken();
					String uid = userInfo.getUID();
					RHLogger.getInstance().i("Login success...");
					RHSDK.getInstance().onResult(4, "登录成功");
					// If building the JSON fails, "{}" is still delivered so onLoginResult is
					// always called on this path; success JSON looks like
					// {"uid":"...","token":"..."}.
					String loginJson = "{}";
					try {
						JSONObject loginObject = new JSONObject();
						loginObject.put("uid", uid);
						loginObject.put("token", token);
						loginJson = loginObject.toString();
					} catch (JSONException e) {
						RHLogger.getInstance().e("error exception:" +e.getMessage());
					}
					RHSDK.getInstance().onLoginResult(loginJson);
				}
			}

			@Override
			public void onCancel() {
				// Cancel and failure both return to StateInited and report code 5, so login can be
				// retried.
				state = SDKState.StateInited;
				RHLogger.getInstance().i("Login onCancel...");
				RHSDK.getInstance().onResult(5, "Login onCancel...");
			}

			@Override
			public void onFailed(String message, String trace) {
				state = SDKState.StateInited;
				RHLogger.getInstance().i("Login onFailure..." + message + "!!!" + trace);
				RHSDK.getInstance().onResult(5, "Login onFailure..." + message + "!!!" + trace);
			}
		}).setLogoutNotifier(new LogoutNotifier() {
			@Override
			public void onSuccess() {
				Log.d("solnevio", "注销成功");
				RHSDK.getInstance().onResult(8, "登出成功");
				RHSDK.getInstance().onLogout(); // 渠道注销

			}

			@Override
			public void onFailed(String error, String message) {
				Log.d("solnevio", "注销失败");
				RHSDK.getInstance().onResult(9, "登出失败");
			}
		}).setSwitchAccountNotifier(new SwitchAccountNotifier() {
			@Override
			public void onSuccess(UserInfo userInfo) {
				// A switch is reported as a logout (code 8 plus onLogout) followed by a fresh
				// login (code 4 plus the uid/token JSON), and state becomes StateLogined.
				if (userInfo != null) {
					Log.d("solnevio", "切换账号成功");
					RHSDK.getInstance().onResult(8, "切换账号成功");
					RHSDK.getInstance().onLogout(); // 渠道注销

					state = SDKState.StateLogined;
					String token = userInfo.getToken();
					String uid = userInfo.getUID();
					RHLogger.getInstance().i("切换账号并且登录成功");
					RHSDK.getInstance().onResult(4, "登录成功");
					String loginJson = "{}";
					try {
						JSONObject loginObject = new JSONObject();
						loginObject.put("uid", uid);
						loginObject.put("token", token);
						loginJson = loginObject.toString();
					} catch (JSONException e) {
						RHLogger.getInstance().e("error exception:" +e.getMessage());
					}
					RHSDK.getInstance().onLoginResult(loginJson);
				}
			}

			@Override
			public void onFailed(String error, String message) {
				// Failure or cancel of a switch only logs; state and the host are left as they
				// were.
				Log.d("solnevio", "切换账号失败");
			}

			@Override
			public void onCancel() {
				Log.d("solnevio", "取消切换账号");
			}
		}).setPayNotifier(new PayNotifier() {
			@Override
			public void onSuccess(String sdkOrderID, String cpOrderID, String extrasParams) {
				RHLogger.getInstance().i("========支付成功=========");
				// Success is code 10, while failure and cancel both use code 11 and differ only in
				// the message text.
				RHSDK.getInstance().onResult(10, "pay success");
			}

			@Override
			public void onFailed(String error, String message, String stackTrace) {
				RHLogger.getInstance().i("========pay onPayFailure=========");
				RHSDK.getInstance().onResult(11, "pay onPayFailure");
			}

			@Override
			public void onCancel(String message) {
				RHLogger.getInstance().i("========pay cancelled=====" + " 取消支付" + "====");
				RHSDK.getInstance().onResult(11, "pay cancelled.");
			}
		}).setExitNotifier(new ExitNotifier() {
			@Override
			public void onSuccess() {
				Log.d("solnevio", "退出游戏成功");
				RHSDK.getInstance().onSureQuitResult();
				RHSDK.getInstance().getContext().finish();
				// Same shutdown order as the game dialog: notify RHSDK, finish the activity, then
				// end the process.
				System.exit(0);
			}

			@Override
			public void onFailed(String error, String message) {
				Log.d("solnevio", "退出游戏失败" + ",msg:" + message);
				RHSDK.getInstance().onCancelQuitResult();
			}
		});
	}

	/**
	 * Written by submitExtraData and read by pay.
	 */
	private String roleCreateTime;

	/**
	 * 实名认证
	 */

	public void getRealName(){
		// Before init it behaves like login(): init starts with a pending login and the real-name
		// query is not run; when inited but not logged in it calls login() and returns, so the
		// query only runs in StateLogined.
		RHLogger.getInstance().d("getRealName()");
		if (state.ordinal() < SDKState.StateInited.ordinal()) {
			loginAfterInit = true;
			// 没有初始化，则初始化
			initSDK();
		} else if (!SDKTools.isNetworkAvailable(RHSDK.getInstance().getContext())) {
			RHSDK.getInstance().onResult(0, "The network now is unavailable");
		} else {

			if(state.ordinal() < SDKState.StateLogined.ordinal()){
				login();
				return;
			}

			// The query runs on the UI thread and only if QuickSDK reports extension function 105
			// as supported.
			RHSDK.getInstance().getContext().runOnUiThread(new Runnable() {
				@Override
				public void run() {
					// 获取用户年龄，首先判断接口是否存在
					if (Extend.getInstance().isFunctionSupported(105)) {
						RHLogger.getInstance().d("渠道提供了查询实名制的方法");
						Extend.getInstance().callFunctionWithParamsCallBack(RHSDK.getInstance().getContext(),
								105,
								new BaseCallBack() {
									@Override
									public void onSuccess(Object... args) {
										// Null or empty args produce no real-name result at all.
										if (args != null && args.length > 0) {
											JSONObject data = (JSONObject) args[0];
											Log.d("solnevio", "==========QUICK实名认证返回==========" +data.toString());
											try {
												// 缺少任一字段都按接口错误处理
												data.getString("uid");
												int age = data.getInt("age");
												boolean realName = data.getBoolean("realName");
												data.getBoolean("resumeGame");
												data.getString("other");
												// Age bands map to codes: below 8 gives 3, 8 to 15
												// gives 4, 16 to 17 gives 5, 18 and above gives 1;
												// for example age 12 gives 4, and any negative age
												// other than -1 falls into the below-8 band.
												if (realName) {
													if (age != -1) { // 判断age是否等于-1
														if (age < 8) {
															RHSDK.getInstance().ongetRealNameResult(3, "实名认证8岁以下未成年人");
														} else if (age >= 8 && age < 16) {
															RHSDK.getInstance().ongetRealNameResult(4, "实名认证8-16岁未成年人");
														} else if (age >= 16 && age <=17) {
															RHSDK.getInstance().ongetRealNameResult(5, "实名认证16岁以上未成年人");
														} else{
															RHSDK.getInstance().ongetRealNameResult(1, "实名认证成年人");
															RHLogger.getInstance().d("实名认证成年人");
														}
													} else {
														// A verified user with age -1 is reported as an
														// adult, code 1.
														RHSDK.getInstance().ongetRealNameResult(1, "实名认证成年人");
														RHLogger.getInstance().d("已实名认证,但渠道未返回用户年龄");
													}
												} else {
													RHSDK.getInstance().ongetRealNameResult(0, "未实名认证");
												}
											} catch (JSONException e) {
												RHSDK.getInstance().ongetRealNameResult(-1,"实名认证接口错误");
											}
										}
									}
									@Override
									public void onFailed(Object... args) {
										// Callback failure uses code -1, the same code as a
										// missing JSON field.
										RHSDK.getInstance().ongetRealNameResult(-1, "实名认证接口错误");
									}
								});
					} else {
						RHLogger.getInstance().d("渠道未提供查询实名制的方法");
						// An unsupported function reports code 0, the same code as an unverified
						// user, with a different message.
						RHSDK.getInstance().ongetRealNameResult(0,"渠道未提供查询实名认证的接口");
					}
				}
			});
		}
	}

	/**
	 * Holder class for the lazily created singleton returned by getInstance().
	 */
	public static class QuickRHSDKInstance {
		private static final QuickYhSDK INSTANCE = new QuickYhSDK();
	}
}
