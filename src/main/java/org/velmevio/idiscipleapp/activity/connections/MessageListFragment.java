/*
 * Shows one message thread as a scrolling list that loads 20 messages per page from the
 * connections web service, and lets the user open, swipe-delete and mark messages read. Scroll
 * callbacks, swipes and detail-screen results each set mState and then send a request with this
 * fragment as the listener. The single onTaskResponse callback uses mState to decide how to parse
 * and apply the reply, so only one request's meaning is tracked at a time. Confirmed deletes raise
 * mDeleteCount, and while it is non-zero the next page load goes through
 * synchListWithDeletesAndLoad, which refetches the server pages that shifted because of the
 * deletes.
 */
package org.velmevio.idiscipleapp.activity.connections;

import android.app.Activity;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.io.Serializable;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.velmevio.idiscipleapp.GsonUtilities;
import org.velmevio.idiscipleapp.R;
import org.velmevio.idiscipleapp.Utilities;
import org.velmevio.idiscipleapp.activity.BaseFragment;
import org.velmevio.idiscipleapp.activity.main.IApplicationEventHandler;
import org.velmevio.idiscipleapp.controllers.adapter.MessageAdapter;
import org.velmevio.idiscipleapp.helper.InboxBadgeHelper;
import org.velmevio.idiscipleapp.models.Message;
import org.velmevio.idiscipleapp.models.WebServiceResponse;
import org.velmevio.idiscipleapp.services.IConnectionsServices;
import org.velmevio.idiscipleapp.services.ITaskResponseListener;
import org.velmevio.idiscipleapp.services.ServicesFactory;
import org.velmevio.idiscipleapp.util.DialogUtil;
import org.velmevio.idiscipleapp.util.EndlessRecyclerOnScrollListener;
import org.velmevio.idiscipleapp.util.ItemClickSupport;
import org.velmevio.idiscipleapp.util.ScreenUtil;
import org.velmevio.idiscipleapp.util.SimpleDividerItemDecoration;
import org.velmevio.idiscipleapp.util.TimeUtil;
import org.velmevio.idiscipleapp.util.WebServiceException;
import org.velmevio.idiscipleapp.util.WebServiceUtil;
import org.velmevio.idiscipleapp.util.dialog.ProgressDialogFragment;

public class MessageListFragment extends BaseFragment implements ITaskResponseListener
{
    private static final String TAG = MessageListFragment.class.getSimpleName();

    /**
     * Bundle keys written by newInstance and read back in onCreateView.
     */
    private static final String ARG_THREAD_ID = "ARG_THREAD_ID";
    private static final String ARG_MESSAGE_LIST = "ARG_MESSAGE_LIST";

    /**
     * Set in onAttach only when the host activity implements the interface; it is told when the
     * fragment is orphaned and when a thread's last message is deleted.
     */
    private IApplicationEventHandler mAppHandler;
    private RecyclerView mRecyclerView;
    /**
     * Created in onCreateView; it holds the page count and page size that the paging and
     * delete-resync arithmetic rely on.
     */
    private MessageEndlessScroller mScrollListener;
    /**
     * Replaced with a new adapter on every populateMessageList call, so other code must read it
     * again rather than keep a copy.
     */
    private MessageAdapter mMessageAdapter;
    private Activity mActivity;
    private int mThreadId;
    /**
     * Names the request that is currently outstanding; onTaskResponse branches on it, and most
     * paths leave it as they set it rather than returning it to Pending.
     */
    private State mState = State.Pending;
    /**
     * Counts deletes confirmed since the last resync; synchListWithDeletesAndLoad resets it to 0.
     */
    private int mDeleteCount;
    /**
     * Adapter position recorded at delete request time and removed by deleteMessage once the
     * server confirms.
     */
    private int mDeletePosition;
    /**
     * Page to request second when a resync needs two page loads.
     */
    private int mDeleteSyncPageLoading;
    /**
     * Start and end positions of the stale partial page that is removed once a resync has appended
     * the refetched pages.
     */
    private int mDeleteSyncDeleteBegin;
    private int mDeleteSyncDeleteEnd;
    /**
     * True while the first of two resync requests is outstanding; onTaskResponse uses it to chain
     * the second request.
     */
    private boolean mDeleteSyncIsLoadingTwo;
    /**
     * A new dialog is created for each user-visible request, and it is dismissed in the matching
     * response branch or on error.
     */
    private ProgressDialogFragment mProgress;

