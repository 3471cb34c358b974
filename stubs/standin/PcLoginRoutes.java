/*
 * Stand-in for the app server's log-in of the PC client: a PC shows a session token as the QR
 * code zchat://pcsession/<token> (State.newSession), and the app confirms it for its user.
 */
package standin;

import com.google.gson.JsonElement;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public final class PcLoginRoutes {

    public static final class State {
        // token -> the user who confirmed it, null while waiting
        public final Map<String, String> sessions = new HashMap<>();

        public synchronized String newSession() {
            String token = UUID.randomUUID().toString().replace("-", "");
            sessions.put(token, null);
            return token;
        }
    }

    public static State state() {
        return Store.get().area(State.class, State::new);
    }

    static void register(AppServer s) {
        s.route("POST", "/pc_login/confirm", call -> {
            String uid = call.requireUid();
            JsonElement token = call.json().get("token");
            State state = state();
            synchronized (state) {
                if (token == null || !state.sessions.containsKey(token.getAsString()) || state.sessions.get(token.getAsString()) != null) {
                    throw new AppServer.Failure(AppServer.CODE_NOT_FOUND, "no such PC session");
                }
                state.sessions.put(token.getAsString(), uid);
            }
            return AppServer.ok(null);
        });
    }
}
