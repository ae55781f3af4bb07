/*
 * Shows a draggable floating ball in its own WindowManager window over other apps, with a
 * four-item menu that opens web pages. The constructor adds the window hidden; show makes it
 * visible, and a delayed MSG_FLOAT_HIDE message sent through WeakFloatHandler later collapses the
 * menu, swaps in an edge image and dims the window to 0.7 alpha. Touch moves the window with the
 * finger and snaps it to the nearer side on release. Every interaction reschedules that message,
 * so at most one is pending; ball clicks toggle the menu unless a drag just happened, and menu
 * items hide the ball and start FloatWebActivity.
 */
package com.game.sdk.floatview;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.PixelFormat;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.game.sdk.XHDSDKService;
import com.game.sdk.util.Md5Util;
import com.game.sdk.util.ResUtils;
import com.game.sdk.util.StatusBarUtil;

public class FloatBallView extends FrameLayout implements View.OnClickListener, View.OnTouchListener {
    private static final String TAG = FloatBallView.class.getSimpleName();

    private WindowManager windowManager;
    private WindowManager.LayoutParams layoutParams;

    private ImageView ballImage, animImage;
    private View menuLayout;
    private View item1, item2, item3, item4;

    /**
     * downX/downY are touch coordinates inside the ball at ACTION_DOWN; moveX/moveY add up the
     * offset from that point over each ACTION_MOVE, e.g. two moves 12 px away sum to 24 and cross
     * the 20 px drag threshold.
     */
    private float downX, downY, moveX, moveY;
    private boolean isDragging = false;
    /**
     * Side the ball last snapped to; chooses the edge image and the x used after a configuration
     * change.
     */
    private boolean isOnLeft = true;
    /**
     * lastX/lastY are the ball's top-left position at the last ACTION_UP; screenHeight excludes
     * the status bar.
     */
    private int lastX, lastY, statusBarHeight, screenWidth, screenHeight;

    /**
     * Reaches this view only through a weak reference, so a pending delayed hide message does not
     * keep the view reachable.
     */
    private Handler handler = new WeakFloatHandler(this);
    private static final int MSG_FLOAT_HIDE = 1;

    /**
     * Only the first show forces full opacity and plays the loading animation.
     */
    private boolean isFirstShow = true;

    public FloatBallView(Context context) {
        super(context);
        initWindow(context);
    }

    /**
     * Removing the queued message first keeps at most one hide pending, so each call restarts the
     * countdown.
     */
    private void scheduleHide(long delayTime) {
        cancelHide();
        Message msg = handler.obtainMessage(MSG_FLOAT_HIDE);
        handler.sendMessageDelayed(msg, delayTime);
    }

    void handleMessage(Message msg) {
        switch (msg.what) {
            case MSG_FLOAT_HIDE:
                // The visibility check skips the window update after hide or dismiss have made the
                // ball GONE.
                if (getVisibility() == View.VISIBLE) {
                    stopLoadingAnim();
                    menuLayout.setVisibility(View.GONE);
                    if (isOnLeft) {
                        ballImage.setImageResource(ResUtils.getDrawableId(getContext(), "ic_float_left"));
                    } else {
                        ballImage.setImageResource(ResUtils.getDrawableId(getContext(), "ic_float_right"));
                    }
                    layoutParams.alpha = 0.7f;
                    windowManager.updateViewLayout(this, layoutParams);
                }
                break;
        }
    }

    private View createFloatView(Context context) {
        FrameLayout v = (FrameLayout) View.inflate(context, ResUtils.getLayoutId(context, "view_float_layout"), null);

        ballImage = (ImageView) v.findViewById(ResUtils.getId(context, "ivFloat"));
        animImage = (ImageView) v.findViewById(ResUtils.getId(context, "ivFloatAnim"));

        menuLayout = v.findViewById(ResUtils.getId(context, "floatLayoutItems"));
        menuLayout.setVisibility(View.GONE);
        item1 = v.findViewById(ResUtils.getId(context, "floatItem1"));
        item2 = v.findViewById(ResUtils.getId(context, "floatItem2"));
        item3 = v.findViewById(ResUtils.getId(context, "floatItem3"));
        item4 = v.findViewById(ResUtils.getId(context, "floatItem4"));

        ballImage.setOnTouchListener(this);
        ballImage.setOnClickListener(this);
        item1.setOnClickListener(this);
        item2.setOnClickListener(this);
        item3.setOnClickListener(this);
        item4.setOnClickListener(this);

        // Measuring with UNSPECIFIED specs gives ballImage a measured size before any layout,
        // which the drag and rotation code use to centre the ball.
        int unspecified = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        v.measure(unspecified, unspecified);
        return v;
    }

