/*
 * Shows the user's inbox message threads in a paged RecyclerView, fetching 20 threads per request,
 * opening a thread on tap and deleting it on a left or right swipe. Every service call reports
 * back through the single onTaskResponse callback, which dispatches on mState, so a response is
 * read according to whatever mState holds when it arrives. A swipe first fetches the thread's
 * messages to cancel their notifications, then sends the delete, and handleDelete may start a
 * resync of the tail page. While resumed, a handler rebinds the list once a minute.
 */
package org.velmevio.idiscipleapp.activity.connections;

import android.app.Activity;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.velmevio.idiscipleapp.GsonUtilities;
import org.velmevio.idiscipleapp.R;
import org.velmevio.idiscipleapp.Utilities;
import org.velmevio.idiscipleapp.activity.BaseFragment;
import org.velmevio.idiscipleapp.activity.main.IApplicationEventHandler;
import org.velmevio.idiscipleapp.controllers.adapter.InboxMessageAdapter;
import org.velmevio.idiscipleapp.helper.InboxBadgeHelper;
import org.velmevio.idiscipleapp.helper.analytics.AnalyticsFacade;
import org.velmevio.idiscipleapp.models.Message;
import org.velmevio.idiscipleapp.models.MessageThread;
import org.velmevio.idiscipleapp.models.WebServiceResponse;
import org.velmevio.idiscipleapp.services.IConnectionsServices;
import org.velmevio.idiscipleapp.services.ITaskResponseListener;
import org.velmevio.idiscipleapp.services.ServicesFactory;
import org.velmevio.idiscipleapp.util.DialogUtil;
import org.velmevio.idiscipleapp.util.EndlessRecyclerOnScrollListener;
import org.velmevio.idiscipleapp.util.ErrorUtil;
import org.velmevio.idiscipleapp.util.ItemClickSupport;
import org.velmevio.idiscipleapp.util.ScreenUtil;
import org.velmevio.idiscipleapp.util.SimpleDividerItemDecoration;
import org.velmevio.idiscipleapp.util.WebServiceException;
import org.velmevio.idiscipleapp.util.WebServiceUtil;
import org.velmevio.idiscipleapp.util.dialog.ProgressDialogFragment;

/**
 * Implements ITaskResponseListener so the fragment can pass itself as the callback to every
 * IConnectionsServices request it makes.
 */
public class InboxListFragment extends BaseFragment implements ITaskResponseListener {

    private static final String TAG = InboxListFragment.class.getSimpleName();
    /**
     * Delay in milliseconds, one minute, between rebinds of the thread list by
     * mDateUpdateRunnable.
     */
    private static final int DATE_UPDATE_INTERVAL = 60000;

    /**
     * Host activity, set in onAttach and cleared in onDetach; onTaskResponse drops any response
     * that arrives while it is null.
     */
    private Activity mActivity;
    private RecyclerView mRecyclerView;
    /**
     * Paging listener whose page count handleDelete and the delete resync adjust by hand.
     */
    private InboxEndlessScroller mScrollListener;
    private IApplicationEventHandler mAppHandler;
    private TextView mNoResultsTextView;
    /**
     * Created by populateThreadList on the first non-empty load; a non-null adapter in
     * onCreateView means the view is being rebuilt over data already loaded, so no new request is
     * made.
     */
    private InboxMessageAdapter mMessageThreadAdapter;

    /**
     * Built with the no-argument constructor, so it posts to the looper of the thread that
     * constructs the fragment.
     */
    private final Handler mDateUpdateHandler = new Handler();
    /**
     * Progress dialog shared by every request; createProgressDialog receives the previous instance
     * each time, and the response handlers dismiss it.
     */
    private ProgressDialogFragment mProgress;

    // Deletes
    private MessageThread mCurrentThreadSelection;
    /**
     * Thread whose read state is being refreshed; markThreadRead copies the server's read flag and
     * message count into it. updateReadStatus takes it straight from the adapter's list.
     */
    private MessageThread mCurrentUpdateThread;

    /**
     * Adapter position of the row sent for deletion, read back by handleDelete once the server
     * answers.
     */
    private int mDeletePosition;
    /**
     * Rows removed locally since the last resync; each removal shifts server pages, so a non-zero
     * count makes paging go through synchListWithDeletesAndLoad, which resets it to 0.
     */
    private int mDeleteCount;
    /**
     * Set by setCurrentThreadSelectionForDeletion; onCreateView consumes it by deleting the
     * selected row once the view is rebuilt.
     */
    private boolean mIsDeleteCurrentThreadSelection;
    /**
     * Index range of the partial last page that a delete resync removes, plus the page still to
     * fetch and whether a second request is pending (see synchListWithDeletesAndLoad).
     */
    private int mDeleteSyncDeleteBegin;
    private int mDeleteSyncDeleteEnd;
    private int mDeleteSyncPageLoading;
    private boolean mDeleteSyncIsLoadingTwo;

