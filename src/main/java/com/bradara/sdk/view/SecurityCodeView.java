/*
 * Collects a four-character code typed into a hidden EditText and shows it one character per box.
 * Each text change moves the typed characters into stringBuffer, empties the EditText and repaints
 * the filled boxes. When the buffer reaches four characters, the InputCompleteListener receives
 * the code. The key listener intercepts the delete key and sends it to onKeyDelete, which trims
 * the buffer and greys out the freed box; count follows the buffer length and gates deletion.
 */
package com.bradara.sdk.view;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bradara.sdk.utils.res.ResourceUtil;

public class SecurityCodeView extends RelativeLayout {
    private Context mContext;
    private TextView[] textViews;
    private EditText editText;
    /**
     * Holds the entered characters; the EditText never keeps text, so this buffer is the only
     * record of the code.
     */
    private StringBuffer stringBuffer = new StringBuffer();
    private String inputContent;
    private String mStrCode;
    private InputCompleteListener inputCompleteListener;
    /**
     * Set to the buffer length after each input; onKeyDelete checks it for zero before removing
     * anything.
     */
    private int count = 4;
    private final String TAG = getClass().getSimpleName();

    public SecurityCodeView(Context mContext) {
        this(mContext, null);
    }

    public SecurityCodeView(Context mContext, AttributeSet attrs) {
        this(mContext, attrs, 0);
        this.mContext = mContext;
    }

    public SecurityCodeView(final Context mContext, AttributeSet attrs, int defStyle) {
        super(mContext, attrs, defStyle);
        this.mContext = mContext;
        // Exactly four boxes are looked up below, matching the four-character limit checked in
        // afterTextChanged.
        textViews = new TextView[4];
        View v = inflate(mContext, ResourceUtil.getLayoutId(mContext,"xy_security_code"), this);
        editText = v.findViewById(ResourceUtil.getId(mContext,"et"));
        textViews[0] = v.findViewById(ResourceUtil.getId(mContext,"item_code_iv1"));
        textViews[1] = v.findViewById(ResourceUtil.getId(mContext,"item_code_iv2"));
        textViews[2] = v.findViewById(ResourceUtil.getId(mContext,"item_code_iv3"));
        textViews[3] = v.findViewById(ResourceUtil.getId(mContext,"item_code_iv4"));
        // The EditText is emptied after every change, so a cursor would have nothing to mark.
        editText.setCursorVisible(false);
        setListener();
    }

    private void setListener() {
        editText.addTextChangedListener(new TextWatcher() {

            public void onTextChanged(CharSequence s, int start, int before, int count) { }

            public void beforeTextChanged(CharSequence s, int start, int count, int after) { }

            public void afterTextChanged(Editable s) {
                // Clearing the EditText below fires this watcher again with empty text; this check
                // makes that second call do nothing.
                if (!s.toString().equals("")) {
                    // The buffer holds no more than the four boxes show: a key past them is
                    // dropped, and a longer input is cut to the boxes left.
                    if (stringBuffer.length() == 4) {
                        editText.setText("");
                        return;
                    }
                    // Example: with two characters buffered and "789" pasted, min(3, 4 - 2) = 2,
                    // so "78" is appended and "9" is lost.
                    stringBuffer.append(s, 0, Math.min(s.length(), 4 - stringBuffer.length()));
                    editText.setText("");
                    inputContent = stringBuffer.toString();
                    count = stringBuffer.length();
                    if (stringBuffer.length() == 4){
                       if (inputCompleteListener != null){
                           // mStrCode is recorded only when a listener is set.
                           mStrCode = stringBuffer.toString();
                           inputCompleteListener.inputComplete(stringBuffer.toString());
                       }
                    }
                    // Boxes are redrawn from the start of the buffer up to its length; indexes
                    // past 3 would fall outside textViews, which the upper bound of 5 prevents.
                    if (stringBuffer.length() > 0 && stringBuffer.length() < 5) {
                        for (int i = 0; i < stringBuffer.length(); i++) {
                            textViews[i].setText(String.valueOf(inputContent.charAt(i)));
                            textViews[i].setBackgroundResource(ResourceUtil.getDrawableId(mContext,"xy_bg_user_verify_code_blue"));
                        }
                    }
                }
            }
        });
        editText.setOnKeyListener(new OnKeyListener() {

            public boolean onKey(View v, int keyCode, KeyEvent event) {
                //删除的具体实现
                if (keyCode == KeyEvent.KEYCODE_DEL && event.getAction() == KeyEvent.ACTION_DOWN) {
                    // Both outcomes consume the delete press, so the EditText never handles it
                    // itself; any other key passes through by returning false.
                    if (onKeyDelete()) {
                        return true;
                    } else {
                        return true;
                    }
                }
                return false;
            }
        });
    }

    //删除某位上的数字
    public boolean onKeyDelete() {

        // Trace: after typing two characters count is 2; two deletes bring buffer and count to 0,
        // and a third delete only resets count to 4 and removes nothing.
        if (count == 0) {
            count = 4;
            return true;
        }
        if (stringBuffer.length() > 0) {
            stringBuffer.delete(stringBuffer.length() - 1, stringBuffer.length());//删除刚才输入的值
            count = count - 1;
            inputContent = stringBuffer.toString();
            Log.e(TAG, "==" + count);
            Log.e(TAG, "---" + inputContent.length());
            // After the removal the buffer length equals the index of the box that lost its
            // character, e.g. length 3 to 2 clears textViews[2].
            textViews[stringBuffer.length()].setText("");
            textViews[stringBuffer.length()].setBackgroundResource(ResourceUtil.getDrawableId(mContext,"xy_bg_user_verify_code_grey"));
            if (inputCompleteListener != null){
                inputCompleteListener.deleteContent(true);
            }
        }
        return false;
    }

    /**
     * Every box is reset to the grey drawable, the same one onKeyDelete uses for a freed box.
     */
    public void clearEditText() {
        stringBuffer.delete(0, stringBuffer.length());
        inputContent = stringBuffer.toString();
        for (int i = 0; i < textViews.length; i++) {
            textViews[i].setText("");
            textViews[i].setBackgroundResource(ResourceUtil.getDrawableId(mContext,"xy_bg_user_verify_code_grey"));
        }
    }
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return super.onKeyDown(keyCode, event);
    }

    public void setInputCompleteListener(InputCompleteListener inputCompleteListener) {
        this.inputCompleteListener = inputCompleteListener;
    }

    /**
     * Returns null until the first character has been entered, since inputContent starts unset.
     */
    public String getEditContent() {
        return inputContent;
    }

    public interface InputCompleteListener {
        void inputComplete(String content);

        void deleteContent(boolean isDelete);
    }
}
