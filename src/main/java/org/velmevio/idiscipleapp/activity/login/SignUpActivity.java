/*
 * Runs the sign-up screen. It collects an e-mail address, first name and last name, checks them
 * locally, then hands them to the e-mail sign-up presenter; a second presenter handles Facebook
 * sign-up instead. The presenters report back through the ISignupView and ILoginView callbacks.
 * These log analytics, reset a coachmark preference, and then open the welcome screen or, after a
 * Facebook sign-up, start a Facebook login. onCreate must inject the presenters and bind the views
 * before any click handler runs. Facebook results reach the presenter's auth controller through
 * onActivityResult.
 */
package org.velmevio.idiscipleapp.activity.login;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.util.TypedValue;
import android.view.Menu;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import javax.inject.Inject;

import org.velmevio.idiscipleapp.R;
import org.velmevio.idiscipleapp.Utilities;
import org.velmevio.idiscipleapp.activity.IEventHandling;
import org.velmevio.idiscipleapp.application.VelmeVioApplication;
import org.velmevio.idiscipleapp.controllers.IAuthenticationController;
import org.velmevio.idiscipleapp.helper.analytics.AnalyticsFacade;
import org.velmevio.idiscipleapp.presenter.login.IEmailSignUpPresenter;
import org.velmevio.idiscipleapp.presenter.login.IFbLoginPresenter;
import org.velmevio.idiscipleapp.presenter.login.IFbSignUpPresenter;
import org.velmevio.idiscipleapp.util.FontUtil;

public class SignUpActivity extends AuthenticationActivity implements ISignupView, ILoginView {

  private static final String TAG = SignUpActivity.class.getSimpleName();

  /**
   * Text size, in scaled pixels, that the spinner listener applies to the selected item's view.
   */
  private static final int SPINNER_TEXT_HT = 20;

  @Inject
  IEmailSignUpPresenter mEmailSignUpPresenter;

  @Inject
  IFbSignUpPresenter mFbSignUpPresenter;

  @Inject
  IFbLoginPresenter mFbLoginPresenter;

  @BindView(R.id.signUp_last_name)
  EditText mEditTextLasName;

  @BindView(R.id.signUpButton)
  Button mSignUpEmailButton;

  @BindView(R.id.signUp_first_name)
  EditText mEditTextFirstName;

  @BindView(R.id.signUp_email)
  EditText mEditTextEmail;

  /**
   * On each selection, turns the spinner's first child, which shows the selected item, to white
   * text at SPINNER_TEXT_HT sp.
   */
  private final AdapterView.OnItemSelectedListener mAdapterOnSelectListener = new AdapterView.OnItemSelectedListener() {
    public void onItemSelected(final AdapterView<?> parentView, final View selectedItemView, final int position, final long id) {
      ((TextView) parentView.getChildAt(0)).setTextColor(Color.WHITE);
      ((TextView) parentView.getChildAt(0)).setTextSize(TypedValue.COMPLEX_UNIT_SP, SPINNER_TEXT_HT);
    }

    public void onNothingSelected(final AdapterView<?> adapterView) {
    }
  };

  /**
   * Masks the action id with IME_MASK_ACTION so that extra flag bits do not hide a Done action.
   * Returning true consumes every editor action, not only Done.
   */
  private final TextView.OnEditorActionListener mLastNameListener = (view, actionId, event) -> {
    if ((actionId & EditorInfo.IME_MASK_ACTION) == EditorInfo.IME_ACTION_DONE) {
      hideKeyboard();
    }
    return true;
  };

  @Override
  protected final String getTag() {
    return TAG;
  }

  @Override
  protected final void onCreate(final Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    setContentView(R.layout.activity_sign_up);

    // Presenters and views are both filled here, before anything below reads the bound fields;
    // calling initializeFonts or setting the listener above ButterKnife.bind would act on null
    // views.
    inject();
    ButterKnife.bind(this);

    initializeFonts();

    setTitleTextWithBack(getString(R.string.login_title_signUp));

    hideActionBarGivingMembershipButtons();

    mEditTextLasName.setOnEditorActionListener(mLastNameListener);

    // Opens the screen with the soft keyboard hidden rather than raised for the first field.
    getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
  }

  @Override
  protected void onStart() {
    super.onStart();
    // Hands this activity to Utilities on every start, so this screen is the context Utilities was
    // given most recently while it is visible.
    Utilities.setContext(this);
  }

  @Override
  protected final void onResume() {
    super.onResume();
    // Runs on every resume, so coming back to this screen from another activity sends the event
    // and logs the screen view again.
    sendEvent(this, IEventHandling.EventType.APPLICATION, "opening_screen_select_signup_event");
    AnalyticsFacade.INSTANCE.logScreenView(this, "Signup");
  }

  protected void inject() {
    ((VelmeVioApplication) getApplication()).getLoginComponent().inject(this);
  }

  @Override
  public final boolean onCreateOptionsMenu(final Menu menu) {
    // Removes any items already in the menu and returns true, so the menu shown is empty.
    menu.clear();
    return true;
  }

