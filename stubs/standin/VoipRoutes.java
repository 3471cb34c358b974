/*
 * Stand-in for the app server's call tokens: GET /av/v1/auth/{channelID} gives a logged-in user the
 * RTC token of that channel (made on first ask); the RTC engine stand-in admits only that token.
 */
package standin;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public final class VoipRoutes {

    /** channel -> its token */
    private static final class Tokens extends HashMap<String, String> {
    }

    private static Tokens tokens() {
        return Store.get().area(Tokens.class, Tokens::new);
    }

    public static boolean admits(String channel, String token) {
        Tokens tokens = tokens();
        synchronized (tokens) {
            return token != null && token.equals(tokens.get(channel));
        }
    }

    /**
     * The channel's token, made on first ask.
     */
    public static String tokenFor(String channel) {
        Tokens tokens = tokens();
        synchronized (tokens) {
            return tokens.computeIfAbsent(channel, k -> UUID.randomUUID().toString().replace("-", ""));
        }
    }

    static void register(AppServer s) {
        s.route("GET", "/av/v1/auth/{channelID}", call -> {
            call.requireUid();
            Map<String, Object> result = new HashMap<>();
            result.put("token", tokenFor(call.params.get("channelID")));
            return AppServer.ok(result);
        });
    }
}
