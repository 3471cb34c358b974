/*
 * Part of the app-server stand-in (see AppServer): applets. The seed's "applets" section holds
 * {"apps": [{id, name, type (1 small application, 2 app), url, logoUrl, isTop}], "groups":
 * {groupId: [ids added]}, "history": {uid: [ids, latest first]}}; a url or logoUrl starting with
 * "/" is on this server, which serves each applet's page at /applet/{id}. isTop applets are in every
 * group and can't be removed; only a group's owner and managers add and remove.
 */
package standin;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;

import cn.wildfirechat.model.GroupMember;

public final class AppletRoutes {

    /** The applets, what each group added and what each user opened. */
    public static final class State {
        public final Map<Integer, JsonObject> apps = new LinkedHashMap<>();
        public final Map<String, Set<Integer>> groups = new HashMap<>();
        public final Map<String, LinkedList<Integer>> history = new HashMap<>();

        public synchronized Set<Integer> group(String groupId) {
            return groups.computeIfAbsent(groupId, k -> new LinkedHashSet<>());
        }

        public synchronized LinkedList<Integer> history(String uid) {
            return history.computeIfAbsent(uid, k -> new LinkedList<>());
        }
    }

    private AppletRoutes() {
    }

    public static State state() {
        return Store.get().area(State.class, AppletRoutes::load);
    }

    private static State load() {
        State state = new State();
        JsonElement section = Store.get().seedSection("applets");
        if (section == null) {
            return state;
        }
        JsonObject o = section.getAsJsonObject();
        for (JsonElement e : o.getAsJsonArray("apps")) {
            state.apps.put(e.getAsJsonObject().get("id").getAsInt(), e.getAsJsonObject());
        }
        if (o.has("groups")) {
            for (Map.Entry<String, JsonElement> e : o.getAsJsonObject("groups").entrySet()) {
                e.getValue().getAsJsonArray().forEach(id -> state.group(e.getKey()).add(id.getAsInt()));
            }
        }
        if (o.has("history")) {
            for (Map.Entry<String, JsonElement> e : o.getAsJsonObject("history").entrySet()) {
                e.getValue().getAsJsonArray().forEach(id -> state.history(e.getKey()).add(id.getAsInt()));
            }
        }
        return state;
    }

    static void register(AppServer s) {
        s.route("POST", "/user_app_history", c -> {
            List<Integer> ids = new ArrayList<>(state().history(c.requireUid()));
            return AppServer.ok(beans(s, ids, null));
        });
        s.route("POST", "/update_app_user_history", c -> {
            String uid = c.requireUid();
            int id = app(c.json().get("id").getAsInt());
            LinkedList<Integer> history = state().history(uid);
            synchronized (state()) {
                history.remove((Integer) id);
                history.addFirst(id);
            }
            return AppServer.ok("");
        });
        s.route("POST", "/adj_user_app", c -> {
            c.requireUid();
            return AppServer.ok(byType(s, null));
        });
        s.route("POST", "/adj_grouper_app", c -> AppServer.ok(byType(s, memberGroup(c))));
        s.route("POST", "/adj_grouper_app_list", c -> {
            String groupId = memberGroup(c);
            return AppServer.ok(beans(s, new ArrayList<>(state().apps.keySet()), groupId));
        });
        s.route("POST", "/group_chat_app", c -> {
            String groupId = memberGroup(c);
            List<Integer> ids = new ArrayList<>();
            for (JsonObject app : state().apps.values()) {
                if (isTop(app)) {
                    ids.add(app.get("id").getAsInt());
                }
            }
            ids.addAll(state().group(groupId));
            return AppServer.ok(beans(s, ids, groupId));
        });
        s.route("POST", "/grouper_app_list", c -> {
            String groupId = memberGroup(c);
            return AppServer.ok(beans(s, new ArrayList<>(state().group(groupId)), groupId));
        });
        s.route("POST", "/add_group_app", c -> {
            String groupId = managedGroup(c);
            int id = app(c.json().get("appId").getAsInt());
            synchronized (state()) {
                state().group(groupId).add(id);
            }
            return AppServer.ok("");
        });
        s.route("POST", "/del_group_app", c -> {
            String groupId = managedGroup(c);
            int id = app(c.json().get("appId").getAsInt());
            if (isTop(state().apps.get(id))) {
                throw new AppServer.Failure(256, "a system applet can't be removed");
            }
            synchronized (state()) {
                state().group(groupId).remove(id);
            }
            return AppServer.ok("");
        });
        s.route("GET", "/applet/{id}", c -> {
            JsonObject app = state().apps.get(app(Integer.parseInt(c.params.get("id"))));
            String name = app.get("name").getAsString();
            String page = "<html><head><title>" + name + "</title></head><body><h1>" + name + "</h1></body></html>";
            return new AppServer.Raw("text/html; charset=utf-8", page.getBytes(StandardCharsets.UTF_8));
        });
    }

    private static int app(int id) {
        if (!state().apps.containsKey(id)) {
            throw new AppServer.Failure(AccountRoutes.BAD_PARAMS, "no such applet");
        }
        return id;
    }

    private static boolean isTop(JsonObject app) {
        return app.has("isTop") && app.get("isTop").getAsInt() == 1;
    }

    /** The group the request names, when the caller is one of its members. */
    private static String memberGroup(AppServer.Call c) {
        String uid = c.requireUid();
        String groupId = c.json().has("groupNo") ? c.json().get("groupNo").getAsString() : null;
        if (groupId == null || !Store.get().groups.containsKey(groupId)) {
            throw new AppServer.Failure(AccountRoutes.BAD_PARAMS, "no such group");
        }
        if (Store.get().member(groupId, uid) == null) {
            throw new AppServer.Failure(256, "not a member");
        }
        return groupId;
    }

    /** As memberGroup, when the caller is its owner or a manager. */
    private static String managedGroup(AppServer.Call c) {
        String groupId = memberGroup(c);
        if (Store.get().member(groupId, c.requireUid()).type == GroupMember.GroupMemberType.Normal) {
            throw new AppServer.Failure(256, "no right");
        }
        return groupId;
    }

    private static Map<String, Object> byType(AppServer s, String groupId) {
        List<Integer> small = new ArrayList<>();
        List<Integer> apps = new ArrayList<>();
        for (JsonObject app : state().apps.values()) {
            (app.get("type").getAsInt() == 2 ? apps : small).add(app.get("id").getAsInt());
        }
        Map<String, Object> result = new HashMap<>();
        result.put("smallApplication", beans(s, small, groupId));
        result.put("application", beans(s, apps, groupId));
        return result;
    }

    /** The applets as the app reads them; isAdd tells whether the group (if any) has each. */
    private static List<Map<String, Object>> beans(AppServer s, List<Integer> ids, String groupId) {
        List<Map<String, Object>> beans = new ArrayList<>();
        for (int id : ids) {
            JsonObject app = state().apps.get(id);
            Map<String, Object> bean = new HashMap<>();
            bean.put("id", id);
            bean.put("name", app.get("name").getAsString());
            bean.put("url", address(s, app, "url"));
            bean.put("logoUrl", address(s, app, "logoUrl"));
            bean.put("isTop", isTop(app) ? 1 : 0);
            bean.put("isAdd", groupId != null && (isTop(app) || state().group(groupId).contains(id)) ? 1 : 0);
            beans.add(bean);
        }
        return beans;
    }

    private static String address(AppServer s, JsonObject app, String key) {
        if (!app.has(key)) {
            return null;
        }
        String value = app.get(key).getAsString();
        return value.startsWith("/") ? s.url(value) : value;
    }
}
