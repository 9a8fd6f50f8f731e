/*
 * Shows one agreement text (user agreement, privacy terms or anti-addiction policy), chosen from
 * the caller's dialogFlag and flag, and reopens the calling screen on back. init reads the three
 * entries from the first protocol map held by GameSDK and hands the chosen one to ThreadUtil. The
 * runnable passes it to _65HttpUtils.httpGetPathStr and posts the returned text to mHandler with a
 * what code. mHandler sets the title and renders the text as HTML. No text appears until that
 * message arrives, and nothing is fetched for a dialogFlag outside LoginSelect, Login, Register
 * and RealNameIdentity.
 */
package com.bradara.sdk.view.dialog;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belvenor.sdk.utils.ThreadUtil;
import com.bradara.sdk.GameSDK;
import com.belvenor.sdk.utils._65HttpUtils;
import com.bradara.sdk.utils.res.ResourceUtil;
import com.bradara.sdk.view.BaseDialog;

import java.util.Map;
import java.util.Set;

/**
 * @see 用户协议
 *
 *
 */
public class AgreementDialog extends BaseDialog {

	private ImageView close, back;
	private String mAntiContent;
	private String mUserContent;
	private String mPrivacyContent;
	private Context context;
	/**
	 * true selects the user agreement and false the privacy terms; it is read only when dialogFlag
	 * is LoginSelect, Login or Register.
	 */
	private boolean flag;
	private TextView mTvContent;
	private TextView mTvUserAgreeMentTitle;
	/**
	 * Name of the dialog that opened this one; it decides both which text is fetched and which
	 * dialog the back button recreates.
	 */
	private String dialogFlag;
	private View layoutTop;
	/**
	 * The three codes must stay distinct, because mHandler's switch tells the texts apart only by
	 * message.what.
	 */
	private final int UserContentNumber = 10000; // 用户协议message
	private final int PrivacyContentNumber = 10001; // 隐私协议message
	private final int AntiContentNumber = 10002; // 防沉迷协议message

	/**
	 * Leaves flag false and dialogFlag null, so init fetches nothing and back only dismisses.
	 */
	public AgreementDialog(Context context) {
		super(context);
		this.context = context;
		this.setCanceledOnTouchOutside(false);
	}

	public AgreementDialog(Context context, int width, int height) {
		super(context, width, height);
		this.context = context;
		this.setCanceledOnTouchOutside(false);
	}

	/**
	 * @param flag== true点击用户协议跳转，false点击隐私协议跳转
	 */
	public AgreementDialog(Context context, boolean flag, String dialogFlag) {
		super(context);
		this.context = context;
		this.flag = flag;
		this.dialogFlag = dialogFlag;
		this.setCanceledOnTouchOutside(false);
	}

	@Override
	protected void initSubView() {
		init();
	}

