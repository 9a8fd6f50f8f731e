/*
 * Asks the user to confirm removing one saved account, identified by its position in a list of
 * account maps. The name comes from that row's account key. Confirming sends what 2 with the index
 * under delIndex to the caller's Handler, which is left to act on it, and then dismisses. Cancel
 * only dismisses.
 */
package com.bradara.sdk.view.dialog;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.bradara.sdk.utils.res.ResourceUtil;
import com.bradara.sdk.view.BaseDialog;

import java.util.ArrayList;
import java.util.Map;

/**
 * 不想选择的账号删除
 *
 *
 */
public class DeleteNameDailog extends BaseDialog implements View.OnClickListener {

	private Button positive, negative;
	private Context mContext;
	private Handler mHandler;
	private int mPosition;
	private TextView delete;
	private ArrayList<Map<String, String>> mList;

	/**
	 * position must be a valid index into accountList when the list is not null; with a null list
	 * no name is shown, but confirming still sends the index.
	 */
	public DeleteNameDailog(Context context,
			ArrayList<Map<String, String>> accountList, Handler handler,
			int position) {
		super(context, 280, 150);
		this.mContext = context;
		this.mHandler = handler;
		this.mPosition = position;
		this.mList = accountList;
		this.setCanceledOnTouchOutside(false);
	}

	@Override
	protected void initSubView() {
		init(mContext);
	}

	@Override
	protected int subOnCreate() {
		return ResourceUtil.getLayoutId(mContext, "xy_dialog_delete_name");
	}

	private void init(Context context) {
		delete = (TextView) findViewById(ResourceUtil.getId(mContext,
				"xy_deletedialog_delete"));
		positive = (Button) findViewById(ResourceUtil.getId(mContext,
				"xy_deletedialog_positive"));
		negative = (Button) findViewById(ResourceUtil.getId(mContext,
				"xy_deletedialog_negative"));
		if (mList != null) {
			Map<String, String> accountRow = mList.get(mPosition);
			String deleteAccount = accountRow.get("account");
			delete.setText(deleteAccount);
		}
		// The name view gets the listener too, but onClick acts only on the positive and negative
		// ids, so tapping the name does nothing.
		delete.setOnClickListener(this);
		positive.setOnClickListener(this);
		negative.setOnClickListener(this);
	}

	/**
	 * 点击事件
	 */
	@Override
	public void onClick(View v) {
		int buttonid = v.getId();
		if (buttonid == ResourceUtil.getId(mContext,
				"xy_deletedialog_positive")) {
			// what 2 and the delIndex key are the contract that the receiving Handler has to
			// check.
			Message message = new Message();
			Bundle bundle = new Bundle();
			bundle.putInt("delIndex", mPosition);
			message.setData(bundle);
			message.what = 2;
			mHandler.sendMessage(message);
			this.dismiss();
		} else if (buttonid == ResourceUtil.getId(mContext,
				"xy_deletedialog_negative")) {
			this.dismiss();
		}
	}

}
