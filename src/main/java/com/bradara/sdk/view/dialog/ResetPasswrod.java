/*
 * Sets a new password for a phone number that an earlier step has already verified with an SMS
 * code. As the user types, the strength widget updates. Confirm sends the trimmed password with
 * the stored phone number and code. Success opens the Login dialog, and back returns to
 * FindPassword.
 */
package com.bradara.sdk.view.dialog;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bradara.sdk.utils.http.HttpUtil;
import com.bradara.sdk.utils.http.NetHttpUtil;
import com.bradara.sdk.utils.res.ResourceUtil;
import com.bradara.sdk.utils.toast.ToastUtil;
import com.bradara.sdk.view.BaseDialog;
import com.bradara.sdk.view.customwidget.CustomEditText;
import com.bradara.sdk.view.customwidget.PasswordStrongWidget;

import org.json.JSONObject;

public class ResetPasswrod extends BaseDialog implements View.OnClickListener {

	private ImageView back,close;
	private TextView tvPhoneNum;
	private View layoutTop;
	private String mPhoneNum;
	/**
	 * Passed unchanged to the reset request; only the three-argument constructor sets it and
	 * mPhoneNum.
	 */
	private String mSmsCode;

	private CustomEditText etPwd;
	private CheckBox et_eye;
	private PasswordStrongWidget pwdStrong;
	private Button confirm;
	private Context mContext;
	private EditText editText;
	
	/**
	 * This constructor leaves mPhoneNum and mSmsCode null, so the phone label is empty and the
	 * request gets null for both.
	 */
	public ResetPasswrod(Context context) {
		super(context);
		this.mContext = context;
	}

	@Override
	protected void initSubView() {
		init();
	}
	public ResetPasswrod(Context context,String phoneNum ,String smsCode){
		super(context);
		this.mContext =context ;
		this.mPhoneNum = phoneNum;
		this.mSmsCode = smsCode;

	}
	
	@Override
	protected int subOnCreate() {
		return ResourceUtil.getLayoutId(mContext,
				"xy_reset_password");
	}

	/**
	 * Runs from initSubView, after subOnCreate's layout is in place.
	 */
	private void init() {
		tvPhoneNum=(TextView) findViewById(ResourceUtil.getId(mContext, "xy_resetpassword_phone_number"));
		tvPhoneNum.setText(mPhoneNum);

		layoutTop=(LinearLayout) findViewById(ResourceUtil.getId(mContext, "layout_top"));
		back=(ImageView) layoutTop.findViewById(ResourceUtil.getId(mContext, "back"));
		close=(ImageView) findViewById(ResourceUtil.getId(mContext, "close"));
		close.setVisibility(View.INVISIBLE);

		etPwd=(CustomEditText) findViewById(ResourceUtil.getId(mContext, "xy_resetpassword_et_account"));
		etPwd.setHint("请输入你的新密码");
		etPwd.hideDelete();
		etPwd.hideIcon();
		etPwd.showEyeCheckBox();

		pwdStrong=(PasswordStrongWidget) findViewById(ResourceUtil.getId(mContext, "xy_resetpassword_pwd_strong"));
		confirm=(Button) findViewById(ResourceUtil.getId(mContext, "xy_resetpassword_confirm"));

		// The inner EditText and eye checkbox are looked up inside the CustomEditText, since the
		// text listener and masking need those child views.
		editText =(EditText) etPwd.findViewById(ResourceUtil.getId(mContext,"xy_customet_et_content"));
		et_eye = (CheckBox) etPwd.findViewById(ResourceUtil.getId(mContext,"xy_customet_et_eye"));
		etPwd.setContentToPwd(et_eye.isChecked());
		et_eye.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				etPwd.setContentToPwd(et_eye.isChecked());
			}
		});
		editText.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// The widget is recolored only once the content reaches 6 characters: "abc12"
				// leaves it as it was and "abc123" updates it. Deleting back below 6 keeps the
				// last color.
				if (etPwd.getContent().length()>=6){
					pwdStrong.setWidgetColor(etPwd.getContent().trim());
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {

			}

		});
		// Back opens a fresh FindPassword dialog before closing this one, so the user returns to
		// the previous step.
		back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				new FindPassword(mContext).show();
				dismiss();
			}
		});
		confirm.setOnClickListener(this);
	}
	
	@SuppressLint("NewApi")
	@Override
	public void onClick(View v) {
		if(v.getId() == ResourceUtil.getId(mContext, "xy_resetpassword_confirm")){
			// Only emptiness is checked here; the strength widget is shown to the user but does
			// not block the request.
			String password=etPwd.getContent().trim();
			if(password.isEmpty()){
				ToastUtil.showToast(mContext, "密码不能为空!");
			}else{
				HttpUtil.findPassword(mContext, mPhoneNum, mPhoneNum, password, mSmsCode,confirmCallBack);
			}
			
		}
		
	}
	
	NetHttpUtil.DataCallback<JSONObject> confirmCallBack=new NetHttpUtil.DataCallback<JSONObject>() {

		@Override
		public void callbackSuccess(JSONObject jsonObject) {
			String code = jsonObject.optString("code");
			final String msg = jsonObject.optString("msg");
			System.out.println("params = " + jsonObject.toString());
			// Only code "0" counts as success; any other code shows the server's msg and keeps the
			// dialog open.
			if("0".equals(code)) {
				ToastUtil.showToast(mContext, "恭喜你，密码重置成功！");
				new Login(mContext).show();
				dismiss();
			}else{
				ToastUtil.showToast(mContext, msg);
			}
		}

		@Override
		public void callbackError(String errorMessage) {
			// Network or request errors leave the dialog open, so the user can press confirm
			// again.
			ToastUtil.showToast(mContext, "密码修改失败，原因: " + errorMessage);
		}
	};

}
