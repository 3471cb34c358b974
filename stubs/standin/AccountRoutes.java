/*
 * Part of the app-server stand-in (see AppServer): accounts. SMS codes it issues and checks (kept in
 * its state, sent nowhere), registration, log-in by code or password (or by a code in the
 * password's place, as the quick log-in sends it; issuing the token that
 * ChatManager.connect checks), password reset and setting.
 */
package standin;

import com.google.gson.JsonObject;

import java.security.SecureRandom;
import java.util.HashMap;
import java.util.Map;

public final class AccountRoutes {

    public static final int BAD_PARAMS = 4;
    public static final int NO_USER = 16;
    public static final int WRONG_PASSWORD = 18;
    public static final int WRONG_CODE = 19;
    public static final int PHONE_REGISTERED = 22;

    /** The codes sent and not yet used: mobile -> code. */
    public static final class SmsCodes {
        public final Map<String, String> issued = new HashMap<>();
    }

    private static final SecureRandom RANDOM = new SecureRandom();

    private AccountRoutes() {
    }

    /** The code the server last sent to the phone, or null. */
    public static String issuedCode(String mobile) {
        synchronized (Store.get()) {
            return codes().issued.get(mobile);
        }
    }

    static void register(AppServer s) {
        s.route("POST", "/send_code", call -> {
            String mobile = required(call.json(), "mobile");
            synchronized (Store.get()) {
                codes().issued.put(mobile, String.format("%06d", RANDOM.nextInt(1_000_000)));
            }
            return AppServer.ok(null);
        });
        s.route("POST", "/register", call -> {
            JsonObject body = call.json();
            String mobile = required(body, "mobile");
            String password = required(body, "password");
            Store store = Store.get();
            synchronized (store) {
                if (store.accountByMobile(mobile) != null) {
                    throw new AppServer.Failure(PHONE_REGISTERED, "该手机号已注册");
                }
                useCode(mobile, body);
                store.register(mobile, password);
            }
            return AppServer.ok(null);
        });
        s.route("POST", "/login", call -> {
            JsonObject body = call.json();
            String mobile = required(body, "mobile");
            Store store = Store.get();
            synchronized (store) {
                useCode(mobile, body);
                Store.Account account = store.accountByMobile(mobile);
                boolean registered = account == null;
                if (registered) {
                    account = store.register(mobile, null);
                }
                return AppServer.ok(loginResult(account, registered));
            }
        });
        s.route("POST", "/login_pwd", call -> {
            JsonObject body = call.json();
            String mobile = required(body, "mobile");
            String password = required(body, "password");
            Store store = Store.get();
            synchronized (store) {
                Store.Account account = existing(store, mobile);
                if (!password.equals(account.password)) {
                    // a live code sent to the phone stands for the password, and is used up
                    if (!password.equals(codes().issued.get(mobile))) {
                        throw new AppServer.Failure(WRONG_PASSWORD, "密码错误");
                    }
                    codes().issued.remove(mobile);
                }
                return AppServer.ok(loginResult(account, false));
            }
        });
        s.route("POST", "/user_login_password_reset", call -> {
            JsonObject body = call.json();
            String mobile = required(body, "mobile");
            String password = required(body, "password");
            Store store = Store.get();
            synchronized (store) {
                Store.Account account = existing(store, mobile);
                useCode(mobile, body);
                account.password = password;
            }
            return AppServer.ok(null);
        });
        s.route("POST", "/user_login_password_setting", call -> {
            String uid = call.requireUid();
            JsonObject body = call.json();
            String mobile = required(body, "mobile");
            String newPwd = required(body, "newPwd");
            Store store = Store.get();
            synchronized (store) {
                Store.Account account = store.accounts.get(uid);
                if (!mobile.equals(account.mobile)) {
                    throw new AppServer.Failure(BAD_PARAMS, "请求参数有误");
                }
                String oldPwd = body.has("oldPwd") ? body.get("oldPwd").getAsString() : null;
                if (account.password != null && !account.password.equals(oldPwd)) {
                    throw new AppServer.Failure(WRONG_PASSWORD, "密码错误");
                }
                account.password = newPwd;
            }
            return AppServer.ok(null);
        });
    }

    /** The account of the phone number; an unknown one is refused. */
    private static Store.Account existing(Store store, String mobile) {
        Store.Account account = store.accountByMobile(mobile);
        if (account == null) {
            throw new AppServer.Failure(NO_USER, "用户不存在");
        }
        return account;
    }

    private static SmsCodes codes() {
        return Store.get().area(SmsCodes.class, SmsCodes::new);
    }

    /** Checks the code sent to the phone; a right code is used up. */
    private static void useCode(String mobile, JsonObject body) {
        String code = body.has("code") ? body.get("code").getAsString() : null;
        if (code == null || !code.equals(codes().issued.get(mobile))) {
            throw new AppServer.Failure(WRONG_CODE, "验证码错误或已过期");
        }
        codes().issued.remove(mobile);
    }

    private static Map<String, Object> loginResult(Store.Account account, boolean registered) {
        Map<String, Object> result = new HashMap<>();
        result.put("userId", account.uid);
        result.put("token", Store.get().issueToken(account));
        result.put("havePwd", account.password == null ? 0 : 1);
        result.put("register", registered);
        return result;
    }

    static String required(JsonObject body, String name) {
        String value = body.has(name) && !body.get(name).isJsonNull() ? body.get(name).getAsString().trim() : "";
        if (value.isEmpty()) {
            throw new AppServer.Failure(BAD_PARAMS, "请求参数有误");
        }
        return value;
    }
}
