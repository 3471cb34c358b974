/*
 * A comment bar that keeps one reply target, a user id and a comment id, from setupConversation
 * until collapse. setupConversation sets the target and hint, opens the keyboard through the root
 * layout and tells the listener. send hands the trimmed text and current target to the listener,
 * and collapse hides the input and resets text, target and hint. init and the listener must be set
 * before setupConversation or collapse, which use both without null checks.
 */
package com.prinelio.chat.ui.moments;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.EditText;
import android.widget.FrameLayout;

import cn.wildfirechat.remote.ChatManager;

import com.prinelio.chat.R;
import com.prinelio.chat.ui.widget.InputAwareLayout;

/**
 * 评论输入栏：评论动态，或回复某人的评论（setupConversation 给出被回复的人和评论）
 */
public class MomentsInputPanel extends FrameLayout {

    public interface OnCommentsInputPanelStateChangeListener {
        void onInputPanelCollapsed();

        void onInputPanelExpanded();

        void sendMessage(String text, String replyUserId, String commentId);
    }

    public EditText editText;
    private InputAwareLayout rootLayout;
    private OnCommentsInputPanelStateChangeListener listener;
    /**
     * Null or empty while commenting on the post itself. It is set only by setupConversation and
     * cleared by collapse.
     */
    private String replyUserId;
    private String commentId;

    public MomentsInputPanel(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.moments_input_panel, this, true);
        editText = findViewById(R.id.etComment);
        findViewById(R.id.tvSend).setOnClickListener(v -> send());
    }

    public void init(Activity activity, InputAwareLayout rootLayout) {
        this.rootLayout = rootLayout;
    }

    public void setOnCommentsInputPanelStateChangeListener(OnCommentsInputPanelStateChangeListener listener) {
        this.listener = listener;
    }

    /**
     * replyUserId 和 commentId 为空时评论动态本身
     */
    public void setupConversation(String replyUserId, String commentId) {
        this.replyUserId = replyUserId;
        this.commentId = commentId;
        // The reply hint includes the replied user's display name, taken from the IM client.
        editText.setHint(TextUtils.isEmpty(replyUserId) ? getContext().getString(R.string.moment_comment_hint)
                : getContext().getString(R.string.moment_reply_hint, ChatManager.Instance().getUserDisplayName(replyUserId)));
        rootLayout.showSoftkey(editText);
        listener.onInputPanelExpanded();
    }

    public void onKeyboardShown() {
        editText.requestFocus();
    }

    public void collapse() {
        rootLayout.hideAttachedInput(true);
        editText.setText("");
        // Reset here so that a later send without a new setupConversation comments on the post
        // itself.
        replyUserId = null;
        commentId = null;
        editText.setHint(R.string.moment_comment_hint);
        listener.onInputPanelCollapsed();
    }

    private void send() {
        String text = editText.getText().toString().trim();
        // Blank or whitespace-only text is dropped without notice. Sent text stays in the box
        // until collapse clears it.
        if (TextUtils.isEmpty(text)) {
            return;
        }
        listener.sendMessage(text, replyUserId, commentId);
    }
}
