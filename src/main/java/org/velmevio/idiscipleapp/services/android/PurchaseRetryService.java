package org.velmevio.idiscipleapp.services.android;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import androidx.core.app.NotificationCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import org.velmevio.idiscipleapp.Constants;
import org.velmevio.idiscipleapp.GsonUtilities;
import org.velmevio.idiscipleapp.R;
import org.velmevio.idiscipleapp.Utilities;
import org.velmevio.idiscipleapp.activity.LaunchActivity;
import org.velmevio.idiscipleapp.activity.MainActivity;
import org.velmevio.idiscipleapp.activity.membership.MembershipFragment;
import org.velmevio.idiscipleapp.controllers.UserProfileController;
import org.velmevio.idiscipleapp.fcm.PushNotificationType;
import org.velmevio.idiscipleapp.models.GoogleReceipt;
import org.velmevio.idiscipleapp.models.WebServiceResponse;
import org.velmevio.idiscipleapp.services.ITaskResponseListener;
import org.velmevio.idiscipleapp.util.NotificationChannelUtil;
import org.velmevio.idiscipleapp.util.NotificationUtil;

/**
 * A Foreground Android Service that is used to retry failed Purchase Payments
 * due to a network failure.
 *
 * It will retry the purchase transmission every 60 seconds until it succeeds
 * or an unrecoverable error is received.
 */
public final class PurchaseRetryService extends Service {

    private String TAG = PurchaseRetryService.class.getSimpleName();

    /**
     * Id of the ongoing foreground notification, which stopForeground(true) removes.
     */
    private static final int NOTIFICATION_ID = 12;
    /**
     * Delay between attempts in milliseconds: 60000 ms = 60 s.
     */
    private static final int PURCHASE_RETRY_DELAY = 60000;

    /***********************************************************************/
    /**
     * The states of this service
     */
    public enum State {
        WaitingState,           // not doing anything
        PurchaseRetryState,     // adding the purchase
        UserProfileRetryState   // adding the user profile
    }
    /**************/

    public final static String FILE_NAME_RECEIPT = "receiptFile.ser";

    private GoogleReceipt mGoogleReceipt;
    /**
     * Posts run on the main thread, so the runnable and the response handling read mState and
     * mGoogleReceipt on that thread.
     */
    private Handler mPurchaseRetryHandler = new Handler(Looper.getMainLooper());
    private PurchaseRetryRunnable mPurchaseRetryRunnable = new PurchaseRetryRunnable();

    private final PurchaseRetryBinder mBinder = new PurchaseRetryBinder();

    // the current state of this service
    private State mState = State.WaitingState;

    /***********************************************************************/
    /**
     * Can subclass this exception to add more specific exceptions to go with
     * some runtime exception
     */
    public static class PurchaseRetryException extends Exception {
        PurchaseRetryException(final String msg) {
            super(msg);
        }

        PurchaseRetryException(final String msg, final Exception source) {
            super(msg, source);
        }
    }
    /**************/

    /***********************************************************************/
    /**
     * The binding to the PurchaseRetryService
     */
    public class PurchaseRetryBinder extends Binder {

        /**
         * Saves the receipt and schedules a retry of the notify purchase call
         * after a period of time.
         *
         * @param googleReceipt which needs to be sent in to attempt purchase
         *                      later
         * @throws PurchaseRetryException if an unrecoverable error occurs and clients should resume normal
         *                                operations or an expected exception is thrown and needs to be propagated back
         */
        public final void schedulePurchaseRetry(final GoogleReceipt googleReceipt) throws PurchaseRetryException {
            // A null receipt stops the service and is reported to the caller, and the state stays
            // unchanged.
            if (googleReceipt == null) {
                Log.e(TAG, "schedulePurchaseRetry(): null GoogleReceipt");
                stopSelf();
                throw new PurchaseRetryException("schedulePurchaseRetry(): null GoogleReceipt");
            }

            // The state is set before the handler starts, because the runnable sends only in
            // PurchaseRetryState.
            mState = State.PurchaseRetryState;

            // save the receipt
            mGoogleReceipt = googleReceipt;

            // The receipt is persisted so that schedulePurchaseRetry() can resume retries after
            // the service or process has been restarted.
            try {
                Utilities.saveObjectToFile(PurchaseRetryService.this, googleReceipt, FILE_NAME_RECEIPT);
            }
            catch (Utilities.ReceiptFileIOFailure e) {
                Log.e(TAG, "schedulePurchaseRetry():Unable to save receipt to file");
                stopSelf();
                throw new PurchaseRetryException("schedulePurchaseRetry():Unable to save receipt to file",e);
            }

            startHandler();
        }

