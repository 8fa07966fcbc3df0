/*
 * Lets the user enter a birth date or choose "not specified", and writes a changed choice into the
 * shared user profile when getAnswers is called. The screen starts from the stored user's date.
 * Its button opens IdDatePickerDialog, limited to dates from 120 to 13 years before today. The
 * picked date comes back through notifyDate, which updates the radio label, while the radio group
 * listener tracks which option is selected. Months are kept 0-based, as Calendar uses them, and
 * stored 1-based; getAnswers writes to the profile directly and returns null.
 */
package org.velmevio.idiscipleapp.activity.account;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;

import java.util.Calendar;
import java.util.List;

import org.velmevio.idiscipleapp.R;
import org.velmevio.idiscipleapp.activity.BaseFragment;
import org.velmevio.idiscipleapp.controllers.UserProfileController;
import org.velmevio.idiscipleapp.helper.analytics.AnalyticsFacade;
import org.velmevio.idiscipleapp.models.Answer;
import org.velmevio.idiscipleapp.models.Question;
import org.velmevio.idiscipleapp.models.User;
import org.velmevio.idiscipleapp.util.AppLocaleDatePickerDialog;
import org.velmevio.idiscipleapp.util.FontUtil;
import org.velmevio.idiscipleapp.util.IDateReceiver;
import org.velmevio.idiscipleapp.util.TimeUtil;

