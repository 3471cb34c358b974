/*
 * Loads images into ImageViews through the generated Glide API, choosing placeholder and error
 * drawables and a shape transformation from a GlideConfigInfo. The public loadImage overloads fill
 * in defaults and lead into the private eight-argument load. That method gets a request manager
 * for the context, builds the request in commLoadFactory, applies dontAnimate and the
 * transformations for the config type, then targets the view. Overloads without explicit drawable
 * ids first make sure the view has a width, deferring the load to the first pre-draw pass when the
 * view is attached but not yet laid out.
 */
package com.prinelio.chat.helper.glide;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.view.ViewTreeObserver;
import android.widget.ImageView;

import androidx.annotation.DrawableRes;

import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.prinelio.chat.R;
import com.prinelio.chat.ui.GlideApp;
import com.prinelio.chat.ui.GlideRequest;
import com.prinelio.chat.ui.GlideRequests;

/**
 * 图片加载管理
 */
public class GlideImgManager {

    private static final int DEFAULT_SIZE = 660;

    /**
     * 防止创建实例
     */
    private GlideImgManager() {

    }

    /**
     * 公共加载图片方法
     */
    public static void loadImage(Context context, String url, ImageView iv) {
        loadImage(context, url, iv, new GlideConfigInfo(GlideConfigType.IMG_TYPE_DEFAULT, 0));
    }

    /**
     * 公共加载图片方法 isNotAnimation true 表示不动画
     */
    public static void loadImage(Context context, String url, ImageView iv, boolean isNotAnimation) {
        loadImage(context, url, iv, new GlideConfigInfo(GlideConfigType.IMG_TYPE_DEFAULT, 0), isNotAnimation);
    }

    /**
     * 图片加载类 获取图片的默认展位图
     */
    public synchronized static void loadImage(final Context context, final String url, final ImageView iv, final GlideConfigInfo glideConfigInfo) {
        loadImage(context, url, iv, glideConfigInfo, false);
    }

    /**
     * 图片加载类 获取图片的默认展位图 isNotAnimation true 表示不动画
     */
    public static void loadImage(final Context context, final String url, final ImageView iv, final GlideConfigInfo glideConfigInfo, boolean isNotAnimation) {
        if (iv == null) {
            return;
        }
        // Loads at once when the view already has a width, or when it has no parent and so may not
        // get a layout pass; in that case the width passed along is zero.
        if (iv.getWidth() > 0 || iv.getParent() == null) {
            load(context, url, iv, iv.getWidth(), glideConfigInfo, isNotAnimation);
        } else {
            // A one-element array lets the anonymous listener flip a flag, so the load runs only
            // once even if onPreDraw fires again before removal takes effect.
            final boolean[] isInit = new boolean[1];
            final ViewTreeObserver finalObserver = iv.getViewTreeObserver();
            finalObserver.addOnPreDrawListener(
                    new ViewTreeObserver.OnPreDrawListener() {
                        @Override
                        public boolean onPreDraw() {
                            // Later passes only detach the listener and let drawing continue.
                            if (isInit[0]) {
                                ViewTreeObserver viewTreeObserver = iv.getViewTreeObserver();
                                if (viewTreeObserver.isAlive()) {
                                    viewTreeObserver.removeOnPreDrawListener(this);
                                }
                                return true;
                            }
                            isInit[0] = true;

                            int viewWidth = iv.getWidth();
                            // The listener is removed from both the observer captured at
                            // registration and the view's current one, because a view can hand out
                            // a different ViewTreeObserver after re-attachment; isAlive is checked
                            // because calling a dead observer throws.
                            if (finalObserver.isAlive()) {
                                finalObserver.removeOnPreDrawListener(this);
                            }
                            ViewTreeObserver viewTreeObserver = iv.getViewTreeObserver();
                            if (viewTreeObserver.isAlive()) {
                                viewTreeObserver.removeOnPreDrawListener(this);
                            }
                            GlideImgManager.load(context, url, iv, viewWidth, glideConfigInfo, isNotAnimation);
                            // Returning true lets the current frame draw; the image is filled in
                            // when the Glide request completes.
                            return true;
                        }
                    }
            );
        }
    }

    /**
     * 加载图片
     *
     * @param context
     * @param url
     * @param iv
     * @param viewWidth
     */
    private static void load(Context context, String url, ImageView iv, int viewWidth, GlideConfigInfo glideConfigInfo) {
        load(context, url, iv, viewWidth, glideConfigInfo, 0, 0, false);
    }

    /**
     * 不动画
     *
     * @param context
     * @param url
     * @param iv
     * @param viewWidth
     * @param glideConfigInfo
     * @param isNotAnimation
     */
    private static void load(Context context, String url, ImageView iv, int viewWidth, GlideConfigInfo glideConfigInfo, boolean isNotAnimation) {
        // Zero drawable ids make commLoadFactory pick the default drawables for the config type.
        load(context, url, iv, viewWidth, glideConfigInfo, 0, 0, isNotAnimation);
    }

    /**
     * 正式加载图片
     *
     * @param context
     * @param url
     * @param iv
     * @param viewWidth
     * @param glideConfigInfo
     * @param holderRes
     * @param errorRes
     */
    private static void load(Context context, String url, ImageView iv, int viewWidth, GlideConfigInfo glideConfigInfo, int holderRes, int errorRes, boolean isNotAnimation) {
        // A request manager is obtained only for a non-Activity context, or for an Activity on API
        // 17 or later that is not destroyed; otherwise glideRequests stays null and nothing is
        // loaded.
        GlideRequests glideRequests = null;
        if (context instanceof Activity) {
            Activity activity = (Activity) context;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                if (activity.isDestroyed()) {
                    //上下文被销毁了
                } else {
                    glideRequests = GlideApp.with(activity);
                }
            }
        } else {
            glideRequests = GlideApp.with(context);
        }

