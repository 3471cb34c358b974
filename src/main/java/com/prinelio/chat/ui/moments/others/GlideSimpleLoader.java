/*
 * Connects ImageWatcher's loader interface to Glide. It loads a Uri into a custom target and
 * passes success or failure on to the watcher's callback.
 */
package com.prinelio.chat.ui.moments.others;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.net.Uri;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.prinelio.chat.ui.moments.widgets.imagewatcher.ImageWatcher;

/**
 * ImageWatcher 用 Glide 加载大图
 */
public class GlideSimpleLoader implements ImageWatcher.Loader {

    @Override
    public void load(Context context, Uri uri, ImageWatcher.LoadCallback callback) {
        // A CustomTarget built without a size loads at the original image size, so large pictures
        // are decoded in full.
        Glide.with(context).load(uri).into(new CustomTarget<Drawable>() {
            @Override
            public void onResourceReady(@NonNull Drawable resource, @Nullable Transition<? super Drawable> transition) {
                callback.onResourceReady(resource);
            }

            @Override
            public void onLoadFailed(@Nullable Drawable errorDrawable) {
                callback.onLoadFailed();
            }

            // Left empty, so a cleared request does not reset the image the watcher has already
            // set.
            @Override
            public void onLoadCleared(@Nullable Drawable placeholder) {
            }
        });
    }
}
