/*
 * Stand-in data: the in-memory store behind both stand-ins, the app's HTTP server (AppServer) and
 * the IM SDK (cn.wildfirechat.remote.ChatManager), so that what one side writes the other reads.
 * A run may load it from a seed JSON file (see load).
 */
package standin;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.Reader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.Consumer;
import java.util.function.Supplier;

import cn.wildfirechat.message.Message;
import cn.wildfirechat.model.Conversation;
import cn.wildfirechat.model.FriendRequest;
import cn.wildfirechat.model.GroupInfo;
import cn.wildfirechat.model.GroupMember;
import cn.wildfirechat.model.UserInfo;

public final class Store {

    /** The system accounts that the app names: uid, name. They are type 1 and among everyone's contacts. */
    public static final String[][] SYSTEM_USERS = {{"group_send_helper", "群发助手"}, {"file_helper", "文件助手"}};

    // made after SYSTEM_USERS, which the constructor reads
    private static final Store current = new Store();

    public static Store get() {
        return current;
    }

    /**
     * Starts over with a store that holds only the system accounts; whoever listens for messages
     * keeps listening.
     */
    public static Store reset() {
        synchronized (current) {
            current.accounts.clear();
            current.users.clear();
            current.friends.clear();
            current.aliases.clear();
            current.blackLists.clear();
            current.groups.clear();
            current.groupMembers.clear();
            current.groupRequests.clear();
            current.messages.clear();
            current.readUpTo.clear();
            current.files.clear();
            current.friendRequests.clear();
            current.areas.clear();
            current.seed = new JsonObject();
            current.nextId = 1;
            current.addSystemUsers();
        }
        return current;
    }

    private Store() {
        addSystemUsers();
    }

    private void addSystemUsers() {
        for (String[] system : SYSTEM_USERS) {
            UserInfo user = new UserInfo(system[0]);
            user.name = system[1];
            user.type = 1;
            addUser(user, null);
        }
    }

    /** What the server knows of a user beyond the profile: the log-in secrets. */
    public static final class Account {
        public String uid;
        public String mobile;
        public String password;
        public String token;
        // issued with the token: the session's key for the group-send requests (see getSecret)
        public String secret;
    }

    /** The group-send protocol's AES key, known to the IM client and the server. */
    public static final int[] AES_KEY = {0x5a, 0xc3, 0x17, 0xe9, 0x42, 0x8b, 0xd0, 0x36, 0xf1, 0x0c, 0x7e, 0xa5, 0x93, 0x28, 0xbc, 0x61};

    public final Map<String, Account> accounts = new LinkedHashMap<>();
    public final Map<String, UserInfo> users = new LinkedHashMap<>();
    // uid -> the friends' uids
    public final Map<String, Set<String>> friends = new HashMap<>();
    // uid -> (friend uid -> the alias the user gave)
    public final Map<String, Map<String, String>> aliases = new HashMap<>();
    public final Map<String, Set<String>> blackLists = new HashMap<>();
    public final Map<String, GroupInfo> groups = new LinkedHashMap<>();
    public final Map<String, List<GroupMember>> groupMembers = new HashMap<>();
    public final Map<String, List<FriendRequest>> groupRequests = new HashMap<>();
    // every message in the order sent, each as its sender sees it
    public final List<Message> messages = new ArrayList<>();
    // uid -> conversation -> the id of the newest message the user has read there
    public final Map<String, Map<Conversation, Long>> readUpTo = new HashMap<>();
    // files uploaded to the server: name -> bytes
    public final Map<String, byte[]> files = new HashMap<>();
    // uid -> the friend requests the user received (target: who sent it)
    public final Map<String, List<FriendRequest>> friendRequests = new HashMap<>();

    private final List<Consumer<Message>> messageListeners = new CopyOnWriteArrayList<>();
    private final Map<Class<?>, Object> areas = new HashMap<>();
    private JsonObject seed = new JsonObject();
    private long nextId = 1;

    public synchronized long nextId() {
        return nextId++;
    }

    /**
     * A new user or group id with the prefix, one that no user or group (seeded ones too) holds.
     */
    public synchronized String newId(String prefix) {
        String id = prefix + nextId();
        while (users.containsKey(id) || groups.containsKey(id)) {
            id = prefix + nextId();
        }
        return id;
    }

    /**
     * The state that one part of the stand-in server keeps, made on first use; it goes with the
     * store when the store starts over.
     */
    public synchronized <T> T area(Class<T> type, Supplier<T> create) {
        Object area = areas.get(type);
        if (area == null) {
            area = create.get();
            areas.put(type, area);
        }
        return type.cast(area);
    }

    /**
     * One section of the seed file, or null.
     */
    public synchronized JsonElement seedSection(String name) {
        return seed.get(name);
    }

