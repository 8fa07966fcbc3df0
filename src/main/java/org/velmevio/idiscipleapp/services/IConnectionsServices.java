package org.velmevio.idiscipleapp.services;

import android.content.Context;

import java.util.List;

import org.velmevio.idiscipleapp.models.Message;
import org.velmevio.idiscipleapp.models.MessageThread;
import org.velmevio.idiscipleapp.models.WebServiceResponse;

/**
 * Paged reads take threadPageNumber and resultsPerPage; the return value is the immediate status,
 * and the page itself reaches the listener. The delete and mark-as-read calls return nothing, so
 * their outcome is known only through the listener. Both deletes take arrays of ids, so several
 * items can go in one request.
 */
public interface IConnectionsServices extends IService {
    /**
     * Get the message threads for the user associated with this system
     * @param context The context
     * @param threadPageNumber The page to be retrieved
     * @param resultsPerPage The results perpage
     * @param iTaskResponseListener The webResponseListener
     * @return The messages associated with this user
     */
    WebServiceResponse<List<MessageThread>> getMessageThreads(final Context context,
                                                              final int threadPageNumber, final int resultsPerPage,
                                                              final ITaskResponseListener iTaskResponseListener);

    /**
     * Retrieve a message thread
     * @param messageId The message id to be retrieved
     * @param context The context
     * @param iTaskResponseListener the response handler
     * @return The message thread
     */
    WebServiceResponse<MessageThread> getMessageThread(final Context context, final int messageId, final ITaskResponseListener iTaskResponseListener);

    /**
     * Retrieve a message based on the source id
     * @param context Context used to make request
     * @param messageId Message to obtain
     * @param iTaskResponseListener Response listener
     * @return Message content
     */
    WebServiceResponse<Message> getUserMessageBySourceId(final Context context, final int messageId, final ITaskResponseListener iTaskResponseListener);

    /**
     * Get a specific message
     * @param context Context used to make request
     * @param messageId Message to obtain
     * @param iTaskResponseListener Response listener
     * @return The message
     */
    WebServiceResponse<Message> getMessage(final Context context, final int messageId, final ITaskResponseListener iTaskResponseListener);

    /** Get the message thread unread count
     * @param context The context
     * @param iTaskResponseListener The webResponseListener
     * @return The count of the message thread associated with this user
     */
    WebServiceResponse<Integer> getMessageThreadUnreadCount(final Context context, ITaskResponseListener iTaskResponseListener);

    /**
     * Get the messages filtered by messageThreadId
     * @param context The context
     * @param messageThreadId The message thread id
     * @param threadPageNumber The page to be retrieved
     * @param resultsPerPage The results perpage
     * @param iTaskResponseListener The webResponseListener
     * @return The messages
     */
    WebServiceResponse<List<Message>> getMessages(final Context context,
                                                  final int messageThreadId,
                                                  final int threadPageNumber, final int resultsPerPage,
                                                  final ITaskResponseListener iTaskResponseListener);

    /**
     * Delete the messages
     * @param messageIds The messageIds to be deleted
     */
    void deleteMessages(final int[] messageIds,final Context context, final ITaskResponseListener iTaskResponseListener);

    /**
     * Delete the message threads associated with the platform
     * @param messageThreadIds The message threads to be deleted
     * @param context The context
     * @param iTaskResponseListener The webResponseListener
     */
    void deleteMessageThreads(final int[] messageThreadIds,final Context context, final ITaskResponseListener iTaskResponseListener);

    /**
     * Mark the message as read
     * @param messageId The message to mark as read
     */
    void markMessageAsRead(int messageId, final Context context, final ITaskResponseListener iTaskResponseListener);
}
