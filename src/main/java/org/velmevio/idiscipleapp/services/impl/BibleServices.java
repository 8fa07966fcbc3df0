package org.velmevio.idiscipleapp.services.impl;

import android.content.Context;

import com.google.gson.Gson;

import java.util.List;
import java.util.Locale;

import org.velmevio.idiscipleapp.controllers.BibleController;
import org.velmevio.idiscipleapp.models.BibleTranslation;
import org.velmevio.idiscipleapp.models.ChapterVerse;
import org.velmevio.idiscipleapp.models.Marker;
import org.velmevio.idiscipleapp.models.WebServiceResponse;
import org.velmevio.idiscipleapp.services.IBibleServices;
import org.velmevio.idiscipleapp.services.ITaskResponseListener;

/**
 * BibleServices : web services for bible translations, chapters and markers.
 */
public class BibleServices
       extends ServicesBase
       implements IBibleServices
{
	private static final String TAG = "BibleServices";
    private static final String PATH = "v7";
	private static final String TRANSLATIONS = "bible/";

	private static final String VERSES = "bible/verse";
	private static final String MARKERS = "bible/markers/%d";
	private static final String MARKER_SAVE = "bible/markers";
	/**
	 * Returned by cacheTTL(), although isCachable() is false for this class.
	 */
	private static final int BIBLE_DEFAULT_TTL = 1440;
		
	/**
	 * Set by each request method before callWebService. When both are false, the request is
	 * neither POST nor PUT.
	 */
	private boolean _isPut;
	private boolean _isPost;
	
	@Override
	protected String getTag() {
		return TAG;
	}

	@Override
	final protected boolean isPut() {
		return _isPut;
	}
	
	@Override
	final protected boolean isPost() {
		return _isPost;
	}
	
	private void setPost(boolean value) {
		_isPost = value;
	}
	
	
	private void setPut(boolean value) {
		_isPut = value;
	}

	@Override
	protected final boolean isCachable() {
		return false;
	}	
	
	@Override
	final int cacheTTL() {
		return BIBLE_DEFAULT_TTL;
	}

	/**
	 * This will retrieve the Bible Translations and pass them as json to the listener.
	 * 
	 * @param context the Android application context
	 * @param listener the Response listener that will be called with the translations
	 * @return always null
	 */
	@Override
	final public WebServiceResponse<List<BibleTranslation>> getTranslations(
            final Context context,
            final ITaskResponseListener listener)
	{
	    // Translations come from BibleController, not the network. The listener gets the JSON
	    // synchronously on the caller's thread with a null second argument, and null is returned.
	    // Callers must therefore read the result from the listener, and listener must not be null.
	    WebServiceResponse<List<BibleTranslation>> response = new WebServiceResponse<List<BibleTranslation>>();
	    response.setData(BibleController.getInstance(context).getBibleTranslations());
	    listener.onTaskResponse(new Gson().toJson(response), null);
		return null;
	}
	
	@SuppressWarnings("unused")
    @Override
	public WebServiceResponse<List<ChapterVerse>> getChapter(
            final Context context,
            final ITaskResponseListener listener,
            final ChapterVerse bibleBookmark)
	{
		// The chapter request posts the ChapterVerse as its body.
		setPut(false);
		setPost(true);
        WebServiceResponse<List<ChapterVerse>> response =
                (WebServiceResponse<List<ChapterVerse>>) callWebService(VERSES, bibleBookmark, context, listener);
        return response;
    }
	

	
	/**
	 * This will retrieve the Bible Markers for a given user
	 * 
	 * @param context Android application context
	 * @param listener Response listener that will be called after an http
	 * @param userId Int
	 * @return The service response
	 */
	@Override
	final public WebServiceResponse<List<Marker>> getMarkers(
            final Context context,
            final ITaskResponseListener listener,
            @SuppressWarnings ("SameParameterValue") final int userId)
	{
	    setPut(false);
	    setPost(false);
        // For example, userId 7 gives "bible/markers/7". It is sent with no body and neither flag
        // set.
        return (WebServiceResponse<List<Marker>>) callWebService(String.format(Locale.US, MARKERS, userId), null, context, listener);
	}


    /**
     * This will save the bible marker for velmeVio user.
     * 
     * @param context Android application context
     * @param listener the Response listener that will be called after an http
     */
    @Override
    final public WebServiceResponse<Boolean> saveMarker(
            final Context context,
            final ITaskResponseListener listener,
            final Marker marker)
    {
        setPut(false);
        // The marker is posted to the same base action as getMarkers, without a user id.
        setPost(true);
        return (WebServiceResponse<Boolean>) callWebService(MARKER_SAVE, marker, context, listener);
    }

    /**
	 * This will retrieve the audio url for a given chapter.
	 * 
	 * @param context the Android application context
	 * @param listener the Response listener that will be called after an http.
	 * @param volumeCode The volumeCode 
	 * @param bookCode The book code
	 * @param chapter The chapter
	 */
	@SuppressWarnings("unused")
	@Override
	public WebServiceResponse<String> getAudioUrl(
            final Context context,
            final ITaskResponseListener listener,
            final String volumeCode,
            final String bookCode,
            final String chapter) {
		// Not provided by this service
		return null;
	}

    @Override
    protected final String getPath() {
        return PATH;
    }
}
