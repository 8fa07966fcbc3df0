package org.velmevio.idiscipleapp.constants.android;

/**
 * Custom activity result codes. Callers compare these against the resultCode they receive.
 */
public final class ResultConstants {
    private ResultConstants() {
    }

    /**
     * Values start at 101, clear of RESULT_CANCELED (0), RESULT_OK (-1) and RESULT_FIRST_USER (1).
     * Each code here is unique.
     */
    public static final int RESULT_SUB_CATEGORY_SELECTED = 101;

    public static final int RESULT_SAVE_PROFILE = 103;

    public static final int RESULT_FONT_CHANGED = 104;

    public static final int RESULT_ITEM_PURCHASED = 105;

    public static final int RESULT_BOOKMARK = 106;

    public static final int RESULT_FILTER = 107;

    public static final int RESULT_REFRESH = 110;

    public static final int RESULT_LINK_TO_FACEBOOK = 111;

    /**
     * Result when a Growth Plans list is displayed and then container the list returns
     */
    public static final int RESULT_GROWTH_PLANS = 112;

    /**
     * Result when a Growth Plans detail is displayed and then container accessed growth plans detail returns
     */
    public static final int RESULT_GROWTH_PLANS_DETAIL = 113;

    /**
     * Result when the user quits the Questionnaire2 without completing it.
     */
    public static final int RESULT_QUESTIONNAIRE_QUIT = 114;

    /**
     * This signals a language change. RESULT_LANGUAGE_LOCK_WITHOUT_RESET is a separate code for
     * the case that skips the reset.
     */
    public static final int RESULT_LANGUAGE_CHANGE = 115;

    public static final int RESULT_LANGUAGE_LOCK_WITHOUT_RESET = 116;

    public static final int RESULT_PERFORM_UPGRADE = 117;

    public static final int RESULT_POST_CLOSE = 118;

    public static final int RESULT_GOTO_APP_SECTION = 119;

    public static final int RESULT_VIDEO_PLAYER = 120;

    public static final int RESULT_EMAIL_UNSUBSCRIBE = 121;

    public static final int RESULT_BOTTOM_NAV = 122;

    /**
     * Kept apart from RESULT_VIDEO_PLAYER so a close by the user can be told apart from a normal
     * finish.
     */
    public static final int RESULT_VIDEO_PLAYER_CLOSED_BY_USER = 123;

    public static final int RESULT_RADIO_PLAYER = 124;

    public static final int RESULT_RADIO_UPGRADE = 125;
}
