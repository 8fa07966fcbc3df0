/*
 * One Bible book as parsed from JSON: id, name, chapter count, code, testament number and a second
 * name field. It is Serializable with a fixed serialVersionUID, so stored instances stay readable
 * while the fields stay compatible.
 */
package org.velmevio.idiscipleapp.models;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class BibleBook implements Serializable {

	private static final long serialVersionUID = 5712185812142863173L;

	@SerializedName("BookId")
	private int _bookId;

	@SerializedName("Name")
	private String _name;

	/**
	 * Total chapters in the book; a bookmark keeps its own chapter number separately in
	 * BibleBookmark.
	 */
	@SerializedName("ChapterCount")
	private int _chapters;

	@SerializedName("Code")
	private String _bookCode;

	@SerializedName("Testament")
	private int _testament;

	@SerializedName("SPNName")
	private String _spnName;

	public final int getBookId() {
		return _bookId;
	}

	public final void setBookId(final int bookId) {
		_bookId = bookId;
	}

	public final String getName() {
		return _name;
	}

	public final void setName(final String name) {
		_name = name;
	}

	public final int getChapters() {
		return _chapters;
	}

	public final void setChapters(final int chapters) {
		_chapters = chapters;
	}

	public final String getBookCode() {
		return _bookCode;
	}

	public final void setBookCode(final String code) {
		_bookCode = code;
	}

	public final int getTestament() {
		return _testament;
	}

	public final String getSpnName() {
		return _spnName;
	}
}
