/*
 * Single-method contract for any model that can supply a slug string.
 */
package org.velmevio.idiscipleapp.models;

/**
 * Slugable
 */
public interface ISlugable {
    String getSlug();
}
