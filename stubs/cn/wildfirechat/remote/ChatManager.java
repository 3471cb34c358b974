/*
 * Stand-in for the IM SDK's client (cn.wildfirechat), which can't be had here: the members the app
 * calls, written from its callers. Its state is the in-memory standin.Store that the app-server
 * stand-in serves in the same JVM, so there is no socket: connect checks the token that log-in
 * issued, reads come from the store, changes go into it, and the answers of calls that take a
 * callback come on the main thread, as the SDK gives them.
 */
package cn.wildfirechat.remote;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.Consumer;

import cn.wildfirechat.message.ImageMessageContent;
import cn.wildfirechat.message.Message;
import cn.wildfirechat.message.MessageContent;
import cn.wildfirechat.message.VoipSignalMessageContent;
import cn.wildfirechat.model.Conversation;
import cn.wildfirechat.model.ConversationInfo;
import cn.wildfirechat.model.FriendRequest;
import cn.wildfirechat.model.GroupInfo;
import cn.wildfirechat.model.GroupMember;
import cn.wildfirechat.model.ModifyGroupInfoType;
import cn.wildfirechat.model.ModifyMyInfoEntry;
import cn.wildfirechat.model.ModifyMyInfoType;
import cn.wildfirechat.model.NullGroupInfo;
import cn.wildfirechat.model.NullUserInfo;
import cn.wildfirechat.model.UserInfo;
import standin.AppServer;
import standin.Store;

public class ChatManager {

    /** The push services a device token may come from. */
    public interface PushType {
        int Xiaomi = 1;
        int HMS = 2;
        int MeiZu = 3;
    }

    /** The values OnConnectionStatusChangeListener gets. */
    public interface ConnectionStatus {
        int ConnectionStatusTokenIncorrect = -2;
        int ConnectionStatusLogout = -1;
        int ConnectionStatusUnconnected = 0;
        int ConnectionStatusConnected = 1;
    }

    /** The error code of a failed call. */
    public static final int ERROR_CODE_NOT_CONNECTED = -1;
    public static final int ERROR_CODE_NOT_FOUND = 253;
    public static final int ERROR_CODE_NOT_ALLOWED = 256;
    public static final int ERROR_CODE_REQUEST_WAITING = 16;
    public static final int ERROR_CODE_ID_TAKEN = 23;

    private static ChatManager INSTANCE;

    private final Context context;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final Store store = Store.get();
    private final Consumer<Message> storeListener = this::onStoreMessage;
    private final List<OnReceiveMessageListener> receiveMessageListeners = new CopyOnWriteArrayList<>();
    private final List<OnConnectionStatusChangeListener> connectionStatusListeners = new CopyOnWriteArrayList<>();
    private final List<OnUserInfoUpdateListener> userInfoUpdateListeners = new CopyOnWriteArrayList<>();
    private final List<OnVoipCallListener> voipCallListeners = new CopyOnWriteArrayList<>();

    private String userId;
    private String token;
    private String secret;
    private int connectionStatus = ConnectionStatus.ConnectionStatusUnconnected;
    private String deviceToken;
    private int pushType;

    private ChatManager(Context context) {
        this.context = context;
        store.addMessageListener(storeListener);
    }

    /**
     * Makes the client; one made earlier stops listening. The IM server's host is where a
     * socket would go; the store stands in for it.
     */
    public static synchronized void init(Application application, String serverHost) {
        if (INSTANCE != null) {
            INSTANCE.store.removeMessageListener(INSTANCE.storeListener);
        }
        INSTANCE = new ChatManager(application);
    }

    public static ChatManager Instance() {
        if (INSTANCE == null) {
            throw new IllegalStateException("ChatManager.init has not run");
        }
        return INSTANCE;
    }

    // ---- connection

    /**
     * This device's id, made once and kept.
     */
    public String getClientId() {
        SharedPreferences sp = context.getSharedPreferences("im_client", Context.MODE_PRIVATE);
        String clientId = sp.getString("clientId", null);
        if (clientId == null) {
            clientId = UUID.randomUUID().toString();
            sp.edit().putString("clientId", clientId).apply();
        }
        return clientId;
    }

