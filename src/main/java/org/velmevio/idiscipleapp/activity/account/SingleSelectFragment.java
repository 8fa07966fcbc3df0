/*
 * Presents one question as a tappable list of answers and reports the single answer the user
 * picked. setQuestion fills the question text and installs an AnswerAdapter on the list.
 * onItemClick records each tap in that adapter, and getSelected, isAnswerValid and getAnswers all
 * read the choice back from it. Because setQuestion and getSelected look up views through
 * getView(), they work only after onCreateView has returned the layout, and getSelected also needs
 * setQuestion to have installed the adapter.
 */
package org.velmevio.idiscipleapp.activity.account;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import org.velmevio.idiscipleapp.R;
import org.velmevio.idiscipleapp.controllers.adapter.AnswerAdapter;
import org.velmevio.idiscipleapp.helper.analytics.AnalyticsFacade;
import org.velmevio.idiscipleapp.models.Answer;
import org.velmevio.idiscipleapp.models.Question;

public class SingleSelectFragment extends BaseQuestionFragment
{
    @Override
    public final boolean isAnswerValid()
    {
        // An answer counts as valid once a row has been tapped, since the adapter's selection is
        // what getSelected returns.
        return getSelected() != null;
    }

    @Override
    public final List<Answer> getAnswers()
    {
        List<Answer> answers = new ArrayList<>();
        answers.add(getSelected());
        return answers;
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState)
    {

        View view = inflater.inflate(R.layout.question_single_select_fragment, container, false);

        return view;
    }

    @Override
    public void setQuestion(final Question question)
    {
        setBaseQuestion(question);
        TextView questionText = (TextView)getView().findViewById(R.id.questionText);
        questionText.setText(getQuestion().getQuestion());

        ListView answerList = (ListView)getView().findViewById(R.id.answerList);
        AnswerAdapter adapter = new AnswerAdapter(getActivity(), getQuestion().getAnswers());

        answerList.setAdapter(adapter);
        answerList.setOnItemClickListener(this);

        String questionStr = question.getQuestion();
        // The Gender screen view is logged only when the question text matches this exact English
        // string; any other wording skips the analytics call.
        if(questionStr != null && questionStr.equals("What is your gender?")) {
            AnalyticsFacade.INSTANCE.logScreenView(getBaseActivity(), "Gender");
        }
    }

    @Override
    public final void onItemClick(final AdapterView<?> parent, final View view, final int position, final long id)
    {
        AnswerAdapter adapter = (AnswerAdapter)parent.getAdapter();
        Answer selected = (Answer)adapter.getItem(position);
        // The tapped row's answer is handed to the adapter, which is where getSelected later reads
        // it back.
        adapter.setSelected(selected);
    }

    public final Answer getSelected()
    {
        ListView answerList = (ListView)getView().findViewById(R.id.answerList);
        AnswerAdapter adapter = (AnswerAdapter)answerList.getAdapter();
        return adapter.getSelected();
    }
}
