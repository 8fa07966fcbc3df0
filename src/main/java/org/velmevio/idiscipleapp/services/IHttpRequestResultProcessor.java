/*
 * Receives the outcome of an HTTP request: one callback for a completed response, another for
 * errors.
 */
package org.velmevio.idiscipleapp.services;

import org.velmevio.idiscipleapp.models.IServiceResponse;
import org.velmevio.idiscipleapp.models.IServiceResponseError;

public interface IHttpRequestResultProcessor {
    void connectionCompleted(IServiceResponse response);

    void connectionCompletedWithErrors(IServiceResponseError err);


}
