/*
 * Builds an abstract radio list screen: it takes a Section from the fragment arguments, renders
 * its cards, and pages more cards in through MusicCardViewModel. retrieveData must run first,
 * because it sets mSection and mFirstCard, and onLoadMoreData does nothing until both are set.
 * Each fetched page is appended with addCards, and a failed fetch shows an error dialog. Clicking
 * a channel hands the section and card to RadioPlayerActivity.
 */
package org.velmevio.idiscipleapp.activity.radio;

import android.content.Intent;
import android.os.Bundle;

import org.velmevio.idiscipleapp.R;
import org.velmevio.idiscipleapp.Utilities;
import org.velmevio.idiscipleapp.activity.cardRow.VerticalListFragment;
import org.velmevio.idiscipleapp.models.MusicCardRequest;
import org.velmevio.idiscipleapp.models.card.Card;
import org.velmevio.idiscipleapp.models.card.Section;
import org.velmevio.idiscipleapp.pattern.mvvm.DataRequest;
import org.velmevio.idiscipleapp.pattern.mvvm.IDataListener;
import org.velmevio.idiscipleapp.util.ErrorUtil;
import org.velmevio.idiscipleapp.viewModel.MusicCardViewModel;

abstract class RadioListFragment extends VerticalListFragment
{
    private Section mSection;
    private MusicCardViewModel mMusicCardViewModel = new MusicCardViewModel();
    /**
     * Holds the first card of the section; it stays null when the section has no cards, which
     * keeps paging switched off.
     */
    private Card mFirstCard;
    /**
     * Page size: every load-more request asks for up to 20 cards for the given page number.
     */
    private static final int NUMBER_OF_ITEMS_IN_PAGE = 20;

    public Section getSection()
    {
        return mSection;
    }

    public MusicCardViewModel getMusicCardViewModel()
    {
        return mMusicCardViewModel;
    }

    public Card getFirstCard()
    {
        return mFirstCard;
    }

    /**
     * Packs the section, card, consumption source and overlay flag as extras, so the player
     * activity gets all it needs from the intent.
     */
    public void onClickChannel(final Section section, final Card card, final Boolean showOverlay,
                               final String consumptionSource)
    {
        Intent intent = new Intent(getBaseContext(), RadioPlayerActivity.class);
        intent.putExtra("EXTRA_RADIO_SECTION", section);
        intent.putExtra("EXTRA_RADIO_CARD", card);
        intent.putExtra("EXTRA_RADIO_CONSUMPTION_SOURCE", consumptionSource);
        intent.putExtra("EXTRA_RADIO_SHOW_OVERLAY", showOverlay);

        // Request code 17 is how this screen's result will be told apart in onActivityResult.
        startActivityForResult(intent, 17);
    }

    /**
     * Loads the next page of cards for the current section
     *
     * @param page The page of the request
     */
    @Override
    protected final void onLoadMoreData(final int page)
    {
        final Section section = getSection();
        // Paging needs a section that was loaded and had at least one card; otherwise the request
        // is skipped silently.
        if (section == null || section.getCardList() == null || getFirstCard() == null)
        {
            return;
        }

        final MusicCardRequest request =
                new MusicCardRequest(section.getId(), page, NUMBER_OF_ITEMS_IN_PAGE, 1);
        mMusicCardViewModel.getData(getBaseActivity(),
                new DataRequest(getString(R.string.radio_music_failure), request,
                        new IDataListener<Section>()
                        {
                            @Override
                            public void onData(final Section section)
                            {
                                // The callback's section holds only the new page, and its cards
                                // are appended after those already shown.
                                addCards(section);
                            }

                            @Override
                            public void onError(final String errorMessage, final int resultCode)
                            {
                                // -2 signals a network failure
                                if (resultCode == -2)
                                {
                                    Utilities
                                            .showNetworkErrorDialog(errorMessage, getBaseContext());
                                }
                                else
                                {
                                    // Any other result code gets the generic radio failure dialog
                                    // with the server's message.
                                    ErrorUtil.showErrorDialog(getBaseContext(),
                                            R.string.radio_music_failure, errorMessage);
                                }
                            }
                        }));
    }

    @Override
    protected void retrieveData()
    {
        Bundle arguments = getArguments();
        if (arguments == null)
        {
            return;
        }
        Object sectionExtra = arguments.get("EXTRA_RADIO_SECTION");
        // Any other argument type is ignored, leaving the fragment empty rather than failing on
        // the cast.
        if (sectionExtra == null || !(sectionExtra instanceof Section))
        {
            return;
        }
        mSection = (Section) sectionExtra;
        // With no cards, the method returns before rendering, so mFirstCard stays null and
        // onLoadMoreData stays a no-op.
        if (mSection.getCardList() == null || mSection.getCardList().size() == 0)
        {
            return;
        }
        mFirstCard = mSection.getCardList().get(0);

        render(mSection);
    }
}
