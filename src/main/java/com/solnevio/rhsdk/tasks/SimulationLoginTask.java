/*
 * Runs a simulated login against a fixed query URL, turns the reply into a UToken, and on the UI
 * thread dispatches the login and real-name results through RHSDK. parseResult always returns a
 * UToken, so onPostExecute never gets null and branches only on its success flag. On success it
 * marks RHSDK as logged in and stores the token. Then, unless UserPlugin supports its own
 * real-name function, it either forces the real-name window or reports the returned status to the
 * game.
 */
package com.solnevio.rhsdk.tasks;

import android.os.AsyncTask;
import android.text.TextUtils;

import com.solnevio.rhsdk.RHSDK;
import com.solnevio.rhsdk.bean.UToken;
import com.solnevio.rhsdk.plugin.UserPlugin;
import com.solnevio.rhsdk.ui.BaseFunction;
import com.solnevio.rhsdk.utils.HttpUtils;
import com.solnevio.rhsdk.utils.RHLogger;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 模拟登陆
 */

public class SimulationLoginTask extends AsyncTask<Void, Void, UToken>
{
	
	/**
	 * Shows the progress dialog before the request and hides it in onPostExecute.
	 */
	private BaseFunction baseFunction = new BaseFunction();
	
	@Override
	protected void onPreExecute()
	{
		baseFunction.showProgressDialog(RHSDK.getInstance().getContext(), "模拟登录中...");
	}
	
	@Override
	protected UToken doInBackground(Void... params)
	{
		// Every parameter, sign included, is already in this query string, which is why an empty
		// map is passed to httpGet.
		String simLoginUrl = "https://ng.sdk.example/api/user/login4.do?os=Android:4.2.2&channelId=1&tBrand=samsungGT-P5210&imei=133524535102361&gameId=10&mac=08:00:27:96:dd:13&udid=6030048033555163&password=PASSWORD_PLACEHOLDER&platformId=4&sdkVersion=4.3&sign=SIGN_PLACEHOLDER&platformType=android&appVersion=1.0&userName=testUser&channel=solnevio";
		String mapLoginStr = HttpUtils.httpGet(simLoginUrl, new HashMap<String, String>());
		RHLogger.getInstance().d("模拟返回用户信息:" + mapLoginStr);
		return parseResult(mapLoginStr);
	}
	
	private UToken parseResult(String value)
	{
		// Returned even on failure; success stays false unless every step below completes.
		UToken uToken = new UToken();
		if (TextUtils.isEmpty(value))
		{
			RHLogger.getInstance().t("模拟登录失败");
		} else
		{
			try
			{
				JSONObject jo = new JSONObject(value);
				// getInt throws when "code" is missing or not numeric; the catch below then leaves
				// the token unsuccessful.
				int code = jo.getInt("code");
				if (1 == code)
				{
					JSONObject dataObject = jo.optJSONObject("data");
					if (dataObject != null)
					{
						uToken.setActiveTime(dataObject.optString("activeTime"));
						uToken.setCreateTime(dataObject.optString("createTime"));
						// Both suid and uid are filled from the same "uid" key.
						uToken.setSuid(dataObject.optString("uid"));
						uToken.setUid(dataObject.optString("uid"));
						uToken.setUdid(dataObject.optString("udid"));
						uToken.setToken(dataObject.optString("token"));
						// Unlike the fields above, these use getString, so a missing key throws
						// and jumps to the catch before success is set.
						uToken.setOpenRealNameAuth(dataObject.getString("openRealNameAuth"));
						uToken.setRealNameAuthStatus(dataObject.getString("realNameAuthStatus"));
						uToken.setSuccess(true);
					}
				}
			} catch (JSONException e)
			{
				e.printStackTrace();
				RHLogger.getInstance().t("模拟登录异常：" + e.getMessage());
			}
		}
		return uToken;
	}
	
