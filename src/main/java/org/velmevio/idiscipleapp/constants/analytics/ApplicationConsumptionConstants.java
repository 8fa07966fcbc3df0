/*
 * Holds four distinct int codes, 1 to 4, named for radio, talk, music and session end.
 */
package org.velmevio.idiscipleapp.constants.analytics;

public final class ApplicationConsumptionConstants {
    private ApplicationConsumptionConstants() {
    }


    public static final int RADIO = 1;
    public static final int TALK = 2;
    public static final int MUSIC = 3;
    public static final int SESSION_END = 4;
}
