/*
 * Login request body serialized by Gson: a provider token or an email and password, a push token,
 * the device id, screen size and density, and a language id. DeviceType defaults to
 * ANDROID_DEVICE_TYPE and has no setter. Width, height and density are boxed, so they stay null
 * until set, and a default Gson setup leaves null fields out of the JSON. The language id is a
 * primitive, so it is always written, as 0 unless setLanguageId is called.
 */
package org.velmevio.idiscipleapp.models;

import com.google.gson.annotations.SerializedName;

public class AuthenticateRequest {

    /**
     * Value sent as DeviceType for this platform.
     */
    private static final int ANDROID_DEVICE_TYPE = 2;

    @SerializedName("ProviderToken")
    private String _providerToken;

    @SerializedName("PushToken")
    private String _pushToken;

    @SerializedName("NativeDeviceId")
    private String _nativeDeviceId;

    @SerializedName("EmailAddress")
    private String _emailAddress;

    @SerializedName("Password")
    private String _password;

    @SerializedName("DeviceType")
    private Integer _deviceType = ANDROID_DEVICE_TYPE;

    @SerializedName("Width")
    private Integer _width;

    @SerializedName("Height")
    private Integer _height;

    @SerializedName("ScreenDensity")
    private Float _screenDensity;

    /**
     * Has a setter but no getter.
     */
    @SerializedName("LanguageId")
    private int _languageId;

    public final String getProviderToken() {
        return _providerToken;
    }

    public final void setProviderToken(final String providerToken) {
        _providerToken = providerToken;
    }

    public final String getPushToken() {
        return _pushToken;
    }

    public final void setPushToken(final String pushToken) {
        _pushToken = pushToken;
    }

    public final String getNativeDeviceId() {
        return _nativeDeviceId;
    }

    public final void setNativeDeviceId(final String nativeDeviceId) {
        _nativeDeviceId = nativeDeviceId;
    }

    public final String getEmailAddress() {
        return _emailAddress;
    }

    public final void setEmailAddress(final String emailAddress) {
        _emailAddress = emailAddress;
    }

    public final String getPassword() {
        return _password;
    }

    public final void setPassword(final String password) {
        _password = password;
    }

    public final Integer getWidth() {
        return _width;
    }

    public final void setWidth(final Integer width) {
        _width = width;
    }

    public final Integer getHeight() {
        return _height;
    }

    public final void setHeight(final Integer height) {
        _height = height;
    }

    public final Float getScreenDensity() {
        return _screenDensity;
    }

    public final void setScreenDensity(final Float screenDensity) {
        _screenDensity = screenDensity;
    }

    public final void setLanguageId(final int languageId) {
        _languageId = languageId;
    }
}
