/*
 * Shows a notification banner at the top of the screen in its own overlay window, with an image,
 * title and content. It slides in, and it hides itself three seconds later when the Handler
 * receives message 20. Dragging it up far enough dismisses it, and a tap calls the click listener.
 * show() either refreshes the banner that is still attached and restarts the timer, or builds and
 * adds a new window through createTitleView. linearLayout and wm are shared by every method, and
 * whether the banner is showing is judged by linearLayout having a parent.
 */
package com.prinelio.chat.ui.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.PixelFormat;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.blankj.utilcode.util.LogUtils;
import com.prinelio.chat.R;
import com.prinelio.chat.helper.glide.GlideConfigInfo;
import com.prinelio.chat.helper.glide.GlideConfigType;
import com.prinelio.chat.helper.glide.GlideImgManager;

public class TitleTextWindow implements View.OnTouchListener {

    private String mImgUrl;
    private String mTitle;
    private String mContent;
    private Context mContext;
    private LinearLayout linearLayout;
    private WindowManager wm;
    ImageView ivHead;
    TextView titleTxt;
    TextView contentTxt;
    private int downY;
    private boolean isMove;
    private View.OnClickListener mOnClickListener;
    /**
     * Bound to the looper of the constructing thread, so the window must be created on a thread
     * that has a Looper. Any message it receives starts the animated hide.
     */
    private Handler mHandler = new Handler(Looper.myLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            animDismiss();
        }
    };

    public TitleTextWindow(Context context) {
        mContext = context;
    }


    /**
     * Slides from one full height above its place down to 0 over 600 ms. This relies on the height
     * measured in createTitleView.
     */
    private void animShow() {
        ObjectAnimator objectAnimator =
                ObjectAnimator.ofFloat(linearLayout, "translationY", -(float) linearLayout
                .getMeasuredHeight(), 0);
        objectAnimator.setDuration(600);
        objectAnimator.start();
    }


    /**
     * Starts from the current translation, so a partly swiped banner continues upward from where
     * it is. It does nothing if the banner is not attached.
     */
    public void animDismiss() {
        if (linearLayout != null && linearLayout.getParent() != null) {
            ObjectAnimator objectAnimator =
                    ObjectAnimator.ofFloat(linearLayout, "translationY",
                            linearLayout.getTranslationY(),
                            -(float) linearLayout
                                    .getMeasuredHeight());
            objectAnimator.setDuration(600);
            objectAnimator.start();
            objectAnimator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationStart(Animator animator) {
                    super.onAnimationStart(animator);
                }

                @Override
                public void onAnimationEnd(Animator animator) {
                    super.onAnimationEnd(animator);
                    // Checked again because dismiss() may have removed the view during the 600 ms.
                    // WindowManager throws when asked to remove a view it does not hold.
                    if (linearLayout != null && linearLayout.getParent() != null) {
                        wm.removeView(linearLayout);
                    }
                }

                @Override
                public void onAnimationCancel(Animator animator) {
                    super.onAnimationCancel(animator);
                }

                @Override
                public void onAnimationRepeat(Animator animator) {
                    super.onAnimationRepeat(animator);
                }

                @Override
                public void onAnimationPause(Animator animator) {
                    super.onAnimationPause(animator);
                }

                @Override
                public void onAnimationResume(Animator animator) {
                    super.onAnimationResume(animator);
                }
            });
        }
    }


    public void show(String imgUrl, String title, String content) {
        mImgUrl = imgUrl;
        mTitle = title;
        mContent = content;
        LogUtils.w("TitleTextWindow --> linearLayout:" + (linearLayout != null ? linearLayout.getParent() : linearLayout));
        // While a banner is attached, its texts and image are replaced in place instead of adding
        // a second window.
        if (null != linearLayout && linearLayout.getParent() != null) {
            GlideImgManager.loadImage(mContext, mImgUrl, ivHead,
                    new GlideConfigInfo(GlideConfigType.IMG_TYPE_HEAD));
            titleTxt.setText(mTitle);
            contentTxt.setText(mContent);
            //重置隐藏的事件，继续刷新3秒
            mHandler.removeMessages(20);
            mHandler.sendEmptyMessageDelayed(20, 3000);
        } else {
            // Replaces linearLayout and the child views with new ones before sliding the banner
            // in.
            createTitleView();
            animShow();
            // A hide timer left from a banner already gone would hide this one early.
            mHandler.removeMessages(20);
            //3秒后隐藏view
            mHandler.sendEmptyMessageDelayed(20, 3000);
        }
    }

    public void dismiss() {
        if (linearLayout != null && linearLayout.getParent() != null) {
            wm.removeView(linearLayout);
        }
    }

    /**
     * Inflates the banner layout into a wrapper and adds it to the window manager as a full-width
     * window pinned to the top.
     */
    private void createTitleView() {
        linearLayout = new LinearLayout(mContext);
        linearLayout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        View root = View.inflate(mContext, R.layout.window_header_toast, null);
        titleTxt = root.findViewById(R.id.tvTitleHeaderToast);
        contentTxt = root.findViewById(R.id.tvContentHeaderToast);
        ivHead = root.findViewById(R.id.ivHeaderToast);
        GlideImgManager.loadImage(mContext, mImgUrl, ivHead,
                new GlideConfigInfo(GlideConfigType.IMG_TYPE_HEAD));
        titleTxt.setText(mTitle);
        contentTxt.setText(mContent);
        linearLayout.setOnTouchListener(this);
        linearLayout.addView(root);
        wm = (WindowManager) mContext
                .getSystemService(Context.WINDOW_SERVICE);
        WindowManager.LayoutParams params = new WindowManager.LayoutParams();
        // NOT_FOCUSABLE and NOT_TOUCH_MODAL let key focus and touches outside the banner go to the
        // window below.
        params.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL
                | WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN
                | WindowManager.LayoutParams.FLAG_FULLSCREEN;
        // Above API 25 only TYPE_APPLICATION_OVERLAY is accepted for overlays; older releases use
        // TYPE_SYSTEM_ALERT. Both need overlay permission.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.N_MR1) {
            params.type = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
        } else {
            params.type = WindowManager.LayoutParams.TYPE_SYSTEM_ALERT;
        }
        params.gravity = Gravity.TOP;
        params.x = 0;
        params.y = 0;
        params.format = PixelFormat.TRANSLUCENT;
        params.alpha = 1;
        // Measuring with 0, which is UNSPECIFIED, yields the content's natural height. That height
        // sizes the window and sets the distance of the slide animations.
        linearLayout.measure(0, 0);
        params.height = linearLayout.getMeasuredHeight();
        wm.addView(linearLayout, params);
    }

    public void setOnClickListener(View.OnClickListener listener) {
        mOnClickListener = listener;
    }


    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        switch (motionEvent.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Raw screen Y is used so that moving the banner itself does not shift the
                // reference point.
                downY = (int) motionEvent.getRawY();
                // Each gesture starts as a tap until it moves.
                isMove = false;
                break;
            case MotionEvent.ACTION_MOVE:
                int moveY = (int) motionEvent.getRawY();
                // Only upward drags move the banner; downward motion leaves it where it is.
                if (moveY - downY < 0) {
                    linearLayout.setTranslationY(moveY - downY);
                }
                // More than 10 px of travel in either direction turns the gesture into a drag,
                // which suppresses the click.
                if (Math.abs(moveY - downY) > 10) {
                    isMove = true;
                }
                break;
            case MotionEvent.ACTION_UP:
                double moveHeight =
                        Math.abs(linearLayout.getTranslationY());
                // Example: with a 150 px banner the threshold is 100 px, so dragging it up 120 px
                // dismisses it and 80 px snaps it back.
                if (moveHeight > linearLayout.getMeasuredHeight() / 1.5) {
                    animDismiss();
                } else {
                    linearLayout.setTranslationY(0);
                }
                // A tap calls the click listener with the banner and then removes the window at
                // once, without the slide-out animation.
                if (!isMove) {
                    //响应点击事件
                    mOnClickListener.onClick(linearLayout);
                    dismiss();
                }
                break;
            default:
                break;
        }
        // Consuming every event keeps MOVE and UP arriving for the drag and tap logic above.
        return true;
    }

}