    /**
     * Connects as the user when the token is the one the server issued them last; else the
     * status becomes ConnectionStatusTokenIncorrect.
     */
    public boolean connect(String userId, String token) {
        if (userId != null && userId.equals(store.uidForToken(token))) {
            this.userId = userId;
            this.token = token;
            this.secret = store.accounts.get(userId).secret;
            setConnectionStatus(ConnectionStatus.ConnectionStatusConnected);
            return true;
        }
        this.userId = null;
        this.token = null;
        setConnectionStatus(ConnectionStatus.ConnectionStatusTokenIncorrect);
        return false;
    }

    /**
     * Ends the session; with clearSession the device token is forgotten too.
     */
    public void disconnect(boolean clearSession) {
        userId = null;
        token = null;
        secret = null;
        if (clearSession) {
            deviceToken = null;
        }
        setConnectionStatus(ConnectionStatus.ConnectionStatusLogout);
    }

    private void setConnectionStatus(int status) {
        connectionStatus = status;
        mainHandler.post(() -> {
            for (OnConnectionStatusChangeListener listener : connectionStatusListeners) {
                listener.onConnectionStatusChange(status);
            }
        });
    }

    public int getConnectionStatus() {
        return connectionStatus;
    }

    public void addConnectionChangeListener(OnConnectionStatusChangeListener listener) {
        connectionStatusListeners.add(listener);
    }

    public void removeConnectionChangeListener(OnConnectionStatusChangeListener listener) {
        connectionStatusListeners.remove(listener);
    }

    /**
     * The session's token in the clear, for the app server's requests; null when not connected.
     */
    public String getDecodeToken(String merchantId) {
        return token;
    }

    public void setDeviceToken(String token, int pushType) {
        this.deviceToken = token;
        this.pushType = pushType;
    }

    public String getUserId() {
        return userId;
    }

    private boolean connected() {
        return userId != null;
    }

    // ---- users and friends

    /**
     * The user as the store holds it, with the alias the current user gave; an unknown user is
     * a NullUserInfo. The SDK would refresh from the server when asked; the store is always new.
     */
    public UserInfo getUserInfo(String uid, boolean refresh) {
        synchronized (store) {
            UserInfo user = store.users.get(uid);
            if (user == null) {
                return new NullUserInfo(uid);
            }
            UserInfo info = user.copy();
            if (userId != null) {
                Map<String, String> aliases = store.aliases.get(userId);
                info.friendAlias = aliases == null ? null : aliases.get(uid);
            }
            return info;
        }
    }

    /**
     * As getUserInfo, with the user's name in the group.
     */
    public UserInfo getUserInfo(String uid, String groupId, boolean refresh) {
        UserInfo info = getUserInfo(uid, refresh);
        GroupMember member = store.member(groupId, uid);
        if (member != null) {
            info.groupAlias = member.alias;
        }
        return info;
    }

    public List<UserInfo> getUserInfos(List<String> uids) {
        List<UserInfo> infos = new ArrayList<>();
        for (String uid : uids) {
            infos.add(getUserInfo(uid, false));
        }
        return infos;
    }

    public List<UserInfo> getUserInfos(List<String> uids, String groupId) {
        List<UserInfo> infos = new ArrayList<>();
        for (String uid : uids) {
            infos.add(getUserInfo(uid, groupId, false));
        }
        return infos;
    }

    /**
     * The name to show for a user: the alias the current user gave, else their own.
     */
    public String getUserDisplayName(UserInfo userInfo) {
        if (userInfo == null) {
            return "";
        }
        if (!TextUtils.isEmpty(userInfo.friendAlias)) {
            return userInfo.friendAlias;
        }
        return getUserOnlyDisplayName(userInfo);
    }

    public String getUserDisplayName(String uid) {
        return getUserDisplayName(getUserInfo(uid, false));
    }