    /**
     * Packs the thread id and an already fetched message list into the fragment arguments so they
     * survive fragment recreation.
     */
    public static MessageListFragment newInstance(final int threadId, final ArrayList<Message> data)
    {
        MessageListFragment fragment = new MessageListFragment();
        Bundle args = new Bundle();
        args.putInt(ARG_THREAD_ID, threadId);
        args.putSerializable(ARG_MESSAGE_LIST, data);
        fragment.setArguments(args);
        return fragment;
    }

    // Opens the message detail screen for the given message
    private static void startMessageDetail(final Fragment frag, final Message msg)
    {
        final Intent detailIntent = new Intent(frag.getContext(), MessageDetailActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("org.velmevio.extra.MESSAGE_DETAIL_OBJ", msg);
        detailIntent.putExtras(bundle);
        frag.startActivityForResult(detailIntent, 1);
    }

    /**
     * Drag flags of 0 and LEFT|RIGHT swipe flags mean rows can be swiped away in either direction
     * but never reordered.
     */
    private final ItemTouchHelper.SimpleCallback mSimpleItemTouchCallback
            = new ItemTouchHelper.SimpleCallback(0, ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT)
    {
        @Override
        public boolean onMove(final RecyclerView recyclerView, final RecyclerView.ViewHolder viewHolder,
                              final RecyclerView.ViewHolder target)
        {
            return false;
        }

        // A swipe only sends the delete request. The row leaves the list when handleDelete
        // confirms it, or it is redrawn in place by notifyDataSetChanged.
        @Override
        public void onSwiped(final RecyclerView.ViewHolder viewHolder, final int swipeDir)
        {

            // A stale or missing position cannot be deleted, so the swiped row is redrawn back
            // into view and nothing is sent.
            int pos = viewHolder.getAdapterPosition();
            if (pos == RecyclerView.NO_POSITION || pos >= mMessageAdapter.getItemCount()) {
                mMessageAdapter.notifyDataSetChanged();
                return;
            }
            Message msg = mMessageAdapter.getItem(pos);
            // The user message id is the id sent to the server; pos is kept so the same row can be
            // removed after confirmation.
            requestDeleteMessage(msg.getUserMessageId(), pos);
        }
    };

    /**
     * Built when the field is initialized but attached to the list only in onCreateView.
     */
    private final ItemTouchHelper mItemTouchHelper = new ItemTouchHelper(mSimpleItemTouchCallback);

    public final RecyclerView diagGetRecyclerView()
    {
        return this.mRecyclerView;
    }

    public final ItemTouchHelper.SimpleCallback diagGetSwipeTouchCallback()
    {
        return mSimpleItemTouchCallback;
    }

    /**
     * Reads the thread id, wires tap, swipe and endless-scroll handling onto the list, then shows
     * the messages passed in through the arguments.
     */
    @Override
    public final View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedState)
    {
        Bundle args = getArguments();
        mThreadId = args.getInt(ARG_THREAD_ID);
        View rootView = inflater.inflate(R.layout.fragment_inbox_list, container, false);
        mRecyclerView = rootView.findViewById(R.id.recycler_view);
        final LinearLayoutManager manager = new LinearLayoutManager(getActivity());
        mRecyclerView.setLayoutManager(manager);
        mRecyclerView.addItemDecoration(new SimpleDividerItemDecoration(getActivity()));
        // A tap opens the detail screen for the tapped message, and that screen's result comes
        // back through onActivityResult.
        ItemClickSupport.addTo(mRecyclerView).setOnItemClickListener(new ItemClickSupport.OnItemClickListener()
                                                                     {
                                                                         @Override
                                                                         public void onItemClicked(
                                                                                 final RecyclerView recyclerView,
                                                                                 final int position, final View v)
                                                                         {
                                                                             Message msg =
                                                                                     mMessageAdapter.getItem(position);
                                                                             startMessageDetail(MessageListFragment.this,
                                                                                                msg);
                                                                         }
                                                                     }
        );

        mItemTouchHelper.attachToRecyclerView(mRecyclerView);
        // The scroller shares the layout manager so it can see which positions are visible when
        // deciding to load or prune.
        mScrollListener = new MessageListFragment.MessageEndlessScroller(manager);
        mRecyclerView.addOnScrollListener(mScrollListener);

        // Anything other than a List in the arguments leaves data null, and the adapter is then
        // built with a null list.
        List<Message> data = null;
        Serializable rawArg = args.getSerializable(ARG_MESSAGE_LIST);
        if (rawArg != null && rawArg instanceof List) {
            data = (List<Message>) rawArg;
        }
        populateMessageList(data);

        return rootView;
    }

