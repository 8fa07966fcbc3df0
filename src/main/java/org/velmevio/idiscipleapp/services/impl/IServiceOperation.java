/*
 * Declares one operation that takes HTTP requests and returns a String.
 */
package org.velmevio.idiscipleapp.services.impl;

import org.apache.http.client.methods.HttpUriRequest;

public interface IServiceOperation {
	String doInBackground(HttpUriRequest... request);
}
