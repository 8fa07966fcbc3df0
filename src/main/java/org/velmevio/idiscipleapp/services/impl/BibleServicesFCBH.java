/*
 * Serves Bible chapter text and chapter audio URLs from the Dbt library, overriding getChapter and
 * getAudioUrl from BibleServices, whose other calls are inherited unchanged. Neither override
 * calls callWebService, and both return null at once; the real result reaches the listener as Gson
 * JSON of a WebServiceResponse, passed to onTaskResponse with a null second argument. Two volume
 * codes are answered locally from the passed ChapterVerse, without contacting Dbt. Library
 * failures are turned into a response with status code 500 whose error carries the exception's
 * localized message.
 */
package org.velmevio.idiscipleapp.services.impl;

import android.content.Context;
import android.util.Log;

import com.faithcomesbyhearing.dbt.Dbt;
import com.faithcomesbyhearing.dbt.callback.AudioLocationCallback;
import com.faithcomesbyhearing.dbt.callback.AudioPathCallback;
import com.faithcomesbyhearing.dbt.callback.VerseCallback;
import com.faithcomesbyhearing.dbt.model.AudioLocation;
import com.faithcomesbyhearing.dbt.model.AudioPath;
import com.faithcomesbyhearing.dbt.model.Verse;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import org.velmevio.idiscipleapp.R;
import org.velmevio.idiscipleapp.models.ChapterVerse;
import org.velmevio.idiscipleapp.models.ResponseError;
import org.velmevio.idiscipleapp.models.WebServiceResponse;
import org.velmevio.idiscipleapp.models.WebServiceStatus;
import org.velmevio.idiscipleapp.services.IBibleServices;
import org.velmevio.idiscipleapp.services.ITaskResponseListener;

