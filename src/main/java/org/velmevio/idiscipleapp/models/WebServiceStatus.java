/*
 * Status block of a web service reply, a numeric code and an optional error object read from the
 * Code and Error keys.
 */
package org.velmevio.idiscipleapp.models;

import com.google.gson.annotations.SerializedName;

public class WebServiceStatus {

    @SerializedName("Code")
	private int _code = 200;
    @SerializedName("Error")
	private ResponseError _error;
	
	public final int getCode() {
		return _code;
	}
	
	public final void setCode(final int code) {
		_code = code;
	}
	
	public final ResponseError getError() {
		return _error;
	}
	
	public final void setError(final ResponseError error) {
		_error = error;
	}
}
