/*
 * Binds ForgotPasswordActivity's email field and change-password button by id after the base
 * binding has run, and clears them again on unbind. The one-argument constructor searches the
 * window's decor view. A lookup throws, naming the field, if the id is absent or the view has
 * another type. unbind may run only once: a second call throws because target is already null.
 */
package org.velmevio.idiscipleapp.activity.login;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import androidx.annotation.UiThread;

import butterknife.internal.Utils;

import org.velmevio.idiscipleapp.R;
import org.velmevio.idiscipleapp.activity.BaseActivity_ViewBinding;

public class ForgotPasswordActivity_ViewBinding extends BaseActivity_ViewBinding {
  private ForgotPasswordActivity target;

  @UiThread
  public ForgotPasswordActivity_ViewBinding(ForgotPasswordActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ForgotPasswordActivity_ViewBinding(ForgotPasswordActivity target, View source) {
    super(target, source);

    this.target = target;

    target.mEditTextEmail = Utils.findRequiredViewAsType(source, R.id.login_forgot_pw_email, "field 'mEditTextEmail'", EditText.class);
    target.mChangePwdButton = Utils.findRequiredViewAsType(source, R.id.login_forgot_pwd_button, "field 'mChangePwdButton'", Button.class);
  }

  @Override
  public void unbind() {
    ForgotPasswordActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mEditTextEmail = null;
    target.mChangePwdButton = null;

    super.unbind();
  }
}
