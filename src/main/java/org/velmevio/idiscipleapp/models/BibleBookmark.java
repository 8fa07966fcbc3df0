/*
 * Bookmarked position in a Bible: book, chapter, chapter verse id, language code and translation,
 * plus a list of markers. It has no Gson annotations and is Serializable with a fixed version id.
 */
package org.velmevio.idiscipleapp.models;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class BibleBookmark implements Serializable {

	private static final long serialVersionUID = 4310595556440338436L;

	private BibleBook _book;

	private BibleTranslation _bibleTranslation;

	private List<Marker> _markers;

	private int _chapter;

	private int _chapterVerseId;

	private String _languageCode;

	/**
	 * Starts with an empty marker list; since there is no setter, callers add to the list returned
	 * by getMarkers.
	 */
	public BibleBookmark() {

		_markers = new ArrayList<>();
	}

	public final BibleBook getBook() {
		return _book;
	}

	public final void setBook(final BibleBook book) {
		_book = book;
	}

	public final int getChapter() {
		return _chapter;
	}

	public final void setChapter(final int chapter) {
		_chapter = chapter;
	}

	/**
	 * Reads through the stored translation, so this and getTranslationId throw
	 * NullPointerException until setTranslationData has been called.
	 */
	public final String getTranslation() {
		return _bibleTranslation.getAbbreviation();
	}

	public final int getTranslationId() {
		return _bibleTranslation.getId();
	}

	public final BibleTranslation getTranslationData() {
		return _bibleTranslation;
	}

	public final void setTranslationData(final BibleTranslation translation) {
		_bibleTranslation = translation;
	}

	public final List<Marker> getMarkers() {
		return _markers;
	}

	public final void setChapterVerseId(final int chapterVerseId) {
		_chapterVerseId = chapterVerseId;
	}

	public final int getChapterVerseId() {
		return _chapterVerseId;
	}

	public final String getLanguageCode() {
		return _languageCode;
	}

	public final void setLanguageCode(final String languageCode) {
		_languageCode = languageCode;
	}

}
