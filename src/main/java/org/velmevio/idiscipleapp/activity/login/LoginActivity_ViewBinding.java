/*
 * Looks up five views in a LoginActivity's layout, stores them in the activity's fields, and nulls
 * them again on unbind. The base binding class wraps both steps: its constructor runs before these
 * lookups, and its unbind runs after these fields are cleared.
 */
package org.velmevio.idiscipleapp.activity.login;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.internal.Utils;

import org.velmevio.idiscipleapp.R;
import org.velmevio.idiscipleapp.activity.BaseActivity_ViewBinding;

public class LoginActivity_ViewBinding extends BaseActivity_ViewBinding {
  private LoginActivity target;

  public LoginActivity_ViewBinding(LoginActivity target) {
    // Uses the window's decor view as the search root, so the activity's content view must already
    // be set when this constructor runs.
    this(target, target.getWindow().getDecorView());
  }

  public LoginActivity_ViewBinding(LoginActivity target, View source) {
    super(target, source);

    this.target = target;

    // findRequiredViewAsType throws if the id is not found or the view is not of the given class,
    // and the quoted field name appears in that error message.
    target.mEditTextEmail = Utils.findRequiredViewAsType(source, R.id.login_email, "field 'mEditTextEmail'", EditText.class);
    target.mEditTextPassword = Utils.findRequiredViewAsType(source, R.id.login_password, "field 'mEditTextPassword'", EditText.class);
    target.mActionLinkForgotPw = Utils.findRequiredViewAsType(source, R.id.login_actionLink_password, "field 'mActionLinkForgotPw'", TextView.class);
    target.mTextViewFacebookDeprecation = Utils.findRequiredViewAsType(source, R.id.login_facebook_deprecation_text, "field 'mTextViewFacebookDeprecation'", TextView.class);
    target.mButtonLoginEmail = Utils.findRequiredViewAsType(source, R.id.login_button, "field 'mButtonLoginEmail'", Button.class);
  }

  @Override
  public void unbind() {
    LoginActivity target = this.target;
    // The target is nulled right after this check, so a second unbind call finds it null and
    // throws; each binding can be unbound only once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mEditTextEmail = null;
    target.mEditTextPassword = null;
    target.mActionLinkForgotPw = null;
    target.mTextViewFacebookDeprecation = null;
    target.mButtonLoginEmail = null;

    super.unbind();
  }
}
