package com.prinelio.chat;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;
import java.io.IOException;

import com.prinelio.chat.ui.main.SplashActivity;

/**
 * The start (see README): Android's part played by Robolectric. TestApp brings the stand-in server
 * up on loopback with the seed and creates MyApplication; then SplashActivity starts as the
 * launcher would, and the screen it leads to is printed, and drawn to target/screen.png.
 * -Dlogin=uid starts with that user's log-in stored.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {

    @Test
    public void start() throws IOException {
        String login = System.getProperty("login");
        if (login != null && !login.isEmpty()) {
            TestSupport.loginAs(login);
        }
        Activity screen = Robolectric.buildActivity(SplashActivity.class).setup().get();
        Intent next = TestSupport.nextStarted();
        if (next != null) {
            screen = TestSupport.launch(next);
        }
        View content = screen.findViewById(android.R.id.content);
        System.out.println("==== " + screen.getClass().getSimpleName() + " ====");
        System.out.print(TestSupport.screenText(content));
        System.out.println("====");
        View root = content.getRootView();
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream("target/screen.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
