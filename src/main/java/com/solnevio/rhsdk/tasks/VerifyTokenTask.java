/*
 * Verifies an SDK token with the server and routes the outcome to RHSDK. doInBackground sends the
 * token with the public parameters and a sign to UConfigs.VERIFY_TOKEN. parseResult turns the
 * reply into a UToken. onPostExecute, on the UI thread, stores a successful token with
 * setAuthResult and chooses between opening real-name registration and calling onAuthResult plus
 * ongetRealNameResult. That choice depends on whether the user plugin handles real-name checks,
 * the server's openRealNameAuth flag and the status. A failed verification causes no callback.
 */
package com.solnevio.rhsdk.tasks;

import android.os.AsyncTask;
import android.text.TextUtils;
import android.widget.Toast;

import com.solnevio.rhsdk.RHSDK;
import com.solnevio.rhsdk.bean.UConfigs;
import com.solnevio.rhsdk.bean.UToken;
import com.solnevio.rhsdk.plugin.UserPlugin;
import com.solnevio.rhsdk.utils.HttpUtils;
import com.solnevio.rhsdk.utils.RHLogger;
import com.solnevio.rhsdk.utils.SdkUtils;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * sdk验证token
 */
public class VerifyTokenTask extends AsyncTask<String, Void, UToken>
{

	@Override
	protected void onPreExecute()
	{
	}

	@Override
	protected UToken doInBackground(String... params)
	{
		Map<String, String> paramsMap = SdkUtils.getPublicParams();
		paramsMap.put("sdkToken", params[0]);
		// The sign is added last so getParamsSign receives the public parameters and sdkToken
		// together.
		paramsMap.put("sign", SdkUtils.getParamsSign(paramsMap));
		String result = HttpUtils.httpGet(UConfigs.VERIFY_TOKEN, paramsMap);
		return parseResult(result);
	}

	/**
	 * Never returns null; success is set only when code is 1 and data.userInfo exists, so every
	 * other reply yields an unsuccessful token. getInt throws when code is missing, which is
	 * caught here. optString turns absent fields into "".
	 */
	private UToken parseResult(String result)
	{
		UToken token = new UToken();
		if (TextUtils.isEmpty(result))
		{
			RHLogger.getInstance().d("token验证失败");
		}
		else
		{
			try
			{
				JSONObject jsonObject = new JSONObject(result);
				int code = jsonObject.getInt("code");
				if (1 == code)
				{
					JSONObject dataObject = jsonObject.optJSONObject("data");
					if (dataObject != null)
					{
						JSONObject userInfo = dataObject.optJSONObject("userInfo");
						if (userInfo != null)
						{
							token.setSuccess(true);
							token.setActiveTime(userInfo.optString("activeTime"));
							token.setCreateTime(userInfo.optString("createTime"));
							token.setSuid(userInfo.optString("suid"));
							token.setUid(userInfo.optString("uid"));
							token.setUdid(userInfo.optString("udid"));
							token.setToken(userInfo.optString("token"));
							token.setRealNameAuthStatus(userInfo.optString("realNameAuthStatus"));
							token.setOpenRealNameAuth(userInfo.optString("openRealNameAuth"));
						}
					}
				}
			}
			catch (JSONException e)
			{
				e.printStackTrace();
				RHLogger.getInstance().d("token验证异常：" + e.getMessage());
			}
		}
		return token;
	}

