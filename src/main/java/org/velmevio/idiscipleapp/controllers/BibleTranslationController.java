/*
 * Static helpers that step a Bible bookmark one chapter forward or back, crossing into the
 * neighbouring book of the translation's book list and wrapping around at either end. Books are
 * located in that list by name, so the step follows list order rather than book ids. The moves
 * return new bookmarks that carry only book, chapter, translation data and language code.
 */
package org.velmevio.idiscipleapp.controllers;

import android.util.Log;

import java.util.List;

import org.velmevio.idiscipleapp.models.BibleBook;
import org.velmevio.idiscipleapp.models.BibleBookmark;
import org.velmevio.idiscipleapp.models.BibleTranslation;

public final class BibleTranslationController {
    private static final String TAG = "BibleTranslationController";

    private BibleTranslationController() { }


    public static BibleBookmark getNext(final BibleBookmark bookmark) {
        BibleBook book = bookmark.getBook();
        // Example: chapter 50 of a 50-chapter book moves to chapter 1 of the next book.
        int chapter = bookmark.getChapter() + 1;
        if (chapter > book.getChapters()) {
            book = getNextBook(bookmark.getBook(), bookmark.getTranslationData());
            chapter = 1;
        }

        BibleBookmark returnBookmark = new BibleBookmark();
        returnBookmark.setBook(book);
        returnBookmark.setChapter(chapter);
        returnBookmark.setTranslationData(bookmark.getTranslationData());
        returnBookmark.setLanguageCode(bookmark.getLanguageCode());
        return returnBookmark;
    }

    public static BibleBookmark getPrevious(final BibleBookmark bookmark) {
        BibleBook book = bookmark.getBook();
        int chapter = bookmark.getChapter() - 1;
        // Stepping back from chapter 1 lands on the last chapter of the previous book, whose count
        // is read after the book changes.
        if (chapter < 1) {
            book = getPreviousBook(bookmark.getBook(), bookmark.getTranslationData());
            chapter = book.getChapters();
        }

        BibleBookmark returnBookmark = new BibleBookmark();
        returnBookmark.setBook(book);
        returnBookmark.setChapter(chapter);
        returnBookmark.setTranslationData(bookmark.getTranslationData());
        returnBookmark.setLanguageCode(bookmark.getLanguageCode());
        return returnBookmark;
    }

    private static BibleBook getNextBook(final BibleBook currentBook, final BibleTranslation translationData) {
        List<BibleBook> bookList = translationData.getBooklist();
        int position = findBook(bookList, currentBook);
        position += 1;
        // Defaults to the first book, which covers both the last book (position equals size, so it
        // wraps) and a book not found (position -1 + 1 = 0).
        BibleBook returnBook = bookList.get(0);

        if ((position > 0) && (position < bookList.size()))
        returnBook = bookList.get(position);

        return returnBook;
    }


    private static int findBook(final List<BibleBook> list, final BibleBook currentBook) {

        int returnIndex = -1;
        for (int i = 0; i < list.size(); i++) {
            BibleBook bibleBook = list.get(i);
            // Matches by name with compareTo, returning the index of the first equal name or -1.
            if (bibleBook.getName().compareTo(currentBook.getName()) == 0) {
                returnIndex = i;
                break;
            }
        }

        return returnIndex;
    }


    private static BibleBook getPreviousBook(final BibleBook currentBook, final BibleTranslation translationData) {


        List<BibleBook> bookList = translationData.getBooklist();
        int position = findBook(bookList, currentBook) - 1;
        // Defaults to the last book: from the first book position is -1, and an unknown book gives
        // -2, so both wrap to the end.
        BibleBook returnBook = bookList.get(bookList.size() - 1);
        if (position >= 0) {
            returnBook = bookList.get(position);
        }

        return returnBook;
    }

    public static BibleBook findBookById(final int bookId, final BibleTranslation translation) {
        List<BibleBook> list = translation.getBooklist();
        for (int i = 0; i < list.size(); i++) {
            BibleBook book = list.get(i);
            if (book.getBookId() == bookId) {
                return book;
            }
        }

        // Falls back to the first book when no id matches; an empty list throws here.
        return list.get(0);
    }

    public static String getBookName(String languageCode, final BibleBook bibleBook) {
        if (languageCode == null) {
            Log.e(TAG, "getBookName(): null language code");
            return null;
        }

        if (bibleBook == null) {
            Log.e(TAG, "getBookName(): null BibleBook");
            return null;
        }

        String bookName = null;
        // Only ENG and SPN are recognised; any other code returns null.
        if (languageCode.equals("ENG")) {
            bookName = bibleBook.getName();
        } else if (languageCode.equals("SPN")) {
            bookName = bibleBook.getSpnName();
        }

        return bookName;
    }
}
