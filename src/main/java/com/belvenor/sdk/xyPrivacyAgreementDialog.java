/*
 * Shows a non-cancelable privacy consent dialog at the bottom of the screen, with a fixed
 * description, two links and agree and disagree buttons. onCreate loads the layout and view IDs by
 * name at runtime, sizes the window from the orientation, splits the agreement string into two
 * URLs, and wires each link to open an xyPrivacyDetailDialog. The buttons only forward to the
 * listener and do not dismiss the dialog, so setOnButtonClickListener must be called before the
 * user can tap them.
 */
package com.belvenor.sdk;

import android.app.Activity;
import android.app.Dialog;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.belvenor.sdk.utils.ResourceHelper;

public class xyPrivacyAgreementDialog extends Dialog {
	private Activity mActivity;// 扩展所用上下文
	private OnDialogButtonClickListener buttonClickListner;
	private String privaryAgree;
	private String userAgree;
	private boolean isLocalLandscape;
	private String agreementDescription = "  感谢您使用本游戏，我们非常重视保护用户的个人信息和隐私。您可以通过以下服务协议与隐私政策了解我们收集、使用、存储用户个人信息的情况，以及您所享有的相关权利。敬请您在使用本应用服务前，务必阅读并同意我们的协议，请您勾选并点击\"同意”开始使用我们的产品和服务，我们将尽全力保护您的个人信息安全。";
	private String privaryContent;

	/**
	 * @param activity
	 *            当前的activity
	 */
	public xyPrivacyAgreementDialog(Activity activity) {
		super(activity, ResourceHelper.getStyleId(activity, "df_privacyagree_style"));
		mActivity = activity;
	}

	/**
	 * agreementUrls is kept as is and split only in onCreate; the one-argument constructor leaves
	 * it null, so both links get null URLs.
	 */
	public xyPrivacyAgreementDialog(Activity activity, String agreementUrls) {
		super(activity, ResourceHelper.getStyleId(activity, "df_privacyagree_style"));
		mActivity = activity;
		privaryContent = agreementUrls;
	}

	/**
	 * 设置对话框内容
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(mActivity.getResources().getIdentifier("xy_privacyagree_dialog", "layout", mActivity.getPackageName()));
		setCancelable(false);// 阻止返回消失
		setCanceledOnTouchOutside(false); // 阻止点击外沿消失
		Configuration cf = mActivity.getResources().getConfiguration();
		// An undefined orientation falls back to the hardware keyboard state; if that is also
		// undefined, isLocalLandscape keeps its prior value, false on first creation.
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
           	// Landscape takes 65% of the width and 80% of the height, so a 1920x1080 display gives
           	// 1248x864; portrait uses full width and half the height, 960 px on a 1080x1920
           	// display.
           	if (isLocalLandscape) {
				lp.width = (int) (d.getWidth() * 0.65);
				lp.height = (int) (d.getHeight() * 0.8);
			} else {
				lp.width= WindowManager.LayoutParams.MATCH_PARENT;
				lp.height= (int) (d.getHeight() * 0.5);
			}
			dialogWindow.setAttributes(lp);
		}

		Log.e("xyPrivacyAgreement","privaryContent=" + privaryContent);
		// privaryContent is expected as "privacyUrl;userAgreementUrl"; without a ';' both links
		// stay null, and a trailing ';' leaves the user agreement link empty.
		if(!TextUtils.isEmpty(privaryContent) && privaryContent.contains(";")){
			// The -1 limit keeps trailing empty entries, so "a;" yields two elements and urls[1]
			// exists; the default limit would drop it and index 1 would throw. Parts after a
			// second ';' are ignored.
			String[] urls = privaryContent.split(";", -1);
			privaryAgree = urls[0];
			userAgree =urls[1];
			Log.e("xyPrivacyAgreement","privaryAgree=" + privaryAgree);
			Log.e("xyPrivacyAgreement","userAgree=" + userAgree);
		}
		TextView xy_privacydetailcont_tx = findViewById(mActivity.getResources().getIdentifier("xy_privacydetailcont_tx", "id",mActivity.getPackageName()));
		xy_privacydetailcont_tx.setText(agreementDescription);

		//隐私政策
		final TextView xy_privacydetail_tx = findViewById(mActivity.getResources().getIdentifier("xy_privacydetail_tx", "id",mActivity.getPackageName()));
		xy_privacydetail_tx.setText("<<隐式政策>>");
		xy_privacydetail_tx.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// A new dialog is built on every tap, so isShowing is false and a fresh detail
				// view opens each time, using privaryAgree as set when onCreate ran.
				xyPrivacyDetailDialog dialog = new xyPrivacyDetailDialog(mActivity,privaryAgree);
				if(!dialog.isShowing()){
					dialog.show();
				}
			}
		});

		//服务协议
		final TextView xy_useragree_tx = findViewById(mActivity.getResources().getIdentifier("xy_useragree_tx", "id",mActivity.getPackageName()));
		xy_useragree_tx.setText("<<服务协议>>");
		xy_useragree_tx.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				xyPrivacyDetailDialog dialog = new xyPrivacyDetailDialog(mActivity,userAgree);
				if(!dialog.isShowing()){
					dialog.show();
				}
			}
		});

		TextView xy_privacydetail_agree_tx = findViewById(mActivity.getResources().getIdentifier("xy_privacydetail_agree_tx", "id",mActivity.getPackageName()));
		TextView xy_useragree_noagree_tx = findViewById(mActivity.getResources().getIdentifier("xy_useragree_noagree_tx", "id",mActivity.getPackageName()));

		//同意
		xy_privacydetail_agree_tx.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The dialog stays open here; closing it is left to the listener.
				buttonClickListner.okButtonClick();
			}
		});

		//不同意
		xy_useragree_noagree_tx.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				buttonClickListner.cancelButtonClick();

			}
		});
	}

	// 按钮点击监听接口
	public interface OnDialogButtonClickListener {
		public void okButtonClick();

		public void cancelButtonClick();
	}

	// 设置按钮点击监听
	public void setOnButtonClickListener(
			OnDialogButtonClickListener buttonClickListner) {
		this.buttonClickListner = buttonClickListner;
	}

}
