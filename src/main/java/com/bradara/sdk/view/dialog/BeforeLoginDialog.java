/*
 * Shows a notice built from a JSON object's title, start_at and content fields under a fixed
 * header, with only the close button visible. Closing can also start the SDK's login. Dismissal
 * notifies an optional DismissDialogInterface listener registered through setDismissDialog.
 */
package com.bradara.sdk.view.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.text.Html;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bradara.sdk.GameSDK;
import com.bradara.sdk.utils.res.ResourceUtil;
import com.bradara.sdk.view.BaseDialog;

import org.json.JSONObject;

public class BeforeLoginDialog extends BaseDialog {
	private LinearLayout layoutTop;
	private ImageView back, close;
	private TextView noticeTitle, noticeStartTime, noticeContent;
	private JSONObject mJSONObject;
	/**
	 * Optional listener, set through setDismissDialog and called from onDismiss.
	 */
	private DismissDialogInterface mDialogInterface;
	/**
	 * When true, the close button calls GameSDK startUidClickLogin after dismissing.
	 */
	private boolean isGotStartLogin;

	public BeforeLoginDialog(Context context) {
		super(context);
	}

	public BeforeLoginDialog(Context context, JSONObject jsonObject,
			boolean isGotStartLogin) {
		super(context);
		this.mJSONObject = jsonObject;
		this.isGotStartLogin = isGotStartLogin;
	}

	@Override
	protected void initSubView() {
		layoutTop = (LinearLayout) findViewById(ResourceUtil.getId(mContext,
				"layout_top"));
		back = (ImageView) layoutTop.findViewById(ResourceUtil.getId(mContext,
				"back"));
		TextView titleText = (TextView) layoutTop.findViewById(ResourceUtil
				.getId(mContext, "xy_layouttop_text"));
		titleText.setText("我的消息");
		back.setVisibility(View.GONE);

		close = (ImageView) findViewById(ResourceUtil
				.getId(mContext, "close"));
		close.setVisibility(View.VISIBLE);

		close.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dismiss();
				if (isGotStartLogin) {
					GameSDK.getInstance().startUidClickLogin();
				}
			}
		});

		// optString returns an empty string for a missing key, so absent fields show blank instead
		// of throwing.
		String title = mJSONObject.optString("title");
		String startAt = mJSONObject.optString("start_at");
		String content = mJSONObject.optString("content");

		noticeTitle = (TextView) findViewById(ResourceUtil.getId(mContext,
				"xy_maintainnotice_title"));
		noticeStartTime = (TextView) findViewById(ResourceUtil.getId(mContext,
				"xy_maintainnotice_starttime"));
		noticeContent = (TextView) findViewById(ResourceUtil.getId(mContext,
				"xy_maintainnotice_content"));

		noticeTitle.setText(title);
		noticeStartTime.setText(startAt);
		// Only content is rendered as HTML; title and start time are shown as plain text.
		noticeContent.setText(Html.fromHtml(content));

	}

	@Override
	protected int subOnCreate() {
		return ResourceUtil.getLayoutId(mContext, "xy_maintainnotice_dialog");
	}

	@Override
	public void onDismiss(DialogInterface dialog) {
		super.onDismiss(dialog);
		Log.e("sdkdebug", "sdkdebug555");
		if (mDialogInterface != null) {
			mDialogInterface.onDismissDialog();
		}
	}

	/**
	 * Replaces any earlier listener; passing null stops notifications.
	 */
	public void setDismissDialog(DismissDialogInterface dialogInterface) {
		this.mDialogInterface = dialogInterface;
	}

}
