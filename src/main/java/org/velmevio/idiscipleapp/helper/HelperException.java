/*
 * Exception carrying only a message for helper code, built on IdException.
 */
package org.velmevio.idiscipleapp.helper;

import org.velmevio.idiscipleapp.util.IdException;

public class HelperException extends IdException {

    public HelperException(final String message) {
        super(message);
    }
}
