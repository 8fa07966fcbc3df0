/*
 * Defines string keys for data handed between Android components through Intent extras and flags.
 * Many keys begin with the app's package path, which keeps them apart from keys set by other
 * packages; later keys are bare uppercase words, and EXTRA_FCM_ACTION is just action. An Intent or
 * Bundle keeps one value per key, so two constants with the same literal would overwrite each
 * other when put on the same Intent. Every literal therefore needs to stay distinct.
 */
package org.velmevio.idiscipleapp.constants.android;

public final class ExtraConstants {

    /**
     * No instances; read the keys as ExtraConstants.NAME.
     */
    private ExtraConstants() {
    }

    public final static String EXTRA_LANGUAGE_ID = "org.velmevio.idiscipleapp.constants.languageId";

    /**
     * The INTENT_ keys from here to INTENT_SELECTED_NAV_ITEM share the
     * org.velmevio.idiscipleapp.constants prefix and differ only in their final segment.
     */
    public static final String INTENT_INITIAL_QUESTIONNAIRE = "org.velmevio.idiscipleapp.constants.initialquestionnaire";

    public static final String INTENT_USER_PROFILE_INCOMPLETE = "org.velmevio.idiscipleapp.constants.profile.incomplete";

    public static final String INTENT_USER_SHOULD_HAVE_SUBSCRIPTION = "org.velmevio.idiscipleapp.constants.profile.need.subscription";

    public static final String INTENT_RELOAD_DEVICE_SETTINGS = "org.velmevio.idiscipleapp.constants.reload.device.settings";

    /**
     * The literal's final segment is selectedsubcategories, which is more specific than the
     * constant name INTENT_SELECTED.
     */
    public final static String INTENT_SELECTED = "org.velmevio.idiscipleapp.constants.selectedsubcategories";

    /**
     * Despite the name SEARCH_SELECTED_NAME, the key ends in selectedlifetheme.
     */
    public final static String INTENT_SEARCH_SELECTED_NAME = "org.velmevio.idiscipleapp.constants.selectedlifetheme";

    public static final String INTENT_COUNTER_NAME = "org.velmevio.idiscipleapp.constants.total_counter";

    public final static String INTENT_BIBLE_BOOKMARK = "org.velmevio.idiscipleapp.constants.bible_bookmark";

    public final static String INTENT_BIBLE_TRANSLATION = "org.velmevio.idiscipleapp.constants.selected_bible_translation";

    public final static String INTENT_SELECTED_FONT = "org.velmevio.idiscipleapp.constants.selected.font";

    /**
     * The key ends in tray_item rather than anything naming selected content.
     */
    public final static String INTENT_SELECTED_CONTENT = "org.velmevio.idiscipleapp.constants.tray_item";

    public final static String INTENT_SHARE_HIDE = "org.velmevio.idiscipleapp.constants.sharehide";

    public final static String INTENT_RESULT_RETURNER = "org.velmevio.idiscipleapp.constants.result.returner";

    public final static String INTENT_KEY_CATEGORY = "org.velmevio.idiscipleapp.constants.category";

    public static final String INTENT_SEARCH_CATEGORY = "org.velmevio.idiscipleapp.constants.search.category";

    public final static String INTENT_DIALOG_DESTINATION = "org.velmevio.idiscipleapp.constants.dialogdestination";

    public final static String INTENT_DIALOG_ACTIVITY_TEXT = "org.velmevio.idiscipleapp.constants.dialogtext";

    public final static String INTENT_DIALOG_ACTIVITY_CAPTION = "org.velmevio.idiscipleapp.constants.dialogcaption";

    public final static String INTENT_IS_CHANNEL = "org.velmevio.idiscipleapp.constants.is_channel";

    public final static String INTENT_START_PAGE = "org.velmevio.idiscipleapp.constants.startpage";

    public final static String INTENT_SELECTED_NAV_ITEM = "org.velmevio.idiscipleapp.constants.selected_nav_item";

    /**
     * From here the prefixes vary (postdetail.extra, activity.mainactivity, navigationHelper,
     * playVideo), so a key's prefix is only a naming choice and not a path to the code that reads
     * it.
     */
    public final static String EXTRA_POST_TITLE = "org.velmevio.idiscipleapp.postdetail.extra.title";

    public final static String EXTRA_DISPLAY_UPGRADE_MSG = "org.velmevio.activity.mainactivity.upgrademsg";

    public final static String EXTRA_COMMAND = "org.velmevio.navigationHelper.command";

    public final static String MEDIA_TITLE = "org.velmevio.idiscipleapp.mediaTitle";

