/*
 * Holds account fields that Gson maps from the keys named in each SerializedName, including a
 * session token and time zone, with plain getters and setters and no checks.
 */
package org.velmevio.idiscipleapp.models;

import com.google.gson.annotations.SerializedName;

public class Account {

	/**
	 * As an int it reads 0 when the "Id" key is absent.
	 */
	@SerializedName("Id")
	private int _identity;

	@SerializedName("FirstName")
	private String _firstName;

	@SerializedName("LastName")
	private String _lastName;

	@SerializedName("UserName")
	private String _userName;

	@SerializedName("SessionToken")
	private String _sessionToken;

	/**
	 * This key starts in lower case, unlike the others, so the JSON must use exactly that
	 * spelling.
	 */
	@SerializedName("timeZone")
	private String _timeZone;

	public final String getSessionToken() {
		return _sessionToken;
	}

	public final void setSessionToken(final String sessionToken) {
		_sessionToken = sessionToken;
	}

	public final int getIdentity() {
		return _identity;
	}

	public final void setIdentity(final int identity) {
		_identity = identity;
	}

	public final String getFirstName() {
		return _firstName;
	}

	public final void setFirstName(final String firstName) {
		_firstName = firstName;
	}

	public final String getLastName() {
		return _lastName;
	}

	public final void setLastName(final String lastName) {
		_lastName = lastName;
	}

	public final String getUserName() {
		return _userName;
	}

	public final void setUserName(final String userName) {
		_userName = userName;
	}

	public final String getTimeZone() {
		return _timeZone;
	}

	public final void setTimeZone(final String timeZone) {
		_timeZone = timeZone;
	}
}