public class BibleServicesFCBH
       extends BibleServices
       implements IBibleServices
{
	private final static String TAG = "BibleServicesFCBH";
	
	@Override
	protected final String getTag() {
		return TAG;
	}

	@SuppressWarnings("unused")
    @Override
	public final WebServiceResponse<List<ChapterVerse>> getChapter(
            final Context context,
            final ITaskResponseListener listener,
			final ChapterVerse chapterVerse)
	{
		// equals is called on the volume code, so it must be non-null; both special codes are
		// checked before any library call.
		if (chapterVerse.getVolumeCode().equals("ENGNOOLDET"))
		{
			// Here the listener is called synchronously, before getChapter returns null.
			listener.onTaskResponse(buildOldTestamentNotAvailableResponse(context, chapterVerse), null);
			return null;
		}
		if (chapterVerse.getVolumeCode().equals("ENGNONEWSET"))
		{
			listener.onTaskResponse(buildNoNewTestamentNotAvailableResponse(context, chapterVerse), null);
			return null;
		}
		// The chapter id is sent as text, e.g. chapter 3 becomes "3"; the result arrives later in
		// one of the two callbacks below.
		Dbt.getTextVerse(chapterVerse.getVolumeCode(), chapterVerse.getBookCode(), "" + chapterVerse.getChapterId(), null, null, new VerseCallback() {

			@Override
			public void success(List<Verse> verses) 
			{
				WebServiceResponse<List<ChapterVerse>> response = new WebServiceResponse<List<ChapterVerse>>();

				List<ChapterVerse> cvs = new ArrayList<>();
				// Despite its name, this counter numbers the verses in the order received,
				// starting at 1, and becomes each entry's chapterVerseId; e.g. three verses get
				// ids 1, 2, 3, while all of them keep the request's chapter and book ids.
				int chapterId = 1;
				for (Verse verse : verses)
				{
					ChapterVerse cv = new ChapterVerse();
					cv.setChapterVerseId(chapterId);
					// Verse ids come from the library as strings, and a non-numeric one makes
					// parseInt throw inside this callback.
					cv.setVerseId(Integer.parseInt(verse.getVerseId()));
					cv.setText(verse.getVerseText());
					cv.setChapterId(chapterVerse.getChapterId());
					cv.setBookId(chapterVerse.getBookId());
					cvs.add(cv);
					chapterId++;
				}
				response.setData(cvs);
				String json = new Gson().toJson(response);
				listener.onTaskResponse(json, null);
			}

			@Override
			public void failure(Exception error) 
			{
                Log.e(TAG, "onPlayAudio(): error playing audio:" + error.getLocalizedMessage());
                error.printStackTrace();
				// A failure still reaches the listener, as a response carrying only a status and
				// no data.
				String json = getFCBHErrorReturnJson(error);
				listener.onTaskResponse(json, null);
			}

		});
		return null;
	}

	/**
	 * Shared by both overrides. It sets status code 500 and uses the exception's localized message
	 * as both the message and the details.
	 */
	private String getFCBHErrorReturnJson(Exception error) {
		WebServiceResponse<List<ChapterVerse>> response;
		response = new WebServiceResponse<List<ChapterVerse>>();
		WebServiceStatus status = new WebServiceStatus();
		ResponseError responseError = new ResponseError();
		responseError.setMessage(error.getLocalizedMessage());
		responseError.setDetails(error.getLocalizedMessage());
		status.setCode(500);
		status.setError(responseError);
		response.setStatus(status);
		String json = new Gson().toJson(response);
		return json;
	}

	/**
	 * This will retrieve the audio url for a given chapter and pass it as json to the listener.
	 *
	 * @param listener the Response listener that will be called with the audio url.
	 * @param volumeCode The volumeCode
	 * @param bookCode The book code
	 * @param chapter The chapter
	 */
	@Override
	public final WebServiceResponse<String> getAudioUrl(
            final Context context,
            final ITaskResponseListener listener,
            final String volumeCode,
            final String bookCode,
            final String chapter) {

		// There are two nested lookups: the audio location supplies the base URL, then the audio
		// path for the volume, book and chapter supplies the rest.
		Dbt.getAudioLocation(new AudioLocationCallback() {

			@Override
			public void success(List<AudioLocation> location) {
				// When the location list is null or empty, neither branch calls the listener, so
				// the caller gets no response for this request.
				if (location != null && !location.isEmpty()) {
					AudioLocation audioLocation = location.get(0);
					Dbt.getAudioPath(volumeCode, bookCode, chapter, new AudioPathCallback() {

						@Override
						public void success(List<AudioPath> path) {
							if (path != null && !path.isEmpty())
							{
								AudioPath audioPath = path.get(0);
								String audioUrl = "http://" + audioLocation.getBaseUrl() + "/" + audioPath.getPath();

								WebServiceResponse<String> webServiceResponse = new WebServiceResponse<String>();
								webServiceResponse.setData(audioUrl);
								String json = new Gson().toJson(webServiceResponse);
								listener.onTaskResponse(json, null);
							}
						}

						@Override
						public void failure(Exception error) {
                            Log.e(TAG, "onPlayAudio(): error playing audio:" + error.getLocalizedMessage());
                            error.printStackTrace();
							String json = getFCBHErrorReturnJson(error);
							listener.onTaskResponse(json, null);
						}
					});
				}
			}

			@Override
			public void failure(Exception error) {
                Log.e(TAG, "onPlayAudio(): error playing audio:" + error.getLocalizedMessage());
                error.printStackTrace();
				String json = getFCBHErrorReturnJson(error);
				listener.onTaskResponse(json, null);
			}
		});
		return null;
	}

	/**
	 * Changes the caller's ChapterVerse itself: it replaces the title with the localized notice,
	 * sets the verse id to 0 and clears the text, then wraps that object.
	 */
	private String buildNoNewTestamentNotAvailableResponse(
            final Context context,
            final ChapterVerse chapterVerse) {
		chapterVerse.setAheadTitle(context.getString(R.string.bible_new_testament_collection_not_available));
		chapterVerse.setVerseId(0);
		chapterVerse.setText(null);
		return buildSimpleResponse(chapterVerse);
	}

	private String buildOldTestamentNotAvailableResponse(
            Context context,
            final ChapterVerse chapterVerse) {
		chapterVerse.setAheadTitle(context.getString(R.string.bible_old_testament_collection_not_available));
		chapterVerse.setVerseId(0);
		chapterVerse.setText(null);
		return buildSimpleResponse(chapterVerse);
	}

	/**
	 * Wraps the single ChapterVerse in a one-element list, so the reply has the same JSON shape as
	 * a fetched chapter.
	 */
	private String buildSimpleResponse(final ChapterVerse chapterVerse) {
		WebServiceResponse<List<ChapterVerse>> response = new WebServiceResponse<List<ChapterVerse>>();
		List<ChapterVerse> cvs = new ArrayList<>();
		cvs.add(chapterVerse);
		response.setData(cvs);
		return new Gson().toJson(response);
	}
}
