/*
 * Answer text with an id and a list of related questions, all mapped by Gson from the keys shown.
 */
package org.velmevio.idiscipleapp.models;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class Answer {

	@SerializedName("Id")
	private int _id;

	@SerializedName("Questions")
	private List<Question> _questions;

	@SerializedName("TheAnswer")
	private String _answer;

	public final int getId() {
		return _id;
	}

	public final void setId(final int id) {
		_id = id;
	}

	/**
	 * Creates and keeps an empty list when none was set or parsed, so callers never get null and
	 * items they add stay on this answer.
	 */
	public final List<Question> getQuestions() {
		if (_questions == null) {
			_questions = new ArrayList<>();
		}
		return _questions;
	}

	public final void setQuestions(final List<Question> questions) {
		_questions = questions;
	}

	public final String getAnswer() {
		return _answer;
	}

	public final void setAnswer(final String answer) {
		_answer = answer;
	}
}
