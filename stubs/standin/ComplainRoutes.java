/*
 * Part of the app-server stand-in (see AppServer): complaints about users.
 */
package standin;

import java.util.ArrayList;
import java.util.List;

public final class ComplainRoutes {

    /** One complaint: who made it, about whom, the reason's code, the text and the pictures. */
    public static final class Complaint {
        public String uid;
        public String targetId;
        public int targetType;
        public String type;
        public String content;
        public final List<String> pictures = new ArrayList<>();
    }

    /** The complaints received. */
    public static final class State {
        public final List<Complaint> complaints = new ArrayList<>();
    }

    private ComplainRoutes() {
    }

    public static State state() {
        return Store.get().area(State.class, State::new);
    }

    static void register(AppServer s) {
        s.route("POST", "/complain/v1", c -> {
            Complaint complaint = c.json(Complaint.class);
            complaint.uid = c.requireUid();
            if (complaint.content == null || complaint.content.trim().isEmpty()
                    || complaint.targetId == null || !Store.get().users.containsKey(complaint.targetId)) {
                throw new AppServer.Failure(AccountRoutes.BAD_PARAMS, "bad complaint");
            }
            String urls = c.json().has("urls") ? c.json().get("urls").getAsString() : "";
            for (String url : urls.split(",")) {
                if (!url.isEmpty()) {
                    complaint.pictures.add(url);
                }
            }
            synchronized (state()) {
                state().complaints.add(complaint);
            }
            return AppServer.ok(null);
        });
    }
}
