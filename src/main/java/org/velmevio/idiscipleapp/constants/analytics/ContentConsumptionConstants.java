/*
 * Defines two sets of strings. JobBundleArgs holds keys for a job's argument bundle, and the
 * top-level fields label where content was reached, such as the feed, banners, radio,
 * notifications, search or deep links. Some source labels are paths made of a parent segment, a
 * slash and a child, as Banner/Promo sits under Banner.
 */
package org.velmevio.idiscipleapp.constants.analytics;

public final class ContentConsumptionConstants {
    private ContentConsumptionConstants() {
    }

    /**
     * Each key equals its own name. The code that stores the event, channel, content, user and
     * value fields and the code that reads them back must use the same constant.
     */
    public static final class JobBundleArgs {
        public static final String EVENT_ID = "EVENT_ID";
        public static final String CHANNEL_ID = "CHANNEL_ID";
        public static final String CONTENT_ID = "CONTENT_ID";
        public static final String USER_ID = "USER_ID";
        public static final String EVENT_VALUE = "EVENT_VALUE";
    }

    public static final String LIBRARY = "Library";
    /**
     * FEED keeps a trailing slash, so FEED + "FeaturedPost" yields exactly FEED_FEATURED_POST,
     * Feed/FeaturedPost. BANNER has no slash, so BANNER + "/Promo" is needed to produce
     * BANNER_PROMO.
     */
    public static final String FEED = "Feed/";
    public static final String FEED_FEATURED_POST = "Feed/FeaturedPost";
    public static final String RELATED_POST = "RelatedPost";
    public static final String BANNER = "Banner";
    public static final String BANNER_PROMO = "Banner/Promo";
    public static final String BANNER_VOD = "Banner/VOD";
    public static final String BANNER_DEVO = "Banner/Devo";
    /**
     * Radio labels join their parts with a colon and a space, as in Radio: Talk, instead of the
     * slash form.
     */
    public static final String RADIO_TALK = "Radio: Talk";
    public static final String RADIO_MUSIC = "Radio: Music";
    public static final String PUSH_NOTIFICATION = "PushNotification";
    public static final String EMAIL = "Email";
    public static final String INBOX_MESSAGE = "InboxMessage";
    public static final String FAVORITE = "Favorites";
    public static final String SEARCH = "Search";
    public static final String SHARE = "Share";
    public static final String SOCIAL = "Social";
    public static final String CONTENT_PROVIDER = "ContentProvider";
    public static final String CHANNEL = "Channels";
    public static final String DEVOTIONAL = "Devotionals";
    public static final String GROWTH_PLAN = "GrowthPlan";
    public static final String TOP_SERMONS = "TopSermons";
    public static final String LIFE_THEMES = "LifeThemes";
    public static final String DEEP_LINK = "DeepLink";
}