    /**
     * Selects how onTaskResponse parses the next response; Pending means no request has been sent
     * yet.
     */
    private State mState = State.Pending;
    enum State {
        Pending,
        LoadingMessageThreads,
        LoadingMessageThreadsNextPage,
        LoadingMessageThreadsAfterDelete,
        LoadingPreviousPage,
        MarkingRead,
        Deleting,
        LoadingMessages,
        ClosingMessageNotifications,
    }

    /**
     * Rebinds every row, then schedules itself again; the repost sits in finally so the one-minute
     * chain keeps going even if the rebind throws.
     */
    private final Runnable mDateUpdateRunnable = new Runnable() {
        @Override
        public void run() {
            try {
                if (mMessageThreadAdapter != null) {
                    mMessageThreadAdapter.notifyDataSetChanged();
                }
            } finally {
                mDateUpdateHandler.postDelayed(mDateUpdateRunnable, DATE_UPDATE_INTERVAL);
            }
        }
    };

    public static InboxListFragment newInstance() {
        InboxListFragment fragment = new InboxListFragment();

        return fragment;
    }

    public InboxListFragment() {
        // Required empty public constructor
    }

    @Override
    public final View onCreateView(final LayoutInflater inflater,
                                   final ViewGroup container, final Bundle savedInstanceState) {
        Log.d(TAG, "onCreateView()");
        View view = inflater.inflate(R.layout.fragment_inbox_list, container, false);
        // An orphaned fragment hands control back to the host and returns the bare inflated layout
        // without wiring up the list.
        if (isOrphaned() && mAppHandler != null) {
            mAppHandler.onInboxOrphanedFragment();
            return view;
        }

        mRecyclerView = (RecyclerView) view.findViewById(R.id.recycler_view);
        LinearLayoutManager llm = new LinearLayoutManager(getActivity());
        mRecyclerView.setLayoutManager(llm);
        mRecyclerView.addItemDecoration(new SimpleDividerItemDecoration(getActivity()));

        // Enables swipe-to-delete through mSimpleItemTouchCallback.
        mItemTouchHelper.attachToRecyclerView(mRecyclerView);

        ItemClickSupport.addTo(mRecyclerView).setOnItemClickListener(new ItemClickSupport.OnItemClickListener() {
            @Override
            public void onItemClicked(final RecyclerView recyclerView, final int position, final View v) {
                // Tapping a row remembers its thread and fetches the thread's first 20 messages;
                // handleLoadingMessages then chooses between the detail screen and the thread
                // screen.
                mCurrentThreadSelection = mMessageThreadAdapter.getItem(position);

                mState = State.LoadingMessages;
                requestMessageList(mCurrentThreadSelection.getId(), R.string.inbox_messages_retrieving_messages);
            }
        });

        mScrollListener = new InboxEndlessScroller(llm);
        mRecyclerView.addOnScrollListener(mScrollListener);

        mNoResultsTextView = (TextView) view.findViewById(R.id.textView_no_records);

        // First creation fetches page 1; on a rebuilt view the existing list is rebound instead,
        // and a selection left from the previous screen is either deleted locally, when flagged,
        // or rechecked for read status.
        if (mMessageThreadAdapter == null) {
            requestThreadList();
        } else {
            populateThreadList(mMessageThreadAdapter.getMessageThreadList());

            if (mCurrentThreadSelection != null && mIsDeleteCurrentThreadSelection) {
                mIsDeleteCurrentThreadSelection = false;
                deleteCurrentThread();
            } else if(mCurrentThreadSelection != null) {
                checkForThreadRead();
            }
        }

        return view;
    }

    @Override
    public final void onAttach(final Context context) {
        super.onAttach(context);

        if (context instanceof Activity) {
            mActivity = (Activity) context;
        } else {
            mActivity = getActivity();
        }

        // The host serves as the event handler only when it implements IApplicationEventHandler;
        // otherwise mAppHandler stays null and the orphan and thread-selection callbacks are
        // skipped.
        if (context instanceof IApplicationEventHandler) {
            mAppHandler = (IApplicationEventHandler) context;
        }
    }

    /**
     * Older-platform overload of onAttach; sets the same two fields as the Context version.
     */
    @Override
    public final void onAttach(final Activity activity) {
        super.onAttach(activity);
        mActivity = activity;


        if (activity instanceof IApplicationEventHandler) {
            mAppHandler = (IApplicationEventHandler) activity;
        }
    }

    @Override
    public final void onDetach() {
        super.onDetach();
        // Clearing the activity turns late service responses into no-ops in onTaskResponse.
        mActivity = null;
    }