        /**
         * schedules a purchase retry from a saved receipt, this method will
         * fail unless the receipt has been cached to disk.
         *
         * @throws PurchaseRetryException if an unrecoverable error occurs and clients should resume normal
         *                                operations
         * @see PurchaseRetryBinder#schedulePurchaseRetry(GoogleReceipt)
         */
        public final void schedulePurchaseRetry() throws PurchaseRetryException {
            try {
                mGoogleReceipt = (GoogleReceipt) Utilities.readObjectFromFile(PurchaseRetryService.this, FILE_NAME_RECEIPT);
            }
            catch (Utilities.ReceiptFileIOFailure e) {
                Log.e(TAG, "schedulePurchaseRetry():readObject attempt failed for reason:" + e.getLocalizedMessage());
                // Under unit tests the service is kept alive so its state and runnable can still
                // be inspected.
                if(!Constants.AndroidServices.isUnitTesting()) {
                    stopSelf();
                }
                return;
            }

            // A file that reads back as null leaves the state at WaitingState and stops the
            // service.
            if (mGoogleReceipt != null) {
                mState = State.PurchaseRetryState;
                startHandler();
            }
            else {
                if(!Constants.AndroidServices.isUnitTesting()) {
                    stopSelf();
                }
            }
        }

        /**
         * This method is what actually sets up the retry
         * @throws PurchaseRetryException thrown when an unrecoverable error is
         *         found and the service can no longer be used.
         */
        private void startHandler() throws PurchaseRetryException {
            Log.d(TAG, "startHandler(): starting Handler");

            // The service goes into the foreground before the first post, so the process is kept
            // while it waits out the delay.
            putInForeground();

            registerRetryPostWithHandler();
        }
    }
    /**************/

    @Override
    public int onStartCommand(@SuppressWarnings("ParameterHidesMemberVariable") final Intent intent, final int flags, final int startId) {
        Log.d(TAG, "Received start id " + startId + ": " + intent);
        // onStartCommand does nothing else. After the system restarts the service, retries resume
        // only when a client calls schedulePurchaseRetry().
        return Service.START_STICKY;
    }

    @Override
    public IBinder onBind(@SuppressWarnings("ParameterHidesMemberVariable") final Intent intent) {
        return mBinder;
    }

    /**
     * Tasks to be run whenever the service is stopped
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
    }


    /**
     * Stops this service and removes it from the foreground state
     */
    private void shutdownService() {
        // Passing true also removes the foreground notification.
        stopForeground(true);
        stopSelf();
    }

    /***********************************************************************/
    /**
     * Use this runnable on the handler which is registered in the outer
     * class. This should be saved until the service has been pulled from the
     * foreground state.
     */
    private class PurchaseRetryRunnable implements Runnable, ITaskResponseListener {

        /**
         * If in the {@link State#PurchaseRetryState} then this retries the
         * notify purchase web service call.
         */
        @Override
        public void run() {
            Log.d(TAG, "PurchaseRetryRunnable(): running retry");
            try {
                // Outside PurchaseRetryState nothing is sent and nothing is reposted, so the retry
                // chain ends.
                if (mState == State.PurchaseRetryState) {
                    retryNotifyPurchase();
                }
            }
            catch (PurchaseRetryException e) {
                // The exception is only logged and no further retry is posted, so the chain of
                // delayed posts stops here.
                String message = "run(): Handler run failed for state:" + String.valueOf(mState) + ": reason: " +
                                 e.getLocalizedMessage() +
                                 ":" +
                                 (e.getCause() != null ? e.getCause().getLocalizedMessage() : "");
                Log.e(TAG,message);
            }
        }

        /**
         *
         * @param responseData - string from service
         * @param extra - optional data object from caller
         */
        @Override
        public void onTaskResponse(final String responseData, final Object extra) {
            Log.d(TAG, "onTaskResponse():response=" + responseData);
            try {
                // Responses that arrive in any state other than PurchaseRetryState are ignored.
                switch (mState) {
                    case PurchaseRetryState:
                        processNotifyPurchaseCall(responseData);
                        break;
                }
            } catch (PurchaseRetryException e) {
                String message = "onTaskResponse(): unable to process in state=" +
                        String.valueOf(mState) +
                        " for reason:" +
                        e.getLocalizedMessage() +
                        ":" +
                        (e.getCause() != null ? e.getCause().getLocalizedMessage() : "");
                Log.e(TAG,message);
            }
        }

