/*
 * Shows a support screen that greets the given account and offers a button to phone customer
 * service. init reads the number from the cs_contact entry of the third protocol map in GameSDK
 * and puts it on the button. A tap dials at once if CALL_PHONE is granted, otherwise it requests
 * that permission with request code 1. onRequestPermissionsResult then dials JSplugin.mPhoneNumber
 * when the permission is granted, or shows a toast when it is refused. Back opens FindPassword and
 * closes this dialog.
 */
package com.bradara.sdk.view.dialog;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.text.Html;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bradara.sdk.GameSDK;
import com.bradara.sdk.utils.res.ResourceUtil;
import com.bradara.sdk.view.BaseDialog;
import com.bradara.sdk.view.JSplugin;
import com.bradara.sdk.view.customwidget.CustomImageButton;

import java.util.Map;
import java.util.Set;

/**
 * 客服电话
 *
 *
 */
public class CustomerService extends BaseDialog implements View.OnClickListener,
		ActivityCompat.OnRequestPermissionsResultCallback {

	/**
	 * Shadows the context inherited from BaseDialog; both constructors set it, and it is used for
	 * resources, the permission check and starting the call.
	 */
	private Context mContext;
	private TextView account;
	private ImageView close, back;
	private String mAccount;
	private CustomImageButton callCustomer;
	private String mPhoneNum;
	private View layoutTop;

	@Override
	protected void initSubView() {
		init();
	}

	/**
	 * accountName is inserted unescaped into HTML, so markup in it is rendered.
	 */
	public CustomerService(Context context, String accountName) {
		super(context);
		this.mAccount = accountName;
		this.mContext = context;
	}

	/**
	 * Leaves mAccount null, so string concatenation puts the text "null" into the greeting.
	 */
	public CustomerService(Context context) {
		super(context);
		this.mContext = context;
	}

	@Override
	protected int subOnCreate() {
		return ResourceUtil.getLayoutId(mContext, "xy_customer_service");
	}

	private void init() {
		layoutTop = (LinearLayout) findViewById(ResourceUtil.getId(mContext, "layout_top"));
		back = (ImageView) layoutTop.findViewById(ResourceUtil.getId(mContext,
				"back"));
		close = (ImageView) findViewById(ResourceUtil.getId(mContext, "close"));
		close.setVisibility(View.INVISIBLE);
		TextView title = (TextView) layoutTop.findViewById(ResourceUtil
				.getId(mContext, "xy_layouttop_text"));
		title.setText("找回密码");
		account = (TextView) findViewById(ResourceUtil.getId(mContext,
				"xy_customerservice_account"));
		String accountText = "<font color=\"#ffffff\">尊敬的玩家： </font>"
				+ mAccount + "<font color=\"#ffffff\"> 你好</font>";
		account.setText(Html.fromHtml(accountText));

		callCustomer = (CustomImageButton) findViewById(ResourceUtil.getId(
				mContext, "xy_customerservice_call_customer"));
		// Index 2 of getProtocolStr holds contact data; if cs_contact is absent, mPhoneNum stays
		// null and the button reads "客服电话: null".
		Map<String, String> protocolContent = GameSDK.getInstance()
				.getProtocolStr().get(2);
		Set<Map.Entry<String, String>> protocolSet = protocolContent.entrySet();
		for (Map.Entry<String, String> entry : protocolSet) {
			String key = entry.getKey();
			if ("cs_contact".equals(key)) {
				// 客服手机号
				mPhoneNum = entry.getValue();
			}
		}
		callCustomer.setText("客服电话: " + mPhoneNum);
		callCustomer
				.setClickListener(new CustomImageButton.CustomImageListener() {

					@Override
					public void setListener(View v) {
						if (ContextCompat.checkSelfPermission(mContext,
								Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
							// The cast needs the dialog to be built with an Activity context.
							ActivityCompat
									.requestPermissions(
											(Activity) mContext,
											new String[] { Manifest.permission.CALL_PHONE },
											1);
						} else {
							callPhone(mPhoneNum);
						}

					}
				});
		back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				FindPassword dialog = new FindPassword(mContext);
				dialog.show();
				CustomerService.this.dismiss();
			}
		});

	}

	@Override
	public void onClick(View v) {
	}

	/**
	 * @see 直接拨打电话
	 */
	private void callPhone(String phone) {
		// ACTION_CALL dials without a confirmation screen, which is why CALL_PHONE is checked
		// before this is reached from the button.
		Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:"
				+ phone));
		mContext.startActivity(intent);
	}

	/**
	 * Request code 1 matches the request made in init; on grant this dials JSplugin.mPhoneNumber,
	 * not the mPhoneNum read in init.
	 */
	@Override
	public void onRequestPermissionsResult(int requestCode,
			@NonNull String[] permissions, @NonNull int[] grantResults) {
		// 判断是否是我们拨打电话申请的打电话权限
		if (requestCode == 1) {
			// 如果有回调信息，
			if (permissions.length > 0
					&& grantResults[0] == PackageManager.PERMISSION_GRANTED) {
				// 进行动作
				callPhone(JSplugin.mPhoneNumber);
			} else {
				// 没有获取到权限做特殊处理
				Toast.makeText(mContext, "请允许拨号权限后再试", Toast.LENGTH_SHORT)
						.show();

			}
		}
	}

}
