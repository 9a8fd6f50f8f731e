/*
 * Shows a given text and, on confirm, passes part of it to Phoneuitl.copyContent before closing.
 */
package com.bradara.sdk.view.dialog;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.bradara.sdk.utils.phone.Phoneuitl;
import com.bradara.sdk.utils.res.ResourceUtil;
import com.bradara.sdk.view.BaseDialog;

public class CopyDialog extends BaseDialog implements View.OnClickListener {
	private TextView tv_content;
	private Button btn_confirm;
	private String mContent;

	public CopyDialog(Context context, String content) {
		// 200 and 90 are passed to BaseDialog as the dialog size.
		super(context, 200, 90);
		this.mContent = content;
	}

	private void init() {
		btn_confirm = (Button) findViewById(ResourceUtil.getId(mContext,
				"xy_copydialog_btn_confirm"));
		tv_content = (TextView) findViewById(ResourceUtil.getId(mContext,
				"xy_copydialog_tv_content"));
		tv_content.setText(mContent);

		btn_confirm.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		if(v.getId() == ResourceUtil.getId(mContext, "xy_copydialog_btn_confirm")){
			// Takes the text between the first and second colon and trims it, for example "QQ:
			// 12345" gives "12345". The content must contain a colon, or split yields a single
			// element and index 1 throws.
			Phoneuitl.copyContent(mContext, mContent.split(":")[1].trim());
			this.dismiss();
		}
	}

	@Override
	protected void initSubView() {
		init();
	}

	@Override
	protected int subOnCreate() {
		return ResourceUtil.getLayoutId(mContext, "xy_dialog_copy");
	}

}
