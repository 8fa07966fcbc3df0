/*
 * Binds the sign-up layout's e-mail, first-name and last-name fields and its sign-up button into a
 * SignUpActivity, and nulls them on unbind. The parent binding is set up before these lookups and
 * torn down after these fields are cleared.
 */
package org.velmevio.idiscipleapp.activity.login;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import butterknife.internal.Utils;

import org.velmevio.idiscipleapp.R;
import org.velmevio.idiscipleapp.activity.BaseActivity_ViewBinding;

public class SignUpActivity_ViewBinding extends BaseActivity_ViewBinding {
  private SignUpActivity target;

  public SignUpActivity_ViewBinding(SignUpActivity target) {
    // Searches from the window's decor view, so the content view must be set first;
    // SignUpActivity.onCreate calls setContentView before ButterKnife.bind.
    this(target, target.getWindow().getDecorView());
  }

  public SignUpActivity_ViewBinding(SignUpActivity target, View source) {
    super(target, source);

    this.target = target;

    // Each lookup throws if its id is missing or the view has a different class, so every one of
    // these views must exist in the layout.
    target.mEditTextEmail = Utils.findRequiredViewAsType(source, R.id.signUp_email, "field 'mEditTextEmail'", EditText.class);
    target.mEditTextFirstName = Utils.findRequiredViewAsType(source, R.id.signUp_first_name, "field 'mEditTextFirstName'", EditText.class);
    target.mEditTextLasName = Utils.findRequiredViewAsType(source, R.id.signUp_last_name, "field 'mEditTextLasName'", EditText.class);
    target.mSignUpEmailButton = Utils.findRequiredViewAsType(source, R.id.signUpButton, "field 'mSignUpEmailButton'", Button.class);
  }

  @Override
  public void unbind() {
    SignUpActivity target = this.target;
    // The target reference is cleared right after this check, so a second unbind call throws
    // instead of nulling the fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mEditTextEmail = null;
    target.mEditTextFirstName = null;
    target.mEditTextLasName = null;
    target.mSignUpEmailButton = null;

    super.unbind();
  }
}