    /**
     * The user's own name, whatever alias they were given.
     */
    public String getUserOnlyDisplayName(UserInfo userInfo) {
        if (userInfo == null) {
            return "";
        }
        return TextUtils.isEmpty(userInfo.displayName) ? userInfo.name : userInfo.displayName;
    }

    public List<String> getMyFriendList(boolean refresh) {
        if (!connected()) {
            return new ArrayList<>();
        }
        synchronized (store) {
            return new ArrayList<>(store.friendsOf(userId));
        }
    }

    public boolean isMyFriend(String uid) {
        return connected() && store.friendsOf(userId).contains(uid);
    }

    /**
     * Users whose ID (uNo), uid or phone number is the keyword.
     */
    public void searchUser(String keyword, SearchUserCallback callback) {
        List<UserInfo> found = new ArrayList<>();
        synchronized (store) {
            for (UserInfo user : store.users.values()) {
                if (keyword.equals(user.uNo) || keyword.equals(user.uid) || keyword.equals(user.mobile)) {
                    found.add(getUserInfo(user.uid, false));
                }
            }
        }
        mainHandler.post(() -> callback.onSuccess(found));
    }

    /**
     * Ends the friendship on both sides and drops the alias the current user gave.
     */
    public void deleteFriend(String uid, GeneralCallback callback) {
        if (!connected()) {
            fail(callback, ERROR_CODE_NOT_CONNECTED);
            return;
        }
        synchronized (store) {
            if (!store.friendsOf(userId).remove(uid)) {
                fail(callback, ERROR_CODE_NOT_FOUND);
                return;
            }
            store.friendsOf(uid).remove(userId);
            Map<String, String> aliases = store.aliases.get(userId);
            if (aliases != null) {
                aliases.remove(uid);
            }
        }
        succeed(callback);
    }

    /**
     * Leaves a request from the current user with the other user, waiting for an answer.
     */
    public void sendFriendRequest(String uid, String reason, GeneralCallback callback) {
        if (!connected()) {
            fail(callback, ERROR_CODE_NOT_CONNECTED);
            return;
        }
        FriendRequest request = new FriendRequest();
        request.direction = 1;
        request.target = userId;
        request.reason = reason;
        request.status = FriendRequest.STATUS_WAITING;
        request.timestamp = System.currentTimeMillis();
        synchronized (store) {
            store.friendRequests.computeIfAbsent(uid, k -> new ArrayList<>()).add(request);
        }
        succeed(callback);
    }

    public List<String> getBlackList(boolean refresh) {
        if (!connected()) {
            return new ArrayList<>();
        }
        synchronized (store) {
            return new ArrayList<>(store.blackList(userId));
        }
    }

    public boolean isBlackList(String uid) {
        return connected() && store.blackList(userId).contains(uid);
    }

    public void setBlackList(String uid, boolean isBlackListed, GeneralCallback callback) {
        if (!connected()) {
            fail(callback, ERROR_CODE_NOT_CONNECTED);
            return;
        }
        synchronized (store) {
            if (isBlackListed) {
                store.blackList(userId).add(uid);
            } else {
                store.blackList(userId).remove(uid);
            }
        }
        succeed(callback);
    }

    public String getFriendAlias(String uid) {
        synchronized (store) {
            Map<String, String> aliases = connected() ? store.aliases.get(userId) : null;
            return aliases == null ? null : aliases.get(uid);
        }
    }

    /**
     * The name the current user gives a friend; an empty one drops it.
     */
    public void setFriendAlias(String uid, String alias, GeneralCallback callback) {
        if (!connected() || !isMyFriend(uid)) {
            fail(callback, connected() ? ERROR_CODE_NOT_FOUND : ERROR_CODE_NOT_CONNECTED);
            return;
        }
        synchronized (store) {
            Map<String, String> aliases = store.aliases.computeIfAbsent(userId, k -> new HashMap<>());
            if (TextUtils.isEmpty(alias)) {
                aliases.remove(uid);
            } else {
                aliases.put(uid, alias);
            }
        }
        succeed(callback);
        userInfoUpdated(uid);
    }

