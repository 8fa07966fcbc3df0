/*
 * Bundles what a device sends to register: device id, push token, email, password, device type,
 * and screen size and density, each under the JSON key in its @SerializedName. Device type starts
 * at ANDROID_DEVICE_TYPE, and every other field starts null until its setter is called.
 */
package org.velmevio.idiscipleapp.models;

import com.google.gson.annotations.SerializedName;

/**
 * represents a model for a user registration request
 */
public class RegistrationRequest {

	/**
	 * the Android device type for registrations
	 */
	private final static int ANDROID_DEVICE_TYPE = 2;

	@SerializedName("NativeDeviceId")
	private String _nativeDeviceId;

	public final String getNativeDeviceId() {
		return _nativeDeviceId;
	}

	public final void setNativeDeviceId(String value) {
		_nativeDeviceId = value;
	}

	@SerializedName("PushToken")
	private String _pushToken;

	public final String getPushToken() {
		return _pushToken;
	}

	public final void setPushToken(String value) {
		_pushToken = value;
	}

	@SerializedName("EmailAddress")
	private String _emailAddress;

	public final String getEmailAddress() {
		return _emailAddress;
	}

	public final void setEmailAddress(String value) {
		_emailAddress = value;
	}

	@SerializedName("Password")
	private String _password;

	public final String getPassword() {
		return _password;
	}

	public final void setPassword(String value) {
		_password = value;
	}

	/**
	 * Filled from the static constant, which Gson skips by default as a static field, so this
	 * field alone carries the value 2 into the JSON; a setter call can replace it.
	 */
	@SerializedName("DeviceType")
	private Integer _deviceType = ANDROID_DEVICE_TYPE;

	public final Integer getDeviceType() {
		return _deviceType;
	}

	public final void setDeviceType(Integer value) {
		_deviceType = value;
	}

	/**
	 * Width, height and density are boxed so they stay null until set.
	 */
	@SerializedName("Width")
	private Integer _width;

	public final Integer getWidth() {
		return _width;
	}

	public final void setWidth(Integer value) {
		_width = value;
	}

	@SerializedName("Height")
	private Integer _height;

	public final Integer getHeight() {
		return _height;
	}

	public final void setHeight(Integer value) {
		_height = value;
	}

	@SerializedName("ScreenDensity")
	private Float _screenDensity;

	public final Float getScreenDensity() {
		return _screenDensity;
	}

	public final void setScreenDensity(Float value) {
		_screenDensity = value;
	}
}
