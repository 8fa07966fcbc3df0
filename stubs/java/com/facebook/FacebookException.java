// Stand-in for the Facebook Android SDK's FacebookException (com.facebook), which is not served here.
// Behaviour here: the runtime exception the SDK stand-ins hand to FacebookCallback.onError.
package com.facebook;

public class FacebookException extends RuntimeException {
    public FacebookException(final String message) {
        super(message);
    }
}