        /**
         * retries the webservice call to notify the server of the purchase
         * @throws PurchaseRetryException - exceptions on timer tick.
         */
        private void retryNotifyPurchase() throws PurchaseRetryException {

            // issue web service call using stored receipt
            Object context = MembershipFragment.callNotifyPurchaseWebService(PurchaseRetryService.this,mGoogleReceipt, this);

            // A non-null return is treated as a failed send, and the next attempt is posted here.
            // On a null return the outcome arrives through onTaskResponse, and
            // processNotifyPurchaseCall decides whether to retry.
            if (context != null) {
                Log.e(TAG, "retryNotifyPurchase(): retry call failed");
                registerRetryPostWithHandler();
            }
            // else we are good
        }

        /**
         * Called when the notify purchase web service call is finished.
         * @param jsonString - the server response
         * @throws PurchaseRetryException - exception during response process
         */
        private void processNotifyPurchaseCall(final String jsonString) throws PurchaseRetryException {
            boolean isSuccess;
            WebServiceResponse<GoogleReceipt> response =
                    (WebServiceResponse<GoogleReceipt>)Utilities.processResponse(jsonString,
                                                                                 null,
                                                                                 PurchaseRetryService.this,
                                                                                 GsonUtilities.getGoogleReceiptResponseType(),
                                                                                 false,
                                                                                 true,
                                                                                 false);

            // A "Duplicate receipt." error counts as success because the server already holds this
            // receipt, so retrying would only repeat the error. The error details are read only
            // when the status code is not 200.
            isSuccess = (response != null) && ((response.getStatus().getCode() == 200) ||
                                               (TextUtils.equals("Duplicate receipt.", response.getStatus().getError().getDetails()))

            );

            // if success is not true then try again
            if (isSuccess) {
                Log.d(TAG, "processNotifyPurchaseCall(): Successfully called notify purchase.");
                // stopSelf does not end the service at once, so the steps below still run after
                // this call. The ongoing notification is removed before the success notification
                // is shown.
                shutdownService();

                // set the local profile recommended password
                UserProfileController.getInstance().setRecommendedPassword(response.getData().getRecommendedPassword());

                // The receipt file is deleted so a later call to schedulePurchaseRetry() finds
                // nothing and does not send this purchase again.
                deleteFile(FILE_NAME_RECEIPT);
                sendSuccessNotification();
                broadcastPurchaseUpdate();
            }
            else {

                if (response == null) {
                    Log.e(TAG, "processNotifyPurchaseCall(): failed calling notify purchase.");
                }
                else {
                    Log.e(TAG, Utilities.getErrorMessage(getApplicationContext(),"processNotifyPurchaseCall(): failed calling notify purchase.",  response.getStatus().getError()));
                }

                // if there was an unrecoverable error update the Activity and finish
                if ((response != null) && (response.getStatus().getCode() == 508)) {

                    Log.e(TAG, "procesNotifyPurchaseCall(): received unrecoverable error in" +
                            "response for reason: ");
                    Log.e(TAG, Utilities.getErrorMessage(getApplicationContext(),response.getStatus().getError()));

                    sendPermFailureNotification();
                    shutdownService();
                }
                else {
                    registerRetryPostWithHandler();
                }
            }
        }
    }
    /**************/

    /**
     * displays a notification in the notification bar signalling that the
     * app was upgraded!
     */
    public void sendSuccessNotification() {
        PushNotificationType pushNotificationType = PushNotificationType.APP_UPGRADE;
        PendingIntent pendingIntent = getPendingIntent();

        NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(this, NotificationChannelUtil.getUtilityNotificationChannel(this))
                .setSmallIcon(NotificationUtil.getNotificationIcon())
                .setContentTitle(pushNotificationType.getTypeString())
                .setContentText(getString(R.string.iap_notify_app_upgraded_content))
                .setContentIntent(pendingIntent)
                .setAutoCancel(true);

        Notification notification = mBuilder.build();
        notification.defaults |= Notification.DEFAULT_SOUND;
        notification.defaults |= Notification.DEFAULT_VIBRATE;

        NotificationManager notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);

