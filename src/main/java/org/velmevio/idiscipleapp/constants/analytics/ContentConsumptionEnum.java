/*
 * Gives each post interaction a fixed int code with gaps and one negative value, so getValue() and
 * ordinal() disagree. For example, POST_LIKED has ordinal 2 but value 4, and POST_DURATION has
 * value -1.
 */
package org.velmevio.idiscipleapp.constants.analytics;

public enum ContentConsumptionEnum {
    POST_DURATION(-1),
    POST_OPENED(1),
    POST_LIKED(4),
    POST_FAVORITED(5),
    POST_SHARED(6),
    POST_MEDIA_PLAY_EVENT(8),
    POST_MEDIA_SKIP(9);

    private final int mValue;

    ContentConsumptionEnum(final int value) {
        mValue = value;
    }

    public int getValue() {
        return mValue;
    }
}