    /**
     * Changes the current user's profile; an ID (uNo) another user has is refused (code 23).
     */
    public void modifyMyInfo(List<ModifyMyInfoEntry> values, GeneralCallback callback) {
        if (!connected()) {
            fail(callback, ERROR_CODE_NOT_CONNECTED);
            return;
        }
        synchronized (store) {
            UserInfo me = store.users.get(userId);
            for (ModifyMyInfoEntry entry : values) {
                if (entry.type == ModifyMyInfoType.Modify_UNO) {
                    for (UserInfo user : store.users.values()) {
                        if (user != me && (entry.value.equals(user.uNo) || entry.value.equals(user.uid))) {
                            fail(callback, ERROR_CODE_ID_TAKEN);
                            return;
                        }
                    }
                }
            }
            for (ModifyMyInfoEntry entry : values) {
                switch (entry.type) {
                    case Modify_DisplayName: me.displayName = entry.value; break;
                    case Modify_Gender: me.gender = Integer.parseInt(entry.value); break;
                    case Modify_Portrait: me.portrait = entry.value; break;
                    case Modify_Address: me.address = entry.value; break;
                    case Modify_UNO: me.uNo = entry.value; break;
                    default: break;
                }
            }
        }
        succeed(callback);
        userInfoUpdated(userId);
    }

    public void addOnUserInfoUpdateListener(OnUserInfoUpdateListener listener) {
        userInfoUpdateListeners.add(listener);
    }

    public void removeOnUserInfoUpdateListener(OnUserInfoUpdateListener listener) {
        userInfoUpdateListeners.remove(listener);
    }

    private void userInfoUpdated(String uid) {
        List<UserInfo> changed = Collections.singletonList(getUserInfo(uid, false));
        mainHandler.post(() -> {
            for (OnUserInfoUpdateListener listener : userInfoUpdateListeners) {
                listener.onUserInfoUpdate(changed);
            }
        });
    }

    // ---- groups

    public GroupInfo getGroupInfo(String groupId, boolean refresh) {
        synchronized (store) {
            GroupInfo group = store.groups.get(groupId);
            return group == null ? new NullGroupInfo(groupId) : copy(group);
        }
    }

    public GroupMember getGroupMember(String groupId, String memberId) {
        synchronized (store) {
            GroupMember member = store.member(groupId, memberId);
            return member == null ? null : copy(member);
        }
    }

    public List<GroupMember> getGroupMembers(String groupId, boolean refresh) {
        List<GroupMember> members = new ArrayList<>();
        synchronized (store) {
            for (GroupMember member : store.membersOf(groupId)) {
                members.add(copy(member));
            }
        }
        return members;
    }

    /** A copy, so that what the app changes on it stays out of the store until a call sends it. */
    private static <T extends Parcelable> T copy(T model) {
        Parcel parcel = Parcel.obtain();
        try {
            parcel.writeParcelable(model, 0);
            parcel.setDataPosition(0);
            return parcel.readParcelable(model.getClass().getClassLoader());
        } finally {
            parcel.recycle();
        }
    }

    /** The current user as a member of the group when they are its owner or a manager, else null. */
    private GroupMember admin(String groupId) {
        GroupMember me = connected() ? store.member(groupId, userId) : null;
        return me != null && (me.type == GroupMember.GroupMemberType.Owner || me.type == GroupMember.GroupMemberType.Manager) ? me : null;
    }

    /** The ids of the groups that both the current user and the other user are in. */
    public List<String> getCommonGroupIds(String uid) {
        List<String> ids = new ArrayList<>();
        synchronized (store) {
            for (String groupId : store.groups.keySet()) {
                if (connected() && store.member(groupId, userId) != null && store.member(groupId, uid) != null) {
                    ids.add(groupId);
                }
            }
        }
        return ids;
    }

    /** The requests to join the group, oldest first. */
    public List<FriendRequest> getGroupRequest(String groupId) {
        List<FriendRequest> requests = new ArrayList<>();
        synchronized (store) {
            for (FriendRequest request : store.groupRequests.getOrDefault(groupId, new ArrayList<>())) {
                requests.add(copy(request));
            }
        }
        return requests;
    }

