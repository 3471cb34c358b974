/*
 * Two tests check where SplashActivity routes: with no stored log-in it starts LoginActivity, and
 * after TestSupport.loginAs("alice") it starts MainActivity. Each test launches the started screen
 * from nextStarted and checks its content text.
 */
package com.prinelio.chat.ui.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import com.prinelio.chat.TestSupport;
import com.prinelio.chat.ui.login.LoginActivity;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

    @Test
    public void withoutStoredLoginOpensLogin() {
        Robolectric.buildActivity(SplashActivity.class).setup();
        Intent next = TestSupport.nextStarted();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        LoginActivity login = TestSupport.launch(next);
        assertTrue(TestSupport.screenText(login.findViewById(android.R.id.content)).contains("登录"));
    }

    @Test
    public void withStoredLoginOpensHomeWithUserName() {
        // The log-in is stored before the splash is built, so the splash routes to the home
        // screen.
        TestSupport.loginAs("alice");
        Robolectric.buildActivity(SplashActivity.class).setup();
        Intent next = TestSupport.nextStarted();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        MainActivity main = TestSupport.launch(next);
        assertTrue(TestSupport.screenText(main.findViewById(android.R.id.content)).contains("Alice"));
    }
}
