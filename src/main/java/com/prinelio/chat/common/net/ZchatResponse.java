/*
 * Reply envelope: payload in result, with server code and message.
 */
package com.prinelio.chat.common.net;

public class ZchatResponse<T> {
    public T result;
    public int code;
    public String message;
}
