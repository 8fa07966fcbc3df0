package org.velmevio.idiscipleapp.services;

import android.content.Context;

import java.util.List;

import org.velmevio.idiscipleapp.models.BibleTranslation;
import org.velmevio.idiscipleapp.models.ChapterVerse;
import org.velmevio.idiscipleapp.models.Marker;
import org.velmevio.idiscipleapp.models.WebServiceResponse;

/**
 * Pick an implementation through BibleServicesFactory.getService(translationCode) rather than
 * ServicesFactory directly. Only NIV and NVI map to the registered service, and every other
 * translation code gets a BibleServicesFCBH. Chapters are identified differently per call:
 * getChapter takes a ChapterVerse, getAudioUrl takes book and chapter as strings, and getMarkers
 * takes an int chapterId.
 */
public interface IBibleServices extends IService {

    /**
     * Obtains a list of translations that should be available through web service layer
     * @param context The context for the web service layer
     * @param webResponseListener The delivery of the response
     * @return The response, containing a list of translations
     */
    WebServiceResponse<List<BibleTranslation>> getTranslations(final Context context, final ITaskResponseListener webResponseListener);

    /**
     * Gets the chapter specified in the chapterVerse parameter
     * @param context The application context to run the request
     * @param webResponseListener The processor of the result
     * @param chapterVerse Collection of book, chapter, and verse to support the parameter requirements to retrieve
     * @return The chapterVerses
     */
    WebServiceResponse<List<ChapterVerse>> getChapter(final Context context, final ITaskResponseListener webResponseListener, ChapterVerse chapterVerse);


    /**
     * Retrieves the URL to stream audio directly
     * @param context The application context to run the request
     * @param webResponseListener The processor of the result
     * @param translationId The id of the translation
     * @param book The book to be played
     * @param chapter The chapter to be played
     * @return The url that can be used to stream the fully specified media
     */
    WebServiceResponse<String> getAudioUrl(Context context, ITaskResponseListener webResponseListener, String translationId, String book, String chapter);

    /**
     * Obtain the markers associate with this chapter
     * @param context The application context
     * @param webResponseListener The listener to process the results
     * @param chapterId Obtain markers associated with this chapter
     * @return The web response
     */
    WebServiceResponse<List<Marker>> getMarkers(final Context context, final ITaskResponseListener webResponseListener, int chapterId);

    /**
     * Save the marker on the server
     * @param context The application context
     * @param webResponseListener The listener for the response of the server request
     * @param marker The marker to be saved remote on server
     * @return The response of the request to save the content
     */
    WebServiceResponse<Boolean> saveMarker(final Context context, final ITaskResponseListener webResponseListener, Marker marker);

}
