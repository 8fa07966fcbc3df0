package org.velmevio.idiscipleapp;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.velmevio.idiscipleapp.activity.MainActivity;
import org.velmevio.idiscipleapp.activity.MainScreen;
import org.velmevio.idiscipleapp.activity.login.LandingPageActivity;
import org.velmevio.idiscipleapp.stubserver.StubServer;

import java.io.File;

/**
 * Starts the app as its host would: README, "Start". Run with {@code mvn -q test -Dtest=StartApp}; add
 * {@code -Demail=...} (and {@code -Dpassword=...} for an account that has one) to sign in from the landing page first
 * and then start the app again signed in.
 * Prints each screen's activity and texts, and writes target/start-last-screen.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws Exception {
        StubServer server = AppHost.startServer();
        try {
            AppHost host = new AppHost();
            host.launch(null);
            Activity last = host.runUntil(null, 20000, StartApp::print);
            String email = System.getProperty("email");
            if (email != null && last instanceof LandingPageActivity) {
                host.logIn(last, email, System.getProperty("password", ""), StartApp::print);
                last = host.runUntil(a -> a instanceof MainActivity && MainScreen.feedShown(a), 30000, StartApp::print);
                print(last);
                System.out.println("---- start again, signed in ----");
                host.launch(null);
                last = host.runUntil(a -> a instanceof MainActivity && MainScreen.feedShown(a), 30000, StartApp::print);
            }
            print(last);
            File png = new File("target/start-last-screen.png");
            AppHost.screenshot(last, png);
            System.out.println("last screen: " + png.getAbsolutePath());
        } finally {
            server.stop();
        }
    }

    private static void print(Activity activity) {
        System.out.println("== " + activity.getClass().getName());
        for (String text : AppHost.texts(activity)) {
            System.out.println("   " + text);
        }
    }
}
