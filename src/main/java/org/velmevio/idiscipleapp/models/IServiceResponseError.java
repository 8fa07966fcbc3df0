/*
 * Response that can expose a ResponseError, while still counting as a service response through the
 * marker interface.
 */
package org.velmevio.idiscipleapp.models;

public interface IServiceResponseError extends IServiceResponse {
    ResponseError getResponseError();
}
