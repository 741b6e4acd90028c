/*
 * Shows a payment web page full-screen. onCreate reads the "url" extra, builds a title bar with a
 * return button above a WebView covered by a spinner, configures the WebView and loads the
 * address. The WebView clients hide the spinner when loading ends and hand "weixin:" links to an
 * outside app; downloads go to an external viewer. The page calls back through an object
 * registered as "rhsdk", which can close this activity or report a payment result to RHSDK. The
 * back key only steps through web history. The activity is closed only by the return button,
 * back2game, or a failed "weixin:" launch.
 */
package com.solnevio.rhsdk.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.webkit.DownloadListener;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.solnevio.rhsdk.RHSDK;
import com.solnevio.rhsdk.bean.PayParams;
import com.solnevio.rhsdk.interfaces.OnPay;
import com.solnevio.rhsdk.utils.RHLogger;

/**
 * 用于展示在线支付页面
 */
public class CustomActivity extends Activity implements View.OnClickListener {

	/**
	 * 本Activity的context
	 */
	private Context mContext;
	/**
	 * 加载网页的WebView
	 */
	private WebView mWebView;
	/**
	 * 加载webView时的ProgressBar
	 */
	private ProgressBar mProgressBar;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// All views below are built on the application context; toasts and startActivity go
		// through the activity itself.
		mContext = this.getApplicationContext();
		// 1.获取初始化支付页面需要的数据.

