/*
 * Shows a web page in a non-cancelable dialog anchored to the bottom, sized the same way as the
 * agreement dialog. onCreate inflates the layout by name, configures the WebView through
 * initWebView before loading the URL given to the constructor, and wires the back image to tear
 * the WebView down and dismiss. initWebView sets text, zoom, caching, storage and JavaScript
 * options and installs clients that log load and certificate errors.
 */
package com.belvenor.sdk;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.SslErrorHandler;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;

import com.belvenor.sdk.utils.ResourceHelper;

public class xyPrivacyDetailDialog extends Dialog {
	private Activity mActivity;// 扩展所用上下文
	private boolean isLocalLandscape;
	private String privaryDetail;

	/**
	 * @param activity  当前的activity
	 */
	public xyPrivacyDetailDialog(Activity activity) {
		// This constructor leaves privaryDetail null, and that null is what onCreate passes to
		// loadUrl.
		super(activity, ResourceHelper.getStyleId(activity, "df_privacyagree_style"));
		mActivity = activity;
	}

	/**
	 * url is the URL loaded into the WebView; a null value loads nothing useful.
	 */
	public xyPrivacyDetailDialog(Activity activity, String url) {
		super(activity, ResourceHelper.getStyleId(activity, "df_privacyagree_style"));
		mActivity = activity;
		privaryDetail = url;
	}

	/**
	 * 设置对话框内容
	 */
	@SuppressLint("SetJavaScriptEnabled")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(mActivity.getResources().getIdentifier("xy_userserver_dialog", "layout", mActivity.getPackageName()));
		setCancelable(false);// 阻止返回消失
		setCanceledOnTouchOutside(false); // 阻止点击外沿消失
		Configuration cf = mActivity.getResources().getConfiguration();
		// An undefined orientation falls back to the hardware keyboard state, and with that
		// undefined too the field keeps false.
		if (cf.orientation == Configuration.ORIENTATION_LANDSCAPE) {
			isLocalLandscape = true; // 横屏
		} else if (cf.orientation == Configuration.ORIENTATION_PORTRAIT) {
			isLocalLandscape = false;//竖屏
		} else {
			if (cf.hardKeyboardHidden == Configuration.HARDKEYBOARDHIDDEN_NO) {
				isLocalLandscape = true;
			} else if (cf.hardKeyboardHidden == Configuration.HARDKEYBOARDHIDDEN_YES) {
				isLocalLandscape = false;
			}
		}
		Window dialogWindow = this.getWindow();
		if (dialogWindow != null) {
			dialogWindow.setGravity(Gravity.BOTTOM);
			WindowManager.LayoutParams lp = dialogWindow.getAttributes();
			Display d = dialogWindow.getWindowManager().getDefaultDisplay();
			Log.e("xyPrivacyAgreement","isLocalLandscape="+isLocalLandscape);
           	// Landscape uses 65% by 80% of the display, portrait full width by half height; for a
           	// 1080x2340 portrait display that is full width by 1170 px.
           	if (isLocalLandscape) {
				lp.width = (int) (d.getWidth() * 0.65);
				lp.height = (int) (d.getHeight() * 0.8);
			} else {
				lp.width= WindowManager.LayoutParams.MATCH_PARENT;
				lp.height= (int) (d.getHeight() * 0.5);
			}
			dialogWindow.setAttributes(lp);
		}
		Log.e("xyPrivacyAgreement","privaryDetail=" + privaryDetail);
		final WebView contentWebView = findViewById(mActivity.getResources().getIdentifier("xy_userservice_content_web", "id",mActivity.getPackageName()));
		// Settings and clients are applied before loadUrl so the first page already uses them.
		initWebView(contentWebView);
		contentWebView .loadUrl(privaryDetail);