  @Deprecated
  @Override
  public final void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
    Log.d(TAG, "onActivityResult():requestCode=" + requestCode + ":resultCode=" + resultCode + ":data=" + data);

    // The base class is notified first. The result is then forwarded to the Facebook sign-up
    // presenter's auth controller if it has one; with a null controller, only the log line and the
    // notification happen.
    notifyOnActivityResultCalled();

    final IAuthenticationController authController = mFbSignUpPresenter.getAuthController();

    if (authController != null) {
      authController.onActivityResult(requestCode, resultCode, data);
    }
  }

  private void initializeFonts() {
    FontUtil.setRegularFont(this, mEditTextEmail);
    FontUtil.setRegularFont(this, mEditTextFirstName);
    FontUtil.setRegularFont(this, mEditTextLasName);
    FontUtil.setRegularFont(this, mSignUpEmailButton);
  }

  public final void onSignUpEmailClick(@SuppressWarnings("UnusedParameters") final View view) {
    if (validate()) {
      // Sign-up is sent only when validate() passes. The call passes this activity twice, followed
      // by the e-mail, first name and last name in that order.
      mEmailSignUpPresenter.signUp(this, this, mEditTextEmail.getText().toString(), mEditTextFirstName.getText().toString(),
          mEditTextLasName.getText().toString());
    }
  }

  public final void onSignUpFbClick(@SuppressWarnings("UnusedParameters") final View view) {
    // Facebook sign-up skips local validation, because no form fields are involved.
    mFbSignUpPresenter.signUp(this, this);
  }

  /**
   * Does nothing; a request from the presenter to show password creation has no effect on this
   * screen.
   */
  @Override
  public void presentCreatePassword() {

  }

  @Override
  public final void presentSignUpEmail(final String userName, final String password) {
    // Logs analytics, clears the coachmark flag, then navigates, in that order. The userName and
    // password arguments are not used.
    logSignUpToAnalytics();
    processPostSignup();
    navigateWelcome("opening_screen_complete_signup_event");
  }

  @Deprecated
  @Override
  public final void presentSignUpFb() {
    logSignUpToAnalytics();
    processPostSignup();
    // After a Facebook sign-up, the activity logs in through the Facebook login presenter. That
    // presenter reports back through the ILoginView callbacks on this same activity, such as
    // presentLoginView.
    mFbLoginPresenter.login(this, this);
  }

  @Override
  public final void presentInquiry() {

  }

  @Override
  public final void presentLoginView() {
    // Reuses the sign-up completion event name when a finished login leads to the welcome screen.
    navigateWelcome("opening_screen_complete_signup_event");
  }

  private boolean validate() {
    // Clears errors from the previous attempt, so only failures from this run are shown.
    mEditTextEmail.setError(null);
    mEditTextFirstName.setError(null);
    mEditTextLasName.setError(null);

    // The non-short-circuit & makes every check run and mark its own field. For example, with an
    // empty e-mail and an empty last name, both fields get an error, and focus ends on the e-mail
    // field because isEmailFieldValid requests focus last.
    return areRequiredFieldsEntered() & isEmailFieldValid();
  }

  private boolean areRequiredFieldsEntered() {
    // Uses the same non-short-circuit pattern, checking e-mail, then first name, then last name,
    // so the last failing field holds focus when this returns.
    return isFieldEntered(mEditTextEmail) & isFieldEntered(mEditTextFirstName) & isFieldEntered(mEditTextLasName);
  }

  private boolean isFieldEntered(final EditText field) {
    // Trims the text before the required check, so leading and trailing spaces are not counted as
    // content.
    if (!Utilities.validateRequired(field.getText().toString().trim())) {
      Utilities.setErrorMsg(getString(R.string.error_field_required), field);
      field.requestFocus();
      return false;
    }
    return true;
  }

  private boolean isEmailFieldValid() {
    // This required check uses the untrimmed text. The format check runs only if the required
    // check passes, and its message replaces any required-field error set on the e-mail field
    // earlier in validate().
    if (!Utilities.validateRequired(mEditTextEmail.getText().toString())) {
      Utilities.setErrorMsg(getString(R.string.error_field_required), mEditTextEmail);
      mEditTextEmail.requestFocus();
      return false;
    } else {
      if (!Utilities.validateEmail(mEditTextEmail.getText().toString())) {
        Utilities.setErrorMsg(getString(R.string.landing_error_email_field), mEditTextEmail);
        mEditTextEmail.requestFocus();
        return false;
      }
    }
    return true;
  }

  private void logSignUpToAnalytics() {
    AnalyticsFacade.INSTANCE.logLoginEvent(this, "sign_up");
  }

  private void processPostSignup() {
    // After each completed sign-up, stores false under this key in shared preferences, so the feed
    // coachmarks read as not yet shown.
    Utilities.saveToSharedPreferences(getBaseContext(), "COACHMARKS_FEED_IS_SHOWN", false);
  }
}
