/*
 * Reuses the contact and group picker to choose a new target for a message passed in under
 * "message". Picking contacts shows a confirm dialog that previews the content and the recipients.
 * Confirming with one contact opens a direct chat; with several, a group is first created through
 * GroupViewModel and opened if creation succeeds. Picking a group skips the dialog and opens that
 * group directly. In each path the content reaches ConversationActivity under "sendMessage" and
 * this screen finishes.
 */
package com.prinelio.chat.ui.conversation;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.lifecycle.ViewModelProviders;

import cn.wildfirechat.message.BusinessCardMessageContent;
import cn.wildfirechat.message.ImageMessageContent;
import cn.wildfirechat.message.MessageContent;
import cn.wildfirechat.message.TextMessageContent;
import cn.wildfirechat.model.Conversation;
import cn.wildfirechat.model.GroupInfo;

import com.afollestad.materialdialogs.MaterialDialog;
import com.prinelio.chat.R;
import com.prinelio.chat.common.ui.dialog.SureDialog;
import com.prinelio.chat.helper.glide.GlideConfigInfo;
import com.prinelio.chat.helper.glide.GlideConfigType;
import com.prinelio.chat.helper.glide.GlideImgManager;
import com.prinelio.chat.tool.AppUtil;
import com.prinelio.chat.ui.GlideApp;
import com.prinelio.chat.ui.contact.model.UIUserInfo;
import com.prinelio.chat.ui.contact.pick.PickConversationTargetActivity;
import com.prinelio.chat.ui.group.GroupViewModel;
import com.prinelio.chat.ui.third.utils.UIUtils;

import java.util.List;

public class SelectedLinkmanActivity extends PickConversationTargetActivity {
    private GroupViewModel groupViewModel;
    private MessageContent mMessageContent;

    /**
     * Uses the same "message" key that beforeViews reads.
     */
    public static void startSelectedLinkmanActivity(Context context, MessageContent messageContent){
        Intent intent = new Intent(context, SelectedLinkmanActivity.class);
        intent.putExtra("message",messageContent);
        context.startActivity(intent);
    }

    @Override
    protected void beforeViews() {
        // Reads the content before the views are built, so every later pick sees it.
        mMessageContent = getIntent().getParcelableExtra("message");
    }

    @Override
    protected void afterViews() {
        // The inherited picker UI is built first; the title and view model are set up on top of
        // it.
        super.afterViews();
        transparentStatusBar(true);
        getPrinelioToolbar().setTvTitle(R.string.selector_linkman);
        // Used only to create a group when several contacts are confirmed.
        groupViewModel = ViewModelProviders.of(this).get(GroupViewModel.class);
    }

    @Override
    protected void onContactPicked(List<UIUserInfo> newlyCheckedUserInfos) {
        // The dialog only previews; nothing is sent until the user confirms.
        View v = inflateView(newlyCheckedUserInfos);
        SureDialog.getInstance().showDialog(this, AppUtil.getString(R.string.send), AppUtil.getColor(R.color.text_theme_color), v, new SureDialog.OnSureClickListener() {
            @Override
            public void onSureClick() {
                createAndSend(newlyCheckedUserInfos);
            }
        });
    }

    /**
     * Uses the same preview layouts as the conversation picker, but share links have no branch
     * here: they fall to the last branch and show only the recipients.
     */
    private View inflateView(List<UIUserInfo> list){
        View v;
        if (mMessageContent instanceof BusinessCardMessageContent) {
            BusinessCardMessageContent messageContent = (BusinessCardMessageContent) mMessageContent;
            v = LayoutInflater.from(this).inflate(R.layout.layout_send_message_dialog_child,null);
            TextView tvName = v.findViewById(R.id.tvSendMessageCardName);
            tvName.setText(getResources().getString(R.string.person_business_card_title, messageContent.getName()));
            initBaseView(v, list);
        }else if (mMessageContent instanceof ImageMessageContent) {
            ImageMessageContent messageContent = (ImageMessageContent) mMessageContent;
            v = LayoutInflater.from(this).inflate(R.layout.layout_send_message_dialog_image_child,null);
            ImageView ivImage = v.findViewById(R.id.ivSendMessageImage);
            String url;
            if (TextUtils.isEmpty(messageContent.localPath)) url = messageContent.remoteUrl;
            else url = messageContent.localPath;
            GlideImgManager.loadImage(v.getContext(), url, ivImage, new GlideConfigInfo(GlideConfigType.IMG_TYPE_DEFAULT_ROUND,8));
            initBaseView(v, list);
        }else if (mMessageContent instanceof TextMessageContent) {
            TextMessageContent messageContent = (TextMessageContent) mMessageContent;
            v = LayoutInflater.from(this).inflate(R.layout.layout_send_message_dialog_child,null);
            TextView tvName = v.findViewById(R.id.tvSendMessageCardName);
            tvName.setText(getResources().getString(R.string.share_text_message_title, messageContent.getContent()));
            initBaseView(v, list);
        }else {
            v = LayoutInflater.from(this).inflate(R.layout.layout_send_message_dialog_child,null);
            TextView tvName = v.findViewById(R.id.tvSendMessageCardName);
            tvName.setVisibility(View.GONE);
            initBaseView(v, list);
        }
        return v;
    }

