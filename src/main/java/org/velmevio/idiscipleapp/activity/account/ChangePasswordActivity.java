/*
 * Lets the user set a new password, starting with both fields filled with the recommended password
 * held by UserProfileController. While the screen is open the controller's change-password flag is
 * set and the controller is cached. The submit button sends a ChangePasswordRequest only after
 * both fields are non-blank and equal. A 200 reply clears the recommended password and the flag,
 * caches the controller again, and restarts MainActivity as a fresh task. Any other reply puts the
 * server's error details, or else its message, on both fields.
 */
package org.velmevio.idiscipleapp.activity.account;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import org.velmevio.idiscipleapp.GsonUtilities;
import org.velmevio.idiscipleapp.R;
import org.velmevio.idiscipleapp.Utilities;
import org.velmevio.idiscipleapp.activity.BaseActivity;
import org.velmevio.idiscipleapp.activity.MainActivity;
import org.velmevio.idiscipleapp.controllers.UserProfileController;
import org.velmevio.idiscipleapp.models.ChangePasswordRequest;
import org.velmevio.idiscipleapp.models.WebServiceResponse;
import org.velmevio.idiscipleapp.services.IAccountServices;
import org.velmevio.idiscipleapp.services.ITaskResponseListener;
import org.velmevio.idiscipleapp.services.ServicesFactory;

public class ChangePasswordActivity extends BaseActivity implements ITaskResponseListener {

  private final String TAG = ChangePasswordActivity.class.getSimpleName();

  private EditText mPasswordEditText;
  private EditText mConfirmPasswordEditText;
  private Button mSubmitButton;

  @Override
  protected String getTag() {
    return ChangePasswordActivity.class.getSimpleName();
  }

  @Override
  public void onCreate(final Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_change_password);
    mPasswordEditText = (EditText) findViewById(R.id.changePassword);
    mConfirmPasswordEditText = (EditText) findViewById(R.id.confirmPassword);
    mSubmitButton = (Button) findViewById(R.id.submitPassword);

    mPasswordEditText.setText(UserProfileController.getInstance().getRecommendedPassword());
    mConfirmPasswordEditText.setText(UserProfileController.getInstance().getRecommendedPassword());

    setTitleTextWithBack(getString(R.string.password_title_create_password));

    // Set and cached before any request, so the flag persists while this screen is showing; it is
    // cleared only after a successful change.
    UserProfileController.getInstance().setIsChangePasswordShowing(true);
    UserProfileController.cacheInstance();

    mSubmitButton.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(final View view) {
        if (validate()) {
          changePassword();
        }
      }
    });
  }

  private boolean validate() {
    // Earlier error markers are cleared first so only the current problems show.
    mPasswordEditText.setError(null);
    mConfirmPasswordEditText.setError(null);

    boolean valid = true;

    valid = isFieldEntered(mPasswordEditText);
    // The confirm check is evaluated before && so it always runs, and both blank fields get an
    // error. Since each failing field requests focus, focus ends on the confirm field when both
    // are blank.
    valid = isFieldEntered(mConfirmPasswordEditText) && valid;

    if (valid) {
      // The match check compares untrimmed text, while the required check trims; "abc " and "abc"
      // are both filled in but do not match.
      if (!mPasswordEditText.getText().toString()
          .equals(mConfirmPasswordEditText.getText().toString())) {
        valid = false;
        Utilities.setErrorMsg(getString(R.string.error_passwords_match), mPasswordEditText);
        Utilities.setErrorMsg(getString(R.string.error_passwords_match), mConfirmPasswordEditText);
      }
    }

    return valid;
  }

  private boolean isFieldEntered(final EditText field) {
    if (!Utilities.validateRequired(field.getText().toString().trim())) {
      Utilities.setErrorMsg(getString(R.string.error_field_required), field);
      field.requestFocus();
      return false;
    }
    return true;
  }

  private void changePassword() {
    final IAccountServices services = ServicesFactory.getService(IAccountServices.class);

    final ChangePasswordRequest request = new ChangePasswordRequest();
    // The password is sent as typed, without trimming.
    request.setNewPassword(mPasswordEditText.getText().toString());
    services.changePassword(ChangePasswordActivity.this, request, this);
  }

  @Override
  public void onTaskResponse(final String response, final Object extra) {
    final WebServiceResponse<Boolean> invite = Utilities.processResponse(response, null, this,
        GsonUtilities.getBooleanResponseType(), false, true, false);

    // Only status 200 counts as success; any other parsed reply falls through to error display,
    // and a null reply shows nothing here.
    if (invite != null && invite.getStatus().getCode() == 200) {
      UserProfileController.getInstance().setRecommendedPassword(null);
      UserProfileController.getInstance().setIsChangePasswordShowing(false);
      UserProfileController.cacheInstance();

      showWelcome();
    } else if (invite != null) {
      // Error details take priority over the message; if both are null, no field error is set.
      if (invite.getStatus().getError() != null && invite.getStatus().getError().getDetails() != null) {
        Utilities.setErrorMsg(invite.getStatus().getError().getDetails(),
            mPasswordEditText);
        Utilities.setErrorMsg(invite.getStatus().getError().getDetails(),
            mConfirmPasswordEditText);
      } else if(invite.getStatus().getError() != null && invite.getStatus().getError().getMessage() != null) {
        Utilities.setErrorMsg(invite.getStatus().getError().getMessage(),
            mPasswordEditText);
        Utilities.setErrorMsg(invite.getStatus().getError().getMessage(),
            mConfirmPasswordEditText);
      }
    }
  }

  private void showWelcome() {
    Log.d(TAG, "showWelcome()");
    notifyActivityExiting();

    final Intent intent = new Intent(getBaseContext(), MainActivity.class);
    intent.putExtra("org.velmevio.activity.mainactivity.upgrademsg", true);
    // NEW_TASK with CLEAR_TASK removes the current task's activities so MainActivity becomes the
    // root; NEW_TASK is also needed because the start comes from the base context rather than the
    // activity.
    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP
        | Intent.FLAG_ACTIVITY_CLEAR_TASK);
    getBaseContext().startActivity(intent);
  }
}
