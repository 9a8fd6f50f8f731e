/*
 * Shows a web page in a resizable panel over the screen, probes the start URL from the launching
 * intent over HTTP and then loads it, and routes every later navigation through a custom
 * WebViewClient. A JSplugin exposed to page script as WebViewJs receives reloadHandler, and pages
 * drive native work through its messages: reload the last URL, register a small account, or hide
 * the progress bar. The class also handles downloads, file and camera picking for upload forms,
 * phone dialing after a permission result, token refresh with retry, and closes itself when a
 * touch ends outside the web view.
 */
package com.bradara.sdk.view.web;

import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.DownloadListener;
import android.webkit.JsResult;
import android.webkit.ValueCallback;
import android.webkit.WebBackForwardList;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.bradara.sdk.ConstantValue;
import com.bradara.sdk.GameSDK;
import com.bradara.sdk.utils.ImageFilePath;
import com.bradara.sdk.utils.SharedPreferencesHelper;
import com.bradara.sdk.utils.VerifyUtil;
import com.bradara.sdk.utils.http.HttpUtil;
import com.bradara.sdk.utils.http.NetHttpUtil;
import com.bradara.sdk.utils.phone.Phoneuitl;
import com.bradara.sdk.utils.res.ResourceUtil;
import com.bradara.sdk.utils.toast.ToastUtil;
import com.bradara.sdk.view.JSplugin;

