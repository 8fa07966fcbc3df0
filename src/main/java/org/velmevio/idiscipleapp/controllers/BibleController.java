/*
 * Lazily created singleton that loads the bundled Bible book list and translation inventory from
 * JSON raw resources with Gson and answers lookups over them. Books are parsed before translations
 * because each parsed translation is given the book list. getVolumesForBookmark combines the book
 * lookup and the translation lookup, then filters that translation's volumes by media type and by
 * whether their collection covers the book's testament.
 */
package org.velmevio.idiscipleapp.controllers;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

import org.velmevio.idiscipleapp.R;
import org.velmevio.idiscipleapp.models.BibleBook;
import org.velmevio.idiscipleapp.models.BibleBookmark;
import org.velmevio.idiscipleapp.models.BibleTranslation;
import org.velmevio.idiscipleapp.models.BibleVolume;
import org.velmevio.idiscipleapp.util.FileUtil;

public final class BibleController {

    private List<BibleBook> mBibleBooks;
    private List<BibleTranslation> mTranslations;

    private static BibleController sInstance;

    /**
     * Synchronized so concurrent first calls build only one instance; the context is used only on
     * the first call, when both JSON files are read.
     */
    public static synchronized BibleController getInstance(final Context context) {

        if (sInstance == null) {
            sInstance = new BibleController(context);

        }

        return sInstance;
    }

    private BibleController(final Context context) {
        init(context);
    }


    public List<BibleVolume> getVolumesForBookmark(final BibleBookmark bibleBookmark, final String mediaType) {
        List<BibleVolume > selectedVolumes = new ArrayList<BibleVolume>();
        // The book must be found whenever any volume matches the media type, because its testament
        // is read inside the loop.
        BibleBook bibleBook = getBibleBookCodeForId(bibleBookmark.getBook().getBookId());
        List<BibleVolume> volumeList = getVolumeListForTranslation(bibleBookmark.getTranslation());

        // An unknown or null translation abbreviation yields an empty list rather than null.
        if (volumeList == null) {
            return selectedVolumes;
        }

        for (BibleVolume volume : volumeList) {

            if (volume.getMediaType().equals(mediaType) == false) {
                continue;
            }

            boolean isOldTestament = false;

            // testament 1 is the Old Testament
            int testament = bibleBook.getTestament();
            // Code O or C is kept for Old Testament books, N or C for any other testament;
            // example: a volume with code O is dropped for a book of testament 2.
            if (testament == 1) {
                isOldTestament = true;
            }
            String collectionCode = volume.getCollectionCode();
            if (isOldTestament) {
                if (collectionCode.equals("O") || collectionCode.equals("C")) {
                    selectedVolumes.add(volume);
                }
            }
            else {
                if (collectionCode.equals("N") || collectionCode.equals("C")) {
                    selectedVolumes.add(volume);
                }
            }
        }

        return selectedVolumes;
    }


    public List<BibleBook> getBibleBooks() {
        return mBibleBooks;
    }

    public List<BibleTranslation> getBibleTranslations() {
        return mTranslations;
    }



    /**
     * Linear search by id; null when the list failed to load or no book matches.
     */
    public BibleBook getBibleBookCodeForId(final int bookId) {

        if (mBibleBooks == null) {
            return null;
        }

        for (BibleBook bibleBook: mBibleBooks) {
            if (bibleBook.getBookId() == bookId) {
                return bibleBook;
            }
        }

        return null;
    }


    /**
     * Returns the first volume whose language code and drama type both match, or null; the list
     * must not be null.
     */
    public static BibleVolume getVolume(final List<BibleVolume> volumeList, final String languageCode, final String dramaType) {
        for (BibleVolume volume : volumeList) {
            if ((volume.getLanguageCode().equals(languageCode)) &&
                    (volume.getDramaType().equals(dramaType))) {
                return volume;
            }
        }

        return null;
    }

    private List<BibleVolume> getVolumeListForTranslation(final String abbreviation) {
        List<BibleVolume> volumeList = null;

        if (abbreviation == null) {
            return null;
        }

        if (mTranslations == null) {
            return null;
        }

        for (BibleTranslation translation: mTranslations) {
            if (translation.getAbbreviation() == null) {
                continue;
            }

            // Only the argument is trimmed, so stored abbreviations must match exactly; the first
            // matching translation wins.
            if (translation.getAbbreviation().equals(abbreviation.trim())) {
                volumeList = translation.getVolumelist();
                break;
            }
        }

        return volumeList;
    }

    private void init(final Context context) {
        // Order matters: parseTranslations hands mBibleBooks to each translation, so books must be
        // loaded first.
        parseBooks(context);
        parseTranslations(context);
    }


    private void parseTranslations(final Context context) {
        String rawJSON = FileUtil.readStringRawResourceFile(context, R.raw.bible_inventory);

        Gson gson = new Gson();
        mTranslations = gson.fromJson(rawJSON, new TypeToken<List<BibleTranslation>>() {}.getType());

        // bind the book list to each translation
        for (BibleTranslation translation: mTranslations) {
            // Each translation is passed the same book list.
            translation.setBookList(mBibleBooks);
        }
    }


    private void parseBooks(final Context context) {
        String rawJSON = FileUtil.readStringRawResourceFile(context, R.raw.bible_book_list);

        Gson gson = new Gson();
        mBibleBooks = gson.fromJson(rawJSON, new TypeToken<List<BibleBook>>() {}.getType());
    }

}
