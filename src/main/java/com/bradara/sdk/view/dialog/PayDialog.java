/*
 * Hosts a payment web page in a dialog anchored to the bottom of the screen. initSubView first
 * sizes the window from the display, then init probes the URL with an HTTP request off the main
 * thread. Depending on the status it loads either that URL or a bundled error page. The
 * WebViewClient hands Alipay and WeChat pay links to outside apps through intents and keeps other
 * links inside the WebView. It also records an "other" query parameter from each finished page and
 * cancels any page with an SSL error. Page scripts reach a JSplugin, which holds this dialog,
 * under the name "WebViewJs".
 */
package com.bradara.sdk.view.dialog;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.AsyncTask;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.SslErrorHandler;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import com.bradara.sdk.GameSDK;
import com.bradara.sdk.utils.res.ResourceUtil;
import com.bradara.sdk.view.BaseDialog;
import com.bradara.sdk.view.JSplugin;
import com.bradara.sdk.view.web.CircleWebView;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLDecoder;

public class PayDialog extends BaseDialog {
    public CircleWebView wv;
    private ProgressBar pb;
    private Activity mContext;
    private final String TAG = getClass().getSimpleName();
    private String url;
    /**
     * Last "other" query value seen in a finished page's URL; it stays null until such a page
     * loads.
     */
    private String mOtherParams;
    private Handler jsHandler;//js回调
    private LoadingDialog mLoadingDialog;

    public PayDialog(Activity ctx, String url, int width, int height, boolean isPayDialog) {
        super(ctx, width, height, isPayDialog);
        this.mContext = ctx;
        this.url = url;
        // A tap outside the window does not dismiss the dialog, so only the close button ends it
        // by touch.
        setCanceledOnTouchOutside(false);
    }

    @Override
    protected void initSubView() {
        initScreenSize();
        init();
    }

    @Override
    protected int subOnCreate() {
        return ResourceUtil.getLayoutId(mContext, "xy_pay_dialog");
    }