        if (glideRequests == null) {
            return;
        }

        GlideRequest<Drawable> glideRequest = commLoadFactory(iv, glideRequests, url, glideConfigInfo, viewWidth, holderRes, errorRes);

        // Turning animation off here applies to the request for every config type below.
        if (isNotAnimation) {
            glideRequest = glideRequest.dontAnimate();
        }
        // Head and circle types share the circle transform, round uses the config's round size,
        // and the default type only center-crops when the config asks for it; each transform call
        // reassigns glideRequest.
        switch (glideConfigInfo.getConfigType()) {
            case IMG_TYPE_CIRCLE:
            case IMG_TYPE_HEAD:
                if (glideConfigInfo.isCenterCrop()) {
                    glideRequest = glideRequest.transform(new CenterCrop()).transform(new GlideCircleTransform());
                } else {
                    glideRequest = glideRequest.transform(new GlideCircleTransform());
                }
                break;
            case IMG_TYPE_DEFAULT_ROUND:
                if (glideConfigInfo.isCenterCrop()) {
                    glideRequest = glideRequest.transform(new CenterCrop()).transform(new GlideRoundTransform(glideConfigInfo.getRoundSize()));
                } else {
                    glideRequest = glideRequest.transform(new GlideRoundTransform(glideConfigInfo.getRoundSize()));
                }
                break;
            default:
                if (glideConfigInfo.isCenterCrop()) {
                    glideRequest = glideRequest.transform(new CenterCrop());
                }
                break;
        }

        if (iv != null) {
            glideRequest.into(iv);
        }
    }

    /**
     * Resolves placeholder and error drawables in priority order. A config default other than -1
     * overrides both. Otherwise a nonzero errorRes is kept and a zero one becomes the type's
     * default drawable, and a zero holderRes falls back to the resolved errorRes. Example: a HEAD
     * type with holderRes 0, errorRes 0 and config default -1 gives default_header for both;
     * holderRes H with errorRes 0 keeps H as the placeholder and default_header as the error
     * drawable.
     */
    private static GlideRequest<Drawable> commLoadFactory(ImageView iv, GlideRequests glideRequests, String url, GlideConfigInfo glideConfigInfo, int viewWidth, int holderRes, int errorRes) {
        // Starts from the generic empty drawable, so IMG_TYPE_CIRCLE and IMG_TYPE_DEFAULT_ROUND
        // keep it and only HEAD switches to the header image.
        int drawableForSize = getEmptyImg(iv.getWidth(), iv.getHeight());
        switch (glideConfigInfo.getConfigType()) {
            case IMG_TYPE_HEAD:
                drawableForSize = getEmptyImgHeadForSize(iv.getWidth());
                break;
            case IMG_TYPE_DEFAULT:
                drawableForSize = getEmptyImg(iv.getWidth(), iv.getHeight());
                break;
            default:
                break;
        }

        if (errorRes == 0) {
            errorRes = drawableForSize;
        }

        if (holderRes == 0) {
            holderRes = errorRes;
        }

        if (glideConfigInfo.getDefaultImgRes() != -1) {
            holderRes = glideConfigInfo.getDefaultImgRes();
            errorRes = holderRes;
        }

        return glideRequests.load(url).placeholder(holderRes).error(errorRes);
    }

    /**
     * Width and height do not affect the choice; every size maps to bg_error_drawable.
     */
    private static int getEmptyImg(int width, int height) {
        return getEmptyImgForSize(width);
    }

    private static int getEmptyImgForSize(int size) {
        return R.drawable.bg_error_drawable;
    }

    private static int getEmptyImgHeadForSize(int size) {
        return R.mipmap.default_header;
    }


    /**
     * A zero errorRes lets commLoadFactory choose the error drawable.
     */
    public static void loadImage(final Context context, final String url, final ImageView iv, @DrawableRes int holderRes) {
        loadImage(context, url, iv, new GlideConfigInfo(GlideConfigType.IMG_TYPE_DEFAULT), holderRes, 0);
    }

    /**
     * 图片加载类  不传就用原始默认
     *
     * @param context
     * @param url
     * @param iv
     * @param holderRes
     * @param errorRes
     */
    public static void loadImage(final Context context, final String url, final ImageView iv, @DrawableRes int holderRes, @DrawableRes int errorRes) {
        loadImage(context, url, iv, new GlideConfigInfo(GlideConfigType.IMG_TYPE_DEFAULT), holderRes, errorRes);
    }

    /**
     * 图片加载类  不传就用原始默认
     *
     * @param context
     * @param url
     * @param iv
     * @param glideConfigInfo
     * @param holderRes
     */
    public static void loadImage(final Context context, final String url, final ImageView iv, final GlideConfigInfo glideConfigInfo, @DrawableRes int holderRes) {
        loadImage(context, url, iv, glideConfigInfo, holderRes, 0);
    }

    /**
     * 图片加载类
     *
     * @param context
     * @param url
     * @param iv
     * @param glideConfigInfo
     * @param holderRes
     * @param errorRes
     */
    public static void loadImage(final Context context, final String url, final ImageView iv, final GlideConfigInfo glideConfigInfo, @DrawableRes int holderRes, @DrawableRes int errorRes) {
        // Unlike the overloads without drawable ids, this reads the width right away without
        // waiting for layout, and loads with animation on.
        load(context, url, iv, iv.getWidth(), glideConfigInfo, holderRes, errorRes, false);
    }
}
