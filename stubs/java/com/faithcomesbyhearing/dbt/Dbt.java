// Stand-in for the Faith Comes By Hearing Digital Bible Toolkit SDK's Dbt (com.faithcomesbyhearing.dbt), which is
// not served here. Behaviour here: the same static calls, answered by the project's stand-in web API server over
// HTTP instead of the FCBH service. The app gives the SDK no base URL or key (and no Context to read its string
// resources with), so the base is the one the app's string resources name for that server:
// velmeVioProtocol + "://" + velmeVioServices = http://localhost:18080 (BASE_URL below).
// HTTP runs on a background thread (HttpURLConnection); the callback runs on the main thread (main-looper Handler):
// success(list) with the parsed list, or failure(exception) for a connection error, a non-2xx status or bad JSON.
//
// Paths served by the stand-in server (GET; parameters URL-encoded; answers are JSON arrays, UTF-8):
//
//   GET /dbt/verses?damId=<volume code>&book=<book code>&chapter=<chapter number>[&verseStart=<n>][&verseEnd=<n>]
//       The verses of one chapter, in order (verseStart/verseEnd are sent only when the app gives them; the app
//       never does, so the whole chapter is asked for).
//       [ {"verse_id": "1", "verse_text": "In the beginning ..."}, {"verse_id": "2", "verse_text": "..."} ]
//       verse_id is a string holding the verse number (the app parses it as an int).
//
//   GET /dbt/audiolocation
//       Where chapter audio files are served, first entry used; base URL = server + root_path, no scheme.
//       [ {"server": "localhost:18080", "root_path": "/dbt/audio"} ]
//
//   GET /dbt/audiopath?damId=<volume code>&book=<book code>&chapter=<chapter number>
//       The audio file of one chapter, first entry used, relative to the audio location.
//       [ {"path": "ENGESVO2DA/Gen_1.mp3"} ]   (any relative path the server also serves under root_path)
//
//   The app plays "http://" + server + root_path + "/" + path, e.g.
//   http://localhost:18080/dbt/audio/ENGESVO2DA/Gen_1.mp3, so the server also serves GET /dbt/audio/<path>
//   (an audio file, e.g. audio/mpeg).
//
// An unknown volume, book or chapter is answered with 404 (the callback gets failure).
package com.faithcomesbyhearing.dbt;

import android.os.Handler;
import android.os.Looper;

import com.faithcomesbyhearing.dbt.callback.AudioLocationCallback;
import com.faithcomesbyhearing.dbt.callback.AudioPathCallback;
import com.faithcomesbyhearing.dbt.callback.Callback;
import com.faithcomesbyhearing.dbt.callback.VerseCallback;
import com.faithcomesbyhearing.dbt.model.AudioLocation;
import com.faithcomesbyhearing.dbt.model.AudioPath;
import com.faithcomesbyhearing.dbt.model.Verse;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

public final class Dbt {
    /** The stand-in web API server, as the app's velmeVioProtocol and velmeVioServices string resources name it. */
    private static final String BASE_URL = "http://localhost:18080";
    private static final int CONNECT_TIMEOUT_MILLIS = 15000;
    private static final int READ_TIMEOUT_MILLIS = 30000;

    private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool(new ThreadFactory() {
        @Override
        public Thread newThread(final Runnable runnable) {
            final Thread thread = new Thread(runnable, "Dbt");
            thread.setDaemon(true);
            return thread;
        }
    });

    private Dbt() {
    }

    public static void getTextVerse(final String damId, final String bookId, final String chapterId,
                                    final String verseStart, final String verseEnd, final VerseCallback callback) {
        String path = "/dbt/verses?damId=" + encode(damId) + "&book=" + encode(bookId) + "&chapter=" + encode(chapterId);
        if (verseStart != null) {
            path += "&verseStart=" + encode(verseStart);
        }
        if (verseEnd != null) {
            path += "&verseEnd=" + encode(verseEnd);
        }
        get(path, callback, new Parser<Verse>() {
            @Override
            public Verse parse(final JSONObject item) throws JSONException {
                return new Verse(item.getString("verse_id"), item.getString("verse_text"));
            }
        });
    }

    public static void getAudioLocation(final AudioLocationCallback callback) {
        get("/dbt/audiolocation", callback, new Parser<AudioLocation>() {
            @Override
            public AudioLocation parse(final JSONObject item) throws JSONException {
                return new AudioLocation(item.getString("server"), item.getString("root_path"));
            }
        });
    }

    public static void getAudioPath(final String damId, final String bookId, final String chapterId, final AudioPathCallback callback) {
        final String path = "/dbt/audiopath?damId=" + encode(damId) + "&book=" + encode(bookId) + "&chapter=" + encode(chapterId);
        get(path, callback, new Parser<AudioPath>() {
            @Override
            public AudioPath parse(final JSONObject item) throws JSONException {
                return new AudioPath(item.getString("path"));
            }
        });
    }

    private interface Parser<T> {
        T parse(JSONObject item) throws JSONException;
    }

    /** Fetches BASE_URL + path on a background thread, parses the JSON array and answers on the main thread. */
    private static <T> void get(final String path, final Callback<T> callback, final Parser<T> parser) {
        final Handler mainHandler = new Handler(Looper.getMainLooper());
        EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    final JSONArray array = new JSONArray(fetch(BASE_URL + path));
                    final List<T> result = new ArrayList<>();
                    for (int i = 0; i < array.length(); i++) {
                        result.add(parser.parse(array.getJSONObject(i)));
                    }
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            callback.success(result);
                        }
                    });
                } catch (final IOException | JSONException e) {
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            callback.failure(e);
                        }
                    });
                }
            }
        });
    }

    private static String fetch(final String url) throws IOException {
        final HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        try {
            connection.setConnectTimeout(CONNECT_TIMEOUT_MILLIS);
            connection.setReadTimeout(READ_TIMEOUT_MILLIS);
            connection.setRequestProperty("Accept", "application/json");
            final int status = connection.getResponseCode();
            if (status < 200 || status > 299) {
                throw new IOException("HTTP " + status + " from " + url);
            }
            final InputStream in = connection.getInputStream();
            try {
                final ByteArrayOutputStream body = new ByteArrayOutputStream();
                final byte[] buffer = new byte[8192];
                for (int n = in.read(buffer); n != -1; n = in.read(buffer)) {
                    body.write(buffer, 0, n);
                }
                return body.toString("UTF-8");
            } finally {
                in.close();
            }
        } finally {
            connection.disconnect();
        }
    }

    private static String encode(final String value) {
        try {
            return URLEncoder.encode(value, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }
}
