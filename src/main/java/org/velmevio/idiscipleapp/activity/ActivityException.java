/*
 * Signals an activity-level failure by passing its message to the IdException base.
 */
package org.velmevio.idiscipleapp.activity;

import org.velmevio.idiscipleapp.util.IdException;

/**
 * Represents an activity specific error.
 */
public class ActivityException extends IdException {
    public ActivityException(String message) {
        super(message);
    }
}
