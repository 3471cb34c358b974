/*
 * Shows phone contacts in a RecyclerView. Each row has an optional category header, a portrait, a
 * name, a number and an action label chosen by the bean's type. A header is worked out at bind
 * time by comparing a row's category with the row before it, so mDatas must already be grouped by
 * category; isFromSearch hides all headers. getSearchList filters mDatas by substring. Taps go to
 * OnPhoneLinkItemClickListener: the whole row always, and the action label only for add (type 0)
 * or invite (type 2).
 */
package com.prinelio.chat.ui.contact.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.prinelio.chat.R;
import com.prinelio.chat.common.widget.recyclerview.BaseListDataAdapter;
import com.prinelio.chat.common.widget.recyclerview.CommRecyclerViewHolder;
import com.prinelio.chat.helper.glide.GlideConfigInfo;
import com.prinelio.chat.helper.glide.GlideConfigType;
import com.prinelio.chat.helper.glide.GlideImgManager;
import com.prinelio.chat.tool.AppUtil;
import com.prinelio.chat.ui.GlideApp;
import com.prinelio.chat.ui.contact.model.ShowPhoneLinkmanBean;

import java.util.ArrayList;

/**
 * 手机联系人
 */
public class PhoneLinkmanAdapter extends BaseListDataAdapter<CommRecyclerViewHolder, ShowPhoneLinkmanBean> {
    /**
     * May stay null; taps are then ignored.
     */
    private OnPhoneLinkItemClickListener mOnPhoneLinkItemClickListener;
    /**
     * When true, every category header is hidden whatever the data.
     */
    private boolean isFromSearch;

    public PhoneLinkmanAdapter(){
        super();
    }

    public PhoneLinkmanAdapter(boolean isFromSearch){
        super();
        this.isFromSearch = isFromSearch;
    }

    public void setOnPhoneLinkItemClickListener (OnPhoneLinkItemClickListener onPhoneLinkItemClickListener){
        this.mOnPhoneLinkItemClickListener = onPhoneLinkItemClickListener;
    }

    /**
     * Keeps mDatas order and matches a case-sensitive substring in phone, name or uid. Example:
     * "138" matches a bean whose phone starts with "138". Returns null, not an empty list, when
     * nothing matches.
     */
    public ArrayList<ShowPhoneLinkmanBean> getSearchList(String searchContent){
        ArrayList<ShowPhoneLinkmanBean> list = null;

        for (ShowPhoneLinkmanBean linkmanBean : mDatas) {
            // Empty or null fields are skipped, so they never match.
            boolean phoneFlag = !TextUtils.isEmpty(linkmanBean.getPhone()) && linkmanBean.getPhone().contains(searchContent);
            boolean nameFlag = !TextUtils.isEmpty(linkmanBean.getName()) && linkmanBean.getName().contains(searchContent);
            boolean uidFlag = !TextUtils.isEmpty(linkmanBean.getUid()) && linkmanBean.getUid().contains(searchContent);
            if (phoneFlag || nameFlag || uidFlag){
                if (list == null){
                    list = new ArrayList<>();
                }
                list.add(linkmanBean);
            }
        }

        return list;
    }

