/*
 * Integer display type codes in a non-instantiable holder; UNDEFINED is 0, the others run from 4
 * to 11, and BANNER has the same value, 4, as RowTypeConstants.BANNER.
 */
package org.velmevio.idiscipleapp.constants.cards;

public final class DisplayTypeConstants {

    private DisplayTypeConstants() {}

    public static final int UNDEFINED = 0;

    public static final int BANNER = 4;

    public static final int DEFAULT_WITH_TEXT = 5;

    public static final int PROVIDER_DETAIL = 6;

    public static final int DEFAULT = 7;

    public static final int FEATURED = 8;

    public static final int MIXED = 9;

    public static final int TALK = 10;

    public static final int MUSIC = 11;
}
