/*
 * Runs a simulated payment in the background. onPreExecute shows a progress dialog. doInBackground
 * builds a signed order request from the first PayParams and the current login token and sends it
 * by HTTP GET. onPostExecute parses the reply, reports code 10 or 11 through RHSDK.onResult, then
 * hides the dialog. The request is skipped and an empty result returned when there is no token or
 * no channel game id in the manifest, so those cases also end as failure code 11.
 */
package com.solnevio.rhsdk.tasks;

import android.os.AsyncTask;
import android.os.Build;
import android.text.TextUtils;
import android.widget.Toast;

import com.solnevio.rhsdk.RHSDK;
import com.solnevio.rhsdk.bean.PayParams;
import com.solnevio.rhsdk.bean.UToken;
import com.solnevio.rhsdk.ui.BaseFunction;
import com.solnevio.rhsdk.utils.HttpUtils;
import com.solnevio.rhsdk.utils.PhoneInfoUtil;
import com.solnevio.rhsdk.utils.RHLogger;
import com.solnevio.rhsdk.utils.SdkUtils;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * sdk模拟支付
 */
public class SimulationPayTask extends AsyncTask<PayParams, Void, String>
{
	/**
	 * Created once per task, so onPreExecute and onPostExecute call the same helper to show and
	 * hide the dialog.
	 */
	private BaseFunction baseFunction;

	public SimulationPayTask()
	{
		baseFunction = new BaseFunction();
	}

	@Override
	protected void onPreExecute()
	{
		baseFunction.showProgressDialog(RHSDK.getInstance().getContext(), "正在支付，请稍后...");
	}

	@Override
	protected String doInBackground(PayParams... params)
	{
		// Only the first PayParams is used; executing with no arguments throws
		// ArrayIndexOutOfBoundsException.
		PayParams payParams = params[0];
		UToken info = RHSDK.getInstance().getUToken();
		String result = "";
		// Without a login token no request is sent; the empty result makes parseResult report
		// failure code 11.
		if (info != null)
		{// 在manifest中获取渠道游戏ID
			String channelGameId = SdkUtils.getGameIdFromManifest(RHSDK.getInstance().getApplication());
			if (TextUtils.isEmpty(channelGameId))
			{
				// Besides this toast, the empty result still reaches parseResult, which shows a
				// second failure toast and calls onResult(11).
				showToast("模拟支付失败：请在AndroidManifest中配置PJ_CHANNEL_GAME_ID");
			}
			else
			{
				HashMap<String, String> paramsMap = new HashMap<String, String>();
				paramsMap.put("channel", "test_pj_001");// 渠道ID标记
				paramsMap.put("channelGameId", channelGameId);// 渠道游戏ID
				paramsMap.put("udid", PhoneInfoUtil.getUDID(RHSDK.getInstance().getApplication()));
				paramsMap.put("gameId", RHSDK.getInstance().getAppID());
				paramsMap.put("channelSdkVersion", RHSDK.getInstance().getSDKVersionCode());
				paramsMap.put("sdkVersion", "v1.1");// SDK版本标记
				paramsMap.put("appVersion", SdkUtils.getVersionName(RHSDK.getInstance().getApplication()));
				paramsMap.put("imei", PhoneInfoUtil.getIMEI(RHSDK.getInstance().getApplication()));
				paramsMap.put("mac", PhoneInfoUtil.getMAC(RHSDK.getInstance().getApplication()));
				paramsMap.put("os", "Android:" + Build.VERSION.RELEASE);
				paramsMap.put("tBrand", Build.BRAND + Build.MODEL);
				paramsMap.put("platformType", "android");
				paramsMap.put("platformId", "18");// 平台标识
				paramsMap.put("uid", info.getUid());
				paramsMap.put("suid", info.getSuid());
				paramsMap.put("cpOrderNo", payParams.getCpOrderID());
				paramsMap.put("money", String.valueOf(payParams.getPrice()));
				paramsMap.put("roleId", payParams.getRoleId());
				paramsMap.put("roleName", payParams.getRoleName());
				paramsMap.put("serverName", payParams.getServerName());
				paramsMap.put("serverId", payParams.getServerId());
				paramsMap.put("goodsName", payParams.getProductName());
				// The sign is put after every other entry so getParamsSign receives the complete
				// map; any parameter added after this line is not passed in before signing.
				paramsMap.put("sign", SdkUtils.getParamsSign(paramsMap));

				result = HttpUtils.httpGet("https://sdk.example/api/getOrderNo", paramsMap);
			}
		}
		return result;
	}

	@Override
	protected void onPostExecute(String result)
	{
		super.onPostExecute(result);
		parseResult(result);
		// The dialog is hidden only after parseResult, so the toasts and the onResult callback run
		// while it is still shown.
		baseFunction.hideProgressDialog(RHSDK.getInstance().getContext());
	}

	private void parseResult(String result)
	{
		if (TextUtils.isEmpty(result))
		{
			RHLogger.getInstance().t("模拟支付失败..");
			showToast("模拟支付失败,获取订单失败..");
			RHSDK.getInstance().onResult(11, "模拟支付失败,获取订单失败..");
		}
		else
		{
			try
			{
				RHLogger.getInstance().d("订单信息..." + result);
				// A reply that is not JSON throws JSONException, which ends as code 11 without a
				// toast.
				JSONObject object = new JSONObject(result);
				// optInt gives 0 for a missing or non-numeric code, so only a reply like
				// {"code":1} counts as success; {"code":0,"msg":"x"} toasts the failure with "x"
				// and reports 11.
				int resultCode = object.optInt("code");
				String resultMsg = object.optString("msg");
				if (resultCode == 1)
				{
					showToast("需要二次打包处理后才能测试支付是否正常到账功能");
					RHSDK.getInstance().onResult(10, "模拟支付成功");
				}
				else
				{
					RHLogger.getInstance().t("模拟支付失败 ：" + resultMsg);
					showToast("模拟支付失败：" + resultMsg);
					RHSDK.getInstance().onResult(11, "模拟支付失败");
				}
			}
			catch (JSONException e)
			{
				e.printStackTrace();
				RHSDK.getInstance().onResult(11, "模拟支付失败");
			}
		}
	}

	public void showToast(final String msg)
	{
		try
		{
			// getContext must be an Activity for runOnUiThread; any exception, such as a null
			// context, is swallowed and no toast appears.
			RHSDK.getInstance().getContext().runOnUiThread(new Runnable()
			{
				@Override
				public void run()
				{
					Toast.makeText(RHSDK.getInstance().getApplication(), msg, Toast.LENGTH_SHORT).show();
				}

			});
		}
		catch (Exception e)
		{
		}
	}

}
