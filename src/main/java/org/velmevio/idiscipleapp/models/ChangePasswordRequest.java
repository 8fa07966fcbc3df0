/*
 * Request body carrying only the new password, which Gson writes under "NewPassword"; it has no
 * field for the current password.
 */
package org.velmevio.idiscipleapp.models;

import com.google.gson.annotations.SerializedName;

public class ChangePasswordRequest {

    @SerializedName("NewPassword")
    private String mNewPassword;

    public String getNewPassword() {
        return mNewPassword;
    }

    public void setNewPassword(final String newPassword) {
        mNewPassword = newPassword;
    }
}
