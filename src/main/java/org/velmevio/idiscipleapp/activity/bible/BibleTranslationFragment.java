package org.velmevio.idiscipleapp.activity.bible;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import java.util.List;

import org.velmevio.idiscipleapp.R;
import org.velmevio.idiscipleapp.Utilities;
import org.velmevio.idiscipleapp.activity.BaseFragment;
import org.velmevio.idiscipleapp.activity.main.IApplicationEventHandler;
import org.velmevio.idiscipleapp.application.VelmeVioApplication;
import org.velmevio.idiscipleapp.controllers.BibleTranslationController;
import org.velmevio.idiscipleapp.controllers.UserProfileController;
import org.velmevio.idiscipleapp.controllers.adapter.BibleTranslationAdapter;
import org.velmevio.idiscipleapp.helper.analytics.AnalyticsFacade;
import org.velmevio.idiscipleapp.models.BibleBook;
import org.velmevio.idiscipleapp.models.BibleBookmark;
import org.velmevio.idiscipleapp.models.BibleTranslation;
import org.velmevio.idiscipleapp.presenter.bible.BibleTranslationPresenter;

/**
 * List of the Bible translations in the app's language. Picking one opens the reader at the last
 * book and chapter read, through the host's IApplicationEventHandler.
 */
public class BibleTranslationFragment extends BaseFragment
        implements AdapterView.OnItemClickListener, IBibleTranslationView {

    private static final String TAG = BibleTranslationFragment.class.getSimpleName();

    /**
     * Set by BibleTranslationFragment_MembersInjector, so it cannot be private.
     */
    BibleTranslationPresenter mBibleTranslationPresenter;

    private ListView mListView;
    private BibleTranslationAdapter mAdapter;

    /**
     * Constructs a translation list.
     *
     * @param fireMenuEvent whether the "bible_appeared" event is stored for the first resume
     * @return fragment instance
     */
    public static BibleTranslationFragment newInstance(final boolean fireMenuEvent) {
        BibleTranslationFragment fragment = new BibleTranslationFragment();
        fragment.setArguments(new Bundle());

        if (fireMenuEvent) {
            storeLocalEvent(fragment, "bible_appeared");
        }
        return fragment;
    }

    /**
     * Builds the bookmark that opens a translation. The book and chapter are the last ones read,
     * saved by the reader as "bookId_chapter"; without them the first book's chapter 1 is used.
     *
     * @param context context for the saved preference
     * @param translation the translation to open
     * @return bookmark with book, chapter, translation and its language code
     */
    public static BibleBookmark getBookmark(final Context context, final BibleTranslation translation) {
        BibleBook book = null;
        int chapter = 1;

        String bookAndChapter =
                Utilities.getFromSharedPreferences(context, Utilities.getBookAndChapterKeyByUserId());
        if (bookAndChapter != null) {
            // "43_3" is book 43, chapter 3.
            String[] parts = bookAndChapter.split("_");
            if (parts.length == 2) {
                try {
                    int bookId = Integer.parseInt(parts[0]);
                    chapter = Integer.parseInt(parts[1]);
                    book = BibleTranslationController.findBookById(bookId, translation);
                } catch (NumberFormatException e) {
                    Log.e(TAG, "getBookmark(): unreadable book and chapter " + bookAndChapter);
                    chapter = 1;
                }
            }
        }

        if (book == null) {
            book = translation.getBooklist().get(0);
        }

        BibleBookmark bookmark = new BibleBookmark();
        bookmark.setBook(book);
        bookmark.setChapter(chapter);
        bookmark.setTranslationData(translation);
        bookmark.setLanguageCode(translation.getLanguageCode());
        return bookmark;
    }

    @Override
    public View onCreateView(final LayoutInflater inflater,
                             final ViewGroup container,
                             final Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_bible_translation, container, false);

        ((VelmeVioApplication) getActivity().getApplication()).getBibleComponent().inject(this);

        mListView = view.findViewById(R.id.bible_translation_list);
        mListView.setOnItemClickListener(this);

        return view;
    }

    @Override
    protected void retrieveData() {
        // The presenter answers through present(), which fills the list.
        mBibleTranslationPresenter.getTranslations(getActivity(), this);
    }

    @Override
    public void onResume() {
        super.onResume();

        AnalyticsFacade.INSTANCE.logScreenView(getBaseActivity(), "Bible Translations");
    }

    @Override
    public void present(final List<BibleTranslation> translations) {
        if (getActivity() == null) {
            return;
        }
        mAdapter = new BibleTranslationAdapter(getActivity(), translations);
        mListView.setAdapter(mAdapter);
    }

    /**
     * A translation row was clicked: the choice is saved for the user and the host opens the
     * reader at the bookmark. Header rows are not translations and are ignored.
     */
    @Override
    public void onItemClick(final AdapterView<?> parent, final View view, final int position, final long id) {
        BibleTranslation translation = (BibleTranslation) mAdapter.getItem(position);
        if (translation.getCategory() != null) {
            return;
        }

        BibleBookmark bookmark = getBookmark(getContext(), translation);
        mAdapter.setSelectedTranslation(position);
        // The id is stored as text, for example id 7 is saved as "7".
        Utilities.saveToSharedPreferences(getActivity(), getUserTranslationKey(), translation.getId() + "");

        IApplicationEventHandler appHandler = getAppHandler();
        if (appHandler != null) {
            appHandler.onBibleTranslationSelected(bookmark);
        }
    }

    protected BibleTranslationAdapter getAdapter() {
        return mAdapter;
    }

    /**
     * Preference key of the translation the user picked, one per user, for example
     * "BIBLE_TRANSLATION_42".
     */
    protected String getUserTranslationKey() {
        return "BIBLE_TRANSLATION_" + UserProfileController.getUserInstance().getId();
    }
}
