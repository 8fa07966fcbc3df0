/*
 * Base fragment that inflates a layout holding a vertical list and a no-results label, binds both
 * through ButterKnife, and fills the list with one VerticalAdapter when a subclass calls render
 * with its sections. The fragment hands itself to that adapter as the click handler, so card taps
 * and see-all taps from any row come back to onClick and onClickSeeAll. Those methods resolve a
 * content path and pass navigation to AppNavigationHelper along with the base activity and app
 * handler. The premium flag from UserProfileController is read once per render and again on each
 * card click.
 */
package org.velmevio.idiscipleapp.activity.cardRow;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import java.util.List;

import org.velmevio.idiscipleapp.R;
import org.velmevio.idiscipleapp.Utilities;
import org.velmevio.idiscipleapp.activity.BaseFragment;
import org.velmevio.idiscipleapp.activity.cardRow.verticalAdapter.IClickHandler;
import org.velmevio.idiscipleapp.activity.cardRow.verticalAdapter.VerticalAdapter;
import org.velmevio.idiscipleapp.controllers.UserProfileController;
import org.velmevio.idiscipleapp.helper.AppNavigationHelper;
import org.velmevio.idiscipleapp.models.card.Card;
import org.velmevio.idiscipleapp.models.card.Section;
import org.velmevio.idiscipleapp.util.DirectionalRecyclerView;

/**
 * Provides a vertical list of card rows.
 */
public abstract class CardRowListFragment extends BaseFragment implements IClickHandler {

    // -----------------------------------------------
    // Data Members
    // -----------------------------------------------

    @BindView(R.id.card_row_list_textView_no_records)
    TextView mNoResultsTextView;

    @BindView(R.id.card_row_list_vertical_list)
    DirectionalRecyclerView mVerticalRecyclerView;

    // -----------------------------------------------
    // Overridden default methods
    // -----------------------------------------------

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View root = inflater.inflate(R.layout.fragment_card_row_list, container, false);
        // Binding has to follow inflation so the annotated fields point into this root; they stay
        // null until onCreateView runs, so render must not be called before it.
        ButterKnife.bind(this, root);

        return root;
    }

    // -----------------------------------------------
    // Implemented interface methods
    // -----------------------------------------------

    @Override
    public final void onClickSeeAll(final Section mainSection) {
        // A null section means there is nothing to open, so the tap is ignored without showing an
        // error dialog.
        if (mainSection == null) {
            return;
        }

        // See-all navigation passes an empty row label and a display order of zero, unlike a card
        // click; the string resource is the message used if navigation fails.
        AppNavigationHelper.navigateFromInternal(
                getBaseActivity(), getAppHandler(),
                mainSection.getSeeAllPath(), mainSection.getRowType(),
                "", 0,
                R.string.card_failure_to_open_card
        );
    }

    @Override
    public final void onClick(final Section rowSection, final Card card, final String postSource) {
        // Path is required
        if (card.getPathToContent() == null) {
            // A card without a content path cannot be opened, so the user gets the failure dialog
            // instead of a navigation attempt.
            Utilities.showErrorDialog(R.string.card_failure_to_open_card, getBaseContext());
            return;
        }

        String path = card.getPathToContent();
        // Row type 16 is premium-only content; non-premium users are sent to the upgrade path
        if (!UserProfileController.getUserInstance().isPremiumAccount() && rowSection.getRowType() == 16) {
            path = "upgrade";
        }

        // The label travels with the card's display order; after the swap above, the path may be
        // "upgrade" while the row type passed on is still 16.
        String dynamicDataLabel = rowSection.getRowTypeName();

        // Navigate within the application
        AppNavigationHelper.navigateFromInternal(
            getBaseActivity(), getAppHandler(),
            path, rowSection.getRowType(),
            dynamicDataLabel, card.getDisplayOrder(),
            R.string.card_failure_to_open_card
        );
    }

    /**
     * Does nothing here; a subclass may override it to insert a row of cards at the given index.
     */
    public void addRow(final int index, final List<Card> cards) {}

    // -----------------------------------------------
    // Public methods
    // -----------------------------------------------

    /**
     * Renders the vertical list of card rows presented by this fragment.
     */
    protected void render(final List<Section> cardRows) {
        // A fixed size lets the RecyclerView skip re-measuring itself when the adapter's contents
        // change.
        mVerticalRecyclerView.setHasFixedSize(true);
        LinearLayoutManager vlm = new LinearLayoutManager(getBaseContext(), RecyclerView.VERTICAL, false);
        mVerticalRecyclerView.setLayoutManager(vlm);
        // The last argument is true for non-premium users, and it is evaluated only when render
        // runs.
        VerticalAdapter verticalRecyclerViewAdapter = new VerticalAdapter(
                cardRows, this, this, !UserProfileController.getUserInstance().isPremiumAccount());
        mVerticalRecyclerView.setAdapter(verticalRecyclerViewAdapter);
    }
}
