/*
 * Rounds the corners of a bitmap for Glide by painting the source through a BitmapShader onto an
 * ARGB_8888 bitmap of the same size, taken from Glide's pool when one is available. The radius
 * defines equality, the hash and the disk-cache key, so loads that differ only in radius are
 * cached apart.
 */
package com.prinelio.chat.helper.glide;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

import java.nio.ByteBuffer;
import java.security.MessageDigest;

/**
 * 圆角图片转换器
 */
public class GlideRoundTransform extends BitmapTransformation {


    private static final String ID = "com.prinelio.chat.helper.glide.GlideRoundTransform";
    /**
     * These bytes and the radius form this transformation's disk-cache key. Renaming ID changes the
     * key, so previously cached results are no longer reused.
     */
    private static final byte[] ID_BYTES = ID.getBytes(CHARSET);
    private final float radius;

    /**
     * With no argument the corner radius is 4 pixels.
     */
    public GlideRoundTransform() {
        this(4);
    }

    public GlideRoundTransform(float radius) {
        this.radius = radius;
    }

    @Override
    protected Bitmap transform(@NonNull BitmapPool pool, @NonNull Bitmap toTransform, 
                               int outWidth, int outHeight) {
        // outWidth and outHeight are ignored, so the output keeps the source's dimensions.
        return roundCrop(pool, toTransform);
    }

    public Bitmap roundCrop(BitmapPool pool, Bitmap source) {
        if (source == null) return null;

        Bitmap result = pool.get(source.getWidth(), source.getHeight(), Bitmap.Config.ARGB_8888);
        if (result == null) {
            result = Bitmap.createBitmap(source.getWidth(), source.getHeight(), Bitmap.Config.ARGB_8888);
        }

        Canvas canvas = new Canvas(result);
        Paint paint = new Paint();
        paint.setShader(new BitmapShader(source, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
        paint.setAntiAlias(true);
        // The rectangle matches the source bounds exactly, so the shader maps the source
        // one-to-one and only the corners cut away by the radius are left undrawn.
        RectF rectF = new RectF(0f, 0f, source.getWidth(), source.getHeight());
        canvas.drawRoundRect(rectF, radius, radius, paint);
        return result;
    }

    @Override
    public boolean equals(@Nullable Object o) {
        return o instanceof GlideRoundTransform && ((GlideRoundTransform) o).radius == radius;
    }

    @Override
    public int hashCode() {
        return ID.hashCode() + Float.hashCode(radius);
    }

    @Override
    public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
        messageDigest.update(ID_BYTES);
        // The radius is written as its four float bytes, so radii such as 4 and 4.5 produce
        // different keys.
        messageDigest.update(ByteBuffer.allocate(4).putFloat(radius).array());
    }
}
