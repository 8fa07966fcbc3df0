/*
 * An IdException subtype that adds only a message-taking constructor.
 */
package org.velmevio.idiscipleapp.activity;

import org.velmevio.idiscipleapp.util.IdException;

public class FragmentException extends IdException {
    public FragmentException(final String message) {
        super(message);
    }
}
