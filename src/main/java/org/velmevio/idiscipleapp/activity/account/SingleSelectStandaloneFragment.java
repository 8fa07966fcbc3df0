/*
 * Single-select question that supplies its own question and preselected answer through the
 * abstract getQuestion and getInitialAnswer, so it can show itself without a caller invoking
 * setQuestion. onCreateView inflates a separate layout, binds the fields and immediately calls
 * setQuestion, which fills the bound views and pre-selects the initial answer in a fresh
 * AnswerAdapter.
 */
package org.velmevio.idiscipleapp.activity.account;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import org.velmevio.idiscipleapp.R;
import org.velmevio.idiscipleapp.controllers.adapter.AnswerAdapter;
import org.velmevio.idiscipleapp.models.Answer;
import org.velmevio.idiscipleapp.models.Question;

public abstract class SingleSelectStandaloneFragment extends SingleSelectFragment {

    @BindView(R.id.questionText)
    TextView mQuestionText;
    @BindView(R.id.answerList)
    ListView mAnswerList;

    @Override
    public final View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.question_single_select_standalone_fragment, container, false);
        // Binding must come before setQuestion, which writes through mQuestionText and
        // mAnswerList; the bound fields are used because getView() does not yet return this layout
        // while onCreateView is still running.
        ButterKnife.bind(this, view);
        setQuestion(getQuestion());
        return view;
    }

    @Override
    public final void setQuestion(final Question question) {
        setBaseQuestion(question);
        mQuestionText.setText(question.getQuestion());

        AnswerAdapter adapter = new AnswerAdapter(getActivity(), getQuestion().getAnswers());
        mAnswerList.setAdapter(adapter);
        mAnswerList.setOnItemClickListener(this);

        adapter.setSelected(getInitialAnswer());
    }

    @Override
    abstract public Question getQuestion();
    abstract public Answer getInitialAnswer();
}
