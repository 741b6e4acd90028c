/*
 * Shared UI helpers for the SDK: one reusable progress dialog, two exit-confirmation alerts and a
 * static toast. The progress dialog is held in a field between calls. showProgressDialog creates
 * or reuses it, and hideProgressDialog closes and clears it, so the next show builds a fresh one.
 * The toast reaches the UI thread through the SDK's current activity.
 */
package com.solnevio.rhsdk.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.widget.Toast;

import com.solnevio.rhsdk.RHSDK;

/**
 * @descrip: 基础方法
 */
public class BaseFunction {

	public BaseFunction baseFunction;
	/**
	 * The progress dialog this instance owns, or null if none exists or hideProgressDialog has
	 * run.
	 */
	private ProgressDialog loadingDialog = null;

	/**
	 * 显示loading框。
	 * 
	 * @param mContext
	 * @param str
	 */
	public void showProgressDialog(Activity mContext, String str) {
		if (mContext != null) {
			// Any exception while building or showing the dialog is printed and swallowed, so
			// callers get no sign that it failed to appear.
			try {
				Activity temp = mContext;
				// Climbs the parent chain so the dialog attaches to the outermost activity; a
				// child whose parent has no parent ends with that parent.
				while (true) {
					if (temp.getParent() != null) {
						temp = temp.getParent();
					} else {
						mContext = temp;
						break;
					}
				}
				// A second show without a hide keeps the dialog built for the first activity and
				// only updates its message.
				if (loadingDialog == null) {
					loadingDialog = new ProgressDialog(mContext);
				}
				loadingDialog.setIndeterminate(true);
				loadingDialog.setCancelable(true);
				loadingDialog.setMessage(str);
				// The listener is empty, so a back-key cancel closes the dialog but leaves the
				// field set; the next show reuses it.
				loadingDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
					@Override
					public void onCancel(DialogInterface dialog) {
					}
				});
				loadingDialog.show();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * 隐藏loading框
	 * 
	 * @param activity
	 */
	public void hideProgressDialog(Activity activity) {
		// The activity argument is ignored; the field is cleared so the next show builds a new
		// dialog.
		try {
			if (loadingDialog != null) {
				loadingDialog.cancel();
				loadingDialog.dismiss();
				loadingDialog = null;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * 显示系统提示框
	 * @param activity
	 * @param cancelOnClickListener
	 * @param neutralOnClickListener
	 */
	public void showAlertDialog(Activity activity,
			DialogInterface.OnClickListener cancelOnClickListener, DialogInterface.OnClickListener neutralOnClickListener){
		AlertDialog.Builder builder = new AlertDialog.Builder(activity);
		builder.setTitle("提示:");
		builder.setMessage("确定退出游戏?");
		builder.setCancelable(true);
		// The positive slot carries the "no" label and the neutral slot "yes", so the cancel
		// listener is bound to the positive button.
		builder.setPositiveButton("否", cancelOnClickListener);
		builder.setNeutralButton("是", neutralOnClickListener);
		builder.show();
	}
	
	public void showAlertDialog(Activity activity,
			DialogInterface.OnClickListener onClickListener){
		AlertDialog.Builder builder = new AlertDialog.Builder(activity);
		builder.setTitle("提示:");
		builder.setMessage("确定退出游戏?");
		builder.setCancelable(true);
		// The "no" button does nothing extra; the alert's default button handling closes it.
		builder.setPositiveButton("否", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				
			}
		});
		builder.setNeutralButton("是", onClickListener);
		builder.show();
	}
	
	public static void showToast(final String msg) {
        try {
            // The activity is used only to reach the UI thread, and the toast itself uses the
            // application context. If any step throws, the toast is silently skipped.
            Activity context = RHSDK.getInstance().getContext();
            context.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(RHSDK.getInstance().getApplication(), msg,
                            Toast.LENGTH_LONG).show();
                }
            });
        } catch (Exception e) {
        }
    }

}
