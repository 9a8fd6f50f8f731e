package com.bradara.sdk.view.web;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

/**
 * The pay page's WebView, declared in the layout xy_pay_dialog.
 */
public class CircleWebView extends WebView {

    public CircleWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
