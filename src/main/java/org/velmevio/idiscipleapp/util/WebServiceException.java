package org.velmevio.idiscipleapp.util;

/**
 * Exception related to a backend web service call
 *
 */
public class WebServiceException extends IdException {

    /**
     * Construct with no cause
     * @param message
     */
    public WebServiceException(String message) {
        // Use when there is no underlying exception to chain.
        super(message);
    }

    /**
     * Constructor with cause
     * @param message
     * @param cause
     */
    public WebServiceException(String message, Exception cause) {
        // Keeps the original exception as the cause, so its stack trace survives.
        super(message, cause);
    }

}