	@Override
	protected void onPostExecute(UToken uToken)
	{
		super.onPostExecute(uToken);
		// Code 4 reports a successful token, code 5 a failed one.
		RHSDK.getInstance().onResult(uToken.isSuccess() ? 4 : 5, uToken.isSuccess() ? "模拟登录成功" : "登录失败");
		// Logged whatever the outcome, after the 4/5 result has already been reported.
		RHLogger.getInstance().t("模拟登录成功,返回给CP用户数据UToken:" + uToken.toString());
		baseFunction.hideProgressDialog(RHSDK.getInstance().getContext());
		if (uToken.isSuccess())
		{
			// The login flag and stored auth result are set only for a successful token.
			RHSDK.isLogin = true;
			RHSDK.getInstance().setAuthResult(uToken);
			
			// 是否有实名认证方法
			if (!UserPlugin.getInstance().isSupport(UserPlugin.SUPPORT_GETREALNAME_FOR_SDK))
			{
				// 获取实名认证状态码
				int realNameAuthRet = Integer.valueOf(uToken.getRealNameAuthStatus());
				RHLogger.getInstance().d("当前实名认证状态是:" + realNameAuthRet);
				// 是否开启实名认证强制调用后台框
				if (uToken.getOpenRealNameAuth().equalsIgnoreCase("0"))
				{
					switch (realNameAuthRet)
					{
						case 0:
							RHSDK.getInstance().onAuthResult(uToken);
							RHSDK.getInstance().ongetRealNameResult(0, "未实名认证");
							break;
						case 1:
							RHSDK.getInstance().onAuthResult(uToken);
							RHSDK.getInstance().ongetRealNameResult(1, "实名认证成年人");
							break;
						case 2:
							RHSDK.getInstance().onAuthResult(uToken);
							RHSDK.getInstance().ongetRealNameResult(2, "实名认证未成年人");
							break;
						case 3:
							RHSDK.getInstance().onAuthResult(uToken);
							RHSDK.getInstance().ongetRealNameResult(3, "实名认证8岁以下未成年人");
							break;
						case 4:
							RHSDK.getInstance().onAuthResult(uToken);
							RHSDK.getInstance().ongetRealNameResult(4, "实名认证8-16岁未成年人");
							break;
						case 5:
							RHSDK.getInstance().onAuthResult(uToken);
							RHSDK.getInstance().ongetRealNameResult(5, "实名认证16岁以上未成年人");
							break;
						case -1:
							RHSDK.getInstance().onAuthResult(uToken);
							RHSDK.getInstance().ongetRealNameResult(-1, "接口错误");
							break;
						default:
							RHSDK.getInstance().onAuthResult(uToken);
							RHSDK.getInstance().ongetRealNameResult(-1, "接口错误:其它情况");
							break;
					}
				} else if ((uToken.getOpenRealNameAuth().equalsIgnoreCase("1") && uToken.getRealNameAuthStatus().equalsIgnoreCase("0")) || (uToken.getOpenRealNameAuth().equalsIgnoreCase("2") && uToken.getRealNameAuthStatus().equalsIgnoreCase("0")))
				{
					// 强制调用
					RHLogger.getInstance().d("通过后台控制强制开启实名认证窗口");
					RHSDK.getInstance().realNameRegister(uToken.getOpenRealNameAuth());
				} else
				{
					// Covers the remaining combinations; for example switch "1" with status "1"
					// reaches case 1. Its default does nothing, so an unknown status here triggers
					// neither onAuthResult nor a real-name callback.
					switch (realNameAuthRet)
					{
						case 0:
							RHSDK.getInstance().onAuthResult(uToken);
							RHSDK.getInstance().ongetRealNameResult(0, "未实名认证");
							break;
						case 1:
							RHSDK.getInstance().onAuthResult(uToken);
							RHSDK.getInstance().ongetRealNameResult(1, "实名认证成年人");
							break;
						case 2:
							RHSDK.getInstance().onAuthResult(uToken);
							RHSDK.getInstance().ongetRealNameResult(2, "实名认证未成年人");
							break;
						case 3:
							RHSDK.getInstance().onAuthResult(uToken);
							RHSDK.getInstance().ongetRealNameResult(3, "实名认证8岁以下未成年人");
							break;
						case 4:
							RHSDK.getInstance().onAuthResult(uToken);
							RHSDK.getInstance().ongetRealNameResult(4, "实名认证8-16岁未成年人");
							break;
						case 5:
							RHSDK.getInstance().onAuthResult(uToken);
							RHSDK.getInstance().ongetRealNameResult(5, "实名认证16岁以上未成年人");
							break;
						case -1:
							RHSDK.getInstance().onAuthResult(uToken);
							RHSDK.getInstance().ongetRealNameResult(-1, "接口错误");
							break;
						default:
							break;
					}
				}
			} else
			{
				// The plugin handles real-name checks itself, so only the auth result is delivered
				// here.
				RHSDK.getInstance().onAuthResult(uToken);
			}
		}
	}
}
