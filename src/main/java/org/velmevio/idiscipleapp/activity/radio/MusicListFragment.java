/*
 * Music tab of the radio screen, built on RadioListFragment. At view creation it logs a
 * consumption metric and installs the music card view model with endless scrolling before the
 * parent builds the view. Each section is shown through a VerticalPostCardListAdapter, which
 * reports card taps back to onClick. A tap opens a channel, shows an error, or navigates to the
 * card's content path.
 */
package org.velmevio.idiscipleapp.activity.radio;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import org.velmevio.idiscipleapp.R;
import org.velmevio.idiscipleapp.Utilities;
import org.velmevio.idiscipleapp.activity.cardRow.verticalAdapter.VerticalCardListAdapter;
import org.velmevio.idiscipleapp.activity.cardRow.verticalAdapter.VerticalPostCardListAdapter;
import org.velmevio.idiscipleapp.helper.AppNavigationHelper;
import org.velmevio.idiscipleapp.helper.analytics.AnalyticsFacade;
import org.velmevio.idiscipleapp.models.card.Card;
import org.velmevio.idiscipleapp.models.card.Section;

public class MusicListFragment extends RadioListFragment {

    @Override
    public final View onCreateView(@NonNull final LayoutInflater inflator,
                             @Nullable final ViewGroup container,
                             @Nullable final Bundle savedInstanceState) {

        // These setup calls run before super.onCreateView, so the parent builds its view with the
        // music view model and endless scrolling already set.
        logApplicationConsumptionMetrics();
        setViewModel(getMusicCardViewModel());
        setEndlessScrollSupported(true);

        return super.onCreateView(inflator, container, savedInstanceState);
    }

    @Override
    public final void onClick(final Section section, final Card card, final String postSource) {

        // Display type 10 opens the card as a channel
        if (card.getDisplayType() == 10) {

            // The overlay flag is passed along, together with a fixed source label.
            onClickChannel(section, card, showOverlayForCard(card), "Radio: Music");
        } else if (card.getPathToContent() == null) {

            // Without a content path there is nowhere to navigate, so only an error dialog is
            // shown.
            Utilities.showErrorDialog(R.string.card_failure_to_open_card, getBaseContext());
        } else {

            final String rowTypeName = section.getRowTypeName();
            // The section's row type and name, plus the card's display order, go with the content
            // path; the string resource is the failure message.
            AppNavigationHelper.navigateFromInternal(getBaseActivity(),
                    getAppHandler(), 
                    card.getPathToContent(),
                    section.getRowType(),
                    rowTypeName,
                    card.getDisplayOrder(),
                    R.string.card_failure_to_open_card);
        }
    }

    @Override
    protected VerticalCardListAdapter getAdapter(final Section section) {

        // The fragment is passed as the listener, so taps on cards come back to onClick.
        return new VerticalPostCardListAdapter(section, this);
    }

    private void logApplicationConsumptionMetrics() {

        // Logged each time the view is created, not only on the first time.
        AnalyticsFacade.INSTANCE.logApplicationConsumption(getContext(), 3);
    }

    private boolean showOverlayForCard(final Card card) {

        // True only for a non-member on a premium card; for example, a member opening a premium
        // card gets false.
        return !isMember() && card.isPremium();
    }
}
