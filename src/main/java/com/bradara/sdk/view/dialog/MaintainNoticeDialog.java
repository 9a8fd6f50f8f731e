/*
 * Shows a maintenance notice built from a JSON object handed to the two-argument constructor.
 * initSubView looks up views in the layout named by subOnCreate, so it relies on that layout being
 * set first. It reads the "title", "start_at" and "content" fields, fills three text views, and
 * renders the content as HTML. It also sets the shared top bar's caption and hides its back and
 * close icons.
 */
package com.bradara.sdk.view.dialog;

import android.content.Context;
import android.text.Html;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bradara.sdk.utils.res.ResourceUtil;
import com.bradara.sdk.view.BaseDialog;

import org.json.JSONObject;

/**
 * 提供游戏维护通知显示
 */
public class MaintainNoticeDialog extends BaseDialog {

    private ImageView back;
    /**
     * Notice payload; the one-argument constructor leaves it null, and initSubView reads from it
     * without a check, so only the two-argument constructor yields a usable dialog.
     */
    private JSONObject mJSONObject;
    private TextView noticeTitle, noticeStartTime, noticeContent;
    private ImageView close;
    private LinearLayout layoutTop;

    public MaintainNoticeDialog(Context mContext) {
        super(mContext);
    }

    public MaintainNoticeDialog(Context mContext, JSONObject jsonObject) {
        super(mContext);
        this.mJSONObject = jsonObject;
    }


    @Override
    protected void initSubView() {
        layoutTop = (LinearLayout) findViewById(ResourceUtil.getId(mContext, "layout_top"));
        back = (ImageView) layoutTop.findViewById(ResourceUtil.getId(mContext, "back"));

        TextView textView = (TextView) layoutTop.findViewById(ResourceUtil.getId(mContext, "xy_layouttop_text"));
        textView.setText("我的消息");
        // Back and close are both hidden, leaving the top bar with only its caption.
        back.setVisibility(View.GONE);

        close = (ImageView) findViewById(ResourceUtil.getId(mContext, "close"));
        close.setVisibility(View.GONE);


        // optString returns an empty string for a missing key, so an absent field shows an empty
        // view instead of throwing.
        String title = mJSONObject.optString("title");
        String startAt = mJSONObject.optString("start_at");
        String content = mJSONObject.optString("content");
        noticeTitle = (TextView) findViewById(ResourceUtil.getId(mContext, "xy_maintainnotice_title"));
        noticeStartTime = (TextView) findViewById(ResourceUtil.getId(mContext, "xy_maintainnotice_starttime"));
        noticeContent = (TextView) findViewById(ResourceUtil.getId(mContext, "xy_maintainnotice_content"));
        noticeTitle.setText(title);
        noticeStartTime.setText(startAt);
        // Only the content goes through Html.fromHtml, so markup there becomes styled text, while
        // the title and start time show as raw strings.
        noticeContent.setText(Html.fromHtml(content));
    }


    @Override
    protected int subOnCreate() {
        return ResourceUtil.getLayoutId(mContext, "xy_maintainnotice_dialog");
    }
}
