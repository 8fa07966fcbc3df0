package org.velmevio.idiscipleapp;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.rules.ExternalResource;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.velmevio.idiscipleapp.activity.login.LoginActivity;
import org.velmevio.idiscipleapp.stubserver.StubServer;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Predicate;

/**
 * The host's part of running the app under Robolectric: starts the stand-in server on the port that the app's
 * string resources name, launches the activity with the launcher intent filter, runs the main looper (Volley posts
 * its results there) and follows each activity that the app starts, as Android would.
 */
public final class AppHost {

    static {
        // A spinner reports its selection after layout, as on Android (Robolectric's default reports it at once,
        // with no selected view).
        System.setProperty("robolectric.useRealSpinnerSelection", "true");
    }

    private Activity mCurrent;
    private final List<Intent> mOutside = new ArrayList<>();
    private final java.util.ArrayDeque<Intent> mPending = new java.util.ArrayDeque<>();
    private static final List<ActivityController<? extends Activity>> sStarted = new ArrayList<>();

    /**
     * Starts the stand-in server for a test, on a fresh install: Robolectric gives each test a new Application and
     * empty app data, but the app's own static state lives on in the JVM, so the signed-in profile is reloaded (from
     * the now empty data) and ButterKnife's click debouncing, which a test may end in the middle of, is re-enabled.
     */
    public static StubServer startServer() throws IOException {
        org.velmevio.idiscipleapp.controllers.UserProfileController.reset();
        org.robolectric.util.ReflectionHelpers.setStaticField(butterknife.internal.DebouncingOnClickListener.class, "enabled", true);
        String host = RuntimeEnvironment.getApplication().getString(R.string.velmeVioServices);
        return StubServer.start(Integer.parseInt(host.substring(host.indexOf(':') + 1)));
    }

    /** A test's rule: the stand-in server, started (startServer) before each test and stopped after it. */
    public static final class Server extends ExternalResource {

        private StubServer mServer;

        @Override
        protected void before() throws IOException {
            mServer = startServer();
        }

        @Override
        protected void after() {
            // A request still in flight would deliver its error into the next test's start, where no application is set.
            com.android.volley.RequestQueue queue = org.robolectric.util.ReflectionHelpers.callInstanceMethod(
                    org.velmevio.idiscipleapp.services.impl.VolleyRequestQueueSingleton.getInstance(RuntimeEnvironment.getApplication()),
                    "getRequestQueue");
            queue.cancelAll(request -> true);
            stop();
        }

        public StubServer get() {
            return mServer;
        }

        public void stop() {
            if (mServer != null) {
                mServer.stop();
                mServer = null;
            }
        }

        /** The server starts again from its seed and forgets its sessions; the app's profile is reloaded too. */
        public void restart() throws IOException {
            stop();
            mServer = startServer();
        }
    }

    /** Launches the manifest's MAIN/LAUNCHER activity, optionally with extras. */
    public Activity launch(Intent extras) {
        Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        ResolveInfo info = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(intent, 0);
        intent.setClassName(info.activityInfo.packageName, info.activityInfo.name);
        if (extras != null) {
            intent.putExtras(extras);
        }
        return start(intent);
    }

    public Activity current() {
        return mCurrent;
    }

    /** Intents the app started for other apps (a browser, a store), which runUntil does not follow, oldest first. */
    public List<Intent> outside() {
        return mOutside;
    }