    @Override
    public final void onResume() {
        super.onResume();

        hideActionBarHome();

        // Starts the one-minute rebind; onPause removes it so it does not run while the fragment
        // is in the background.
        startDateRefreshRepeatingTask();

        AnalyticsFacade.INSTANCE.logScreenView(getBaseActivity(), "Inbox");
    }

    @Override
    public final void onPause() {
        super.onPause();
        stopDateRefreshRepeatingTask();
    }

    @Override
    public final void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        if (isOrphaned() && mAppHandler != null) {
            mAppHandler.onInboxOrphanedFragment();
            return;
        }

        // Request code 1 is the one startMessageDetail uses for the message detail screen.
        if (requestCode == 1) {
            // A result other than 1, or no data, means the thread was only viewed, so its read
            // status is refreshed; result 1 carries the id of a thread deleted from the detail
            // screen.
            if (resultCode != 1 || data == null) {
                checkForThreadRead();
            } else {
                int intDeletedThread = data.getIntExtra(
                        "org.velmevio.extra.THREAD_DELETED_ID", -1);

                int position = getPositionForId(intDeletedThread);

                // A missing extra (-1) or an id no longer in the list is only logged.
                if (intDeletedThread == -1 || position == -1) {
                    Log.e(TAG, String.format(
                            "Unable to remove thread and message for threadId " +
                                    "=%d,msgId=%d,pos=%d",
                            intDeletedThread,
                            mCurrentThreadSelection.getId(),
                            position
                    ));
                } else {
                    // A deleted thread goes through the same chain as a swipe: fetch its messages
                    // to cancel their notifications, then closeNotifications sends the delete.
                    mState = State.ClosingMessageNotifications;
                    requestMessageList(mCurrentThreadSelection.getId(), R.string
                            .inbox_push_notification);
                }
            }
        }

        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Entry point for every service response; the method is synchronized and the branch is chosen
     * by mState as it stands when the response arrives, not by which request produced it.
     */
    @Override
    public final synchronized void onTaskResponse(final String jsonResult, final Object userData) {
        Log.d(TAG, "onTaskResponse()");
        if (mActivity == null) {
            return;
        }
        WebServiceResponse result;
        switch (mState) {
            case LoadingMessages:
                handleLoadingMessages(jsonResult);
                break;
            case MarkingRead:
                handleMarkingRead(jsonResult);
                break;
            case Deleting:
                handleDelete(jsonResult);
                break;
            case ClosingMessageNotifications:
                handleClosingNotifications(jsonResult);
                break;
            case LoadingMessageThreads:
            case LoadingMessageThreadsAfterDelete:
            case LoadingMessageThreadsNextPage:
            case LoadingPreviousPage:
                // The four thread-list states share one parse into a list of MessageThread; on a
                // WebServiceException the user is told and the list is left unchanged.
                Type typeToken = GsonUtilities.getMessageThreadsResponseType();

                result = Utilities.processResponse(
                        jsonResult,
                        mProgress,
                        mActivity,
                        typeToken,
                        true, true);

                List<MessageThread> items = null;
                try {
                    //noinspection unchecked
                    items = (List<MessageThread>) WebServiceUtil.getDataObject(getContext(), result);
                } catch (WebServiceException e) {
                    Log.e(TAG, e.getMessage());
                    WebServiceUtil.tellUser(mActivity, e);
                    break;
                }

                switch (mState) {
                    case LoadingMessageThreads:
                        Log.d(TAG, "LoadingMessageThreads()");
                        populateThreadList(items);

                        if (mProgress != null) {
                            mProgress.dismiss();
                        }
                        break;
                    case LoadingMessageThreadsNextPage:
                        Log.d(TAG, "LoadingMessageThreadsNextPage()");

                        // Appends the next page; an empty page rolls the scroller's page count
                        // back by one so it is not counted as loaded.
                        mMessageThreadAdapter.addMessageThreadItems(items);
                        mMessageThreadAdapter.notifyDataSetChanged();
                        if (items.size() == 0) {
                            mScrollListener.decrementPageCount();
                        } else {
                            mNoResultsTextView.setVisibility(View.GONE);
                        }

                        if (mProgress != null) {
                            mProgress.dismiss();
                        }
                        break;
                    case LoadingMessageThreadsAfterDelete:
                        // Part of the resync begun by synchListWithDeletesAndLoad. The first of
                        // two responses (page - 1) is appended and triggers the request for
                        // mDeleteSyncPageLoading; the last response is appended and then the stale
                        // partial tail recorded in mDeleteSyncDeleteBegin to mDeleteSyncDeleteEnd
                        // is removed, leaving the refetched copies after it.
                        mMessageThreadAdapter.addMessageThreadItems(items);
                        if (items == null || items.size() == 0) {
                            mScrollListener.decrementPageCount();
                        }
                        mMessageThreadAdapter.notifyDataSetChanged();

                        if (mDeleteSyncIsLoadingTwo) {
                            mDeleteSyncIsLoadingTwo = false;
                            requestThreadListPage(mDeleteSyncPageLoading);
                        } else {
                            mMessageThreadAdapter.removeRange(mDeleteSyncDeleteBegin, mDeleteSyncDeleteEnd);
                            if (mProgress != null) {
                                mProgress.dismiss();
                            }
                        }
                        break;
                    case LoadingPreviousPage:
                        Log.d(TAG, "LoadingPreviousPage()");

                        // Prepends the previous page in reverse so it keeps server order: items A,
                        // B, C are inserted at 0 as C, then B, then A, giving A, B, C at the top.
                        List<MessageThread> threads = mMessageThreadAdapter.getMessageThreadList();
                        for (int ii = items.size() - 1; ii >= 0; ii--) {
                            threads.add(0, items.get(ii));
                            mMessageThreadAdapter.notifyItemInserted(0);
                        }
                        if (mProgress != null) {
                            mProgress.dismiss();
                        }
                        break;
                }
                break;
        }

        // Reached after every branch except the early return on detach.
        mScrollListener.setLoading(false);
    }

