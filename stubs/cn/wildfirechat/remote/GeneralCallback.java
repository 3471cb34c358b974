/*
 * Part of the stand-in for the IM SDK (see ChatManager): the answer to a change.
 */
package cn.wildfirechat.remote;

public interface GeneralCallback {
    void onSuccess();

    void onFail(int errorCode);
}
