/*
 * Shows a draggable floating ball and a pop-out menu as windows on the host activity's
 * WindowManager, plus a short-lived hide target window while the ball is dragged. Touches on the
 * ball move its window, snap it to the nearer screen edge on release, and restart a three-second
 * timer that slides the ball half out of view. translationRemove and translationAdd swap the ball
 * and menu windows, and both share one wmParams, so the menu appears where the ball was. Menu
 * clicks close the menu and open AccountCenterWeb with one of five link strings read from the
 * second entry of GameSDK's protocol list. The constructor builds all views, listeners and timers,
 * so touch handling and timer callbacks depend on that whole chain having run.
 */
package com.bradara.sdk.view.floatutils;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.os.CountDownTimer;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bradara.sdk.ConstantValue;
import com.bradara.sdk.GameSDK;
import com.bradara.sdk.utils.SharedPreferencesHelper;
import com.bradara.sdk.utils.res.ResourceUtil;
import com.bradara.sdk.utils.toast.ToastUtil;
import com.bradara.sdk.view.dialog.FloatBallHideTipDialog;
import com.bradara.sdk.view.web.AccountCenterWeb;

import java.util.List;
import java.util.Map;

public class FloatBall implements IFloatUI, View.OnClickListener {

    private float yDownInScreen;
    /**
     * Raw X of the latest move event; floatEventUp compares it with half the screen width to
     * choose an edge.
     */
    private float xInScreen;
    /**
     * Raw Y of the latest move minus statusBarHeight.
     */
    private float yInScreen;
    private float xDownInScreen;
    /**
     * Static and reassigned in createLauncher, so every instance uses the last manager stored
     * here.
     */
    private static WindowManager wManager;
    /**
     * Shared by the ball and the menu windows; whichever one is attached is laid out with these
     * values.
     */
    private WindowManager.LayoutParams wmParams;
    private View floatView, menuView;
    private ImageView floatIV;
    private TextView floatDot;

    private LinearLayout childMenu;
    private ImageView rightIconIV;
    private ImageView leftIconIV;
    private TextView blankLeft;
    private TextView blankRight;
    private TextView personalCenterTV;
    private TextView giftTV;
    private TextView noticeTV;
    private TextView helpTV;
    private TextView hideTV;
    private TextView rechagerTV;

    private LinearLayout linearLayout;
    private View mPopupWindow;
    private WindowManager.LayoutParams mRocketLayoutParams;
    private TextView notiftyDot;
    /**
     * Non-null only while a drag is in progress and its window is attached; removeLauncher clears
     * it.
     */
    private FloatBallHideLayout mRocketLauncher;
    private boolean isShowRedPoint = false;
    private boolean dotStatus;
    private CountDownTimer mHideTimer, mMenuTimer, mRedPointTimer;
    /**
     * length is half the ball height in pixels and is the distance hideFloat shifts the icon;
     * screenWidth is the display width read once at construction.
     */
    private int length, screenWidth;
    private boolean isPressed;
    /**
     * x and y hold the raw coordinates of the event being handled; xInView and yInView hold the
     * touch point inside the ball from the last ACTION_DOWN.
     */
    private float xInView, yInView, x, y;
    private int LEFT = 0, RIGHT = 1;
    /**
     * Edge the ball rests on; it picks the slide direction of every animation and which red-point
     * drawable is used.
     */
    private int mHintLocation = LEFT;
    private View.OnTouchListener touchListener;
    /**
     * Starts in dp and is converted to pixels in place by initFloat.
     */
    private int viewHeight = 50;
    private Activity mActivity;
    private final String TAG = getClass().getSimpleName();
    /**
     * Tells removeAllWindow which of the two windows is currently attached.
     */
    boolean isOpenMenu = false;
    /**
     * Set when the hide timer fires; the next ACTION_DOWN uses it to bring the icon fully back.
     */
    private boolean isHide = false;
    /**
     * Static, so the last constructed instance sets it; zero when the host window is fullscreen.
     */
    private static int statusBarHeight;

