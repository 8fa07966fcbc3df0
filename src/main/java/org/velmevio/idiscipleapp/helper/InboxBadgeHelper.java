/*
 * Keeps the inbox unread badge in step with the server through a lazily created singleton.
 * initializeBadgeCount stores the activity and requests the count, decrementBadgeCount requests it
 * again, and incrementBadgeCount only tells the listener to add one locally. The helper acts as
 * its own response listener. mState, which is set before each request, decides whether the parsed
 * count is reported as initialized or as updated.
 */
package org.velmevio.idiscipleapp.helper;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import java.lang.reflect.Type;

import org.velmevio.idiscipleapp.GsonUtilities;
import org.velmevio.idiscipleapp.Utilities;
import org.velmevio.idiscipleapp.models.WebServiceResponse;
import org.velmevio.idiscipleapp.services.IConnectionsServices;
import org.velmevio.idiscipleapp.services.ITaskResponseListener;
import org.velmevio.idiscipleapp.services.ServicesFactory;
import org.velmevio.idiscipleapp.util.WebServiceException;
import org.velmevio.idiscipleapp.util.WebServiceUtil;

public final class InboxBadgeHelper implements ITaskResponseListener {
    private static final int MAX_BADGE_LENGTH_DISPLAYED = 3;

    private enum State {
        Idle,
        Initializing,
        Updating
    }

    private static final String TAG =
            "InboxBadgeHelper";

    private static InboxBadgeHelper         sInstance       = null;
    private Activity           mActivity       = null;
    private State              mState          = State.Idle;
    private InboxBadgeListener mBadgeListener  = null;

    private InboxBadgeHelper() {}

    public static InboxBadgeHelper getInstance() {
        if(sInstance == null)
            sInstance = new InboxBadgeHelper();

        return sInstance;
    }

    /**
     * True only after initializeBadgeCount has stored an activity; callers check this before
     * calling incrementBadgeCount, which needs that activity.
     */
    public static boolean isRunning() {
        return sInstance != null && sInstance.mActivity != null;
    }

    public void setListener(final InboxBadgeListener listener) {
        mBadgeListener = listener;
    }

    public void initializeBadgeCount(final Activity activity) {
        mState      = State.Initializing;
        mActivity   = activity;

        requestBadgeCount(mActivity);
    }

    public void incrementBadgeCount() {
        mState = State.Updating;
        // The callback runs on the activity's UI thread, so the listener can touch views even when
        // the call comes from a background service.
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (mBadgeListener != null) {
                    mBadgeListener.onBadgeIncremented();
                }
            }
        });
    }

    /**
     * Decrementing asks the server for the current count instead of subtracting one locally.
     */
    public void decrementBadgeCount() {
        mState = State.Updating;
        requestBadgeCount(mActivity);
    }

    private void requestBadgeCount(final Context context) {
        final IConnectionsServices connectionsServices = ServicesFactory.getService(IConnectionsServices.class);

        if(connectionsServices == null)
            return;

        // A non-null return is treated as an immediate failure and shown in a dialog; the count
        // itself arrives later in onTaskResponse.
        final WebServiceResponse errorResponse = connectionsServices.getMessageThreadUnreadCount(context, this);

        if(errorResponse != null)
            Utilities.showErrorDialog("Could not get inbox badge count. " +
                    errorResponse.getStatus(), context);
    }


    @Override
    public void onTaskResponse(final String response,
                               final Object extra) {
        final Type type = GsonUtilities.getBadgeCountResponseType();
        final WebServiceResponse badgeCountResponse =
                Utilities.processResponse(response, null, mActivity, type, true, true);

        Integer countAsObject = 0;

        try {
            // If the data cannot be extracted, the exception is logged and no listener is called.
            countAsObject = (Integer) WebServiceUtil.getDataObject(mActivity, badgeCountResponse);
        } catch(WebServiceException ex) {
            ex.printStackTrace();
            Log.e(TAG, ex.getMessage());
            return;
        }

        // Idle has no case, so a response that arrives in that state reaches no listener.
        switch(mState) {
            case Initializing:
                if(mBadgeListener != null)
                    mBadgeListener.onBadgeInitialized(getBadgeString(countAsObject));
                break;

            case Updating:
                if(mBadgeListener != null)
                    mBadgeListener.onBadgeUpdated(getBadgeString(countAsObject));
                break;
        }
    }

    private String getBadgeString(final Integer count) {
        // A null count becomes "", so the listener receives an empty badge rather than the text
        // "null".
        if(count == null)
            return "";

        return count.toString();
    }

    public interface InboxBadgeListener {
        void onBadgeInitialized(String badgeCount);
        void onBadgeUpdated(String badgeCount);
        void onBadgeIncremented();
    }
}