    /**
     * Falls back to getActivity when the context is not itself an Activity.
     */
    @Override
    public final void onAttach(final Context context)
    {
        super.onAttach(context);
        if (context instanceof Activity) {
            mActivity = (Activity) context;
        } else {
            mActivity = getActivity();
        }

        if (context instanceof IApplicationEventHandler) {
            mAppHandler = (IApplicationEventHandler) context;
        }
    }

    /**
     * Older overload; it assigns the same two fields as the Context overload, so either call path
     * leaves them consistent.
     */
    @Override
    public final void onAttach(final Activity activity)
    {
        super.onAttach(activity);
        mActivity = activity;

        if (activity instanceof IApplicationEventHandler) {
            mAppHandler = (IApplicationEventHandler) activity;
        }
    }

    /**
     * Rebuilds the adapter around the list it already holds, which makes the list rebind every
     * row, for example after returning from the detail screen.
     */
    @Override
    public final void onResume()
    {
        super.onResume();
        List<Message> list = mMessageAdapter.getMessageList();
        if (list != null) {
            populateMessageList(list);
        }
        hideActionBarHome();
    }

    @Override
    public final void onDestroy()
    {
        super.onDestroy();
    }

    /**
     * Handles results from the detail screen opened with request code 1. Result 1 means a message
     * was deleted there and is deleted here through the server. Result 2 means it was read and is
     * only marked locally.
     */
    @Override
    public final void onActivityResult(final int requestCode, final int resultCode, final Intent data)
    {
        if (isOrphaned()) {
            // The fragment has gone away; let the activity switch back to the inbox.
            mAppHandler.onInboxOrphanedFragment();
            return;
        }

        if (requestCode == 1) {
            switch (resultCode) {
                case 1:
                    // Message deleted in the detail screen
                    if (data != null) {
                        // A value of -1 means the extra was absent, and the result is then
                        // ignored.
                        int deleteId = data.getIntExtra("org.velmevio.extra.MESSAGE_DELETED_ID", -1);
                        if (deleteId != -1) {
                            // A message that is no longer in the loaded list, for example because
                            // it was pruned off by scrolling, is not deleted here.
                            int pos = getPositionForId(deleteId);
                            if (pos != -1) {
                                requestDeleteMessage(deleteId, pos);
                            }
                        }
                    }
                    break;
                case 2:
                    // Message read in the detail screen
                    if (data != null) {
                        int readId = data.getIntExtra("org.velmevio.extra.MESSAGE_READ_ID", -1);
                        if (readId != -1) {
                            markMessageRead(readId);
                        }
                    }
                    break;
                default:
                    break;
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    // Web service response handler
    @Override
    public final void onTaskResponse(final String response, final Object state)
    {
        // All four load states share one parse step. Any service error dismisses the dialog, tells
        // the user and returns before the list is touched.
        switch (mState) {
            case LoadingMessages:
            case LoadingMessagesNextPage:
            case LoadingPreviousPage:
            case LoadingMessageThreadsAfterDelete:
                Type listType = GsonUtilities.getMessagesResponseType();
                WebServiceResponse wsResponse = Utilities.processResponse(response, null,
                                                                          mActivity, listType, true, true);
                List<Message> messageList;
                try {
                    messageList = (List<Message>) WebServiceUtil.getDataObject(getContext(), wsResponse);
                } catch (WebServiceException e) {
                    // Error message to user
                    e.printStackTrace();
                    Log.e(TAG, e.getMessage());
                    if (mProgress != null) {
                        mProgress.dismiss();
                    }
                    WebServiceUtil.tellUser(getBaseActivity(), e);
                    return;
                }
                switch (mState) {
                    case LoadingMessages:
                        populateMessageList(messageList);
                        if (mProgress != null) {
                            mProgress.dismiss();
                        }
                        break;
                    case LoadingMessagesNextPage:
                        // An empty page adds nothing, so the scroller's page count is rolled back
                        // to match what is really loaded.
                        mMessageAdapter.addMessageItems(messageList);
                        if (messageList == null || messageList.size() == 0) {
                            mScrollListener.decrementPageCount();
                        }
                        mMessageAdapter.notifyDataSetChanged();
                        if (mProgress != null) {
                            mProgress.dismiss();
                        }
                        break;
                    case LoadingPreviousPage:
                        List<Message> allMsgs = mMessageAdapter.getMessageList();
                        // Walking the new page backwards while inserting at 0 keeps its order. For
                        // [a, b, c] the inserts are c, then b, then a, which leaves a, b, c in
                        // front of the old items.
                        for (int i = messageList.size() - 1; i >= 0; i--) {
                            allMsgs.add(0, messageList.get(i));
                            mMessageAdapter.notifyItemInserted(0);
                        }
                        if (mProgress != null) {
                            mProgress.dismiss();
                        }
                        break;
                    // Resync reply. When two loads were needed, the first reply is appended and
                    // the second page is requested with the state unchanged. After the last reply
                    // the stale range is removed. For example, 37 items after deletes gives a
                    // range of 20 to 36. Refetching the previous page and the requested page
                    // appends 40 items for 77 in total, and removing positions 20 through 36
                    // leaves 60.
                    case LoadingMessageThreadsAfterDelete:
                        mMessageAdapter.addMessageItems(messageList);
                        if (messageList == null || messageList.size() == 0) {
                            mScrollListener.decrementPageCount();
                        }
                        mMessageAdapter.notifyDataSetChanged();
                        if (mDeleteSyncIsLoadingTwo) {
                            mDeleteSyncIsLoadingTwo = false;
                            requestMessageListPage(mDeleteSyncPageLoading);
                        } else {
                            mMessageAdapter.removeRange(mDeleteSyncDeleteBegin, mDeleteSyncDeleteEnd);
                            if (mProgress != null) {
                                mProgress.dismiss();
                            }
                            mState = State.Pending;
                        }
                        break;
                    default:
                        break;
                }
                break;
            case MarkingRead:
                if (mProgress != null) {
                    mProgress.dismiss();
                }
                break;
            case Deleting:
                handleDelete(response);
                break;
            default:
                break;
        }

        // Clears the scroller's loading flag so further scrolling can trigger the next load; the
        // error returns above exit before reaching this line.
        mScrollListener.setLoading(false);
    }

    // Handles a new page on scrolling down after messages have been deleted. The items
    // on the partial last page are marked for removal, and if there are any, the prior
    // page is loaded before the requested one so the list matches the server again.
    private void synchListWithDeletesAndLoad(final int pageToLoad)
    {
        // The remainder is the size of the partial last page. With 37 items and a page size of 20,
        // onLastPage is 17, so the range is 20 to 36. With 40 items it is 0, and the end comes out
        // one below the begin.
        final int pageSize = mScrollListener.getPageSize();
        final int onLastPage = mMessageAdapter.getItemCount() % pageSize;

        mDeleteSyncDeleteBegin = mMessageAdapter.getItemCount() - onLastPage;
        mDeleteSyncDeleteEnd = mDeleteSyncDeleteBegin + onLastPage - 1;
        mState = State.LoadingMessageThreadsAfterDelete;
        mDeleteCount = 0;
        // Deletes moved later items onto earlier server pages, so the partial page's slot is
        // refetched as page pageToLoad - 1 before pageToLoad itself.
        if (onLastPage > 0) {
            mDeleteSyncIsLoadingTwo = true;
            mDeleteSyncPageLoading = pageToLoad;
            requestMessageListPage(pageToLoad - 1);
        } else {
            mDeleteSyncIsLoadingTwo = false;
            requestMessageListPage(pageToLoad);
        }
    }

    /**
     * Linear scan of the loaded list that returns the first position whose user message id
     * matches, or -1.
     */
    private int getPositionForId(final int id)
    {
        List<Message> messages = mMessageAdapter.getMessageList();
        for (int i = 0; i < messages.size(); i++) {
            if (messages.get(i).getUserMessageId() == id) {
                return i;
            }
        }

        return -1;
    }

    /**
     * Same scan as getPositionForId, used by markMessageRead.
     */
    private int getPositionForUserId(final int userMsgId)
    {
        List<Message> messages = mMessageAdapter.getMessageList();
        for (int i = 0; i < messages.size(); i++) {
            if (messages.get(i).getUserMessageId() == userMsgId) {
                return i;
            }
        }

        return -1;
    }

    /**
     * Estimates whether the rows fail to fill the screen by multiplying the first visible row's
     * height by the item count minus one. For example, 5 rows of 150 pixels give 600, which is
     * less than a 1920-pixel screen, so space is exposed. With no rows on screen it returns true.
     */
    private boolean isSpaceExposed()
    {
        boolean isExposed = false;

        View firstView = mRecyclerView.getChildAt(0);
        if (firstView == null) {
            return true;
        }
        final int msgSize = mMessageAdapter.getItemCount();
        final int viewHeight = firstView.getHeight();

        if ((msgSize - 1) * viewHeight < ScreenUtil.getScreenHeight(mActivity)) {
            isExposed = true;
        }
        return isExposed;
    }

    /**
     * Parses the delete reply as a string. Only a case-insensitive "true" removes the row locally.
     * Other replies with a response object only redraw the list, which brings the swiped row back.
     */
    private void handleDelete(final String response)
    {
        Type type = GsonUtilities.getStringResponseType();
        final WebServiceResponse wsResponse = Utilities.processResponse(response, null, mActivity,
                                                                        type, true, true);
        String success;
        try {
            success = (String) WebServiceUtil.getDataObject(getContext(), wsResponse);
        } catch (WebServiceException e) {
            // Error message to user
            e.printStackTrace();
            Log.e(TAG, e.getMessage());
            if (mProgress != null) {
                mProgress.dismiss();
            }
            WebServiceUtil.tellUser(getBaseActivity(), e);
            return;
        }
        //response looks like: true
        boolean deleted = false;
        if (success != null && success.toLowerCase().equals("true")) {// no errors from server
            deleted = true;
            deleteMessage();
            mMessageAdapter.notifyDataSetChanged();
        } else if (wsResponse != null) {
            mMessageAdapter.notifyDataSetChanged();
        }

        // Checked after every confirmed delete. When the remaining count is an
        // exact multiple of the page size (for example 41 down to 40, or down to 0), the
        // scroller's page count is rolled back by one.
        final int pageSize = mScrollListener.getPageSize();
        // With a page size of 20, deleting from 41 down to 40 leaves a remainder of 0, so the page
        // count is decremented.
        final int onLastPage = mMessageAdapter.getItemCount() % pageSize;
        if (deleted && onLastPage == 0) {
            mScrollListener.decrementPageCount();
        }

        // When the list, counting deleted items, spans all loaded pages and leaves empty
        // space on screen, the user can't scroll to trigger another load, so resync the
        // list with the server and load the next page.
        if (mMessageAdapter.getItemCount() + mDeleteCount
            >= mScrollListener.getPageCount() * 20
            && isSpaceExposed()) {
            synchListWithDeletesAndLoad(mScrollListener.incrementPageCount());
        } else {
            // Otherwise the endless scroller loads more items when the user reaches the end.
            if (mProgress != null) {
                mProgress.dismiss();
            }
        }
    }

    /**
     * Removes the confirmed row at mDeletePosition and cancels the system notification whose id is
     * the message's getId value. It then counts the delete for later resyncs and lowers the inbox
     * badge by one.
     */
    private void deleteMessage()
    {
        Message msg = mMessageAdapter.deleteItem(mDeletePosition);
        mMessageAdapter.notifyItemRemoved(mDeletePosition);
        NotificationManager mgr = (NotificationManager) mActivity.getSystemService(Context.NOTIFICATION_SERVICE);
        mgr.cancel(msg.getId());
        mDeleteCount++;
        // If the user deletes all messages in the current thread, let the main activity
        // make whatever adjustments are necessary.
        if (mMessageAdapter.getItemCount() == 0) {
            mAppHandler.onInboxAllMessagesDeleted();
        }
        InboxBadgeHelper.getInstance().decrementBadgeCount();
    }

    /**
     * Only stamps the current time as the read time on the local copy and redraws; no request is
     * sent from here.
     */
    private void markMessageRead(final int id)
    {
        Log.d(TAG, "markThreadRead()");
        int pos = getPositionForUserId(id);
        if (pos == -1) {
            Log.e(TAG, "Could not find message with message id:" + id);
            return;
        }
        Message msg = mMessageAdapter.getItem(pos);
        msg.setReadOn(TimeUtil.getStringFromDate(new Date()));
        mMessageAdapter.notifyDataSetChanged();
    }

    /**
     * Asks for one page of 20 messages in this thread, and the page arrives later in
     * onTaskResponse. A non-null return from getMessages is shown as an invalid-status error
     * dialog. With no service available nothing is sent and no reply follows.
     */
    private void requestMessageListPage(final int pageToLoad)
    {
        IConnectionsServices svc = ServicesFactory.getService(IConnectionsServices.class);
        WebServiceResponse wsResponse = null;
        if (svc != null) {
            wsResponse = svc.getMessages(mActivity, mThreadId, pageToLoad, 20, this);
        }
        if (wsResponse != null) {
            Utilities.showErrorDialog(getString(R.string.inbox_invalid_status) + ": " +
                                      wsResponse.getStatus(), mActivity);
        }
    }

    /**
     * The state and position are set before sending, so the reply is routed to handleDelete and
     * removes the right row. The id is wrapped in a one-element array for the batch delete call.
     */
    private void requestDeleteMessage(final int id, final int position)
    {
        mState = State.Deleting;
        mDeletePosition = position;
        mProgress = DialogUtil.createProgressDialog(getBaseActivity());
        IConnectionsServices svc = ServicesFactory.getService(IConnectionsServices.class);
        if (svc != null) {
            int[] ids = new int[1];
            ids[0] = id;
            svc.deleteMessages(ids, getContext(), this);
        }
    }

    /**
     * Creating a new adapter rather than updating the old one means every caller's list becomes
     * the adapter's backing list.
     */
    private void populateMessageList(final List<org.velmevio.idiscipleapp.models.Message> list)
    {
        mMessageAdapter = new MessageAdapter(mActivity, list);
        mRecyclerView.setAdapter(mMessageAdapter);
    }

    /**
     * Which request is outstanding, as read by onTaskResponse.
     */
    enum State
    {
        Pending,
        MarkingRead,
        LoadingMessages,
        LoadingMessagesNextPage,
        LoadingMessageThreadsAfterDelete,
        LoadingPreviousPage,
        Deleting
    }

    /**
     * Connects the base endless-scroll listener's load and prune callbacks to this fragment's
     * requests and list edits.
     */
    private class MessageEndlessScroller extends EndlessRecyclerOnScrollListener
    {
        MessageEndlessScroller(final LinearLayoutManager layoutManager)
        {
            // The 20 here matches the page size hard-coded in requestMessageListPage and
            // handleDelete.
            super(layoutManager, 20, 5);
        }

        // --- Inbox Message Endless Scrolling Algorithm
        /**
         Algorithm combine paging and endless scrolling to load "infinite" data
         and yet maintain a performant (not too large a page size) UI.

         Load page - If list position has entered the Nth item from the last,
         load the next data page.

         Prune and load page (prune from top) - When we exceed some set or
         system specified maximum number of items displayed, drop one page's
         worth of items off the top of the page. So minus page size equals
         the number we prune off the top. Load the new page, now plus size.

         Load previous page (prune from bottom) - If the user scrolls to the
         first item in the set (0 position drops below the top of the visible
         list) AND there is a previous page, load it.

         Prune and load previous page (prune from end) - If the user reverses
         scrolls at the maximum display capacity, drop a page from the bottom
         and load a new page above the set. Plus one page but leave total
         displayed the same.
         */

        @Override // Prune and page load
        public void onPruneAndLoad(final int numItemsToPruneInFront, final int pageToLoad)
        {
            Log.d(TAG, "onPruneAndLoad():numItemsToPrune=" + numItemsToPruneInFront
                  + "; pageToLoad=" + pageToLoad);

            mProgress = DialogUtil.createProgressDialog(getBaseActivity());

            for (int i = 0; i < numItemsToPruneInFront; i++) {
                mMessageAdapter.deleteItem(0);
                mMessageAdapter.notifyItemRemoved(0);
            }
            if (mDeleteCount == 0) {
                mState = State.LoadingMessagesNextPage;
                requestMessageListPage(pageToLoad);
            } else {
                synchListWithDeletesAndLoad(pageToLoad);
            }
        }

        @Override // Page load
        public void onLoad(final int pageToLoad)
        {
            Log.d(TAG, "onLoad():pageToLoad=" + pageToLoad);

            mProgress = DialogUtil.createProgressDialog(getBaseActivity());

            if (mDeleteCount == 0) {
                mState = State.LoadingMessagesNextPage;
                requestMessageListPage(pageToLoad);
            } else {
                synchListWithDeletesAndLoad(pageToLoad);
            }
        }

        @Override // Previous page load
        public void onLoadPrev(final int pageToLoadInBegin, final int numItemsToPruneFromEnd)
        {
            Log.d(TAG, "onLoadPrev():pageToLoadInBegin=" + pageToLoadInBegin + ";"
                       + "numItemsToPruneFromEnd=" + numItemsToPruneFromEnd);
            mProgress = DialogUtil.createProgressDialog(getBaseActivity());

            for (int i = 0; i < numItemsToPruneFromEnd; i++) {
                int pos = mMessageAdapter.getItemCount() - 1;
                mMessageAdapter.deleteItem(pos);
                mMessageAdapter.notifyItemRemoved(pos);
            }
            mState = State.LoadingPreviousPage;
            requestMessageListPage(pageToLoadInBegin);
        }
    }
}