    private Activity start(Intent intent) {
        try {
            @SuppressWarnings("unchecked")
            Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
            if ((intent.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0) {
                clearTask();
            }
            ActivityController<? extends Activity> controller = Robolectric.buildActivity(type, intent);
            // An activity started over others is not its task's root (Robolectric's default is that every one is)
            shadowOf(controller.get()).setIsTaskRoot(sStarted.isEmpty());
            controller.setup();
            sStarted.add(controller);
            mCurrent = controller.get();
            return mCurrent;
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * A start with FLAG_ACTIVITY_CLEAR_TASK ends every activity started before it (also by an earlier test), as
     * Android clears the task, so that old screens no longer take broadcasts or answers.
     */
    private static void clearTask() {
        for (ActivityController<? extends Activity> controller : sStarted) {
            try {
                controller.pause().stop().destroy();
            } catch (RuntimeException e) {
                // An activity that cannot go through its end any more is left as it is.
            }
        }
        sStarted.clear();
    }

    /**
     * Runs the main looper and follows started activities until {@code done} holds for the current activity,
     * or until nothing has changed for a while, or the time is up. Each activity followed is handed to
     * {@code onScreen} before the next one starts.
     */
    public Activity runUntil(Predicate<Activity> done, long maxMillis, java.util.function.Consumer<Activity> onScreen) {
        long end = System.currentTimeMillis() + maxMillis;
        long quietSince = System.currentTimeMillis();
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Intent next = nextStarted();
            if (next != null && next.getComponent() == null) {
                mOutside.add(next);
            }
            if (next != null && next.getComponent() != null) {
                if (onScreen != null && mCurrent != null) {
                    onScreen.accept(mCurrent);
                }
                start(next);
                quietSince = System.currentTimeMillis();
                continue;
            }
            if (mCurrent != null && done != null && done.test(mCurrent)) {
                return mCurrent;
            }
            if (done == null && System.currentTimeMillis() - quietSince > 3000) {
                return mCurrent;
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
        return mCurrent;
    }

    /**
     * The oldest activity start not followed yet. Robolectric hands back the newest start first, but Android applies
     * starts in the order the app made them, so a later start with FLAG_ACTIVITY_CLEAR_TASK ends an earlier one.
     */
    private Intent nextStarted() {
        List<Intent> newestFirst = new ArrayList<>();
        for (Intent i; (i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null; ) {
            newestFirst.add(i);
        }
        for (int i = newestFirst.size() - 1; i >= 0; i--) {
            mPending.add(newestFirst.get(i));
        }
        return mPending.poll();
    }

    /**
     * Returns from the current activity, which has finished, to {@code previous} as Android does: hands the
     * current one's result to {@code previous} (onActivityResult), makes {@code previous} current again, and
     * stops and destroys the finished one.
     */
    public Activity returnTo(Activity previous) {
        Activity finished = mCurrent;
        shadowOf(previous).receiveResult(finished.getIntent(), shadowOf(finished).getResultCode(), shadowOf(finished).getResultIntent());
        mCurrent = previous;
        for (ActivityController<? extends Activity> controller : sStarted) {
            if (controller.get() == finished) {
                sStarted.remove(controller);
                controller.pause().stop().destroy();
                break;
            }
        }
        return previous;
    }

    /**
     * Signs in from a fresh start as a user would: the launcher opens the landing page, then logIn. Returns the screen
     * the app ends on.
     */
    public Activity signIn(String email, String password) {
        launch(null);
        return logIn(runUntil(a -> a.findViewById(R.id.loginButton) != null, 20000, null), email, password, null);
    }

    /**
     * Logs in from the landing page: "log in" opens the login screen, the e-mail is inquired, then the password is
     * sent where the app asks for one (an account without a password goes on at once). Returns the screen the app
     * ends on; each activity followed is handed to {@code onScreen}, as in runUntil.
     */
    public Activity logIn(Activity landing, String email, String password, java.util.function.Consumer<Activity> onScreen) {
        landing.findViewById(R.id.loginButton).performClick();
        Activity login = runUntil(a -> a.findViewById(R.id.login_email) != null, 10000, onScreen);
        ((android.widget.EditText) login.findViewById(R.id.login_email)).setText(email);
        login.findViewById(R.id.login_button).performClick();
        login = runUntil(a -> !(a instanceof LoginActivity) || a.findViewById(R.id.login_password).isShown(), 10000, onScreen);
        if (login instanceof LoginActivity) {
            ((android.widget.EditText) login.findViewById(R.id.login_password)).setText(password);
            login.findViewById(R.id.login_button).performClick();
        }
        return runUntil(a -> !(a instanceof LoginActivity) || alertShowing(), 20000, onScreen);
    }

    /** True while an alert dialog (the app's error and info dialogs) is showing. */
    public static boolean alertShowing() {
        android.app.Dialog dialog = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        return dialog instanceof android.app.AlertDialog && dialog.isShowing();
    }

    /**
     * The page that the web engine loads into {@code web}: its last loaded URL, fetched with the extra headers the
     * app gave it (none when it gave none). Robolectric's web view loads nothing itself.
     */
    public static String loadedPage(android.webkit.WebView web) throws IOException {
        java.net.HttpURLConnection c = (java.net.HttpURLConnection) new java.net.URL(shadowOf(web).getLastLoadedUrl()).openConnection();
        if (shadowOf(web).getLastAdditionalHttpHeaders() != null) {
            shadowOf(web).getLastAdditionalHttpHeaders().forEach(c::setRequestProperty);
        }
        try (java.io.InputStream in = c.getInputStream(); java.util.Scanner s = new java.util.Scanner(in, "UTF-8").useDelimiter("\\A")) {
            return s.next();
        }
    }

    /** True when the activity's window shows a text that contains {@code part}. */
    public static boolean shows(Activity activity, String part) {
        for (String text : texts(activity)) {
            if (text.contains(part)) {
                return true;
            }
        }
        return false;
    }

    /** The texts that the activity's window shows, in view order. */
    public static List<String> texts(Activity activity) {
        List<String> out = new ArrayList<>();
        collect(activity.getWindow().getDecorView(), out);
        return out;
    }

    private static void collect(View view, List<String> out) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            if (text != null && text.toString().trim().length() > 0) {
                out.add(text.toString().trim());
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), out);
            }
        }
    }

    public static void screenshot(Activity activity, File file) throws IOException {
        View root = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(Math.max(root.getWidth(), 1), Math.max(root.getHeight(), 1), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
