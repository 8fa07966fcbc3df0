/*
 * Presents a question whose ordered answers map onto stops of a SeekBar and reports the answer
 * under the thumb. setQuestion sizes the slider from the answer count, places the thumb on the
 * answer already stored in the user profile or else at the middle, and labels both ends with the
 * first and last answers. getAnswers turns the progress back into a list index.
 */
package org.velmevio.idiscipleapp.activity.account;

import android.os.Bundle;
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
import org.velmevio.idiscipleapp.models.Answer;
import org.velmevio.idiscipleapp.models.Question;
import org.velmevio.idiscipleapp.util.FontUtil;

public class SliderSelectFragment extends BaseQuestionFragment {
    /**
     * Each answer spans FACTOR progress units, so the thumb moves in fine steps while integer
     * division in getAnswers still lands on a single answer index.
     */
    private static final int FACTOR = 100;

    @Override
    public final boolean isAnswerValid() {
        return true;
    }

    @Override
    public final List<Answer> getAnswers() {
        SeekBar slider = (SeekBar)getView().findViewById(R.id.slider);

        List<Answer> answers = new ArrayList<>();
        // Example: with five answers the max is 400, and progress 250 gives 250 / 100 = 2, the
        // third answer.
        int position = slider.getProgress() / FACTOR;
        Answer selected = getQuestion().getAnswers().get(position);
        answers.add(selected);

        return answers;
    }

    @Override
    public final View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.question_slider_fragment, container, false);
        return view;
    }

    @Override
    public void setQuestion(final Question question) {
        setBaseQuestion(question);

        TextView questionText = (TextView)getView().findViewById(R.id.questionText);
        questionText.setText(getQuestion().getQuestion());
        FontUtil.setBoldFont(getActivity(), questionText);

        TextView questionHelpText = (TextView)getView().findViewById(R.id.questionHelp);
        questionHelpText.setText(getQuestion().getQuestionHelp());
        FontUtil.setRegularFont(getActivity(), questionHelpText);

        SeekBar slider = (SeekBar)getView().findViewById(R.id.slider);
        // An answer list of size n gives a max of (n - 1) * FACTOR, so the last answer sits
        // exactly at the end of the track.
        int max = (question.getAnswers().size() - 1) * FACTOR;
        slider.setMax(max);
        slider.setKeyProgressIncrement(1);
        // A missing stored answer returns -1, which scales to -100 and fails this test; the thumb
        // then goes to max / 2, e.g. 200 of 400 for five answers, the third one.
        if(getSelected(question) * FACTOR > -1) {
            slider.setProgress(getSelected(question) * FACTOR);
        }
        else {
            slider.setProgress(max / 2);
        }

        TextView minText = (TextView)getView().findViewById(R.id.minText);
        minText.setText(question.getAnswers().get(0).getAnswer());
        FontUtil.setRegularFont(getActivity(), minText);

        TextView maxText = (TextView)getView().findViewById(R.id.maxText);
        maxText.setText(question.getAnswers().get(question.getAnswers().size() - 1).getAnswer());
        FontUtil.setRegularFont(getActivity(), maxText);
    }

    @Override
    public void onItemClick(final AdapterView<?> parent, final View view, final int position, final long id) {

    }

    private int getSelected(Question question) {
        for(int i = 0; i < question.getAnswers().size(); i++) {
            // The first answer whose id is a key in the profile's stored answers wins; -1 means
            // none of them is stored.
            if(UserProfileController.getProfileInstance().getAnswers().indexOfKey(question.getAnswers().get(i).getId()) >= 0) {
                return i;
            }
        }
        return -1;
    }
}
