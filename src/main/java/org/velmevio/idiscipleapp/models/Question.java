/*
 * Holds one questionnaire question read from JSON through the keys in its @SerializedName
 * annotations: its text, help text, type, interface hint and answers.
 */
package org.velmevio.idiscipleapp.models;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

/**
 * represents a questionnaire question
 */
public class Question {

    @SerializedName("UIHint")
    private String _uiHint;

    /**
     * the Question's interface hint
     */
    public final String getUiHint() {
        return _uiHint;
    }

    public final void setUiHint(String value) {
        _uiHint = value;
    }

    @SerializedName("Answers")
    private List<Answer> _answers;

    /**
     * the Question's answers
     */
    public final List<Answer> getAnswers() {
        // A missing Answers key or setAnswers(null) leaves the field null. In that case this
        // creates and stores an empty list, so the getter never returns null and items a caller
        // adds stay on the question.
        if (_answers == null) {

            _answers = new ArrayList<Answer>();
        }

        return _answers;
    }

    /**
     * Null is allowed here because getAnswers replaces it with an empty list on the next read.
     */
    public final void setAnswers(List<Answer> value) {
        _answers = value;
    }

    @SerializedName("TheQuestion")
    private String _question;

    /**
     * the question
     */
    public final String getQuestion() {
        return _question;
    }

    public final void setQuestion(String value) {
        _question = value;
    }

    @SerializedName("QuestionHelp")
    private String _questionHelp;

    /**
     * help text describing how to answer the question
     */
    public final String getQuestionHelp() {
        return _questionHelp;
    }

    public final void setQuestionHelp(String value) {
        _questionHelp = value;
    }

    @SerializedName("QuestionType")
    private String _questionType;

    /**
     * the type of question
     */
    public final String getQuestionType() {
        return _questionType;
    }

    public final void setQuestionType(String value) {
        _questionType = value;
    }

}
