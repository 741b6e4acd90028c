/*
 * A splash screen on top of QuickSdkSplashActivity with a white background. When the splash ends,
 * it looks for an activity in this same package that declares action "PJAction" and category
 * "PJCategory". It then starts that activity by explicit component and finishes itself.
 */
package com.solnevio.rhsdk.ui;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Color;
import android.util.Log;

import com.solnevio.rhsdk.utils.RHLogger;
import com.quicksdk.QuickSdkSplashActivity;

import java.util.List;

public class PJSplashActivity extends QuickSdkSplashActivity {

    @Override
    public int getBackgroundColor() {
        RHLogger.getInstance().d("getBackgroundColor()");
        return Color.WHITE;
    }
    
    @Override
    public void onSplashStop() {
    	RHLogger.getInstance().d("onSplashStop()");
    	try {
    		String packageName=getPackageName();
        	// If nothing matches, the empty class name is still passed on. Any exception from the
        	// launch is logged, and the splash is then not finished.
        	String className = getActivities(this,packageName);    		
        	Log.d("solnevio", "packageName:"+packageName+",className:"+className);
            ComponentName cn = new ComponentName(packageName, className);
            startActivity(new Intent().setAction("PJAction").addCategory("PJCategory").setComponent(cn)); 
            // Finishes only after startActivity returns without throwing.
            finish();
    	} catch (Exception e) {
			e.printStackTrace();
			RHLogger.getInstance().i("onSplashStop()======"+e.getMessage());
		}
    }
    
    private String getActivities(Activity mActivity,String packageName) {
		 String act="";
		 Intent localIntent = new Intent("PJAction", null);
		 localIntent.addCategory("PJCategory");
		
		 // Queries all activities that match the action and category. The loop keeps the first one
		 // whose package equals this app's.
		 List<ResolveInfo> appList = mActivity.getPackageManager().queryIntentActivities(localIntent, 0);
		
		 for (int i = 0; i < appList.size(); i++) {
		  ResolveInfo resolveInfo = appList.get(i);
		  String packageStr = resolveInfo.activityInfo.packageName;
		  if (packageStr.equals(packageName)) {
		    act = resolveInfo.activityInfo.name;
		    Log.e("", resolveInfo.activityInfo.name);
		    break;
		  }
		 }
		 return act;
	}
}
