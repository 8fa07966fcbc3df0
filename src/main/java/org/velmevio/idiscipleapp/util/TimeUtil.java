package org.velmevio.idiscipleapp.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;
import android.widget.ArrayAdapter;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

import org.velmevio.idiscipleapp.R;
import org.velmevio.idiscipleapp.controllers.adapter.SpinnerAdapterWithHint;

/**
 * Date and time helpers. Dates exchanged with the server are ISO 8601 strings in UTC.
 */
public final class TimeUtil {

    private static final String TAG = TimeUtil.class.getSimpleName();

    private static final String PREFS_NAME = "TimeUtil";

    // Format written to the server
    private static final String UTC_FORMAT = "yyyy-MM-dd'T'HH:mm:ss'Z'";

    // Formats accepted from the server, tried in this order
    private static final String[] UTC_PARSE_FORMATS = {
            "yyyy-MM-dd'T'HH:mm:ss.SSS'Z'",
            "yyyy-MM-dd'T'HH:mm:ss'Z'",
            "yyyy-MM-dd'T'HH:mm:ss.SSS",
            "yyyy-MM-dd'T'HH:mm:ss",
            "yyyy-MM-dd"
    };

    // Format of the day stored by isSameDay
    private static final String DAY_FORMAT = "yyyyMMdd";

    // The year of birth spinner offers ages 13 to 120, as the birth date picker does.
    private static final int YOUNGEST_AGE = 13;
    private static final int OLDEST_AGE = 120;

    private TimeUtil() {
    }

    /**
     * @return the date and time for display in the current locale, or "" for null
     */
    public static String getDateTimeForDisplay(final Date date) {
        if (date == null) {
            return "";
        }
        return DateFormat.getDateTimeInstance(DateFormat.MEDIUM, DateFormat.SHORT).format(date);
    }

    /**
     * @param month 0-based month, as in Calendar
     * @param day   day of the month
     * @param year  year
     * @return the date for display in the current locale
     */
    public static String getDateForDisplay(final int month, final int day, final int year) {
        Calendar calendar = Calendar.getInstance();
        calendar.clear();
        calendar.set(year, month, day);
        return DateFormat.getDateInstance(DateFormat.MEDIUM).format(calendar.getTime());
    }

    /**
     * @return the date as a UTC string for the server, or null for null
     */
    public static String getStringFromDate(final Date date) {
        if (date == null) {
            return null;
        }
        return getUtcFormat(UTC_FORMAT).format(date);
    }

    /**
     * Parse a UTC date string from the server.
     *
     * @return the date, or null when the string is null or not a date
     */
    public static Date getDateFromStringUTC(final String dateString) {
        if (dateString == null || dateString.trim().isEmpty()) {
            return null;
        }
        for (String format : UTC_PARSE_FORMATS) {
            try {
                return getUtcFormat(format).parse(dateString.trim());
            } catch (ParseException e) {
                // try the next format
            }
        }
        Log.e(TAG, "getDateFromStringUTC(): unable to parse " + dateString);
        return null;
    }

    /**
     * @return the current time as a UTC string for the server
     */
    public static String getUTCTDateTimeStamp() {
        return getStringFromDate(new Date());
    }

    /**
     * Tell whether the given key was already checked today, and record today for it.
     *
     * @param context context for the stored days
     * @param key     what is checked, e.g. "DAILY_FEED"
     * @return true if the last check of this key was today, false otherwise
     */
    public static boolean isSameDay(final Context context, final String key) {
        String today = new SimpleDateFormat(DAY_FORMAT, Locale.US).format(new Date());
        SharedPreferences preferences = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        String lastDay = preferences.getString(key, null);
        preferences.edit().putString(key, today).apply();
        return today.equals(lastDay);
    }

    /**
     * An adapter of years of birth, newest first. Like SpinnerAdapterWithHint it hides the last
     * item added, which the caller adds as the hint.
     */
    public static ArrayAdapter<String> getYearAdapter(final Context context) {
        ArrayAdapter<String> adapter = new SpinnerAdapterWithHint(context);
        adapter.setDropDownViewResource(R.layout.spinner_text_view);
        int thisYear = Calendar.getInstance().get(Calendar.YEAR);
        for (int year = thisYear - YOUNGEST_AGE; year >= thisYear - OLDEST_AGE; year--) {
            adapter.add(String.valueOf(year));
        }
        return adapter;
    }

    /**
     * @param seconds duration in seconds
     * @return the duration as m:ss, or h:mm:ss from one hour on
     */
    public static String getDurationString(final int seconds) {
        int total = Math.max(0, seconds);
        int hours = total / 3600;
        int minutes = (total % 3600) / 60;
        int secs = total % 60;
        if (hours > 0) {
            return String.format(Locale.US, "%d:%02d:%02d", hours, minutes, secs);
        }
        return String.format(Locale.US, "%d:%02d", minutes, secs);
    }

    private static SimpleDateFormat getUtcFormat(final String pattern) {
        SimpleDateFormat format = new SimpleDateFormat(pattern, Locale.US);
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        return format;
    }
}
