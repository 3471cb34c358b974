/*
 * Part of the app-server stand-in (see AppServer): what the settings screens ask of the server.
 * Feedback it keeps, the newest app version (from the seed's "appVersion" section) with the
 * APK file it serves, the help-centre page and the agreement pages beside it.
 */
package standin;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

public final class SettingRoutes {

    /** The agreement pages beside the help centre: file name -> title. */
    private static final Map<String, String> AGREEMENTS = Map.of("userPrivacy.html", "用户协议", "privacy.html", "隐私政策");

    /** One piece of feedback as the server keeps it. */
    public static final class Feedback {
        public String uid;
        public String content;
        public int type;
    }

    /** The feedback received, and the newest version the server offers (null: none). */
    public static final class State {
        public final List<Feedback> feedback = new ArrayList<>();
        public JsonObject latestVersion;
    }

    private SettingRoutes() {
    }

    public static State state() {
        return Store.get().area(State.class, () -> {
            State state = new State();
            JsonElement seed = Store.get().seedSection("appVersion");
            state.latestVersion = seed == null ? null : seed.getAsJsonObject();
            return state;
        });
    }

    static void register(AppServer s) {
        s.route("POST", "/feedback/v1", call -> {
            Feedback feedback = new Feedback();
            feedback.uid = call.requireUid();
            JsonObject body = call.json();
            feedback.content = AccountRoutes.required(body, "content");
            feedback.type = body.has("type") ? body.get("type").getAsInt() : 0;
            synchronized (Store.get()) {
                state().feedback.add(feedback);
            }
            return AppServer.ok(null);
        });
        s.route("POST", "/check_app_version/v1", call -> {
            int versionCode = call.json().get("versionCode").getAsInt();
            JsonObject latest;
            synchronized (Store.get()) {
                latest = state().latestVersion;
            }
            if (latest == null || latest.get("versionCode").getAsInt() <= versionCode) {
                return AppServer.ok(null);
            }
            Map<String, Object> bean = new HashMap<>();
            for (String key : latest.keySet()) {
                bean.put(key, latest.get(key));
            }
            bean.put("downloadUrl", s.url("/apk/ZChat-" + latest.get("version").getAsString() + ".apk"));
            bean.put("own_download_url", s.url("/apk/ZChat.apk"));
            return AppServer.ok(bean);
        });
        s.route("GET", "/apk/{name}", call -> new AppServer.Raw("application/vnd.android.package-archive", apk()));
        s.route("GET", "/help", call -> new AppServer.Raw("text/html; charset=utf-8",
                "<html><head><title>帮助中心</title></head><body><h1>帮助中心</h1><p>常见问题</p></body></html>"
                        .getBytes(StandardCharsets.UTF_8)));
        s.route("GET", "/help/{page}", call -> {
            String title = AGREEMENTS.get(call.params.get("page"));
            if (title == null) {
                throw new AppServer.Failure(AppServer.CODE_NOT_FOUND, "no such page");
            }
            return new AppServer.Raw("text/html; charset=utf-8", ("<html><head><title>" + title + "</title></head><body><h1>"
                    + title + "</h1><p>使用本应用即表示您同意" + title + "。</p></body></html>").getBytes(StandardCharsets.UTF_8));
        });
    }

    /** A small unsigned package: a zip holding a placeholder manifest and 64 KB of filler. */
    private static byte[] apk() throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(out)) {
            zip.setLevel(0);
            zip.putNextEntry(new ZipEntry("AndroidManifest.xml"));
            zip.write("<manifest package=\"com.prinelio.chat\"/>".getBytes(StandardCharsets.UTF_8));
            zip.putNextEntry(new ZipEntry("assets/filler"));
            zip.write(new byte[64 * 1024]);
            zip.closeEntry();
        }
        return out.toByteArray();
    }
}
