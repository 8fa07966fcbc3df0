/*
 * Pairs each truth value with its lowercase text, so TRUE.getValue() returns "true" and
 * FALSE.getValue() returns "false".
 */
package org.velmevio.idiscipleapp.constants.analytics;

public enum ConsumptionBoolean {
    TRUE("true"),
    FALSE("false");

    private String mValue;

    ConsumptionBoolean(final String value) {
        mValue = value;
    }

    public String getValue() {
        return mValue;
    }
}