    private void stopLoadingAnim() {
        // Safe to call repeatedly: the animation is cleared only while animImage is still shown.
        if (animImage.getVisibility() != View.GONE) {
            animImage.clearAnimation();
            animImage.setVisibility(View.GONE);
        }
    }

    private void cancelHide() {
        handler.removeMessages(MSG_FLOAT_HIDE);
    }

    private void snapToEdge() {
        // Example with screenWidth 1080: lastX 400 is below 540 so the ball goes to x 0; lastX 700
        // sends it to x 1080. The release y is kept.
        isOnLeft = lastX < screenWidth / 2;
        layoutParams.x = isOnLeft ? 0 : screenWidth;
        layoutParams.y = lastY;
        windowManager.updateViewLayout(this, layoutParams);
    }

    public String buildUrl(String beforeUrl) {
        String timeTemp = String.valueOf(System.currentTimeMillis());
        // Drops the last three digits of the millisecond clock to get seconds, e.g. 1234567890123
        // becomes 1234567890; that value is both signed and sent as logintime.
        timeTemp = timeTemp.substring(0, timeTemp.length() - 3);
        // The sign is the MD5 of username, app key and login time; XHDSDKService.userInfo must be
        // set before this runs.
        String sign = Md5Util.md5("username=" + XHDSDKService.userInfo.username + "&appkey=YOUR_APP_KEY&logintime=" + timeTemp);
        return beforeUrl + "?gameid=" + XHDSDKService.gameId + "&username=" + XHDSDKService.userInfo.username + "&appid=" + XHDSDKService.appId
                + "&agent=" + XHDSDKService.agent + "&logintime=" + timeTemp + "&sign=" + sign;
    }

    public void show() {
        // Does nothing when already visible, so repeated calls restart neither the 8 s countdown
        // nor the animation.
        if (getVisibility() != View.VISIBLE) {
            setVisibility(View.VISIBLE);
            scheduleHide(8000);
            if (isFirstShow) {
                isFirstShow = false;
                ballImage.setImageResource(ResUtils.getDrawableId(getContext(), "ic_float_normal"));

                layoutParams.alpha = 1f;
                windowManager.updateViewLayout(this, layoutParams);

                final Animation anim = AnimationUtils.loadAnimation(getContext(), ResUtils.getAnimId(getContext(), "float_loading_anim"));
                anim.setInterpolator(new LinearInterpolator());
                animImage.startAnimation(anim);
            }
        }
    }

    /**
     * Called from the constructor; the view is added to the window manager already GONE, at the
     * default position 0,0 from the top-left.
     */
    public void initWindow(Context context) {
        windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        statusBarHeight = StatusBarUtil.getStatusBarHeight(context);
        screenWidth = dm.widthPixels;
        screenHeight = dm.heightPixels - statusBarHeight;
        layoutParams = new WindowManager.LayoutParams();
        layoutParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        layoutParams.gravity = Gravity.TOP | Gravity.LEFT;
        if (Build.VERSION.SDK_INT >= 19) {
            layoutParams.type = WindowManager.LayoutParams.TYPE_TOAST;
        } else {
            layoutParams.type = WindowManager.LayoutParams.TYPE_PHONE;
        }
        layoutParams.format = PixelFormat.RGBA_8888;
        // FLAG_NOT_FOCUSABLE leaves key input with the app window underneath.
        layoutParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
        addView(createFloatView(context));
        setVisibility(GONE);
        windowManager.addView(this, layoutParams);
    }

    public void openWebPage(String title, String url) {
        Intent intent = new Intent(getContext(), FloatWebActivity.class);
        intent.putExtra("url", url);
        intent.putExtra("title", title);
        // NEW_TASK is needed because the context may not be an Activity, and starting an activity
        // from a non-Activity context requires it.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        getContext().startActivity(intent);
    }

