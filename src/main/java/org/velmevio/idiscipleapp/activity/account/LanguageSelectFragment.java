/*
 * Gives the single-select base fragment a two-option language question and the option to
 * preselect. The constructor creates the two Answer objects once, and each getQuestion call
 * refills them with text and ids. getInitialAnswer therefore returns the same instances that
 * appear in the question list. The preselected option comes from the current locale's language
 * code.
 */
package org.velmevio.idiscipleapp.activity.account;

import android.app.Activity;
import android.content.Context;

import java.util.ArrayList;

import org.velmevio.idiscipleapp.R;
import org.velmevio.idiscipleapp.models.Answer;
import org.velmevio.idiscipleapp.models.Question;
import org.velmevio.idiscipleapp.util.LanguageUtil;

public class LanguageSelectFragment extends SingleSelectStandaloneFragment
{
    /**
     * Kept as fields so getInitialAnswer can return the very objects placed in the question list.
     */
    private Answer mEnglishAnswer;
    private Answer mSpanishAnswer;

    private Context mContext;
    private Activity mActivity;

    /**
     * Answer ids that LanguageSelectActivity also uses to map the selection to a language id.
     */
    public static final int ANSWER_CODE_ENGLISH = 0;
    public static final int ANSWER_CODE_SPANISH = 1;

    public LanguageSelectFragment()
    {
        super();

        mEnglishAnswer = new Answer();
        mSpanishAnswer = new Answer();
    }

    public static LanguageSelectFragment newInstance()
    {
        return new LanguageSelectFragment();
    }

    @Override
    public final void onAttach(final Context context)
    {
        super.onAttach(context);
        mContext = context;
        // The context is normally the hosting activity; otherwise the fragment's own activity is
        // used.
        if (context instanceof Activity)
        {
            mActivity = (Activity) context;
        }
        else
        {
            mActivity = getActivity();
        }
    }

    /**
     * Sets the same fields for platforms that call this overload, so mActivity is filled either
     * way.
     */
    @SuppressWarnings("deprecation")
    @Override
    public final void onAttach(final Activity activity)
    {
        super.onAttach(activity);
        mContext = activity;
        mActivity = activity;
    }

    @Override
    public final Question getQuestion()
    {
        mEnglishAnswer.setAnswer(getString(R.string.settings_language_answer_english));
        mEnglishAnswer.setId(ANSWER_CODE_ENGLISH);

        mSpanishAnswer.setAnswer(getString(R.string.settings_language_answer_spanish));
        mSpanishAnswer.setId(ANSWER_CODE_SPANISH);

        final ArrayList<Answer> answers = new ArrayList<>();
        answers.add(mEnglishAnswer);
        answers.add(mSpanishAnswer);

        Question language = new Question();
        language.setQuestion(getString(R.string.settings_language_question));
        language.setAnswers(answers);

        return language;
    }

    @Override
    public final Answer getInitialAnswer()
    {
        // Needs mActivity, so it works only after onAttach; language code "2" selects Spanish, and
        // "1" or any other code falls back to English.
        String currentLanguage = LanguageUtil.getLangForLocale(mActivity, true /*removeVariant*/);
        Answer answer;
        switch (currentLanguage)
        {
            case "1":
                answer = mEnglishAnswer;
                break;
            case "2":
                answer = mSpanishAnswer;
                break;
            default:
                answer = mEnglishAnswer;
                break;
        }

        return answer;
    }
}
