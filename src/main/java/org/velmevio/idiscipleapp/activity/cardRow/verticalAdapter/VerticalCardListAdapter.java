/*
 * Shows a Section's cards as a list of items with image, name, title, author, excerpt and five
 * star icons, and reports taps to an IClickHandler. The card list is the section's own list.
 * addCards appends to that list and notifies only the inserted range. One shared click listener
 * maps a tapped view back to its card through the attached RecyclerView, so taps do nothing before
 * onAttachedToRecyclerView runs. A card's display type chooses the fields: 10 hides author and
 * stars, 0 and 10 show the excerpt, and 11 fills stars from the rating. Subclasses change only the
 * inflated layout, through getLayout.
 */
package org.velmevio.idiscipleapp.activity.cardRow.verticalAdapter;

import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import org.velmevio.idiscipleapp.R;
import org.velmevio.idiscipleapp.models.card.Card;
import org.velmevio.idiscipleapp.models.card.Section;
import org.velmevio.idiscipleapp.util.ImageUtil;

public class VerticalCardListAdapter extends RecyclerView.Adapter<VerticalCardListAdapter.RowHolder> {

    private static final String TAG = VerticalCardListAdapter.class.getSimpleName();

    /**
     * Number of star views per item and the cap on a shown rating.
     */
    private static final int STAR_COUNT = 5;

    private Section mSection;
    private RecyclerView mRecyclerView;
    private List<Card> mCardList;

    private IClickHandler mClickHandler;
    /**
     * One listener for every item view; the card is found when the tap happens, so rebinding a
     * view needs no new listener.
     */
    private final View.OnClickListener mOnClickListener =
            new View.OnClickListener() {
                @Override
                public void onClick(final View view) {
                    if (mRecyclerView == null || mSection == null || mCardList == null) {
                        return;
                    }
                    // Layout positions match indices in mCardList, since items are bound
                    // one-to-one from that list.
                    int index = mRecyclerView.getChildLayoutPosition(view);
                    Card card = mCardList.get(index);
                    if (mClickHandler != null && card != null) {
                        // No source is given for taps from this list, so null is passed.
                        mClickHandler.onClick(mSection, card, null);
                    }
                }
            };

    /**
     * With a null section or card list every field stays null: getItemCount returns 0, and no
     * click handler is stored either.
     */
    public VerticalCardListAdapter(final Section section, final IClickHandler clickHandler) {
        if (section != null && section.getCardList() != null) {
            mSection = section;
            mCardList = section.getCardList();
            mClickHandler = clickHandler;
        }
    }

    /**
     * Appends to the section's own list, so the section sees the new cards too; with 10 cards and
     * 5 added, positions 10 to 14 are reported as inserted.
     */
    public void addCards(final List<Card> cardList) {
        int startPosition = mCardList.size();
        mCardList.addAll(cardList);
        notifyItemRangeInserted(startPosition, cardList.size());
    }

    @Override
    public final void onAttachedToRecyclerView(final RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        // Kept so the click listener can turn a tapped view into a layout position.
        mRecyclerView = recyclerView;
    }

    @Override
    public final VerticalCardListAdapter.RowHolder onCreateViewHolder(final ViewGroup parent, final int viewtype) {
        Log.d(TAG, "onCreateViewHolder()");
        View view = LayoutInflater
                .from(parent.getContext())
                .inflate(getLayout(), parent, false);

        view.setOnClickListener(mOnClickListener);

        return new RowHolder(view);
    }

