/*
 * Carries the reply to a forgot-password request; Gson reads the "EmailSent" key into a single
 * flag.
 */
package org.velmevio.idiscipleapp.models;

import com.google.gson.annotations.SerializedName;

public class ForgotPasswordResponse {
    @SerializedName("EmailSent")
    private boolean _emalSent;
    public final boolean isEmalSent() {
        return _emalSent;
    }

    public final void setEmalSent(final boolean value) {
        _emalSent = value;
    }
}