    public void hide() {
        // Only changes visibility; the window stays attached and a pending hide message stays
        // queued.
        setVisibility(GONE);
    }

    public void dismiss() {
        hide();
        cancelHide();
        try {
            // removeView throws when the view is not attached, for instance on a second dismiss;
            // that is caught and printed.
            windowManager.removeView(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View v) {
        int viewId = v.getId();
        if (viewId == ballImage.getId()) {
            // onTouch returns false, so a click still arrives after a drag's ACTION_UP; this flag
            // drops it. Closing the menu dims in 2 s, opening it in 8 s.
            if (!isDragging) {
                stopLoadingAnim();
                if (menuLayout.getVisibility() == View.VISIBLE) {
                    menuLayout.setVisibility(View.GONE);
                    scheduleHide(2000);
                } else {
                    menuLayout.setVisibility(View.VISIBLE);
                    scheduleHide(8000);
                }
            }
        } else {
            // Any menu item hides the ball before opening its page; item1 and item2 get signed
            // query strings from buildUrl, while item3 and item4 open their URL unchanged.
            hide();
            if (viewId == item1.getId()) {
                String url = buildUrl("");
                openWebPage("", url);
            } else if (viewId == item2.getId()) {
                String url = buildUrl("");
                openWebPage("", url);
            } else if (viewId == item3.getId()) {
                String url = "";
                openWebPage("", url);
            } else if (viewId == item4.getId()) {
                String url = "";
                openWebPage("", url);
            }
        }
    }

    @Override
    protected void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        statusBarHeight = StatusBarUtil.getStatusBarHeight(getContext());

        DisplayMetrics dm = new DisplayMetrics();
        windowManager.getDefaultDisplay().getMetrics(dm);
        screenWidth = dm.widthPixels;
        screenHeight = dm.heightPixels - statusBarHeight;

        // Keeps the current side but recentres vertically, e.g. screenHeight 1000 and a 100 px
        // ball give y 450.
        layoutParams.x = isOnLeft ? 0 : screenWidth;
        layoutParams.y = screenHeight / 2 - ballImage.getMeasuredHeight() / 2;
        windowManager.updateViewLayout(this, layoutParams);
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // A press cancels the pending hide and restores full opacity and the normal image,
                // undoing the dimmed edge state.
                cancelHide();
                layoutParams.alpha = 1f;
                windowManager.updateViewLayout(this, layoutParams);

                ballImage.setImageResource(ResUtils.getDrawableId(getContext(), "ic_float_normal"));

                isDragging = false;
                downX = event.getX();
                downY = event.getY();
                moveX = moveY = 0f;
                break;
            case MotionEvent.ACTION_MOVE:
                moveX += Math.abs(event.getX() - downX);
                moveY += Math.abs(event.getY() - downY);
                if (moveX > 20.0F || moveY > 20.0F) {
                    isDragging = true;
                    if (menuLayout.getVisibility() != GONE) {
                        menuLayout.setVisibility(GONE);
                    }
                    // Centres the ball under the finger; raw coordinates are screen-based, so the
                    // status bar height is subtracted to match the y used by screenHeight.
                    layoutParams.x = (int) event.getRawX() - ballImage.getMeasuredWidth() / 2;
                    layoutParams.y = (int) event.getRawY() - ballImage.getMeasuredHeight() / 2 - statusBarHeight;
                    windowManager.updateViewLayout(this, layoutParams);
                }
                break;
            case MotionEvent.ACTION_UP:
                // The position is recorded on every release, but only a drag snaps; a tap leaves
                // the ball where it was.
                lastX = (int) event.getRawX() - ballImage.getMeasuredWidth() / 2;
                lastY = (int) event.getRawY() - ballImage.getMeasuredHeight() / 2 - statusBarHeight;
                if (moveX > 20f || moveY > 20f) {
                    snapToEdge();
                }
                // Any release, tap or drag, starts a fresh 2 s hide countdown.
                scheduleHide(2000);
                break;
        }
        // Returning false lets the ball's click listener still run after the touch.
        return false;
    }
}
