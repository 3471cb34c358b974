/*
 * Stand-in for the app server's tag endpoints (/user/tag/v1...): each user's tags of friends,
 * kept in the store; created, renamed, given members, deleted, and set per friend by name.
 */
package standin;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class TagRoutes {

    /** One tag: its id, name and the uids it holds. */
    public static final class Tag {
        public int tid;
        public String name;
        public List<String> users = new ArrayList<>();
    }

    /** What the server keeps: uid -> (tid -> the user's tag). */
    public static final class State {
        public final Map<String, Map<Integer, Tag>> tags = new HashMap<>();
        int nextTid = 1;
    }

    public static State state() {
        return Store.get().area(State.class, TagRoutes::seeded);
    }

    /** The seed's "tags" section: {uid: [{name, users: [uid]}]}. */
    private static State seeded() {
        State state = new State();
        JsonElement seed = Store.get().seedSection("tags");
        if (seed != null) {
            for (Map.Entry<String, JsonElement> e : seed.getAsJsonObject().entrySet()) {
                for (JsonElement t : e.getValue().getAsJsonArray()) {
                    Tag tag = new Tag();
                    tag.tid = state.nextTid++;
                    tag.name = t.getAsJsonObject().get("name").getAsString();
                    for (JsonElement u : t.getAsJsonObject().getAsJsonArray("users")) {
                        tag.users.add(u.getAsString());
                    }
                    state.tags.computeIfAbsent(e.getKey(), k -> new LinkedHashMap<>()).put(tag.tid, tag);
                }
            }
        }
        return state;
    }

    /** The user's tags, made on first use. */
    public static Map<Integer, Tag> tagsOf(String uid) {
        return state().tags.computeIfAbsent(uid, k -> new LinkedHashMap<>());
    }

    static void register(AppServer s) {
        s.route("GET", "/user/tag/v1/users", call -> {
            List<Map<String, Object>> list = new ArrayList<>();
            synchronized (Store.get()) {
                for (Tag tag : tagsOf(call.requireUid()).values()) {
                    Map<String, Object> o = bean(tag);
                    List<Map<String, String>> users = new ArrayList<>();
                    for (String uid : tag.users) {
                        Map<String, String> u = new HashMap<>();
                        u.put("uid", uid);
                        users.add(u);
                    }
                    o.put("users", users);
                    list.add(o);
                }
            }
            return AppServer.ok(list);
        });
        s.route("POST", "/user/tag/v1", call -> save(call.requireUid(), call.json(), null));
        s.route("POST", "/user/tag/v1/set/{uid}", call -> {
            String me = call.requireUid();
            String friend = call.params.get("uid");
            List<String> names = new ArrayList<>();
            for (JsonElement e : call.json().getAsJsonArray("tags")) {
                names.add(e.getAsJsonObject().get("name").getAsString());
            }
            synchronized (Store.get()) {
                Map<Integer, Tag> tags = tagsOf(me);
                for (Tag tag : tags.values()) {
                    tag.users.remove(friend);
                    if (names.remove(tag.name)) {
                        tag.users.add(friend);
                    }
                }
                for (String name : names) {
                    if (!name.trim().isEmpty()) {
                        newTag(me, name).users.add(friend);
                    }
                }
            }
            return AppServer.ok(null);
        });
        s.route("POST", "/user/tag/v1/{tid}", call -> save(call.requireUid(), call.json(), call.params.get("tid")));
        s.route("DELETE", "/user/tag/v1/{tid}", call -> {
            String me = call.requireUid();
            synchronized (Store.get()) {
                tag(me, call.params.get("tid"));
                tagsOf(me).remove(Integer.parseInt(call.params.get("tid")));
            }
            return AppServer.ok(null);
        });
        s.route("POST", "/user/tag/v1/{tid}/users", call -> {
            String me = call.requireUid();
            synchronized (Store.get()) {
                Tag tag = tag(me, call.params.get("tid"));
                tag.users.removeAll(uids(call.json()));
            }
            return AppServer.ok(null);
        });
        s.route("GET", "/user/tag/v1/user/{friendUid}", call -> {
            List<Map<String, Object>> list = new ArrayList<>();
            synchronized (Store.get()) {
                for (Tag tag : tagsOf(call.requireUid()).values()) {
                    if (tag.users.contains(call.params.get("friendUid"))) {
                        list.add(bean(tag));
                    }
                }
            }
            return AppServer.ok(list);
        });
    }

    /** Creates a tag, or changes the one the tid names (in the path or the body). */
    private static Object save(String me, JsonObject body, String pathTid) {
        String name = body.has("name") && !body.get("name").isJsonNull() ? body.get("name").getAsString().trim() : "";
        if (name.isEmpty()) {
            throw new AppServer.Failure(AccountRoutes.BAD_PARAMS, "请求参数有误");
        }
        String tid = pathTid != null ? pathTid : body.has("tid") ? body.get("tid").getAsString() : null;
        synchronized (Store.get()) {
            for (Tag other : tagsOf(me).values()) {
                if (other.name.equals(name) && (tid == null || other.tid != Integer.parseInt(tid))) {
                    throw new AppServer.Failure(36, "标签名已存在");
                }
            }
            Tag tag = tid == null ? newTag(me, name) : tag(me, tid);
            tag.name = name;
            if (body.has("users")) {
                tag.users = uids(body);
            }
            return AppServer.ok(bean(tag));
        }
    }

    private static Tag newTag(String me, String name) {
        Tag tag = new Tag();
        tag.tid = state().nextTid++;
        tag.name = name;
        tagsOf(me).put(tag.tid, tag);
        return tag;
    }

    private static Tag tag(String me, String tid) {
        Tag tag = tagsOf(me).get(Integer.parseInt(tid));
        if (tag == null) {
            throw new AppServer.Failure(AccountRoutes.BAD_PARAMS, "请求参数有误");
        }
        return tag;
    }

    private static List<String> uids(JsonObject body) {
        List<String> uids = new ArrayList<>();
        for (JsonElement e : body.getAsJsonArray("users")) {
            String uid = e.getAsJsonObject().get("uid").getAsString();
            if (!uids.contains(uid)) {
                uids.add(uid);
            }
        }
        return uids;
    }

    private static Map<String, Object> bean(Tag tag) {
        Map<String, Object> o = new LinkedHashMap<>();
        o.put("tid", tag.tid);
        o.put("name", tag.name);
        return o;
    }
}
