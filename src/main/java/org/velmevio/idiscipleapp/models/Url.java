/*
 * Holds a long URL and a key mapped from JSON, plus a separate url value with no SerializedName.
 * Each is read and written through its own accessors.
 */
package org.velmevio.idiscipleapp.models;

import com.google.gson.annotations.SerializedName;

public class Url {
	@SerializedName("longUrl")
	private String mLongUrl;
	@SerializedName("key")
	private String mKey;
	private String mUrl;

	// Constructor
	public Url() { }

	// Properties
	public final String getUrl() {
		return mUrl;
	}

	public final void setUrl(String value) {
		mUrl = value;
	}

	public final String getLongUrl() { return mLongUrl; }

	public final void setLongUrl(String value) { mLongUrl = value; }

	public final String getKey() { return mKey; }

	public final void setKey(String value) { mKey = value; }
}
