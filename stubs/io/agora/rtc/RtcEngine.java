/*
 * Stand-in for the RTC engine SDK (io.agora.rtc), a device service: no media flows. An engine joins
 * a channel when its token is the one the app server issued for that channel (standin.VoipRoutes),
 * else it reports an error; everyone in a channel hears of the others joining (with their first
 * audio) and leaving. peerJoin and peerLeave play the other device. Callbacks come on the engine's
 * own thread, as the SDK's do.
 */
package io.agora.rtc;

import android.content.Context;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import standin.Store;
import standin.VoipRoutes;

public class RtcEngine {

    public static final int ERR_INVALID_TOKEN = 110;
    public static final int USER_OFFLINE_QUIT = 0;

    private static final ExecutorService engineThread = Executors.newSingleThreadExecutor(r -> {
        Thread t = new Thread(r, "rtc-engine");
        t.setDaemon(true);
        return t;
    });
    private static RtcEngine engine;

    /** channel -> uid -> its engine here (null: another device) */
    private static final class Channels extends HashMap<String, Map<Integer, RtcEngine>> {
    }

    private final IRtcEngineEventHandler handler;
    private String channel;
    private int uid;

    private RtcEngine(IRtcEngineEventHandler handler) {
        this.handler = handler;
    }

    /**
     * The engine that reports to the handler; one made before is dropped.
     */
    public static synchronized RtcEngine create(Context context, String appId, IRtcEngineEventHandler handler) {
        if (handler == null) {
            throw new IllegalArgumentException("no event handler");
        }
        destroy();
        engine = new RtcEngine(handler);
        return engine;
    }

    public static synchronized void destroy() {
        if (engine != null) {
            engine.leaveChannel();
            engine = null;
        }
    }

    private static Channels channels() {
        return Store.get().area(Channels.class, Channels::new);
    }

    /**
     * Joins the channel as the uid (0: one the engine picks), reported by onJoinChannelSuccess.
     */
    public int joinChannel(String token, String channelName, String optionalInfo, int optionalUid) {
        engineThread.execute(() -> {
            if (!VoipRoutes.admits(channelName, token)) {
                handler.onError(ERR_INVALID_TOKEN);
                return;
            }
            Channels channels = channels();
            List<Integer> others;
            synchronized (channels) {
                Map<Integer, RtcEngine> members = channels.computeIfAbsent(channelName, k -> new LinkedHashMap<>());
                uid = optionalUid != 0 ? optionalUid : (int) Store.get().nextId() + 1000;
                channel = channelName;
                others = new ArrayList<>(members.keySet());
                members.put(uid, this);
            }
            handler.onJoinChannelSuccess(channelName, uid, 0);
            for (int other : others) {
                handler.onUserJoined(other, 0);
                handler.onFirstRemoteAudioDecoded(other, 0);
            }
            joined(channelName, uid, this);
        });
        return 0;
    }

    public int leaveChannel() {
        String left = channel;
        int leftUid = uid;
        channel = null;
        if (left != null) {
            engineThread.execute(() -> peerLeave(left, leftUid));
        }
        return 0;
    }

    /** Another device joins the channel. */
    public static void peerJoin(String channelName, int peerUid) {
        synchronized (channels()) {
            channels().computeIfAbsent(channelName, k -> new LinkedHashMap<>()).put(peerUid, null);
        }
        engineThread.execute(() -> joined(channelName, peerUid, null));
    }

    /** A device leaves the channel. */
    public static void peerLeave(String channelName, int peerUid) {
        List<RtcEngine> others = new ArrayList<>();
        Channels channels = channels();
        synchronized (channels) {
            Map<Integer, RtcEngine> members = channels.get(channelName);
            if (members == null || !members.containsKey(peerUid)) {
                return;
            }
            members.remove(peerUid);
            others.addAll(members.values());
        }
        for (RtcEngine other : others) {
            if (other != null) {
                other.handler.onUserOffline(peerUid, USER_OFFLINE_QUIT);
            }
        }
    }

    private static void joined(String channelName, int joinedUid, RtcEngine self) {
        List<RtcEngine> others = new ArrayList<>();
        Channels channels = channels();
        synchronized (channels) {
            others.addAll(channels.get(channelName).values());
        }
        for (RtcEngine other : others) {
            if (other != null && other != self) {
                other.handler.onUserJoined(joinedUid, 0);
                other.handler.onFirstRemoteAudioDecoded(joinedUid, 0);
            }
        }
    }

    public int switchCamera() {
        return 0;
    }

    public int muteLocalAudioStream(boolean mute) {
        return 0;
    }

    public int setEnableSpeakerphone(boolean enabled) {
        return 0;
    }
}
