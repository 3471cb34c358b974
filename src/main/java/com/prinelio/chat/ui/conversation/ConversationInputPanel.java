/*
 * Text input bar for the chat screen. The owning activity must call init to supply the
 * InputAwareLayout before the field is tapped or the panel is paused or collapsed, since those
 * paths use it. It must also set a send listener before the user can send. Each text change
 * recomputes whether the send button shows. send trims the text, ignores blank input, passes the
 * rest to the listener and clears the field. Keyboard-shown and collapse events are forwarded to
 * an optional state listener.
 */
package com.prinelio.chat.ui.conversation;

import android.app.Activity;
import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;

import com.prinelio.chat.R;
import com.prinelio.chat.ui.widget.InputAwareLayout;

/**
 * 聊天输入栏：输入文字后出现发送按钮，发送后清空；空白内容不发送
 */
public class ConversationInputPanel extends FrameLayout {

    public interface OnConversationInputPanelStateChangeListener {
        void onInputPanelExpanded();

        void onInputPanelCollapsed();
    }

    public interface OnConversationInputPanelSendListener {
        void onSend(String content);
    }

    private final EditText editText;
    private final View audioImageView;
    private final View sendTextView;
    private InputAwareLayout rootLayout;
    /**
     * When true, the send button stays visible even with empty text.
     */
    private boolean alwaysShowSend;
    private OnConversationInputPanelStateChangeListener stateChangeListener;
    private OnConversationInputPanelSendListener sendListener;

    public ConversationInputPanel(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.conversation_input_panel, this, true);
        editText = findViewById(R.id.inputEditText);
        audioImageView = findViewById(R.id.audioImageView);
        sendTextView = findViewById(R.id.sendTextView);
        sendTextView.setOnClickListener(v -> send());
        // Tapping the field asks the root layout to show the soft keyboard for it; rootLayout is
        // null until init runs.
        editText.setOnClickListener(v -> rootLayout.showSoftkey(editText));
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Visibility follows the raw length, so whitespace alone shows the button even
                // though send then ignores it.
                updateSend();
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    /**
     * Only the root layout is kept; the activity argument is not stored.
     */
    public void init(Activity activity, InputAwareLayout rootLayout) {
        this.rootLayout = rootLayout;
    }

    public void setOnConversationInputPanelStateChangeListener(OnConversationInputPanelStateChangeListener listener) {
        stateChangeListener = listener;
    }

    public void setOnConversationInputPanelSendListener(OnConversationInputPanelSendListener listener) {
        sendListener = listener;
    }

    public void hideIvAudio() {
        audioImageView.setVisibility(GONE);
    }

    /**
     * 发送按钮一直显示
     */
    public void hideIvAndShowSend() {
        alwaysShowSend = true;
        updateSend();
    }

    private void updateSend() {
        // Example: with alwaysShowSend false, text "hi" gives VISIBLE and empty text gives GONE;
        // with it true, the result is always VISIBLE.
        sendTextView.setVisibility(alwaysShowSend || editText.getText().length() > 0 ? VISIBLE : GONE);
    }

    public void onKeyboardShown() {
        if (stateChangeListener != null) {
            stateChangeListener.onInputPanelExpanded();
        }
    }

    public void onKeyboardHidden() {
    }

    public void onActivityPause() {
        rootLayout.hideAttachedInput(true);
    }

    public void collapse() {
        rootLayout.hideAttachedInput(true);
        // The state listener is optional, so it is null-checked here and in onKeyboardShown.
        if (stateChangeListener != null) {
            stateChangeListener.onInputPanelCollapsed();
        }
    }

    private void send() {
        String content = editText.getText().toString().trim();
        if (TextUtils.isEmpty(content)) {
            return;
        }
        // Unlike the state listener, sendListener is not null-checked, so it has to be set before
        // the first non-blank send.
        sendListener.onSend(content);
        // Clearing the field fires the text watcher, which hides the send button again unless it
        // is always shown.
        editText.setText("");
    }
}
