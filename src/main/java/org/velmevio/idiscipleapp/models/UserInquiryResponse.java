/*
 * Receives the reply to a user inquiry, a user id plus password-required and giving-member flags,
 * filled from JSON by Gson.
 */
package org.velmevio.idiscipleapp.models;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class UserInquiryResponse implements Serializable {

	private static final long serialVersionUID = 7182595980008118281L;

    @SerializedName("IsGivingMember")
    private boolean isGivingMember;
    @SerializedName("UserId")
	private int _userId;
    @SerializedName("PasswordRequired")
	private boolean _passwordRequired;
	
	public final int getUserId() {
		return _userId;
	}
	
	public final void setUserId(final int userId) {
		_userId = userId;
	}
	
	public final boolean isPasswordRequired() {
		return _passwordRequired;
	}
	
	public final void setPasswordRequired(final boolean passwordRequired) {
		_passwordRequired = passwordRequired;
	}

    public boolean isGivingMember() {
        return isGivingMember;
    }

}
