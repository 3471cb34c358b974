/*
 * Part of the stand-in for the IM SDK (see ChatManager): told when the connection changes, with
 * one of ChatManager's ConnectionStatus values.
 */
package cn.wildfirechat.remote;

public interface OnConnectionStatusChangeListener {
    void onConnectionStatusChange(int status);
}
