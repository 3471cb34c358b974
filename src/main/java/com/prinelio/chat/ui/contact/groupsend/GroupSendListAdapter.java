/*
 * Renders each group-send record as a RecyclerView row showing the send time, the recipient count,
 * the recipients' display names and the message content. The time header appears only on the first
 * row or after a gap of more than five minutes from the previous row. The recipient names collapse
 * to two lines by default; an arrow toggles each row, and the open state is kept per messageId in
 * isOpenMap. Long presses go to the listener the activity registers.
 */
package com.prinelio.chat.ui.contact.groupsend;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import cn.wildfirechat.model.UserInfo;

import com.prinelio.chat.R;
import com.prinelio.chat.common.widget.recyclerview.BaseListDataAdapter;
import com.prinelio.chat.common.widget.recyclerview.CommRecyclerViewHolder;
import com.prinelio.chat.tool.AppUtil;
import com.prinelio.chat.ui.WfcUIKit;
import com.prinelio.chat.ui.contact.model.GroupSendListBean;
import com.prinelio.chat.ui.third.utils.TimeUtils;
import com.prinelio.chat.ui.user.UserViewModel;

import java.util.HashMap;

public class GroupSendListAdapter extends BaseListDataAdapter<GroupSendListAdapter.GroupSendViewHolder, GroupSendListBean> {
    /**
     * Keyed by messageId rather than position, so a row stays expanded after rows are inserted or
     * the list is reloaded. A missing key means collapsed.
     */
    private HashMap<Long, Boolean> isOpenMap = new HashMap<>();
    /**
     * The app-scoped view model supplies the display names for recipients in setMemberText.
     */
    private UserViewModel mUserViewModel;

    public GroupSendListAdapter() {
        mUserViewModel = WfcUIKit.getAppScopeViewModel(UserViewModel.class);
    }

    public void setOnGroupSendListClickListener(OnGroupSendListClickListener onGroupSendListClickListener) {
        this.mOnGroupSendListClickListener = onGroupSendListClickListener;
    }

    /**
     * May be null. A long press is then not consumed.
     */
    private OnGroupSendListClickListener mOnGroupSendListClickListener;

    public interface OnGroupSendListClickListener {
        void onLongClick(View view, GroupSendListBean groupSendListBean);
    }

    @NonNull
    @Override
    public GroupSendViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new GroupSendViewHolder(parent.getContext(), LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_group_send_list_item, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull GroupSendViewHolder holder, int position) {
        // Binding order does not matter between these calls, but setMessageTime reads the previous
        // row's bean, so the list must be ordered by createTime for the gap test to mean anything.
        GroupSendListBean groupSendListBean = getPositionBean(position);
        setMessageTime(groupSendListBean, holder, position);
        setMemberText(groupSendListBean, holder);
        holder.tvContentGroupSendItem.setText(groupSendListBean.getContent());
        holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                // Returns true only when a listener handled the press, so with no listener the
                // long press falls through to other handlers.
                if (mOnGroupSendListClickListener != null) {
                    mOnGroupSendListClickListener.onLongClick(view, groupSendListBean);
                    return true;
                }
                return false;
            }
        });
    }

    /**
     * createTime is treated as seconds: the gap is compared with 5 * 60, and the value is
     * multiplied by 1000 before formatting as milliseconds.
     */
    protected void setMessageTime(GroupSendListBean groupSendListBean, GroupSendViewHolder viewHolder, int position) {
        long thisTime = groupSendListBean.getCreateTime();
        if (position > 0) {//与上一条消息相差时间过长,则显示时间
            GroupSendListBean beforeBean = getPositionBean(position - 1);
            long lastTime = beforeBean.getCreateTime();
            long interval = thisTime - lastTime;
            // Example: previous 1000 and this 1301 gives 301 > 300, so the time shows; 1300 gives
            // exactly 300 and the time is hidden.
            if (interval > 5 * 60) {
                viewHolder.tvTimeGroupSendItem.setVisibility(View.VISIBLE);
                // Visibility is set on both branches because recycled holders may carry the state
                // of an earlier row.
                viewHolder.tvTimeGroupSendItem.setText(TimeUtils.getMsgFormatTime(thisTime * 1000));
            } else
                viewHolder.tvTimeGroupSendItem.setVisibility(View.GONE);
        } else {//显示第一条消息的时间
            viewHolder.tvTimeGroupSendItem.setVisibility(View.VISIBLE);
            viewHolder.tvTimeGroupSendItem.setText(TimeUtils.getMsgFormatTime(thisTime * 1000));
        }
    }

    /**
     * 设置群发人员的文字
     *
     * @param listBean
     */
    protected void setMemberText(GroupSendListBean listBean, GroupSendViewHolder viewHolder) {
        // getTarget() must be non-null. An empty list gives an empty name string and a count of 0.
        StringBuilder builder = new StringBuilder();
        for (int i = 0; i < listBean.getTarget().size(); i++) {
            String target = listBean.getTarget().get(i);
            // Each target id is looked up through the view model with a false flag, and a comma
            // separates names, so targets a, b and c give "A,B,C" with no trailing comma.
            UserInfo userInfo = mUserViewModel.getUserInfo(target, false);
            String userDisplayName = mUserViewModel.getUserDisplayName(userInfo);
            builder.append(userDisplayName);
            if (i < listBean.getTarget().size() - 1) {
                builder.append(",");
            }
        }
        // The count is formatted from the number of targets, not from the number of names that
        // resolved.
        viewHolder.tvCountGroupSendItem.setText(AppUtil.getResources().getString(R.string.group_send_friend_count, listBean.getTarget().size()));
        viewHolder.tvMemberGroupSendItem.setText(builder.toString());
        viewHolder.ivArrowGroupSendItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The first tap on a row with no entry opens it; later taps flip the stored value.
                // notifyDataSetChanged then rebinds every row so the new max lines and arrow
                // apply.
                Boolean isOpen = isOpenMap.get(listBean.getMessageId());
                if (isOpen == null) {
                    isOpenMap.put(listBean.getMessageId(), true);
                } else {
                    isOpenMap.put(listBean.getMessageId(), !isOpen);
                }
                notifyDataSetChanged();
            }
        });
        // containsKey guards the unboxing of get, which would throw for a missing key.
        if (isOpenMap.containsKey(listBean.getMessageId()) && isOpenMap.get(listBean.getMessageId())) {
            // 100 lines stands in as the expanded limit. Longer name lists are still cut off.
            viewHolder.tvMemberGroupSendItem.setMaxLines(100);
            viewHolder.ivArrowGroupSendItem.setImageResource(R.mipmap.ic_arrow_down_gray);
        } else {
            viewHolder.tvMemberGroupSendItem.setMaxLines(2);
            viewHolder.ivArrowGroupSendItem.setImageResource(R.mipmap.ic_arrow_right_gray);
        }
    }

    /**
     * Each field is looked up once when the holder is constructed, through the base holder's
     * getView.
     */
    public class GroupSendViewHolder extends CommRecyclerViewHolder {
        TextView tvTimeGroupSendItem = getView(R.id.tvTimeGroupSendItem);
        TextView tvCountGroupSendItem = getView(R.id.tvCountGroupSendItem);
        TextView tvMemberGroupSendItem = getView(R.id.tvMemberGroupSendItem);
        ImageView ivArrowGroupSendItem = getView(R.id.ivArrowGroupSendItem);
        TextView tvContentGroupSendItem = getView(R.id.tvContentGroupSendItem);

        public GroupSendViewHolder(Context context, View itemView) {
            super(context, itemView);
        }

    }
}
