/*
 * Shows an exit prompt sized 200 by 100 with a positive and a negative button; the negative button
 * dismisses the dialog.
 */
package com.bradara.sdk.view.dialog;

import android.content.Context;
import android.view.View;
import android.widget.Button;

import com.bradara.sdk.utils.res.ResourceUtil;
import com.bradara.sdk.view.BaseDialog;

public class ExitDailog extends BaseDialog implements View.OnClickListener {
	private Button positive, negative;
	private Context mContext;

	public ExitDailog(Context context) {
		super(context, 200, 100);
		this.mContext = context;
		// Outside touches are ignored, so the prompt closes only through its buttons.
		this.setCanceledOnTouchOutside(false);
	}

	@Override
	protected void initSubView() {
		init(mContext);
	}

	@Override
	protected int subOnCreate() {
		return ResourceUtil.getLayoutId(mContext, "xy_pay_exit");
	}

	private void init(Context context) {
		positive = (Button) findViewById(ResourceUtil.getId(mContext,
				"xy_exitdialog_positive"));
		negative = (Button) findViewById(ResourceUtil.getId(mContext,
				"xy_exitdialog_negative"));
		positive.setOnClickListener(this);
		negative.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// Buttons are told apart by comparing the clicked view's id with ids looked up by name
		// through ResourceUtil at click time.
		int buttonid = v.getId();
		if (buttonid == ResourceUtil.getId(mContext,
				"xy_exitdialog_positive")) {
		} else if (buttonid == ResourceUtil.getId(mContext,
				"xy_exitdialog_negative")) {
			this.dismiss();
		}
	}

}
