/*
 * Full-screen overlay that shows one big image at a time with a page index. show stores the
 * address list and displays the clicked index. Flings step to the neighboring image, a single tap
 * or handleBackPressed hides the overlay, and a long press reports the current image. Images come
 * through the Loader given to setLoader, which must be set before show. Each load result is
 * applied only if its index is still the current position.
 */
package com.prinelio.chat.ui.moments.widgets.imagewatcher;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.MotionEvent;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;

/**
 * 全屏看大图：从点中的那张开始，左右滑动切换，单击或返回键关闭
 */
public class ImageWatcher extends FrameLayout {

    public interface OnPictureLongPressListener {
        void onPictureLongPress(ImageView v, Uri uri, int pos);
    }

    /**
     * Pluggable image source, so the watcher does not depend on one loading library; results come
     * back through LoadCallback.
     */
    public interface Loader {
        void load(Context context, Uri uri, LoadCallback callback);
    }

    public interface LoadCallback {
        void onResourceReady(Drawable resource);

        void onLoadFailed();
    }

    private final ImageView imageView;
    private final TextView indexView;
    private final GestureDetector gestures;
    private Loader loader;
    private OnPictureLongPressListener longPressListener;
    /**
     * Zero means no error image, so a failed load leaves the view blank.
     */
    private int errorImageRes;
    private List<Uri> urls;
    /**
     * Index of the image being shown; load callbacks compare against it to drop stale results.
     */
    private int position;

    public ImageWatcher(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(Color.BLACK);
        // Starts hidden until show is called.
        setVisibility(GONE);
        imageView = new ImageView(context);
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        addView(imageView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        indexView = new TextView(context);
        indexView.setTextColor(Color.WHITE);
        addView(indexView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER_HORIZONTAL));
        gestures = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                return true;
            }

            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                // A single tap closes the overlay by the same path as the back key.
                handleBackPressed();
                return true;
            }

            @Override
            public void onLongPress(MotionEvent e) {
                if (longPressListener != null) {
                    longPressListener.onPictureLongPress(imageView, urls.get(position), position);
                }
            }

            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                // A leftward fling (negative x velocity) moves to the next image and a rightward
                // one to the previous. For example, at position 0 of 3, a rightward fling gives
                // -1, which is ignored.
                int next = position + (velocityX < 0 ? 1 : -1);
                if (next >= 0 && next < urls.size()) {
                    display(next);
                }
                return true;
            }
        });
    }

    /**
     * 状态栏透明时，页码放在状态栏下面
     */
    public void setTranslucentStatus(int statusBarHeight) {
        ((LayoutParams) indexView.getLayoutParams()).topMargin = statusBarHeight;
    }

    public void setErrorImageRes(int resId) {
        errorImageRes = resId;
    }

    public void setOnPictureLongPressListener(OnPictureLongPressListener listener) {
        longPressListener = listener;
    }

    public void setLoader(Loader loader) {
        this.loader = loader;
    }

    /**
     * clicked 是 imageGroup 中被点的那张，urls 与 imageGroup 一一对应
     */
    public void show(ImageView clicked, List<ImageView> imageGroup, List<Uri> urls) {
        this.urls = urls;
        setVisibility(VISIBLE);
        // indexOf returns -1 when the clicked view is not in the group, so Math.max falls back to
        // the first image.
        display(Math.max(0, imageGroup.indexOf(clicked)));
    }

    private void display(int index) {
        position = index;
        indexView.setText((index + 1) + "/" + urls.size());
        // Clears the previous image at once so it does not show under the new index while loading.
        imageView.setImageDrawable(null);
        loader.load(getContext(), urls.get(index), new LoadCallback() {
            @Override
            public void onResourceReady(Drawable resource) {
                // Results for an index the user has already left are ignored, so a slow earlier
                // load cannot replace the current image.
                if (position == index) {
                    imageView.setImageDrawable(resource);
                }
            }

            @Override
            public void onLoadFailed() {
                if (position == index && errorImageRes != 0) {
                    imageView.setImageResource(errorImageRes);
                }
            }
        });
    }

    /**
     * 正在看图时关闭并返回 true
     */
    public boolean handleBackPressed() {
        // Returns false when the overlay is hidden, so the caller can handle back itself.
        if (getVisibility() != VISIBLE) {
            return false;
        }
        setVisibility(GONE);
        return true;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Every touch goes to the gesture detector, and its result decides whether the overlay
        // consumes the touch.
        return gestures.onTouchEvent(event);
    }
}
