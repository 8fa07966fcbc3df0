/*
 * Collects year of birth and gender after sign-up, using two spinners that each end with a hint
 * entry meaning no choice. onCreate sets the layout, takes the presenter from the login component,
 * binds the spinners and fills them. onCompleteSignUp checks both spinners and passes their
 * selected text to the presenter, which calls back presentFollowUp to continue into the main
 * navigation.
 */
package org.velmevio.idiscipleapp.activity.login;

import android.graphics.Color;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import javax.inject.Inject;

import org.velmevio.idiscipleapp.R;
import org.velmevio.idiscipleapp.Utilities;
import org.velmevio.idiscipleapp.application.VelmeVioApplication;
import org.velmevio.idiscipleapp.controllers.adapter.SpinnerAdapterWithHint;
import org.velmevio.idiscipleapp.helper.analytics.AnalyticsFacade;
import org.velmevio.idiscipleapp.presenter.login.IFollowUpPresenter;
import org.velmevio.idiscipleapp.util.TimeUtil;

public class FollowUpActivity extends AuthenticationActivity implements IFollowUpView {
    private static final String TAG = FollowUpActivity.class.getSimpleName();
    /**
     * Text size in sp applied to the selection shown in a closed spinner.
     */
    private static final int SPINNER_TEXT_HT = 20;
    @BindView(R.id.signUp_year_of_birth_spinner) Spinner mSpinnerYearOfBirth;
    @BindView(R.id.signUp_gender_spinner) Spinner mSpinnerGender;

    @Inject IFollowUpPresenter mFollowUpPresenter;

    /**
     * Shared by both spinners; every selection restyles the shown item, the spinner's first child
     * view, as white text at 20 sp.
     */
    private final AdapterView.OnItemSelectedListener mAdapterOnSelectListener = new AdapterView
            .OnItemSelectedListener() {
        @Override
        public void onItemSelected(final AdapterView<?> parentView, final View selectedItemView,
                                   final int position, final long id) {
            ((TextView) parentView.getChildAt(0)).setTextColor(Color.WHITE);
            ((TextView) parentView.getChildAt(0)).setTextSize(TypedValue.COMPLEX_UNIT_SP,
                    SPINNER_TEXT_HT);
        }

        @Override
        public void onNothingSelected(final AdapterView<?> adapterView) {
        }
    };
    private final TextView.OnEditorActionListener mLastNameListener = new TextView.OnEditorActionListener() {
        @Override
        public boolean onEditorAction(final TextView view, final int id, final KeyEvent event) {
            // Masking keeps only the action bits, so extra IME flags don't hide a Done action;
            // every other action is consumed without hiding the keyboard.
            switch (id & EditorInfo.IME_MASK_ACTION) {
                case EditorInfo.IME_ACTION_DONE:
                    break;
                default:
                    return true;
            }
            hideKeyboard();
            return true;
        }
    };

    @Override
    protected final String getTag() {
        return TAG;
    }

    @Override
    protected final void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_sign_up_follow_up);
        ((VelmeVioApplication) this.getApplication()).getLoginComponent().inject(this);
        // Binding needs the layout to be set already, so that the spinner ids can be found.
        ButterKnife.bind(this);
        initializeYearSpinner();
        initializeGenderSpinner();
        setTitleTextWithBack(getString(R.string.login_title_follow_up));
    }

    @Override
    protected void onStart() {
        super.onStart();
        Utilities.setContext(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        AnalyticsFacade.INSTANCE.logScreenView(this, "Signup");
    }


    @Override
    public final boolean onCreateOptionsMenu(final Menu menu) {
        // Clearing the menu and returning true leaves an empty menu, so no actions appear.
        menu.clear();
        return true;
    }

    private void initializeYearSpinner() {
        mSpinnerYearOfBirth.setOnItemSelectedListener(mAdapterOnSelectListener);

        ArrayAdapter<String> adapter = TimeUtil.getYearAdapter(this);
        // The hint is added after all the years; validation compares the selection with this same
        // string.
        adapter.add(getString(R.string.signUp_hint_year_of_birth));
        mSpinnerYearOfBirth.setAdapter(adapter);
        mSpinnerYearOfBirth.setSelection(adapter.getCount());
    }

    private void initializeGenderSpinner() {
        // Items are added as male, female, then hint, so the hint sits at the last index.
        ArrayAdapter<String> adapter = new SpinnerAdapterWithHint(this);
        adapter.setDropDownViewResource(R.layout.spinner_text_view);
        adapter.add(this.getString(R.string.signUp_gender_spinner_male));
        adapter.add(this.getString(R.string.signUp_gender_spinner_female));
        adapter.add(this.getString(R.string.signUp_hint_gender));

        mSpinnerGender.setOnItemSelectedListener(mAdapterOnSelectListener);
        mSpinnerGender.setAdapter(adapter);
        mSpinnerGender.setSelection(adapter.getCount()); //display hint

    }

    public final void onCompleteSignUp(final View view) {
        // Nothing is sent unless both spinners hold a real choice; the presenter gets the selected
        // text, not an index.
        if (validate()) {
            mFollowUpPresenter.signUp(this, this, mSpinnerYearOfBirth.getSelectedItem().toString(),
                    mSpinnerGender.getSelectedItem().toString());
        }
    }

    @Override
    public final void presentFollowUp() {
        // navigateMain checks the stored year of birth: while it is still 0 this follow-up screen
        // opens again, otherwise the welcome or main screen follows.
        navigateMain("opening_screen_complete_signup_event");
    }

    private boolean validate() {

        return areRequiredFieldsEntered();
    }

    /**
     * Both checks always run; if both fields are missing, each spinner gets an error and focus
     * ends on the gender spinner, because it is checked last.
     */
    private boolean areRequiredFieldsEntered() {
        // non-short-circuit '&' so every missing field gets its error shown
        return isFieldEntered(mSpinnerYearOfBirth, this.getString(R.string.signUp_hint_year_of_birth)) &
                isFieldEntered(mSpinnerGender, this.getString(R.string.signUp_hint_gender));
    }

    private boolean isFieldEntered(Spinner spinner, String hint) {
        // A field counts as empty when its selected text equals the hint text.
        if (spinner.getSelectedItem().toString().equals(hint)) {
            Utilities.setErrorMsg(this.getString(R.string.error_field_required), spinner);
            spinner.requestFocus();
            return false;
        } else {
            return true;
        }
    }
}
