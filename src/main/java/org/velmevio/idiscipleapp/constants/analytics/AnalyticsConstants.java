/*
 * Collects the fixed strings the app uses for analytics in one holder that cannot be instantiated.
 * They cover user property names, event parameter names, share-channel values, event names grouped
 * by feature, and screen names with a few extra value strings. Each field is a static final String
 * set from a literal, so Java inlines it into every class that reads it, and a changed value
 * reaches that class only after it is recompiled. Callers receive the string, not the constant's
 * name. A constant can therefore be renamed freely, while editing a literal changes the key
 * itself.
 */
package org.velmevio.idiscipleapp.constants.analytics;

public final class AnalyticsConstants {
    /**
     * The private constructor prevents instances; every member is static and is read through the
     * class name, as in AnalyticsConstants.Event.SEARCH.
     */
    private AnalyticsConstants() {
    }

    /**
     * User-level property keys, written as lowercase words joined by underscores.
     */
    public static class UserPropertyName {
        /**
         * The first five keys all concern who referred the user: a store id, an employee id, an
         * affiliate, a generic id and a customer number.
         */
        public static final String REFERRED_BY_STORE_ID = "referred_by_store_id";
        public static final String REFERRED_BY_EMPLOYEE_ID = "referred_by_employee_id";
        public static final String REFERRED_BY_AFFILIATE = "referred_by_affiliate";
        public static final String REFERRED_BY_ID = "referred_by_id";
        /**
         * The key text is shortened to referring_cust_number, so anything that matches the
         * property by its literal must use that spelling rather than the constant's name.
         */
        public static final String REFERRING_CUSTOMER_NUMBER = "referring_cust_number";

        public static final String STATUS = "status";
        public static final String MARITAL_STATUS = "marital_status";
        public static final String USER_ID = "user_id";
        public static final String USER_CONTRIBUTORS = "user_contributors";
        /**
         * The key is user_terms, not user_category_terms; the constant name and the literal differ
         * here.
         */
        public static final String USER_CATEGORY_TERMS = "user_terms";
        public static final String USER_ANSWERS = "user_answers";
        public static final String USER_LANGUAGE = "user_language";
        public static final String USER_GENDER = "user_gender";
        public static final String USER_AGE = "user_age";
        public static final String HAS_CHILDREN = "has_children";
        /**
         * Named CHILDREN_AGE, but the key is children_age_ranges.
         */
        public static final String CHILDREN_AGE = "children_age_ranges";
    }

    /**
     * Keys for parameters attached to a single event, as opposed to the user-level property keys
     * above.
     */
    public static class ParamName {
        public static final String CONTENT_TYPE = "content_type";
        public static final String ITEM_ID = "item_id";
        public static final String SLUG = "item_id";
        public static final String SEARCH_TERM = "search_term";
    }

    /**
     * These are values rather than keys. Each names a share channel in capitalized display form,
     * so String.equals against them is case sensitive and Email does not match email.
     */
    public static class ParamValue {
        public static class Share {
            public static final String EMAIL = "Email";
            public static final String FACEBOOK = "Facebook";
            public static final String FACEBOOK_MESSENGER = "Facebook Messenger";
            public static final String SMS = "SMS";
            public static final String TWITTER = "Twitter";
            public static final String WHATSAPP = "WhatsApp";
        }
    }

    /**
     * Event names. SEARCH and SHARE sit at the top level, while the rest are grouped by feature in
     * nested classes.
     */
    public static class Event {
        public static final String SEARCH = "search";
        public static final String SHARE = "share";

        public static class Content {
            public static final String SELECT = "select_content";
        }

        public static class Devotional {
            public static final String SUBSCRIBED = "devotional_subscribed";
            public static final String UNSUBSCRIBED = "devotional_unsubscribed";
        }

        public static class GrowthPlan {
            public static final String SUBSCRIBED = "growthplan_subscribed";
            public static final String UNSUBSCRIBED = "growthplan_unsubscribed";
            /**
             * The literal growthplan_post_complete contains post, which the subscribed and
             * unsubscribed literals above do not.
             */
            public static final String COMPLETED = "growthplan_post_complete";
        }

        public static class Login {
            public static final String LOGIN = "login";
            public static final String SIGN_UP = "sign_up";
        }

        public static class Personalization {
            public static final String COMPLETE = "personalization_complete";
            public static final String SHOWN = "personalization_shown";
        }

        /**
         * Holds three kinds of name: prompts whose literals end in _prompt, upgrade screens whose
         * literals begin with upgrade_screen, and the begin_checkout and end_checkout pair.
         */
        public static class Upgrade {
            public static final String PROMPT_POST = "post_upgrade_prompt";
            public static final String PROMPT_RADIO = "radio_upgrade_prompt";
            public static final String PROMPT_ACCOUNT = "account_upgrade_prompt";
            public static final String PROMPT_ACTION_BAR = "action_bar_prompt";
            public static final String SCREEN_UPGRADE = "upgrade_screen";
            public static final String SCREEN_UPGRADE_ACTION_BAR = "upgrade_screen_action_bar";
            public static final String BEGIN_CHECKOUT = "begin_checkout";
            public static final String END_CHECKOUT = "end_checkout";
        }
    }

