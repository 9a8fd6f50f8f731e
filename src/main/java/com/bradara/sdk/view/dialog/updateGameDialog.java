/*
 * Shows an update prompt whose confirm button opens a landing page URL through an external viewer.
 * subOnCreate names the layout and initSubView fills it in. The top bar is reduced to a header
 * text with its back and close icons hidden. The header, title and body strings are set in code
 * rather than taken from the layout.
 */
package com.bradara.sdk.view.dialog;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bradara.sdk.utils.res.ResourceUtil;
import com.bradara.sdk.view.BaseDialog;
import com.bradara.sdk.view.customwidget.CustomImageButton;

/**
 * 更新游戏
 * 该页面为更新游戏
 */
public class updateGameDialog extends BaseDialog {

    private LinearLayout layoutTop;
    private ImageView back;
    private ImageView close;
    private String landingUrl;

    /**
     * Leaves landingUrl null, so the confirm button can only show the toast.
     */
    public updateGameDialog(Context context) {
        super(context);
    }

    public updateGameDialog(Context context, String landingUrl) {
        super(context);
        this.landingUrl = landingUrl;
    }

    @Override
    protected int subOnCreate() {
        // The layout is looked up by resource name at runtime, so the layout file's name must stay
        // xy_updategame_dialog for this lookup to find it.
        return ResourceUtil.getLayoutId(mContext, "xy_updategame_dialog");
    }

    @Override
    protected void initSubView() {
        //设置顶部布局为一行文本
        layoutTop = (LinearLayout) findViewById(ResourceUtil.getId(mContext, "layout_top"));
        // back and the header text are searched for inside layoutTop, while close and the other
        // views are searched for across the whole dialog.
        back = (ImageView) layoutTop.findViewById(ResourceUtil.getId(mContext, "back"));
        TextView textView = (TextView) layoutTop.findViewById(ResourceUtil.getId(mContext, "xy_layouttop_text"));
        textView.setText("更新消息");
        back.setVisibility(View.GONE);
        close = (ImageView) findViewById(ResourceUtil.getId(mContext, "close"));
        close.setVisibility(View.GONE);

        TextView title = (TextView) findViewById(ResourceUtil.getId(mContext, "xy_updatagame_title"));
        title.setText("更新提醒");
        TextView content = (TextView) findViewById(ResourceUtil.getId(mContext, "xy_updatagame_content"));
        content.setText("当期游戏版本过低，请尽快更新到最新版本体验游戏");

        CustomImageButton confirm = findViewById(ResourceUtil.getId(mContext, "xy_updatagame_confirm"));
        confirm.setClickListener(new CustomImageButton.CustomImageListener() {
            @Override
            public void setListener(View view) {
                // 确定按钮点击后在浏览器打开落地页
                // Empty and null are treated alike: the user gets a toast and nothing is opened.
                if(TextUtils.isEmpty(landingUrl)){
                    Toast.makeText(mContext, "当前下载url为空,请配置落地页", Toast.LENGTH_LONG).show();
                } else {
                    // ACTION_VIEW lets the system choose an app for the URI. If no installed app
                    // handles it, startActivity throws ActivityNotFoundException.
                    mContext.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(landingUrl)));
                }
            }
        });
    }
}
