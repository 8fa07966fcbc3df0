package org.velmevio.idiscipleapp.controllers;

import android.util.SparseIntArray;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.velmevio.idiscipleapp.models.Answer;
import org.velmevio.idiscipleapp.models.Question;
import org.velmevio.idiscipleapp.models.QuestionMapData;
import org.velmevio.idiscipleapp.models.Questionnaire;

/**
 * Walks a tree of questions in which a selected answer can open its own list of sub-questions.
 * Position is tracked per question in QuestionMapData: the list that owns it, that list's parent
 * list, and the answers chosen for it.
 */
public class QuestionnaireController {
    private Questionnaire _theQuestionnaire;
    private Question _currentQuestion;
    // since multiple questionnaires are possible all questions must be hashed
    private Map<Question, QuestionMapData> _questionsAsked = new HashMap<>();
    /**
     * Keyed by the list itself, using the List's content equality. Each list maps to the last
     * question reached in it, so climbing back up a level resumes after that question.
     */
    private Map<List<Question>, Question> _lastArrayLevelQuesions = new HashMap<>();
    /**
     * Every answer passed in is appended, including repeats; nothing here ever removes entries.
     */
    private List<Answer> _answered = new ArrayList<>();

    public final Questionnaire getQuestionnaire() {
        return _theQuestionnaire;
    }

    public final void setQuestionnaire(final Questionnaire theQuestionnaire) {
        this._theQuestionnaire = theQuestionnaire;
    }

    /**
     * Get the first question from questionnaire. If the question has sub-questions, the first
     * question is returned.
     *
     * @return the first question
     */
    public final Question getFirst() {
        if (getQuestionnaire() == null
                || getQuestionnaire().getQuestions() == null
                || getQuestionnaire().getQuestions().size() == 0) {
            return null;
        }

        // register the top level questions with no parent list
        addQuestionsMap(getQuestionnaire().getQuestions(), null);
        // A null current question makes findNext start at index 0 of the top-level list.
        setCurrentQuestion(findNext(null, getQuestionnaire().getQuestions()));
        return getCurrentQuestion();
    }

    /**
     * Existing map data is reused, so selected answers and the previous question survive. Parent
     * and owner are always overwritten with the latest lists.
     */
    private void addQuestionsMap(final List<Question> questionsToAdd, final List<Question> parent) {
        for (int i = 0; i < questionsToAdd.size(); i++) {
            Question question = questionsToAdd.get(i);
            QuestionMapData questionMapData = _questionsAsked.get(question);

            if (questionMapData == null) {
                questionMapData = new QuestionMapData();
            }

            questionMapData.setParentQuestionList(parent);
            questionMapData.setOwner(questionsToAdd);

            _questionsAsked.put(question, questionMapData);
        }
    }

    /**
     * Get the next question for currently selected answer. When the same question shows up in to
     * different questionnaires, we add the last selected question into a map so if it shows up again
     * for a new questionnaire, we still continue with the next question of the previous
     * questionnaire.
     *
     * @param answer the selected answer to the current question
     *
     * @return a question for an answer
     */
    public final Question getNext(final List<Answer> answer) {
        // Must run before the current question changes, because it records the answer against the
        // question being answered.
        setCurrentAnswer(answer);
        // Only a single selected answer that has sub-questions descends a level. Several answers,
        // or none with sub-questions, just move along the current list.
        if (answer != null
                && answer.size() == 1
                && answer.get(0).getQuestions().size() > 0) {
            // store current question's owner for later
            //    store last question of new list
            QuestionMapData qmd = _questionsAsked.get(getCurrentQuestion());
            // Remember where we were in this list so the search can resume after this question
            // once the sub-list runs out.
            _lastArrayLevelQuesions.put(qmd.getOwner(), getCurrentQuestion());

            // add new list to map with new owner which is last for now
            addQuestionsMap(answer.get(0).getQuestions(), qmd.getOwner());
            Question firstQuestionUnderAnswer = answer.get(0).getQuestions().get(0);


            QuestionMapData questionMapData = _questionsAsked.get(firstQuestionUnderAnswer);
            questionMapData.setPreviousQuestion(getCurrentQuestion());

            _lastArrayLevelQuesions.put(questionMapData.getOwner(), firstQuestionUnderAnswer);
            setCurrentQuestion(firstQuestionUnderAnswer);

        } else {
            // The current question must already be registered in the map, or qmd is null here.
            QuestionMapData qmd = _questionsAsked.get(getCurrentQuestion());
            setCurrentQuestion(findNext(getCurrentQuestion(), qmd.getOwner()));
        }

        return getCurrentQuestion();
    }