	@Override
	protected void onPostExecute(UToken result)
	{
		super.onPostExecute(result);
		if (result.isSuccess())// 此处校验登陆信息是ok的，可以回调给cp..
		{
			RHLogger.getInstance().d("登录验证成功,将用户信息回调给CP");
			// Stored before any branching, so the token is kept even in paths that make no
			// callback.
			RHSDK.getInstance().setAuthResult(result);
			// Real-name handling here runs only when the plugin does not support
			// SUPPORT_GETREALNAME_FOR_SDK; otherwise only onAuthResult is called.
			if (!UserPlugin.getInstance().isSupport(UserPlugin.SUPPORT_GETREALNAME_FOR_SDK))
			{
				// realNameAuthStatus must be a numeric string; "" from a missing field makes
				// Integer.valueOf throw NumberFormatException.
				int authStatus = Integer.valueOf(result.getRealNameAuthStatus());
				RHLogger.getInstance().d("当前实名认证状态是:" + authStatus);
				// With flag "0" every status, including unknown ones, gets onAuthResult and a
				// real-name result; an unknown value such as 9 is reported as -1.
				if (result.getOpenRealNameAuth().equalsIgnoreCase("0"))
				{
					switch (authStatus)
					{
						case -1:
							RHSDK.getInstance().onAuthResult(result);
							RHSDK.getInstance().ongetRealNameResult(-1, "接口错误");
							break;
						case 0:
							RHSDK.getInstance().onAuthResult(result);
							RHSDK.getInstance().ongetRealNameResult(0, "未实名认证");
							break;
						case 1:
							RHSDK.getInstance().onAuthResult(result);
							RHSDK.getInstance().ongetRealNameResult(1, "实名认证成年人");
							break;
						case 2:
							RHSDK.getInstance().onAuthResult(result);
							RHSDK.getInstance().ongetRealNameResult(2, "实名认证未成年人");
							break;
						case 3:
							RHSDK.getInstance().onAuthResult(result);
							RHSDK.getInstance().ongetRealNameResult(3, "实名认证8岁以下未成年人");
							break;
						case 4:
							RHSDK.getInstance().onAuthResult(result);
							RHSDK.getInstance().ongetRealNameResult(4, "实名认证8-16岁未成年人");
							break;
						case 5:
							RHSDK.getInstance().onAuthResult(result);
							RHSDK.getInstance().ongetRealNameResult(5, "实名认证16岁以上未成年人");
							break;
						default:
							RHSDK.getInstance().onAuthResult(result);
							RHSDK.getInstance().ongetRealNameResult(-1, "接口错误:其它情况");
							break;
					}
				}
				else
					if (result.getOpenRealNameAuth().equalsIgnoreCase("1")
							&& result.getRealNameAuthStatus().equalsIgnoreCase("0")
							|| result.getOpenRealNameAuth().equalsIgnoreCase("2")
							&& result.getRealNameAuthStatus().equalsIgnoreCase("0"))
					{
						RHLogger.getInstance().d("通过后台控制强制开启实名认证窗口");
						RHSDK.getInstance().realNameRegister(result.getOpenRealNameAuth());
					}
					else
					{
						// Any other flag lands here; statuses -1 to 5 are reported, e.g. flag "1"
						// with status "2" gives onAuthResult and ongetRealNameResult(2, ...).
						switch (authStatus)
						{
							case -1:

								RHSDK.getInstance().onAuthResult(result);
								RHSDK.getInstance().ongetRealNameResult(-1, "接口错误");
								break;
							case 0:
								RHSDK.getInstance().onAuthResult(result);
								RHSDK.getInstance().ongetRealNameResult(0, "未实名认证");
								break;
							case 1:
								RHSDK.getInstance().onAuthResult(result);
								RHSDK.getInstance().ongetRealNameResult(1, "实名认证成年人");
								break;
							case 2:
								RHSDK.getInstance().onAuthResult(result);
								RHSDK.getInstance().ongetRealNameResult(2, "实名认证未成年人");
								break;
							case 3:
								RHSDK.getInstance().onAuthResult(result);
								RHSDK.getInstance().ongetRealNameResult(3, "实名认证8岁以下未成年人");
								break;
							case 4:
								RHSDK.getInstance().onAuthResult(result);
								RHSDK.getInstance().ongetRealNameResult(4, "实名认证8-16岁未成年人");
								break;
							case 5:
								RHSDK.getInstance().onAuthResult(result);
								RHSDK.getInstance().ongetRealNameResult(5, "实名认证16岁以上未成年人");
								break;
							// Unlike the flag "0" switch, an unknown status here calls nothing, so
							// no onAuthResult is made.
							default:
								break;
						}
					}
			}
			else
			{
				RHSDK.getInstance().onAuthResult(result);
			}
		}
	}

	/**
	 * Posts a long toast on the UI thread of RHSDK's context; any exception while posting is
	 * swallowed.
	 */
	public void showToast(final String msg)
	{
		try
		{
			RHSDK.getInstance().getContext().runOnUiThread(new Runnable()
			{
				@Override
				public void run()
				{
					Toast.makeText(RHSDK.getInstance().getApplication(), msg, Toast.LENGTH_LONG).show();
				}

			});
		}
		catch (Exception e)
		{
		}
	}
}
