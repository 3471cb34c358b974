/*
 * Part of the app-server stand-in (see AppServer): the picture storage that ImageApi uploads to.
 * /get_upload_url issues an address, a PUT there stores the bytes in Store.files, and every stored
 * file (the IM stand-in's uploadMedia stores there too) is served back at /files/{name}.
 */
package standin;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public final class FileRoutes {

    /** The upload addresses issued and not yet used. */
    static final class State {
        final Set<String> issued = new HashSet<>();
    }

    private FileRoutes() {
    }

    static void register(AppServer s) {
        s.route("POST", "/get_upload_url", call -> {
            call.requireUid();
            String fileName = call.json().has("fileName") ? call.json().get("fileName").getAsString() : "file";
            String name = Store.get().nextId() + "_" + fileName.replaceAll("[^A-Za-z0-9._-]", "_");
            State state = Store.get().area(State.class, State::new);
            synchronized (state) {
                state.issued.add(name);
            }
            Map<String, String> result = new HashMap<>();
            result.put("uploadUrl", s.url("/files/" + name));
            result.put("url", s.url("/files/" + name));
            return AppServer.ok(result);
        });
        s.route("PUT", "/files/{name}", call -> {
            String name = call.params.get("name");
            State state = Store.get().area(State.class, State::new);
            synchronized (state) {
                if (!state.issued.remove(name)) {
                    throw new AppServer.Failure(AppServer.CODE_NOT_FOUND, "no such upload");
                }
            }
            synchronized (Store.get()) {
                Store.get().files.put(name, call.body());
            }
            return AppServer.ok("");
        });
        s.route("GET", "/files/{name}", call -> {
            String name = call.params.get("name");
            byte[] bytes;
            synchronized (Store.get()) {
                bytes = Store.get().files.get(name);
            }
            if (bytes == null) {
                throw new AppServer.Failure(AppServer.CODE_NOT_FOUND, "no such file");
            }
            String lower = name.toLowerCase();
            String type = lower.endsWith(".png") ? "image/png" : lower.endsWith(".jpg") || lower.endsWith(".jpeg") ? "image/jpeg" : "application/octet-stream";
            return new AppServer.Raw(type, bytes);
        });
    }
}
