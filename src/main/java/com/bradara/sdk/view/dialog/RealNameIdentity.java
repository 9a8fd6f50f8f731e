/*
 * Shows a real-name verification dialog that collects a person's name and ID card number, checks
 * both locally, and sends them through HttpUtil.certification with onVerifyCallback. On a success
 * code, the callback reports an adult or minor result to the _65SDK instance and stores voucher
 * and verification flags in SharedPreferencesHelper. It then calls startSendData, which closes the
 * dialogs and, when a password was given, shows the save-account prompt. init, run from
 * initSubView, looks up every widget that onClick uses. The loading dialog created on submit is
 * shared by onClick, the callback and startSendData.
 */
package com.bradara.sdk.view.dialog;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belvenor.sdk._65SDK;
import com.bradara.sdk.utils.SharedPreferencesHelper;
import com.bradara.sdk.utils.http.HttpUtil;
import com.bradara.sdk.utils.http.NetHttpUtil;
import com.bradara.sdk.utils.res.ResourceUtil;
import com.bradara.sdk.utils.toast.ToastUtil;
import com.bradara.sdk.view.BaseDialog;
import com.bradara.sdk.view.customwidget.CustomEditText;

import org.json.JSONObject;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class RealNameIdentity extends BaseDialog implements
        View.OnClickListener {

    private Context mContext;
    private String TAG = RealNameIdentity.class.getSimpleName();

    private TextView btn_realnameSpecificPolicy;
    private TextView btn_realnameExplian;
    private ImageView close;
    private ImageView back;
    private CustomEditText et_name, et_id;
    private Button btn_submit;
    private LoadingDialog mLoadingDialog;
    private View layoutTop;
    private JSONObject mJSONObject;
    private String mAccount;
    /**
     * A non-empty value here is what makes startSendData show the save-account dialog with
     * mAccount.
     */
    private String password;
    /**
     * Compared in startSendData against "quicklogin", "pay" and "phonelogin".
     */
    private String type;
    private int mDisPlayCode;
    /**
     * Holds notes 1 and 2 for the explanation view; init supplies note 3 as HTML in the policy
     * view, so the numbering continues across the two views.
     */
    private String realNameContent = "\n1, 姓名,身份证,手机号需同属一人 \n" +
            "2, 实名认证通过之后,不可更改 \n " ;
    /**
     * This constructor leaves mAccount, password and mJSONObject null and mDisPlayCode 0, so
     * startSendData skips the save-account step.
     */
    public RealNameIdentity(Context context, String type) {
        super(context);
        this.mContext = context;
        this.type = type;
    }

    public RealNameIdentity(Context context, JSONObject jsonObject, String name, String password, String type, int displayCode) {
        super(context);
        this.mContext = context;
        this.mAccount = name;
        this.password = password;
        this.type = type;
        this.mJSONObject = jsonObject;
        this.mDisPlayCode = displayCode;
    }


    private void init() {
        et_name = (CustomEditText) findViewById(ResourceUtil.getId(mContext, "xy_realname_et_name"));
        et_id = (CustomEditText) findViewById(ResourceUtil.getId(mContext, "xy_realname_et_id"));
        btn_submit = (Button) findViewById(ResourceUtil.getId(mContext, "xy_realname_btn_submit"));
        btn_realnameExplian = (TextView) findViewById(ResourceUtil.getId(mContext,"xy_realname_explian"));
        btn_realnameSpecificPolicy = (TextView) findViewById(ResourceUtil.getId(mContext,"xy_realname_specific_policy"));
        btn_realnameExplian.setText(realNameContent);
        btn_realnameSpecificPolicy.setText(Html.fromHtml("3, 应国家未成年防沉迷政策需求," +
                "<font color=\"#FFC560\">将限制未成年人每日游戏时间,充值等," +
                "</font>详情请查看<font color=\"#FFC560\">《防沉迷政策》</font>"));
        // Tightens the shared header layout: margins in MarginLayoutParams are raw pixels, so top
        // and bottom become 2px on any screen density.
        layoutTop = (LinearLayout) findViewById(ResourceUtil
                .getId(mContext, "layout_top"));
        ViewGroup.MarginLayoutParams marginLayoutParams =
                (ViewGroup.MarginLayoutParams) layoutTop.getLayoutParams();
        marginLayoutParams.bottomMargin = 2;
        marginLayoutParams.topMargin = 2;
        layoutTop.setLayoutParams(marginLayoutParams);
        back = (ImageView) layoutTop.findViewById(ResourceUtil
                .getId(mContext, "back"));
        close = (ImageView) layoutTop.findViewById(ResourceUtil
                .getId(mContext, "close"));
        close.setVisibility(View.INVISIBLE);
        back.setVisibility(View.INVISIBLE);
        TextView textView = (TextView) layoutTop.findViewById(ResourceUtil
                .getId(mContext, "xy_layouttop_text"));
        textView.setText("实名认证");
        btn_realnameSpecificPolicy.setOnClickListener(this);

        // Both branches set the same visibility, so mDisPlayCode does not change the close button
        // here.
        if (mDisPlayCode == 1) {
            close.setVisibility(View.INVISIBLE);
        } else {
            close.setVisibility(View.INVISIBLE);
        }
        // 姓名
        et_name.setHint("输入真实姓名");
        et_name.setLineHide();
        et_name.setContentClole("#ffffff");
        et_name.hideDelete();
        et_name.hideHidstoryImageView();
        et_name.setTextLayoutOritation(LinearLayout.HORIZONTAL);
        et_name.setImageEditTextSize(16);
        et_name.setEtIconTextColr(ContextCompat.getColor(mContext, ResourceUtil.getColorId(mContext,
                "xy_loginselect_text_color")));

        // 身份证号
        et_id.setHint("输入身份证号码");
        et_id.hidePromptGone();
        et_id.hideHidstoryImageView();
        et_id.setLineHide();
        et_id.setImageEditTextSize(16);
        et_id.hideDelete();
        et_id.setTextLayoutOritation(LinearLayout.HORIZONTAL);
        et_id.setEtIconTextColr(ContextCompat.getColor(mContext, ResourceUtil.getColorId(mContext,
                "xy_loginselect_text_color")));
        btn_submit.setOnClickListener(this);
        // The close listener is attached only if the button is visible at this point, which
        // depends on the visibility set above.
        if (close.getVisibility() == View.VISIBLE) {
            close.setOnClickListener(this);
        }
    }

    @Override
    public void onClick(View v) {
        // Resource ids are resolved by name on each click and compared with the clicked view's id
        // to pick the action.
        if (v.getId() == ResourceUtil.getId(mContext, "xy_realname_btn_submit")) {
            String userName = et_name.getContent().trim();
            String cardId = et_id.getContent().trim();
            // Both fields are trimmed first, so input made only of spaces counts as empty and is
            // rejected before any pattern check.
            if (TextUtils.isEmpty(userName) || TextUtils.isEmpty(cardId)) {
                ToastUtil.showToast(getContext(), "姓名和身份证号不能为空");
                return;
            }
            Log.e("userName", userName);
            // A name with a middle dot must be two runs of CJK ideographs (U+4E00 to U+9FA5)
            // joined by one dot. For example, "阿·布" passes, while "阿·" or "A·布" fails.
            if (userName.contains("·")) {
                String reg = "(^[\u4e00-\u9fa5]+·[\u4e00-\u9fa5]+$)";
                Pattern p = Pattern.compile(reg);
                Matcher m = p.matcher(userName);
                if (!m.matches()) {
                    ToastUtil.showToast(getContext(), "姓名不合法，请重新输入.");
                    return;
                }
            } else {
                // A name without a dot must consist only of CJK ideographs, with no spaces, Latin
                // letters or digits.
                String reg = "(^[\u4e00-\u9fa5]+$)";
                Pattern p = Pattern.compile(reg);
                Matcher m = p.matcher(userName);
                if (!m.matches()) {
                    ToastUtil.showToast(getContext(), "姓名不合法，请重新输入");
                    return;
                }
            }

            // Rejects a single ideograph such as "张" while accepting "张三". A dotted name that
            // passes the check above already has at least three characters.
            if (userName.length() <= 1){
                ToastUtil.showToast(getContext(), "姓名不合法，请重新输入");
                return;
            }
            // Accepts 15 digits, 18 digits, or 17 digits followed by X or x. For example,
            // "11010519491231002X" passes, and a 16-digit string fails.
            String cardIdRegisPattern = "(^\\d{15}$)|(^\\d{18}$)|(^\\d{17}(\\d|X|x)$)";
            if (!cardId.matches(cardIdRegisPattern)) {
                ToastUtil.showToast(getContext(), "身份证号不合法");
                return;
            }
            // This is the only place mLoadingDialog is created. The callback and startSendData
            // dismiss it later, so they rely on a submit having happened first.
            mLoadingDialog = new LoadingDialog(mContext, "实名中...", ResourceUtil.getDrawableId(mContext, "xy_ic_dialog_loading"));
            mLoadingDialog.show();
            HttpUtil.certification(mContext, userName, cardId, onVerifyCallback);

        } else if (v.getId() == ResourceUtil.getId(mContext, "close")) {
            this.dismiss();
            startSendData();
        } else if (v.getId() == ResourceUtil.getId(mContext, "xy_realname_specific_policy")){ // 防沉迷政策

            // The policy dialog opens before this dialog is dismissed. The false flag and the
            // "RealNameIdentity" tag are passed on to AgreementDialog as given.
            new AgreementDialog(mContext, false,"RealNameIdentity").show();
            this.dismiss();

        }
        }

    /**
     * The three type branches are empty, so the work done is the same for every type: dismiss both
     * dialogs, then offer to save the account if a password exists.
     */
    private void startSendData() {
        if (TextUtils.equals("quicklogin", type)) { // 快速登录
        } else if (TextUtils.equals("pay", type)) { // 充值
        } else if (TextUtils.equals("phonelogin", type)) { // 手机快速登录
        }

        mLoadingDialog.dismiss();
        this.dismiss();
        // Both SaveAccountDialog and SaveAccountView are created with the same account and
        // password; only the dialog has show called on it.
        if (!TextUtils.isEmpty(password)) {
            new SaveAccountDialog(mContext, mAccount, password).show();
            new SaveAccountView(mContext,mAccount, password);
        }


    }

    @Override
    protected int subOnCreate() {
        // Gives BaseDialog the layout resource named "xy_realname_identity", looked up by name
        // through ResourceUtil.
        return ResourceUtil.getLayoutId(mContext, "xy_realname_identity");
    }

    @Override
    protected void initSubView() {
        init();
    }

    /**
     * Handles the certification response. Code "0" is the only success value; any other code
     * reports state 47 and shows the server's msg as a toast.
     */
    NetHttpUtil.DataCallback<JSONObject> onVerifyCallback = new NetHttpUtil.DataCallback<JSONObject>() {

        @Override
        public void callbackSuccess(JSONObject response) {
            String code = response.optString("code");
            String msg = response.optString("msg");
            if (TextUtils.equals("0", code)) {
                JSONObject data = response.optJSONObject("data");
                String loginVerify = data.optString("verify_after_login");
                String payVerify = data.optString("verify_before_pay");
                // The age string defaults to "8" when missing, which counts as a minor. For
                // example, age 17 leads to onAntiAddiction(41, ...), while 18 or more leads to 40.
                // A non-numeric age makes Integer.valueOf throw.
                int ageInt = Integer.valueOf(data.optString("age", "8"));
                if (ageInt >= 18) {
                    _65SDK.getInstance().onAntiAddiction(40,"已成年");
                } else {
                    _65SDK.getInstance().onAntiAddiction(41,"未成年");

                }
                // 获取当前账号是否有充值代金券的权限
                if (TextUtils.equals("1", data.optString("allow_purchase_voucher", "0"))) {
                    // The voucher permission is stored as true only when "allow_purchase_voucher"
                    // is exactly "1"; a missing key falls back to "0" and stores false.
                    SharedPreferencesHelper.getInstance().setAllowPurchaseVoncherStatus(mContext, true);
                } else {
                    SharedPreferencesHelper.getInstance().setAllowPurchaseVoncherStatus(mContext, false);
                }
                // 实名认证状态
                if (TextUtils.equals("0", loginVerify)) {
                    // A verify_after_login value of "0" is stored as a true login real-name
                    // status. Any other value, including an empty string for a missing key, stores
                    // false.
                    SharedPreferencesHelper.getInstance().setLoginRealNameStatus(mContext, true);
                } else {
                    SharedPreferencesHelper.getInstance().setLoginRealNameStatus(mContext, false);
                }
                // 充值
                if (TextUtils.equals("0", payVerify)) {
                    // verify_before_pay follows the same rule: "0" stores true for the pay status,
                    // and anything else stores false.
                    SharedPreferencesHelper.getInstance().setPayRealNameStatus(mContext, true);
                } else {
                    SharedPreferencesHelper.getInstance().setPayRealNameStatus(mContext, false);
                }

                // On success, startSendData dismisses the loading dialog, so this branch does not
                // dismiss it itself.
                startSendData();
            } else {

                _65SDK.getInstance().onAntiAddiction(47,"未实名");
                mLoadingDialog.dismiss();
                ToastUtil.showToast(getContext(), msg);
            }
        }

        @Override
        public void callbackError(String msg) {
            // On a transport or parse error, the dialog stays open so the user can retry; only the
            // loading indicator is dismissed and the error text is shown.
            mLoadingDialog.dismiss();
            ToastUtil.showToast(getContext(), msg);
        }
    };

}