    /**
     * Builds everything at once: window params, the ball window, the unattached menu, touch and
     * click listeners, and a running hide timer.
     */
    FloatBall(Activity activity) {
        mActivity = activity;
        initFloatWindowManage();
    }

    /**
     * 初始化悬浮窗管理器参数
     */
    private void initFloatWindowManage() {
        // These deprecated Display getters return the display size in pixels; screenWidth is later
        // halved to decide which edge the ball snaps to.
        wManager = mActivity.getWindowManager();
        screenWidth = wManager.getDefaultDisplay().getWidth();
        int screenHeight = wManager.getDefaultDisplay().getHeight();

        wmParams = new WindowManager.LayoutParams();
        wmParams.format = PixelFormat.RGBA_8888;
        // FLAG_NOT_FOCUSABLE keeps key input focus with the game window behind the ball.
        wmParams.flags = WindowManager.LayoutParams.FLAG_FULLSCREEN | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
        wmParams.gravity = Gravity.LEFT | Gravity.TOP;
        wmParams.x = 0;
        // The ball starts at the left edge, halfway down the screen.
        wmParams.y = screenHeight / 2;
        wmParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
        wmParams.height = WindowManager.LayoutParams.WRAP_CONTENT;

        // floatEventMove subtracts statusBarHeight from raw Y, so it must be known before any
        // drag.
        int flags = mActivity.getWindow().getAttributes().flags;
        if ((flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) == WindowManager.LayoutParams.FLAG_FULLSCREEN) {
            //全屏
            statusBarHeight = 0;
        } else {
            statusBarHeight = GameSDKUtil.getStatusBarHeight(mActivity);
        }
        // Must follow the wmParams setup, because initFloat adds the ball window with those
        // params.
        initFloat();
    }

    private void initFloat() {
        // Converted once here; initTimer later halves this pixel value to get length.
        viewHeight = GameSDKUtil.dip2px(mActivity, viewHeight);
        floatView = LayoutInflater.from(mActivity).inflate(ResourceUtil.getLayoutId(mActivity, "xy_game_float_layout"), null);
        floatIV = (ImageView) floatView.findViewById(ResourceUtil.getId(mActivity, "xy_xygame_float_iv"));
        floatDot = (TextView) floatView.findViewById(ResourceUtil.getId(mActivity, "xy_xygame_float_dot_tv"));
        // Attaches the ball window at once; since mHintLocation starts as LEFT it slides in from
        // 300 dp left of its spot.
        translationAdd(floatView);
        initMenu();
    }

    private String mMemberCenter;
    private String mNews;
    private String mGift;
    private String mCustomerservice;
    private String mRechargePay;