    /**
     * Flags the current selection for deletion; the row is removed in the next onCreateView that
     * finds an existing adapter.
     */
    public final void setCurrentThreadSelectionForDeletion() {
        mIsDeleteCurrentThreadSelection = true;
    }

    /**
     * Refreshes the read state of the thread with this id if it is in the loaded list; with no
     * adapter yet the call does nothing. Each matching row is assigned to mCurrentUpdateThread
     * before its request is sent.
     */
    public final void updateReadStatus(final int threadId) {
        //noinspection StatementWithEmptyBody
        if (mMessageThreadAdapter == null) {
            // Nothing loaded yet.
        } else {
            List<MessageThread> threads = mMessageThreadAdapter.getMessageThreadList();
            for (int i = 0; i < threads.size(); i++) {
                MessageThread thread =  threads.get(i);
                if (thread.getId() == threadId) {
                    mCurrentUpdateThread = thread;
                    checkForThreadRead(threadId);
                }
            }
        }
    }

    /**
     * Linear search by thread id; returns -1 when nothing is loaded or the id is absent.
     */
    private int getPositionForId(final int threadId) {
        if (mMessageThreadAdapter == null) {
            return -1;
        }

        List<MessageThread> threads = mMessageThreadAdapter.getMessageThreadList();
        for (int i = 0; i < threads.size(); i++) {
            if (threads.get(i).getId() == threadId) {
                return i;
            }
        }
        return -1;
    }

    private MessageThread getMessageForPosition(final int position) {
        return mMessageThreadAdapter.getMessageThreadList().get(position);
    }

    /**
     * An empty first load only shows the no-results text and leaves mMessageThreadAdapter null, so
     * a later onCreateView requests page 1 again.
     */
    private void populateThreadList(final List<MessageThread> inbox) {

        if (inbox.size() == 0) {
            mNoResultsTextView.setVisibility(View.VISIBLE);
        } else {
            mNoResultsTextView.setVisibility(View.GONE);
            mMessageThreadAdapter = new InboxMessageAdapter(mActivity, inbox);
            mRecyclerView.setAdapter(mMessageThreadAdapter);
        }
    }

    /**
     * Runs the rebind once immediately; the runnable itself schedules each following run.
     */
    private void startDateRefreshRepeatingTask() {
        mDateUpdateRunnable.run();
    }

    private void stopDateRefreshRepeatingTask() {
        mDateUpdateHandler.removeCallbacks(mDateUpdateRunnable);
    }

    /**
     * Reloads the tail after local deletes have shifted server pages. overPage is the number of
     * rows past the last full page: with a page size of 20 and 37 rows, overPage is 17, begin is
     * 20 and end is 36. Those rows are refetched as page pageToLoad - 1 before pageToLoad itself,
     * and the LoadingMessageThreadsAfterDelete branch then removes indices 20 to 36. With an exact
     * multiple of the page size only pageToLoad is requested.
     */
    private void synchListWithDeletesAndLoad(final int pageToLoad) {
        int pageSize = mScrollListener.getPageSize();
        int itemCount = mMessageThreadAdapter.getItemCount();
        int overPage = itemCount % pageSize;
        mDeleteSyncDeleteBegin = itemCount - overPage;
        mDeleteSyncDeleteEnd = mDeleteSyncDeleteBegin + overPage - 1;

        mState = State.LoadingMessageThreadsAfterDelete;
        // Resetting the count here means later paging takes the plain next-page path until another
        // row is deleted.
        mDeleteCount = 0;

        // Request overPage
        if (overPage > 0) {
            mDeleteSyncIsLoadingTwo = true;
            mDeleteSyncPageLoading = pageToLoad;
            requestThreadListPage(pageToLoad - 1);
        } else {
            mDeleteSyncIsLoadingTwo = false;
            requestThreadListPage(pageToLoad);
        }
    }

