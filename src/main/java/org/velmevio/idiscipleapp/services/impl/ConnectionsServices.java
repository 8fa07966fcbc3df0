/*
 * Builds URL actions for a user-messaging web service and passes each one to callWebService from
 * ServicesBase. Read calls return the typed response, and write calls discard it. Read calls add
 * ids, offsets and limits as path segments and send no payload, while write calls send an int
 * array as the payload. The HTTP verb comes from the isPut hook, which returns the shared mIsPut
 * flag. For that reason every public method sets the flag before it calls callWebService, and a
 * new method that skipped this step would reuse whatever the previous call left.
 */
package org.velmevio.idiscipleapp.services.impl;

import android.content.Context;

import java.util.List;

import org.velmevio.idiscipleapp.models.Message;
import org.velmevio.idiscipleapp.models.MessageThread;
import org.velmevio.idiscipleapp.models.WebServiceResponse;
import org.velmevio.idiscipleapp.services.IConnectionsServices;
import org.velmevio.idiscipleapp.services.ITaskResponseListener;

public class ConnectionsServices extends ServicesBase implements IConnectionsServices {

    private static final String PATH = "v7";
    private static final String READ_THREADS = "usermessage/threads";
    private static final String READ_MESSAGE_BY_ID = "usermessage/message";
    private static final String READ_THREAD = "usermessage/thread";
    private static final String READ_MESSAGES = "usermessage/thread";
    private static final String READ_MESSAGE = "usermessage";
    private static final String MARK_MESSAGE_READ = "usermessage/message/read";
    private static final String MARK_THREADS_READ = "usermessage/thread/read";
    private static final String DELETE_THREAD = "/usermessage/thread/deleted";
    private static final String DELETE_MESSAGE = "/usermessage/message/deleted";
    private static final String READ_THREAD_UNREAD_COUNT = "usermessage/thread/unread";

    /**
     * Each public method sets this just before its request: false for the read calls, true for the
     * calls that send an id array.
     */
    private boolean mIsPut = false;

    @Override
    protected final boolean isPost() {
        return false;
    }

    @Override
    protected final String getTag() {
        return ConnectionsServices.class.getSimpleName();
    }

    @Override
    protected final boolean isPut() {
        // Returns the flag left by the most recent public call rather than a fixed value, unlike
        // isPost and isCachable.
        return mIsPut;
    }

    private void setIsPut(boolean isPut) {
        mIsPut = isPut;
    }

    @Override
    public final WebServiceResponse<Message> getUserMessageBySourceId(Context context, int idInDbSourceForVelmevio, ITaskResponseListener listener) {
        setIsPut(false);
        // For example, source id 314 gives "usermessage/message/314".
        String action = READ_MESSAGE_BY_ID + "/" + idInDbSourceForVelmevio;
        return callWebService(action, null, context, listener);
    }

    @Override
    public final WebServiceResponse<List<MessageThread>> getMessageThreads(Context context, int offset, int limit, ITaskResponseListener listener) {
        setIsPut(false);
        // The paging values go straight into the path, so offset 20 and limit 10 give
        // "usermessage/threads/20/10". Neither value is range-checked.
        String action = READ_THREADS + "/" + offset + "/" + limit;
        return callWebService(action, null, context, listener);
    }

    @Override
    public final WebServiceResponse<MessageThread> getMessageThread(Context context, int threadId, ITaskResponseListener listener) {
        setIsPut(false);
        String action = READ_THREAD + "/" + threadId;
        return callWebService(action, null, context, listener);
    }

    @Override
    public final WebServiceResponse<List<Message>> getMessages(Context context, int threadId, int offset, int limit, ITaskResponseListener listener) {
        setIsPut(false);
        // READ_MESSAGES has the same text as READ_THREAD, so only the added "messages" segment
        // tells the two apart. Thread 5, offset 0 and limit 25 give
        // "usermessage/thread/5/messages/0/25".
        String action = READ_MESSAGES + "/" + threadId + "/messages/" + offset + "/" + limit;
        return callWebService(action, null, context, listener);
    }

    @Override
    public final WebServiceResponse<Message> getMessage(Context context, int messageId, ITaskResponseListener listener) {
        setIsPut(false);
        String action = READ_MESSAGE + "/" + messageId;
        return callWebService(action, null, context, listener);
    }

    @Override
    public final WebServiceResponse<Integer> getMessageThreadUnreadCount(Context context, ITaskResponseListener listener) {
        setIsPut(false);
        String action = READ_THREAD_UNREAD_COUNT;
        return callWebService(action, null, context, listener);
    }

    @Override
    public final void markMessageAsRead(int messageId, Context context, ITaskResponseListener listener) {
        setIsPut(true);
        String action = MARK_MESSAGE_READ;
        // The single id is wrapped in a one-element array so this payload has the same shape as
        // the delete calls.
        callWebService(action, new int[]{messageId}, context, listener);
    }

    @Override
    public final void deleteMessageThreads(int[] threadIds, Context context, ITaskResponseListener listener) {
        setIsPut(true);
        String action = DELETE_THREAD;
        // The caller's array is passed on as given, with no null or empty check here.
        callWebService(action, threadIds, context, listener);
    }

    @Override
    public final void deleteMessages(int[] messageIds, Context context, ITaskResponseListener listener) {
        setIsPut(true);
        String action = DELETE_MESSAGE;
        callWebService(action, messageIds, context, listener);
    }

    @Override
    protected final boolean isCachable() {
        // Caching is off for every request from this service, including the paged reads.
        return false;
    }

    @Override
    final int cacheTTL() {
        return 1440;
    }

    @Override
    protected final String getPath() {
        return PATH;
    }
}
