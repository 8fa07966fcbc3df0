/*
 * Binds BirthDateFragment's three radio views from an inflated layout into its fields, and clears
 * them again on unbind. findRequiredViewAsType looks each view up by id and checks its type. If a
 * view is missing, the error names the field.
 */
package org.velmevio.idiscipleapp.activity.account;

import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import org.velmevio.idiscipleapp.R;

public class BirthDateFragment_ViewBinding implements Unbinder {
  private BirthDateFragment target;

  public BirthDateFragment_ViewBinding(BirthDateFragment target, View source) {
    this.target = target;

    target.mRadioGroupBirthDate = Utils.findRequiredViewAsType(source, R.id.id_birthdate_radio_group, "field 'mRadioGroupBirthDate'", RadioGroup.class);
    target.mRadioButtonBirthDate = Utils.findRequiredViewAsType(source, R.id.id_birthdate_radio_button, "field 'mRadioButtonBirthDate'", RadioButton.class);
    target.mRadioButtonDobNotSpecified = Utils.findRequiredViewAsType(source, R.id.id_birthdate_radio_button_not_specified, "field 'mRadioButtonDobNotSpecified'", RadioButton.class);
  }

  @Override
  public void unbind() {
    BirthDateFragment target = this.target;
    // A second unbind throws, because target is set to null by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRadioGroupBirthDate = null;
    target.mRadioButtonBirthDate = null;
    target.mRadioButtonDobNotSpecified = null;
  }
}
