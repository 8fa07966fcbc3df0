package org.velmevio.idiscipleapp.activity.bible;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.Fragment;

import org.velmevio.idiscipleapp.R;
import org.velmevio.idiscipleapp.Utilities;
import org.velmevio.idiscipleapp.activity.account.SingleFragmentActivity;
import org.velmevio.idiscipleapp.models.BibleBookmark;

/**
 * Lets the reader switch translations. Hosts BibleTranslationFragment2 and returns the picked
 * translation's bookmark to BibleFragment (request code 2) under the bible_bookmark extra.
 */
public final class BibleTranslationActivity extends SingleFragmentActivity
        implements IBibleTranslationSelection {

    private static final String TAG = BibleTranslationActivity.class.getSimpleName();

    @Override
    protected String getTag() {
        return TAG;
    }

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setTitleTextWithBack(getString(R.string.menu_title_bible));
        setBottomNavSelection(R.id.action_overflow);
    }

    @Override
    protected void onStart() {
        super.onStart();

        Utilities.setContext(this);
    }

    @Override
    protected Fragment createFragment() {
        return BibleTranslationFragment2.newInstance();
    }

    /**
     * Called by the fragment when a translation is picked; ends this screen with the bookmark.
     */
    @Override
    public void selectTranslation(final BibleBookmark bibleBookmark) {
        Intent intent = new Intent();
        intent.putExtra("org.velmevio.idiscipleapp.constants.bible_bookmark", bibleBookmark);

        notifyActivityExiting();
        setResult(Activity.RESULT_OK, intent);
        finish();
    }
}