		Intent intent = this.getIntent();
		// The caller supplies the page address under the "url" extra.
		String url = intent.getStringExtra("url");
		// 2.创建支付页面的UI界面
		createRootView();
		RHLogger.getInstance().d("pay url: "+url);
		// mWebView exists only after createRootView, so the load must come after it.
		mWebView.loadUrl(url);
	}

	/**
	 * 创建支付页面所需的容器.
	 */
	private void createRootView() {
		// 1.创建Activity展示的root节点,创建成根节点 主要是用来解决加载支付页面时展示progressbar
		LinearLayout root = new LinearLayout(mContext);
		// A vertical stack: the title bar on top, then a frame that fills the rest with the
		// WebView.
		LinearLayout.LayoutParams rootparams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.MATCH_PARENT);
		root.setLayoutParams(rootparams);
		root.setOrientation(LinearLayout.VERTICAL);
		// 2.1 创建从支付页面返回游戏的总是title栏
		RelativeLayout mTitle_Rl = new RelativeLayout(mContext);
		RelativeLayout.LayoutParams mTitleparams = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		mTitle_Rl.setLayoutParams(mTitleparams);
		mTitle_Rl.setBackgroundColor(Color.parseColor("#595a5b"));
		// 2.2 返回游戏按钮
		Button bt = new Button(mContext);
		RelativeLayout.LayoutParams btparams = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		btparams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT,
				RelativeLayout.TRUE);
		// px2dp divides by screen density and rounds. At density 3.0, 48 / 3 + 0.5 = 16.5, giving
		// 16, which is used both as the margin and as the text size.
		btparams.rightMargin = px2dp(mContext, 48);
		bt.setLayoutParams(btparams);
		bt.setTextSize(px2dp(mContext, 48));
		bt.setBackgroundColor(Color.TRANSPARENT);
		bt.setTextColor(Color.WHITE);
		bt.setText("返回游戏");
		bt.setOnClickListener(this);
		// 2.3 title的title名称
		TextView mTitle_tv = new TextView(mContext);
		RelativeLayout.LayoutParams titletvparams = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		titletvparams.addRule(RelativeLayout.CENTER_IN_PARENT,
				RelativeLayout.TRUE);
		mTitle_tv.setLayoutParams(titletvparams);
		mTitle_tv.setText("支付");
		mTitle_tv.setTextSize(px2dp(mContext, 54));
		mTitle_tv.setTextColor(Color.WHITE);

		// 3.1创建webView的容器
		FrameLayout root_fr = new FrameLayout(mContext);
		LinearLayout.LayoutParams fparams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
		root_fr.setLayoutParams(fparams);
		// 3.2初始化WebView,并且将WebView装进容器中
		mWebView = new WebView(mContext);
		FrameLayout.LayoutParams webParams = new FrameLayout.LayoutParams(
				FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
		mWebView.setLayoutParams(webParams);
		mProgressBar = new ProgressBar(mContext);
		FrameLayout.LayoutParams progressparams = new FrameLayout.LayoutParams(
				FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
		progressparams.gravity = Gravity.CENTER;
		mProgressBar.setLayoutParams(progressparams);

		mTitle_Rl.addView(mTitle_tv);
		mTitle_Rl.addView(bt);

		root_fr.addView(mWebView);
		// The spinner is added after the WebView so it draws on top, centred over the page.
		root_fr.addView(mProgressBar);

		root.addView(mTitle_Rl);
		root.addView(root_fr);
		this.setContentView(root);
		// Needs mWebView, which is created just above.
		configWebview();

	}

	@SuppressLint({ "SetJavaScriptEnabled", "JavascriptInterface" })
	private void configWebview() {
		// 1.webView的相关配置
		mWebView.getSettings().setJavaScriptEnabled(true); // 启用js

		mWebView.getSettings().setUseWideViewPort(true);
		mWebView.getSettings().setLoadWithOverviewMode(true);

		// No cache, so every load fetches the page from the network.
		mWebView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
		mWebView.setVerticalScrollBarEnabled(false); // 取消垂直滚动条
		mWebView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true); // 支持通过JS打开新窗口
		mWebView.getSettings().setLayoutAlgorithm(
				WebSettings.LayoutAlgorithm.NARROW_COLUMNS); // 支持自动适配
		WebSettings webSettings = mWebView.getSettings();
		webSettings.setDomStorageEnabled(true);
		// 2.用android自带的浏览器开启下载链接
		mWebView.setDownloadListener(new DownloadListener() {
			@Override
			public void onDownloadStart(String url, String userAgent,
					String contentDisposition, String mimetype,
					long contentLength) {
				try {
					Uri uri = Uri.parse(url);
					Intent intent = new Intent(Intent.ACTION_VIEW, uri);
					startActivity(intent);
				} catch (Exception e) {

				}
			}
		});
		// Page scripts reach the bridge as window.rhsdk. Only its methods marked with the WebView
		// JavascriptInterface annotation are callable from JavaScript.
		mWebView.addJavascriptInterface(new JavascriptInterface(this),
				"rhsdk");
		// 3.为mWebView设置不同的client,主要是WebViewClient和WebChromeClient ,对WebView进行一些基本操作
		mWebView.setWebViewClient(new WebViewClient() {
			/**
			 * 证书校验失败时拒绝加载该页面.
			 */
			@Override
			public void onReceivedSslError(WebView view,
					SslErrorHandler handler, SslError error) {
				// Any certificate error aborts the load, so the page is not shown.
				handler.cancel();
			}

			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				boolean bRet = false;
				// A "weixin:" link goes to an outside app. If none is installed, a toast appears
				// and the activity closes. Either way true is returned, so the WebView never tries
				// to load that scheme itself.
				if (url.startsWith("weixin:")) {
					try {
						Intent intent = new Intent(Intent.ACTION_VIEW,
								 Uri.parse(url));
						startActivity(intent);
					} catch (ActivityNotFoundException e) {
						Toast.makeText(CustomActivity.this, "请先安装微信后再支付！",
								Toast.LENGTH_LONG).show();
						//支付失败，关闭页面
						close();
					}
					bRet = true;
				} else {
					bRet = super.shouldOverrideUrlLoading(view, url);
				}
				return bRet;
			}

			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				super.onPageStarted(view, url, favicon);
			}

			@Override
			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);
				// Hides the spinner on page finish, as well as when progress reaches 100 below.
				mProgressBar.setVisibility(View.GONE);
			}
		});
		mWebView.setWebChromeClient(new WebChromeClient() {

			@Override
			public void onProgressChanged(WebView view, int newProgress) {
				super.onProgressChanged(view, newProgress);
				// Any later navigation below 100% shows the spinner again.
				if (newProgress == 100) {
					mProgressBar.setVisibility(View.GONE);
				} else {
					mProgressBar.setVisibility(View.VISIBLE);
				}
			}

		});
	}


	@Override
	public void onClick(View v) {
		close();
	}

	/**
	 * Multiplies by density and rounds; 16 at density 3.0 gives 48.5, which becomes 48.
	 */
	public int dp2px(Context context, float dipValue) {
		float m = context.getResources().getDisplayMetrics().density;
		return (int) (dipValue * m + 0.5f);
	}

	public int px2dp(Context context, float pxValue) {
		float m = context.getResources().getDisplayMetrics().density;
		return (int) (pxValue / m + 0.5f);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean bRet = false;
		// Back is always consumed: it goes back in history when it can, and otherwise does
		// nothing, leaving the return button as the way out.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (mWebView != null && mWebView.canGoBack()) {
				mWebView.goBack();
			}
			bRet = true;
		} else {
			bRet = super.onKeyDown(keyCode, event);
		}
		return bRet;
	}

	@Override
	protected void onDestroy() {
		if (mWebView != null) {
			// The page is replaced with empty content and its history cleared before destroy. The
			// field is then nulled, which the null check in onKeyDown relies on.
			mWebView.loadDataWithBaseURL(null, "", "text/html", "utf-8", null);
			mWebView.clearHistory();
			mWebView.destroy();
			mWebView = null;
		}
		super.onDestroy();
	}

	/**
	 * The object exposed to the page. Its annotated methods run on the WebView's JavaScript bridge
	 * thread, and each first checks that the activity is not finishing.
	 */
	public class JavascriptInterface {
		/** 支付对象 **/
		private OnPay mOnPay;
		private PayParams mPayParams;
		private Activity activity;

		public JavascriptInterface(Activity activity) {
			this.activity = activity;
		}

		/**
		 * 设置支付回调对象
		 * 
		 * @param pay
		 */
		public void setPay(OnPay pay) {
			// setPay clears any stored parameters, so setPayParams must come after it.
			mPayParams = null;
			mOnPay = pay;
		}

		/**
		 * 设置支付参数
		 * 
		 * @param payParams
		 */
		public void setPayParams(PayParams payParams) {
			mPayParams = payParams;
		}

		/**
		 * H5返回游戏
		 */
		@android.webkit.JavascriptInterface
		public void back2game() {
			if (activity != null && !activity.isFinishing()) {
				RHLogger.getInstance().d("js通知返回游戏.");
				close();
			}
		}

		/**
		 * H5支付成功
		 */
		@android.webkit.JavascriptInterface
		public void onPaymentSuccess() {
			if (activity != null && !activity.isFinishing()) {
				RHLogger.getInstance().d("js通知支付成功.");
				// Reports code 10 with the success text and leaves the page open.
				RHSDK.getInstance().onResult(10, "支付成功" );
			}
		}

		/**
		 * H5支付失败
		 * @param code
		 * @param msg
		 * @param orderID
		 */
		@android.webkit.JavascriptInterface
		public void onPaymentError(int code, String msg, String orderID) {
			if (activity != null && !activity.isFinishing()) {
				RHLogger.getInstance().d("js支付失败.");
				// The page's code, message and order ID are received, but RHSDK gets the fixed
				// code 11 and a fixed failure text.
				RHSDK.getInstance().onResult(11, "支付失败");
			}
		}
	}

	public void close() {
		// Finishing triggers onDestroy, which tears down the WebView.
		finish();
	}
	
}
