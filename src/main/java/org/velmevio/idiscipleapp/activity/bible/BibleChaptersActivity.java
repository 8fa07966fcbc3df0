package org.velmevio.idiscipleapp.activity.bible;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ExpandableListView;

import org.velmevio.idiscipleapp.R;
import org.velmevio.idiscipleapp.Utilities;
import org.velmevio.idiscipleapp.activity.BaseActivity;
import org.velmevio.idiscipleapp.controllers.adapter.BibleBookAdapter;
import org.velmevio.idiscipleapp.models.BibleBook;
import org.velmevio.idiscipleapp.models.BibleBookmark;
import org.velmevio.idiscipleapp.models.BibleTranslation;

/**
 * Books of the reader's translation, each opening onto its chapters. Picking a chapter returns
 * its bookmark to BibleFragment (request code 1) under the bible_bookmark extra; back returns
 * nothing.
 */
public final class BibleChaptersActivity extends BaseActivity
        implements ExpandableListView.OnChildClickListener {

    private static final String TAG = BibleChaptersActivity.class.getSimpleName();

    private BibleTranslation mTranslation;

    @Override
    protected String getTag() {
        return TAG;
    }

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_bible_chapters);
        setTitleTextWithBack(getString(R.string.menu_title_bible));

        mTranslation = (BibleTranslation) getIntent()
                .getSerializableExtra("org.velmevio.idiscipleapp.constants.selected_bible_translation");

        ExpandableListView bookList = findViewById(R.id.bible_chapters_list);
        bookList.setAdapter(new BibleBookAdapter(this, mTranslation, mTranslation.getBooklist()));
        bookList.setOnChildClickListener(this);
    }

    @Override
    protected void onStart() {
        super.onStart();

        Utilities.setContext(this);
    }

    /**
     * Child positions start at 0, so child 0 of a book is chapter 1.
     */
    @Override
    public boolean onChildClick(final ExpandableListView parent, final View v,
                                final int groupPosition, final int childPosition, final long id) {
        BibleBookmark bookmark = new BibleBookmark();
        bookmark.setBook((BibleBook) parent.getExpandableListAdapter().getGroup(groupPosition));
        bookmark.setChapter(childPosition + 1);
        bookmark.setTranslationData(mTranslation);
        bookmark.setLanguageCode(mTranslation.getLanguageCode());

        Intent intent = new Intent();
        intent.putExtra("org.velmevio.idiscipleapp.constants.bible_bookmark", bookmark);

        notifyActivityExiting();
        setResult(Activity.RESULT_OK, intent);
        finish();
        return true;
    }
}
