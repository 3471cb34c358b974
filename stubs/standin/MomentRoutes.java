/*
 * Stand-in for the app server's moments endpoints (MomentApi): posts, likes and comments in memory,
 * and the "moments" seed section.
 */
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.Function;
import java.util.function.Predicate;

public final class MomentRoutes {

    public static final class Moment {
        public String id;
        public String userId;
        public String content;
        public List<Map<String, String>> pictures = new ArrayList<>();
        public long createTime;
        public final Set<String> likes = new LinkedHashSet<>();
    }

    public static final class Comment {
        public String id;
        public String dynamicId;
        public String userId;
        public String parentId;
        public String replyUId;
        public String content;
        public long createTime;
    }

    /** The moments part of the store, oldest first. */
    public static final class State {
        public final List<Moment> moments = new ArrayList<>();
        public final List<Comment> comments = new ArrayList<>();

        public synchronized Moment post(String uid, String content, List<Map<String, String>> pictures) {
            Moment m = new Moment();
            m.id = String.valueOf(Store.get().nextId());
            m.userId = uid;
            m.content = content;
            m.pictures = pictures;
            m.createTime = System.currentTimeMillis();
            moments.add(m);
            return m;
        }

        synchronized Comment comment(String uid, Moment m, String parentId, String replyUId, String content) {
            Comment c = new Comment();
            c.id = String.valueOf(Store.get().nextId());
            c.dynamicId = m.id;
            c.userId = uid;
            c.parentId = parentId;
            c.replyUId = replyUId;
            c.content = content;
            c.createTime = System.currentTimeMillis();
            comments.add(c);
            return c;
        }

        synchronized Moment moment(String id) {
            for (Moment m : moments) {
                if (m.id.equals(id)) {
                    return m;
                }
            }
            throw new AppServer.Failure(AccountRoutes.BAD_PARAMS, "no such moment");
        }
    }

    public static State state() {
        return Store.get().area(State.class, MomentRoutes::seeded);
    }

    /** "moments": [{userId, content, likes: [uid], comments: [{userId, content}]}], oldest first. */
    private static State seeded() {
        State state = new State();
        JsonElement seed = Store.get().seedSection("moments");
        for (JsonElement e : seed == null ? new JsonArray() : seed.getAsJsonArray()) {
            JsonObject o = e.getAsJsonObject();
            Moment m = state.post(o.get("userId").getAsString(), o.get("content").getAsString(), new ArrayList<>());
            for (JsonElement like : o.has("likes") ? o.getAsJsonArray("likes") : new JsonArray()) {
                m.likes.add(like.getAsString());
            }
            for (JsonElement c : o.has("comments") ? o.getAsJsonArray("comments") : new JsonArray()) {
                JsonObject co = c.getAsJsonObject();
                state.comment(co.get("userId").getAsString(), m, null, null, co.get("content").getAsString());
            }
        }
        return state;
    }

