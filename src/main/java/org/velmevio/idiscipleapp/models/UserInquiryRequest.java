/*
 * Carries an email address and time zone as a request body, mapped by Gson to the EmailAddress and
 * TimeZone keys and also Java-serializable.
 */
package org.velmevio.idiscipleapp.models;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class UserInquiryRequest implements Serializable {

	/**
	 * A fixed serial version keeps previously serialized instances readable while the field layout
	 * stays compatible.
	 */
	private static final long serialVersionUID = -6333865478770969227L;

    @SerializedName("EmailAddress")
    private String _emailAddress;
    @SerializedName("TimeZone")
	private String _timeZone;
	
	public final String getTimeZone() {
		return _timeZone;
	}

	public final void setTimeZone(final String timeZone) {
		_timeZone = timeZone;
	}

	public final String getEmailAddress() {
		return _emailAddress;
	}

	public final void setEmailAddress(final String emailAddress) {
		_emailAddress = emailAddress;
	}

}
