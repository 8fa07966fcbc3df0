/*
 * Binds FollowUpActivity's two spinner fields to views in its layout and clears them again on
 * unbind, alongside the base class's own bindings.
 */
package org.velmevio.idiscipleapp.activity.login;

import android.view.View;
import android.widget.Spinner;

import butterknife.internal.Utils;

import org.velmevio.idiscipleapp.R;
import org.velmevio.idiscipleapp.activity.BaseActivity_ViewBinding;

public class FollowUpActivity_ViewBinding extends BaseActivity_ViewBinding {
  private FollowUpActivity target;

  public FollowUpActivity_ViewBinding(FollowUpActivity target) {
    // Without a given view the window's decor view is searched, so the layout must already be set.
    this(target, target.getWindow().getDecorView());
  }

  public FollowUpActivity_ViewBinding(FollowUpActivity target, View source) {
    super(target, source);

    this.target = target;

    // Each lookup throws if the id is missing or the view is not a Spinner, naming the field in
    // the message.
    target.mSpinnerYearOfBirth = Utils.findRequiredViewAsType(source, R.id.signUp_year_of_birth_spinner, "field 'mSpinnerYearOfBirth'", Spinner.class);
    target.mSpinnerGender = Utils.findRequiredViewAsType(source, R.id.signUp_gender_spinner, "field 'mSpinnerGender'", Spinner.class);
  }

  @Override
  public void unbind() {
    FollowUpActivity target = this.target;
    // A second unbind fails, because target was cleared by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mSpinnerYearOfBirth = null;
    target.mSpinnerGender = null;

    // The base bindings are released only after this class's own fields are cleared.
    super.unbind();
  }
}
