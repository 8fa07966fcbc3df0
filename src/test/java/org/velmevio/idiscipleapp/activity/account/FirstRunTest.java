package org.velmevio.idiscipleapp.activity.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.VideoView;

import com.google.gson.JsonObject;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.velmevio.idiscipleapp.AppHost;
import org.velmevio.idiscipleapp.R;
import org.velmevio.idiscipleapp.activity.MainActivity;

/** The first run after signing up: welcome, quick tour, interest categories and contributors, then the feed. */
@RunWith(RobolectricTestRunner.class)
public class FirstRunTest {

    @Rule
    public final AppHost.Server mServer = new AppHost.Server();
    private final AccountFlow mFlow = new AccountFlow();

    private QuickTourVideoActivity signUpAndStartTour() {
        mFlow.host.launch(null);
        Activity landing = mFlow.host.runUntil(a -> a.findViewById(R.id.signUpButton) != null, 20000, null);
        Activity signUp = mFlow.open(landing.findViewById(R.id.signUpButton), org.velmevio.idiscipleapp.activity.login.SignUpActivity.class);
        ((EditText) signUp.findViewById(R.id.signUp_email)).setText("abigail@example.com");
        ((EditText) signUp.findViewById(R.id.signUp_first_name)).setText("Ruth");
        ((EditText) signUp.findViewById(R.id.signUp_last_name)).setText("Adams");
        WelcomeActivity welcome = mFlow.open(signUp.findViewById(R.id.signUpButton), WelcomeActivity.class);
        assertTrue(AppHost.shows(welcome, "Ruth"));
        return mFlow.open(welcome.findViewById(R.id.welcome_next_button), QuickTourVideoActivity.class);
    }

    @Test
    public void tourThenCategoriesAndContributorsEndOnFeed() throws Exception {
        QuickTourVideoActivity tour = signUpAndStartTour();
        VideoView video = tour.findViewById(R.id.tutorial_video_player);
        assertEquals(tour.getString(R.string.quick_tour_video_url), shadowOf(video).getVideoURIString());
        shadowOf(video).getOnCompletionListener().onCompletion(null);
        CategoriesActivity categories = (CategoriesActivity) mFlow.host.runUntil(a -> a instanceof CategoriesActivity
                && ((ListView) a.findViewById(R.id.category_list)).getAdapter() != null, 10000, null);
        assertTrue(AccountFlow.serverUser().get("HasSeenQuestionnaire").getAsBoolean());
        AccountFlow.clickRow(categories.findViewById(R.id.category_list), "Faith and Life");
        SubCategoriesActivity sub = (SubCategoriesActivity) mFlow.host.runUntil(a -> a instanceof SubCategoriesActivity, 5000, null);
        AccountFlow.clickRow(sub.findViewById(R.id.sub_category_list), "Prayer");
        sub.onBackPressed();
        AccountFlow.returnTo(categories, sub);
        ContributorsActivity contributors = mFlow.open(categories.findViewById(R.id.nextButton), ContributorsActivity.class);
        mFlow.host.runUntil(a -> ((ListView) a.findViewById(R.id.contributor_list)).getAdapter() != null, 10000, null);
        AccountFlow.clickRow(contributors.findViewById(R.id.contributor_list), "Anna Brooks");
        Activity main = mFlow.open(contributors.findViewById(R.id.nextButton), MainActivity.class);
        main = mFlow.host.runUntil(a -> a instanceof MainActivity && AppHost.shows(a, "Recommended for You"), 30000, null);
        assertTrue(main instanceof MainActivity);
        JsonObject user = AccountFlow.serverUser();
        assertEquals("[11]", user.get("Terms").toString());
        assertEquals("[1]", user.get("Contributors").toString());
    }

    @Test
    public void tourPlaybackErrorOpensCategoriesOnce() {
        QuickTourVideoActivity tour = signUpAndStartTour();
        VideoView video = tour.findViewById(R.id.tutorial_video_player);
        // Handled here, so the player neither shows its own error nor reports completion as well.
        assertTrue(shadowOf(video).getOnErrorListener().onError(null, 1, 0));
        assertTrue(tour.isFinishing());
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(CategoriesActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(null, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    @Test
    public void backSkipsTourToCategories() {
        signUpAndStartTour().onBackPressed();
        Activity next = mFlow.host.runUntil(a -> a instanceof CategoriesActivity, 10000, null);
        assertTrue(next.getIntent().getBooleanExtra("org.velmevio.idiscipleapp.constants.initialquestionnaire", false));
    }
}
