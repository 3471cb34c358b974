/*
 * Stand-in for the IM server's group-send endpoints (/api/*MassMessage/v1 on the IM server's
 * port): the headers uid and cid carry the user's and device's ids AES-encrypted with the protocol
 * key (Store.AES_KEY), the body {"data": ...} the request AES-encrypted with the first 16
 * characters of the session secret issued with the user's token. A send goes to each chosen user's
 * chat as a text message from the sender, and stays in the sender's list until deleted.
 */
package standin;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import cn.wildfirechat.message.Message;
import cn.wildfirechat.message.TextMessageContent;
import cn.wildfirechat.model.Conversation;

public final class GroupSendRoutes {

    /** One group send, in the shape the list shows (createTime in seconds). */
    public static final class Send {
        public int mid;
        public long messageId;
        public String content;
        public long createTime;
        public List<String> target;
    }

    public static final class State {
        // uid -> the user's sends, oldest first
        public final Map<String, List<Send>> sends = new HashMap<>();
        int nextMid = 1;
    }

    public static State state() {
        return Store.get().area(State.class, State::new);
    }

    static void register(AppServer s) {
        s.route("POST", "/api/sendMassMessage/v1", call -> {
            String uid = sender(call);
            JsonObject request = body(call, uid);
            String content = request.getAsJsonObject("payload").get("content").getAsString();
            List<String> targets = Arrays.asList(request.getAsJsonObject("conv").get("target").getAsString().split(","));
            if (!uid.equals(request.get("sender").getAsString()) || content.trim().isEmpty()) {
                throw new AppServer.Failure(AccountRoutes.BAD_PARAMS, "bad request");
            }
            for (String target : targets) {
                if (!Store.get().users.containsKey(target)) {
                    throw new AppServer.Failure(AccountRoutes.NO_USER, "no such user: " + target);
                }
            }
            Send send = new Send();
            send.content = content;
            send.target = targets;
            send.createTime = System.currentTimeMillis() / 1000;
            for (String target : targets) {
                Message message = new Message();
                message.conversation = new Conversation(Conversation.ConversationType.Single, target, 0);
                message.sender = uid;
                message.content = new TextMessageContent(content);
                send.messageId = Store.get().addMessage(message).messageId;
            }
            State state = state();
            synchronized (state) {
                send.mid = state.nextMid++;
                state.sends.computeIfAbsent(uid, k -> new ArrayList<>()).add(send);
            }
            return AppServer.ok(null);
        });
        s.route("POST", "/api/getMassMessage/v1", call -> {
            String uid = sender(call);
            State state = state();
            synchronized (state) {
                return AppServer.ok(new ArrayList<>(state.sends.getOrDefault(uid, new ArrayList<>())));
            }
        });
        s.route("POST", "/api/delMassMessage/v1", call -> {
            String uid = sender(call);
            JsonObject request = body(call, uid);
            int mid = request.get("mid").getAsInt();
            long messageId = request.get("messageId").getAsLong();
            State state = state();
            synchronized (state) {
                if (!state.sends.getOrDefault(uid, new ArrayList<>()).removeIf(x -> x.mid == mid && x.messageId == messageId)) {
                    throw new AppServer.Failure(AppServer.CODE_NOT_FOUND, "no such send");
                }
            }
            return AppServer.ok(null);
        });
    }

    /** The user the uid header names, when it decrypts with the protocol key to a known user. */
    private static String sender(AppServer.Call call) {
        byte[] key = new byte[Store.AES_KEY.length];
        for (int i = 0; i < key.length; i++) {
            key[i] = (byte) Store.AES_KEY[i];
        }
        String uid = decrypt(call.header("uid"), key);
        if (uid == null || !Store.get().accounts.containsKey(uid) || decrypt(call.header("cid"), key) == null) {
            throw new AppServer.Failure(AppServer.CODE_NOT_LOGGED_IN, "not logged in");
        }
        return uid;
    }

    /** The request in the body, decrypted with the user's session secret. */
    private static JsonObject body(AppServer.Call call, String uid) {
        String secret = Store.get().accounts.get(uid).secret;
        JsonElement data = call.json().get("data");
        String json = secret == null || data == null ? null
                : decrypt(data.getAsString(), secret.substring(0, 16).getBytes(StandardCharsets.UTF_8));
        if (json == null) {
            throw new AppServer.Failure(AppServer.CODE_NOT_LOGGED_IN, "not logged in");
        }
        return JsonParser.parseString(json).getAsJsonObject();
    }

    private static String decrypt(String base64, byte[] key) {
        try {
            Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
            cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(key, "AES"));
            return new String(cipher.doFinal(Base64.getDecoder().decode(base64)), StandardCharsets.UTF_8);
        } catch (Exception e) {
            return null;
        }
    }
}