import java.io.File;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class AccountCenterWeb extends Activity implements View.OnClickListener {


    private ViewGroup showView;
    /**
     * Public, like MSGWHAT_REGISTER_WEB, so code holding reloadHandler, such as the JSplugin built
     * in onCreate, can name the message when it posts it.
     */
    public static final int MSGWHAT_RELOAD_WEB = 1002;
    /**
     * Sent only by this class, from onPageFinished, to hide the progress bar one second after a
     * page loads.
     */
    private final int MSGWHAT_FINISH_PROGRESSBAR = 1001;
    public static final int MSGWHAT_REGISTER_WEB = 1003;
    private ProgressBar fy_toolbar_pb_refined;
    private MyWebView fy_toolbar_wb_refined;

    private RelativeLayout rlayoutNavtion;
    private String mWindowUrl;
    private Button btnTopLeft, btnTopRight;
    private RadioGroup ll_top_middle, rgtopMiddle;
    private LinearLayout xyActivityLy;
    private ImageView leftActivityImg, rightActivityImg;
    /**
     * Makes onPageFinished send the orientation call '1' to the page once, after the first page
     * finishes loading.
     */
    private boolean isFirstOpen = true;
    private final String TAG = getClass().getSimpleName();
    /**
     * Set to true after goBack or goBackToRecharge start a history navigation.
     */
    private boolean ifClearHistory = false;
    private Button btn_nav_top_left, btn_nav_top_right;
    private Handler reloadHandler;
    /**
     * URL that reLoadWeb loads again; written by checkTokenURL's result step and by every
     * onPageFinished.
     */
    private String lastUrl;

    @SuppressLint("HandlerLeak")
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(ResourceUtil.getLayoutId(AccountCenterWeb.this, "xy_view_toolbar_refined"));
        // The raw URL is read from the intent extra and then rewritten by VerifyUtil.installUrl
        // before any use; a null result only skips the log here, and checkTokenURL then shows the
        // bundled error page.
        mWindowUrl = getIntent().getStringExtra(ConstantValue.TOOLBARFLAG);
        mWindowUrl = VerifyUtil.installUrl(AccountCenterWeb.this, mWindowUrl);
        if (mWindowUrl != null) {
            Log.e("FloatBall=", mWindowUrl);
        }
        // Inflated on its own, apart from the content view; findshowView receives it but looks
        // views up through the activity's findViewById, so the bound views come from the content
        // view set above.
        showView = (ViewGroup) View.inflate(this, ResourceUtil.getLayoutId(AccountCenterWeb.this, "xy_view_toolbar_refined"), null);

        // Created on the main thread in onCreate, so handleMessage runs on the UI thread; JS
        // interface calls arrive on a background thread and post here to touch views safely.
        reloadHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    case MSGWHAT_RELOAD_WEB:
                        reLoadWeb();
                        break;
                    case MSGWHAT_REGISTER_WEB:
                        // Kept so onRefreshTokenRegisterCallBack can retry the registration with
                        // the same name after refreshing tokens.
                        disPlayName = (String) msg.obj;
                        startSmallAccountResiger((String) msg.obj);
                        break;
                    case MSGWHAT_FINISH_PROGRESSBAR:
                        fy_toolbar_pb_refined.setVisibility(View.GONE);
                        break;
                }
            }
        };

        final int[] sizes = Phoneuitl.getScreenWidthHeight(getWindow());
        // Height includes the status bar; for example, 1080x1920 plus a 60 px status bar gives
        // mHeight 1980 and mWidth 1080.
        final int mHeight = sizes[1] + Phoneuitl.getStatusBarHeight(this);
        final int mWidth = sizes[0];

        findshowView(showView);
        fy_toolbar_wb_refined = (MyWebView) findViewById(ResourceUtil.getId(AccountCenterWeb.this, "xy_activity_webview"));
        xyActivityLy = (LinearLayout) findViewById(ResourceUtil.getId(AccountCenterWeb.this, "xy_activity_ly"));
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) xyActivityLy.getLayoutParams();
        // When getOrientation() is false, the panel gets a top margin of 15% of mHeight and 85% of
        // the width (1980 gives 297, 1080 gives 918); otherwise it only gets 46% of the width
        // (1920 gives 883).
        if(!GameSDK.getInstance().getOrientation()){
            params.topMargin = (int) (mHeight * 0.15);
            params.width = (int) (mWidth * 0.85);
            xyActivityLy.setLayoutParams(params);
        }else{
            params.width = (int) (mWidth * 0.46);
            xyActivityLy.setLayoutParams(params);
        }

        leftActivityImg = (ImageView) findViewById(ResourceUtil.getId(this, "xy_left_activity_img"));
        rightActivityImg = (ImageView) findViewById(ResourceUtil.getId(this, "xy_right_activity_img"));
        // The right control starts hidden, so the panel begins unshifted, matching the '1' that
        // onPageFinished sends on the first load.
        rightActivityImg.setVisibility(View.GONE);
        // Slides the panel left by the screen width minus its current width, e.g. -(1920-883) =
        // -1037 px over 300 ms, tells the page '0', and swaps the controls so only the right one,
        // which undoes this, is visible.
        leftActivityImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                int width=xyActivityLy.getWidth();
                leftActivityImg.setVisibility(View.GONE);
                rightActivityImg.setVisibility(View.VISIBLE);
                fy_toolbar_wb_refined.loadUrl("javascript:postWebviewOritation('0')");
                ObjectAnimator.ofFloat(xyActivityLy, "translationX", 0, -(mWidth-width)).setDuration(300).start();
            }
        });
        // Reverses the left control's slide from -(mWidth-width) back to 0, tells the page '1',
        // and shows the left control again.
        rightActivityImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int width=xyActivityLy.getWidth();
                leftActivityImg.setVisibility(View.VISIBLE);
                rightActivityImg.setVisibility(View.GONE);
                fy_toolbar_wb_refined.loadUrl("javascript:postWebviewOritation('1')");
                ObjectAnimator.ofFloat(xyActivityLy, "translationX", -(mWidth-width), 0).setDuration(300).start();
            }
        });

        fy_toolbar_wb_refined.setBackgroundColor(0x33292929);
        fy_toolbar_pb_refined = (ProgressBar) findViewById(ResourceUtil.getId(AccountCenterWeb.this, "xy_activity_progressbar"));

        // The page reaches this plugin as window.WebViewJs; passing reloadHandler lets its calls
        // trigger reLoadWeb, registration or progress bar updates on the UI thread.
        fy_toolbar_wb_refined.addJavascriptInterface(new JSplugin(AccountCenterWeb.this, reloadHandler), "WebViewJs");
        // Downloads are not saved in-app: after the user confirms, the URL goes out as ACTION_VIEW
        // for another app to handle, and cancelling only dismisses the dialog.
        fy_toolbar_wb_refined.setDownloadListener(new DownloadListener() {
            @Override
            public void onDownloadStart(final String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
                Log.e(TAG, "onDownloadStart");
                AlertDialog.Builder builder = new AlertDialog.Builder(AccountCenterWeb.this);
                builder.setTitle("下载提示");
                builder.setMessage("是否开启下载");
                builder.setCancelable(true);
                builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Uri uri = Uri.parse(url);
                        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                        startActivity(intent);
                    }
                });
                builder.setNeutralButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
                builder.show();
            }
        });

        fy_toolbar_wb_refined.setLongClickable(true);
        // Alerts and confirms fall back to the default WebChromeClient behaviour; only file
        // choosing is handled here.
        fy_toolbar_wb_refined.setWebChromeClient(new WebChromeClient() {
            @Override
            public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
                Log.e(TAG, "onJsAlert");
                return super.onJsAlert(view, url, message, result);

            }

            @Override
            public boolean onJsConfirm(WebView view, String url, String message, JsResult result) {
                Log.e(TAG, "onJsConfirm");
                return super.onJsConfirm(view, url, message, result);
            }

            @Override
            public boolean onShowFileChooser(WebView mWebV, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
                Log.e(TAG, "onShowFileChooser");
                // A chooser still pending gets null first, so the WebView is never left waiting;
                // only one file callback is held at a time.
                if (mFilePathCallback != null) {
                    mFilePathCallback.onReceiveValue(null);
                }
                mFilePathCallback = filePathCallback;
                String[] acceptTypes = fileChooserParams.getAcceptTypes();
                for (String type : acceptTypes) {
                    Log.e(TAG, "acceptTypes=" + type);
                }
                // A camera option is offered only when some activity can take photos;
                // createImageFile sets mCameraPhotoPath to the bare path used for the PhotoPath
                // extra, then it is replaced with the file: form that onActivityResult parses.
                Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                if (cameraIntent.resolveActivity(getPackageManager()) != null) {
                    File imageFile = null;
                    try {
                        imageFile = createImageFile();
                        cameraIntent.putExtra("PhotoPath", mCameraPhotoPath);

                    } catch (Exception e) {
                        Log.e("WebViewSetting", "Unable to create Image File", e);
                    }
                    if (imageFile != null) {
                        mCameraPhotoPath = "file:" + imageFile.getAbsolutePath();
                        cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(imageFile));
                    } else {
                        cameraIntent = null;
                    }
                }
                Intent contentSelectionIntent = new Intent(Intent.ACTION_GET_CONTENT);
                contentSelectionIntent.addCategory(Intent.CATEGORY_OPENABLE);
                if (acceptTypes.length > 0) {
                    if (acceptTypes[0].contains("image")) {
                        contentSelectionIntent.setType("image/*");
                    } else if (acceptTypes[0].contains("video")) {
                        contentSelectionIntent.setType("video/*");
                    } else {
                        contentSelectionIntent.setType("*/*");
                    }
                } else {
                    contentSelectionIntent.setType("*/*");
                }

                Intent[] intentArray;
                if (cameraIntent != null) {
                    intentArray = new Intent[]{cameraIntent};
                } else {
                    intentArray = new Intent[0];
                }

                // The content picker is the main choice and the camera intent is an extra initial
                // choice; the pick comes back in onActivityResult under INPUT_FILE_REQUEST_CODE,
                // and returning true tells the WebView to wait for mFilePathCallback.
                Intent chooserIntent = new Intent(Intent.ACTION_CHOOSER);
                chooserIntent.putExtra(Intent.EXTRA_INTENT, contentSelectionIntent);
                chooserIntent.putExtra(Intent.EXTRA_TITLE, "Image Chooser");
                chooserIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS, intentArray);
                startActivityForResult(chooserIntent, INPUT_FILE_REQUEST_CODE);
                return true;
            }
        });
        WebSettings webSettings = fy_toolbar_wb_refined.getSettings();
        webSettings.setSupportZoom(false);
        webSettings.setBuiltInZoomControls(false);
        // The probe result reaches onPostExecute on the main thread only after onCreate returns,
        // so the WebViewClient set below is already installed when the probed page loads.
        checkTokenURL(fy_toolbar_wb_refined,mWindowUrl);

        fy_toolbar_wb_refined.setWebViewClient(new WebViewClient() {

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                Log.e(TAG, "shouldOverrideUrlLoading=" + url);
                if (parseScheme(url)) {
                    try {
                        // Both letter cases of the app-start prefix are parsed as an intent URI,
                        // marked BROWSABLE with the component cleared so an outside app resolves
                        // it, and the nav bar is shown so the user can return; other matching URLs
                        // load in this view.
                        if (url.startsWith("alipays://platformapi/startApp")
                                || url.startsWith("alipays://platformapi/startapp")) {
                            try {
                                Intent intent = Intent.parseUri(url, Intent.URI_INTENT_SCHEME);
                                intent.addCategory("android.intent.category.BROWSABLE");
                                intent.setComponent(null);
                                startActivity(intent);
                                rlayoutNavtion.setVisibility(View.VISIBLE);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        } else {
                            view.loadUrl(url);
                        }
                    } catch (Exception e) {

                        e.printStackTrace();
                    }
                } else if (url.contains("weixin://wap/pay")) {
                    try {
                        URLDecoder.decode(url, "utf-8");
                        Intent intent = new Intent();
                        intent.setAction(Intent.ACTION_VIEW);
                        intent.setData(Uri.parse(url));
                        startActivity(intent);
                        return true;
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else if (url.contains("https://pay.ipaynow.cn") || url.contains("https://wx.tenpay.com")
                        || url.contains("http://pay.ipaynow.cn") || url.contains("http://wx.tenpay.com")) {
                    try {
                        // These hosts, over http or https, load in place with a fixed Referer
                        // header attached.
                        Map<String, String> extraHeaders = new HashMap<>();
                        extraHeaders.put("Referer", "https://pay.ipaynow.cn");
                        view.loadUrl(url, extraHeaders);
                    } catch (Exception e) {
                        e.printStackTrace();
                        return true;
                    }

                } else {
                    // A URL containing "syn-callback" anywhere closes the activity instead of
                    // loading.
                    if (url.contains("syn-callback")) {
                        AccountCenterWeb.this.finish();
                    } else {
                        view.loadUrl(url);

                    }
                }
                return true;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                if (isFirstOpen) {
                    Log.e("FYToolBarWebView", "isFirstOpen");
                    fy_toolbar_wb_refined.loadUrl("javascript:postWebviewOritation('1')");
                    isFirstOpen = false;
                }
                Log.e("FYToolBarWebView", url);
                lastUrl = url;
                // The progress bar is hidden through the handler one second after each page
                // finishes, not right away.
                reloadHandler.sendEmptyMessageDelayed(MSGWHAT_FINISH_PROGRESSBAR, 1000);

            }

        });
    }

    /**
     * 判断触摸点是否在 view 的区域内
     */
    private boolean isTouchPointInView(View view, int x, int y) {
        // Compares screen coordinates against the view's measured size with inclusive edges; with
        // location (100,200) and size 800x600, x must be in 100..900 and y in 200..800.
        int[] location = new int[2];
        view.getLocationOnScreen(location);
        int left = location[0];
        int top = location[1];
        int right = left + view.getMeasuredWidth();
        int bottom = top + view.getMeasuredHeight();
        if (y >= top && y <= bottom && x >= left
                && x <= right) {
            return true;
        }
        return false;
    }

    /**
     * Single-URI upload callback consumed by onActivityResult under FILECHOOSER_RESULTCODE and
     * cleared after use.
     */
    private ValueCallback<Uri> mUploadMessage;
    /**
     * Multi-URI callback set by onShowFileChooser and answered once in onActivityResult under
     * INPUT_FILE_REQUEST_CODE.
     */
    private ValueCallback<Uri[]> mFilePathCallback;
    private String mCameraPhotoPath, disPlayName;
    private final int INPUT_FILE_REQUEST_CODE = 1;
    private final int FILECHOOSER_RESULTCODE = 2;
    private final int TAKE_PHOTO_AND_UPLOAD_REQUEST = 3;
    private final int RECORD_VIDEO_AND_UPLOAD_REQUEST = 4;

    @SuppressLint("SdCardPath")
    private File createImageFile() {
        File file = new File(Environment.getExternalStorageDirectory() + "/", "tmp.png");
        mCameraPhotoPath = file.getAbsolutePath();
        if (!file.exists()) {
            try {
                file.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return file;
    }

    /**
     * A substring match anywhere in the URL, query string included, so an ordinary web URL
     * carrying that text also takes the scheme branch.
     */
    private boolean parseScheme(String url) {
        if (url.contains("alipay") || url.contains("alipays")) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * The nav bar starts hidden and is shown only after an outside pay app is launched; both
     * buttons route to onClick.
     */
    private void findshowView(ViewGroup showView) {
        rlayoutNavtion = (RelativeLayout) findViewById(ResourceUtil.getId(AccountCenterWeb.this, "xy_window_base_topBar"));
        rlayoutNavtion.setVisibility(View.GONE);

        btnTopLeft = (Button) findViewById(ResourceUtil.getId(AccountCenterWeb.this, "xy_window_topleftnav_btn"));
        btnTopRight = (Button) findViewById(ResourceUtil.getId(AccountCenterWeb.this, "xy_window_toprightnav_btn"));
        rgtopMiddle = (RadioGroup) findViewById(ResourceUtil.getId(AccountCenterWeb.this, "xy_window_topmiddle"));
        btnTopLeft.setOnClickListener(this);
        btnTopRight.setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == ResourceUtil.getId(AccountCenterWeb.this, "xy_window_topleftnav_btn")) {
            goBack();
        } else if (id == ResourceUtil.getId(AccountCenterWeb.this, "xy_window_toprightnav_btn")) {
            goBackToRecharge();

        }
    }

    /**
     * Loads the entry before the current one as a new navigation instead of calling goBack; with
     * history [A,B,C] it loads index 1, B. Without back history the activity finishes.
     */
    private void goBack() {
        if (fy_toolbar_wb_refined != null && fy_toolbar_wb_refined.canGoBack()) {
            WebBackForwardList currentList = fy_toolbar_wb_refined.copyBackForwardList();
            int listSize = currentList.getSize();
            if (listSize > 0) {
                String previousUrl = currentList.getItemAtIndex(listSize - 2).getUrl();
                checkURL(fy_toolbar_wb_refined, previousUrl);
                ifClearHistory = true;
            }

        } else {
            AccountCenterWeb.this.finish();
        }

    }

    /**
     * Needs more than one history entry and passes every entry whose URL contains "recharge.html"
     * to checkURL, in history order, hiding the nav bar; with no match nothing loads, and without
     * back history the activity finishes.
     */
    private void goBackToRecharge() {
        if (fy_toolbar_wb_refined != null && fy_toolbar_wb_refined.canGoBack()) {
            WebBackForwardList currentList = fy_toolbar_wb_refined.copyBackForwardList();
            int listSize = currentList.getSize();
            if (listSize > 1) {
                for (int i = 0; i < listSize; i++) {
                    String itemUrl = currentList.getItemAtIndex(i).getUrl();
                    if (itemUrl.contains("recharge.html")) {
                        rlayoutNavtion.setVisibility(View.GONE);
                        checkURL(fy_toolbar_wb_refined, itemUrl);
                        ifClearHistory = true;
                    }

                }
            }

        } else {
            AccountCenterWeb.this.finish();
        }
    }

    @SuppressLint("StaticFieldLeak")
    private void checkURL(final WebView web, final String url) {
        if (url == null || url.equals("")) {
            web.loadUrl("file:///android_asset/error.html");
        } else {
            Log.e("FYToolBarWebView", url);
            web.loadUrl(url);
        }

    }
    @SuppressLint("StaticFieldLeak")
    private void checkTokenURL(final WebView web, final String url) {
        if (url == null || url.equals("")) {
            web.loadUrl("file:///android_asset/error.html");
        } else {
            new AsyncTask<String, Void, Integer>() {
                /**
                 * 这方法用于后台任务，不可在此方法内修改UI
                 */
                @Override
                protected Integer doInBackground(String... params) {
                    // getResponseCode sends the request; a malformed URL or an I/O failure leaves
                    // code at -1, which onPostExecute sends to the error page.
                    String url = params[0];
                    HttpURLConnection conn = null;
                    int code = -1;
                    //创建Url对象
                    URL u = null;
                    try {
                        u = new URL(url);
                        conn = (HttpURLConnection) u.openConnection();
                        // Read timeout of 8 seconds; no connect timeout is set here.
                        conn.setReadTimeout(8000);
                        code = conn.getResponseCode();

                    } catch (MalformedURLException e) {
                        e.printStackTrace();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    // Disconnects whenever a connection was opened, on success or after an
                    // exception.
                    if (conn != null) conn.disconnect();

                    return code;
                }

                /**
                 * 此方法是在doInBackground执行后执行，可以修改UI
                 */
                @Override
                protected void onPostExecute(Integer result) {
                    super.onPostExecute(result);
                    // Recorded before the code is checked, so a reload asked for before any page
                    // finishes goes to this URL.
                    lastUrl=url;
                    // The probed URL, already rewritten once in onCreate, goes through
                    // VerifyUtil.installUrl again before loading; any other code, including -1,
                    // ends on the error page.
                    if(result==200||result==302) {

                        web.loadUrl(VerifyUtil.installUrl(AccountCenterWeb.this,url));
                    }else if("-1001".equals(result)){
                        HttpUtil.userRefreshToken(AccountCenterWeb.this, SharedPreferencesHelper.getInstance().getAccountRefreshToken(AccountCenterWeb.this),
                                SharedPreferencesHelper.getInstance().getAccountUid(AccountCenterWeb.this), SharedPreferencesHelper.
                                        getInstance().getAccountSubUid(AccountCenterWeb.this), onRefreshTokenCallBack);

                    }else {
                        web.loadUrl("file:///android_asset/error.html");
                    }
                }
            }.execute(url);
        }

    }
    /**
     * Reloads lastUrl with no probe and shows the progress bar again; the next onPageFinished
     * hides it. A null lastUrl shows the error page.
     */
    public void reLoadWeb() {
        checkURL(fy_toolbar_wb_refined, lastUrl);
        if (fy_toolbar_pb_refined.getVisibility() == View.GONE)
            fy_toolbar_pb_refined.setVisibility(View.VISIBLE);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:


                return true;

        }

        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        if (requestCode == FILECHOOSER_RESULTCODE) {

            if (null == mUploadMessage) {
                return;
            }

            Uri result = intent == null || resultCode != RESULT_OK ? null : intent.getData();
            if (result != null) {
                String path = ImageFilePath.getPath(this, result);
                if (!TextUtils.isEmpty(path)) {
                    result = Uri.parse("file:///" + path);
                }
            }
            mUploadMessage.onReceiveValue(result);
            mUploadMessage = null;

        } else if (requestCode == INPUT_FILE_REQUEST_CODE && mFilePathCallback != null) {


            Uri[] results = null;

            // Check that the response is a good one
            if (resultCode == Activity.RESULT_OK) {
                if (intent == null) {
                    // If there is not data, then we may have taken a photo
                    if (mCameraPhotoPath != null) {
                        Log.e(TAG, mCameraPhotoPath);
                        results = new Uri[]{Uri.parse(mCameraPhotoPath)};
                    }
                } else {
                    String dataString = intent.getDataString();
                    Log.e(TAG, String.valueOf(dataString));
                    if (dataString != null) {
                        results = new Uri[]{Uri.parse(dataString)};
                    }
                }
            }

            mFilePathCallback.onReceiveValue(results);
            mFilePathCallback = null;

        } else {
            super.onActivityResult(requestCode, resultCode, intent);

        }

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        // Request code 1 here is the dial permission request; the number comes from the static
        // JSplugin.mPhoneNumber set before the request.
        if (requestCode == 1) {
            if (permissions.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                CallPhone(JSplugin.mPhoneNumber);
            } else {
                Toast.makeText(this, "请允许拨号权限后再试", Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * ACTION_CALL dials at once with no dialer step, so it is reached only after the permission is
     * granted.
     */
    private void CallPhone(String phoneNumber) {
        Intent i = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + phoneNumber));
        startActivity(i);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int action = event.getAction();
        switch (action) {
            case MotionEvent.ACTION_UP:
                if (isTouchPointInView(fy_toolbar_wb_refined, Math.round(event.getRawX()),
                        Math.round(event.getRawY()))) {
                    Log.e("AccountCenterWeb", "onTouchEvent");
                } else {
                    Log.e("AccountCenterWeb", "onTouchEvent11");
                    finish();
                }
                break;
            case MotionEvent.ACTION_DOWN:
            default:
                break;
        }
        Log.e("AccountCenterWeb", "onTouchEvent");
        return super.onTouchEvent(event);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        Log.e("AccountCenterWeb", "dispatchTouchEvent");
        return super.dispatchTouchEvent(ev);
    }

    /**
     * On code "0", stores the new access and refresh tokens and loads the member center page
     * through VerifyUtil.installUrl; any other code shows msg as a toast, and a request error
     * shows its error text.
     */
    private NetHttpUtil.DataCallback<JSONObject> onRefreshTokenCallBack = new NetHttpUtil.DataCallback<JSONObject>() {
        @Override
        public void callbackSuccess(JSONObject t) {
            String code = t.optString("code");
            String msg = t.optString("msg");
            if ("0".equals(code)) {
                JSONObject data = t.optJSONObject("data");
                String access_token = data.optString("access_token");
                String refresh_token = data.optString("refresh_token");
                SharedPreferencesHelper.getInstance().setAccountToken(AccountCenterWeb.this, access_token);
                SharedPreferencesHelper.getInstance().setAccountRefreshToken(AccountCenterWeb.this, refresh_token);
                fy_toolbar_wb_refined.loadUrl(VerifyUtil.installUrl(AccountCenterWeb.this,"http://spay.sdk-host.example/storage/member-center/v1/member_center.html"));

            } else {
                ToastUtil.showToast(AccountCenterWeb.this, msg);
            }
        }

        @Override
        public void callbackError(String error) {
            ToastUtil.showToast(AccountCenterWeb.this, error);
        }
    };
    /**
     * Same token storing as onRefreshTokenCallBack, but on success it retries the registration
     * with the name saved in disPlayName instead of loading a page.
     */
    private NetHttpUtil.DataCallback<JSONObject> onRefreshTokenRegisterCallBack = new NetHttpUtil.DataCallback<JSONObject>() {
        @Override
        public void callbackSuccess(JSONObject t) {
            String code = t.optString("code");
            String msg = t.optString("msg");
            if ("0".equals(code)) {
                JSONObject data = t.optJSONObject("data");
                String access_token = data.optString("access_token");
                String refresh_token = data.optString("refresh_token");
                SharedPreferencesHelper.getInstance().setAccountToken(AccountCenterWeb.this, access_token);
                SharedPreferencesHelper.getInstance().setAccountRefreshToken(AccountCenterWeb.this, refresh_token);
                startSmallAccountResiger(disPlayName);

            } else {
                ToastUtil.showToast(AccountCenterWeb.this, msg);
            }
        }

        @Override
        public void callbackError(String error) {
            ToastUtil.showToast(AccountCenterWeb.this, error);
        }
    };

    /**
     * Reports '0' to the page on success and '1' on any other code or request error; on "-1001" it
     * reports nothing yet, refreshes the tokens, and onRefreshTokenRegisterCallBack calls this
     * method again.
     */
    private void startSmallAccountResiger(String name) {
        HttpUtil.smallAccountRegister(AccountCenterWeb.this, name, new NetHttpUtil.DataCallback<JSONObject>() {
            @Override
            public void callbackSuccess(JSONObject t) {
                String code = t.optString("code");
                String msg = t.optString("msg");
                if ("0".equals(code)) {
                    fy_toolbar_wb_refined.loadUrl("javascript:postSmallAccountResigterStastus('0')");
                } else if ("-1001".equals(code)) {
                    HttpUtil.userRefreshToken(AccountCenterWeb.this, SharedPreferencesHelper.getInstance().getAccountRefreshToken(AccountCenterWeb.this),
                            SharedPreferencesHelper.getInstance().getAccountUid(AccountCenterWeb.this), SharedPreferencesHelper.
                                    getInstance().getAccountSubUid(AccountCenterWeb.this), onRefreshTokenRegisterCallBack);

                } else {
                    fy_toolbar_wb_refined.loadUrl("javascript:postSmallAccountResigterStastus('1')");
                    ToastUtil.showToast(AccountCenterWeb.this, msg);
                }
            }

            @Override
            public void callbackError(String error) {
                fy_toolbar_wb_refined.loadUrl("javascript:postSmallAccountResigterStastus('1')");
            }
        });
    }
}
