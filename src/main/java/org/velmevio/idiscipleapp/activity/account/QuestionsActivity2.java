/*
 * Walks the user through two name-question fragments, first name and then last name, in one
 * container, and then hands off to the questionnaire screen. mFragmentIndex is the shared cursor.
 * onClick first asks the fragment at the current index for its answers, and only then does
 * showNextFragment advance the cursor and swap the fragment. When the cursor passes the last
 * fragment, the questionnaire activity is started for a result. Back leaves with result code 114.
 */
package org.velmevio.idiscipleapp.activity.account;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import butterknife.ButterKnife;

import org.velmevio.idiscipleapp.R;
import org.velmevio.idiscipleapp.Utilities;
import org.velmevio.idiscipleapp.activity.BaseActivity;
import org.velmevio.idiscipleapp.util.FontUtil;

public class QuestionsActivity2 extends BaseActivity implements View.OnClickListener {

    /**
     * Must equal the number of fragments filled in by initializeFragmentArray, since
     * showNextFragment uses it as the bound on the array index.
     */
    private static final int FRAGMENT_COUNT = 2;
    private static final String TAG = QuestionsActivity2.class.getSimpleName();

    /**
     * Starts at -1 so that the first showNextFragment call, made from onCreate, lands on index 0.
     */
    private int mFragmentIndex = -1;
    private TextView mInstructionsTextView;
    private Fragment[] mQuestionFragments;

    @Override
    protected final void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_question2);

        ButterKnife.bind(this);

        // Load the top and bottom navigation views.
        loadBottomNav(R.id.action_overflow);

        final Button nextButton = findViewById(R.id.nextButton);
        nextButton.setOnClickListener(this);
        FontUtil.setRegularFont(this, nextButton);

        mInstructionsTextView = findViewById(R.id.question_header_text);

        String title = getString(R.string.my_information);
        setTitleTextWithBack(title);

        // The array must exist before showNextFragment reads from it.
        initializeFragmentArray();
        showNextFragment();
    }

    @Override
    protected void onStart() {
        super.onStart();
        Utilities.setContext(this);
    }

    @Override
    public final void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        Log.d(TAG, "onActivityResult():requestCode=" + requestCode + ":resultCode=" + resultCode +
                ":data=" + data);
        super.onActivityResult(requestCode, resultCode, data);
        returnResult(resultCode);
        switch (resultCode) {
            case 103: {
                returnResult(103);
                break;
            }
            case 110: {
                returnResult(110);
                break;
            }
            case 114: {
                returnResult(114);
                break;
            }
            default: {
                break;
            }
        }
    }

    @Override
    public final void onClick(final View view) {
        // Answers are taken from the fragment still on screen before the index moves on; swapping
        // these two calls would read the next fragment instead.
        finalizeQuestion();
        if (!showNextFragment()) {
            finalizeProcessing();
        }
    }

    @Override
    public final void onBackPressed() {
        notifyActivityExiting();
        finalizeProcessingQuit();
    }

    private void initializeFragmentArray() {
        mQuestionFragments = new Fragment[FRAGMENT_COUNT];
        mQuestionFragments[0] = FirstNameFragment.newInstance();
        mQuestionFragments[1] = LastNameFragment.newInstance();
    }

    /**
     * Trace: onCreate takes the index from -1 to 0 and shows the first-name fragment with the
     * instructions visible. The first click takes it to 1, hides the instructions and shows the
     * last-name fragment. The second click takes it to 2, where 3 <= 2 fails, so it returns false
     * and onClick moves on to the questionnaire.
     */
    private boolean showNextFragment() {
        mFragmentIndex++;
        if (mFragmentIndex > 0) {
            mInstructionsTextView.setVisibility(View.GONE);
        }
        if ((mFragmentIndex + 1) <= FRAGMENT_COUNT) {
            Fragment fragment = mQuestionFragments[mFragmentIndex];
            if (fragment != null) {
                showFragment(fragment);
                return true;
            }
        }
        return false;
    }

    private void showFragment(final Fragment fragment) {
        FragmentManager fm = getSupportFragmentManager();
        // Uses replace rather than add, so only the current question fragment stays in the
        // container.
        fm.beginTransaction().replace(R.id.fragmentContainer, fragment).commit();
    }

    private void finalizeQuestion() {
        Fragment fragment = mQuestionFragments[mFragmentIndex];
        if (fragment != null && fragment instanceof IQuestionFragment) {
            ((IQuestionFragment) fragment).getAnswers();
        }
    }

    private void finalizeProcessing() {
        showQuestionnaire();
    }

    private void finalizeProcessingQuit() {
        setResult(114);
        finish();
    }


    final void showQuestionnaire() {
        Intent intent = new Intent(this, QuestionsActivity.class);
        // Opens the questionnaire at start page 4, not as the initial questionnaire, with request
        // code 103.
        intent.putExtra("org.velmevio.idiscipleapp.constants.startpage", 4);
        intent.putExtra("org.velmevio.idiscipleapp.constants.initialquestionnaire", false);
        startActivityForResult(intent, 103);
    }

    @Override
    protected final String getTag() {
        return null;
    }
}
