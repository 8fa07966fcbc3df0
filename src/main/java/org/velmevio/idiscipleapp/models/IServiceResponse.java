package org.velmevio.idiscipleapp.models;

/**
 * Marker type for service responses.
 */
public interface IServiceResponse {
}