    private void initMenu() {
        // The menu is inflated but not attached; it only enters the window manager through
        // translationAdd.
        menuView = LayoutInflater.from(mActivity).inflate(ResourceUtil.getLayoutId(mActivity, "xy_game_float_menu_layout"), null);
        childMenu = (LinearLayout) menuView.findViewById(ResourceUtil.getId(mActivity, "cly_child_menu"));
        // openLeftMenu and openRightMenu change padding and icons but do not change this
        // visibility.
        childMenu.setVisibility(View.GONE);

        rightIconIV = (ImageView) menuView.findViewById(ResourceUtil.getId(mActivity, "float_menu_right_iv"));
        leftIconIV = (ImageView) menuView.findViewById(ResourceUtil.getId(mActivity, "float_menu_left_iv"));

        blankLeft = (TextView) menuView.findViewById(ResourceUtil.getId(mActivity, "blank_left"));
        blankRight = (TextView) menuView.findViewById(ResourceUtil.getId(mActivity, "blank_right"));

        personalCenterTV = (TextView) menuView.findViewById(ResourceUtil.getId(mActivity, "float_menu_acount"));
        giftTV = (TextView) menuView.findViewById(ResourceUtil.getId(mActivity, "float_menu_gift"));
        noticeTV = (TextView) menuView.findViewById(ResourceUtil.getId(mActivity, "float_menu_msg"));
        helpTV = (TextView) menuView.findViewById(ResourceUtil.getId(mActivity, "float_menu_kf"));
        hideTV = (TextView) menuView.findViewById(ResourceUtil.getId(mActivity, "float_menu_hide"));
        Log.e(TAG, "initmenu===start");
        rechagerTV = (TextView) menuView.findViewById(ResourceUtil.getId(mActivity, "float_menu_rechager"));

        // A false stored flag hides the recharge entry; a GONE view receives no clicks even with
        // the listener set below.
        boolean allowPurchaseVoucher = SharedPreferencesHelper.getInstance().getAllowPurchaseVoncherStatus(mActivity);
        if (!allowPurchaseVoucher) {
            rechagerTV.setVisibility(View.GONE);
        }
        Log.e(TAG, "initmenu===center");

        // Only the second map is read, and only its keys link1 to link5; with fewer than two
        // entries every link field stays null and is passed to AccountCenterWeb as a null extra.
        List<Map<String, String>> maps = GameSDK.getInstance().getProtocolStr();
        if (maps != null && maps.size() > 1) {
            Map<String, String> links = maps.get(1);
            for (Map.Entry<String, String> entry : links.entrySet()) {
                Log.e(TAG, entry.getKey() + "===" + entry.getValue());
                String key = entry.getKey();
                if ("link1".equals(key)) {
                    mMemberCenter = entry.getValue();
                } else if ("link2".equals(key)) {
                    mNews = entry.getValue();
                } else if ("link3".equals(key)) {
                    mGift = entry.getValue();
                } else if ("link4".equals(key)) {
                    mCustomerservice = entry.getValue();
                } else if ("link5".equals(key)) {
                    mRechargePay = entry.getValue();
                }
            }
        }
        Log.e(TAG, "initmenu===center2");
        // Every menu control routes to onClick, which tells them apart by resource id.
        rightIconIV.setOnClickListener(this);
        leftIconIV.setOnClickListener(this);
        personalCenterTV.setOnClickListener(this);
        giftTV.setOnClickListener(this);
        noticeTV.setOnClickListener(this);
        helpTV.setOnClickListener(this);
        hideTV.setOnClickListener(this);
        rechagerTV.setOnClickListener(this);
        // Also builds the timers, so the hide countdown starts as soon as construction finishes.
        setListener();
        Log.e(TAG, "initmenu===end");
    }


    /**
     * 说明:判断一个点的坐标是否在某一控件上
     */

    private boolean isTouchPointInView(View view, int x, int y) {
        // Compares raw screen coordinates against the view's on-screen rectangle, edges included:
        // a view at (100,200) measuring 50x40 matches x from 100 to 150 and y from 200 to 240.
        int[] location = new int[2];
        view.getLocationOnScreen(location);
        int left = location[0];
        int top = location[1];
        // Uses measured size, so a view that has not been measured yet only matches its top-left
        // pixel.
        int right = left + view.getMeasuredWidth();
        int bottom = top + view.getMeasuredHeight();
        if (y >= top && y <= bottom && x >= left && x <= right) {
            return true;
        }
        return false;
    }