    @NonNull
    @Override
    public CommRecyclerViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        // attachToRoot is false because the RecyclerView attaches the row itself.
        View view = inflater.inflate(R.layout.layout_phone_linkman_item, parent, false);
        return new PhoneLinkmanViewHolder(parent.getContext(), view);
    }

    @Override
    public void onBindViewHolder(@NonNull CommRecyclerViewHolder holder, int position) {
        ShowPhoneLinkmanBean linkmanBean = mDatas.get(position);

        boolean showCategory;
        // Example: categories A, A, B give headers at positions 0 and 2 only. For every position
        // past 0, the previous bean's category must be non-null, because equals is called on it.
        if (position == 0) {
            showCategory = true;
        } else {
            ShowPhoneLinkmanBean lastLinkmanBean = mDatas.get(position - 1);
            if (lastLinkmanBean.getCategory().equals(linkmanBean.getCategory())) {
                showCategory = false;
            } else {
                showCategory = true;
            }
        }

        // Search results drop headers even where the categories change.
        if (isFromSearch){
            showCategory = false;
        }

        bindHolder((PhoneLinkmanViewHolder) holder, linkmanBean, showCategory);
    }

    private void bindHolder(PhoneLinkmanViewHolder viewHolder, ShowPhoneLinkmanBean linkmanBean, boolean showCategory) {
        // The portrait is loaded only when the bean has a non-empty portrait URL. Otherwise the
        // default one replaces what a recycled row showed, and its pending load is dropped.
        if (linkmanBean != null && !TextUtils.isEmpty(linkmanBean.getPortrait())) {
            GlideImgManager.loadImage(viewHolder.getContext(),
                    linkmanBean.getPortrait(),
                    viewHolder.portraitImageView,
                    new GlideConfigInfo(GlideConfigType.IMG_TYPE_HEAD));
        } else {
            GlideApp.with(viewHolder.getContext()).clear(viewHolder.portraitImageView);
            viewHolder.portraitImageView.setImageResource(R.mipmap.default_header);
        }

        // Both branches are needed because holders are recycled and may still have the header's
        // visibility from an earlier row.
        if (showCategory) {
            viewHolder.categoryTextView.setVisibility(View.VISIBLE);
        } else {
            viewHolder.categoryTextView.setVisibility(View.GONE);
        }
        // The category text is set even while hidden.
        viewHolder.categoryTextView.setText(linkmanBean.getCategory());
        viewHolder.nameTextView.setText(linkmanBean.getName());

        viewHolder.numberTextView.setText(linkmanBean.getPhone());

        // Type 0 shows "add", 1 shows "already added" with no background and grey text, and 2
        // shows "invite". Any other value leaves the label, background and color from what the
        // recycled holder showed before.
        switch (linkmanBean.getType()) {
            case 2:
                viewHolder.requestTxt.setText(R.string.invite);
                viewHolder.requestTxt.setBackgroundResource(R.drawable.bg_stroke_blue_round);
                viewHolder.requestTxt.setTextColor(AppUtil.getColor(R.color.text_theme_color));
                break;
            case 1:
                viewHolder.requestTxt.setText(R.string.add_yet);
                // Resource id 0 removes the background.
                viewHolder.requestTxt.setBackgroundResource(0);
                viewHolder.requestTxt.setTextColor(AppUtil.getColor(R.color.black9));
                break;
            case 0:
                viewHolder.requestTxt.setText(R.string.add);
                viewHolder.requestTxt.setBackgroundResource(R.drawable.bg_stroke_blue_round);
                viewHolder.requestTxt.setTextColor(AppUtil.getColor(R.color.text_theme_color));
                break;
        }


        // The listener field is read at tap time, so a listener set after binding still gets taps;
        // the lambda keeps the bean from this bind.
        viewHolder.itemView.setOnClickListener(v -> {
            if (mOnPhoneLinkItemClickListener != null)
                mOnPhoneLinkItemClickListener.onClickItem(linkmanBean);
        });

        /**
         * 添加、邀请
         */
        viewHolder.requestTxt.setOnClickListener(v -> {
            if (mOnPhoneLinkItemClickListener != null) {
                // A type 1 tap does nothing.
                if (linkmanBean.getType() == 0) {
                    mOnPhoneLinkItemClickListener.onAddClick(linkmanBean);
                } else if (linkmanBean.getType() == 2) {
                    mOnPhoneLinkItemClickListener.onInviteClick(linkmanBean);
                }
            }
        });
    }

    /**
     * Receives row taps and the add and invite actions, each with the bean of the tapped row.
     */
    public interface OnPhoneLinkItemClickListener {
        void onClickItem(ShowPhoneLinkmanBean linkmanBean);

        void onAddClick(ShowPhoneLinkmanBean linkmanBean);

        void onInviteClick(ShowPhoneLinkmanBean linkmanBean);
    }

    /**
     * Its fields are filled by ButterKnife.bind through the generated binder for this holder.
     */
    class PhoneLinkmanViewHolder extends CommRecyclerViewHolder {
        @Bind(R.id.categoryTextView)
        TextView categoryTextView;
        @Bind(R.id.portraitImageView)
        ImageView portraitImageView;
        @Bind(R.id.nameTextView)
        TextView nameTextView;
        @Bind(R.id.numberTextView)
        TextView numberTextView;
        @Bind(R.id.requestTxt)
        TextView requestTxt;

        public PhoneLinkmanViewHolder(Context context, View itemView) {
            super(context, itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
