/*
 * Shows a question with a list of answers the user can toggle in any combination, and the list's
 * adapter holds the selection. setQuestion stores the question, sets its text, and installs a
 * MultiAnswerAdapter with this fragment as the click listener. Clicks toggle answers in that
 * adapter. getAnswers and isAnswerValid read the selection back from the adapter on the list.
 */
package org.velmevio.idiscipleapp.activity.account;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import java.util.List;

import org.velmevio.idiscipleapp.R;
import org.velmevio.idiscipleapp.controllers.adapter.MultiAnswerAdapter;
import org.velmevio.idiscipleapp.models.Answer;
import org.velmevio.idiscipleapp.models.Question;

public class MultiSelectFragment extends BaseQuestionFragment
{
  @Override
  public final View onCreateView(final LayoutInflater layoutInflater, final ViewGroup viewGroup,
                                 final Bundle savedInstanceState)
  {
    // Reuses the single-select layout; only the adapter and click handling make this screen
    // multi-select.
    return layoutInflater.inflate(R.layout.question_single_select_fragment, viewGroup, false /* attachToRoot */);
  }

  @Override
  public final boolean isAnswerValid()
  {
    List<Answer> answers = getSelected();
    // At least one answer must be selected, so an empty selection is invalid.
    return answers.size() > 0;
  }

  @Override
  public final List<Answer> getAnswers()
  {
    return getSelected();
  }

  @Override
  public final void setQuestion(final Question question)
  {
    setBaseQuestion(question);

    TextView textView = (TextView) getView().findViewById(R.id.questionText);
    textView.setText(getQuestion().getQuestion());

    final ListView answerList = (ListView) getView().findViewById(R.id.answerList);
    MultiAnswerAdapter answerAdapter = new MultiAnswerAdapter(getActivity(), getQuestion().getAnswers());
    answerList.setAdapter(answerAdapter);
    answerList.setOnItemClickListener(this);
  }

  private List<Answer> getSelected()
  {
    final ListView answerList = (ListView) getView().findViewById(R.id.answerList);
    // The cast depends on setQuestion having installed a MultiAnswerAdapter, so this must not run
    // before setQuestion.
    MultiAnswerAdapter answerAdapter = (MultiAnswerAdapter) answerList.getAdapter();
    return answerAdapter.getSelected();
  }

  @Override
  public final void onItemClick(final AdapterView<?> adapterView, final View view, final int position, final long id)
  {
    MultiAnswerAdapter multiAdapter = (MultiAnswerAdapter) adapterView.getAdapter();
    Answer answer = (Answer) multiAdapter.getItem(position);
    // Each click flips that answer's state in the adapter, so a second click on the same row
    // undoes the first.
    multiAdapter.toggleSelected(answer);
  }
}
