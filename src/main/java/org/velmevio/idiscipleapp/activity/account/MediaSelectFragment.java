/*
 * Turns a media-preference question into three sliders for audio, video and text, each mapped to
 * one of three answers in the question's flat answer list. setQuestion stores the question, fills
 * the texts, and positions each slider at the answer already held in the profile. getAnswers reads
 * each slider, buckets its 0–200 position into less, neutral or more, and picks the matching
 * answer by offset. The list is read in groups: audio at 0–2, video at 3–5, text from 6 on. Both
 * methods look up views through getView, so they need the view to exist.
 */
package org.velmevio.idiscipleapp.activity.account;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.SeekBar;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import org.velmevio.idiscipleapp.R;
import org.velmevio.idiscipleapp.controllers.UserProfileController;
import org.velmevio.idiscipleapp.helper.analytics.AnalyticsFacade;
import org.velmevio.idiscipleapp.models.Answer;
import org.velmevio.idiscipleapp.models.Question;
import org.velmevio.idiscipleapp.util.FontUtil;

@Deprecated
// TODO is this used? remove if not
public class MediaSelectFragment extends BaseQuestionFragment
{
    private static final String TAG = MediaSelectFragment.class.getSimpleName();

    /**
     * Scales an answer index of 0, 1 or 2 to slider positions 0, 100 or 200.
     */
    private static final int FACTOR = 100;
    private static final int AUDIO_INDEX_START = 0;
    private static final int VIDEO_INDEX_START = 3;
    private static final int TEXT_INDEX_START = 6;
    private static final int LESS_VALUE = 0;
    private static final int NEUTRAL_VALUE = 1;
    private static final int MORE_VALUE = 2;
    private static final int MAX_SLIDER_VALUE = 200;
    /**
     * Bucket bounds: below 67 is less, below 134 is neutral, and up to 200 is more.
     */
    private static final int SLIDER_LESS_MAX_VALUE = 67;
    private static final int SLIDER_NEUTRAL_MAX_VALUE = 134;
    private static final int SLIDER_MORE_MAX_VALUE = 200;

    @Override
    public final View onCreateView(final LayoutInflater layoutInflater, final ViewGroup viewGroup,
                                   final Bundle savedInstanceState)
    {
        return layoutInflater.inflate(R.layout.question_media_fragment, viewGroup, false /* attachToRoot */);
    }

    @Override
    public final void onResume()
    {
        Log.d(TAG, "onResume()");
        super.onResume();

        AnalyticsFacade.INSTANCE.logScreenView(getBaseActivity(), "Media Preferences");
    }

    @Override
    public final List<Answer> getAnswers()
    {
        List<Answer> answers = null;

        int audio = getAnswerValue(getPosition(R.id.audioSlider));
        int video = getAnswerValue(getPosition(R.id.videoSlider));
        int text = getAnswerValue(getPosition(R.id.textSlider));

        answers = new ArrayList<>();
        // Example: audio at 150 gives value 2, so index 0+2; video at 50 gives 0, so index 3; text
        // at 100 gives 1, so index 7.
        answers.add(getQuestion().getAnswers().get(AUDIO_INDEX_START + audio));
        answers.add(getQuestion().getAnswers().get(VIDEO_INDEX_START + video));
        answers.add(getQuestion().getAnswers().get(TEXT_INDEX_START + text));

        return answers;
    }

    @Override
    public final void onItemClick(final AdapterView<?> adapterView, final View view, final int position,
                                  final long id)
    {

    }

    @Override
    public final void setQuestion(final Question question)
    {
        setBaseQuestion(question);
        TextView question2 = (TextView) getView().findViewById(R.id.questionText);
        question2.setText(getQuestion().getQuestion());
        FontUtil.setBoldFont(getActivity(), question2);

        TextView questionHelp = (TextView) getView().findViewById(R.id.questionHelp);
        questionHelp.setText(getQuestion().getQuestionHelp());
        FontUtil.setRegularFont(getActivity(), questionHelp);

        setSlider(R.id.audioSlider, getAudioAnswer() * FACTOR);
        setSlider(R.id.videoSlider, getVideoAnswer() * FACTOR);
        setSlider(R.id.textSlider, getTextAnswer() * FACTOR);
    }

    private int findAnswer(final List<Answer> answers)
    {
        // Returns the position within the group of the first answer whose id is a key in the
        // profile's answers; when none matches, it returns the middle, which for three answers is
        // 3/2 = 1, neutral.
        for (int i = 0; i < answers.size(); i++)
        {
            if (UserProfileController.getProfileInstance().getAnswers()
                    .indexOfKey(answers.get(i).getId()) >= 0)
            {
                return i;
            }
        }

        return answers.size() / 2/*initial value*/;
    }

    private int getAudioAnswer()
    {
        return findAnswer(getQuestion().getAnswers().subList(AUDIO_INDEX_START, AUDIO_INDEX_START + 3));
    }

    private int getVideoAnswer()
    {
        return findAnswer(getQuestion().getAnswers().subList(VIDEO_INDEX_START, VIDEO_INDEX_START + 3));
    }

    private int getTextAnswer()
    {
        // The text group runs to the end of the list rather than a fixed three, so any extra
        // answers fall into it and also shift the default middle.
        return findAnswer(getQuestion().getAnswers().subList(TEXT_INDEX_START, getQuestion().getAnswers().size()));
    }

    private void setSlider(final int slider, final int level)
    {
        SeekBar media = (SeekBar) getView().findViewById(slider);
        media.setMax(MAX_SLIDER_VALUE);
        // Keys move the thumb by 1 of 200, though saved positions are only 0, 100 or 200.
        media.setKeyProgressIncrement(1);
        media.setProgress(level);
    }

    private int getPosition(final int slider)
    {
        SeekBar mediaSeek = (SeekBar) getView().findViewById(slider);
        return mediaSeek.getProgress();
    }

    @Override
    public final boolean isAnswerValid()
    {
        return true;
    }

    private int getAnswerValue(final int pos)
    {
        int answer;
        // Positions below 0 or above 200 are logged and clamped to the nearest end value.
        if (pos < 0)
        {
            Log.e(getTag(), getActivity().getString(R.string.should_not_happen));
            answer = LESS_VALUE;
        }
        else if (pos < SLIDER_LESS_MAX_VALUE)
        {
            answer = LESS_VALUE;
        }
        else if (pos < SLIDER_NEUTRAL_MAX_VALUE)
        {
            answer = NEUTRAL_VALUE;
        }
        else if (pos <= SLIDER_MORE_MAX_VALUE)
        {
            answer = MORE_VALUE;
        }
        else
        {
            // This should not happen.
            Log.e(getTag(), getActivity().getString(R.string.should_not_happen));
            answer = MORE_VALUE;
        }

        return answer;
    }
}
