/*
 * Carries the details for creating an account, and Gson serializes each field under the exact key
 * given in @SerializedName. The keys mix camelCase, such as emailAddress and yearOfBirth, with
 * PascalCase for LanguageId and AuthenticationInfo, so renaming or recasing one changes the JSON
 * produced. The embedded AuthenticateRequest is written as a nested object under
 * AuthenticationInfo.
 */
package org.velmevio.idiscipleapp.models;

import com.google.gson.annotations.SerializedName;

public class CreateAccount {

    // Private attributes
    @SerializedName("emailAddress")
    private String _email;
    @SerializedName("firstName")
    private String _firstName;
    @SerializedName("lastName")
    private String _lastName;
    @SerializedName("password")
    private String _password;
    @SerializedName("gender")
    private String _gender;
    /**
     * As primitives, yearOfBirth and LanguageId stay 0 until set, and Gson writes that 0 like any
     * other value rather than leaving it out.
     */
    @SerializedName("yearOfBirth")
    private int _yearOfBirth;
    @SerializedName("pushToken")
    private String _pushToken;
    @SerializedName("providerToken")
    private String _providerToken;
    @SerializedName("timeZone")
    private String _timeZone;
    @SerializedName("LanguageId")
    private int _languageId;
    @SerializedName("countryCode")
    private String _countryCode;
    @SerializedName("AuthenticationInfo")
    private AuthenticateRequest _authenticationInfo;

    // Getters/Setters
    public final String getFirstName() {
        return _firstName;
    }

    public final void setFirstName(String fName) {
        _firstName = fName;
    }

    public final String getLastName() {
        return _lastName;
    }

    public final void setLastName(String lName) {
        _lastName = lName;
    }

    public final String getEmail() {
        return _email;
    }

    public final void setEmail(String email) {
        _email = email;
    }

    public final String getPassword() {
        return _password;
    }

    public final void setPassword(String password) {
        _password = password;
    }

    /**
     * Gender and year of birth can only be written here, because this class offers no getter for
     * either.
     */
    public final void setGender(String gender) {
        _gender = gender;
    }

    public final void setYearOfBirth(int yearOfBirth) {
        _yearOfBirth = yearOfBirth;
    }

    public final String getPushToken() {
        return _pushToken;
    }

    public final void setPushToken(String value) {
        _pushToken = value;
    }

    public final String getProviderToken() {
        return _providerToken;
    }

    public final void setProviderToken(String value) {
        _providerToken = value;
    }

    public final String getTimeZone() {
        return _timeZone;
    }

    public final void setTimeZone(String value) {
        _timeZone = value;
    }

    public final int getLanguageId() {
        return _languageId;
    }

    public final void setLanguageId(int value) {
        _languageId = value;
    }

    /**
     * Returns the value bound to countryCode, the same field that setCountryCode writes.
     */
    public final String getCountyCode() {
        return _countryCode;
    }

    public final void setCountryCode(String value) {
        _countryCode = value;
    }

    /**
     * Stores the given request by reference, so later changes to that AuthenticateRequest object
     * show up when this one is serialized.
     */
    public final void setAthenticationInfo(AuthenticateRequest request) {
        _authenticationInfo = request;
    }

    public final AuthenticateRequest getAuthenticationInfo() {
        return _authenticationInfo;
    }
}
