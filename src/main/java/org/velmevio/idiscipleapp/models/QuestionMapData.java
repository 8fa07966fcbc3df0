package org.velmevio.idiscipleapp.models;

import java.util.ArrayList;
import java.util.List;

/**
 * represents questionnaire question map data
 */
public class QuestionMapData {

	/**
	 * the questions owning this map data
	 */
	private List<Question> _owner;

	/**
	 * A list of questions, not a single one, despite the singular name.
	 */
	public final List<Question> getOwner() {
		return _owner;
	}

	public final void setOwner(List<Question> value) {
		_owner = value;
	}

	/**
	 * the question's selected answers
	 */
	private List<Answer> _selectedAnswers = new ArrayList<Answer>();

	public final List<Answer> getSelectedAnswers() {

		// Never null. There is no setter, so the selected answers are changed only by mutating
		// this list in place.
		if (_selectedAnswers == null) {

			_selectedAnswers = new ArrayList<Answer>();
		}

		return _selectedAnswers;
	}

	private Question _previousQuestion;

	/**
	 * Null until set.
	 */
	public final Question getPreviousQuestion() {
		return _previousQuestion;
	}

	public final void setPreviousQuestion(Question value) {
		_previousQuestion = value;
	}

	/**
	 * the question list where the mapped question comes from
	 */
	private List<Question> _parentQuestionList;

	public final List<Question> getParentQuestionList() {
		return _parentQuestionList;
	}

	public final void setParentQuestionList(List<Question> value) {
		_parentQuestionList = value;
	}
}
