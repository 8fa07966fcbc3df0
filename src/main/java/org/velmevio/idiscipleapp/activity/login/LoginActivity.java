/*
 * Two-step email login. The first tap sends only the email for an inquiry; once presentInquiry has
 * run, the password field appears and the next tap sends both email and password. Taps and the
 * keyboard's done action all go through onLoginEmailClick, with mIsPasswordPrompted selecting the
 * step. The deprecated Facebook path gets its activity results forwarded to that presenter's auth
 * controller. A stored email can prefill the field and skip straight to the password step. Back
 * and up always restart the landing page as a new task.
 */
package org.velmevio.idiscipleapp.activity.login;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.method.LinkMovementMethod;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.text.HtmlCompat;

import javax.inject.Inject;

import butterknife.BindView;
import butterknife.ButterKnife;

import org.velmevio.idiscipleapp.R;
import org.velmevio.idiscipleapp.Utilities;
import org.velmevio.idiscipleapp.activity.IEventHandling;
import org.velmevio.idiscipleapp.application.VelmeVioApplication;
import org.velmevio.idiscipleapp.controllers.IAuthenticationController;
import org.velmevio.idiscipleapp.helper.analytics.AnalyticsFacade;
import org.velmevio.idiscipleapp.presenter.login.IEMailLoginPresenter;
import org.velmevio.idiscipleapp.presenter.login.IFbLoginPresenter;
import org.velmevio.idiscipleapp.util.FontUtil;

public class LoginActivity extends AuthenticationActivity implements ILoginView {

    private static final String TAG = LoginActivity.class.getSimpleName();

    /**
     * The email entered by the user.
     */
    @BindView(R.id.login_email)
    EditText mEditTextEmail;
    // The password entered by the user
    @BindView(R.id.login_password)
    EditText mEditTextPassword;

    @BindView(R.id.login_facebook_deprecation_text)
    TextView mTextViewFacebookDeprecation;

    // The button used for performing the email-based login
    @BindView(R.id.login_button)
    Button mButtonLoginEmail;

    // The link used for forgetting password
    @BindView(R.id.login_actionLink_password)
    TextView mActionLinkForgotPw;

    @Nullable
    private Dialog mChangePasswordDialog = null;

    /**
     * Assigned through inject() in onCreate; the presenter answers through the ILoginView
     * callbacks below.
     */
    @Inject
    IEMailLoginPresenter mEmailLoginPresenter;

    @Inject
    IFbLoginPresenter mFbLoginPresenter;
    /**
     * False until presentInquiry sets it. Nothing in this class resets it, so once reached, the
     * password step lasts for the activity's lifetime.
     */
    private boolean mIsPasswordPrompted;

