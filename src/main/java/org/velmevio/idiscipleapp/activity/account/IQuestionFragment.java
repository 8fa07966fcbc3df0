/*
 * Contract for question screens: take a question, return chosen answers, and report whether the
 * choice is acceptable.
 */
package org.velmevio.idiscipleapp.activity.account;

import java.util.List;

import org.velmevio.idiscipleapp.models.Answer;
import org.velmevio.idiscipleapp.models.Question;

public interface IQuestionFragment
{
  void setQuestion(final Question question);

  List<Answer> getAnswers();

  boolean isAnswerValid();
}
