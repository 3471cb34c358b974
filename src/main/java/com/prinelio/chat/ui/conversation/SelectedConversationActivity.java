/*
 * Lets the user pick a recent single or group chat as the target for a message received in the
 * launching intent. The message is read in beforeViews. afterViews then sets up two lists built on
 * the same adapter class: the full list, fed by the conversation view model, and a search list,
 * filled from the full adapter's name cache as the user types. Tapping a row in either list shows
 * a confirm dialog that previews the message and the target. Confirming hands both to
 * ConversationActivity and closes this screen, while "create new" routes the same message to
 * SelectedLinkmanActivity.
 */
package com.prinelio.chat.ui.conversation;

import android.content.Context;
import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.wildfirechat.message.BusinessCardMessageContent;
import cn.wildfirechat.message.ImageMessageContent;
import cn.wildfirechat.message.MessageContent;
import cn.wildfirechat.message.ShareLinkMessageContent;
import cn.wildfirechat.message.TextMessageContent;
import cn.wildfirechat.model.Conversation;
import cn.wildfirechat.model.ConversationInfo;
import cn.wildfirechat.remote.ChatManager;

import com.blankj.utilcode.util.KeyboardUtils;
import com.prinelio.chat.R;
import com.prinelio.chat.common.ui.BaseActivity;
import com.prinelio.chat.common.ui.dialog.SureDialog;
import com.prinelio.chat.helper.glide.GlideConfigInfo;
import com.prinelio.chat.helper.glide.GlideConfigType;
import com.prinelio.chat.helper.glide.GlideImgManager;
import com.prinelio.chat.tool.AppUtil;
import com.prinelio.chat.ui.GlideApp;
import com.prinelio.chat.ui.conversationlist.ConversationListViewModel;
import com.prinelio.chat.ui.conversationlist.ConversationListViewModelFactory;

import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

public class SelectedConversationActivity extends BaseActivity implements View.OnClickListener{
    private RecyclerView rvSelectedConversation;
    private RecyclerView rvSearchConversation;
    private SelectedConversationAdapter mAdapter;
    private TextView tvSearchTip;
    private EditText etSearch;
    private MessageContent mMessageContent;
    private SelectedConversationAdapter mSearchAdapter;
    private LinearLayout layout;

    /**
     * The content travels under the "message" key, which is the same key that beforeViews reads
     * back, so the two must stay in step.
     */
    public static void start(Context context, MessageContent messageContent){
        Intent intent = new Intent(context, SelectedConversationActivity.class);
        intent.putExtra("message",messageContent);
        context.startActivity(intent);
    }

    @Override
    protected int contentLayout() {
        return R.layout.act_selected_conversation;
    }

    @Override
    protected void beforeViews() {
        transparentStatusBar(true);
        // Read before the views exist, so the content is already set when any row listener builds
        // a preview or sends; it is null if the extra was absent.
        mMessageContent = getIntent().getParcelableExtra("message");
    }

    @Override
    protected void afterViews() {
        rvSelectedConversation = findViewById(R.id.rvSelectedConversation);
        layout = findViewById(R.id.layout);
        rvSelectedConversation.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
        rvSearchConversation = findViewById(R.id.rvSearchConversation);
        rvSearchConversation.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
        tvSearchTip = findViewById(R.id.tvSearchTip);
        etSearch = findViewById(R.id.etSearch);
        mAdapter = new SelectedConversationAdapter();
        rvSelectedConversation.setAdapter(mAdapter);
        mSearchAdapter = new SelectedConversationAdapter();
        rvSearchConversation.setAdapter(mSearchAdapter);
        findViewById(R.id.llCreateNewConversation).setOnClickListener(this);
        tvSearchTip.setOnClickListener(this);

        // Only single and group chats are listed, and the same types and lines lists are passed to
        // both the factory and the query.
        List<Conversation.ConversationType> types = Arrays.asList(Conversation.ConversationType.Single, Conversation.ConversationType.Group);
        List<Integer> lines = Arrays.asList(0);
        ConversationListViewModel viewModel = ViewModelProviders
            .of(this, new ConversationListViewModelFactory(types, lines))
            .get(ConversationListViewModel.class);
        LiveData<List<ConversationInfo>> conversationListLiveData = viewModel.getConversationListAsync(types, lines);
        // Each emission replaces the adapter data wholesale. Entries are removed in place through
        // the iterator, because removing inside a for-each loop would throw
        // ConcurrentModificationException. Any conversation whose target user reports type 1 is
        // dropped before display.
        conversationListLiveData.observe(this, conversationInfos -> {
            Iterator<ConversationInfo> iterator = conversationInfos.iterator();
            while (iterator.hasNext()) {
                ConversationInfo conversationInfo = iterator.next();
                if (ChatManager.Instance().getUserInfo(conversationInfo.conversation.target, false).type == 1) {
                    iterator.remove();
                }
            }
            mAdapter.setData(conversationInfos);
        });
        initListener();
    }

