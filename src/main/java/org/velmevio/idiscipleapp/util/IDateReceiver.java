package org.velmevio.idiscipleapp.util;

/**
 * Interface defines a callback method that is used to return
 * a selected calendar date back to the caller.
 * You should implement this interface in a class where you want
 * the selected date to be sent back.
 */
public interface IDateReceiver {

	/**
	 * The goal of this function is to:
	 * 1. Return the selected date to the caller.
	 *
	 * @param year  year of date selected
	 * @param month month of date selected
	 * @param day   day of selection
	 */
	public void notifyDate(final int year, final int month, final int day);

} // end interface