    /** Asks the owner and managers to let the current user in; a request still waiting fails with 16. */
    public void sendGroupRequest(String groupId, String reason, GeneralCallback callback) {
        synchronized (store) {
            if (!connected() || !store.groups.containsKey(groupId)) {
                fail(callback, connected() ? ERROR_CODE_NOT_FOUND : ERROR_CODE_NOT_CONNECTED);
                return;
            }
            List<FriendRequest> requests = store.groupRequests.computeIfAbsent(groupId, k -> new ArrayList<>());
            for (FriendRequest r : requests) {
                if (r.target.equals(userId) && r.status == FriendRequest.STATUS_WAITING) {
                    fail(callback, ERROR_CODE_REQUEST_WAITING);
                    return;
                }
            }
            FriendRequest request = new FriendRequest();
            request.direction = 1;
            request.target = userId;
            request.groupId = groupId;
            request.reason = reason;
            request.status = FriendRequest.STATUS_WAITING;
            request.timestamp = System.currentTimeMillis();
            requests.add(request);
        }
        succeed(callback);
    }

    /** The owner or a manager accepts (STATUS_ACCEPTED: the user becomes a member) or rejects a waiting request. */
    public void handleGroupRequest(String groupId, String uid, int status, GeneralCallback callback) {
        synchronized (store) {
            if (admin(groupId) == null) {
                fail(callback, ERROR_CODE_NOT_ALLOWED);
                return;
            }
            FriendRequest request = null;
            for (FriendRequest r : store.groupRequests.getOrDefault(groupId, new ArrayList<>())) {
                if (r.target.equals(uid) && r.status == FriendRequest.STATUS_WAITING) {
                    request = r;
                }
            }
            if (request == null) {
                fail(callback, ERROR_CODE_NOT_FOUND);
                return;
            }
            request.status = status;
            if (status == FriendRequest.STATUS_ACCEPTED && store.member(groupId, uid) == null) {
                store.membersOf(groupId).add(new GroupMember(groupId, uid, GroupMember.GroupMemberType.Normal));
                store.groups.get(groupId).memberCount = store.membersOf(groupId).size();
            }
        }
        succeed(callback);
    }

    /** Removes members; the owner can't be removed, and a manager removes plain members only. */
    public void removeGroupMembers(String groupId, List<String> memberIds, GeneralCallback callback) {
        synchronized (store) {
            GroupMember me = admin(groupId);
            for (String uid : memberIds) {
                GroupMember member = store.member(groupId, uid);
                if (me == null || member == null || member.type == GroupMember.GroupMemberType.Owner
                        || (me.type == GroupMember.GroupMemberType.Manager && member.type == GroupMember.GroupMemberType.Manager)) {
                    fail(callback, me == null ? ERROR_CODE_NOT_ALLOWED : member == null ? ERROR_CODE_NOT_FOUND : ERROR_CODE_NOT_ALLOWED);
                    return;
                }
            }
            store.membersOf(groupId).removeIf(m -> memberIds.contains(m.memberId));
            store.groups.get(groupId).memberCount = store.membersOf(groupId).size();
        }
        succeed(callback);
    }

    /** The owner makes members managers, or plain members again. */
    public void setGroupManager(String groupId, boolean isSet, List<String> memberIds, GeneralCallback callback) {
        synchronized (store) {
            GroupMember me = admin(groupId);
            if (me == null || me.type != GroupMember.GroupMemberType.Owner) {
                fail(callback, ERROR_CODE_NOT_ALLOWED);
                return;
            }
            for (String uid : memberIds) {
                GroupMember member = store.member(groupId, uid);
                if (member == null || member.type == GroupMember.GroupMemberType.Owner) {
                    fail(callback, member == null ? ERROR_CODE_NOT_FOUND : ERROR_CODE_NOT_ALLOWED);
                    return;
                }
            }
            for (String uid : memberIds) {
                store.member(groupId, uid).type = isSet ? GroupMember.GroupMemberType.Manager : GroupMember.GroupMemberType.Normal;
            }
        }
        succeed(callback);
    }

