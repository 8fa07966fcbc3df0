/*
 * Sets and clears the four view fields of AppScreenFragment by resource id, in the ButterKnife
 * binding style. The constructor looks each view up in the inflated layout and assigns it. unbind
 * clears the target's fields and may be called only once.
 */
package org.velmevio.idiscipleapp.activity.login.viewpager;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import org.velmevio.idiscipleapp.R;

public final class AppScreenFragment_ViewBinding implements Unbinder {
  private AppScreenFragment target;

  public AppScreenFragment_ViewBinding(AppScreenFragment target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is missing from the layout or the view has another
    // type; the field-name string appears in that error.
    target.mLayoutImage = Utils.findRequiredViewAsType(source, R.id.id_user_onboarding_image_container, "field 'mLayoutImage'", LinearLayout.class);
    target.mImageScreen = Utils.findRequiredViewAsType(source, R.id.id_user_onboarding_image_screen, "field 'mImageScreen'", ImageView.class);
    target.mTextViewTitle = Utils.findRequiredViewAsType(source, R.id.id_user_onboarding_text_title, "field 'mTextViewTitle'", TextView.class);
    target.mTextViewDescription = Utils.findRequiredViewAsType(source, R.id.id_user_onboarding_text_description, "field 'mTextViewDescription'", TextView.class);
  }

  public void unbind() {
    AppScreenFragment target = this.target;
    // A second unbind finds target already null and throws instead of clearing again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mLayoutImage = null;
    target.mImageScreen = null;
    target.mTextViewTitle = null;
    target.mTextViewDescription = null;
  }
}
