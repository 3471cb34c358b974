/*
 * Renders a call-record message as one line of text. The call kind (voice or video) comes from
 * isAudioOnly. A connected call then shows its duration as mm:ss; an unconnected call shows
 * refused, busy or canceled, chosen from its end status.
 */
package com.prinelio.chat.ui.conversation.message.viewholder;

import android.view.View;
import android.widget.TextView;

import cn.wildfirechat.message.CallStartMessageContent;
import cn.wildfirechat.message.Message;

import com.prinelio.chat.R;
import com.prinelio.chat.ui.annotation.MessageContentType;
import com.prinelio.chat.ui.annotation.ReceiveLayoutRes;
import com.prinelio.chat.ui.annotation.SendLayoutRes;
import com.prinelio.chat.ui.voip.RtcManager;

/**
 * 通话记录：语音/视频，接通的显示通话时长，否则显示结束的原因
 */
@MessageContentType(CallStartMessageContent.class)
@SendLayoutRes(resId = R.layout.conversation_item_call)
@ReceiveLayoutRes(resId = R.layout.conversation_item_call)
public class CallStartMessageContentViewHolder extends MessageContentViewHolder {

    private final TextView callTextView;

    public CallStartMessageContentViewHolder(View itemView) {
        super(itemView);
        callTextView = itemView.findViewById(R.id.callTextView);
    }

    @Override
    public void onBind(Message message) {
        CallStartMessageContent content = (CallStartMessageContent) message.content;
        String kind = itemView.getContext().getString(content.isAudioOnly() ? R.string.voice_call : R.string.video_call);
        if (content.getConnectTime() > 0) {
            // The time difference is divided by 1000 to get seconds, and Math.max stops an end
            // time earlier than the connect time from giving a negative length. E.g. connect 10000
            // and end 135000 give 125 s, shown as 02:05; 3725 s shows as 62:05, since there is no
            // hour field.
            long seconds = Math.max(0, content.getEndTime() - content.getConnectTime()) / 1000;
            callTextView.setText(itemView.getContext().getString(R.string.call_record_duration, kind,
                    String.format("%02d:%02d", seconds / 60, seconds % 60)));
        } else {
            // Any end status other than the two RtcManager codes falls through to canceled.
            int text = content.getEndStatus() == RtcManager.REFUSE_CODE ? R.string.call_record_refused
                    : content.getEndStatus() == RtcManager.CALLING_CODE ? R.string.call_record_busy : R.string.call_record_canceled;
            callTextView.setText(itemView.getContext().getString(text, kind));
        }
    }
}
