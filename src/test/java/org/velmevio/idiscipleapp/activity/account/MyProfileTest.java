package org.velmevio.idiscipleapp.activity.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;
import android.widget.ListView;

import com.google.gson.JsonObject;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.velmevio.idiscipleapp.AppHost;
import org.velmevio.idiscipleapp.R;
import org.velmevio.idiscipleapp.activity.MainActivity;

/** My Profile, from "More": interest categories, contributors, and My Information with the questionnaire. */
@RunWith(RobolectricTestRunner.class)
public class MyProfileTest {

    @Rule
    public final AppHost.Server mServer = new AppHost.Server();
    private final AccountFlow mFlow = new AccountFlow();

    private void settle() {
        mFlow.host.runUntil(a -> false, 1500, null);
    }

    @Test
    public void profileShowsNameAndCategoryChangeIsSaved() throws Exception {
        MainActivity main = mFlow.openProfile("grace@example.com", "Psalm23!");
        assertTrue(AppHost.shows(main, "Grace Miller"));
        CategoriesActivity categories = mFlow.open(main.findViewById(R.id.my_profile_categories), CategoriesActivity.class);
        settle();
        ListView list = categories.findViewById(R.id.category_list);
        AccountFlow.clickRow(list, "Worship");
        SubCategoriesActivity sub = (SubCategoriesActivity) mFlow.host.runUntil(a -> a instanceof SubCategoriesActivity, 5000, null);
        ListView subList = sub.findViewById(R.id.sub_category_list);
        AccountFlow.clickRow(subList, "Praise");
        sub.onBackPressed();
        AccountFlow.returnTo(categories, sub);
        categories.onBackPressed();
        AccountFlow.returnTo(main, categories);
        settle();
        JsonObject user = AccountFlow.serverUser("grace@example.com", "Psalm23!");
        assertEquals("[11,12,22,42]", user.get("Terms").toString());
        assertEquals("[1,3]", user.get("Contributors").toString());
    }

    @Test
    public void contributorChangeIsSaved() throws Exception {
        MainActivity main = mFlow.openProfile("grace@example.com", "Psalm23!");
        ContributorsActivity contributors = mFlow.open(main.findViewById(R.id.my_profile_contributors), ContributorsActivity.class);
        settle();
        ListView list = contributors.findViewById(R.id.contributor_list);
        AccountFlow.clickRow(list, "Joseph Hart");
        contributors.onBackPressed();
        AccountFlow.returnTo(main, contributors);
        settle();
        JsonObject user = AccountFlow.serverUser("grace@example.com", "Psalm23!");
        assertEquals("[1,3,4]", user.get("Contributors").toString());
        assertEquals("[11,12,22]", user.get("Terms").toString());
    }

    @Test
    public void myInformationNameAndAnswersAreSaved() throws Exception {
        MainActivity main = mFlow.openProfile("grace@example.com", "Psalm23!");
        QuestionsActivity2 info = mFlow.open(main.findViewById(R.id.my_profile_my_information), QuestionsActivity2.class);
        settle();
        ((EditText) info.findViewById(R.id.first_name_value)).setText("Gracie");
        info.findViewById(R.id.nextButton).performClick();
        settle();
        QuestionsActivity questions = mFlow.open(info.findViewById(R.id.nextButton), QuestionsActivity.class);
        settle();
        // Birth date, then the questions, each preselected from the profile; the marital status is changed.
        for (int i = 0; i < 10 && !questions.isFinishing(); i++) {
            if (AppHost.shows(questions, "What is your marital status?")) {
                AccountFlow.clickRow(questions.getSupportFragmentManager().findFragmentById(R.id.singleSelectFragment)
                        .getView().findViewById(R.id.answerList), "Widowed");
            }
            if (!questions.getCurrentFragment().isAnswerValid()) {
                ListView answers = ((androidx.fragment.app.Fragment) questions.getCurrentFragment()).getView().findViewById(R.id.answerList);
                answers.performItemClick(null, 0, 0);
            }
            questions.findViewById(R.id.nextButton).performClick();
            settle();
        }
        assertTrue(questions.isFinishing());
        AccountFlow.returnTo(info, questions);
        AccountFlow.returnTo(main, info);
        settle();
        assertTrue(AppHost.shows(main, "Gracie Miller"));
        JsonObject user = AccountFlow.serverUser("grace@example.com", "Psalm23!");
        assertEquals("Gracie", user.get("FirstName").getAsString());
        assertTrue(user.get("Answers").getAsJsonArray().contains(new com.google.gson.JsonPrimitive(12)));
        assertTrue(!user.get("Answers").getAsJsonArray().contains(new com.google.gson.JsonPrimitive(11)));
        assertEquals(12, user.get("DayOfBirth").getAsInt());
    }
}
