package org.velmevio.idiscipleapp.util;

import android.app.DatePickerDialog;
import android.content.Context;
import android.os.Build;
import android.util.Log;
import android.widget.DatePicker;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.Calendar;

import org.velmevio.idiscipleapp.R;

/**
 * A date picker dialog that shows the app's short month labels. It writes private DatePicker
 * fields and calls private methods through reflection. Any reflection failure is logged and the
 * picker keeps its own labels.
 */
public class AppLocaleDatePickerDialog extends DatePickerDialog implements DatePicker.OnDateChangedListener {

  private static final String TAG = AppLocaleDatePickerDialog.class.getSimpleName();
  private static final int MONTH_COUNT = 12;

  private DatePicker mDatePicker;
  private Calendar mCalendar;
  private Context mContext;

  /**
   * pullDatePickerRefFromSuper must run before initPicker and mDatePicker.init, because both use
   * mDatePicker.
   */
  public AppLocaleDatePickerDialog(Context context, int theme, OnDateSetListener listener,
                                int year, int monthOfYear, int dayOfMonth) {
    super(context, theme, listener, year, monthOfYear, dayOfMonth);

    // Pull references to DatePicker and Calendar instances from hidden super class fields.
    pullDatePickerRefFromSuper();

    // Replace app's month labels, and reset UI so it shows those labels.
    initPicker(context);

    // This replaces any Calendar pulled from the superclass with a fresh instance, which
    // updateTitle uses as scratch space.
    mCalendar = Calendar.getInstance();
    mContext = context;

    // By setting ourselves as the OnDateChangedListener, we ensure
    // that the current DatePicker will be re-initialized when
    // the date changes, picking up the new month labels.
    mDatePicker.init(year, monthOfYear, dayOfMonth, this);
    updateTitle(year, monthOfYear, dayOfMonth);
  }

  public AppLocaleDatePickerDialog(final Context context,
                                   final OnDateSetListener callBack,
                                   final int year,
                                   final int monthOfYear,
                                   final int dayOfMonth) {
    this(context, 0, callBack, year, monthOfYear, dayOfMonth);
  }

  /**
   * Initialize app's DatePicker by changing the default month labels, then telling the picker
   * to update its UI to show them.
   */
  private void initPicker(Context context) {
    // The array is expected to hold MONTH_COUNT entries, one per month.
    String[] monthLabels = context.getResources().getStringArray(R.array.short_months);
    // The private field holding the month control has a different name on API 16 and later than on
    // older versions.
    String datePickerMonthControlName
        = Build.VERSION.SDK_INT >= 16
        ? "mMonthSpinner"
        : "mMonthPicker";

    // Get references to member fields and set them out of private visibility.
    Object monthControl;
    try {
      Field[] datePickerFields = mDatePicker.getClass().getDeclaredFields();
      for (Field datePickerField : datePickerFields) {
        // mShortMonths is replaced as well, so the picker's own month text uses these labels.
        if (datePickerField.getName().equals("mShortMonths")) {
          datePickerField.setAccessible(true);
          datePickerField.set(mDatePicker, monthLabels);
        } else if (datePickerField.getName().equals(datePickerMonthControlName)) {
          datePickerField.setAccessible(true);
          monthControl = datePickerField.get(mDatePicker);
          Method setRangeOrDisplayedValues;

          // Maintain support for both old and new method of setting month labels.
          if (Build.VERSION.SDK_INT >= 16) {
            setRangeOrDisplayedValues
                = monthControl.getClass().getDeclaredMethod("setDisplayedValues",
                String[].class);
            setRangeOrDisplayedValues.setAccessible(true);
            setRangeOrDisplayedValues.invoke(monthControl, (Object) monthLabels);
          } else {
            setRangeOrDisplayedValues
                = monthControl.getClass().getDeclaredMethod("setRange",
                int.class,
                int.class,
                String[].class);
            setRangeOrDisplayedValues.setAccessible(true);
            // Months are given the range 1 to MONTH_COUNT, with one label each.
            setRangeOrDisplayedValues.invoke(monthControl, 1, MONTH_COUNT, monthLabels);
          }
        }
      }
    } catch (Exception exception) {
      Log.e(TAG, exception.getMessage(), exception);
    }

    // Force the picker to redraw itself so it will show our updated month labels.
    try {
      Method updateMethod = mDatePicker.getClass().getDeclaredMethod("updateSpinners");
      updateMethod.setAccessible(true);
      updateMethod.invoke(mDatePicker);
      // Accessibility is switched back off once the redraw call is done.
      updateMethod.setAccessible(false);
    } catch (Exception exception) {
      Log.e(TAG, exception.getMessage(), exception);
    }
  }

  /**
   * The superclass already has Calendar and DatePicker references, but they're hidden.
   * For this class to operate correctly, we need them, too; so let's pull them from
   * the super class now.
   */
  private void pullDatePickerRefFromSuper() {
    // The class literal is used rather than getClass(), so a subclass still searches the fields of
    // DatePickerDialog.
    Class superClass = AppLocaleDatePickerDialog.class.getSuperclass();
    Field[] superClassFields = superClass.getDeclaredFields();
    for (Field superClassField : superClassFields) {
      if (superClassField.getName().equals("mDatePicker")) {
        superClassField.setAccessible(true);
        try {
          mDatePicker = (DatePicker) superClassField.get(this);
        } catch (Exception exception) {
          Log.e(TAG, exception.getMessage(), exception);
        }
      } else if (superClassField.getName().equals("mCalendar")) {
        superClassField.setAccessible(true);
        try {
          mCalendar = (Calendar) superClassField.get(this);
        } catch (Exception exception) {
          Log.e(TAG, exception.getMessage(), exception);
        }
      }
    }
  }

  @Override
  public final void onDateChanged(final DatePicker view,
                            final int year,
                            final int month,
                            final int day) {
    // Now that the date has changed (and thus a new month has been selected),
    // we need to make this dialog's picker get re-initialized, so it knows it's
    // supposed to be drawing itself with our app's month labels.
    view.init(year, month, day, this);
    updateTitle(year, month, day);
  }

  /**
   * The month is 0-based as in Calendar, and it is passed to TimeUtil in month, day, year order.
   */
  private void updateTitle(final int year, final int month, final int day) {
    mCalendar.set(Calendar.YEAR, year);
    mCalendar.set(Calendar.MONTH, month);
    mCalendar.set(Calendar.DAY_OF_MONTH, day);
    String myDate = TimeUtil.getDateForDisplay(
        mCalendar.get(Calendar.MONTH),
        mCalendar.get(Calendar.DAY_OF_MONTH),
        mCalendar.get(Calendar.YEAR)
    );
    setTitle(myDate);
  }

}
