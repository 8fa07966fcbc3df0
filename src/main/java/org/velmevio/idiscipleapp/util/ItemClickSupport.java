package org.velmevio.idiscipleapp.util;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import org.velmevio.idiscipleapp.R;

/**
 * Adds item clicks to a RecyclerView, which has no OnItemClickListener of its own. One instance is
 * kept per RecyclerView, in the view's tag R.id.item_click_support, so addTo called twice on the
 * same list returns the same instance.
 */
public final class ItemClickSupport {

    /**
     * Receives the adapter position of the clicked row.
     */
    public interface OnItemClickListener {
        void onItemClicked(RecyclerView recyclerView, int position, View v);
    }

    private final RecyclerView mRecyclerView;
    private OnItemClickListener mOnItemClickListener;

    private final View.OnClickListener mOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(final View v) {
            if (mOnItemClickListener == null) {
                return;
            }
            RecyclerView.ViewHolder holder = mRecyclerView.getChildViewHolder(v);
            // A row that is being removed or not yet laid out has no position; the click is
            // dropped.
            int position = holder.getAdapterPosition();
            if (position != RecyclerView.NO_POSITION) {
                mOnItemClickListener.onItemClicked(mRecyclerView, position, v);
            }
        }
    };

    /**
     * Every row attached to the list gets the click listener, so rows created later, by paging or
     * recycling, are clickable too.
     */
    private final RecyclerView.OnChildAttachStateChangeListener mAttachListener =
            new RecyclerView.OnChildAttachStateChangeListener() {
        @Override
        public void onChildViewAttachedToWindow(final View view) {
            if (mOnItemClickListener != null) {
                view.setOnClickListener(mOnClickListener);
            }
        }

        @Override
        public void onChildViewDetachedFromWindow(final View view) {
        }
    };

    private ItemClickSupport(final RecyclerView recyclerView) {
        mRecyclerView = recyclerView;
        mRecyclerView.setTag(R.id.item_click_support, this);
        mRecyclerView.addOnChildAttachStateChangeListener(mAttachListener);
    }

    public static ItemClickSupport addTo(final RecyclerView view) {
        ItemClickSupport support = (ItemClickSupport) view.getTag(R.id.item_click_support);
        if (support == null) {
            support = new ItemClickSupport(view);
        }
        return support;
    }

    public ItemClickSupport setOnItemClickListener(final OnItemClickListener listener) {
        mOnItemClickListener = listener;
        // Rows already on screen were attached before the listener existed.
        for (int i = 0; i < mRecyclerView.getChildCount(); i++) {
            mRecyclerView.getChildAt(i).setOnClickListener(mOnClickListener);
        }
        return this;
    }
}
