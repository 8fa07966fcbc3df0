package org.velmevio.idiscipleapp.models;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.velmevio.idiscipleapp.Utilities;

/**
 * represents a user questionnaire
 */
public class Questionnaire {

	@SerializedName("Id")
	private int _id;

	/**
	 * the questionnaire ID
	 */
	public final int getId() {
		return _id;
	}

	public final void setId(int value) {
		_id = value;
	}

	@SerializedName("Name")
	private String _name;

	/**
	 * the questionnaire name
	 */
	public final String getName() {
		return _name;
	}

	public final void setName(String value) {
		_name = value;
	}

    @SerializedName("Present")
    private String _present;

    /**
     * When to present the questionnaire.
     */
    public final String getPresent() {
        return _present;
    }

    public final void setPresent(String value) {
        _present = value;
    }

	/**
	 * Kept as the raw JSON string. The getter parses it through Utilities on every call, so parse
	 * cost and the handling of bad input belong to Utilities.dateFromString.
	 */
	@SerializedName("PresentStart")
	private String _presentStartString;

	/**
	 * The start date and time of the questionnaire window.
	 */
	public final Date getPresentStart() {
		return Utilities.dateFromString(_presentStartString);
	}

	/**
	 * Formats through Utilities.dateToString. A round trip through the setter and getter holds
	 * only if that format matches what dateFromString parses.
	 */
	public final void setPresentStart(Date value) {
		_presentStartString = Utilities.dateToString(value);
	}

	@SerializedName("PresentEnd")
	private String _presentEndString;

	/**
	 * The end date and time of the questionnaire window.
	 */
	public final Date getPresentEnd() {
		return Utilities.dateFromString(_presentEndString);
	}

	public final void setPresentEnd(Date value) {
		_presentEndString = Utilities.dateToString(value);
	}

	/**
	 * Read as 0 when the key is missing from the JSON.
	 */
	@SerializedName("PresentRepeat")
	private int _presentRepeat;

	/**
	 * The interval after which the questionnaire is presented again.
	 */
	public final int getPresentRepeat() {
		return _presentRepeat;
	}

	public final void setPresentRepeat(int value) {
		_presentRepeat = value;
	}

	/**
	 * Read as 0 when the key is missing from the JSON.
	 */
	@SerializedName("PresentMaxTimes")
	private int _presentMaxTimes;

	/**
	 * The maximum number of times to show the questionnaire.
	 */
	public final int getPresentMaxTimes() {
		return _presentMaxTimes;
	}

	public final void setPresentMaxTimes(int value) {
		_presentMaxTimes = value;
	}

	/**
	 * A missing "Questions" key leaves the empty list. After setQuestions(null), the getter
	 * returns null.
	 */
	@SerializedName("Questions")
	private List<Question> _questions = new ArrayList<Question>();

	/**
	 * the Questionnaire's questions
	 */
	public final List<Question> getQuestions() {
		return _questions;
	}

	public final void setQuestions(List<Question> value) {
		_questions = value;
	}

}
