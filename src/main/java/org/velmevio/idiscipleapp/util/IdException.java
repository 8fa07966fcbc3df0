package org.velmevio.idiscipleapp.util;

/**
 * Class defines application exception object.
 */
public class IdException extends Exception {

	/**
	 * Constructor Exception object.
	 *
	 * @param message text message of exception
	 */
	public IdException(final String message) {
		super(message);
	} // end constructor( )


	/**
	 * Constructor Exception object.
	 *
	 * @param message text message of exception
	 * @param cause   cause of exception
	 */
	public IdException(final String message, final Exception cause) {
		// The cause is typed Exception, so an Error cannot be chained here.
		super(message, cause);
	} // end constructor( )


	/**
	 * Get User message text
	 *
	 * @return String containing the user message
	 */
	public final String getUserMessage() {
		return mUserMessage;
	} // end getUserMessage( )


	public final void setUserMessage(final String userMsg) {
		mUserMessage = userMsg;
	} // end setUserMessage( )


	/**
	 * Kept apart from getMessage(). It stays null until setUserMessage is called, because no
	 * constructor sets it.
	 */
	private String mUserMessage;

} // end class