    /** The current user's own name in the group. */
    public void modifyGroupAlias(String groupId, String alias, GeneralCallback callback) {
        synchronized (store) {
            GroupMember me = connected() ? store.member(groupId, userId) : null;
            if (me == null) {
                fail(callback, ERROR_CODE_NOT_ALLOWED);
                return;
            }
            me.alias = alias;
        }
        succeed(callback);
    }

    /** The owner hands the group to another member and becomes a plain member. */
    public void transferGroup(String groupId, String newOwner, List<Integer> lines, MessageContent notifyContent, GeneralCallback callback) {
        synchronized (store) {
            GroupMember me = admin(groupId);
            GroupMember member = store.member(groupId, newOwner);
            if (me == null || me.type != GroupMember.GroupMemberType.Owner || member == null || member == me) {
                fail(callback, member == null ? ERROR_CODE_NOT_FOUND : ERROR_CODE_NOT_ALLOWED);
                return;
            }
            me.type = GroupMember.GroupMemberType.Normal;
            member.type = GroupMember.GroupMemberType.Owner;
            store.groups.get(groupId).owner = newOwner;
        }
        succeed(callback);
    }

    /**
     * A new group of the current user and the members, owned by the current user; answers its id.
     */
    public void createGroup(String name, String portrait, List<String> memberIds, GeneralCallback2 callback) {
        if (!connected()) {
            mainHandler.post(() -> callback.onFail(ERROR_CODE_NOT_CONNECTED));
            return;
        }
        String groupId;
        synchronized (store) {
            groupId = store.newId("g");
            GroupInfo group = new GroupInfo(groupId);
            group.name = name;
            group.portrait = portrait;
            group.owner = userId;
            List<GroupMember> members = new ArrayList<>();
            members.add(new GroupMember(groupId, userId, GroupMember.GroupMemberType.Owner));
            for (String uid : memberIds) {
                if (!uid.equals(userId)) {
                    members.add(new GroupMember(groupId, uid, GroupMember.GroupMemberType.Normal));
                }
            }
            store.addGroup(group, members);
        }
        mainHandler.post(() -> callback.onSuccess(groupId));
    }

    /**
     * Sets one setting of a group; only its owner and managers may.
     */
    public void modifyGroupInfo(String groupId, ModifyGroupInfoType type, String value, GeneralCallback callback) {
        synchronized (store) {
            GroupInfo group = store.groups.get(groupId);
            GroupMember me = connected() ? store.member(groupId, userId) : null;
            if (group == null || me == null
                    || (me.type != GroupMember.GroupMemberType.Owner && me.type != GroupMember.GroupMemberType.Manager)) {
                fail(callback, group == null ? ERROR_CODE_NOT_FOUND : ERROR_CODE_NOT_ALLOWED);
                return;
            }
            switch (type) {
                case Modify_Group_Name: group.name = value; break;
                case Modify_Group_Portrait: group.portrait = value; break;
                case Modify_Group_Mute: group.mute = Integer.parseInt(value); break;
                case Modify_Group_JoinType: group.joinType = Integer.parseInt(value); break;
                case Modify_Group_Searchable: group.searchable = Integer.parseInt(value); break;
                case Modify_Group_Proclamation: group.proclamation = value; break;
                case Modify_Group_Voluntarily_Uid: group.voluntarilyUid = value; break;
                case Modify_Group_Voluntarily_Status: group.voluntarilyStatus = Integer.parseInt(value); break;
                default: break;
            }
        }
        succeed(callback);
    }

    // ---- messages

    private void onStoreMessage(Message message) {
        String me = userId;
        if (me == null || me.equals(message.sender) || !store.isRecipient(message, me)) {
            return;
        }
        if (message.content instanceof VoipSignalMessageContent) {
            mainHandler.post(() -> {
                for (OnVoipCallListener listener : voipCallListeners) {
                    listener.onCall(message.sender, (VoipSignalMessageContent) message.content);
                }
            });
            return;
        }
        List<Message> received = new ArrayList<>();
        received.add(store.viewedBy(message, me));
        mainHandler.post(() -> {
            for (OnReceiveMessageListener listener : receiveMessageListeners) {
                listener.onReceiveMessage(received);
            }
        });
    }