    // callback when the password is entered. This starts the login process for
    // the user
    private final TextView.OnEditorActionListener mPasswordFieldListener = (view, actionId,
	    event) -> {
	// Masking keeps only the action bits of actionId, so extra IME flags do not hide a done
	// action. Every branch returns true, which consumes all editor actions on the password field.
	switch (actionId & EditorInfo.IME_MASK_ACTION) {
	case EditorInfo.IME_ACTION_DONE:
	    onLoginEmailClick(view);
	    break;
	default:
	    return true;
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

	setContentView(R.layout.activity_login);
	inject();

	ButterKnife.bind(this);
	setTitleTextWithBack(getString(R.string.login_title_login));

	hideActionBarGivingMembershipButtons();
	mEditTextPassword.setOnEditorActionListener(mPasswordFieldListener);
	// Must follow ButterKnife.bind, since it may fill the email field and call presentInquiry,
	// both of which touch bound views.
	initializeDefaultEmail();

	initializeWidgets();
	initializeFonts();
    }

    /**
     * Inject all the dagger-injected objects. Note this method is protected in order to allow
     * substitution/mocking for testing purposes.
     */
    protected void inject() {
	((VelmeVioApplication) getApplication()).getLoginComponent().inject(this);
    }

    @Override
    protected void onStart() {
	super.onStart();
	Utilities.setContext(this);
    }

    @Override
    protected final void onResume() {
	super.onResume();
	sendEvent(this, IEventHandling.EventType.APPLICATION, "opening_screen_select_login_event");
	AnalyticsFacade.INSTANCE.logScreenView(this, "Login");
    }

    /**
	 * Forwards the activity result to the authentication controller, which
	 * handles the returned facebook callback.
	 */
	@SuppressLint("LogConditional")
	@Override
    @Deprecated
    public final void onActivityResult(final int requestCode, final int resultCode,
	    final Intent data) {
	Log.d(TAG, "onActivityResult():requestCode=" + requestCode + ":resultCode=" + resultCode
		+ ":data=" + data);

	notifyOnActivityResultCalled();

	// The controller can be null, in which case the result is dropped.
	IAuthenticationController authController = mFbLoginPresenter.getAuthController();
	if (authController != null) {
	    authController.onActivityResult(requestCode, resultCode, data);
	}
    }

    /*
     * Log the user in by email. This depends upon whether prompted for password.
     */
    public final void onLoginEmailClick(final View view) {
	if (!mIsPasswordPrompted) {
	    if (validateForInquiry()) {
		mEmailLoginPresenter.inquire(this, this, mEditTextEmail.getText().toString());
	    }
	} else {
	    if (validateForLogin()) {
		mEmailLoginPresenter.login(this, this, mEditTextEmail.getText().toString(),
										   mEditTextPassword.getText().toString());
	    }
	}
    }

    @Deprecated
    public final void onLoginFbClick(final View view) {
	mFbLoginPresenter.login(this, this);
    }

    public final void onForgotPwClick(final View view) {
	Intent intent = new Intent(this, ForgotPasswordActivity.class);
	// The typed email, possibly empty, prefills the reset screen.
	intent.putExtra("EXTRA_EMAIL", mEditTextEmail.getText().toString());
	startActivity(intent);
    }

    @Override
    public final boolean onCreateOptionsMenu(final Menu menu) {
	menu.clear();
	return true;
    }

    @Override
    protected final void onBackPressedImpl() {
	// Back and the up arrow both reopen the landing page instead of returning to the previous
	// activity.
	startLandingPage();
    }

    @Override
    public final boolean onOptionsItemSelected(final MenuItem item) {
	int id = item.getItemId();

	switch (id) {
	case android.R.id.home:
	    startLandingPage();
	    return true;
	default:
	    return super.onOptionsItemSelected(item);
	}
    }

    private void startLandingPage() {
	Intent intent = new Intent(this, LandingPageActivity.class);
	// NEW_TASK with CLEAR_TASK removes every activity in the current task, so the landing page
	// becomes its only entry.
	intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
	startActivity(intent);
    }

    private void initializeDefaultEmail() {
	// clear the shared preferences if coming from the landing page

	Intent previousActivityIntent = getIntent();
	boolean bNavigationFromLandingPage = previousActivityIntent
		.getBooleanExtra("EXTRA_NAVIGATION_SOURCE_LANDING_PAGE", false);
	// Clearing here means that arriving from the landing page always starts with an empty email
	// and the inquiry step.
	if (bNavigationFromLandingPage) {
	    Utilities.saveToSharedPreferences(this, "LOGIN_EMAIL", "");
	    Utilities.saveToSharedPreferences(this, "LOGIN_EMAIL_ONLY", false);
	}

	String login_email = Utilities.getFromSharedPreferences(this, "LOGIN_EMAIL");

	// With a stored email the field is filled. Unless LOGIN_EMAIL_ONLY is true, the screen also
	// jumps to the password step and locks the email field.
	if (login_email != null && !login_email.equals("")) {
	    mEditTextEmail.setText(login_email, TextView.BufferType.NORMAL);

	    if(!Utilities.getBooleanFromSharedPreferences(this, "LOGIN_EMAIL_ONLY", false)){
		presentInquiry();
	    }

	}

    }

    private void initializeWidgets() {
	// Raised above sibling views so the link stays tappable where it overlaps them.
	mActionLinkForgotPw.bringToFront();
	mActionLinkForgotPw.setOnClickListener(new View.OnClickListener() {
	    @Override
	    public void onClick(final View arg0) {
		onForgotPwClick(arg0);
	    }
	});

	mTextViewFacebookDeprecation.setClickable(true);
	// LinkMovementMethod is what makes the anchor in the HTML text respond to taps; setClickable
	// alone would not.
	mTextViewFacebookDeprecation.setMovementMethod(LinkMovementMethod.getInstance());
	String customerSupportTitle =
			getText(R.string.login_text_facebook_deprecation_customer_support).toString();
	// The link's host comes from the velmeVioDeviceServices string resource, followed by the
	// /contact path.
	String mainMessage =
			getText(R.string.login_text_facebook_deprecation) + " " +
			"<a href='https://" + getString(R.string.velmeVioDeviceServices) + "/contact'>" + customerSupportTitle + "</a>.";
	// Flag 0 is the legacy HTML mode, which turns the anchor into a clickable link span.
	mTextViewFacebookDeprecation.setText(HtmlCompat.fromHtml(mainMessage, 0));
    }

    private void initializeFonts() {
	FontUtil.setRegularFont(this, mEditTextEmail);
	FontUtil.setRegularFont(this, mEditTextPassword);
	FontUtil.setRegularFont(this, mActionLinkForgotPw);
	FontUtil.setRegularFont(this, mButtonLoginEmail);
    }

    @SuppressWarnings("unused")
    private boolean isFacebookEmail(final String email) {
	return email.contains("@tfbnw.net");
    }

    private boolean validateForInquiry() {
	boolean valid;

	mEditTextEmail.setError(null);
	mEditTextPassword.setError(null);
	// The single & runs the format check even when the email is missing, so both checks can set
	// their errors.
	valid = areRequiredFieldsEnteredForInquiry() & isEmailFieldValid();

	return valid;
    }

    private boolean validateForLogin() {
	mEditTextEmail.setError(null);
	mEditTextPassword.setError(null);
	// The && skips the format check when a required field is empty. The single & in
	// areRequiredFieldsEnteredForLogin still marks both empty fields; if both are empty, focus
	// ends on the password field, which is checked last.
	return areRequiredFieldsEnteredForLogin() && isEmailFieldValid();
    }

    private boolean areRequiredFieldsEnteredForInquiry() {
	return isFieldEntered(mEditTextEmail);
    }

    private boolean areRequiredFieldsEnteredForLogin() {
	return isFieldEntered(mEditTextEmail) & isFieldEntered(mEditTextPassword);
    }

    private boolean isFieldEntered(final EditText field) {
	boolean valid = true;

	// Marks the field with the required-field error and moves focus to it, so callers chaining
	// several checks leave focus on the last failing field.
	if (!Utilities.validateRequired(field.getText().toString())) {
	    Utilities.setErrorMsg(getString(R.string.error_field_required), field);
	    field.requestFocus();
	    valid = false;
	}

	return valid;
    }

    private boolean isEmailFieldValid() {
	boolean valid = true;

	if (!Utilities.validateEmail(mEditTextEmail.getText().toString())) {
	    Utilities.setErrorMsg(getString(R.string.landing_error_email_field), mEditTextEmail);
	    mEditTextEmail.requestFocus();
	    valid = false;
	}

	return valid;
    }

    @Override
    public final void presentInquiry() {
	mIsPasswordPrompted = true;
	// The email is locked so the address cannot change between the two steps, and the now-visible
	// password field takes focus.
	mEditTextEmail.setEnabled(false);
	mEditTextPassword.setVisibility(View.VISIBLE);
	mEditTextPassword.requestFocus();
    }

    @Override
    public final void presentCreatePassword() {
	// The dialog reference is stored before any click can occur, so the OK handler can open the
	// reset screen with the current email and then cancel the dialog.
	mChangePasswordDialog = Utilities.showCustomSuccessDialog(this,
	    R.string.login_title_create_password, getString(R.string.login_text_create_password),
	    R.string.login_title_forgot_password_success_ok,
	    view -> {
              onForgotPwClick(null);
              mChangePasswordDialog.cancel();
            });
    }

    @Override
    public final void presentLoginView() {
	// Logs the login analytics event, then leaves for the main screen with the completion event
	// name.
	AnalyticsFacade.INSTANCE.logLoginEvent(this, "login");
	navigateMainDirect("opening_screen_complete_login_event");
    }
}
