package org.velmevio.idiscipleapp.services;

import android.content.Context;

import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpUriRequest;

import org.velmevio.idiscipleapp.R;

/**
 * Describes the request of one service path and action. The services use it to rebuild the URL of
 * a call, and from that its cache key, when they clear a cached reply. The URL is built the same
 * way as ServicesBase builds the URL it calls: protocol://services-host/path/action.
 */
public class RestServiceBase {

    private final String mPath;
    private final String mAction;
    private final Context mContext;

    public RestServiceBase(final String path, final String action, final Context context) {
        mPath = path;
        mAction = action;
        mContext = context;
    }

    /**
     * Build the request for this path and action. Only its URI is read by the callers, so the body
     * is not attached.
     *
     * @param body request body, unused
     * @return the request
     */
    public HttpUriRequest getHttpRequest(final Object body) {
        return new HttpGet(getUrl());
    }

    private String getUrl() {
        String trimmedPath = (mPath != null) ? mPath.trim() : null;
        String trimmedAction = (mAction != null) ? mAction.trim() : null;

        StringBuilder url = new StringBuilder();
        url.append(mContext.getString(R.string.velmeVioProtocol)).append("://")
                .append(mContext.getString(R.string.velmeVioServices));
        if (trimmedPath != null && trimmedPath.length() > 0) {
            url.append('/').append(trimmedPath);
        }
        if (trimmedAction != null && trimmedAction.length() > 0) {
            url.append('/').append(trimmedAction);
        }
        return url.toString();
    }
}
