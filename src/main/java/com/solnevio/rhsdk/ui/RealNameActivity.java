/*
 * Shows a web page and turns its outcome into two SDK callbacks. A status from the page's script
 * bridge is moved to the UI thread and passed to reportResult. When the page is closable, the back
 * button and the back key report status 0 instead. reportResult acts once per activity: it sends
 * the stored token first, then the status, then finishes.
 */
package com.solnevio.rhsdk.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.LinearLayout;

import com.solnevio.rhsdk.RHSDK;
import com.solnevio.rhsdk.utils.RHLogger;

/**
 * 实名认证页面：页面通过js接口rhsdk.onRealNameResult(status)返回实名状态，
 * 之后把登录信息和实名状态回调给游戏，完成被实名认证打断的登录。
 * openRealNameAuth为"1"时玩家可以关闭页面（按未实名认证处理），为"2"时必须完成实名认证。
 */
public class RealNameActivity extends Activity {

    /**
     * Indexed by status: a status from 0 to 5 selects its text, and anything else is treated as an
     * error.
     */
    private static final String[] STATUS_TEXTS = {"未实名认证", "实名认证成年人", "实名认证未成年人",
            "实名认证8岁以下未成年人", "实名认证8-16岁未成年人", "实名认证16岁以上未成年人"};

    private WebView mWebView;
    private boolean closable;
    /**
     * Set by the first reportResult, so a later button press, back key or script call cannot send
     * the callbacks twice.
     */
    private boolean reported = false;

    @SuppressLint({"SetJavaScriptEnabled", "JavascriptInterface"})
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before setContentView; Android rejects it afterwards.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        Intent intent = getIntent();
        String url = intent.getStringExtra("url");
        // Only the exact string "1" allows closing; "2", any other value or a missing extra gives
        // false.
        closable = "1".equals(intent.getStringExtra("openRealNameAuth"));

        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        if (closable) {
            Button back = new Button(this);
            back.setText("返回游戏");
            back.setTextColor(Color.WHITE);
            back.setBackgroundColor(Color.parseColor("#595a5b"));
            back.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    reportResult(0);
                }
            });
            root.addView(back, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT));
        }
        mWebView = new WebView(this);
        mWebView.getSettings().setJavaScriptEnabled(true);
        mWebView.getSettings().setDomStorageEnabled(true);
        // A plain WebViewClient keeps link navigation inside this WebView instead of handing it to
        // a browser.
        mWebView.setWebViewClient(new WebViewClient());
        // The page calls rhsdk.onRealNameResult(n); only methods marked with the script-interface
        // annotation are exposed.
        mWebView.addJavascriptInterface(new JavascriptInterface(), "rhsdk");
        root.addView(mWebView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT));
        setContentView(root);
        RHLogger.getInstance().d("realname url: " + url);
        mWebView.loadUrl(url);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (closable) {
                reportResult(0);
            }
            // Back is always consumed. When the page cannot be closed, the key does nothing, so
            // the player must finish on the page.
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onDestroy() {
        if (mWebView != null) {
            mWebView.destroy();
            mWebView = null;
        }
        super.onDestroy();
    }

    /**
     * 把保存的登录信息和实名状态回调给游戏，然后关闭页面
     */
    private void reportResult(int status) {
        if (reported) {
            return;
        }
        reported = true;
        RHSDK.getInstance().onAuthResult(RHSDK.getInstance().getUToken());
        // Example: status 1 sends the text at index 1, -1 sends the interface-error text, and 7
        // falls through to the other-case text; both error branches use code -1.
        if (status >= 0 && status < STATUS_TEXTS.length) {
            RHSDK.getInstance().ongetRealNameResult(status, STATUS_TEXTS[status]);
        } else if (status == -1) {
            RHSDK.getInstance().ongetRealNameResult(-1, "接口错误");
        } else {
            RHSDK.getInstance().ongetRealNameResult(-1, "接口错误:其它情况");
        }
        finish();
    }

    public class JavascriptInterface {

        /**
         * H5返回实名认证状态
         */
        @android.webkit.JavascriptInterface
        public void onRealNameResult(final int status) {
            RHLogger.getInstance().d("js通知实名认证结果:" + status);
            // Bridge calls arrive on a WebView background thread. Posting to the UI thread keeps
            // the reported flag and finish() on one thread.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    reportResult(status);
                }
            });
        }
    }
}