    /**
     * Loads a seed: {"users": [{uid, mobile, password, name, displayName, portrait, gender, address,
     * uNo, type}], "friends": [[uid, uid]], "blackLists": [[uid, blocked uid]], "groups": [{target,
     * name, owner, members: [uid], managers: [uid], ...GroupInfo fields}], ...sections other parts
     * read through seedSection}.
     */
    public synchronized void load(Reader reader) {
        seed = JsonParser.parseReader(reader).getAsJsonObject();
        Gson gson = new Gson();
        for (JsonElement e : array("users")) {
            JsonObject o = e.getAsJsonObject();
            UserInfo user = gson.fromJson(o, UserInfo.class);
            addUser(user, o.has("password") ? o.get("password").getAsString() : null);
        }
        for (JsonElement e : array("friends")) {
            JsonArray pair = e.getAsJsonArray();
            makeFriends(pair.get(0).getAsString(), pair.get(1).getAsString());
        }
        for (JsonElement e : array("blackLists")) {
            JsonArray pair = e.getAsJsonArray();
            blackList(pair.get(0).getAsString()).add(pair.get(1).getAsString());
        }
        for (JsonElement e : array("groups")) {
            JsonObject o = e.getAsJsonObject();
            GroupInfo group = gson.fromJson(o, GroupInfo.class);
            List<String> managers = new ArrayList<>();
            for (JsonElement m : o.has("managers") ? o.getAsJsonArray("managers") : new JsonArray()) {
                managers.add(m.getAsString());
            }
            List<GroupMember> members = new ArrayList<>();
            for (JsonElement m : o.getAsJsonArray("members")) {
                String uid = m.getAsString();
                GroupMember.GroupMemberType type = uid.equals(group.owner) ? GroupMember.GroupMemberType.Owner
                        : managers.contains(uid) ? GroupMember.GroupMemberType.Manager : GroupMember.GroupMemberType.Normal;
                members.add(new GroupMember(group.target, uid, type));
            }
            addGroup(group, members);
        }
    }

    private JsonArray array(String name) {
        JsonElement e = seed.get(name);
        return e == null ? new JsonArray() : e.getAsJsonArray();
    }

    public synchronized void addUser(UserInfo user, String password) {
        if (user.displayName == null) {
            user.displayName = user.name;
        }
        if (user.uNo == null) {
            user.uNo = user.uid;
        }
        users.put(user.uid, user);
        Account account = new Account();
        account.uid = user.uid;
        account.mobile = user.mobile;
        account.password = password;
        accounts.put(user.uid, account);
    }

    public synchronized Account accountByMobile(String mobile) {
        for (Account account : accounts.values()) {
            if (mobile != null && mobile.equals(account.mobile)) {
                return account;
            }
        }
        return null;
    }

    /**
     * A new user for a phone number, named after it.
     */
    public synchronized Account register(String mobile, String password) {
        UserInfo user = new UserInfo(newId("u"));
        user.mobile = mobile;
        user.name = mobile;
        addUser(user, password);
        return accounts.get(user.uid);
    }

    /**
     * A new log-in token for the account; the older one stops working.
     */
    public synchronized String issueToken(Account account) {
        account.token = UUID.randomUUID().toString().replace("-", "");
        account.secret = UUID.randomUUID().toString().replace("-", "");
        return account.token;
    }

    public synchronized String uidForToken(String token) {
        for (Account account : accounts.values()) {
            if (token != null && token.equals(account.token)) {
                return account.uid;
            }
        }
        return null;
    }

    public synchronized Set<String> friendsOf(String uid) {
        return friends.computeIfAbsent(uid, k -> {
            Set<String> contacts = new LinkedHashSet<>();
            for (String[] system : SYSTEM_USERS) {
                if (!system[0].equals(k)) {
                    contacts.add(system[0]);
                }
            }
            return contacts;
        });
    }

    public synchronized void makeFriends(String a, String b) {
        friendsOf(a).add(b);
        friendsOf(b).add(a);
    }

    public synchronized Set<String> blackList(String uid) {
        return blackLists.computeIfAbsent(uid, k -> new LinkedHashSet<>());
    }

    public synchronized void addGroup(GroupInfo group, List<GroupMember> members) {
        group.memberCount = members.size();
        groups.put(group.target, group);
        groupMembers.put(group.target, new ArrayList<>(members));
    }

    public synchronized List<GroupMember> membersOf(String groupId) {
        return groupMembers.computeIfAbsent(groupId, k -> new ArrayList<>());
    }

    public synchronized GroupMember member(String groupId, String uid) {
        for (GroupMember member : membersOf(groupId)) {
            if (member.memberId.equals(uid)) {
                return member;
            }
        }
        return null;
    }

    /**
     * Stores a message as its sender sees it and tells the listeners.
     */
    public Message addMessage(Message message) {
        synchronized (this) {
            message.messageId = nextId();
            message.serverTime = System.currentTimeMillis();
            messages.add(message);
        }
        for (Consumer<Message> listener : messageListeners) {
            listener.accept(message);
        }
        return message;
    }

    /**
     * Whether the user takes part in the conversation that the message went to.
     */
    public synchronized boolean isRecipient(Message message, String uid) {
        Conversation c = message.conversation;
        if (c.type == Conversation.ConversationType.Group) {
            return member(c.target, uid) != null;
        }
        return uid.equals(message.sender) || uid.equals(c.target);
    }

    /**
     * The message as the user reads it: in a chat with one user the target is the other one.
     */
    public Message viewedBy(Message message, String uid) {
        Message view = new Message(message);
        if (message.conversation.type == Conversation.ConversationType.Single && !uid.equals(message.sender)) {
            view.conversation = new Conversation(Conversation.ConversationType.Single, message.sender, message.conversation.line);
        }
        return view;
    }

    public void addMessageListener(Consumer<Message> listener) {
        messageListeners.add(listener);
    }

    public void removeMessageListener(Consumer<Message> listener) {
        messageListeners.remove(listener);
    }
}
