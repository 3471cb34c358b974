/*
 * Part of the stand-in for the IM SDK (see ChatManager): the answer to a call that yields a text.
 */
package cn.wildfirechat.remote;

public interface GeneralCallback2 {
    void onSuccess(String result);

    void onFail(int errorCode);
}
