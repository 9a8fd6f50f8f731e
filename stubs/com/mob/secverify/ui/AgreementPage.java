// Stand-in for com.mob.secverify.ui.AgreementPage (carrier one-key sign-in SDK): shows an agreement URL
// ("extra_agreement_url", titled by "privacy" when given) in a full-screen dialog.
package com.mob.secverify.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.TextView;

public class AgreementPage {

    public void show(Activity activity, Intent intent) {
        String url = intent.getStringExtra("extra_agreement_url");
        String name = intent.getStringExtra("privacy");
        final Dialog dialog = new Dialog(activity, android.R.style.Theme_Light_NoTitleBar_Fullscreen);
        LinearLayout root = new LinearLayout(activity);
        root.setOrientation(LinearLayout.VERTICAL);
        TextView title = new TextView(activity);
        title.setText("关闭  " + (name != null ? name : url));
        title.setTextColor(Color.BLACK);
        title.setPadding(32, 32, 32, 32);
        title.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        WebView webView = new WebView(activity);
        webView.loadUrl(url);
        root.addView(title);
        root.addView(webView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT));
        dialog.setContentView(root);
        dialog.show();
    }
}
