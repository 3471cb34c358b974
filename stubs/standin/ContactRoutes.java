/*
 * Stand-in for the app server's address-book endpoints: the phone numbers a user uploads from the
 * device's contacts, matched against the users the store holds, and SMS invitations to numbers
 * that are no user's yet.
 */
package standin;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import cn.wildfirechat.model.UserInfo;

public final class ContactRoutes {

    /** What the server keeps: each user's last uploaded address book, and the invitations sent. */
    public static final class State {
        public final Map<String, List<String>> addressBooks = new HashMap<>();
        // each as {uid of the inviter, mobile invited}
        public final List<String[]> invites = new ArrayList<>();
    }

    public static State state() {
        return Store.get().area(State.class, State::new);
    }

    static void register(AppServer s) {
        s.route("POST", "/user/address_book/upload", call -> {
            String uid = call.requireUid();
            Store store = Store.get();
            List<String> book = new ArrayList<>();
            List<Map<String, Object>> matches = new ArrayList<>();
            for (JsonElement e : JsonParser.parseString(call.text()).getAsJsonArray()) {
                JsonObject o = e.getAsJsonObject();
                String telNo = o.has("telNo") ? o.get("telNo").getAsString() : "";
                book.add(telNo);
                Store.Account account = store.accountByMobile(telNo.replaceFirst("^\\+?86(?=1\\d{10}$)", ""));
                if (account == null) {
                    continue;
                }
                UserInfo user = store.users.get(account.uid);
                Map<String, Object> match = new HashMap<>();
                match.put("telNo", telNo);
                match.put("displayName", user.displayName);
                match.put("type", uid.equals(user.uid) || store.friendsOf(uid).contains(user.uid) ? 1 : 0);
                match.put("zChatNo", user.uid);
                match.put("portrait", user.portrait);
                matches.add(match);
            }
            synchronized (store) {
                state().addressBooks.put(uid, book);
            }
            return AppServer.ok(matches);
        });
        s.route("POST", "/send_friend_invite", call -> {
            String uid = call.requireUid();
            JsonElement mobile = call.json().get("mobile");
            if (mobile == null || !mobile.getAsString().matches("1[3-9]\\d{9}")) {
                throw new AppServer.Failure(AccountRoutes.BAD_PARAMS, "请求参数有误");
            }
            if (Store.get().accountByMobile(mobile.getAsString()) != null) {
                throw new AppServer.Failure(AccountRoutes.PHONE_REGISTERED, "该手机号已注册");
            }
            synchronized (Store.get()) {
                state().invites.add(new String[]{uid, mobile.getAsString()});
            }
            return AppServer.ok(mobile.getAsString());
        });
    }
}