    static void register(AppServer s) {
        s.route("POST", "/send_moments_dynamic", call -> {
            String uid = call.requireUid();
            JsonObject body = call.json();
            String content = text(body, "content");
            List<Map<String, String>> pictures = new ArrayList<>();
            for (JsonElement e : body.has("pictures") ? body.getAsJsonArray("pictures") : new JsonArray()) {
                Map<String, String> pic = new HashMap<>();
                pic.put("big", text(e.getAsJsonObject(), "big"));
                pic.put("small", text(e.getAsJsonObject(), "small"));
                pictures.add(pic);
            }
            if (content.trim().isEmpty() && pictures.isEmpty()) {
                throw new AppServer.Failure(AccountRoutes.BAD_PARAMS, "empty moment");
            }
            return AppServer.ok(moment(state().post(uid, content, pictures)));
        });
        s.route("POST", "/get_moments_list", call -> {
            String uid = call.requireUid();
            Set<String> authors = new LinkedHashSet<>(Store.get().friendsOf(uid));
            authors.add(uid);
            return AppServer.ok(page(uid, call.json(), m -> authors.contains(m.userId)));
        });
        s.route("POST", "/get_user_moments_list", call -> {
            String uid = call.requireUid();
            JsonObject body = call.json();
            String publisher = text(body, "publisherId");
            return AppServer.ok(page(uid, body, m -> m.userId.equals(publisher)));
        });
        s.route("POST", "/delete_moments_dynamic", call -> {
            String uid = call.requireUid();
            State state = state();
            synchronized (state) {
                Moment m = state.moment(text(call.json(), "id"));
                if (!m.userId.equals(uid)) {
                    throw new AppServer.Failure(256, "not your moment");
                }
                state.moments.remove(m);
                state.comments.removeIf(c -> c.dynamicId.equals(m.id));
            }
            return AppServer.ok("");
        });
        s.route("POST", "/click_like", call -> {
            String uid = call.requireUid();
            State state = state();
            synchronized (state) {
                Moment m = state.moment(text(call.json(), "dynamicId"));
                requireCircle(uid, m);
                boolean liked = !m.likes.remove(uid);
                if (liked) {
                    m.likes.add(uid);
                }
                return AppServer.ok(liked ? "1" : "0");
            }
        });
        s.route("POST", "/add_comment", call -> {
            String uid = call.requireUid();
            JsonObject body = call.json();
            String content = text(body, "content");
            State state = state();
            synchronized (state) {
                Moment m = state.moment(text(body, "dynamicId"));
                requireCircle(uid, m);
                if (content.trim().isEmpty()) {
                    throw new AppServer.Failure(AccountRoutes.BAD_PARAMS, "empty comment");
                }
                String parentId = body.has("parentId") ? text(body, "parentId") : null;
                String replyUId = body.has("replyUId") ? text(body, "replyUId") : null;
                return AppServer.ok(state.comment(uid, m, parentId, replyUId, content));
            }
        });
        s.route("POST", "/delete_comment", call -> {
            String uid = call.requireUid();
            String id = text(call.json(), "id");
            State state = state();
            synchronized (state) {
                Comment comment = state.comments.stream().filter(c -> c.id.equals(id)).findFirst()
                        .orElseThrow(() -> new AppServer.Failure(AccountRoutes.BAD_PARAMS, "no such comment"));
                if (!comment.userId.equals(uid)) {
                    throw new AppServer.Failure(256, "not your comment");
                }
                state.comments.remove(comment);
            }
            return AppServer.ok("");
        });
        s.route("POST", "/query_comment", call -> {
            call.requireUid();
            JsonObject body = call.json();
            String dynamicId = text(body, "dynamicId");
            State state = state();
            synchronized (state) {
                List<Comment> all = new ArrayList<>();
                for (Comment c : state.comments) {
                    if (c.dynamicId.equals(dynamicId)) {
                        all.add(0, c);
                    }
                }
                return AppServer.ok(after(all, body, c -> c.id));
            }
        });
    }

    /** Friends of the author and the author may like and comment. */
    private static void requireCircle(String uid, Moment m) {
        if (!uid.equals(m.userId) && !Store.get().friendsOf(m.userId).contains(uid)) {
            throw new AppServer.Failure(256, "not a friend of the author");
        }
    }

    /** The newest moments that pass, as the viewer sees them, one page after lastId. */
    private static List<Map<String, Object>> page(String viewer, JsonObject body, Predicate<Moment> filter) {
        State state = state();
        synchronized (state) {
            List<Moment> all = new ArrayList<>();
            for (Moment m : state.moments) {
                if (filter.test(m)) {
                    all.add(0, m);
                }
            }
            List<Map<String, Object>> out = new ArrayList<>();
            for (Moment m : after(all, body, m -> m.id)) {
                Map<String, Object> item = new HashMap<>();
                item.put("momentsDynamic", moment(m));
                item.put("likeLists", new ArrayList<>(m.likes));
                item.put("isLike", m.likes.contains(viewer) ? "1" : "0");
                item.put("commentCount", state.comments.stream().filter(c -> c.dynamicId.equals(m.id)).count());
                out.add(item);
            }
            return out;
        }
    }

    /** The items (newest first) after the one with id lastId, at most size of them. */
    private static <T> List<T> after(List<T> newestFirst, JsonObject body, Function<T, String> id) {
        String lastId = body.has("lastId") ? text(body, "lastId") : null;
        int size = body.has("size") ? body.get("size").getAsInt() : 20;
        List<T> out = new ArrayList<>();
        for (T item : newestFirst) {
            if (out.size() < size && (lastId == null || Long.parseLong(id.apply(item)) < Long.parseLong(lastId))) {
                out.add(item);
            }
        }
        return out;
    }

    private static Map<String, Object> moment(Moment m) {
        Map<String, Object> out = new HashMap<>();
        out.put("id", m.id);
        out.put("userId", m.userId);
        out.put("content", m.content);
        out.put("pictures", m.pictures);
        out.put("createTime", m.createTime);
        return out;
    }

    private static String text(JsonObject o, String name) {
        JsonElement e = o.get(name);
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }
}
