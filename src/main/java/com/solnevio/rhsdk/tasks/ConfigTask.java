/*
 * Fetches the SDK's server addresses from UConfigs.SDK_CONFIG in the background and stores each
 * one in a static UConfigs field on the UI thread. doInBackground signs the public parameters and
 * sends the GET, onPostExecute hands the body to parseUrls, and parseUrls either sets
 * configUrlSuccess and reports code 32, or reports 31 and retries or shows a blocking warning. The
 * static count is shared by every instance and never reset, so with reTry it caps attempts at
 * three per process.
 */
package com.solnevio.rhsdk.tasks;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.solnevio.rhsdk.RHSDK;
import com.solnevio.rhsdk.bean.UConfigs;
import com.solnevio.rhsdk.utils.HttpUtils;
import com.solnevio.rhsdk.utils.RHLogger;
import com.solnevio.rhsdk.utils.SdkUtils;

import java.util.Map;

import org.json.JSONObject;

/**
 * 从SDK配置地址获取各路径
 *
 */
public class ConfigTask extends AsyncTask<Void, Void, String>
{
	/**
	 * Incremented once per run in onPreExecute and read by reTry; being static, it counts attempts
	 * across all instances rather than per task.
	 */
	private static int count = 0;
	/**
	 * 判断是否获取SDK地址成功
	 */
	public static Boolean configUrlSuccess = false;
	
	@Override
	protected void onPreExecute()
	{
		count++;
		Log.d("solnevio", "获取sdkurl配置..." + count);
	}
	
	@Override
	protected String doInBackground(Void... params)
	{
		Map<String, String> paramPublics = SdkUtils.getPublicParams();
		// The sign is computed from the map as filled so far, so any entry added after this line
		// would not be part of its input.
		paramPublics.put("sign", SdkUtils.getParamsSign(paramPublics));
		if (UConfigs.SDK_CONFIG.contains("rhsdk90"))
		{
			// This runs on a worker thread, which is why showToast posts the toast to the UI
			// thread.
			showToast("注意：当前连接的是测试服务器..!!!");
		}
		String result = HttpUtils.httpGet(UConfigs.SDK_CONFIG, paramPublics);
		Log.d("solnevio", "sdkurl返回result:" + result);
		return result;
	}
	
	@Override
	protected void onPostExecute(String result)
	{
		super.onPostExecute(result);
		Log.d("solnevio", "onPostExecute");
		parseUrls(result);
	}
	
	@SuppressLint("NewApi")
	private void parseUrls(String result)
	{
		Log.d("solnevio", "parseUrls,result:" + result);
		if (TextUtils.isEmpty(result))
		{
			// 当获取到的数据为空的时候进行的操作
			RHSDK.getInstance().onResult(31, "SDK地址配置失败！");
			Log.d("solnevio", "获取sdkurl配置失败");
			// 重试，最多请求三次
			reTry();
		} else
		{
			try
			{
				JSONObject object = new JSONObject(result);
				// The "fail" default is a sentinel checked below, so a reply without ngBootUrl is
				// retried instead of being accepted; UPLOAD_INFO reads the same key.
				UConfigs.OPEN_GAME = object.optString("ngBootUrl", "fail");
				UConfigs.VERIFY_TOKEN = object.optString("tokenUrl");
				UConfigs.UPLOAD_INFO = object.optString("ngBootUrl");
				UConfigs.ORDER_NUMBER = object.optString("getOrderNumberUrl");
				UConfigs.OTHER_PAY = object.optString("itf1Url");
				UConfigs.PAY_CALLBACK = object.optString("payCallBackUrl");
				UConfigs.STAT_SECOND = object.optString("statSecond");
				UConfigs.USER_STATURL = object.optString("userStatUrl");
				UConfigs.REALNAME_AUTH = object.optString("realNameAuthUrl");
				
				if ("fail".equals(UConfigs.OPEN_GAME))
				{
					reTry();
				} else
				{
					configUrlSuccess = true;
					RHLogger.getInstance().d("获取sdkurl配置成功,statSecond:" + UConfigs.STAT_SECOND + ",userStatUrl:" + UConfigs.USER_STATURL);
					RHSDK.getInstance().onResult(32, "SDK地址配置成功");
				}
			} catch (Exception e)
			{
				RHSDK.getInstance().onResult(31, "SDK地址配置失败！");
				Log.d("solnevio", "获取sdkurl配置失败");
				// Unparseable JSON is never retried. The warning's button exits the process instead.
				showWarn();
				e.printStackTrace();
			}
		}
	}
	
	private void showToast(final String msg)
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
		} catch (Exception e)
		{
		}
		
	}
	
	private void showWarn()
	{
		Log.d("solnevio", "showWarn");
		// Reset here so that a later successful run is the only way the flag becomes true again.
		configUrlSuccess = false;
		// With an empty config address no dialog is built, and only the flag reset above takes
		// effect.
		if (!TextUtils.isEmpty(UConfigs.SDK_CONFIG))
		{
			AlertDialog.Builder dialog = new AlertDialog.Builder(RHSDK.getInstance().getContext());
			dialog.setTitle("警告");
			dialog.setMessage("网络错误，请检查网络后重试...");
			// Not cancelable, so the only way out is the button, which ends the process.
			dialog.setCancelable(false);
			dialog.setPositiveButton("确定", new DialogInterface.OnClickListener()
			{
				
				@Override
				public void onClick(DialogInterface dialog, int which)
				{
					dialog.dismiss();
					System.exit(0);
				}
			});
			dialog.show();
		}
	}
	
	// 进行重试
	private void reTry()
	{
		Log.d("solnevio", "ConfigTask_reTry");
		// Worked example: the first run sets count to 1, so failures start runs 2 and 3; after the
		// third failure count is 3 and the warning is shown instead.
		if (count < 3)
		{
			ConfigTask configTask = new ConfigTask();
			configTask.execute();
		} else
		{
			showWarn();
		}
	}
}