    /**
     * Rechecks the thread last opened from this list; mCurrentThreadSelection must be non-null
     * when this is called.
     */
    private void checkForThreadRead() {
        Log.d(TAG, "checkForThreadRead()");
        mCurrentUpdateThread = mCurrentThreadSelection;
        checkForThreadRead(mCurrentThreadSelection.getId());
    }

    private void checkForThreadRead(final int threadId) {
        Log.d(TAG, "checkForThreadRead()");

        // The skip test looks at the thread being updated, the one named by threadId.
        if (mCurrentUpdateThread != null
                && mCurrentUpdateThread.getMessageCount() == 1
                && mCurrentUpdateThread.isRead()) {
            // Nothing to request.
            return;
        }

        // A MarkingRead response goes to handleMarkingRead, which copies the fetched thread's read
        // flag and message count into mCurrentUpdateThread.
        mState = State.MarkingRead;

        // Send the mark as read request;
        mProgress = DialogUtil.createProgressDialog(getBaseActivity(), mProgress);

        IConnectionsServices service = ServicesFactory.getService(IConnectionsServices.class);
        if (service != null) {
            // Marking as read.
            WebServiceResponse result = service.getMessageThread(getContext(), threadId, this);
            // A response returned directly from the call is passed to ErrorUtil as an error; the
            // parsed result is delivered through onTaskResponse.
            if (result != null) {
                // Check for and handle invalid or server error
                ErrorUtil.handleError(getContext(), result);
            }
        }
    }

    /**
     * Fetches page 1 with 20 threads; the size matches the 20 given to InboxEndlessScroller and
     * the 20 in handleDelete's page arithmetic.
     */
    private void requestThreadList() {
        mState = State.LoadingMessageThreads;
        mProgress = DialogUtil.createProgressDialog(getBaseActivity(), mProgress);

        IConnectionsServices service = ServicesFactory.getService(IConnectionsServices.class);
        WebServiceResponse result = null;
        if (service != null) {
            result = service.getMessageThreads(mActivity, 1, 20, this);
        }

        // A response returned directly is treated as an invalid status and shown to the user with
        // its status appended.
        if (result!= null) {
            String msg = getString(R.string.inbox_invalid_status) + ":" + result.getStatus();
            Utilities.showErrorDialog(msg, mActivity);
        }
    }

    /**
     * Leaves mState alone: each caller sets the state that tells onTaskResponse how to merge this
     * page, and no progress dialog is created here.
     */
    private void requestThreadListPage(final int page) {
        IConnectionsServices service = ServicesFactory.getService(IConnectionsServices.class);
        WebServiceResponse result = null;
        if (service != null) {
            result = service.getMessageThreads(mActivity, page, 20, this);
        }

        if (result!= null) {
            String msg = getString(R.string.inbox_invalid_status) + ":" + result.getStatus();
            Utilities.showErrorDialog(msg, mActivity);
        }
    }

    /**
     * Deletes one thread by sending a single-element id array; the position is kept so
     * handleDelete can remove the matching row once the server answers.
     */
    private void requestDeleteThread(final int id, final int position) {
        mState = State.Deleting;
        mDeletePosition = position;

        mProgress = DialogUtil.createProgressDialog(getBaseActivity(), mProgress);

        IConnectionsServices service = ServicesFactory.getService(IConnectionsServices.class);
        if (service != null) {
            int[] ids = new int[1];
            ids[0] = id;
            service.deleteMessageThreads(ids, getContext(), this);
        }
    }

    /**
     * Fetches the first 20 messages of a thread; callers set mState first, which decides whether
     * the response opens the thread or closes its notifications.
     */
    private void requestMessageList(final int threadId, final int message) {

        mProgress = DialogUtil.createProgressDialog(getBaseActivity(), mProgress);

        WebServiceResponse result = null;
        IConnectionsServices service = ServicesFactory.getService(IConnectionsServices.class);
        if (service != null) {
            result = service.getMessages(mActivity, threadId, 1, 20, this);
        }

        if (result!= null) {
            String msg = getString(R.string.inbox_invalid_status) + ": " + result.getStatus();
            Utilities.showErrorDialog(msg, mActivity);
        }
    }

    /**
     * A parse failure, thrown or reported as a WebServiceException, ends here without touching the
     * list or the badge count.
     */
    private void handleMarkingRead(final String jsonResult) {
        Log.d(TAG, "MarkingRead()");

        Type typeToken = GsonUtilities.getMessageThreadResponseType();
        WebServiceResponse result = null;

        try {
            result = Utilities.processResponse(
                    jsonResult,
                    mProgress,
                    mActivity,
                    typeToken,
                    true, true);
        } catch (Throwable t) {
            Log.e(TAG, "Failed to parse in handleMarkingRead");
            t.printStackTrace();
            return;
        }

        MessageThread threadSingle = null;
        try {
            threadSingle = (MessageThread) WebServiceUtil.getDataObject(getContext(), result);
        } catch (WebServiceException e) {
            e.printStackTrace();
            Log.e(TAG, e.getMessage());
            return;
        }

        markThreadRead(threadSingle);
    }

