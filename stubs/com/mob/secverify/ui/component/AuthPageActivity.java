// Stand-in for the auth page of the carrier one-key sign-in SDK (com.mob.secverify). The page's "device" has one
// phone number, made up once per install; its carrier follows from the number's prefix. Login with the box ticked
// answers onComplete with tokens made up per call; back or cancel answers onUserCanceled.
package com.mob.secverify.ui.component;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.mob.secverify.VerifyCallback;
import com.mob.secverify.common.exception.VerifyException;
import com.mob.secverify.datatype.VerifyResult;

import java.security.SecureRandom;
import java.util.Arrays;
import java.util.UUID;

public class AuthPageActivity extends Activity {

    private static final String[] PREFIXES = {"139", "186", "189"};
    private static final String[] OPERATORS = {"CMCC", "CUCC", "CTCC"};

    private static Class<? extends LoginAdapter> sAdapterClass;
    private static boolean sFullScreen;
    private static VerifyCallback sCallback;
    private static AuthPageActivity sCurrent;

    private LoginAdapter adapter;

    public static void open(Context context, Class<? extends LoginAdapter> adapterClass, boolean fullScreen,
                            VerifyCallback callback) {
        sAdapterClass = adapterClass;
        sFullScreen = fullScreen;
        sCallback = callback;
        Intent intent = new Intent(context, AuthPageActivity.class);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    public static void close() {
        if (sCurrent != null) {
            sCurrent.finish();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        sCurrent = this;
        if (sFullScreen) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
        SharedPreferences prefs = getSharedPreferences("secverify_device", MODE_PRIVATE);
        String phone = prefs.getString("phone", null);
        if (phone == null) {
            SecureRandom random = new SecureRandom();
            StringBuilder sb = new StringBuilder(PREFIXES[random.nextInt(PREFIXES.length)]);
            while (sb.length() < 11) {
                sb.append(random.nextInt(10));
            }
            phone = sb.toString();
            prefs.edit().putString("phone", phone).apply();
        }
        final String operator = OPERATORS[Arrays.asList(PREFIXES).indexOf(phone.substring(0, 3))];

        LinearLayout container = new LinearLayout(this);
        container.setOrientation(LinearLayout.VERTICAL);
        container.setBackground(new ColorDrawable(Color.WHITE));

        RelativeLayout title = new RelativeLayout(this);
        TextView cancel = new TextView(this);
        cancel.setText("取消");
        cancel.setTextColor(Color.BLACK);
        cancel.setPadding(32, 32, 32, 32);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cancel();
            }
        });
        title.addView(cancel);

        LinearLayout body = new LinearLayout(this);
        body.setOrientation(LinearLayout.VERTICAL);
        body.setBackground(new ColorDrawable(Color.rgb(238, 242, 248)));
        body.setPadding(48, 48, 48, 48);
        TextView phoneText = new TextView(this);
        phoneText.setText(phone.substring(0, 3) + "****" + phone.substring(7));
        phoneText.setTextColor(Color.BLACK);
        phoneText.setTextSize(24);
        TextView operatorText = new TextView(this);
        operatorText.setText(operator);
        operatorText.setTextColor(Color.DKGRAY);
        final CheckBox agreement = new CheckBox(this);
        agreement.setText("同意认证服务条款");
        agreement.setTextColor(Color.BLACK);
        Button login = new Button(this);
        login.setText("本机号码一键登录");
        login.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (agreement.isChecked()) {
                    sCallback.onComplete(new VerifyResult(UUID.randomUUID().toString(),
                            UUID.randomUUID().toString(), operator));
                } else {
                    Toast.makeText(AuthPageActivity.this, "请先同意认证服务条款", Toast.LENGTH_SHORT).show();
                }
            }
        });
        body.addView(phoneText);
        body.addView(operatorText);
        body.addView(agreement);
        body.addView(login);

        container.addView(title);
        container.addView(body);
        setContentView(container);

        if (sAdapterClass != null) {
            try {
                adapter = sAdapterClass.newInstance();
            } catch (Exception e) {
                sCallback.onFailure(new VerifyException("cannot create " + sAdapterClass.getName(), e));
                finish();
                return;
            }
            adapter.attach(this, container, body, title, login, agreement, phoneText, operator);
            adapter.onCreate();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (adapter != null) {
            adapter.onResume();
        }
    }

    @Override
    public void onBackPressed() {
        cancel();
    }

    private void cancel() {
        sCallback.onUserCanceled();
        finish();
    }

    @Override
    protected void onDestroy() {
        if (adapter != null) {
            adapter.onDestroy();
        }
        if (sCurrent == this) {
            sCurrent = null;
        }
        super.onDestroy();
    }
}
