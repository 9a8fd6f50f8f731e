/*
 * Darkens a Button's background while it is pressed and reports each release to a
 * CustomImageListener. The touch listener and the callback field are static, so one
 * setClickListener call on any instance replaces the callback for every CustomImageButton.
 */
package com.bradara.sdk.view.customwidget;

import android.content.Context;
import android.graphics.ColorMatrixColorFilter;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;

public class CustomImageButton extends Button {
    public static CustomImageListener cil;
    
    public CustomImageButton(Context context,AttributeSet attrs) {
        super(context,attrs);
        this.setOnTouchListener(VIEW_TOUCH_DARK);
    }
    
    public static final OnTouchListener VIEW_TOUCH_DARK = new OnTouchListener() {
        // Identity colour matrix with an offset of -50 on the red, green and blue rows, so each
        // colour channel drops by 50 while alpha is unchanged.
        public final float[] BT_SELECTED_DARK = new float[]{1, 0, 0, 0, -50,0, 1,
            0, 0, -50,0, 0, 1, 0, -50,0, 0, 0, 1, 0};
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                ((Button) v).getBackground().setColorFilter(
                    new ColorMatrixColorFilter(BT_SELECTED_DARK));
            } else if (event.getAction() == MotionEvent.ACTION_UP) {
                ((Button) v).getBackground().clearColorFilter();
                // Only ACTION_UP notifies the listener; a cancelled gesture just removes the tint.
                if(cil != null){
                    cil.setListener(v);
                }
            } else if (event.getAction() == MotionEvent.ACTION_CANCEL) {
                ((Button) v).getBackground().clearColorFilter();
            }
            // Returning false leaves the event unconsumed, so normal click handling still runs.
            return false;
        }
    };
    
    public void setClickListener(CustomImageListener customImageListener){
        cil = customImageListener;
    }
    
    public interface CustomImageListener{
        public void setListener(View v);
    }
}