    /**
     * Expects a string status in the response. processResponse is given null instead of mProgress;
     * the dialog is dismissed at the end of this method unless a resync keeps it up.
     */
    private void handleDelete(final String jsonResult) {
        Log.d(TAG, "handleDelete()");

        Type typeToken = GsonUtilities.getStringResponseType();
        WebServiceResponse result = null;

        try {
            result = Utilities.processResponse(
                    jsonResult,
                    null,
                    mActivity,
                    typeToken,
                    true, true);
        } catch (Throwable t) {
            t.printStackTrace();
            Log.e(TAG, "Web service parsing in handleDelete() failed.");
            return;
        }

        String msgDeleteStatus = null;
        try {
            msgDeleteStatus = (String) WebServiceUtil.getDataObject(getContext(), result);
        } catch (WebServiceException e) {
            e.printStackTrace();
            Log.e(TAG, e.getMessage());
            WebServiceUtil.tellUser(getBaseActivity(), e);
            return;
        }

        // A case-insensitive "true" removes the row at mDeletePosition; otherwise, with a parsed
        // result, rows are only redrawn, which brings back a row left swiped out.
        if (msgDeleteStatus != null && msgDeleteStatus.toLowerCase().equals("true")) {
            deleteMessageThread(mDeletePosition);
            mMessageThreadAdapter.notifyDataSetChanged();
        } else if (result != null) {
            mMessageThreadAdapter.notifyDataSetChanged();
        }

        // When the remaining rows fill whole pages, the last page counted by the scroller is
        // empty: with a page size of 20, deleting one of 41 rows leaves 40, so the page count goes
        // down by one.
        int pageSize = mScrollListener.getPageSize();
        if (mMessageThreadAdapter.getItemCount() % pageSize == 0) {
            mScrollListener.decrementPageCount();
        }

        // If loaded rows plus local deletes reach the rows the scroller's pages imply and the list
        // no longer fills the screen, the next page is loaded through the resync path, since no
        // scroll would trigger it. For example 3 pages, 58 rows and 2 deletes give 60 >= 60.
        if (mMessageThreadAdapter.getItemCount() + mDeleteCount >= mScrollListener.getPageCount() * 20
                && isSpaceExposed()) {
            int page = mScrollListener.incrementPageCount();
            synchListWithDeletesAndLoad(page);
        } else if (mProgress != null) {
            mProgress.dismiss();
        }
    }

    /**
     * Parses the tapped thread's messages and hands them to loadNextPage; a WebServiceException is
     * shown to the user and stops there.
     */
    private void handleLoadingMessages(final String jsonResult) {
        Log.d(TAG, "LoadingMessages()");

        Type typeToken = GsonUtilities.getMessagesResponseType();
        WebServiceResponse result = null;

        try {
            result = Utilities.processResponse(
                    jsonResult,
                    mProgress,
                    mActivity,
                    typeToken,
                    true, true);
        } catch (Throwable t) {
            Log.e(TAG, "Web service result parsing failed in handleLoadingMessages");
            t.printStackTrace();
        }

        ArrayList<Message> threadMessage = null;
        try {
            //noinspection unchecked
            threadMessage = (ArrayList<Message>) WebServiceUtil.getDataObject(getContext(), result);
        } catch (WebServiceException e) {
            e.printStackTrace();
            Log.e(TAG, e.getMessage());
            WebServiceUtil.tellUser(getBaseActivity(), e);
            return;
        }

        loadNextPage(threadMessage);
    }

    /**
     * Same parse as handleLoadingMessages, but the messages are used to cancel notifications
     * before the selected thread is deleted; processResponse is given no dialog, leaving mProgress
     * for the delete that follows.
     */
    private void handleClosingNotifications(final String jsonResult) {
        Log.d(TAG, "LoadingMessages()");

        Type typeToken = GsonUtilities.getMessagesResponseType();
        WebServiceResponse result = null;

        try {
            result = Utilities.processResponse(
                    jsonResult,
                    null,
                    mActivity,
                    typeToken,
                    true, true);
        } catch (Exception e) {
            Log.e(TAG, "Web service result parsing failed in handleClosingNotifications()");
            e.printStackTrace();
        }

        ArrayList<Message> threadMessage = null;
        try {
            //noinspection unchecked
            threadMessage = (ArrayList<Message>) WebServiceUtil.getDataObject(getContext(), result);
        } catch (WebServiceException e) {
            e.printStackTrace();
            Log.e(TAG, e.getMessage());
            WebServiceUtil.tellUser(getBaseActivity(), e);
            return;
        }

        closeNotifications(threadMessage);
    }