        // the notification type is used as the notification id
        int id = pushNotificationType.ordinal();

        if (notificationManager != null) {
            notificationManager.notify(id, mBuilder.build());
        }
    }

    /**
     * displays an error message in the notification bar in the case where
     * the upgrade failed for a permanent reason
     */
    public void sendPermFailureNotification() {
        // This uses the same type as the success notification, so both share one notification id
        // and a later one replaces an earlier one.
        PushNotificationType pushNotificationType = PushNotificationType.APP_UPGRADE;
        PendingIntent pendingIntent = getPendingIntent();

        NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(this, NotificationChannelUtil.getUtilityNotificationChannel(this))
                .setSmallIcon(NotificationUtil.getNotificationIcon())
                .setContentTitle(getString(R.string.iap_error_upgrade_failed_title))
                .setContentText(getString(R.string.iap_error_unrecoverable_upgrade))
                .setContentIntent(pendingIntent)
                .setAutoCancel(true);

        Notification notification = mBuilder.build();
        notification.defaults |= Notification.DEFAULT_SOUND;
        notification.defaults |= Notification.DEFAULT_VIBRATE;

        NotificationManager notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);

        // the notification type is used as the notification id
        int id = pushNotificationType.ordinal();

        if (notificationManager != null) {
            notificationManager.notify(id, mBuilder.build());
        }
    }

    /**
     * gets the pending intent for notifications
     *
     * @return the pending intent from the notifications
     */
    private PendingIntent getPendingIntent() {
        Intent notificationIntent = new Intent(PurchaseRetryService.this, LaunchActivity.class);
        // Tapping starts LaunchActivity in a fresh task and clears any existing one.
        notificationIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        return PendingIntent.getActivity(this, 0, notificationIntent, PendingIntent.FLAG_IMMUTABLE);
    }

    /**
     * Convenience method for submitting a prepared runnable to the handler and
     * making sure it worked.
     * @throws PurchaseRetryException if the runnable could not be placed back on
     *         the handler to continue the timer process.
     */
    private void registerRetryPostWithHandler() throws PurchaseRetryException {
        // postDelayed returns false when the message could not be queued. This is turned into an
        // exception so callers know no retry is pending.
        if (!mPurchaseRetryHandler.postDelayed(mPurchaseRetryRunnable, PURCHASE_RETRY_DELAY)) {
           final String errorMessage = "startHandler(): unable to put runnable on handler queue.";
           Log.e(TAG,errorMessage);
           throw new PurchaseRetryException(errorMessage);
        }
    }

    private void broadcastPurchaseUpdate() {
        Intent purchaseActivateIntent = new Intent();
        // Receivers must register for this exact action string. The broadcast stays inside the app
        // process.
        purchaseActivateIntent.setAction("INTENT_PURCHASE_RETRY_SUCCESS");
        LocalBroadcastManager.getInstance(getApplicationContext()).sendBroadcast(purchaseActivateIntent);
    }

    /***********************************************************************/
    /**
     * Creates a notification and puts this service into the foreground
     */
    private void putInForeground() {

        // The ongoing retry notification opens MainActivity, while the result notifications open
        // LaunchActivity.
        Intent notificationIntent = new Intent(this, MainActivity.class);
        notificationIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);

        PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, notificationIntent, PendingIntent.FLAG_IMMUTABLE);

        Notification notification = new NotificationCompat.Builder(this, NotificationChannelUtil.getUtilityNotificationChannel(this))
                .setContentTitle(getString(R.string.iap_retry_title))
                .setContentText(getString(R.string.iap_retry_description))
                .setSmallIcon(NotificationUtil.getNotificationIcon())
                .setContentIntent(pendingIntent)
                .build();

        if (!Constants.AndroidServices.isUnitTesting()) {
            // startForeground is skipped under unit tests.
            startForeground(NOTIFICATION_ID, notification);
        }
    }

    /***********************************************************************/
    /**
     * Diagnostics are needed for unit testing
     */

    public State diagGetServiceState() {
        // The state is exposed so tests can check transitions.
        return mState;
    }

    /**
     * Tests can run this runnable directly instead of waiting out the delay.
     */
    public Runnable diagGetRunnable() {
        return mPurchaseRetryRunnable;
    }

    /**************/
}
