/*
 * Dialog asking the user to accept the user agreement. Confirm calls the optional
 * AgreeChioceStatusCallback and then closes; cancel just closes. Touches outside the dialog do not
 * close it, so the user has to pick one of the two buttons. The callback can be set any time
 * before confirm is tapped.
 */
package com.bradara.sdk.view.dialog;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.bradara.sdk.utils.res.ResourceUtil;
import com.bradara.sdk.view.BaseDialog;

public class GuideUserAgreeDialog extends BaseDialog {
    private Context mContext;
    /**
     * Stays null until setAgreeChioceStatusCallback is called; confirm checks for null before
     * calling it.
     */
    private AgreeChioceStatusCallback mAgreeChioceStatusCallback;

    public interface AgreeChioceStatusCallback {
        void agreeChioceStatus();
    }


    public GuideUserAgreeDialog(Context context) {
        super(context);
        mContext = context;
        // Outside touches are ignored so the dialog is never closed without a choice.
        setCanceledOnTouchOutside(false);
    }

    /**
     * width and height are passed through to BaseDialog unchanged.
     */
    public GuideUserAgreeDialog(Context context, int width, int height) {
        super(context, width, height);
        mContext = context;
        setCanceledOnTouchOutside(false);
    }

    @Override
    protected void initSubView() {
        init();
    }

    private void init() {
        TextView cancelAgree = (TextView) findViewById(ResourceUtil.getId(mContext,"xy_guideuseragree_cancel_agree"));
        TextView confirmAgree = (TextView) findViewById(ResourceUtil.getId(mContext,"xy_guideuseragree_confirm_agree"));

        cancelAgree.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });

        confirmAgree.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // With no callback registered, confirm only closes the dialog and reports nothing.
                if(mAgreeChioceStatusCallback != null){
                    mAgreeChioceStatusCallback.agreeChioceStatus();
                }
                dismiss();
            }
        });
    }


    @Override
    protected int subOnCreate() {
        return ResourceUtil.getLayoutId(mContext,"xy_guide_user_agree");
    }

    /**
     * Replaces any earlier callback; passing null turns off the notification on confirm.
     */
    public void setAgreeChioceStatusCallback(AgreeChioceStatusCallback agreeChioceStatusCallback) {
        mAgreeChioceStatusCallback = agreeChioceStatusCallback;
    }
}
