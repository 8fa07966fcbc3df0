/*
 * Float card counts for standard and banner rows in phone, tablet and landscape variants; several
 * variants share a value, for instance three standard ones at 4.3.
 */
package org.velmevio.idiscipleapp.constants.cards;

public class CardConfigConstants {

    public static class CardCount {
        public static final float STANDARD = 2.2f;
        public static final float STANDARD_TABLET = 4.3f;
        public static final float BANNER = 1.13f;

        public static final float STANDARD_LANDSCAPE = 4.3f;
        public static final float BANNER_LANDSCAPE = 3.3f;

        public static final float STANDARD_TABLET_LANDSCAPE = 4.3f;
        public static final float BANNER_TABLET_LANDSCAPE = 2.2f;
        public static final float BANNER_TABLET = 1.13f;
    }
}
