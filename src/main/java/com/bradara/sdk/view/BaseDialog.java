/*
 * Base Android dialog for the SDK's panels: a subclass supplies a layout id and finishes its own
 * view setup, and this class hosts that layout inside a shared frame. onCreate sets window flags,
 * loads the "xy_base_dialog" layout, then getViewById inflates the subclass content, wires two
 * side images and calls initSubView, before sizing the panel. The panel can be aligned left or
 * right, and the static layoutScreen field carries the last chosen side over to every dialog built
 * later. Clicking a side image slides the panel across with a 300 ms translation animation and
 * records the new side.
 */
package com.bradara.sdk.view;

import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.bradara.sdk.GameSDK;
import com.bradara.sdk.utils.phone.Phoneuitl;
import com.bradara.sdk.utils.res.ResourceUtil;
import com.bradara.sdk.view.dialog.QuickLogin;

/**
 * Registers itself as its own dismiss and key listener in onCreate, so subclasses change that
 * behaviour by overriding onDismiss and onKey.
 */
public abstract class BaseDialog extends Dialog implements DialogInterface.OnDismissListener,
		DialogInterface.OnKeyListener {
	/**
	 * Context passed to every ResourceUtil lookup; set by each constructor before onCreate runs.
	 */
	public Context mContext;
	/**
	 * 是否充满全屏
	 */
	private boolean mFullScreen = false;
	/** 屏幕高度 */
	protected int mHeight;
	/** 屏幕宽度 */
	protected int mWidth;

	/**
	 * Panel that holds the content and is moved or resized; found in getViewById, so it is null
	 * before onCreate.
	 */
	private ViewGroup baseViewGroup;
	/**
	 * Frame that receives the inflated subclass layout.
	 */
	private FrameLayout baseFl;
	/**
	 * Whether this dialog's frame is aligned to the right; getViewById sets it when the dialog is
	 * built, and the click handlers read it.
	 */
	private Boolean isChange=false;
	/**
	 * Static, so one value is shared by all instances: a click on a side image sets it, and the
	 * next dialog's getViewById starts on that side.
	 */
	private static String layoutScreen = "RIGHT";
	/** 是否为充值窗口 */
	private boolean isPayDialog = false;
	/**
	 * Must return the layout id that getViewById inflates into the shared frame.
	 */
	protected abstract int subOnCreate();
	/**
	 * Called last in getViewById, after the content is inflated and the side images are wired, so
	 * subclass views can be looked up here.
	 */
	protected abstract void initSubView();

	/**
	 * Measures the window: the height is the screen height from Phoneuitl plus the status bar
	 * height, and this form also makes the dialog not cancelable.
	 */
	@SuppressLint("NewApi")
	public BaseDialog(Context context) {
		super(context, ResourceUtil.getStyleId(context,
				"xy_dialog_theme_base"));
		setCanceledOnTouchOutside(false);
		mContext = context;
		isPayDialog = false;
		setCancelable(false);
		Phoneuitl.getWpixels(context);
		Phoneuitl.getHpixels(context);
		int screenSize[] = Phoneuitl.getScreenWidthHeight(this.getWindow());
		mHeight = screenSize[1] + Phoneuitl.getStatusBarHeight(context);
		mWidth = screenSize[0];
	}

	/**
	 * Caller gives the size directly; isPayDialog and mFullScreen keep their default false, so
	 * onCreate applies the 85% sizing unless the orientation check stops it.
	 */
	public BaseDialog(Context context, int w, int h) {
		super(context, ResourceUtil.getStyleId(context,
				"xy_dialog_theme_base"));
		setCanceledOnTouchOutside(false);
		mContext = context;
		mWidth = w;
		mHeight = h;

	}
	
/**
 * 支付的方法
 * @param isPayDialog 是否为充值窗口
 */
	public BaseDialog(Context context, int w, int h, boolean isPayDialog) {
		// Same as the size constructor, but a true isPayDialog makes onCreate skip resizing the
		// panel.
		super(context, ResourceUtil.getStyleId(context,
				"xy_dialog_theme_base"));
		setCanceledOnTouchOutside(false);
		mContext = context;
		this.isPayDialog = isPayDialog;
		mWidth = w;
		mHeight = h;
	}
	

	/**
	 * Uses the full-screen theme and sets no size, so mWidth and mHeight stay 0; onCreate then
	 * stretches the window to match the parent.
	 */
	public BaseDialog(Context context, boolean fullScreen) {
		super(context, ResourceUtil.getStyleId(context,
				"xy_fullscreen_dialog_theme_base"));
		setCanceledOnTouchOutside(false);
		mContext = context;
		mFullScreen = fullScreen;
	}

	/**
	 * requestWindowFeature must run before setContentView, since window features cannot be changed
	 * once content is set; getViewById must follow setContentView to find the base views.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.getWindow().setFlags(
				WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(ResourceUtil.getLayoutId(mContext, "xy_base_dialog"));
		getViewById();
		WindowManager.LayoutParams lp = this.getWindow().getAttributes();
		// 允许窗口外的触摸事件传递给后面的窗口
		this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL,
				WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL);
		// 获取屏幕密度,因素分辨率和尺寸
		float density = mContext.getResources().getDisplayMetrics().density;
		// The panel is resized only when the dialog is neither full screen nor a pay dialog and
		// getOrientation returns false. Example: mWidth 1080 and mHeight 1920 give a panel 918
		// wide with a top margin of 288.
		if (mFullScreen) {
			lp.width = WindowManager.LayoutParams.MATCH_PARENT;
			lp.height = WindowManager.LayoutParams.MATCH_PARENT;
		} else if (!isPayDialog && !GameSDK.getInstance().getOrientation()) {
			RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) baseViewGroup
					.getLayoutParams();
			params.width = (int) (mWidth * 0.85);
			params.topMargin = (int) (mHeight * 0.15);
			baseViewGroup.setLayoutParams(params);
		}
	 
		// Dismiss and key events come back to this object's onDismiss and onKey.
		setOnDismissListener(this);
		this.setOnKeyListener(this);
	}

	  /**
	   * Side images; only one is visible at a time, and clicking it moves the panel toward the
	   * other side.
	   */
	  protected ImageView mXyLeftImage;
	  protected ImageView mXyRightImage;
	/** findViewById 方法代码 */
	private void getViewById() {
		// Looks up the base views, replaces the frame's children with the subclass layout, and
		// applies the side stored in layoutScreen before wiring the clicks.
		mXyLeftImage  = (ImageView) findViewById(ResourceUtil.getId(mContext, "xy_left_img"));
		mXyRightImage = (ImageView) findViewById(ResourceUtil.getId(mContext, "xy_right_img"));
		baseViewGroup = (ViewGroup) findViewById(ResourceUtil.getId(mContext, "xy_base_ll"));
		 baseFl = (FrameLayout) findViewById(ResourceUtil.getId(mContext, "xy_base_fl"));
		 View view = View.inflate(mContext, this.subOnCreate(), null);
		 baseFl.removeAllViews();
		 baseFl.addView(view);
		 Log.e("BaseDialog", "layoutScreen="+layoutScreen);
		 Log.e("BaseDialog", "mWidth="+mWidth);
		 isChange=false;
		 // On "RIGHT", the panel is anchored to the parent's right edge, the left image is shown,
		 // and isChange records that anchoring for the click handlers.
		 if(layoutScreen.equals("RIGHT")){ 
			 mXyLeftImage.setVisibility(View.VISIBLE);
			 mXyRightImage.setVisibility(View.GONE);
			
			 RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) baseViewGroup.getLayoutParams();
			 params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);//在RelativeLayout方向居右
			 baseViewGroup.setLayoutParams(params);
			 isChange=true;
		 }else{
			 // On "LEFT" no rule is added, so the panel keeps the position given by the base
			 // layout.
			 mXyLeftImage.setVisibility(View.GONE);
			 mXyRightImage.setVisibility(View.VISIBLE);
		 }
		 mXyLeftImage.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				mXyLeftImage.setVisibility(View.GONE);
				mXyRightImage.setVisibility(View.VISIBLE);
				// getWidth is read at click time, after layout, so the distance uses the panel's
				// real drawn width.
				int width=baseViewGroup.getWidth();
				Log.e("BaseDialog", "width="+width);
				
				layoutScreen = "LEFT";
				Log.e("BaseDialog", "isChange="+isChange);
				if(isChange){
				// Right-anchored panel slides left by the free space. Example: mWidth 1080 and
				// width 918 animate translationX from 0 to -162, putting the left edge at the
				// screen's left.
				ObjectAnimator.ofFloat(baseViewGroup, "translationX", 
				0.0f, -(mWidth-width)).setDuration(300).start();
				}else {
					// Left-anchored panel, earlier shifted right by the free space, animates back
					// from that offset to 0.
					ObjectAnimator.ofFloat(baseViewGroup, "translationX", 
					mWidth-width,0.0f).setDuration(300).start();
				}
				Log.e("BaseDialog", "layoutScreen=="+layoutScreen);
			}
		});
		 mXyRightImage.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				mXyLeftImage.setVisibility(View.VISIBLE);
				mXyRightImage.setVisibility(View.GONE);
				int width=baseViewGroup.getWidth();
				layoutScreen = "RIGHT";
				Log.e("BaseDialog", "isChange=="+isChange);
				if(isChange){
				// Right-anchored panel returns from the left shift to its anchored position at
				// translation 0.
				ObjectAnimator.ofFloat(baseViewGroup, "translationX", 
				-(mWidth-width),0.0f).setDuration(300).start();
				}else {
					// Left-anchored panel slides right by the free space, from 0 to mWidth minus
					// the panel width.
					ObjectAnimator.ofFloat(baseViewGroup, "translationX", 
					0.0f,mWidth-width).setDuration(300).start();
				}
				Log.e("BaseDialog", "layoutScreen==="+layoutScreen);
			}
		});

		 
		// Runs last, so subclass setup sees the inflated content, the chosen side and the click
		// handlers already in place.
		this.initSubView();
	}

	@Override
	public void show() {
		// Adds nothing to Dialog.show.
		super.show();
	}

	/**
	 * 关闭按钮
	 */
	protected void setDismiss() {
		// Closes through dismiss, which also triggers onDismiss on this object.
		dismiss();
	}

	@Override
	public void onDismiss(DialogInterface dialog) {
		// Compares exact classes, so only an instance of QuickLogin itself, not a subclass of it,
		// matches and is logged.
		if (dialog.getClass().equals(QuickLogin.class)) {
			Log.e("BaseDialog", "QuickLogin");
			 
		}

	}

	@Override
	public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
		// Returning false leaves every key event unconsumed, so the Dialog's default key handling
		// still runs.
		return false;
	}

}
