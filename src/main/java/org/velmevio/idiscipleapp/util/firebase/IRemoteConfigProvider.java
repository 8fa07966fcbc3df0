/*
 * Source of string config values; isMock lets callers skip fetching, for tests.
 */
package org.velmevio.idiscipleapp.util.firebase;

public interface IRemoteConfigProvider {
   String getString(String propertyName);
   boolean isMock();
}