    public final Question getCurrentQuestion() {
        return _currentQuestion;
    }

    public final void setCurrentQuestion(final Question qs) {
        this._currentQuestion = qs;
    }

    /**
     * Replaces the stored selection for the current question, while _answered keeps accumulating.
     */
    public final void setCurrentAnswer(final List<Answer> answer) {
        // store selected answer object for later rollback
        QuestionMapData qmd = getQuestionsAsked().get(_currentQuestion);
        qmd.getSelectedAnswers().clear();
        if (answer != null) {
            qmd.getSelectedAnswers().addAll(answer);

            _answered.addAll(answer);
        }
    }

    /**
     * Map of every known question to its position data, so that it can index forward or backward.
     *
     * @return the map of questions
     */
    public final Map<Question, QuestionMapData> getQuestionsAsked() {
        return _questionsAsked;
    }

    /**
     * Find the next question in the heriarchy object. If there is no next question skip up a level
     * in the heriarchy and continue the search. If this search gets back to the most top level,
     * then no questions exist and return null question.
     */
    private Question findNext(final Question currentQuestion, final List<Question> searchList) {
        Question nextQuestion;
        List<Question> list = searchList;

        QuestionMapData questionMapData = _questionsAsked.get(currentQuestion);
        if (questionMapData == null) {
            questionMapData = new QuestionMapData();
        }

        // first one...
        // - currentQuestion will be null and the search starts with the first question in the top
        //    most list.
        if (currentQuestion == null) {
            nextQuestion = getQuestionnaire().getQuestions().get(0);
            questionMapData.setOwner(getQuestionnaire().getQuestions());
            _lastArrayLevelQuesions.put(getQuestionnaire().getQuestions(), nextQuestion);
        } else {

            // find more
            // - currentQuestion is not null, go to the next question in the searchList
            //   which may be questionData._owner.answers._questions
            if (list == null) {
                list = questionMapData.getOwner();
            }

            int currentQuestionIndex = find(currentQuestion, list);
            int nextQuestionIndex = currentQuestionIndex + 1;
            // The > 0 test also catches a question not found in the list: -1 + 1 = 0. Example:
            // index 2 of a 3-item list gives 3, which is not < 3, so the search climbs a level.
            if (nextQuestionIndex > 0 && nextQuestionIndex < list.size()) {
                nextQuestion = questionMapData.getOwner().get(nextQuestionIndex);
            } else {
                List<Question> parentQuestionList = questionMapData.getParentQuestionList();
                if (parentQuestionList == null) {
                    return null;
                }
                // when going up a level, must use the little map to jump over currently selected
                // question options
                Question lastQuestion = _lastArrayLevelQuesions.get(parentQuestionList);
                // Each call moves one level up, so recursion depth is bounded by the nesting
                // depth.
                return findNext(lastQuestion, parentQuestionList);
            }
        }

        // we have the next question here...
        // - however new questions selected from the next array of the user's currently
        //   selected answer, but got here from a previous questionnaire, we set the owner
        //   object so next questions are relative to the correct list.

        // - note the above will not execute once the user has answered their question under
        //   follow ups and then go next once again. Since the user did not select from a new
        //   list of questions at the call to getnext(selected-answer)
        if (!_questionsAsked.containsKey(nextQuestion)) {
            _questionsAsked.put(nextQuestion, questionMapData);
        }
        return nextQuestion;
    }

    /**
     * Find index of key.
     *
     * @param key        key
     * @param searchList the list to search
     * @return -1 if item not found
     */
    private int find(final Question key, final List<Question> searchList) {
        for (int i = 0; i < searchList.size(); i++) {
            // Matches by identity (==), so an equal but distinct Question object is not found.
            if (searchList.get(i) == key) {
                return i;
            }
        }

        return -1;
    }


    // this looks crude but it's the way to copy from a List<> to SparseInt
    public final SparseIntArray getAnswers() {
        // Both key and value are the answer id, and a repeated id collapses into one entry.
        SparseIntArray sa = new SparseIntArray();

        for (int i = 0; i < _answered.size(); i++) {
            int answerId = _answered.get(i).getId();
            sa.append(answerId, answerId);
        }

        return sa;
    }
}
