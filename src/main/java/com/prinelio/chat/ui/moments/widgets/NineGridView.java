/*
 * Lays out up to nine square images in a grid. setAdapter rebuilds the child ImageViews, onMeasure
 * sizes the cells from the given width and the row count, and onLayout places them row by row.
 * Clicks report the image index to the listener. getImageViews exposes the same list that callers
 * pair with image addresses.
 */
package com.prinelio.chat.ui.moments.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.prinelio.chat.ui.moments.adapters.NineImageAdapter;
import com.prinelio.chat.ui.moments.utils.Utils;

import java.util.ArrayList;
import java.util.List;

/**
 * 九宫格图片：最多 9 张，一张时放大，四张时两列，其余三列
 */
public class NineGridView extends ViewGroup {

    public interface OnImageClickListener {
        void onImageClick(int index, View view);
    }

    /**
     * Spacing between cells, converted from 4dp once when the view is created.
     */
    private final int gap = Utils.dp2px(4);
    private final List<ImageView> imageViews = new ArrayList<>();
    private OnImageClickListener onImageClickListener;

    public NineGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnImageClickListener(OnImageClickListener listener) {
        onImageClickListener = listener;
    }

    public void setAdapter(NineImageAdapter adapter) {
        // Old images are dropped on every call, so a recycled row never keeps a previous entry's
        // pictures.
        removeAllViews();
        imageViews.clear();
        // Items beyond the ninth are not shown.
        int count = Math.min(9, adapter.getItemCount());
        for (int i = 0; i < count; i++) {
            ImageView imageView = new ImageView(getContext());
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            final int index = i;
            imageView.setOnClickListener(v -> {
                if (onImageClickListener != null) {
                    onImageClickListener.onImageClick(index, v);
                }
            });
            adapter.bindView(imageView, i);
            imageViews.add(imageView);
            addView(imageView);
        }
        // Hides the whole grid when there are no images, so it takes no space.
        setVisibility(count > 0 ? VISIBLE : GONE);
    }

    public List<ImageView> getImageViews() {
        return imageViews;
    }

    private int columns() {
        int count = imageViews.size();
        // One image uses one column, four images use two columns, and every other count uses
        // three; for example 5 images give 3 columns and 2 rows.
        return count == 1 ? 1 : count == 4 ? 2 : 3;
    }

    private int cellSize(int width) {
        // Cells are a third of the width minus two gaps, even with two columns, while a single
        // image takes two thirds. For example, width 300 and gap 12 give 92-pixel cells.
        return imageViews.size() == 1 ? width * 2 / 3 : (width - 2 * gap) / 3;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int cell = cellSize(width);
        // Ceiling division: 5 images in 3 columns give (5+2)/3 = 2 rows, and 4 images in 2 columns
        // give 2 rows.
        int rows = (imageViews.size() + columns() - 1) / columns();
        int spec = MeasureSpec.makeMeasureSpec(cell, MeasureSpec.EXACTLY);
        for (ImageView imageView : imageViews) {
            imageView.measure(spec, spec);
        }
        // Height is the rows times the cell size plus the gaps between rows, so 2 rows of 92 with
        // gap 12 give 196; no images give 0.
        setMeasuredDimension(width, rows == 0 ? 0 : rows * cell + (rows - 1) * gap);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int cell = cellSize(r - l);
        for (int i = 0; i < imageViews.size(); i++) {
            // Image i goes to column i mod columns and row i div columns, so with 3 columns image
            // 4 sits at column 1, row 1.
            int left = (i % columns()) * (cell + gap);
            int top = (i / columns()) * (cell + gap);
            imageViews.get(i).layout(left, top, left + cell, top + cell);
        }
    }
}
