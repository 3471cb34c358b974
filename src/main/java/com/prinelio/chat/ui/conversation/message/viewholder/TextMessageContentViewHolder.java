/*
 * Shows a text message at the chat text size stored in preferences, with separate send and receive
 * layouts, and adds a copy item to the long-press menu. onBind sets the text and its size. copy
 * puts the same text on the clipboard through SystemBox and shows a toast on success.
 */
package com.prinelio.chat.ui.conversation.message.viewholder;

import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;

import cn.wildfirechat.message.Message;
import cn.wildfirechat.message.TextMessageContent;

import com.prinelio.chat.R;
import com.prinelio.chat.common.prefs.PreferenceHelper;
import com.prinelio.chat.tool.SystemBox;
import com.prinelio.chat.tool.ToastBox;
import com.prinelio.chat.ui.annotation.EnableContextMenu;
import com.prinelio.chat.ui.annotation.ExtContextMenuItem;
import com.prinelio.chat.ui.annotation.MessageContentType;
import com.prinelio.chat.ui.annotation.ReceiveLayoutRes;
import com.prinelio.chat.ui.annotation.SendLayoutRes;

/**
 * 文字消息，以设置的聊天字体大小显示，长按可复制
 */
@EnableContextMenu
@MessageContentType(TextMessageContent.class)
@SendLayoutRes(resId = R.layout.conversation_item_text_send)
@ReceiveLayoutRes(resId = R.layout.conversation_item_text_receive)
public class TextMessageContentViewHolder extends MessageContentViewHolder {

    private final TextView contentTextView;

    public TextMessageContentViewHolder(View itemView) {
        super(itemView);
        contentTextView = itemView.findViewById(R.id.contentTextView);
    }

    @Override
    public void onBind(Message message) {
        contentTextView.setText(((TextMessageContent) message.content).getContent());
        // The size is read on every bind, in sp units, so a changed setting reaches each row as it
        // is rebound.
        contentTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, PreferenceHelper.getChatTextSize());
    }

    @ExtContextMenuItem(title = "复制")
    public void copy(View itemView, Message message) {
        // When SystemBox.copy returns false, no toast is shown.
        if (SystemBox.copy(((TextMessageContent) message.content).getContent())) {
            ToastBox.i(R.string.copy_success);
        }
    }
}
