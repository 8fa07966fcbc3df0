package org.velmevio.idiscipleapp.util;

import android.content.Context;
import android.graphics.Typeface;
import android.widget.TextView;

/**
 * This class is a utility class that provides the app's custom fonts
 * loaded from the assets font directory.
 */
public final class FontUtil {


	/**
	 * This utility class needs no public instances, as a result this constructor
	 * is private.
	 */
	private FontUtil() {
	}


	/**
	 * The goal of this function is to:
	 * 1. Set the regular font for the text view.
	 *
	 * @param context   application context
	 * @param textView  widget to set font
	 */
	public static void setRegularFont(final Context context, final TextView textView) {
		// Change font for this widget
		textView.setTypeface(getFontRegular(context));
	} // end setRegularFont( )


	/**
	 * The goal of this function is to:
	 * 1. Set the bold font for the text view.
	 *
	 * @param context   application context
	 * @param textView  widget to set font
	 */
	public static void setBoldFont(final Context context, final TextView textView) {
		// Change font for this widget
		textView.setTypeface(getFontBold(context));
	} // end setBoldFont( )


	/**
	 * The goal of this function is to:
	 * 1. Return the regular font typeface.
	 *
	 * @param context   application context
	 * @return regular typeface
	 */
	public static Typeface getFontRegular(final Context context) {
		// Get the typeface by loading it from the assets font directory
		final Typeface typeface = Typeface.createFromAsset(context.getAssets(), "font/Poppins-Regular.ttf");

		// The font file is loaded again on every call; nothing is cached here. The path is
		// relative to the assets folder. Typeface.createFromAsset throws RuntimeException when the
		// file is not there.
		return typeface;
	} // end getFontRegular( )


	/**
	 * The goal of this function is to:
	 * 1. Return the medium font typeface.
	 *
	 * @param context   application context
	 * @return medium typeface
	 */
	public static Typeface getFontMedium(final Context context) {
		// Get the typeface by loading it from the assets font directory
		final Typeface typeface = Typeface.createFromAsset(context.getAssets(), "font/Poppins-Medium.ttf");

		// No setter in this class applies the medium weight. Callers pass the result to
		// setTypeface themselves.
		return typeface;
	} // end getFontMedium( )

	/**
	 * The goal of this function is to:
	 * 1. Return the semi-bold font typeface.
	 *
	 * @param context   application context
	 * @return semi-bold typeface
	 */
	public static Typeface getFontSemiBold(final Context context) {
		// Get the typeface by loading it from the assets font directory
		final Typeface typeface = Typeface.createFromAsset(context.getAssets(), "font/Poppins-SemiBold.ttf");

		// No setter in this class applies the semi-bold weight. Callers pass the result to
		// setTypeface themselves.
		return typeface;
	} // end getFontSemiBold( )


	/**
	 * The goal of this function is to:
	 * 1. Return the bold font typeface.
	 *
	 * @param context   application context
	 * @return bold typeface
	 */
	public static Typeface getFontBold(final Context context) {
		// Get the typeface by loading it from the assets font directory
		final Typeface typeface = Typeface.createFromAsset(context.getAssets(), "font/Poppins-Bold.ttf");

		// Also used by setBoldFont, so each bold label reloads the file.
		return typeface;
	} // end getFontBold( )

} // end class
