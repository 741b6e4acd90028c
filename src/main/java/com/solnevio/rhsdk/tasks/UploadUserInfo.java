/*
 * Uploads role data in the background. doInBackground puts the first UserExtraData's role fields
 * into the public parameter map from SdkUtils and sends it by GET to UConfigs.UPLOAD_INFO.
 * onPostExecute only logs whether the reply's code was 1. The request is sent whether or not a
 * login token exists, and nothing is reported back to RHSDK.
 */
package com.solnevio.rhsdk.tasks;

import android.os.AsyncTask;
import android.text.TextUtils;

import com.solnevio.rhsdk.RHSDK;
import com.solnevio.rhsdk.bean.UConfigs;
import com.solnevio.rhsdk.bean.UToken;
import com.solnevio.rhsdk.bean.UserExtraData;
import com.solnevio.rhsdk.utils.HttpUtils;
import com.solnevio.rhsdk.utils.RHLogger;
import com.solnevio.rhsdk.utils.SdkUtils;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class UploadUserInfo extends AsyncTask<UserExtraData, Void, String>
{

	@Override
	protected void onPreExecute()
	{
		RHLogger.getInstance().d("上传用户信息..");
	}

	@Override
	protected String doInBackground(UserExtraData... params)
	{
		UserExtraData data = params[0];
		Map<String, String> paramsMap = SdkUtils.getPublicParams();
		paramsMap.put("roleName", data.getRoleName());
		paramsMap.put("roleLever", data.getRoleLevel());
		paramsMap.put("roleServer", data.getServerName());
		paramsMap.put("roleMoney", data.getMoneyNum());
		// Concatenating with an empty string turns the int type into text, e.g. 3 becomes "3".
		paramsMap.put("type", data.getDataType() + "");
		String result = "";
		UToken uToken = RHSDK.getInstance().getUToken();
		if (uToken != null)
		{
			paramsMap.put("token", uToken.getToken());
			result = HttpUtils.httpGet(UConfigs.UPLOAD_INFO, paramsMap);
		}
		else
		{
			// Without a login token the key is still sent, with an empty value.
			paramsMap.put("token", "");
			result = HttpUtils.httpGet(UConfigs.UPLOAD_INFO, paramsMap);
		}
		return result;
	}

	@Override
	protected void onPostExecute(String result)
	{
		super.onPostExecute(result);
		if (TextUtils.isEmpty(result))
		{
			RHLogger.getInstance().d("上传用户信息失败");
		}
		else
		{
			try
			{
				JSONObject jsonObject = new JSONObject(result);
				// optInt returns 0 when code is missing or not numeric, so such replies are logged
				// as failure rather than throwing.
				int code = jsonObject.optInt("code");
				if (1 == code)
				{
					RHLogger.getInstance().d("上传用户信息成功");
				}
				else
				{
					RHLogger.getInstance().d("上传用户信息失败");
				}
			}
			catch (JSONException e)
			{
				RHLogger.getInstance().d("上传用户信息异常");
				e.printStackTrace();
			}
		}
	}
}
