/*
 * Empty deprecated class with no members or behaviour.
 */
package org.velmevio.idiscipleapp.controllers;

@Deprecated
public final class InAppPurchaseController {
}
