/*
 * Builds a labelled input row by inflating a layout resource and wrapping its EditText with left
 * and right icons, a divider line, a history image, a clear image, a prompt text and a
 * password-eye checkbox. Every constructor runs init, because the other methods dereference the
 * child views it looks up. Most public methods forward one setting to one child view. checkEmpty,
 * setErrorBg and originalBG swap the input row's background between a normal and a highlighted
 * drawable, while setPromptText and the hide methods control the prompt line.
 */
package com.bradara.sdk.view.customwidget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bradara.sdk.utils.res.ResourceUtil;

public class CustomEditText extends LinearLayout {
    private EditText et_content = null;
    private TextView et_icon, etIconRight, prompt_text;
    private ImageView et_line, et_history, deleteText;
    private CheckBox et_eye;
    private LinearLayout fy_item_imageEditText, fy_item_imageEditText_root;

    private Context context;
    private String promptStr;

    public CustomEditText(Context context) {
        super(context);
        this.context = context;
        init();
    }

    public CustomEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        init();
    }

    @SuppressLint("NewApi")
    public CustomEditText(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        init();
    }

    private void init() {
        LayoutInflater.from(context).inflate(ResourceUtil.getLayoutId(context, "xy_custom_edittext"), this, true);
        // Ids are resolved by name at run time through ResourceUtil, so these names must match the
        // ids in the inflated layout.
        et_content = (EditText) findViewById(ResourceUtil.getId(context, "xy_customet_et_content"));
        et_content.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Text is drawn fake-bold only while it has a non-blank character; whitespace
                // alone keeps the normal weight.
                if (s.toString().trim().length() > 0) {
                    et_content.getPaint().setFakeBoldText(true);
                } else {
                    et_content.getPaint().setFakeBoldText(false);
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        et_history = (ImageView) findViewById(ResourceUtil.getId(context, "xy_customet_et_history"));
        fy_item_imageEditText_root = (LinearLayout) findViewById(ResourceUtil.getId(context, "xy_customet_ly_root"));
        et_icon = (TextView) findViewById(ResourceUtil.getId(context, "xy_customet_et_icon"));
        et_line = (ImageView) findViewById(ResourceUtil.getId(context, "xy_customet_et_line"));
        prompt_text = (TextView) findViewById(ResourceUtil.getId(context, "xy_customet_prompt_text"));
        fy_item_imageEditText = (LinearLayout) findViewById(ResourceUtil.getId(context, "xy_customet_ly"));
        deleteText = (ImageView) findViewById(ResourceUtil.getId(context, "xy_customet_delete_text"));
        et_eye = (CheckBox) findViewById(ResourceUtil.getId(context, "xy_customet_et_eye"));
        etIconRight = (TextView) findViewById(ResourceUtil.getId(context, "xy_customet_right_et_icon"));

        // TextView.setTextSize(float) uses sp units, so the content starts at 14sp.
        setImageEditTextSize(14);
    }

    public EditText getEditText() {
        return et_content;
    }

    /**
     * An Integer is treated as a drawable resource id and a Drawable is set directly; any other
     * type is ignored without error.
     */
    public <T> void setIcon(T icon) {
        if (icon instanceof Integer) {
            et_icon.setBackgroundResource((Integer) icon);
        } else if (icon instanceof Drawable) {
            et_icon.setBackgroundDrawable((Drawable) icon);
        }
    }

    public <T> void setIconRight(T icon) {
        if (icon instanceof Integer) {
            etIconRight.setBackgroundResource((Integer) icon);
        } else if (icon instanceof Drawable) {
            etIconRight.setBackgroundDrawable((Drawable) icon);
        }
    }

    /**
     * 设置内容布局方向
     *
     * @param orientation
     */
    public void setTextLayoutOritation(int orientation) {
        // Orientation is mapped to gravity: HORIZONTAL aligns the text left, VERTICAL aligns it
        // right, and other values leave gravity unchanged.
        if (orientation == LinearLayout.HORIZONTAL) {
            et_content.setGravity(Gravity.LEFT);
        } else if (orientation == LinearLayout.VERTICAL) {
            et_content.setGravity(Gravity.RIGHT);
        }
    }

    public void setIconText(String text) {
        et_icon.setText(text);
        // Each call resets the size to 15sp, so setIconTextSize must come afterwards to use
        // another size.
        et_icon.setTextSize(15);
    }

    public void setIconTextSize(float f) {
        et_icon.setTextSize(f);
    }

    public void setIconTextRight(String text) {
        etIconRight.setText(text);
        etIconRight.setTextSize(15);
    }

    public void setEtIconTextColr(int color) {
        et_icon.setTextColor(color);
    }

    public void setEtRightIconTextColr(int color) {
        etIconRight.setTextColor(color);
    }

    public void setHint(String hint) {
        et_content.setHint(hint);
    }

    public void setInputBackground(int resid) {
        fy_item_imageEditText.setBackgroundResource(resid);
    }

    public void setImageEditTextSize(int size) {
        et_content.setTextSize(size);
    }

    public void setPwdInputType() {
        // Only the keyboard input type changes; whether characters are masked is controlled
        // separately by setContentToPwd.
        et_content.setInputType(InputType.TYPE_CLASS_TEXT
                | InputType.TYPE_TEXT_VARIATION_PASSWORD);
    }
    
    public void setHindTextSize(float f){
    }
    
    public void setEditTextGravity(int code){
        et_content.setGravity(code);
    }

    public String getContent() {
        // Leading and trailing whitespace is stripped, so checkEmpty treats "  " as empty.
        return et_content.getText().toString().trim();
    }

    /**
     * An Integer is read as a string resource id and a String is set as is; other types are
     * ignored. A call whose argument is statically a String binds to the non-generic overload
     * below instead.
     */
    public <T> void setContent(T content) {
        if (content instanceof Integer) {
            et_content.setText(getResources().getString((Integer) content));
        } else if (content instanceof String) {
            et_content.setText((String) content);
        }
    }

    public void setContent(String content) {
        et_content.setText(content);
    }

    public void setContentClole(String col) {
        // Color.parseColor throws IllegalArgumentException for a string it cannot parse.
        et_content.setTextColor(Color.parseColor(col));
    }

    /**
     * 设置是否可输入状态
     *
     * @param b
     */
    public void setEditable(boolean b) {
        et_content.setEnabled(b);
    }


    public ImageView getHistoryImageViwe() {
        // Looks the view up again if the field is still null before returning it.
        if (et_history == null) {
            et_history = (ImageView) findViewById(ResourceUtil.getId(context, "xy_customet_et_history"));
        }
        return et_history;
    }

    public <T> void setHistoryImage(T image) {

        if (image instanceof Integer) {
            et_history.setBackgroundResource((Integer) image);
        } else if (image instanceof Drawable) {
            et_history.setBackgroundDrawable((Drawable) image);
        }
    }

    public LinearLayout getRoot() {
        return fy_item_imageEditText_root;
    }

    public void hideHidstoryImageView() {
        if (et_history != null) {
            et_history.setVisibility(View.GONE);
        }
    }

    public void showHidstoryImageView() {
        if (et_history != null) {
            et_history.setVisibility(View.VISIBLE);
        }
    }


    /**
     * 隐藏清除按键
     */
    public void hideDelete() {
        if (deleteText != null) {
            deleteText.setVisibility(View.GONE);
        }
    }

    /**
     * 显示清除按键
     */
    public void showDelete() {
        if (deleteText != null) {
            deleteText.setVisibility(View.VISIBLE);
        }
    }

    public void setText(String text) {
        // Turns the left icon into a text label: its size is reset to wrap content and its
        // background removed before the text is set.
        correctImageSize();
        et_icon.setBackgroundDrawable(null);
        et_icon.setText(text);

    }

    /**
     * 移除分割线
     */
    public void setLineHide() {
        et_line.setBackgroundDrawable(null);
    }


    /**
     * 检查不为空
     *
     * @param type 为0时提示文字不可见但仍占位，否则提示文字隐藏
     * @return 正确为false
     */
    public boolean checkEmpty(int type) {
        // Example: content "  " trims to "", so the row gets the highlighted background and true
        // is returned; "ab" gets the normal background and false. In both cases type 0 hides the
        // prompt but keeps its space, while any other type removes it from the layout.
        if (TextUtils.isEmpty(getContent())) {
            if (type == 0) {
                prompt_text.setVisibility(View.INVISIBLE);
            } else {
                prompt_text.setVisibility(View.GONE);
            }

            fy_item_imageEditText.setBackgroundDrawable(getResources().getDrawable(ResourceUtil.getDrawableId(context, "fy_long_input_hover")));
            return true;
        } else {
            fy_item_imageEditText.setBackgroundDrawable(getResources().getDrawable(ResourceUtil.getDrawableId(context, "fy_long_input")));
            if (type == 0) {
                prompt_text.setVisibility(View.INVISIBLE);
            } else {
                prompt_text.setVisibility(View.GONE);
            }
        }
        return false;
    }

    public void setErrorBg() {
        // Same highlighted background that checkEmpty uses for empty content; originalBG restores
        // the normal one.
        fy_item_imageEditText.setBackgroundDrawable(getResources().getDrawable(ResourceUtil.getDrawableId(context, "fy_long_input_hover")));
    }

    public void originalBG() {
        fy_item_imageEditText.setBackgroundDrawable(getResources().getDrawable(ResourceUtil.getDrawableId(context, "fy_long_input")));
    }

    public void setTextViewBG(String drawableId) {
        // The argument is a drawable resource name, resolved through ResourceUtil like the ids in
        // init.
        fy_item_imageEditText.setBackgroundDrawable(getResources().getDrawable(ResourceUtil.getDrawableId(context, drawableId)));
    }


    public void setPromptText(String text) {
        // The plain colour is cleared first and then replaced by the error drawable set at the
        // end, so the prompt ends with that drawable as background.
        prompt_text.setBackgroundColor(0);
        prompt_text.setVisibility(View.VISIBLE);
        prompt_text.setText(text);
        prompt_text.setBackgroundDrawable(getResources().getDrawable(ResourceUtil.getDrawableId(context, "fy_inpuerror_red")));
    }

    public void hidePromptText() {
        // INVISIBLE keeps the prompt's space in the layout, unlike hidePromptGone.
        prompt_text.setVisibility(View.INVISIBLE);
    }
    public void setString(String string){
        this.promptStr = string;
    }

    public void hidePromptGone() {
        prompt_text.setVisibility(View.GONE);
    }

    /**
     * 修正图片大小
     */
    public void correctImageSize() {
        // LayoutParams resolves to LinearLayout.LayoutParams through the inherited nested class,
        // with both dimensions set to wrap content.
        LayoutParams lp = new LayoutParams(
                LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        et_icon.setLayoutParams(lp);
    }

    public void hideIcon() {
        et_icon.setVisibility(View.GONE);
    }

    public void hideIconRight(){
        etIconRight.setVisibility(View.GONE);
    }
    
    public void setContentToPwd(boolean showPlainText){
        // true shows the characters through HideReturnsTransformationMethod; false masks them with
        // PasswordTransformationMethod.
        if(showPlainText){
            et_content.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
        }else{
            et_content.setTransformationMethod(PasswordTransformationMethod.getInstance());
        }
        
    }

    public void showEyeCheckBox() {
        et_eye.setVisibility(View.VISIBLE);
    }
}
