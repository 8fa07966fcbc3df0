// Stand-in for Google Media Framework's Video (com.google.android.libraries.mediaframework.exoplayerextensions),
// which is not served here. Behaviour here: a plain value: the media URL, its container type and the content id,
// for the app's own player (util.ImaPlayer) to play.
package com.google.android.libraries.mediaframework.exoplayerextensions;

public class Video {

    public enum VideoType {
        MP4
    }

    private final String mUrl;
    private final VideoType mVideoType;
    private final String mContentId;

    public Video(final String url, final VideoType videoType, final String contentId) {
        mUrl = url;
        mVideoType = videoType;
        mContentId = contentId;
    }

    public String getUrl() {
        return mUrl;
    }

    public VideoType getVideoType() {
        return mVideoType;
    }

    public String getContentId() {
        return mContentId;
    }
}