    /* Value */
    public static final String VALUE_NAME_TRANSACTION_ID = "transactionId";

    /* Names */
    public static final String NAME_SCREEN_NAME = "screenName";

    /* Screens */

    public static final String SCREEN_AUTHORS = "Authors and Speakers";
    /**
     * SCREEN_AUTHORS, SCREEN_AUTHOR_DETAIL and SCREEN_AUTHOR_LIST report three different strings;
     * only the detail and list use Content Provider wording.
     */
    public static final String SCREEN_AUTHOR_DETAIL = "Content Provider";
    public static final String SCREEN_AUTHOR_LIST = "Content Providers";

    /**
     * Screen names are Title Case words separated by spaces, unlike the snake_case event and
     * property keys, so both styles coexist in this class.
     */
    public static final String SCREEN_BIBLE = "Bible";
    public static final String SCREEN_BIBLE_VERSION_SELECTION = "Bible Version Selection";
    public static final String SCREEN_DEVOTIONALS = "Devotionals";
    public static final String SCREEN_DEVOTIONAL = "Devotional";
    public static final String SCREEN_EMAIL_PREFERENCES = "Email Preferences";
    public static final String SCREEN_FEED = "Feed";
    /**
     * Marked deprecated, so Java flags each use with a deprecation warning;
     * SCREEN_CHANNELS_OVERVIEW and SCREEN_CHANNELS carry their own, different literals.
     */
    @Deprecated
    public static final String SCREEN_CHANNEL = "Channel";
    public static final String SCREEN_CHANNELS_OVERVIEW = "Channels Overview";
    public static final String SCREEN_CHANNELS = "Channels";
    public static final String SCREEN_GROWTH_PLANS = "Growth Plans";
    public static final String SCREEN_GROWTH_PLANS_OVERVIEW = "Growth Plan Overview";
    public static final String SCREEN_GROWTH_PLANS_POST = "Growth Plan";
    public static final String SCREEN_INBOX = "Inbox";
    public static final String SCREEN_INBOX_MESSAGE_DETAIL = "Inbox Message";
    public static final String SCREEN_LANDING = "Landing";
    public static final String SCREEN_LIFE_THEMES = "Life Themes";
    public static final String SCREEN_LOGIN = "Login";
    public static final String SCREEN_MEDIA_PREFS = "Media Preferences";
    public static final String SCREEN_MY_ACCOUNT = "Account";
    public static final String SCREEN_MY_FAVORITES = "Favorites";
    public static final String SCREEN_MY_INTERESTS = "Interests";
    public static final String SCREEN_MY_LIBRARY = "Library";
    public static final String SCREEN_NAME = "Name";
    public static final String SCREEN_NOTIFICATIONS = "Notifications";
    public static final String SCREEN_OVERFLOW_MENU = "Overflow Menu";
    public static final String SCREEN_POST = "Post";
    /**
     * The screen literal Post Upgrade Popup differs from the event literal
     * Event.Upgrade.PROMPT_POST, which is post_upgrade_prompt, so screen and event lookups use
     * different strings.
     */
    public static final String SCREEN_POST_PROMPT = "Post Upgrade Popup";
    public static final String SCREEN_PURCHASE = "Purchase";
    public static final String SCREEN_QUESTION_GENDER = "Gender";
    public static final String SCREEN_RADIO = "Radio Overview";
    public static final String SCREEN_RADIO_PLAYER = "Radio Player";
    public static final String SCREEN_RADIO_PROMPT = "Radio Upgrade Popup";
    public static final String SCREEN_SEARCH = "Search";
    public static final String SCREEN_SERMON = "Sermon";
    public static final String SCREEN_SETTINGS = "Settings";
    public static final String SCREEN_SIGN_UP = "Signup";
    public static final String SCREEN_TOP_SERMONS = "Top Sermons";
    public static final String SCREEN_UPGRADE = "Upgrade";
    public static final String SCREEN_VIDEO = "Video";
    public static final String SCREEN_YEAR_OF_BIRTH = "Year of Birth";
    public static final String SCREEN_FORGOT_PASSWORD = "Forgot Password";

    /* Values */

    public static final String VALUE_BIBLE_TEXT = "Text";
    /**
     * VALUE_BIBLE_AUDIO and VALUE_BIBLE_TEXT form a pair of capitalized values that tell audio
     * Bible use apart from text Bible use.
     */
    public static final String VALUE_BIBLE_AUDIO = "Audio";
}
