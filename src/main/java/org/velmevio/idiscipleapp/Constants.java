package org.velmevio.idiscipleapp;

/**
 * Application wide constants.
 */
public final class Constants {

    /**
     * Log tag for messages that belong to the application as a whole.
     */
    public static final String LOG_TAG = "idiscipleapp";

    private Constants() {
    }

    /**
     * Constants and checks for the Android services of the application.
     */
    public static final class AndroidServices {

        private static final String UNIT_TEST_CLASS = "org.junit.Test";

        private AndroidServices() {
        }

        /**
         * The services keep running (no stopSelf, no foreground notification) while unit tests
         * inspect them.
         *
         * @return true when the application runs under unit tests (JUnit is on the class path)
         */
        public static boolean isUnitTesting() {
            try {
                Class.forName(UNIT_TEST_CLASS);
                return true;
            } catch (ClassNotFoundException e) {
                return false;
            }
        }
    }
}
