package org.velmevio.idiscipleapp.activity.login.viewpager;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import org.velmevio.idiscipleapp.R;

/**
 * Fills each bound field by view id. Every view is required, so a missing id or a view of the
 * wrong type fails as soon as binding runs.
 */
public final class LandingFragment_ViewBinding implements Unbinder {
  private LandingFragment target;

  public LandingFragment_ViewBinding(LandingFragment target, View source) {
    this.target = target;

    target.mImageLogo = Utils.findRequiredViewAsType(source, R.id.id_landing_image_logo, "field 'mImageLogo'", ImageView.class);
    target.mTextViewTitle = Utils.findRequiredViewAsType(source, R.id.id_landing_text_title, "field 'mTextViewTitle'", TextView.class);
    target.mTextViewDescription = Utils.findRequiredViewAsType(source, R.id.id_landing_text_description, "field 'mTextViewDescription'", TextView.class);
  }

  /**
   * Works once per binding: target is cleared first, so a second call throws.
   */
  public void unbind() {
    LandingFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mImageLogo = null;
    target.mTextViewTitle = null;
    target.mTextViewDescription = null;
  }
}