public class BirthDateFragment extends BaseFragment implements IQuestionFragment, View.OnClickListener,
        IDateReceiver {

    /**
     * Current date: month is 0-based, and a month of -1 or a day or year of 0 means not known.
     */
    private int mMonth;
    private int mDay;
    private int mYear;

    /**
     * Date as loaded, compared in getAnswers so that an unchanged date is not written back.
     */
    private int mInitialMonth;
    private int mInitialDay;
    private int mInitialYear;

    /**
     * Once the picker has opened, a year of 0 is passed through instead of defaulting to 13 years
     * ago.
     */
    private boolean mHasPickerBeenInitialized;

    @BindView(R.id.id_birthdate_radio_button)
    RadioButton mRadioButtonBirthDate;
    @BindView(R.id.id_birthdate_radio_button_not_specified)
    RadioButton mRadioButtonDobNotSpecified;
    @BindView(R.id.id_birthdate_radio_group)
    RadioGroup mRadioGroupBirthDate;

    /**
     * Current radio choice versus the choice at load; only a switch to "not specified" clears the
     * stored date.
     */
    private boolean mHasNotSpecifiedBeenSelected;
    private boolean mHasNotSpecifiedBeenSelectedInitial;

    @Override
    public final View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        View baseView = inflater.inflate(R.layout.question_birth_date_fragment, container, false);

        ButterKnife.bind(this, baseView);

        Button selectDateButton = (Button) baseView.findViewById(R.id.selectBirthDateButton);
        FontUtil.setRegularFont(getBaseContext(), selectDateButton);
        selectDateButton.setOnClickListener(this);

        // Order matters. The listener is attached after the initial radio check, so that check
        // leaves mHasNotSpecifiedBeenSelected false. The setChecked inside notifyDate, called from
        // initializeDates, does reach the listener.
        initializeRadioGroup();
        initializeDates();
        return baseView;
    }

    @Override
    public final void onResume() {
        super.onResume();
        AnalyticsFacade.INSTANCE.logScreenView(getBaseActivity(), "Year of Birth");
    }

    @Override
    public final List<Answer> getAnswers() {
        // If a date was stored and the user switches to "not specified", month, day and year
        // become 0 and the profile is marked dirty; if no date was stored before, nothing is
        // written.
        if (mHasNotSpecifiedBeenSelected && !mHasNotSpecifiedBeenSelectedInitial) {
            UserProfileController.getProfileInstance().setBirthMonth(0);
            UserProfileController.getProfileInstance().setBirthDay(0);
            UserProfileController.getProfileInstance().setBirthYear(0);
            UserProfileController.getProfileInstance().setIsDirty(true);
        } else if (!mHasNotSpecifiedBeenSelected
                && (mMonth != mInitialMonth || mDay != mInitialDay || mYear != mInitialYear)) {
            UserProfileController.getProfileInstance().setBirthDay(mDay);
            // mMonth is 0-based, so a picked June (5) is stored as 6.
            UserProfileController.getProfileInstance().setBirthMonth(mMonth + 1);
            UserProfileController.getProfileInstance().setBirthYear(mYear);
            UserProfileController.getProfileInstance().setIsDirty(true);
        }
        return null;
    }

    @Override
    public final void setQuestion(final Question question) {
    }

    @Override
    public final void onClick(final View v) {
        Calendar calendar = Calendar.getInstance();
        // Unknown fields fall back to today and the year to 13 years back, so with nothing stored
        // in year Y the picker opens on today's month and day in Y - 13.
        int month = (mMonth == -1) ? calendar.get(Calendar.MONTH) : mMonth;
        int day = (mDay == 0) ? calendar.get(Calendar.DAY_OF_MONTH) : mDay;
        int year = (mYear == 0 && !mHasPickerBeenInitialized) ? (calendar.get(Calendar.YEAR) - 13) : mYear;

        IdDatePickerDialog dateDialog = IdDatePickerDialog.newInstance(this, month, day, year);
        // The range runs from today's month and day 120 years ago to the same day 13 years ago, so
        // later dates cannot be picked.
        dateDialog.setMinDate(calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH),
                calendar.get(Calendar.YEAR) - 120);
        dateDialog.setMaxDate(calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH),
                calendar.get(Calendar.YEAR) - 13);
        mHasPickerBeenInitialized = true;
        dateDialog.show(getFragmentManager(), getContext().getString(R.string.profile_birth_date));
    }

    @Override
    public final void notifyDate(final int month, final int day, final int year) {
        String message;
        // Month -1 means no known date. The label reads "- / - / -" when the year is 0 as well;
        // otherwise the year digits follow the last slash with no space.
        if (month == -1) {
            message = "- / - /" + ((year == 0) ? " -" : year);
            mRadioButtonBirthDate.setText(message);
        } else {
            message = TimeUtil.getDateForDisplay(month, day, year);
            mRadioButtonBirthDate.setText(message);
            // A real date also checks the date radio button, which fires the group listener once
            // that listener is attached.
            mRadioButtonBirthDate.setChecked(true);
        }

        mMonth = month;
        mDay = day;
        mYear = year;
    }

    private void initializeDates() {
        User user = UserProfileController.getUserInstance();
        // Stored months are 1-based; subtracting 1 gives Calendar's 0-based month, and a stored 0
        // becomes -1, the unknown marker.
        mMonth = (user == null) ? -1 : user.getMonthOfBirth() - 1;
        mDay = (user == null) ? 0 : user.getDayOfBirth();
        mYear = (user == null) ? 0 : user.getYearOfBirth();
        mInitialMonth = mMonth;
        mInitialDay = mDay;
        mInitialYear = mYear;
        this.notifyDate(mInitialMonth, mInitialDay, mInitialYear);
    }

    private void initializeRadioGroup() {
        User user = UserProfileController.getUserInstance();
        // A year of 0 counts as no birth date, whatever the month and day hold.
        if (user == null || user.getYearOfBirth() == 0) {
            mHasNotSpecifiedBeenSelectedInitial = true;
            mRadioButtonDobNotSpecified.setChecked(true);
        } else {
            mRadioButtonBirthDate.setChecked(true);
        }
        FontUtil.setRegularFont(getBaseContext(), mRadioButtonBirthDate);
        FontUtil.setRegularFont(getBaseContext(), mRadioButtonDobNotSpecified);

        mRadioGroupBirthDate.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(final RadioGroup group, final int checkedId) {
                switch (checkedId) {
                    case R.id.id_birthdate_radio_button:
                        mHasNotSpecifiedBeenSelected = false;
                        break;
                    case R.id.id_birthdate_radio_button_not_specified:
                        mHasNotSpecifiedBeenSelected = true;
                        break;
                    default:
                        break;
                }
            }
        });
    }

    @Override
    public final boolean isAnswerValid() {
        return true;
    }

    /**
     * Wraps a platform DatePickerDialog in a dialog fragment. It keeps the start date and the
     * min/max bounds across recreation and reports the picked date through IDateReceiver.
     */
    public static class IdDatePickerDialog extends DialogFragment implements DatePickerDialog.OnDateSetListener {

        private IDateReceiver mDateReceiver;

        private DatePickerDialog mDatePickerDialog;

        private int mMonth;
        private int mDay;
        private int mYear;

        private long mMinTime;
        private long mMaxTime;

        public IdDatePickerDialog() {
            super();
        }

        public static IdDatePickerDialog newInstance(final IDateReceiver resultReceiver,
                                                     final int month, final int day, final int year) {
            IdDatePickerDialog dateFragment = new IdDatePickerDialog();
            dateFragment.mDateReceiver = resultReceiver;
            // mDateReceiver is not saved across recreation; the target fragment lets onDateSet
            // find the receiver again.
            if (resultReceiver instanceof Fragment) {
                dateFragment.setTargetFragment((Fragment) resultReceiver, 0);
            }
            dateFragment.mMonth = month;
            dateFragment.mDay = day;
            dateFragment.mYear = year;
            return dateFragment;
        }

        @Override
        public final Dialog onCreateDialog(final Bundle savedInstanceState) {
            // Fields set by newInstance and the setters are lost when the system rebuilds the
            // fragment, so they are restored from onSaveInstanceState.
            if (savedInstanceState != null) {
                mMonth = savedInstanceState.getInt("month");
                mDay = savedInstanceState.getInt("day");
                mYear = savedInstanceState.getInt("year");
                mMinTime = savedInstanceState.getLong("minTime");
                mMaxTime = savedInstanceState.getLong("maxTime");
            }
            // API 18 and below use AppLocaleDatePickerDialog, API 19 uses the holo theme, and
            // later versions use a material theme.
            int version = Build.VERSION.SDK_INT;
            if (version <= 18) {
                mDatePickerDialog = new AppLocaleDatePickerDialog(getActivity(),
                        AlertDialog.THEME_HOLO_LIGHT, this, mYear, mMonth, mDay);
            } else if (version > 18 && version <= 19) {
                mDatePickerDialog = new DatePickerDialog(getActivity(), AlertDialog.THEME_HOLO_LIGHT,
                        this, mYear, mMonth, mDay);
            } else {
                mDatePickerDialog = new DatePickerDialog(getActivity(),
                        android.R.style.Theme_Material_Light_Dialog_Alert, this, mYear, mMonth, mDay);
            }

            // setMinDate and setMaxDate must run before the dialog is created, or both bounds stay
            // 0.
            mDatePickerDialog.getDatePicker().setMinDate(mMinTime);
            mDatePickerDialog.getDatePicker().setMaxDate(mMaxTime);

            return mDatePickerDialog;
        }

        @Override
        public void onSaveInstanceState(final Bundle outState) {
            super.onSaveInstanceState(outState);
            outState.putInt("month", mMonth);
            outState.putInt("day", mDay);
            outState.putInt("year", mYear);
            outState.putLong("minTime", mMinTime);
            outState.putLong("maxTime", mMaxTime);
        }

        public final void setMinDate(final int month, final int day, final int year) {
            Calendar calendar = Calendar.getInstance();
            // Sets 00:00 on that day; seconds and milliseconds keep the current time's values from
            // getInstance.
            calendar.set(year, month, day, 0, 0);
            mMinTime = calendar.getTimeInMillis();
        }

        public final void setMaxDate(final int month, final int day, final int year) {
            Calendar calendar = Calendar.getInstance();
            calendar.set(year, month, day, 0, 0);
            mMaxTime = calendar.getTimeInMillis();

        }

        @Override
        public final void onDateSet(final DatePicker view, final int year, final int month, final int day) {
            // After recreation mDateReceiver is null, so the target fragment is used if it
            // implements IDateReceiver.
            if (mDateReceiver == null && getTargetFragment() instanceof IDateReceiver) {
                mDateReceiver = (IDateReceiver) getTargetFragment();
            }
            if (mDateReceiver != null) {
                // Argument order changes here: the picker gives year, month, day, while the
                // receiver takes month, day, year, with the month still 0-based.
                mDateReceiver.notifyDate(month, day, year);
            }
        }
    }
}