    private void initBaseView(View v, List<UIUserInfo> list){
        ImageView ivHead = v.findViewById(R.id.ivSendMessageHead);
        TextView tvName = v.findViewById(R.id.tvSendMessageOwnerName);
        // Several recipients show the default avatar and at most three names joined by "、". For
        // example, five picks named A to E give "A、B、C"; no separator follows the last name
        // because it is skipped when i equals num - 1. A single recipient shows its portrait and
        // its displayName, or name when displayName is empty.
        if (list.size() > 1) {
            ivHead.setImageResource(R.mipmap.default_header);
            StringBuilder builder = new StringBuilder();
            int num = list.size() > 3 ? 3 : list.size();
            for (int i = 0; i < num; i++)
                builder.append(list.get(i).getUserInfo().name).append(i < num - 1 ? "、" : "");
            tvName.setText(builder.toString());
        }else {
            GlideApp
                    .with(ivHead)
                    .load(list.get(0).getUserInfo().portrait)
                    .placeholder(R.mipmap.default_header)
                    .error(R.mipmap.default_header)
                    .into(ivHead);
            String displayName = list.get(0).getUserInfo().displayName;
            tvName.setText(TextUtils.isEmpty(displayName) ? list.get(0).getUserInfo().name : displayName);
        }
    }

    /**
     * One contact opens a direct chat keyed by uid; several contacts create a group first behind a
     * progress dialog.
     */
    public void createAndSend(List<UIUserInfo> list) {
        if (list.size() == 1) {
            Intent intent = new Intent(this, ConversationActivity.class);
            intent.putExtra("conversation", new Conversation(Conversation.ConversationType.Single, list.get(0).getUserInfo().uid));
            intent.putExtra("sendMessage",mMessageContent);
            startActivity(intent);
            this.finish();
        }else {
            MaterialDialog dialog = new MaterialDialog.Builder(this)
                    .content("创建中...")
                    .progress(true, 100)
                    .build();
            dialog.show();
            // The observer is bound to this activity's lifecycle. It dismisses the progress
            // dialog, opens the new group by the returned id or shows a failure toast, and
            // finishes in both cases. Until the result arrives, the screen stays up under the
            // dialog.
            groupViewModel
                    .createGroup(this, list)
                    .observe(this, result -> {
                        dialog.dismiss();
                        if (result.isSuccess()) {
                            UIUtils.showToast(UIUtils.getString(R.string.create_group_success));
                            // 进入会话页面
                            Intent intent = new Intent(SelectedLinkmanActivity.this, ConversationActivity.class);
                            intent.putExtra("conversation", new Conversation(Conversation.ConversationType.Group, result.getResult(), 0));
                            intent.putExtra("sendMessage",mMessageContent);
                            startActivity(intent);
                        }else {
                            UIUtils.showToast(UIUtils.getString(R.string.create_group_fail));
                        }
                        this.finish();
                    });
        }
    }

    @Override
    public void onGroupPicked(List<GroupInfo> newlyCheckedGroupInfos) {
        Intent intent = new Intent(this, ConversationActivity.class);
        // Opens only the first picked group, with no confirm dialog.
        intent.putExtra("conversation", new Conversation(Conversation.ConversationType.Group, newlyCheckedGroupInfos.get(0).target));
        intent.putExtra("sendMessage",mMessageContent);
        startActivity(intent);
        this.finish();


    }
}
