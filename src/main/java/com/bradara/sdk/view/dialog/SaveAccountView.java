/*
 * Everything happens in the constructor. It adds two white text lines to a padded panel, then
 * measures, lays out and draws the detached view into a bitmap. The bitmap is inserted as a PNG
 * into the shared images collection. A toast for the account follows only when the write reports
 * success, so every new instance writes a new image.
 */
package com.bradara.sdk.view.dialog;

import android.content.ContentValues;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.provider.MediaStore;
import android.util.Log;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bradara.sdk.utils.res.ResourceUtil;
import com.bradara.sdk.utils.toast.ToastUtil;

import java.io.OutputStream;

/**
 * 账号和密码的卡片: 创建时画成图片存入相册, 存好后提示玩家
 */
public class SaveAccountView extends LinearLayout {
	private static final String TAG = "SaveAccountView";

	public SaveAccountView(Context context, String account, String password) {
		super(context);
		float density = context.getResources().getDisplayMetrics().density;
		int padding = (int) (16 * density);
		setOrientation(VERTICAL);
		setPadding(padding, padding, padding, padding);
		setBackgroundResource(ResourceUtil.getDrawableId(context, "xy_panel_background"));
		addLine(context, "账号： " + account);
		addLine(context, "密码： " + password);

		// The view has no parent, so it is measured by hand: exactly 280dp wide, with height taken
		// from the content. Without this step the measured size stays 0, and createBitmap rejects
		// a zero width or height.
		measure(MeasureSpec.makeMeasureSpec((int) (280 * density), MeasureSpec.EXACTLY),
				MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
		// Layout places the children at their measured positions; drawing before this would render
		// them at zero size.
		layout(0, 0, getMeasuredWidth(), getMeasuredHeight());
		Bitmap bitmap = Bitmap.createBitmap(getMeasuredWidth(), getMeasuredHeight(), Bitmap.Config.ARGB_8888);
		draw(new Canvas(bitmap));
		if (saveToAlbum(context, bitmap, account)) {
			ToastUtil.showUserInfoToast(context, account);
		}
	}

	private void addLine(Context context, String text) {
		TextView textView = new TextView(context);
		textView.setText(text);
		textView.setTextColor(0xFFFFFFFF);
		textView.setTextSize(16);
		addView(textView);
	}

	private static boolean saveToAlbum(Context context, Bitmap bitmap, String account) {
		ContentValues values = new ContentValues();
		values.put(MediaStore.Images.Media.DISPLAY_NAME, "account_" + account + ".png");
		values.put(MediaStore.Images.Media.MIME_TYPE, "image/png");
		try {
			// A null uri means the store refused the row, which counts as not saved.
			Uri uri = context.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
			if (uri == null) {
				return false;
			}
			OutputStream out = context.getContentResolver().openOutputStream(uri);
			try {
				// The result of compress becomes the saved flag. PNG is lossless, so the quality
				// value of 100 has no effect.
				return bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
			} finally {
				// Closed even when compress throws, and the exception still reaches the outer
				// catch.
				out.close();
			}
		} catch (Exception e) {
			// Any exception is logged and reported as not saved, so the toast is skipped.
			Log.e(TAG, "save account picture failed: " + e);
			return false;
		}
	}
}
