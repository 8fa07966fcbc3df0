/*
 * Lets a user ask for a password reset by email. onCreate copies the EXTRA_EMAIL extra sent by the
 * login screen into the email field, injects the presenter, and sets the title and fonts. A tap on
 * the change-password button runs local validation. Only when it passes is the email handed to the
 * injected presenter, which reports success through presentForgotPassword; that dialog then closes
 * this screen. Views must be bound before the extra is copied into the field, and inject must run
 * before any click reaches the presenter.
 */
package org.velmevio.idiscipleapp.activity.login;

import android.os.Bundle;
import android.view.Menu;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import javax.inject.Inject;

import butterknife.BindView;
import butterknife.ButterKnife;

import org.velmevio.idiscipleapp.R;
import org.velmevio.idiscipleapp.Utilities;
import org.velmevio.idiscipleapp.application.VelmeVioApplication;
import org.velmevio.idiscipleapp.helper.analytics.AnalyticsFacade;
import org.velmevio.idiscipleapp.presenter.login.IForgotPasswordPresenter;
import org.velmevio.idiscipleapp.util.FontUtil;

/**
 * Activity that represents the UI for forgotten passwords.
 */
public class ForgotPasswordActivity extends AuthenticationActivity implements 
								IForgotPasswordView {

	/** The tag used for logging */
	private static final String TAG = ForgotPasswordActivity.class.getSimpleName();

	/** The email entered by the user. */
	@BindView(R.id.login_forgot_pw_email)
	EditText mEditTextEmail;	//email

	/** The button used for resetting the password */
	@BindView(R.id.login_forgot_pwd_button)
	Button mChangePwdButton;

	/**
	 * Assigned by ForgotPasswordActivity_MembersInjector during inject(), so it can be used only
	 * after onCreate has made that call.
	 */
	@Inject
	IForgotPasswordPresenter mForgotPasswordPresenter;

	@Override
	protected final String getTag() {
		return TAG;
	}

	@Override
	protected final void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// render UI
		setContentView(R.layout.activity_forgot_password);
		
		// bind views
		ButterKnife.bind(this);
		
		// pass in the email if it was entered on the previous screen
		String sEmail = getIntent().getStringExtra("EXTRA_EMAIL");		
		// A missing extra yields null, which the field shows as empty text. This needs
		// ButterKnife.bind above, since the field is null until it is bound.
		mEditTextEmail.setText(sEmail);
		
		inject();
		
		setTitleTextWithBack(getString(R.string.login_title_forgot_password));
		
		initializeFonts();

		hideActionBarGivingMembershipButtons();
	}

	@Override
	protected void onStart() {
		super.onStart();
		Utilities.setContext(this);
	}

	@Override
	protected final void onResume() {
		super.onResume();
		AnalyticsFacade.INSTANCE.logScreenView(this, "Forgot Password");
	}

	/**
	 * Inject all the dagger-injected objects.  Note this method is protected in order to allow
	 * substitution/mocking for testing purposes.
	 */
	protected void inject() {
		((VelmeVioApplication) getApplication()).getLoginComponent().inject(this);
	}

	@Override
	public final boolean onCreateOptionsMenu(final Menu menu)
	{
		menu.clear();
		return true;
	}
 
	/*
	* Asks the presenter to reset the password for the entered email.
	*/
	public final void onChangePasswordClick(final View view)
	{
		// Nothing is sent when validation fails; the field then carries the error set by the
		// failing check.
		if(validate())
		{
			mForgotPasswordPresenter.changePassword(this, this, mEditTextEmail.getText().toString());
		}
	}
	
	@Override
	public final void presentForgotPassword() {
		// Called back by the presenter once the reset request succeeds. Tapping OK finishes the
		// activity, returning to whatever screen started it.
		Utilities.showCustomSuccessDialog(this,
				R.string.login_title_forgot_password_success_title,
				getString(R.string.landing_mesage_forgot_password_success),
				R.string.login_title_forgot_password_success_ok, new View.OnClickListener() {
					@Override
					public void onClick(final View v) {
						finish();
					}
				}
		);
	}

	private void initializeFonts() {
		FontUtil.setRegularFont(this, mEditTextEmail);
		FontUtil.setRegularFont(this, mChangePwdButton);
		FontUtil.setRegularFont(this, mEditTextEmail);
	}

	private boolean validate() {
		boolean valid;

		mEditTextEmail.setError(null);

		// The single & evaluates both checks even when the first fails, so each can set its error
		// and request focus on the field.
		valid = isEmailProvided() & isEmailFieldValid();

		return valid;
	}

	private boolean isEmailProvided() {
		boolean valid = true;

		if (!Utilities.validateRequired(mEditTextEmail.getText().toString())) {
			Utilities.setErrorMsg(getString(R.string.error_field_required), mEditTextEmail);
			mEditTextEmail.requestFocus();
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
}
