package com.prinelio.chat;

import java.io.FileReader;
import java.io.IOException;
import java.io.Reader;
import java.lang.reflect.Field;

import butterknife.internal.DebouncingOnClickListener;

import io.reactivex.schedulers.Schedulers;

import standin.AppServer;
import standin.Store;

/**
 * The app as the tests start it: the stand-in server comes up on loopback with a new store loaded
 * from seed.json (or the file the "seed" property names) before MyApplication is created.
 */
public class TestApp extends MyApplication {

    @Override
    public void onCreate() {
        AppServer.start();
        Store.reset();
        try (Reader reader = new FileReader(System.getProperty("seed", "seed.json"))) {
            Store.get().load(reader);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        resetClickGuard();
        // an earlier test's timers (a code button's countdown) would post to this test's main looper
        Schedulers.shutdown();
        Schedulers.start();
        resetStatic(com.prinelio.chat.ui.voip.RtcManager.class, "mInstance");
        super.onCreate();
    }

    /**
     * A singleton of an earlier test's app would listen to that app's IM client.
     */
    private static void resetStatic(Class<?> type, String name) {
        try {
            Field field = type.getDeclaredField(name);
            field.setAccessible(true);
            field.set(null, null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * ButterKnife turns clicks off until the main looper runs after a click; a test that ends
     * before it runs would leave them off for the next test.
     */
    private static void resetClickGuard() {
        try {
            Field enabled = DebouncingOnClickListener.class.getDeclaredField("enabled");
            enabled.setAccessible(true);
            enabled.setBoolean(null, true);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }
}