    @Override
    public final void onBindViewHolder(final VerticalCardListAdapter.RowHolder holder, final int position) {
        Log.d(TAG, "onBindViewHolder()");
        Card card = mCardList.get(position);
        Log.d(TAG, "Binding card:" + card.toString());

        if (holder.mImageView != null) {
            ImageUtil.loadImage(card.getImagePath(), holder.mImageView);
        }

        if (holder.mTextViewName != null) {
            holder.mTextViewName.setText(card.getName());
        }

        if (holder.mTextViewTitle != null) {
            holder.mTextViewTitle.setText(card.getTitle());
        }

        int displayType = card.getDisplayType();

        if (holder.mTextViewAuthor != null) {
            // Every type except 10 shows the author again, which resets a recycled view hidden by
            // an earlier type-10 card.
            if (displayType == 10) {
                holder.mTextViewAuthor.setVisibility(View.GONE);
            } else {
                holder.mTextViewAuthor.setVisibility(View.VISIBLE);
                holder.mTextViewAuthor.setText(card.getAuthor());
            }
        }

        if (holder.mTextViewDescription != null) {
            // Only types 0 and 10 show the excerpt; all others hide it.
            if (displayType == 0 || displayType == 10) {
                holder.mTextViewDescription.setVisibility(View.VISIBLE);
                holder.mTextViewDescription.setText(card.getExcerpt());
            } else {
                holder.mTextViewDescription.setVisibility(View.GONE);
            }
        }

        // Only the first star is checked here; a missing later star is skipped in the loop.
        if (holder.mStarImageViews != null && holder.mStarImageViews[0] != null) {
            for (ImageView starView : holder.mStarImageViews) {
                if (displayType == 10) {
                    if (starView != null) {
                        starView.setVisibility(View.GONE);
                    }
                } else {
                    if (starView != null) {
                        starView.setVisibility(View.VISIBLE);
                    }
                }
            }
            // Only type 11 fills the stars from the rating; other types reset every star to the
            // unselected image.
            if (displayType == 11) {
                showStarRanking(holder.mStarImageViews, card.getRating());
            } else {
                // Zero resets stars that an earlier type-11 card filled in this recycled view.
                showStarRanking(holder.mStarImageViews, 0);
            }
        }
    }

    @Override
    public final int getItemCount() {
        if (mCardList != null) {
            return mCardList.size();
        } else {
            return 0;
        }
    }

    /**
     * Layout inflated for each item; subclasses override it to use another layout with the same
     * view ids.
     */
    protected int getLayout() {
        return R.layout.item_card;
    }

    class RowHolder extends RecyclerView.ViewHolder {

        /**
         * Five slots filled from star1 to star5; a slot stays null if the layout lacks that id.
         */
        private ImageView[] mStarImageViews = new ImageView[STAR_COUNT];
        private ImageView mImageView;
        private TextView mTextViewName;
        private TextView mTextViewTitle;
        private TextView mTextViewDescription;
        private TextView mTextViewAuthor;

        RowHolder(final View itemView) {
            super(itemView);
            mImageView = itemView.findViewById(R.id.card_image);
            mTextViewName = itemView.findViewById(R.id.card_name);
            mTextViewTitle = itemView.findViewById(R.id.card_title);
            mTextViewDescription = itemView.findViewById(R.id.card_description);
            mTextViewAuthor = itemView.findViewById(R.id.card_author);
            mStarImageViews[0] = itemView.findViewById(R.id.star1);
            mStarImageViews[1] = itemView.findViewById(R.id.star2);
            mStarImageViews[2] = itemView.findViewById(R.id.star3);
            mStarImageViews[3] = itemView.findViewById(R.id.star4);
            mStarImageViews[4] = itemView.findViewById(R.id.star5);
        }
    }

    /**
     * A rating of 3 marks stars 0 to 2 selected and 3 to 4 plain; 8 is capped to 5, so all are
     * selected; a negative rating changes nothing. The loop stops at the first null star and
     * leaves later stars as they were.
     */
    private void showStarRanking(final ImageView[] starImageViews, final int rating) {
        if (starImageViews != null && rating >= 0) {
            int ratingBarLength = Math.min(rating, STAR_COUNT);
            for (int i = 0; i < STAR_COUNT; i++) {
                ImageView imageView = starImageViews[i];
                if (imageView == null) {
                    return;
                }
                if (i < ratingBarLength) {
                    imageView.setImageResource(R.drawable.ic_selected_star);
                } else {
                    imageView.setImageResource(R.drawable.ic_star);
                }
            }
        }
    }
}