    /**
     * Sends the content into the conversation as the current user; an image's local file is
     * uploaded first. Refused when the other user has black-listed the sender, or the sender is
     * not in the group, or is a plain member of a muted group.
     */
    public void sendMessage(Conversation conversation, MessageContent content, SendMessageCallback callback) {
        int refused = 0;
        synchronized (store) {
            if (!connected()) {
                refused = ERROR_CODE_NOT_CONNECTED;
            } else if (conversation.type == Conversation.ConversationType.Group ? store.member(conversation.target, userId) == null
                    : store.blackList(conversation.target).contains(userId) || !store.users.containsKey(conversation.target)) {
                refused = ERROR_CODE_NOT_ALLOWED;
            } else if (conversation.type == Conversation.ConversationType.Group && store.groups.get(conversation.target).mute == 1
                    && store.member(conversation.target, userId).type == GroupMember.GroupMemberType.Normal) {
                // 全员禁言: only the owner and the managers still send
                refused = ERROR_CODE_NOT_ALLOWED;
            }
        }
        if (refused == 0 && content instanceof ImageMessageContent && TextUtils.isEmpty(((ImageMessageContent) content).remoteUrl)) {
            try {
                ((ImageMessageContent) content).remoteUrl = storeFile(((ImageMessageContent) content).localPath);
            } catch (Exception e) {
                refused = ERROR_CODE_NOT_FOUND;
            }
        }
        if (refused != 0) {
            int code = refused;
            if (callback != null) {
                mainHandler.post(() -> callback.onFail(code));
            }
            return;
        }
        Message message = new Message();
        message.conversation = conversation;
        message.sender = userId;
        message.content = content;
        store.addMessage(message);
        if (callback != null) {
            mainHandler.post(() -> callback.onSuccess(message));
        }
    }

    /**
     * Sends the message's content into its conversation; a call signal goes to the other user's
     * voip listeners only.
     */
    public void sendMessage(Message message, SendMessageCallback callback) {
        sendMessage(message.conversation, message.content, callback != null ? callback : new SendMessageCallback() {
            @Override
            public void onSuccess(Message sent) {
            }

            @Override
            public void onFail(int errorCode) {
            }
        });
    }

    public void addOnVoipCallListener(OnVoipCallListener listener) {
        voipCallListeners.add(listener);
    }

    /**
     * The current user's conversations of those types and lines, newest first, each with its last
     * message and how many messages others sent there since the user last read it.
     */
    public List<ConversationInfo> getConversationList(List<Conversation.ConversationType> types, List<Integer> lines) {
        Map<Conversation, ConversationInfo> infos = new LinkedHashMap<>();
        if (!connected()) {
            return new ArrayList<>();
        }
        synchronized (store) {
            Map<Conversation, Long> read = store.readUpTo.computeIfAbsent(userId, k -> new HashMap<>());
            for (Message m : visibleMessages()) {
                if (!types.contains(m.conversation.type) || !lines.contains(m.conversation.line)) {
                    continue;
                }
                ConversationInfo info = infos.computeIfAbsent(m.conversation, c -> new ConversationInfo());
                info.conversation = m.conversation;
                info.lastMessage = m;
                info.timestamp = m.serverTime;
                Long upTo = read.get(m.conversation);
                if (!userId.equals(m.sender) && (upTo == null || m.messageId > upTo)) {
                    info.unreadCount.unread++;
                }
            }
        }
        List<ConversationInfo> list = new ArrayList<>(infos.values());
        list.sort((a, b) -> Long.compare(b.lastMessage.messageId, a.lastMessage.messageId));
        return list;
    }

