/*
 * Requests an order number from UConfigs.ORDER_NUMBER for one PayParams and routes the reply
 * either to a native pay callback or to a web pay page. onPreExecute shows a progress dialog,
 * doInBackground sends the signed order fields, and onPostExecute runs parseResult before hiding
 * the dialog. A reply with code 1 and orderNumber "1" opens CustomActivity on a URL that createUrl
 * builds against UConfigs.OTHER_PAY. Any other order number is written into the kept PayParams and
 * passed to the OnPay listener, and failures are reported by toast.
 */
package com.solnevio.rhsdk.tasks;

import android.content.Intent;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.widget.Toast;

import com.solnevio.rhsdk.RHSDK;
import com.solnevio.rhsdk.bean.PayParams;
import com.solnevio.rhsdk.bean.UConfigs;
import com.solnevio.rhsdk.bean.UToken;
import com.solnevio.rhsdk.interfaces.OnPay;
import com.solnevio.rhsdk.ui.BaseFunction;
import com.solnevio.rhsdk.ui.CustomActivity;
import com.solnevio.rhsdk.utils.HttpUtils;
import com.solnevio.rhsdk.utils.RHLogger;
import com.solnevio.rhsdk.utils.SdkUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class OrderTask extends AsyncTask<PayParams, Void, String>
{
	
	private static final String NAME_VALUE_SEPARATOR = "=";
	private static final String PARAMETER_SEPARATOR = "&";
	private PayParams mPayParams;
	/**
	 * Called with the filled PayParams on the native order path; parseResult uses it without a
	 * null check, so it must be set before execute.
	 */
	private OnPay onPays;
	private BaseFunction baseFunction = new BaseFunction();
	
	public void setOnPays(OnPay onPays)
	{
		this.onPays = onPays;
	}
	
	@Override
	protected void onPreExecute()
	{
		baseFunction.showProgressDialog(RHSDK.getInstance().getContext(), "正在获取订单号，请稍后...");
	}
	
	@Override
	protected String doInBackground(PayParams... params)
	{
		// Only the first PayParams is used. It is kept so parseResult and createUrl can reach it
		// after the background step.
		PayParams payParams = params[0];
		this.mPayParams = payParams;
		UToken uToken = RHSDK.getInstance().getUToken();
		if (uToken == null)
		{
			// With no login token, the empty result is handled as a failed order in parseResult.
			return "";
		}
		Map<String, String> map = SdkUtils.getPublicParams();
		map.put("uid", uToken.getUid());
		map.put("suid", uToken.getSuid());
		map.put("cpOrderNo", payParams.getCpOrderID());
		map.put("money", String.valueOf(payParams.getPrice()));
		map.put("roleId", payParams.getRoleId());
		map.put("roleName", payParams.getRoleName());
		map.put("serverName", payParams.getServerName());
		map.put("serverId", payParams.getServerId());
		map.put("goodsName", payParams.getProductName());
		// Added after every order field so that the sign is computed over all of them.
		map.put("sign", SdkUtils.getParamsSign(map));
		return HttpUtils.httpGet(UConfigs.ORDER_NUMBER, map);
	}
	
	@Override
	protected void onPostExecute(String result)
	{
		super.onPostExecute(result);
		// Parsing happens before the dialog is hidden, so the progress dialog stays up until the
		// pay page or callback has been started.
		parseResult(result);
		baseFunction.hideProgressDialog(RHSDK.getInstance().getContext());
	}
	
	/**
	 * 解析订单信息
	 */
	private void parseResult(String result)
	{
		if (TextUtils.isEmpty(result))
		{
			RHLogger.getInstance().d("获取订单失败..");
			showToast("获取订单失败..");
		} else
		{
			try
			{
				RHLogger.getInstance().d("订单信息..." + result);
				JSONObject object = new JSONObject(result);
				// optJSONObject returns null when "data" is absent or not an object; it is only
				// read inside the code 1 branch.
				JSONObject dataObject = object.optJSONObject("data");
				int code = object.optInt("code");
				String msg = object.optString("msg");
				if (code == 1)
				{
					JSONObject orderInfo = dataObject.optJSONObject("orderInfo");
					JSONObject channelOrderInfo = dataObject.optJSONObject("sdkOrder");
					String orderNumber = orderInfo.optString("orderNumber");
					// An order number of "1" selects the web pay page instead of a real order; any
					// other value is treated as the order ID.
					if ("1".equals(orderNumber))
					{
						Intent intent = new Intent(RHSDK.getInstance().getContext(), CustomActivity.class);
						intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						String fullUrl = createUrl();
						// createUrl returns an empty string when there is no login token, which
						// this branch reports as a failed pay link.
						if (!TextUtils.isEmpty(fullUrl))
						{
							intent.putExtra("url", fullUrl);
							RHSDK.getInstance().getContext().startActivity(intent);
						} else
						{
							showToast("获取充值链接失败");
						}
					} else
					{
						mPayParams.setOrderID(orderNumber);
						// sdkOrder is read with optJSONObject, so the channel order is null when
						// the reply lacks that object.
						mPayParams.setChannelOrder(channelOrderInfo);
						onPays.onPay(mPayParams);
					}
				} else
				{
					RHLogger.getInstance().d("获取订单失败 ：" + msg);
					showToast("获取订单失败..");
				}
			} catch (JSONException e)
			{
				e.printStackTrace();
				showToast("获取订单失败..");
			}
		}
	}
	
	private String createUrl()
	{
		String fullUrl = "";
		// A HashMap, so the order of parameters in the final query string is not defined.
		Map<String, String> urlParams = new HashMap<String, String>();
		UToken uToken = RHSDK.getInstance().getUToken();
		if (uToken == null)
		{
			RHLogger.getInstance().d("获取订单失败： 无效用户登录信息");
			return "";
		}
		urlParams.put("uid", uToken.getUid());
		urlParams.put("suid", uToken.getSuid());
		urlParams.put("appVersion", SdkUtils.getVersionName(RHSDK.getInstance().getApplication()));
		// The login token goes into the query string, which is why only the base address is logged
		// below.
		urlParams.put("token", uToken.getToken());
		urlParams.put("cpOrderNo", mPayParams.getCpOrderID());
		urlParams.put("money", String.valueOf(mPayParams.getPrice()));
		urlParams.put("roleId", mPayParams.getRoleId());
		urlParams.put("roleName", mPayParams.getRoleName());
		urlParams.put("serverName", mPayParams.getServerName());
		urlParams.put("serverId", mPayParams.getServerId());
		urlParams.put("goodsName", mPayParams.getProductName());
		urlParams.put("channelGameId", RHSDK.getInstance().getCurrChannel());
		// Signed last, after every other URL parameter is in the map.
		urlParams.put("sign", SdkUtils.getParamsSign(urlParams));
		
		/** 参数字符串 ************/
		String paramStr = "";
		if (urlParams != null)
		{
			try
			{
				paramStr = urlParamsFormat(urlParams, "utf-8");
			} catch (UnsupportedEncodingException e)
			{
				e.printStackTrace();
			}
		}
		// If encoding throws, paramStr stays empty and the URL ends in a bare "?".
		fullUrl = UConfigs.OTHER_PAY + "?" + paramStr;
		// 参数中含有用户token，只记录地址
		RHLogger.getInstance().d("fullUrl:" + UConfigs.OTHER_PAY);
		return fullUrl;
	}
	
	/**
	 * 参数格式化
	 */
	public static String urlParamsFormat(Map<String, String> parameter, String charset)
			throws UnsupportedEncodingException
	{
		// Example: {a=1, b=x y} gives "a=1&b=x+y", because URLEncoder turns a space into "+", in
		// the map's iteration order.
		StringBuilder sb = new StringBuilder();
		for (String name : parameter.keySet())
		{
			String value = parameter.get(name);
			// Entries with an empty or null name are dropped entirely, value included.
			if (!TextUtils.isEmpty(name))
			{
				String prepareParm = URLEncoder.encode(name, charset) + NAME_VALUE_SEPARATOR + URLEncoder.encode(value,
						charset);
				// The "&" goes in only before the second and later pairs, so there is never a
				// leading or trailing separator.
				if (sb.length() > 0)
				{
					sb.append(PARAMETER_SEPARATOR);
				}
				sb.append(prepareParm);
			}
		}
		return sb.toString();
	}
	
	public void showToast(final String msg)
	{
		
		try
		{
			// Posts to the UI thread so it can be called from any thread; any exception, such as a
			// missing context, is swallowed and no toast appears.
			RHSDK.getInstance().getContext().runOnUiThread(new Runnable()
			{
				@Override
				public void run()
				{
					
					Toast.makeText(RHSDK.getInstance().getApplication(), msg, Toast.LENGTH_LONG).show();
				}
			});
		} catch (Exception e)
		{
		}
		
	}
}
