/*
 * Setter-only request body for a broadcast: the sender, a conv of type and target, and a payload
 * of type and content. With Gson, the nested objects become JSON objects under the keys conv and
 * payload, and unset fields keep their defaults.
 */
package com.prinelio.chat.ui.contact.model;

/**
 * 群发请求：发送人、会话（接收人 uid 以逗号连接）、消息内容
 */
public class RequestGroupSendBean {
    private String sender;
    private ConvBean conv;
    private PayloadBean payload;

    public void setSender(String sender) {
        this.sender = sender;
    }

    public void setConv(ConvBean conv) {
        this.conv = conv;
    }

    public void setPayload(PayloadBean payload) {
        this.payload = payload;
    }

    public static class ConvBean {
        private int type;
        private String target;

        public void setType(int type) {
            this.type = type;
        }

        public void setTarget(String target) {
            this.target = target;
        }
    }

    public static class PayloadBean {
        private int type;
        private String content;

        public void setType(int type) {
            this.type = type;
        }

        public void setContent(String content) {
            this.content = content;
        }
    }
}