    private void setListener() {
        touchListener = new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Overwritten at the start of every event, so they always hold the current event's
                // raw position.
                x = event.getRawX();
                y = event.getRawY();
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        floatEventDown(event);

                        break;
                    case MotionEvent.ACTION_MOVE:
                        // Marks a drag so updateViewStatus creates the hide target window, whose
                        // highlight then follows whether the finger is over it.
                        isPressed = true;
                        updateViewStatus();
                        if (null != mRocketLauncher) {
                            if (isTouchPointInView(mRocketLauncher, Math.round(event.getRawX()), Math.round(event.getRawY()))) {
                                mRocketLauncher.updateLauncherStatus(true);
                            } else {
                                mRocketLauncher.updateLauncherStatus(false);
                            }
                        }
                        floatEventMove(event);
                        break;
                    case MotionEvent.ACTION_UP:
                        // Cleared first so the updateViewStatus call below removes the hide target
                        // window.
                        isPressed = false;
                        if (null != mRocketLauncher) {
                            if (isTouchPointInView(mRocketLauncher, Math.round(event.getRawX()), Math.round(event.getRawY()))) {
                                // Unless the user has opted out of the tip, a dialog is shown and
                                // the ball stays; otherwise the float is destroyed right away.
                                boolean skipHideTip = SharedPreferencesHelper.getInstance().getFloatBallHideTip(mActivity);
                                if (!skipHideTip) {
                                    FloatBallHideTipDialog hideTipDialog = new FloatBallHideTipDialog(mActivity);
                                    if (!hideTipDialog.isShowing())
                                        hideTipDialog.show();
                                } else {
                                    FloatPresentImpl.getInstance().destoryFloat(mActivity);
                                    // The ball is gone: only the hide target window is left to remove.
                                    updateViewStatus();
                                    return false;
                                }


                            }
                        }
                        updateViewStatus();
                        if (Math.abs(x - event.getRawX()) < 1.5 && Math.abs(y - event.getRawY()) < 1.5) {
                            floatEventUp();
                        }

                        break;

                }
                // Returning false lets the view's own touch handling run, so a release fires the
                // click listener below only while the view is still clickable.
                return false;
            }

        };
        floatView.setOnTouchListener(touchListener);

        // A tap clears the red-point state and opens the account centre page with the
        // member-centre link.
        floatView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isShowRedPoint = false;
                FloatPresentImpl.getInstance().showRedPoind(false);
                Intent intent = new Intent(mActivity, AccountCenterWeb.class);
                intent.putExtra(ConstantValue.TOOLBARFLAG, mMemberCenter);
                mActivity.startActivity(intent);
            }
        });
        // The hide timer starts now; the menu timer is only created here.
        initTimer();
        initMenuTimer();
    }


    private void openMenu() {
        // The menu opens toward whichever edge the ball rests on.
        if (mHintLocation == RIGHT) openRightMenu();
        else openLeftMenu();
        isOpenMenu = true;
        Log.e("clysdk", "mActivity.openMenu:" + isOpenMenu);
    }

    private void openLeftMenu() {
        // Padding values are raw pixels, not dp, so the shift varies with screen density.
        childMenu.setPadding(60, 0, -40, 0);
        rightIconIV.setVisibility(View.GONE);
        leftIconIV.setVisibility(View.VISIBLE);
    }

    private void openRightMenu() {
        childMenu.setPadding(-20, 0, 50, 0);
        rightIconIV.setVisibility(View.VISIBLE);
        leftIconIV.setVisibility(View.GONE);
    }

    /**
     * 按下悬浮窗时的动作
     */
    private void floatEventDown(MotionEvent event) {
        if (isHide) {
            // A zero-distance translate with fillAfter replaces the offset left by hideFloat, so
            // the icon is drawn fully on screen again.
            TranslateAnimation animation = new TranslateAnimation(0, 0, 0, 0);
            animation.setDuration(10000);
            animation.setFillAfter(true);
            floatIV.startAnimation(animation);
            isHide = false;
        }

        // Stops the icon sliding away while held; updateViewPosition starts the countdown again.
        mHideTimer.cancel();
        // A touch is a tap until floatEventMove makes it a drag.
        floatView.setClickable(true);
        floatIV.setBackgroundResource(ResourceUtil.getDrawableId(mActivity, "xy_floatball_view_slient"));
        wmParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
        // Offsets inside the view, kept for the whole drag so the finger stays on the same spot of
        // the ball.
        xInView = event.getX();
        yInView = event.getY();
    }

    /**
     * 移动悬浮窗时的动作
     */
    private void floatEventMove(MotionEvent event) {
        // The drawables are mirrored by name: a ball on the left edge uses the right red-point
        // image.
        if (isShowRedPoint) {
            if (mHintLocation == LEFT) {
                floatIV.setBackgroundResource(ResourceUtil.getDrawableId(mActivity, "xy_floatball_right_redpoint"));
            } else {
                floatIV.setBackgroundResource(ResourceUtil.getDrawableId(mActivity, "xy_floatball_left_redpoint"));
            }
        }
        // Once the finger moves, the release is treated as a drag, not a click.
        floatView.setClickable(false);
        wmParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
        xInScreen = event.getRawX();
        yInScreen = event.getRawY() - statusBarHeight;

        // Fixed pixel offset that places the ball under the finger horizontally, e.g. raw x 600
        // gives window x 475. yInView, the touch offset inside the view, keeps the finger on the
        // spot of the ball it pressed.
        wmParams.x = (int) (xInScreen - 125.0F);
        wmParams.y = (int) (yInScreen - yInView);
        updateViewPosition();
    }

    /**
     * 抬起悬浮窗时的动作
     */
    private void floatEventUp() {

        // With screenWidth 1080, a release at x 400 snaps to x 0 on the left, and one at x 700
        // snaps to x 980 on the right.
        if (xInScreen < screenWidth / 2) {
            wmParams.x = 0;
            mHintLocation = LEFT;
        } else {
            // A fixed 100 pixel inset from the right edge, whatever the ball's actual width.
            wmParams.x = screenWidth - 100;
            mHintLocation = RIGHT;
        }
        updateViewPosition();

    }

    private void updateViewPosition() {
        // Called after every move and snap, so the hide countdown starts again each time the ball
        // is repositioned.
        wManager.updateViewLayout(floatView, wmParams);
        mHideTimer.start();
    }


    private void initTimer() {
        // For example a 50 dp ball at density 3 is 150 px tall, giving a 75 px hide offset.
        length = viewHeight / 2;
        // One interval equal to the whole duration, so only onFinish does any work.
        mHideTimer = new CountDownTimer(3000, 3000) {
            @Override
            public void onTick(long millisUntilFinished) {

            }

            @Override
            public void onFinish() {
                floatIV.setBackgroundResource(ResourceUtil.getDrawableId(mActivity, "xy_floatball_view_slient"));
                if (mHintLocation == LEFT) {
                    // A negative offset draws the icon partly past the left edge, a positive one
                    // past the right edge.
                    hideFloat(floatIV, -(length));

                } else {
                    hideFloat(floatIV, (length));
                }
                // Lets the next ACTION_DOWN undo the offset.
                isHide = true;
            }
        };
        mHideTimer.start();
    }

    private void redPointTimer() {
        mRedPointTimer = new CountDownTimer(3000, 3000) {
            @Override
            public void onTick(long millisUntilFinished) {

            }

            @Override
            public void onFinish() {
                // Only at the left edge is the dot shifted; at the right edge this callback only
                // logs.
                if (mHintLocation == LEFT) {
                    Log.e("sdkdebug", "redPoint left isAnimationEnd false");
                    hideRedPointFloat(floatDot, -(length));
                } else {
                    Log.e("sdkdebug", "redPoint right");
                }
            }
        };
    }

    private void initMenuTimer() {
        // When it fires, removeBigWindow closes the menu and cancels this timer.
        mMenuTimer = new CountDownTimer(5000, 5000) {
            @Override
            public void onTick(long millisUntilFinished) {

            }

            @Override
            public void onFinish() {
                removeBigWindow();
            }
        };
    }

    /**
     * 隐藏一半的悬浮窗动画
     */
    private void hideFloat(View target, float offsetX) {
        // Start and end offsets are equal, so the icon jumps to the offset and fillAfter holds it
        // there; only drawing moves, and the window keeps its place.
        TranslateAnimation animation = new TranslateAnimation(offsetX, offsetX, 0, 0);
        animation.setDuration(1000);
        animation.setFillAfter(true);
        target.startAnimation(animation);
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                Log.e("sdkdebug", "hideFloat" + " isShowRedPoint=" + isShowRedPoint);
                // After the shift, the red-point artwork is set again if a red point is wanted and
                // the dot view is GONE.
                if (isShowRedPoint) {
                    if (floatDot.getVisibility() == View.GONE) {
                        if (mHintLocation == LEFT) {
                            floatIV.setBackgroundResource(ResourceUtil.getDrawableId(mActivity, "xy_floatball_right_redpoint"));
                        } else {
                            floatIV.setBackgroundResource(ResourceUtil.getDrawableId(mActivity, "xy_floatball_left_redpoint"));
                        }
                    }
                }
            }
        });
    }

    /**
     * 隐藏一半的悬浮窗动画 RedPoint
     */
    private void hideRedPointFloat(View target, float offsetX) {
        TranslateAnimation animation = new TranslateAnimation(offsetX, offsetX, 0, 0);
        animation.setDuration(1000);
        animation.setFillAfter(true);
        target.startAnimation(animation);
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                Log.e("sdkdebug", "hideRedPointFloat" + " onAnimationStart" + " isShowRedPoint=" + isShowRedPoint);
                // The dot is hidden while it shifts and shown again at the end if a red point is
                // still wanted.
                if (isShowRedPoint) {
                    floatDot.setAlpha(1);
                    floatDot.setVisibility(View.GONE);
                    if (floatDot.getVisibility() == View.VISIBLE) {
                        floatDot.setVisibility(View.GONE);
                    }
                }

            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {

                Log.e("sdkdebug", "hideRedPointFloat" + " isShowRedPoint=" + isShowRedPoint);
                if (isShowRedPoint) {

                    if (floatDot.getVisibility() == View.GONE) {
                        floatDot.setVisibility(View.VISIBLE);
                    }
                }

            }
        });
    }

    /**
     * 移除大的悬浮窗
     */
    private void removeBigWindow() {
        // Removes the menu window, puts the ball back with the shared params, clears isOpenMenu
        // and hands timing back to the hide timer.
        try {
            // removeView throws IllegalArgumentException if the menu is not attached; the catch
            // then skips the remaining steps, so the ball is not added a second time.
            wManager.removeView(menuView);
            translationAdd(floatView);
            isOpenMenu = false;
            mMenuTimer.cancel();
            mHideTimer.start();
        } catch (Exception e) {
            e.printStackTrace();
        }


    }

    /**
     * view remove动画
     */
    public void translationRemove(final View view) {
        // This local length is 300 dp in pixels and shadows the field used for hiding.
        final int length = GameSDKUtil.dip2px(mActivity, 300);
        ObjectAnimator anim;

        // Over 200 ms the view slides 300 dp toward its edge while fading out.
        if (mHintLocation == LEFT) {
            anim = ObjectAnimator.ofFloat(view, "translationX", 0, -length);
        } else {
            anim = ObjectAnimator.ofFloat(view, "translationX", 0, length);
        }
        ObjectAnimator fadeOut = ObjectAnimator.ofFloat(view, "alpha", 1, 0);
        AnimatorSet set = new AnimatorSet();
        set.setDuration(200);
        set.playTogether(anim, fadeOut);
        set.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                super.onAnimationStart(animation);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // When the animation ends the view's window is removed and the other view is
                // added, so the ball and menu swap.
                view.setVisibility(View.INVISIBLE);
                wManager.removeView(view);
                if (view == floatView) translationAdd(menuView);
                else translationAdd(floatView);
            }
        });

        set.start();
    }


    /**
     * view add动画
     */
    public void translationAdd(final View view) {
        // The view must not already be attached; the window manager throws IllegalStateException
        // for a view added twice.
        wManager.addView(view, wmParams);
        // translationRemove leaves a view INVISIBLE, so it is made visible again before sliding
        // in.
        if (view.getVisibility() == View.INVISIBLE) {
            view.setVisibility(View.VISIBLE);
        }
        int length = GameSDKUtil.dip2px(mActivity, 300);
        ObjectAnimator anim;
        if (mHintLocation == LEFT) {
            anim = ObjectAnimator.ofFloat(view, "translationX", -length, 0);
        } else {
            anim = ObjectAnimator.ofFloat(view, "translationX", length, 0);
        }

        AnimatorSet set = new AnimatorSet();

        // The ball slides in over 300 ms and the menu over 500 ms.
        if (view == floatView) {
            set.setDuration(300);
        } else {
            set.setDuration(500);
        }
        set.playTogether(anim);
        set.start();
    }

    /**
     * Cancels the hide timer on the calling thread, then removes whichever window isOpenMenu says
     * is attached on the UI thread, unless the activity is finishing.
     */
    public void removeAllWindow() {
        try {
            mHideTimer.cancel();
            mActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (!mActivity.isFinishing()) {
                        if (isOpenMenu) {
                            wManager.removeViewImmediate(menuView);
                        } else {
                            wManager.removeViewImmediate(floatView);
                        }

                        isOpenMenu = false;
                    }
                }
            });

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public void destoryFloat() {
        removeAllWindow();
    }

    /**
     * Both windows stay attached and are only made invisible, with the hide timer stopped.
     */
    public void hideWindow() {
        try {
            mHideTimer.cancel();
            menuView.setVisibility(View.INVISIBLE);
            floatView.setVisibility(View.INVISIBLE);
        } catch (Exception e) {
        }
    }

    /**
     * Reverses hideWindow and starts the hide countdown again.
     */
    public void showWindow() {
        try {
            mHideTimer.start();
            menuView.setVisibility(View.VISIBLE);
            floatView.setVisibility(View.VISIBLE);
        } catch (Exception e) {
        }
    }

    @Override
    public void onClick(View view) {
        // Ids are looked up by resource name on each click through ResourceUtil rather than
        // compared with generated constants.
        int id = view.getId();
        if (id == ResourceUtil.getId(mActivity, "float_menu_acount")) {
            Log.e(TAG, "click float_menu_acount" + mMemberCenter);
            // Each page-opening entry closes the menu first, then starts AccountCenterWeb with its
            // link in the TOOLBARFLAG extra.
            removeBigWindow();
            Intent intent = new Intent(mActivity, AccountCenterWeb.class);
            intent.putExtra(ConstantValue.TOOLBARFLAG, mMemberCenter);
            mActivity.startActivity(intent);
        } else if (id == ResourceUtil.getId(mActivity, "float_menu_gift")) {
            removeBigWindow();
            Log.e(TAG, "click float_menu_acount" + mGift);
            Intent intent = new Intent(mActivity, AccountCenterWeb.class);
            intent.putExtra(ConstantValue.TOOLBARFLAG, mGift);
            mActivity.startActivity(intent);
        } else if (id == ResourceUtil.getId(mActivity, "float_menu_msg")) {
            removeBigWindow();
            Log.e(TAG, "click float_menu_acount" + mNews);
            Intent intent = new Intent(mActivity, AccountCenterWeb.class);
            intent.putExtra(ConstantValue.TOOLBARFLAG, mNews);
            mActivity.startActivity(intent);
        } else if (id == ResourceUtil.getId(mActivity, "float_menu_kf")) {
            removeBigWindow();
            Log.e(TAG, "click float_menu_acount" + mCustomerservice);
            Intent intent = new Intent(mActivity, AccountCenterWeb.class);
            intent.putExtra(ConstantValue.TOOLBARFLAG, mCustomerservice);
            mActivity.startActivity(intent);
        } else if (id == ResourceUtil.getId(mActivity, "float_menu_hide")) {
            // The hide entry leaves the menu to the presenter's destroy path instead of calling
            // removeBigWindow.
            ToastUtil.otherToast(mActivity, "重新进入游戏显示悬浮窗");
            FloatPresentImpl.getInstance().destoryFloat(mActivity);
        } else if (id == ResourceUtil.getId(mActivity, "float_menu_rechager")) {
            removeBigWindow();
            Log.e(TAG, "click float_menu_acount" + mRechargePay);
            Intent intent = new Intent(mActivity, AccountCenterWeb.class);
            intent.putExtra(ConstantValue.TOOLBARFLAG, mRechargePay);
            mActivity.startActivity(intent);
        } else if (id == ResourceUtil.getId(mActivity, "float_menu_left_iv")) {
            removeBigWindow();
            Intent intent = new Intent(mActivity, AccountCenterWeb.class);
            intent.putExtra(ConstantValue.TOOLBARFLAG, mMemberCenter);
            mActivity.startActivity(intent);
        } else if (id == ResourceUtil.getId(mActivity, "float_menu_right_iv")) {
            removeBigWindow();
            Intent intent = new Intent(mActivity, AccountCenterWeb.class);
            intent.putExtra(ConstantValue.TOOLBARFLAG, mMemberCenter);
            mActivity.startActivity(intent);
        } else if (id == ResourceUtil.getId(mActivity, "xy_xygame_float_iv")) {
            Log.e(TAG, "click float_menu_acount" + mMemberCenter);
        }
    }

    /**
     * Called on every move and on release, so the hide target window exists only while isPressed
     * is true.
     */
    private void updateViewStatus() {
        if (isPressed) {
            //父布局窗口
            createLauncher();
        } else {
            //移除父布局窗口
            removeLauncher();
        }
    }

    private void removeLauncher() {
        // Removes only a window that is still attached; clearing the field lets the next drag
        // create a fresh one.
        if (null != mRocketLauncher && null != mRocketLauncher.getParent()) {
            wManager.removeView(mRocketLauncher);
            mRocketLauncher = null;
        }
    }

    private void createLauncher() {
        mActivity.getParent();
        // From here on the static wManager is the activity's WINDOW_SERVICE manager, which later
        // ball and menu calls also use.
        wManager = (WindowManager) mActivity.getSystemService(Context.WINDOW_SERVICE);
        // At most one hide target window exists at a time; later moves reuse it.
        if (null == mRocketLauncher) {
            mRocketLauncher = new FloatBallHideLayout(mActivity);
            if (null == mRocketLayoutParams) {
                createRocketLayoutParams();
            } else if (ResourceUtil.getWidth(mActivity) != mRocketLayoutParams.width) {
                createRocketLayoutParams();
            }
            wManager.addView(mRocketLauncher, mRocketLayoutParams);
        }
    }

    private void createRocketLayoutParams() {
        int widthPixels = wManager.getDefaultDisplay().getWidth();
        int heightPixels = wManager.getDefaultDisplay().getHeight();
        // TYPE_APPLICATION ties the window to the activity, and FLAG_NOT_TOUCHABLE lets touches
        // pass through to the ball, so hits on the target are found with isTouchPointInView
        // instead.
        mRocketLayoutParams = new WindowManager.LayoutParams(
                WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT,
                WindowManager.LayoutParams.TYPE_APPLICATION,
                WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
                PixelFormat.TRANSPARENT);
    }

    /**
     * Stores the flag on the calling thread and posts the drawable change to the UI thread;
     * passing false only clears the flag, and the plain artwork returns on the next ACTION_DOWN.
     */
    public void showRedPoint(final boolean isShowRedPoint) {
        Log.e("sdkdebug", "showRedPoint" + " isShowRedPoint=" + isShowRedPoint);
        this.isShowRedPoint = isShowRedPoint;


        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (isShowRedPoint) {
                    if (mHintLocation == LEFT) {
                        floatIV.setBackgroundResource(ResourceUtil.getDrawableId(mActivity, "xy_floatball_right_redpoint"));
                    } else {
                        floatIV.setBackgroundResource(ResourceUtil.getDrawableId(mActivity, "xy_floatball_left_redpoint"));
                    }
                }
            }
        });


    }


}