    /**
     * Copies the fetched state only when the response is for the thread being updated; the list is
     * redrawn and the inbox badge decremented on every call, whether or not the ids matched.
     */
    private void markThreadRead(final MessageThread threadSingle) {
        Log.d(TAG, "markThreadRead()");

        if (threadSingle != null
                && mCurrentUpdateThread != null
                && mCurrentUpdateThread.getId() == threadSingle.getId()) {
            mCurrentUpdateThread.setIsRead(threadSingle.isRead());
            mCurrentUpdateThread.setMessageCount(threadSingle.getMessageCount());
        }
        mMessageThreadAdapter.notifyDataSetChanged();

        InboxBadgeHelper.getInstance().decrementBadgeCount();
    }

    /**
     * Estimates whether the rows leave empty space below: first child's height times (item count -
     * 1) against the screen height. With 80-pixel rows, 10 items and a 1920-pixel screen, 720 <
     * 1920 gives true. No visible child counts as exposed.
     */
    private boolean isSpaceExposed() {
        View firstVisibleItem = mRecyclerView.getChildAt(0);
        if (firstVisibleItem == null) {
            return true;
        }

        int height = firstVisibleItem.getHeight();
        int totalHeight = height * (mMessageThreadAdapter.getItemCount() - 1);

        return totalHeight < ScreenUtil.getScreenHeight(mActivity);
    }

    /**
     * Used when returning with a pending deletion: removes the selected row locally, with no
     * server call, and clears the selection whether or not the row was found.
     */
    private void deleteCurrentThread() {
        if (mCurrentThreadSelection != null) {
            int position = getPositionForId(mCurrentThreadSelection.getId());
            if (position != -1) {
                deleteMessageThread(position);
            }
            mCurrentThreadSelection = null;
        }
    }