    private void initListener() {
        // One listener serves both adapters, so a tap in the full list and a tap in the search
        // results behave the same way. The preview is built from the row's already resolved name
        // and portrait, and the send happens only in the dialog's confirm callback.
        SelectedConversationAdapter.OnSelectedConversationListener onSelectedConversationListener = (conversationInfo, name, portrait) -> {
            View v = inflateView(name, portrait);
            SureDialog.getInstance().showDialog(this, AppUtil.getString(R.string.send), AppUtil.getColor(R.color.text_theme_color), v,
                () -> createAndSend(conversationInfo));
        };
        mAdapter.setOnSelectedConversationListener(onSelectedConversationListener);
        mSearchAdapter.setOnSelectedConversationListener(onSelectedConversationListener);
        etSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Empty text hides and clears the results. Otherwise the list is refiltered on
                // every keystroke against the names the full adapter has cached; for example,
                // typing "an" shows every bound conversation whose cached name contains "an",
                // case-sensitively. The tip stays visible in both cases so the user can leave
                // search.
                if (TextUtils.isEmpty(s.toString())) {
                    rvSearchConversation.setVisibility(View.GONE);
                    mSearchAdapter.setData(null);
                } else {
                    rvSearchConversation.setVisibility(View.VISIBLE);
                    mSearchAdapter.setData(mAdapter.getSearchList(s.toString()));
                }
                tvSearchTip.setVisibility(View.VISIBLE);
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        etSearch.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // Gaining focus reveals the search list even before any text is typed. Losing
                // focus goes through hideSearch, which keeps the results visible while a query
                // remains.
                if (hasFocus) {
                    tvSearchTip.setVisibility(View.VISIBLE);
                    rvSearchConversation.setVisibility(View.VISIBLE);
                } else {
                    hideSearch();
                }
            }
        });
        // Leaves the screen opening with the search box unfocused.
        etSearch.clearFocus();
    }

    @Override
    public void onBackPressed() {
        // The first back press only leaves search mode. Clearing the text triggers the watcher,
        // which empties and hides the results; the box then loses focus and the keyboard is
        // hidden. Only a press made while the search list is hidden closes the screen.
        if (rvSearchConversation.getVisibility() == View.VISIBLE) {
            rvSearchConversation.setVisibility(View.GONE);
            etSearch.setText("");
            etSearch.clearFocus();
            KeyboardUtils.hideSoftInput(etSearch);
        }else {
            super.onBackPressed();
        }
    }

    /**
     * Builds the dialog body for the pending content. Business cards, text and share links get a
     * caption, and images get a thumbnail. Any other type, including a null content, shows only
     * the target row. Every branch ends in initBaseView, so the target's name and avatar are
     * always filled.
     */
    private View inflateView(String ownerName, String ownerHeadUrl){
        View v;
        if (mMessageContent instanceof BusinessCardMessageContent) {
            BusinessCardMessageContent messageContent = (BusinessCardMessageContent) mMessageContent;
            v = LayoutInflater.from(this).inflate(R.layout.layout_send_message_dialog_child,null);
            TextView tvName = v.findViewById(R.id.tvSendMessageCardName);
            tvName.setText(getResources().getString(R.string.person_business_card_title, messageContent.getName()));
            initBaseView(v, ownerName, ownerHeadUrl);
        }else if (mMessageContent instanceof ImageMessageContent) {
            ImageMessageContent messageContent = (ImageMessageContent) mMessageContent;
            v = LayoutInflater.from(this).inflate(R.layout.layout_send_message_dialog_image_child,null);
            ImageView ivImage = v.findViewById(R.id.ivSendMessageImage);
            String url;
            // Uses localPath when it is non-empty, otherwise remoteUrl.
            if (TextUtils.isEmpty(messageContent.localPath)) url = messageContent.remoteUrl;
            else url = messageContent.localPath;
            GlideImgManager.loadImage(v.getContext(), url, ivImage, new GlideConfigInfo(GlideConfigType.IMG_TYPE_DEFAULT_ROUND,8));
            initBaseView(v, ownerName, ownerHeadUrl);
        }else if (mMessageContent instanceof TextMessageContent) {
            TextMessageContent messageContent = (TextMessageContent) mMessageContent;
            v = LayoutInflater.from(this).inflate(R.layout.layout_send_message_dialog_child,null);
            TextView tvName = v.findViewById(R.id.tvSendMessageCardName);
            tvName.setText(getResources().getString(R.string.share_text_message_title, messageContent.getContent()));
            initBaseView(v, ownerName, ownerHeadUrl);
        }else if (mMessageContent instanceof ShareLinkMessageContent) {
            ShareLinkMessageContent messageContent = (ShareLinkMessageContent) mMessageContent;
            v = LayoutInflater.from(this).inflate(R.layout.layout_send_message_dialog_child,null);
            TextView tvName = v.findViewById(R.id.tvSendMessageCardName);
            tvName.setText(getResources().getString(R.string.person_share_title, messageContent.getTitle()));
            initBaseView(v, ownerName, ownerHeadUrl);
        }else {
            v = LayoutInflater.from(this).inflate(R.layout.layout_send_message_dialog_child,null);
            TextView tvName = v.findViewById(R.id.tvSendMessageCardName);
            tvName.setVisibility(View.GONE);
            initBaseView(v, ownerName, ownerHeadUrl);
        }
        return v;
    }

    /**
     * Fills the target row shared by all preview layouts; the default header shows while loading
     * and when the URL is null or fails to load.
     */
    private void initBaseView(View v, String ownerName, String ownerHeadUrl){
        ImageView ivHead = v.findViewById(R.id.ivSendMessageHead);
        TextView tvName = v.findViewById(R.id.tvSendMessageOwnerName);
        GlideApp
            .with(ivHead)
            .load(ownerHeadUrl)
            .placeholder(R.mipmap.default_header)
            .error(R.mipmap.default_header)
            .into(ivHead);
        tvName.setText(ownerName);
    }

    /**
     * Passes the conversation under "conversation" and the content under "sendMessage" to
     * ConversationActivity, then finishes so that back does not return to this picker.
     */
    public void createAndSend(ConversationInfo info) {
        Intent intent = new Intent(this, ConversationActivity.class);
        intent.putExtra("conversation", info.conversation);
        intent.putExtra("sendMessage",mMessageContent);
        startActivity(intent);
        finish();
    }

    /**
     * Focus is moved to the root layout, which has to be made focusable first for requestFocus to
     * succeed, so that the search box really loses focus. The results stay on screen while the
     * query is non-empty.
     */
    private void hideSearch() {
        tvSearchTip.setVisibility(View.GONE);
        KeyboardUtils.hideSoftInput(etSearch);
        layout.setFocusable(true);
        layout.setFocusableInTouchMode(true);
        layout.requestFocus();
        if (TextUtils.isEmpty(etSearch.getText().toString()))
            rvSearchConversation.setVisibility(View.GONE);
    }

    /**
     * "Create new" forwards the same content to SelectedLinkmanActivity and leaves this screen
     * open beneath it.
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.llCreateNewConversation)
            SelectedLinkmanActivity.startSelectedLinkmanActivity(this, mMessageContent);
        else if (id == R.id.tvSearchTip)
            hideSearch();

    }
}
