/*
 * Reports how many grid images there are and loads each one with Glide into the ImageView that
 * NineGridView creates for it, using shared request and transition options.
 */
package com.prinelio.chat.ui.moments.adapters;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.request.RequestOptions;
import com.prinelio.chat.R;

import java.util.List;

/**
 * 九宫格的图片：按地址（或本地路径）用 Glide 加载
 */
public class NineImageAdapter {

    private final Context context;
    private final RequestOptions options;
    private final DrawableTransitionOptions transition;
    private final List<String> urls;

    public NineImageAdapter(Context context, RequestOptions options, DrawableTransitionOptions transition, List<String> urls) {
        this.context = context;
        // The placeholder shows while each image loads and the error image shows if it fails; both
        // apply to every position.
        this.options = options.placeholder(R.color.placeholder_color).error(R.mipmap.error_picture);
        this.transition = transition;
        this.urls = urls;
    }

    public int getItemCount() {
        // Null urls count as zero images, which makes NineGridView hide itself.
        return urls == null ? 0 : urls.size();
    }

    public void bindView(ImageView imageView, int position) {
        Glide.with(context).load(urls.get(position)).apply(options).transition(transition).into(imageView);
    }
}
