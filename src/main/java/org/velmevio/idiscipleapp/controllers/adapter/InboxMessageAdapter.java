/*
 * Feeds message threads to a RecyclerView through inbox_list_item rows held by InboxViewHolder.
 * The adapter keeps its own copy of the thread list, appends to it with addMessageThreadItems, and
 * removes from it by index, by range or all at once. Only removeRange and clear notify the view,
 * so after adding items or deleting a single one the caller must call a notify method. Each bind
 * shows a read marker, an excerpt, the sender, the subject with a message count, and a formatted
 * date.
 */
package org.velmevio.idiscipleapp.controllers.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.velmevio.idiscipleapp.R;
import org.velmevio.idiscipleapp.models.MessageThread;
import org.velmevio.idiscipleapp.util.TimeUtil;

public class InboxMessageAdapter extends RecyclerView.Adapter<InboxMessageAdapter.InboxViewHolder> {
    private List<MessageThread> mMessageItemList;
    private Context mContext;

    /**
     * Copies the given threads into a fresh ArrayList, so later changes to the caller's list do
     * not reach the adapter; a null list would throw in the loop.
     */
    public InboxMessageAdapter(Context context, List<MessageThread> messageItemList) {

        mMessageItemList = new ArrayList<MessageThread>();
        for(MessageThread thread : messageItemList) {
            mMessageItemList.add(thread);

        }

        mContext = context;
    }

    public final void addMessageThreadItems(List<MessageThread> messageThreadItemList) {
        for(MessageThread thread : messageThreadItemList) {
            mMessageItemList.add(thread);
        }
    }

    @Override
    public final InboxViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {

        // Because the parent is null, the layout_width and layout_height of the row's root element
        // in the XML are not applied.
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.inbox_list_item, null);
        InboxViewHolder viewHolder = new InboxViewHolder(view);

        return viewHolder;
    }

    @Override
    public final void onBindViewHolder(InboxViewHolder customViewHolder, int i) {
        MessageThread messageItem = mMessageItemList.get(i);

        // Both branches set the visibility, so a recycled holder never keeps the previous thread's
        // read marker; the marker shows only for unread threads.
        if(messageItem.isRead()) {
            customViewHolder.mReadImageView.setVisibility(View.INVISIBLE);
        } else {
            customViewHolder.mReadImageView.setVisibility(View.VISIBLE);
        }

        // The text views are null-checked because findViewById returns null when the layout lacks
        // that id; the read image view is used without a check.
        if(customViewHolder.mContentTv != null) {
            customViewHolder.mContentTv.setText(messageItem.getExcerpt());
        }

        if(customViewHolder.mSenderTv != null) {
            customViewHolder.mSenderTv.setText(messageItem.getSender());
        }

        if(customViewHolder.mSubjectTv != null) {
            String subject = "";
            int numberOfMessages = messageItem.getMessageCount();
            // Threads with more than one message get the count appended, so subject "Hello" with 3
            // messages shows "Hello (3)"; a single message shows the bare subject.
            if(numberOfMessages > 1) {
                subject = String.format("%s (%d)", messageItem.getSubject(), numberOfMessages);
            } else {
                subject = messageItem.getSubject();
            }

            customViewHolder.mSubjectTv.setText(subject);
        }

        if(customViewHolder.mDateTv != null) {
            Date date = messageItem.getDate();
            customViewHolder.mDateTv.setText(TimeUtil.getDateTimeForDisplay(date));
        }
    }

    public final List<MessageThread> getMessageThreadList() {
        return mMessageItemList;
    }

    public final MessageThread getItem(int index) {
        return mMessageItemList.get(index);
    }

    @Override
    public final int getItemCount() {
        return (null != mMessageItemList ? mMessageItemList.size() : 0);
    }

    /**
     * Removes one thread without notifying the RecyclerView.
     */
    public final void deleteItem(int position) {
        mMessageItemList.remove(position);
    }

    public final void removeRange(int begin, int end) {

        // Walks from end down to begin, both inclusive, so each removal leaves the lower indices
        // still to be removed unchanged; begin 2 and end 4 remove indices 4, 3 and 2.
        for(int i = end; i >= begin; i--) {
            deleteItem(i);
        }
        notifyDataSetChanged();
    }

    public final void clear() {
        mMessageItemList.clear();
        notifyDataSetChanged();
    }

    /**class that defines the inbox message item layout xml items*/
    final class InboxViewHolder extends RecyclerView.ViewHolder {
        /**
         * The holder fields are looked up once per holder from the row's ids and then reused
         * across binds.
         */
        private TextView mSenderTv;
        private TextView mSubjectTv;
        private TextView mContentTv;
        private TextView mDateTv;
        private ImageView mReadImageView;

        private InboxViewHolder(View view) {
            super(view);
            mReadImageView = (ImageView) view.findViewById(R.id.inbox_read_imageView);
            mSenderTv = (TextView) view.findViewById(R.id.inbox_textview_sender);
            mSubjectTv = (TextView) view.findViewById(R.id.inbox_textview_subject);
            mContentTv = (TextView) view.findViewById(R.id.inbox_textview_content);
            mDateTv = (TextView) view.findViewById(R.id.inbox_textview_date);
        }
    }
}