    /**
     * Removes one row locally, counts it in mDeleteCount for the paging resync, lowers the inbox
     * badge by one and shows the no-results text once the list is empty.
     */
    private void deleteMessageThread(final int position) {
        mMessageThreadAdapter.deleteItem(position);
        mMessageThreadAdapter.notifyItemRemoved(position);
        mDeleteCount++;

        InboxBadgeHelper.getInstance().decrementBadgeCount();

        if (mMessageThreadAdapter.getItemCount() == 0) {
            mNoResultsTextView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Cancels each notification whose id equals a message id of the thread, then sends the delete
     * for mCurrentThreadSelection if it is still in the list; if it is not, no delete request goes
     * out.
     */
    private void closeNotifications(final ArrayList<Message> messageList) {
        NotificationManager mNotifyMgr =
                (NotificationManager) mActivity.getSystemService(Context.NOTIFICATION_SERVICE);

        for (Message msg : messageList) {
            if (mNotifyMgr != null) {
                mNotifyMgr.cancel(msg.getId());
            }
        }

        int position = getPositionForId(mCurrentThreadSelection.getId());
        if (position != -1) {
            requestDeleteThread(mCurrentThreadSelection.getId(), position);
        }
    }

    /**
     * Routes a tapped thread: no messages shows an error dialog, exactly one opens
     * MessageDetailActivity directly, more than one asks the host to show the thread screen; a
     * null list does nothing.
     */
    private void loadNextPage(final ArrayList<Message> threadMessage) {
        if (threadMessage == null) {
            return;
        }

        if (threadMessage.size() == 0) {
            // This is an invalid scenario.
            Log.e(TAG, "Wrong message size == 0 returned.");
            ErrorUtil.showErrorDialog(getBaseContext(),
                                        R.string.inbox_no_message,
                                        "");
        } else if (threadMessage.size() == 1) {
            // No Thread screen, but load directly to message detail
            Log.d(TAG, "Single message found.  Loading detail");
            startMessageDetail(this,
                    mCurrentThreadSelection.getId(),
                    threadMessage.get(0));
        } else {
            // Display a list of messages (Thread screen).
            Log.d(TAG, "Single message found.  Loading detail");
            if (mAppHandler != null) {
                mAppHandler.onInboxThreadSelected(mCurrentThreadSelection, threadMessage);
            }
        }
    }

    /**
     * Starts the detail screen with request code 1, which onActivityResult matches; the thread id
     * travels under the same extra key that onActivityResult reads back for a deleted thread.
     */
    private void startMessageDetail(final Fragment fragment, final Integer threadId, final Message message) {
        Context fragCtx = getContext();
        if (fragCtx == null) {
            return;
        }

        Bundle bundle = new Bundle();
        bundle.putSerializable("org.velmevio.extra.MESSAGE_DETAIL_OBJ", message);
        bundle.putSerializable("org.velmevio.extra.THREAD_DELETED_ID", threadId);
        Intent intent = new Intent(fragCtx, MessageDetailActivity.class);
        intent.putExtras(bundle);
        fragment.startActivityForResult(intent, 1);
    }

    /**
     * Swipe-only callback: drag directions are 0 and onMove refuses moves, while a left or right
     * swipe starts the delete chain.
     */
    private final ItemTouchHelper.SimpleCallback mSimpleItemTouchCallback =
            new ItemTouchHelper.SimpleCallback(0, ItemTouchHelper.RIGHT | ItemTouchHelper.LEFT) {

        @Override
        public boolean onMove(final RecyclerView recyclerView,
                              final RecyclerView.ViewHolder viewHolder,
                              final RecyclerView.ViewHolder target) {
            return false;
        }

        @Override
        public void onSwiped(final RecyclerView.ViewHolder viewHolder, final int swipeDir) {
            Log.d(TAG, "onSwiped():viewHolder=" + viewHolder);

            mProgress = DialogUtil.createProgressDialog(getBaseActivity(), mProgress);

            int position = viewHolder.getAdapterPosition();
            // An item with no adapter position is restored and nothing is deleted.
            if (position == RecyclerView.NO_POSITION) {
                if (mProgress != null) {
                    mProgress.dismiss();
                }
                mMessageThreadAdapter.notifyDataSetChanged();
                return;
            }

            // The row stays in the adapter until handleDelete sees a "true" status; first the
            // thread's messages are fetched so closeNotifications can cancel them and then send
            // the delete.
            MessageThread deleteItem = mMessageThreadAdapter.getItem(position);

            mState = State.ClosingMessageNotifications;
            mCurrentThreadSelection = deleteItem;
            requestMessageList(deleteItem.getId(), R.string.inbox_push_notification);
        }
    };

    /**
     * Declared after mSimpleItemTouchCallback because field initializers run in textual order;
     * placed before it, the helper would receive a null callback.
     */
    private final ItemTouchHelper mItemTouchHelper = new ItemTouchHelper(mSimpleItemTouchCallback);

    /**
     * Event name this screen reports to BaseFragment.
     */
    @Override
    protected final String getDefaultEventName() {
        return "inbox_user_selects_inbox_event";
    }

    /**
     * Connects scrolling to paging; the 20 passed to the base class is the same page size every
     * thread request uses.
     */
    private class InboxEndlessScroller extends EndlessRecyclerOnScrollListener {
        InboxEndlessScroller(final LinearLayoutManager llm) {
            super(llm, 20, 5);
        }

        @Override
        public void onLoad(final int currentPage) {
            Log.d(TAG, "onLoad():pageToLoad=" + currentPage);
            mProgress = DialogUtil.createProgressDialog(getBaseActivity(), mProgress);
            // With no local deletes the next page is appended as is; otherwise server pages have
            // shifted and the tail is resynced first.
            if (mDeleteCount == 0) {
                mState = State.LoadingMessageThreadsNextPage;
                requestThreadListPage(currentPage);
            } else {
                synchListWithDeletesAndLoad(currentPage);
            }
        }

        @Override
        public void onLoadPrev(final int currentPage, final int numItemsToPruneFromEnd) {
            Log.d(TAG, "onLoadPrev():pageToLoadInBegin=" + currentPage +
                ";numItemsToPruneFromEnd=" + numItemsToPruneFromEnd);

            mProgress = DialogUtil.createProgressDialog(getBaseActivity(), mProgress);

            // Need to prune from end
            for (int i = 0; i < numItemsToPruneFromEnd; i++) {
                int removePosition = mMessageThreadAdapter.getItemCount() - 1;
                mMessageThreadAdapter.deleteItem(removePosition);
                mMessageThreadAdapter.notifyItemRemoved(removePosition);
            }

            mState = State.LoadingPreviousPage;
            requestThreadListPage(currentPage);
        }

        @Override
        public void onPruneAndLoad(final int numItemsToPrune, final int pageNum) {
            Log.d(TAG, "onPruneAndLoad():numItemsToPrune=" +
                numItemsToPrune + "; pageToLoad=" + pageNum);

            mProgress = DialogUtil.createProgressDialog(getBaseActivity(), mProgress);

            // Drops rows from the top, always at index 0, then loads pageNum with the same
            // delete-aware choice as onLoad.
            for (int i = 0; i < numItemsToPrune; i++) {
                mMessageThreadAdapter.deleteItem(0);
                mMessageThreadAdapter.notifyItemRemoved(0);
            }

            if (mDeleteCount == 0) {
                mState = State.LoadingMessageThreadsNextPage;
                requestThreadListPage(pageNum);
            } else {
                synchListWithDeletesAndLoad(pageNum);
            }
        }
    }
}
