/*
 * Feeds the individual messages of a conversation to a RecyclerView, reusing the inbox_list_item
 * row layout and a holder shaped like the inbox one. The adapter copies the caller's list, appends
 * with addMessageItems, and removes by index, by range or all at once; only removeRange and clear
 * notify the view. Each bind shows a read marker, an excerpt, the sender, the subject and the
 * date. It clears the excerpt and date when the message has no body or no date, so recycled rows
 * show no stale text.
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
import org.velmevio.idiscipleapp.models.Message;
import org.velmevio.idiscipleapp.util.TimeUtil;

public class MessageAdapter extends RecyclerView.Adapter<MessageAdapter.InboxViewHolder> {
    private List<Message> mMessageItemList;
    private Context mContext;

    /**
     * Copies the given messages into a new ArrayList so the adapter owns its list; a null argument
     * would throw in the loop.
     */
    public MessageAdapter(Context context, List<Message> messageItemList) {

        mMessageItemList = new ArrayList<Message>();
        for(Message thread : messageItemList) {
            mMessageItemList.add(thread);

        }

        mContext = context;
    }

    @Override
    public final InboxViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // Because the parent is null, the row root's layout_width and layout_height from the XML
        // are not applied.
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.inbox_list_item, null);
        InboxViewHolder viewHolder = new InboxViewHolder(view);
        return viewHolder;
    }

    @Override
    public final void onBindViewHolder(InboxViewHolder customViewHolder, int i) {
        Message messageItem = mMessageItemList.get(i);

        // Both branches set the visibility, so a recycled holder's read marker always matches the
        // message; the marker shows only for unread messages.
        if(messageItem.isRead()) {
            customViewHolder.mReadImageView.setVisibility(View.INVISIBLE);
        } else {
            customViewHolder.mReadImageView.setVisibility(View.VISIBLE);
        }

        // The excerpt is set only when the message has a body; otherwise the view is cleared.
        if(customViewHolder.mContentTv != null && messageItem.getBody() != null) {
            customViewHolder.mContentTv.setText(messageItem.getExcerpt());
        } else if(customViewHolder.mContentTv != null) {
            customViewHolder.mContentTv.setText("");
        }

        if(customViewHolder.mSenderTv != null) {
            customViewHolder.mSenderTv.setText(messageItem.getSender());
        }

        if(customViewHolder.mSubjectTv != null) {
            // The subject is shown as it is, with no message count appended, unlike the thread
            // list.
            customViewHolder.mSubjectTv.setText(messageItem.getSubject());
        }

        // The date is set only when it is non-null, else cleared. mDateTv is used without a null check, so the
        // layout must contain inbox_textview_date.
        Date date = messageItem.getDate();
        if(date != null) {
            customViewHolder.mDateTv.setText(TimeUtil.getDateTimeForDisplay(date));
        } else {
            customViewHolder.mDateTv.setText("");
        }
    }

    public final List<Message> getMessageList() {
        return mMessageItemList;
    }

    /**
     * Appends at the end without notifying the RecyclerView.
     */
    public final void addMessageItems(List<Message> messageItemList) {
        for(Message thread : messageItemList) {
            mMessageItemList.add(thread);
        }
    }

    @Override
    public final int getItemCount() {
        return (null != mMessageItemList ? mMessageItemList.size() : 0);
    }

    /**
     * Returns the message that was at the position before removing it, with no notification; an
     * out-of-range position throws from get before anything is removed.
     */
    public final Message deleteItem(int position) {
        Message message = mMessageItemList.get(position);
        mMessageItemList.remove(position);

        return message;
    }

    public final Message getItem(int position) {
        return mMessageItemList.get(position);
    }

    public final void removeRange(int begin, int end) {

        // Walks from end down to begin, both inclusive, so the lower indices stay valid while
        // higher ones are removed; begin 0 and end 2 remove 2, 1 and 0.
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
        private TextView mSenderTv;
        private TextView mSubjectTv;
        private TextView mContentTv;
        private TextView mDateTv;
        private ImageView mReadImageView;

        /**
         * Looks up each view once per holder; any id missing from the layout leaves its field
         * null.
         */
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
