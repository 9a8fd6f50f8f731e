/*
 * Binds a list of saved-account maps to rows of the xy_ly_item_option layout and shows each map's
 * "account" entry. Taps become Handler messages whose Bundle holds the tapped position, so the
 * owning screen handles selection and deletion on the Handler's thread. The list is kept by
 * reference and not copied, so the owner's changes to it are what the rows show once the adapter
 * is refreshed.
 */
package com.bradara.sdk.adapter;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.bradara.sdk.utils.res.ResourceUtil;

import java.util.ArrayList;
import java.util.Map;

/**
 * 登录界面下拉的已保存账号列表: 点击一行发 what=1 (selIndex), 点击删除发 what=2 (delIndex)
 */
public class ChooseAccountAdapter extends BaseAdapter {
	private Activity activity;
	private Handler handler;
	private ArrayList<Map<String, String>> list;

	public ChooseAccountAdapter(Activity activity, Handler handler, ArrayList<Map<String, String>> objects) {
		this.activity = activity;
		this.handler = handler;
		this.list = objects;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// Rows are recycled without a view holder, so the text and both listeners are set again on
		// every call; otherwise a reused row would report the position it was first bound to.
		if (convertView == null) {
			convertView = LayoutInflater.from(activity).inflate(
					ResourceUtil.getLayoutId(activity, "xy_ly_item_option"), parent, false);
		}
		TextView account = (TextView) convertView.findViewById(ResourceUtil.getId(activity, "xy_quickloginitem_contenttext"));
		account.setText(list.get(position).get("account"));
		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				send(1, "selIndex", position);
			}
		});
		convertView.findViewById(ResourceUtil.getId(activity, "xy_quickloginitem_delImage"))
				.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						send(2, "delIndex", position);
					}
				});
		return convertView;
	}

	/**
	 * Every tap builds a fresh Message; the receiver tells the two actions apart by what and reads
	 * the index under the key that matches it.
	 */
	private void send(int what, String key, int position) {
		Message msg = new Message();
		Bundle bundle = new Bundle();
		bundle.putInt(key, position);
		msg.setData(bundle);
		msg.what = what;
		handler.sendMessage(msg);
	}
}
