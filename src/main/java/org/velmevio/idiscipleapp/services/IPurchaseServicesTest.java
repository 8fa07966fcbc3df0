package org.velmevio.idiscipleapp.services;

/**
 * Purchase services for tests: the implementation (PurchaseServicesTest) answers every
 * notifyPurchase with a server error and never reaches the server.
 */
public interface IPurchaseServicesTest extends IPurchaseServices {
}
