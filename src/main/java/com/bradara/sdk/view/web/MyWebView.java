package com.bradara.sdk.view.web;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

/**
 * The account centre's WebView, declared in the layout xy_view_toolbar_refined.
 */
public class MyWebView extends WebView {

    public MyWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
