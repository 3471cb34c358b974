/*
 * Grid adapter for complaint images, where an item whose originPic is "add" is the add tile and
 * every other item is a picture with a delete label. Taps on a picture or its delete label report
 * the row's position to the listener, and the add tile calls addItem.
 */
package com.prinelio.chat.ui.complain;

import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.prinelio.chat.R;
import com.prinelio.chat.helper.glide.GlideImgManager;
import com.prinelio.chat.ui.moments.beans.ImageUploadBean;

/**
 * 投诉图片九宫格: 图片可删除、可查看, 末尾 "add" 项点击添加图片
 */
public class ComplainAdapter extends BaseQuickAdapter<ImageUploadBean, BaseViewHolder> {

    public interface AddImageItemListener {
        void zoomItem(int position);

        void removeItem(int position);

        void addItem();
    }

    /**
     * Must be set before rows are tapped, since the click handlers call it with no null check.
     */
    private AddImageItemListener mListener;

    public ComplainAdapter() {
        super(R.layout.item_complain_image);
    }

    public void onAddImageItemListener(AddImageItemListener listener) {
        mListener = listener;
    }

    @Override
    protected void convert(BaseViewHolder helper, ImageUploadBean item) {
        ImageView ivImage = helper.getView(R.id.ivComplainImage);
        boolean isAdd = "add".equals(item.originPic);
        helper.setGone(R.id.tvComplainDelete, !isAdd);
        if (isAdd) {
            ivImage.setImageResource(R.mipmap.ic_add_black);
            ivImage.setOnClickListener(v -> mListener.addItem());
        } else {
            // The compressed copy is shown when present, else the original.
            GlideImgManager.loadImage(mContext, item.compressPic != null ? item.compressPic : item.originPic, ivImage);
            // The position is read at click time, so rows removed earlier still report the current
            // index.
            ivImage.setOnClickListener(v -> mListener.zoomItem(helper.getAdapterPosition()));
            helper.setOnClickListener(R.id.tvComplainDelete, v -> mListener.removeItem(helper.getAdapterPosition()));
        }
    }
}
