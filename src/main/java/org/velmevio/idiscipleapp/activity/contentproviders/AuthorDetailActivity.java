package org.velmevio.idiscipleapp.activity.contentproviders;

import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.Fragment;

import org.velmevio.idiscipleapp.R;
import org.velmevio.idiscipleapp.Utilities;
import org.velmevio.idiscipleapp.activity.account.SingleFragmentActivity;
import org.velmevio.idiscipleapp.models.Author;

/**
 * This class is the intermediary between the list feed and the detail.
 */
public class AuthorDetailActivity extends SingleFragmentActivity {
    private AuthorDetailFragment mAuthorDetailFragment;

    @Override
    protected final String getTag() {
        return AuthorDetailActivity.class.getSimpleName();
    }

    /**
     * Gets called when the activity starts.
     */
    @Override
    protected final void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Assumes the caller always puts an Author under "EXTRA_AUTHOR"; its name becomes the
        // screen title.
        Author author = (Author) getIntent().getSerializableExtra("EXTRA_AUTHOR");
        setTitleText(author.getName());
        loadBannerAd();
        setBottomNavSelection(getIntent(), R.id.action_overflow);
        // This field is assigned only in createFragment(), so it stays null until that has run and
        // the section id is then not forwarded.
        if (mAuthorDetailFragment != null) {
            mAuthorDetailFragment.setNavSectionId(getBottomNavSelection());
        }
    }

    /**
     * Just before starting, set the context for the utilities.
     */
    @Override
    protected void onStart() {
        super.onStart();
        // Reset on every start so the utilities point at this activity again after returning from
        // another screen.
        Utilities.setContext(this);
    }

    /**
     * Creates the fragment that will be displayed in this activity.
     */
    @Override
    protected final Fragment createFragment() {
        Intent intent = getIntent();
        if (intent != null) {
            // The select event defaults to true, so it is logged whenever the caller does not send
            // the flag.
            mAuthorDetailFragment = AuthorDetailFragment.newInstance((Author) getIntent().getSerializableExtra(
                            "EXTRA_AUTHOR"),
                    getIntent().getBooleanExtra("EXTRA_DISPLAY_SELECT_PROVIDER_EVENT", true));
            return mAuthorDetailFragment;
        }
        // Without an intent no fragment is created.
        return null;
    }
}