    @SuppressLint({"AddJavascriptInterface"})
    private void init() {
        // Both inherited side images are hidden for the payment view.
        mXyLeftImage.setVisibility(View.GONE);
        mXyRightImage.setVisibility(View.GONE);
        wv = (CircleWebView) findViewById(ResourceUtil.getId(mContext,
                "xy_paydialog_webview"));//webview
        pb = (ProgressBar) findViewById(ResourceUtil.getId(mContext,
                "xy_paydialog_pb"));//加载进度条
        findViewById(ResourceUtil.getId(mContext,
                "xy_paydialog_close_webview")).setOnClickListener(new View.OnClickListener() {//关闭
            @Override
            public void onClick(View v) {
                PayDialog.this.dismiss();
            }
        });
        // A null or empty URL returns here before the WebView gets JavaScript, the bridge or a
        // client, so the view stays blank.
        if (TextUtils.isEmpty(url))
            return;
        // checkURL finishes in onPostExecute on the main thread, which cannot run until init
        // returns, so the settings and client below are in place before its loadUrl.
        checkURL(wv, url);
        WebSettings webSettings = wv.getSettings();
        webSettings.setJavaScriptEnabled(true);
        wv.addJavascriptInterface(new JSplugin(this, jsHandler), "WebViewJs");
        wv.requestFocus();
        //webview监听
        wv.setWebViewClient(new WebViewClient() {

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);

            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                //支付宝支付相关,解析网页中的schema,并打开对应的应用
                Log.e(TAG, "shouldOverrideUrlLoading" + url);
                // parseScheme matches any URL containing "alipay". Only the startApp form, in
                // either letter case, becomes an intent; any other Alipay URL is loaded in the
                // WebView.
                if (parseScheme(url)) {//是支付宝支付链接
                    // 处理intent协议
                    try {
                        if (url.startsWith("alipays://platformapi/startApp") ||
                                url.startsWith("alipays://platformapi/startapp")) {
                            Intent intent;
                            // parseUri with URI_INTENT_SCHEME builds the intent from the URL. The
                            // BROWSABLE category and null component then limit it to activities
                            // that accept browsable links, not a component named in the URL.
                            intent = Intent.parseUri(url,
                                    Intent.URI_INTENT_SCHEME);
                            intent.addCategory("android.intent.category.BROWSABLE");
                            intent.setComponent(null);
                            mContext.startActivity(intent);
                        } else {
                            view.loadUrl(url);
                            return true;
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    // WeChat pay links open through ACTION_VIEW on the unchanged URL.
                    if (url.contains("weixin://wap/pay")) {

                        try {
                            URLDecoder.decode(url, "utf-8");

                            //打开微信
                            Intent intent = new Intent();
                            intent.setAction(Intent.ACTION_VIEW);
                            intent.setData(Uri.parse(url));
                            mContext.startActivity(intent);

                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else {
                        view.loadUrl(url);
                        return true;
                    }
                }
                // Returning true tells the WebView the link was handled, so it never tries to
                // navigate to an alipays or weixin scheme itself.
                return true;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                try {
                    // 读取链接中的 other 参数
                    if (url.contains("other")) {
                        url = URLDecoder.decode(url, "utf-8");
                        mOtherParams = Uri.parse(url).getQueryParameter("other");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                // cancel() stops loading a page whose certificate fails, rather than proceeding.
                handler.cancel();
            }
        });

    }

    /*
     * 屏幕大小
     */
    private void initScreenSize() {
        Window window = getWindow();
        if (window == null)
            return;
        Display d = window.getWindowManager().getDefaultDisplay(); // 获取屏幕宽、高用
        WindowManager.LayoutParams lp = window.getAttributes();
        window.setGravity(Gravity.BOTTOM);
        //宽高设置
        if (GameSDK.getInstance().getOrientation()) {
            lp.height = (int) (d.getHeight() * 0.9);
            lp.width = (int) (d.getWidth() * 0.5);
        } else {
            //竖屏宽高设置
            lp.height = (int) (d.getHeight() * 0.6);
            lp.width = (int) (d.getWidth() * 0.96);
        }
        window.setAttributes(lp);
    }


    /**
     * 解析scheme从而判断是否包含alipay
     */
    public boolean parseScheme(String scheme) {
        // This is a plain substring test, so "alipay" appearing anywhere in the URL, including its
        // query, counts.
        return scheme.contains("alipay") || scheme.contains("alipays");
    }

    @SuppressLint("StaticFieldLeak")
    private void checkURL(final WebView wv, final String url) {
        if (url == null || url.equals(""))
            return;

        AsyncTask<String, Void, Integer> task = new AsyncTask<String, Void, Integer>() {
            @Override
            protected Integer doInBackground(String... params) {
                // -1 is kept when the URL is malformed or the connection fails, and that value
                // leads to the error page.
                int state = -1;
                try {
                    URL requestUrl = new URL(params[0]);
                    HttpURLConnection connection = (HttpURLConnection) requestUrl.openConnection();
                    // The read timeout is 8 seconds. getResponseCode sends the request and returns
                    // the status from the response.
                    connection.setReadTimeout(8000);
                    state = connection.getResponseCode();
                } catch (MalformedURLException e) {
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                }
                return state;
            }

            @Override
            protected void onPostExecute(Integer state) {
                super.onPostExecute(state);
                // The progress bar is hidden once the probe finishes, whatever the result.
                if (pb.getVisibility() == View.VISIBLE) {
                    pb.setVisibility(View.INVISIBLE);
                }

                // Only 200 and 302 count as reachable. For example, a 404 or the -1 failure value
                // loads the bundled error.html instead.
                if (state == 200 || state == 302) {
                    wv.loadUrl(url);
                } else {
                    wv.loadUrl("file:///android_asset/error.html");
                }
            }
        };

        task.execute(url);

    }


}
