package com.prinelio.chat.ui.login.model;

/**
 * The result of a log-in: the user, the session token, whether the user has a password (1) and
 * whether the log-in registered a new user.
 */
public class LoginResult {
    private String userId;
    private String token;
    private int havePwd;
    private boolean register;

    public String getUserId() {
        return userId;
    }

    public String getToken() {
        return token;
    }

    public int getHavePwd() {
        return havePwd;
    }

    public boolean isRegister() {
        return register;
    }
}
