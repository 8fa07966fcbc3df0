/*
 * Maps push notification type codes to enum constants and to display labels. getType turns a code
 * string into a constant, and getTypeString turns that constant's code back into a label. For
 * example, "12" gives PROMO, which is labelled "velmeVio News".
 */
package org.velmevio.idiscipleapp.fcm;

public enum PushNotificationType {
    VERSE_OF_THE_DAY(6),
    FEED(7),
    TRENDING(9),
    POPULAR(10),
    TOP_SERMONS(11),
    PROMO(12),
    PUSH_SILENT(13),
    APP_UPGRADE(14),
    /**
     * Fallback for codes that have no constant, such as "8" or "6 " with a trailing space; its -1
     * falls through to the "Unknown" label.
     */
    UNKNOWN(-1);

    private int _type = -1;

    PushNotificationType(int value) {
        _type = value;
    }

    public String getTypeString() {
        switch (_type) {
            case 6:
                return "Verse of the Day";

            case 7:
                return "My Feed";

            case 9:
                return "Trending";

            case 10:
                return "Popular";

            case 11:
                return "Top Sermons";

            case 12:
                return "velmeVio News";

            case 13:
                return "Silent Notification";

            case 14:
                return "velmeVio Upgraded!";

            default:
                return "Unknown";
        }
    }

    /**
     * Compares exact strings, so value must be non-null, and a code written as "06" yields
     * UNKNOWN.
     */
    public static PushNotificationType getType(String value) {
        if (value.equals("6")) {
            return VERSE_OF_THE_DAY;
        } else if (value.equals("7")) {
            return FEED;
        } else if (value.equals("9")) {
            return TRENDING;
        } else if (value.equals("10")) {
            return POPULAR;
        } else if (value.equals("11")) {
            return TOP_SERMONS;
        } else if (value.equals("12")) {
            return PROMO;
        } else if (value.equals("13")) {
            return PUSH_SILENT;
        } else if (value.equals("14")) {
            return APP_UPGRADE;
        } else {
            return UNKNOWN;
        }
    }
}
