/*
 * Records one past donation together with its charity and disbursement details, as Gson fills them
 * from the keys in @SerializedName. Both timestamps are held as the raw strings from the JSON and
 * are converted only in the accessors. The Date getters parse with Utilities.dateFromString on
 * every call, and the Date setters format with Utilities.dateToString before storing. The other
 * fields are returned and stored as they are.
 */
package org.velmevio.idiscipleapp.models;

import com.google.gson.annotations.SerializedName;

import java.util.Date;

import org.velmevio.idiscipleapp.Utilities;

public class DonationHistory {

    // Private Variables
    @SerializedName("DonationId")
    private int _donationId;
    /**
     * Held as text, so Gson copies the JSON string in unchanged; getDonationDateTime returns a
     * usable Date only if that string is in a form Utilities.dateFromString understands.
     */
    @SerializedName("DonationDateTime")
    private String _donationDateTime;
    @SerializedName("DonationAmount")
    private float _donationAmount;
    @SerializedName("DonationMethod")
    private String _donationMethod;
    @SerializedName("CharityId")
    private int _charityId;
    @SerializedName("CharityName")
    private String _charityName;
    @SerializedName("CharityStreet")
    private String _charityStreet;
    @SerializedName("CharityCity")
    private String _charityCity;
    @SerializedName("CharityState")
    private String _charityState;
    @SerializedName("CharityZip")
    private String _charityZip;
    @SerializedName("DisbursementId")
    private int _disbursementId;
    @SerializedName("DisbursementDateTime")
    private String _disbursementDateTime;
    @SerializedName("DisbursementStatusName")
    private String _disbursementStatusName;

    public final int getDonationId() {
        return _donationId;
    }

    public final void setDonationId(int value) {
        _donationId = value;
    }

    /**
     * Parses the stored string anew on each call, so repeated calls repeat the work; the result,
     * including for a null or unparseable string, depends wholly on Utilities.dateFromString.
     */
    public final Date getDonationDateTime() {
        return Utilities.dateFromString(_donationDateTime);
    }

    /**
     * A value set here comes back unchanged from getDonationDateTime only if dateToString and
     * dateFromString use the same format.
     */
    public final void setDonationDateTime(Date value) {
        _donationDateTime = Utilities.dateToString(value);
    }

    public final float getDonationAmount() {
        return _donationAmount;
    }

    public final void setDonationAmount(float value) {
        _donationAmount = value;
    }

    public final String getDonationMethod() {
        return _donationMethod;
    }

    public final void setDonationMethod(String value) {
        _donationMethod = value;
    }

    public final int getCharityId() {
        return _charityId;
    }

    public final void setCharityId(int value) {
        _charityId = value;
    }

    public final String getCharityName() {
        return _charityName;
    }

    public final void setCharityName(String value) {
        _charityName = value;
    }

    public final String getCharityStreet() {
        return _charityStreet;
    }

    public final void setCharityStreet(String value) {
        _charityStreet = value;
    }

    public final String getCharityCity() {
        return _charityCity;
    }

    public final void setCharityCity(String value) {
        _charityCity = value;
    }

    public final String getCharityState() {
        return _charityState;
    }

    public final void setCharityState(String value) {
        _charityState = value;
    }

    public final String getCharityZip() {
        return _charityZip;
    }

    public final void setCharityZip(String value) {
        _charityZip = value;
    }

    public final int getDisbursementId() {
        return _disbursementId;
    }

    public final void setDisbursementId(int value) {
        _disbursementId = value;
    }

    /**
     * Applies the same conversion as getDonationDateTime, here to the disbursement timestamp.
     */
    public final Date getDisbursementDateTime() {
        return Utilities.dateFromString(_disbursementDateTime);
    }

    public final void setDisbursementDateTime(Date value) {
        _disbursementDateTime = Utilities.dateToString(value);
    }

    public final String getDisbursementStatusName() {
        return _disbursementStatusName;
    }

    public final void setDisbursementStatusName(String value) {
        _disbursementStatusName = value;
    }

}
