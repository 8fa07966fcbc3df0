package org.velmevio.idiscipleapp.services;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.os.Looper;

import com.android.volley.Request;
import com.android.volley.RequestQueue;

import org.velmevio.idiscipleapp.activity.login.ILoginView;
import org.velmevio.idiscipleapp.models.WebServiceResponse;
import org.velmevio.idiscipleapp.presenter.login.EmailLoginPresenter;
import org.velmevio.idiscipleapp.util.WebServiceException;
import org.velmevio.idiscipleapp.services.impl.VolleyRequestQueueSingleton;

import java.lang.reflect.Method;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;
import java.util.function.Consumer;

/**
 * Calls the app's services as its screens do: with a Context and an ITaskResponseListener, waiting on the main
 * looper (where Volley delivers) for the reply; records the URLs of the requests that went to the network.
 */
final class ServiceCalls implements RequestQueue.RequestEventListener {

    private final List<String> mQueued = new CopyOnWriteArrayList<>();
    private final RequestQueue mQueue;

    ServiceCalls(final Context context) throws Exception {
        Method queue = VolleyRequestQueueSingleton.class.getDeclaredMethod("getRequestQueue");
        queue.setAccessible(true);
        mQueue = (RequestQueue) queue.invoke(VolleyRequestQueueSingleton.getInstance(context));
        mQueue.addRequestEventListener(this);
    }

    @Override
    public void onRequestEvent(final Request<?> request, final int event) {
        if (event == RequestQueue.RequestEvent.REQUEST_QUEUED) {
            mQueued.add(request.getUrl());
        }
    }

    void close() {
        mQueue.removeRequestEventListener(this);
    }

    /** The URLs sent to the network since the last call of this method. */
    List<String> takeQueued() {
        List<String> queued = new java.util.ArrayList<>(mQueued);
        mQueued.clear();
        return queued;
    }

    /** Makes the call and returns the JSON its listener heard (null if none within the time). */
    static String reply(final Consumer<ITaskResponseListener> call) {
        final String[] reply = new String[1];
        call.accept((json, extra) -> reply[0] = json);
        runUntil(() -> reply[0] != null);
        return reply[0];
    }

    /** Signs in through the login screen's presenter (authentication, then the user's record), without the screen. */
    static boolean signIn(final Activity activity, final String email, final String password) {
        final boolean[] done = new boolean[2];
        new EmailLoginPresenter().login(activity, new ILoginView() {
            @Override
            public void presentLoginView() {
                done[1] = true;
            }

            @Override
            public void hideProgress() {
                done[0] = true;
            }

            @Override
            public void presentInquiry() {
            }

            @Override
            public void presentCreatePassword() {
            }

            @Override
            public void showError(final WebServiceResponse response) {
            }

            @Override
            public void showError(final int stringId) {
            }

            @Override
            public void showError(final String message) {
            }

            @Override
            public void showError(final WebServiceException e) {
            }

            @Override
            public void showProgress() {
            }
        }, email, password);
        runUntil(() -> done[0]);
        return done[1];
    }

    /** Runs the main looper until the condition holds (at most 10 s). */
    static void runUntil(final BooleanSupplier done) {
        long end = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            if (done.getAsBoolean()) {
                return;
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
    }
}