    /**
     * The four playVideo keys carry an event name, a play event, a percent complete and a duration
     * in seconds. The last two name their units, so values put under them should use those units.
     */
    public static final String EXTRA_EVENT_NAME_VIDEO_CONSUMPTION =
            "org.velmevio.playVideo.eventName.videoConsumption";

    public static final String EXTRA_EVENT_CONSUMPTION_PLAY_EVENT =
            "org.velmevio.playVideo.extra.event.consumptionPlayEvent";

    public static final String EXTRA_PERCENT_COMPLETE =
            "org.velmevio.playVideo.percentComplete";

    public static final String EXTRA_DURATION_SECONDS =
            "org.velmevio.playVideo.durationSeconds";

    /**
     * A bare key with no prefix; it replaces, or is replaced by, any other extra also named action
     * on the same Intent or Bundle.
     */
    public static final String EXTRA_FCM_ACTION = "action";

    public final static String EXTRA_POST_SOURCE = "org.velmevio.idiscipleapp.constants.postSource";

    public final static String EXTRA_SHARE_CONTENT = "org.velmevio.idiscipleapp.sharing.extra.content";

    /**
     * The five message keys use the org.velmevio.extra prefix with uppercase suffixes, covering
     * deleted message and thread ids, a read id, a detail object and a thread id.
     */
    public static final String MESSAGE_DELETED_ID = "org.velmevio.extra.MESSAGE_DELETED_ID";

    public static final String THREAD_DELETED_ID = "org.velmevio.extra.THREAD_DELETED_ID";

    public static final String MESSAGE_READ_ID = "org.velmevio.extra.MESSAGE_READ_ID";

    public static final String MESSAGE_DETAIL_OBJ = "org.velmevio.extra.MESSAGE_DETAIL_OBJ";

    public static final String MESSAGE_THREAD_ID = "org.velmevio.extra.MESSAGE_THREAD_ID";

    /**
     * From here each literal equals its constant name, except EXTRA_ACTION.
     */
    public static final String EXTRA_URL = "EXTRA_URL";

    public static final String EXTRA_TITLE = "EXTRA_TITLE";

    public static final String EXTRA_GROWTH_PLAN_POST_SLUG = "EXTRA_GROWTH_PLAN_POST_SLUG";

    public static final String EXTRA_PERSONALIZATION_IS_CATEGORIES_UPDATED = "EXTRA_PERSONALIZATION_IS_CATEGORIES_UPDATED";

    public static final String EXTRA_EMAIL = "EXTRA_EMAIL";

    public static final String EXTRA_RADIO_SECTION = "EXTRA_RADIO_SECTION";

    public static final String EXTRA_RADIO_CARD = "EXTRA_RADIO_CARD";

    public static final String EXTRA_RADIO_SHOW_OVERLAY = "EXTRA_RADIO_SHOW_OVERLAY";

    public static final String EXTRA_APP_SECTION = "EXTRA_APP_SECTION";

    public static final String EXTRA_RADIO_CONSUMPTION_SOURCE = "EXTRA_RADIO_CONSUMPTION_SOURCE";

    public static final String EXTRA_BOTTOM_NAV_ID = "EXTRA_BOTTOM_NAV_ID";

    /**
     * The key text is BIBLE_EXTRA_ACTION, so reading the extra with the literal EXTRA_ACTION would
     * find no value.
     */
    public static final String EXTRA_ACTION = "BIBLE_EXTRA_ACTION";

    public static final String EXTRA_HAS_CLOSE_BUTTON = "EXTRA_HAS_CLOSE_BUTTON";

    public static final String EXTRA_NAVIGATION_SOURCE_LANDING_PAGE = "EXTRA_NAVIGATION_SOURCE_LANDING_PAGE";

    public static final String EXTRA_DISPLAY_SELECT_PROVIDER_EVENT = "EXTRA_DISPLAY_SELECT_PROVIDER_EVENT";

    public static final String EXTRA_AUTHOR = "EXTRA_AUTHOR";

    public static final String EXTRA_HAS_MEMBERSHIP_BUTTONS = "EXTRA_HAS_MEMBERSHIP_BUTTONS";

    public static final String EXTRA_MAIN_ACTIVITY_FROM_APP = "EXTRA_MAIN_ACTIVITY_FROM_APP";

    public static final String EXTRA_SEARCH_TERM = "EXTRA_SEARCH_TERM";

    public static final String EXTRA_HAS_BOTTOM_NAV = "EXTRA_HAS_BOTTOM_NAV";
}
