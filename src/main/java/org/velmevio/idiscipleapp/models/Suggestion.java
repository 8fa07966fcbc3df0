/*
 * Carries a charity suggestion with its submitter, location, contact and status, mapped to keyed
 * JSON fields and serializable as a whole. Every value is stored as a string. The creation time
 * stays as text and is parsed only when getDate is called.
 */
package org.velmevio.idiscipleapp.models;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.Date;

import org.velmevio.idiscipleapp.Utilities;

@SuppressWarnings("WeakerAccess")
public class Suggestion implements Serializable {
	// Local Variables
	@SerializedName("UserId")
	private String _userid;
	@SerializedName("CharityName")
	private String _charityname;
	@SerializedName("ZipCode")
	private String _zipcode;
	@SerializedName("State")
	private String _state;
	@SerializedName("City")
	private String _city;
	@SerializedName("EmailId")
	private String _emailid;
	@SerializedName("CreatedOn")
	private String _createdOn;
	@SerializedName("Status")
	private String _status;

	// Constructor
	public Suggestion() { }
	
	// Properties
	public final String getId() {
		// getId and setId read and write the UserId value; the class has no separate id field.
		return _userid;
	}
	public final void setId(String id) { _userid = id; }

	public final String getCharityName() { return _charityname; }
	public final void setCharityName(String name) { _charityname = name; }

	public final String getZipCode() { return _zipcode; }
	public final void setZipCode(String zip) { _zipcode = zip; }

	public final String getState() { return _state; }
	public final void setState(String state) { _state = state; }

	public final String getCity() { return _city; }
	public final void setCity(String city) { _city = city; }

	/**
	 * Parses the stored CreatedOn text through Utilities.dateFromString on each call. The class
	 * has no setter for it, so it comes only from the parsed data.
	 */
	public final Date getDate() { return Utilities.dateFromString(_createdOn); }

	public final String getEmailId() { return _emailid; }
	public final void setEmailId(String id) { _emailid = id; }

	public final String getStatus() { return _status; }
	public final void setStatus(String status) { _status = status; }

	// Serialization
	private static final long serialVersionUID = 7041409145506030460L;
}
