/*
 * Shared HTTP status code constants for service responses, plus an app-defined code that marks an
 * unrecoverable request failure.
 */
package org.velmevio.idiscipleapp.services.impl;

public final class HttpStatusCodes {
	private HttpStatusCodes(){};

	public final static int SC_OK = 200;
	public final static int SC_CREATED = 201;
	public final static int SC_NO_CONTENT = 204;
	public final static int SC_UNAUTHORIZED = 401;
	public final static int SC_INTERNAL_SERVER_ERROR = 500;
	public final static int HTTP_UNRECOVERABLE_ERROR = 508; //Signifies an unrecoverable error during the request.

}
