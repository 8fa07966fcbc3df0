package org.velmevio.idiscipleapp.activity.bible;

import android.view.View;
import android.widget.AdapterView;

import org.velmevio.idiscipleapp.Utilities;
import org.velmevio.idiscipleapp.controllers.adapter.BibleTranslationAdapter;
import org.velmevio.idiscipleapp.models.BibleBookmark;
import org.velmevio.idiscipleapp.models.BibleTranslation;

/**
 * Translation list that also stores the chosen translation's abbreviation as the last selection.
 */
public class BibleTranslationFragment2 extends BibleTranslationFragment {

    /**
     * Returns the base type, so callers can hold either fragment variant.
     */
    public static BibleTranslationFragment newInstance() {

        return new BibleTranslationFragment2();
    }

    /**
     * An item in the listView has been clicked.  Notify the
     * <i>Activity</i> with the selected <i>Bible</i> translation.
     *
     * @param parent Parent of the clicked <i>View</i>.
     * @param view <i>View</i> that was clicked.
     * @param position Position of the <i>View</i> in the <i>ListView</i>.
     * @param id Id of the selected item.
     */
    @Override
    public final void onItemClick(
            final AdapterView<?> parent, final View view, final int position, final long id) {

        BibleTranslationAdapter adapter = getAdapter();

        // Translation that was clicked.
        BibleTranslation newSelection = (BibleTranslation) adapter.getItem(position);

        // Make the selection
        BibleBookmark bookmark = getBookmark(getContext(), newSelection);
        // The adapter marks the clicked row and is redrawn before the choice is saved and
        // reported.
        adapter.setSelectedTranslation(position);
        adapter.notifyDataSetChanged();
        // The id is stored as text, for example id 7 is saved as "7".
        Utilities.saveToSharedPreferences(
                getActivity(), getUserTranslationKey(), newSelection.getId() + "");

        ((IBibleTranslationSelection) getActivity()).selectTranslation(bookmark);

        // The abbreviation is read from the bookmark getBookmark returned. This runs only after
        // the host activity, which must implement IBibleTranslationSelection or the cast above
        // throws, has been handed that bookmark.
        String abbreviation = bookmark.getTranslationData().getAbbreviation();
        Utilities.saveToSharedPreferences(getActivity(), "BIBLE_LAST_SELECTION_ABBREVIATION", abbreviation);
    }


}
