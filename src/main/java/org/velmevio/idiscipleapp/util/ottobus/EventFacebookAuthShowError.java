package org.velmevio.idiscipleapp.util.ottobus;

/**
 * Event signalling that a Facebook auth error should be shown.
 */
public class EventFacebookAuthShowError {
}
