/*
 * Hosts a payment page in a WebView and reports the payment outcome to the SDK singletons.
 * onCreate reads the pay URL from the intent, sizes and wires the slide-out panel, and installs a
 * JS bridge plus a WebViewClient that routes each navigation. Navigations go to an external app,
 * to the WebView with a Referer header, or to an order-status query that ends the activity.
 * Results arrive from three places: the bridge's handler message, that status query, or a touch
 * that closes the screen. These paths share the static JSplugin.isHasPayStatus flag, which is set
 * once a success is seen.
 */
package com.bradara.sdk.view.web;

import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.belvenor.sdk._65SDK;
import com.bradara.sdk.ConstantValue;
import com.bradara.sdk.GameSDK;
import com.bradara.sdk.utils.http.HttpUtil;
import com.bradara.sdk.utils.http.NetHttpUtil;
import com.bradara.sdk.utils.phone.Phoneuitl;
import com.bradara.sdk.utils.res.ResourceUtil;
import com.bradara.sdk.utils.toast.ToastUtil;
import com.bradara.sdk.view.JSplugin;

import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class PayUnionActivity extends Activity{
	private final String TAG = this.getClass().getSimpleName();
    public CircleWebView wv;
    private ProgressBar pb;
    
    private String payHost;//支付链接源host
    private String mPayUrlParams;
	private LinearLayout xyActivityLy;
	private ImageView leftActivityImg;
	private ImageView rightActivityImg;

   private Handler jsHandler;

    @SuppressLint("HandlerLeak")
	@Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(ResourceUtil.getLayoutId(this, "xy_pay_dialog"));
        mPayUrlParams = getIntent().getStringExtra(ConstantValue.PAYPARAMSURL);
        // The flag is static and outlives earlier instances, so it is cleared here; otherwise a
        // success from a previous payment would stop the close-by-touch path from reporting cancel
        // or failure.
        JSplugin.isHasPayStatus = false;
        wv = (CircleWebView) findViewById(ResourceUtil.getId(this,"xy_paydialog_webview"));
        pb = (ProgressBar) findViewById(ResourceUtil.getId(this,"xy_paydialog_pb"));
       
        // With no pay URL there is nothing to load, so the activity shows a toast and finishes
        // before any view wiring happens.
        if(!TextUtils.isEmpty(mPayUrlParams)){
        	Uri uri = Uri.parse(mPayUrlParams);
        	payHost = uri.getHost();
        	payHost = "https://" + payHost;
        	Log.e("PayUnionActivity Host=",payHost);
        }else{
        	ToastUtil.showToast(this, "支付链接为空");
        	finish();
        	return;
        }
        // Runs on the main thread and receives messages that the JSplugin bridge posts. Only what
        // == 10000 is handled, and its obj must be a Map of result fields.
        jsHandler = new Handler(){
        	public void handleMessage(Message msg) {
        		super.handleMessage(msg);
        		if(msg.what == 10000){
        			Map<String, String> params = (Map<String, String>) msg.obj;
        			AliPayResult payResult = new AliPayResult(params);
        			String resultInfo = payResult.getResult();
        			String resultMemo = payResult.getMemo();
        			String resultStatus = payResult.getResultStatus();
        			// 判断resultStatus 为9000则代表支付成功
        			if (TextUtils.equals(resultStatus, "9000")) {
        				Log.e("PayUnionActivity","success");
        				JSplugin.isHasPayStatus = true;
        				// A success sets the shared flag first, so a later touch does not also
        				// report a cancel.
        				GameSDK.getInstance().onPayResult("1");
        				_65SDK.getInstance().onPayResult(10, "支付成功");
        				
        			} else {
        				// 判断resultStatus 为非“9000”则代表可能支付失败
        				GameSDK.getInstance().onPayResult("0");
        				_65SDK.getInstance().onPayResult(11, "支付失败");
        				Log.e("PayUnionActivity","status="+resultStatus);
        				Log.e("PayUnionActivity","result="+resultInfo);
        				Log.e("PayUnionActivity", "memo=" + resultMemo);
        				Log.e("PayUnionActivity", "payResult=" + payResult.toString());

        			}
		        }
        	};
        };
        int[] screenWidthHeight = Phoneuitl.getScreenWidthHeight(this.getWindow());
        int statusBarHeight = Phoneuitl.getStatusBarHeight(this);
        
        // Adds the status bar height back to the screen height. For example, 1920 + 60 gives 1980,
        // so the portrait top margin is (int)(1980 * 0.15) = 297.
        int fullHeight = screenWidthHeight[1]+statusBarHeight;
        int mWidth = screenWidthHeight[0];
        xyActivityLy = (LinearLayout)findViewById(ResourceUtil.getId(this, "xy_activity_ly"));
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) xyActivityLy.getLayoutParams();
        
        // When getOrientation() is false, the panel takes 85% of the screen width (918 of 1080)
        // and sits below the top. Otherwise it takes 46% of the width (496 of 1080) and its top
        // margin is left unchanged.
        if(!GameSDK.getInstance().getOrientation()){
        	layoutParams.topMargin = (int) (fullHeight*0.15);
        	layoutParams.width = (int) (mWidth*0.85);
			xyActivityLy.setLayoutParams(layoutParams);
        }else{
        	layoutParams.width = (int) (mWidth*0.46);
        	xyActivityLy.setLayoutParams(layoutParams);
        }
        
        leftActivityImg = (ImageView)findViewById(ResourceUtil.getId(this, "xy_left_activity_img"));
        rightActivityImg = (ImageView)findViewById(ResourceUtil.getId(this, "xy_right_activity_img"));
        // Only one arrow shows at a time. The left one slides the panel out and the right one
        // brings it back.
        rightActivityImg.setVisibility(View.GONE);
        
        leftActivityImg.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// The width is read at click time because it is only known after layout. With
				// mWidth 1080 and a panel 918 wide, the panel moves to translationX -162.
				int selfActivityWidth = xyActivityLy.getWidth();
				leftActivityImg.setVisibility(View.GONE);
				rightActivityImg.setVisibility(View.VISIBLE);
	            ObjectAnimator anim = ObjectAnimator.ofFloat(xyActivityLy, "translationX"
                        , 0,-(mWidth-selfActivityWidth));
                 anim.setDuration(300).start();
			}
		});
        
        rightActivityImg.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				int selfActivityWidth = xyActivityLy.getWidth();
				leftActivityImg.setVisibility(View.VISIBLE);
				rightActivityImg.setVisibility(View.GONE);
	            ObjectAnimator anim = ObjectAnimator.ofFloat(xyActivityLy, "translationX"
                        , -(mWidth-selfActivityWidth),0);
                 anim.setDuration(300).start();
			}
		});

        wv.setBackgroundColor(0x33292929);

        // The bridge and the client below are attached after loadUrl is called, but before any
        // page callbacks run on the main thread.
        wv.loadUrl(mPayUrlParams);
        wv.getSettings().setJavaScriptEnabled(true);
        final JSplugin jsPlugin = new JSplugin(this,jsHandler);
        wv.addJavascriptInterface(jsPlugin, "WebViewJs");

        wv.requestFocus();

        wv.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
            }

			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				Log.e(TAG, "shouldOverrideUrlLoading"+url);
				// 桥接对象只留给支付页自己的站点
				if (TextUtils.equals(Uri.parse(url).getHost(), Uri.parse(mPayUrlParams).getHost())) {
					view.addJavascriptInterface(jsPlugin, "WebViewJs");
				} else {
					view.removeJavascriptInterface("WebViewJs");
				}
				// 如果是要打开支付宝app，就打开
				if (parseScheme(url)) {
					try {
						// Only the startApp form is handed to another app. Other matching URLs
						// load in the WebView. Exceptions are swallowed, and true is returned
						// either way, so the WebView never loads these URLs by default.
						if (url.startsWith("alipays://platformapi/startApp") || url.startsWith("alipays://platformapi/startapp")) {
							// Parsing with URI_INTENT_SCHEME can build an intent from the URL's
							// own fields. Clearing the component and adding BROWSABLE makes the
							// system resolve the target among activities that accept browsable
							// links.
							Intent intent = Intent.parseUri(url, Intent.URI_INTENT_SCHEME);
							intent.addCategory(Intent.CATEGORY_BROWSABLE);
							intent.setComponent(null);
							startActivity(intent);
						} else {
							view.loadUrl(url);
						}
						return true;
					} catch (Exception ex) {
						ex.printStackTrace();
					}
					return true;
				}else{
					if (url.contains("weixin://wap/pay")) {
						try {
							URLDecoder.decode(url, "utf-8");
							Intent i = new Intent();
							i.setAction("android.intent.action.VIEW");
							i.setData(Uri.parse(url));
							startActivity(i);
						} catch (Exception ex) {
							ex.printStackTrace();
						}
						return true;
					} else if (url.contains("https://pay.ipaynow.cn")
							|| url.contains("https://wx.tenpay.com")
							|| url.contains("http://pay.ipaynow.cn")
							|| url.contains("http://wx.tenpay.com")) {

						try {
							// 附加必需参数
							Map<String, String> header = new HashMap<String, String>();
                            // One payment host gets its own origin as the Referer, and the other
                            // gets payHost. This is why payHost is built in onCreate.
                            if(url.contains("pay.ipaynow.cn")){
                                header.put("Referer", "https://pay.ipaynow.cn");
                            }else{
                                header.put("Referer", payHost);
                            }

							view.loadUrl(url, header);

						} catch (Exception e) {
							e.printStackTrace();
						}

						return true;
					} else if (url.contains("syn-callback")) {
						// 回调地址
						String host = Uri.parse(mPayUrlParams).getHost();
						Log.e(TAG,"callback");
						String tempUrl = "https://"+host+"/product/query";
						Log.e(TAG,"host="+tempUrl);
						Log.e(TAG,"preOrderId="+JSplugin.getPreOrderId());
						HttpUtil.queryOrderStatus(PayUnionActivity.this,JSplugin.getPreOrderId(),tempUrl, new NetHttpUtil.DataCallback<JSONObject>() {
							@Override
							public void callbackSuccess(JSONObject data) {
                                String code = data.optString("code");
								data.optString("msg");
								// Success (10) needs both code "0" and data.pay_succeed "1". Any
								// other reply, or a request error, reports failure (11).
								if("0".equals(code)){
									JSONObject jsonObject = data.optJSONObject("data");
									String paySucceed = jsonObject.optString("pay_succeed");
									if("1".equals(paySucceed)){
										Log.e(TAG,"pay success=23");
										JSplugin.isHasPayStatus = true;
										_65SDK.getInstance().onPayResult(10, "支付成功");
										
									}else{
										Log.e(TAG,"pay failed=3");
										_65SDK.getInstance().onPayResult(11, "支付失败");
									}
								}else{
									Log.e(TAG,"pay failed=1");
									_65SDK.getInstance().onPayResult(11, "支付失败");
								}
							}
							
							@Override
							public void callbackError(String error) {
								Log.e(TAG,"pay failed=2");
								_65SDK.getInstance().onPayResult(11, "支付失败");
							}
						});
						finish();
					}else {
						// Every other URL is loaded explicitly, and all branches return true.
						view.loadUrl(url);
					}
				}
				return true;
			}

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                try {
                    if (url.contains("other")) {
                        URLDecoder.decode(url, "utf-8");
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }

			@Override
			public void onReceivedSslError(WebView view,
					SslErrorHandler handler, SslError error) {
				// Any SSL error cancels the load, so pages with certificate problems never
				// display.
				handler.cancel();
			}
        });
    }

    
    
    private boolean parseScheme(String url) {
		if (url.contains("alipay") || url.contains("alipays")) {
			return true;
		} else {
			return false;
		}
	}
    
    @Override
    public boolean onTouchEvent(MotionEvent event) {
    	// Any touch that reaches the activity closes it. If no success was recorded, "youxifan"
    	// channels report failure (11) and all other channels report cancel (33); after a success
    	// nothing is reported.
    	if(GameSDK.getInstance().getCtype().equals("youxifan") && !JSplugin.isIsHasPayStatus()){
    		Log.e(TAG,"pay failed close");
    		_65SDK.getInstance().onPayResult(11, "支付失败");
    	} else if(!JSplugin.isIsHasPayStatus()){
    		Log.e(TAG,"pay cancel close");
    		_65SDK.getInstance().onPayResult(33, "支付取消");
    	}
    	finish();
        Log.e("AccountCenterWeb", "onTouchEvent");
        return super.onTouchEvent(event);
    }
    
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        Log.e("AccountCenterWeb", "dispatchTouchEvent");
        return super.dispatchTouchEvent(ev);
    }

    @Override
	protected void onDestroy() {
		super.onDestroy();
		// Child views are removed before destroy(). Nulling the field afterwards keeps later code
		// from touching a destroyed WebView.
		if (wv != null) {
			wv.removeAllViews();
			try {
				wv.destroy();
			} catch (Throwable e) {
				e.printStackTrace();
			}
			wv = null;
		}
	}

}