	private void init() {
		layoutTop = (LinearLayout) findViewById(ResourceUtil.getId(mContext, "layout_top"));
		back = (ImageView) layoutTop.findViewById(ResourceUtil.getId(mContext,
				"back"));
		mTvUserAgreeMentTitle = (TextView) layoutTop
				.findViewById(ResourceUtil.getId(mContext, "xy_layouttop_text"));

		close = (ImageView) findViewById(ResourceUtil.getId(mContext, "close"));
		close.setVisibility(View.GONE);
		TextView mTvPrivacyTitle = (TextView) findViewById(ResourceUtil
				.getId(context, "xy_agreedialog_terms_tv_title"));
		mTvPrivacyTitle.setTextColor(0xff000000);
		mTvContent = (TextView) findViewById(ResourceUtil.getId(context,
				"xy_agreedialog_terms_tv_content"));
		mTvContent.setTextColor(0xff777777);
		// Back dismisses first and then builds a fresh dialog of the kind named by dialogFlag; an
		// unmatched or null flag just closes this one.
		back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dismiss();
				if ("LoginSelect".equals(dialogFlag)) {
					new LoginSelect(AgreementDialog.this.mContext).show();
				} else if ("RealNameIdentity".equals(dialogFlag)) {
					new RealNameIdentity(AgreementDialog.this.mContext, "").show();
				} else if ("Login".equals(dialogFlag)) {
					new Login(AgreementDialog.this.mContext).show();
				} else if ("Register".equals(dialogFlag)) {
					new Register(AgreementDialog.this.mContext).show();
				}
			}
		});

		// Index 0 of getProtocolStr holds the agreement entries; keys other than privacy, user and
		// anti are ignored, and a missing key leaves its field null, which is then what gets
		// passed to the fetch.
		Map<String, String> protocolContent = GameSDK.getInstance()
				.getProtocolStr().get(0);
		Set<Map.Entry<String, String>> protocolSet = protocolContent.entrySet();
		for (Map.Entry<String, String> entry : protocolSet) {
			String key = entry.getKey();
			if ("privacy".equals(key)) {
				// 隐私协议
				mPrivacyContent = entry.getValue();
			} else if ("user".equals(key)) {
				// 用户协议
				mUserContent = entry.getValue();
			} else if ("anti".equals(key)) {
				// 防沉迷协议
				mAntiContent = entry.getValue();
			}
		}
		if ("LoginSelect".equals(dialogFlag)||"Login".equals(dialogFlag)||"Register".equals(dialogFlag)) {
			if (flag) {
				ThreadUtil.INST.excute(new Runnable() {

					@Override
					public void run() {
						// The stored entry is used as the path to fetch and is then replaced by
						// the fetched text; a null or empty result sends no message, so the
						// content view stays blank.
						mUserContent = _65HttpUtils.httpGetPathStr(mUserContent, null);
						Message message = Message.obtain();
						if (!TextUtils.isEmpty(mUserContent)) {
							message.obj = mUserContent;
							message.what = UserContentNumber;
							mHandler.sendMessage(message);
						}
					}
				});
			} else {
				ThreadUtil.INST.excute(new Runnable() {

					@Override
					public void run() {
						mPrivacyContent = _65HttpUtils.httpGetPathStr(mPrivacyContent, null);
						Message message = Message.obtain();
						if (!TextUtils.isEmpty(mPrivacyContent)) {
							message.obj = mPrivacyContent;
							message.what = PrivacyContentNumber;
							mHandler.sendMessage(message);
						}
					}
				});
			}
		} else if ("RealNameIdentity".equals(dialogFlag)) {
			ThreadUtil.INST.excute(new Runnable() {

				@Override
				public void run() {
					// Unlike the two branches above, only null is filtered here, so an empty
					// string is still posted and shown.
					mAntiContent = _65HttpUtils.httpGetPathStr(mAntiContent, null);
					Message message = Message.obtain();
					if (mAntiContent != null) {
						message.obj = mAntiContent;
						message.what = AntiContentNumber;
						mHandler.sendMessage(message);
					}
				}
			});
		}
	}

	/**
	 * Built with the no-argument Handler constructor during field initialisation, so it delivers
	 * on the looper of the thread that constructs the dialog, where the views can be updated.
	 */
	@SuppressLint("HandlerLeak")
	private Handler mHandler = new Handler() {

		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case UserContentNumber:
				mTvUserAgreeMentTitle.setText("用户协议");
				// The fetched string is parsed as HTML markup, not shown as plain text.
				mTvContent.setText(Html.fromHtml((String) msg.obj));
				break;
			case PrivacyContentNumber:
				mTvUserAgreeMentTitle.setText("隐私条款");
				mTvContent.setText(Html.fromHtml((String) msg.obj));
				break;
			case AntiContentNumber:
				mTvUserAgreeMentTitle.setText("防沉迷政策");
				mTvContent.setText(Html.fromHtml((String) msg.obj));
				break;
			}

		};
	};

	@Override
	protected int subOnCreate() {
		return ResourceUtil.getLayoutId(context, "xy_agreement");
	}
}
