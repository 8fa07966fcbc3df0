/*
 * Integer row type codes in a non-instantiable holder, with BANNER at 4 and GIVING_ROW at 16.
 */
package org.velmevio.idiscipleapp.constants.cards;

public final class RowTypeConstants {

    private RowTypeConstants() {}

    public static final int BANNER = 4;

    public static final int GIVING_ROW = 16;
}
