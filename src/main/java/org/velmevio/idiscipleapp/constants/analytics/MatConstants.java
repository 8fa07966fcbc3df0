/*
 * Lists lowercase event-name literals in groups: content view; open, share and invite; install,
 * update and remove; login and registration; and search and purchase. MAT_SHARE, MAT_LOGIN and
 * MAT_SEARCH hold the same text as AnalyticsConstants.Event.SHARE, Event.Login.LOGIN and
 * Event.SEARCH.
 */
package org.velmevio.idiscipleapp.constants.analytics;

public final class MatConstants {
    private MatConstants() {
    }

    public static final String MAT_CONTENT_VIEW = "content_view";

    public static final String MAT_OPEN = "open";
    public static final String MAT_SHARE = "share";
    public static final String MAT_INVITE = "invite";

    public static final String MAT_INSTALL = "install";
    public static final String MAT_UPDATE = "update";
    public static final String MAT_REMOVE = "remove";

    public static final String MAT_LOGIN = "login";
    public static final String MAT_REGISTRATION = "registration";

    public static final String MAT_SEARCH = "search";
    public static final String MAT_PURCHASE = "purchase";

}
