/*
 * Part of the stand-in for the IM SDK (see cn.wildfirechat.remote.ChatManager): its Base64, with
 * java.util.Base64's encoder underneath.
 */
package cn.wildfirechat.utils;

public class Base64 {

    public static java.util.Base64.Encoder getEncoder() {
        return java.util.Base64.getEncoder();
    }
}
