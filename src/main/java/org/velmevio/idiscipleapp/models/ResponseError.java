package org.velmevio.idiscipleapp.models;

import com.google.gson.annotations.SerializedName;

/**
 * represents an error returned from the server
 */
public class ResponseError {

	/**
	 * the error message
	 */
	@SerializedName("Message")
	private String _message;

	public final String getMessage() {
		return _message;
	}

	public final void setMessage(String value) {
		_message = value;
	}

	/**
	 * more specific details about the specific error
	 */
	@SerializedName("Details")
	private String _details;

	public final String getDetails() {
		return _details;
	}

	public final void setDetails(String value) {
		_details = value;
	}
	
	/**
	 * Separate from Message. Any of the three fields is null when the server omits it.
	 */
	@SerializedName("UserMessage")
	private String _userMessage;

	public final String getUserMessage(){
		return _userMessage;
	}
	
	public final void setUserMessage(String value){
		_userMessage = value;
	}
}
