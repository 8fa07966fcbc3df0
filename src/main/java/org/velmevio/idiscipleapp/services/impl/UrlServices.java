/*
 * Builds URL-shortening requests on the shared base-services machinery. Each public method first
 * sets this instance's base host, then passes an action string to callWebService, which builds the
 * URL and queues a POST. Results reach the caller only through the listener. The host set by
 * setUrlServices persists on the instance, so each method must set it before calling.
 */
package org.velmevio.idiscipleapp.services.impl;

import android.content.Context;
import android.util.Log;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import org.velmevio.idiscipleapp.models.Url;
import org.velmevio.idiscipleapp.models.WebServiceResponse;
import org.velmevio.idiscipleapp.services.ITaskResponseListener;
import org.velmevio.idiscipleapp.services.IUrlServices;

/**
 * Services for URL shortening calls.
 */
public class UrlServices extends ServicesBase implements IUrlServices {

    private static final String PATH = "urlshortener/v1";

    // Services paths
    private static final String GET_TINY_URL =
            "?c=rest_api&m=shorten&version=2.0.3&login=%s&apiKey=%s&longUrl=%s";

    /**
     * Because isPut is false, getMethod picks POST here.
     */
    @Override
    final boolean isPost() {
        return true;
    }

    @Override
    final boolean isPut() {
        return false;
    }

    @Override
    final String getPath() {
        return PATH;
    }

    /**
     * With caching off, checkCache skips the lookup and processResponse never saves, so the 0 TTL
     * is never read.
     */
    @Override
    final boolean isCachable() {
        return false;
    }

    @Override
    final int cacheTTL() {
        return 0;
    }

    protected final String getTag() {
        return UrlServices.class.getSimpleName();
    }

    @Override
    public final WebServiceResponse<Url> getShortUrl(Context context, ITaskResponseListener listener, Url url) {

        // Use google short URL service
        setUrlServices("www.googleapis.com");
        url.setKey("");

        // getUrl places this action after PATH, as host/urlshortener/v1/url?key=...
        return callWebService(String.format("url?key=%s", ""), url, context, listener);
    }

    @Override
    public final WebServiceResponse<Url> getShortUrlTiny(Context context, ITaskResponseListener listener, Url url) {

        // Use tiny.cc short URL service
        setUrlServices("tinycc.pro");
        String encodedUrl = null;
        try {
            // Encoding keeps any & or ? in the long URL from splitting the query; on failure the
            // listener is never called.
            encodedUrl = String.format(GET_TINY_URL, "YOUR_TINYCC_LOGIN", "",
                    URLEncoder.encode(url.getLongUrl(), "UTF-8"));
        } catch (UnsupportedEncodingException e) {
            Log.e(TAG, "Unable to encode url for reason:" + e.getLocalizedMessage());
            e.printStackTrace();
            return null;
        }

        return callWebService(encodedUrl, null, context, listener);
    }
}
