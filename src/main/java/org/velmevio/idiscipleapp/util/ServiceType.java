package org.velmevio.idiscipleapp.util;

/**
 * The kind of web service call in progress. ServicesBase keeps the current one so that a shared
 * response listener can tell the replies apart.
 */
public enum ServiceType {
    UNKNOWN,
    USER_DATA,
    USER_INQUIRY,
    CREATE_ACCOUNT_VELMEVIO,
    CREATE_ACCOUNT_FACEBOOK,
    AUTHENTICATE_FACEBOOK,
    ASSOCIATE_FACEBOOK,
    CHANGE_PASSWORD,
    NOTIFY_PURCHASE,
    MEDIA,
    SUBSCRIBE
}
