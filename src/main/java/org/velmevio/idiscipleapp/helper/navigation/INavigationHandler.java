package org.velmevio.idiscipleapp.helper.navigation;

/**
 *  Strategy pattern for handling different types of Command navigation.
 *
 */

public interface INavigationHandler {
}
