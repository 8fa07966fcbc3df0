package org.velmevio.idiscipleapp.activity.coachmarks;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import org.velmevio.idiscipleapp.R;
import org.velmevio.idiscipleapp.activity.coachmarks.feature.feed.FeedPagerFragmentHelper;

public final class CoachmarksTestActivity extends AppCompatActivity {

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_coachmarks_test);

        // Opens the feed coach marks dialog as soon as the activity is first created, under this
        // fragment tag.
        if (savedInstanceState == null) {
            CoachmarksDialogFragment fragment = CoachmarksDialogFragment.newInstance(new FeedPagerFragmentHelper());
            fragment.show(getSupportFragmentManager(), "fragment_dialog_coachmarks");
        }
    }
}
