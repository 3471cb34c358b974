package com.prinelio.chat.ui.applet;

import android.widget.ImageView;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.prinelio.chat.R;
import com.prinelio.chat.helper.glide.GlideConfigInfo;
import com.prinelio.chat.helper.glide.GlideConfigType;
import com.prinelio.chat.helper.glide.GlideImgManager;
import com.prinelio.chat.ui.conversation.group.bean.AppletBean;

/**
 * Shows an applet's circular icon and its name. In group mode it also switches between the accept
 * button and the accept status.
 */
public class AppletAdapter extends BaseQuickAdapter<AppletBean, BaseViewHolder> {


    private boolean forGroup;

    public AppletAdapter(int layoutResId) {
        super(layoutResId);
    }

    /**
     * Pass forGroup true to bind the accept button; the one-argument constructor leaves forGroup
     * false.
     */
    public AppletAdapter(int layoutResId, boolean forGroup) {
        super(layoutResId);
        this.forGroup = forGroup;
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, AppletBean item) {
        ImageView ivIcon = helper.getView(R.id.ivGroupAppletList);
        GlideImgManager.loadImage(
                ivIcon.getContext(),
                item.getLogoUrl(),
                ivIcon,
                new GlideConfigInfo(GlideConfigType.IMG_TYPE_CIRCLE)
        );

        helper.setText(R.id.tvGroupAppletList, item.getName());

        // Only group lists register the accept-button click and set its visibility.
        if(forGroup) {
            helper.addOnClickListener(R.id.tvGroupAppletAcceptButton);
            // Exactly one of the two views shows: isAdd == 1 shows the status, and any other value
            // shows the button.
            helper.setGone(R.id.tvGroupAppletAcceptStatus, item.getIsAdd()==1);
            helper.setGone(R.id.tvGroupAppletAcceptButton, item.getIsAdd()!=1);
        }

    }
}
