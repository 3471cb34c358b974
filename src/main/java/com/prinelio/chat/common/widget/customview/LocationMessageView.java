/*
 * Shows a location message as a rounded-corner bitmap above a title line, inside a layout inflated
 * into this LinearLayout. setBitmap stores the image, drops the cached mask and requests a redraw.
 * onDraw then builds a mask of the bitmap's size if none is cached and composites the bitmap
 * through it in an offscreen layer, so only pixels inside the rounded shape appear.
 */
package com.prinelio.chat.common.widget.customview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.prinelio.chat.R;

public class LocationMessageView extends LinearLayout {
    private Paint bitmapPaint;
    private Bitmap bitmapFrame;
    private float[] radiusArray;
    private Bitmap mBitmap;
    private ImageView mImageView;
    public LocationMessageView(Context context) {
        this(context, null);
    }

    public LocationMessageView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LocationMessageView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // Four x/y radius pairs, one per corner, each 200 pixels.
        this.radiusArray = new float[]{200, 200, 200, 200, 200, 200, 200, 200};
        this.bitmapPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

        // A ViewGroup skips onDraw by default, so without this the masked bitmap would never be
        // painted.
        setWillNotDraw(false);
        LayoutInflater.from(context).inflate(R.layout.layout_location_form_view, this, true);
        mImageView = findViewById(R.id.locationImageView);
        setLayerType(View.LAYER_TYPE_HARDWARE, bitmapPaint);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The frame is built once per bitmap, sized to it, and reused on later draws.
        if (bitmapFrame == null && mBitmap != null) {
            bitmapFrame = makeRoundRectFrame(mImageView.getTop(), mBitmap.getWidth(), mBitmap.getHeight());
        }

        if (bitmapFrame != null) {
            // Compositing in a separate layer makes SRC_IN blend against the frame alone, not
            // against the view content already on the canvas.
            int count = canvas.saveLayer(0, 0, canvas.getWidth(), canvas.getHeight(), null, Canvas.ALL_SAVE_FLAG);

            // Mask the bitmap with the rounded frame
            canvas.drawBitmap(bitmapFrame, 0, 0, bitmapPaint);
            // SRC_IN keeps bitmap pixels only where the frame is opaque, which cuts the bitmap to
            // the rounded rectangle.
            bitmapPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
            canvas.drawBitmap(mBitmap, 0, 0, bitmapPaint);
            // The paint is shared across draws, so the mode is cleared before the next frame draw
            // would use it.
            bitmapPaint.setXfermode(null);

            canvas.restoreToCount(count);
        }
    }

    public void setBitmap(Bitmap mBitmap) {
        this.mBitmap = mBitmap;
        // Clearing the cached frame makes the next onDraw rebuild it at the new bitmap's size.
        bitmapFrame = null;
        invalidate();
    }

    public void setText(String text) {
        TextView textView = findViewById(R.id.locationTitleTextView);
        textView.setText(text);
    }

    private Bitmap makeRoundRectFrame(int maxHeight, int desiredWidth, int desiredHeight) {
        Bitmap output = Bitmap.createBitmap(desiredWidth,
                desiredHeight, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(output);

        Path path = new Path();
        path.addRoundRect(new RectF(0, 0, desiredWidth, desiredHeight), radiusArray, Path.Direction.CW);

        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        // Any opaque color works, since SRC_IN uses only the frame's alpha.
        paint.setColor(0xff00ff00);
        canvas.drawPath(path, paint);

        return output;
    }
}