		ImageView xy_back_privacydetail_img = findViewById(mActivity.getResources().getIdentifier("xy_back_privacydetail_img", "id",mActivity.getPackageName()));
		xy_back_privacydetail_img.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// Loading stops before the clears, and destroy runs last because the WebView must
				// not be used after it; dismiss then closes the dialog.
				contentWebView.stopLoading();
				// 清理并销毁WebView后关闭对话框
				contentWebView.clearFormData();
				contentWebView.clearCache(true);
				contentWebView.clearHistory();
				contentWebView.clearView();
				contentWebView.removeAllViews();
				contentWebView.destroy();
				dismiss();

			}
		});
	}

	@SuppressLint({ "JavascriptInterface", "AddJavascriptInterface", "SetJavaScriptEnabled" })
	private void initWebView(WebView webView) {
		WebSettings webSettings = webView.getSettings();

		webSettings.getUserAgentString();

		// 设置显示字体的大小（%）

		webSettings.setTextZoom(100);

		// 是否支持缩放，默认true
		webSettings.setSupportZoom(true);

		// 是否显示缩放按钮，默认false
		webSettings.setBuiltInZoomControls(true);

		// 支持自动重布局

		webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);

		// Wide viewport plus overview mode make pages honour their viewport meta tag and start
		// zoomed out to fit the dialog width.
		webSettings.setLoadWithOverviewMode(true);

		webSettings.setUseWideViewPort(true);

		// 设置默认字符编码
		webSettings.setDefaultTextEncodingName("utf-8");

		// 自动加载图片

		webSettings.setLoadsImagesAutomatically(true);

		// 缓存模式

		webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);

		webSettings.setDomStorageEnabled(true);
		webSettings.setDatabaseEnabled(true);

		// 设置是否支持缓存
		webSettings.setAppCacheEnabled(true);

		webSettings.setAllowFileAccess(true);

		// 1024 * 1024 * 800 is 838,860,800 bytes, an 800 MB limit.
		webSettings.setAppCacheMaxSize(1024 * 1024 * 800);

		// 与js交互,js调用android方法时所用
		webSettings.setJavaScriptEnabled(true);
		// A plain Object has no @JavascriptInterface methods, so page scripts see a WebViewJs
		// object with nothing callable on it.
		webView.addJavascriptInterface(new Object(), "WebViewJs");

		webSettings.setAllowFileAccessFromFileURLs(false);

		webSettings.setAllowUniversalAccessFromFileURLs(false);
		webSettings.setMediaPlaybackRequiresUserGesture(false);

		// Both the app cache and the database files go in a webcache folder under the app's
		// private files directory.
		String appCachePath = mActivity.getFilesDir().getAbsolutePath() + "/webcache";
		webSettings.setAppCachePath(appCachePath);
		webSettings.setDatabasePath(appCachePath);

		final DisplayMetrics dm = new DisplayMetrics();
		mActivity.getWindowManager().getDefaultDisplay().getMetrics(dm);
		final int density = dm.densityDpi;
		// Only densities 120, 160 and 240 set a zoom; other values, such as 320 or 480, leave the
		// default.
		if (density == 120) {
			webSettings.setDefaultZoom(WebSettings.ZoomDensity.CLOSE);
		} else if (density == 160) {
			webSettings.setDefaultZoom(WebSettings.ZoomDensity.MEDIUM);
		} else if (density == 240) {
			webSettings.setDefaultZoom(WebSettings.ZoomDensity.FAR);
		}

		webSettings.setSupportMultipleWindows(false);

		// 是否支持javaScript开启新窗口
		webSettings.setJavaScriptCanOpenWindowsAutomatically(true);

		webSettings.setNeedInitialFocus(false);

		webView.setHorizontalScrollBarEnabled(false);
		webView.setVerticalScrollBarEnabled(false);

		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
		} else {
			webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
		}

		webView.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// Returning false lets the WebView follow redirects and links itself.
				return false;
			}

			@Override
			public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
				// The base implementation cancels the request, so a page with a certificate error
				// is not shown; this override only adds the log.
				super.onReceivedSslError(view, handler, error);
				Log.e("WebView SslError", error.toString());
			}

			@Override
			public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
				// This overload exists from API 23; on older systems it is not called, so those
				// errors are not logged.
				super.onReceivedError(view, request, error);
				Log.e("WebView Error", error.toString());
			}

		});

		webView.setWebChromeClient(new WebChromeClient() {

			@Override
			public void onProgressChanged(WebView view, int newProgress) {
				super.onProgressChanged(view, newProgress);
			}

			// For Android 5.0+
			@Override
			public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback,
					WebChromeClient.FileChooserParams fileChooserParams) {
				// Returning true claims the file request; filePathCallback is never called, so the
				// page receives no files.
				return true;
			}

			@Nullable
			@Override
			public Bitmap getDefaultVideoPoster() {
				return super.getDefaultVideoPoster();
			}
		});

	}
}