    /**
     * Up to count messages of the conversation before the given message id (0: the newest), oldest
     * first.
     */
    public List<Message> getMessages(Conversation conversation, long beforeMessageId, int count) {
        List<Message> messages = new ArrayList<>();
        if (!connected()) {
            return messages;
        }
        synchronized (store) {
            for (Message m : visibleMessages()) {
                if (m.conversation.equals(conversation) && (beforeMessageId == 0 || m.messageId < beforeMessageId)) {
                    messages.add(m);
                }
            }
        }
        return new ArrayList<>(messages.subList(Math.max(0, messages.size() - count), messages.size()));
    }

    /**
     * Marks every message of the conversation as read by the current user.
     */
    public void clearUnreadStatus(Conversation conversation) {
        if (!connected()) {
            return;
        }
        synchronized (store) {
            List<Message> messages = getMessages(conversation, 0, 1);
            if (!messages.isEmpty()) {
                store.readUpTo.computeIfAbsent(userId, k -> new HashMap<>()).put(conversation, messages.get(0).messageId);
            }
        }
    }

    /**
     * Removes the message from the current user's view of the conversation.
     */
    public void deleteMessage(Message message) {
        synchronized (store) {
            removed().add(message.messageId);
        }
    }

    /**
     * Takes the conversation out of the current user's list, with its messages.
     */
    public void removeConversation(Conversation conversation, boolean clearMsg) {
        synchronized (store) {
            for (Message m : getMessages(conversation, 0, Integer.MAX_VALUE)) {
                removed().add(m.messageId);
            }
        }
    }

    /** The messages the current user takes part in and has not removed, as the user sees them. */
    private List<Message> visibleMessages() {
        List<Message> visible = new ArrayList<>();
        Set<Long> removed = removed();
        for (Message m : store.messages) {
            if (store.isRecipient(m, userId) && !removed.contains(m.messageId) && !(m.content instanceof VoipSignalMessageContent)) {
                visible.add(store.viewedBy(m, userId));
            }
        }
        return visible;
    }

    /** The ids of the messages the current user removed. */
    private Set<Long> removed() {
        return store.area(Removed.class, Removed::new).computeIfAbsent(userId, k -> new HashSet<>());
    }

    private static final class Removed extends HashMap<String, Set<Long>> {
    }

    // ---- group-send protocol keys

    public int[] getAesKey() {
        return Store.AES_KEY.clone();
    }

    /**
     * The session's secret, issued with the log-in token it connected with.
     */
    public String getSecret() {
        return secret;
    }

    public void addOnReceiveMessageListener(OnReceiveMessageListener listener) {
        receiveMessageListeners.add(listener);
    }

    public void removeOnReceiveMessageListener(OnReceiveMessageListener listener) {
        receiveMessageListeners.remove(listener);
    }

    // ---- files

    /**
     * Uploads the file into the server's store; the answer is the address the server serves it at.
     */
    public void uploadMedia(String path, int mediaType, GeneralCallback2 callback) {
        if (!connected()) {
            mainHandler.post(() -> callback.onFail(ERROR_CODE_NOT_CONNECTED));
            return;
        }
        try {
            String url = storeFile(path);
            mainHandler.post(() -> callback.onSuccess(url));
        } catch (Exception e) {
            mainHandler.post(() -> callback.onFail(ERROR_CODE_NOT_FOUND));
        }
    }

    private String storeFile(String path) throws java.io.IOException {
        byte[] bytes = Files.readAllBytes(new File(path).toPath());
        int dot = path.lastIndexOf('.');
        String name = "m" + store.nextId() + (dot > path.lastIndexOf('/') ? path.substring(dot) : "");
        synchronized (store) {
            store.files.put(name, bytes);
        }
        return "http://" + System.getProperty(AppServer.SERVER_PROPERTY) + "/files/" + name;
    }

    // ---- answers on the main thread

    private void succeed(GeneralCallback callback) {
        if (callback != null) {
            mainHandler.post(callback::onSuccess);
        }
    }

    private void fail(GeneralCallback callback, int errorCode) {
        if (callback != null) {
            mainHandler.post(() -> callback.onFail(errorCode));
        }
    }
}
