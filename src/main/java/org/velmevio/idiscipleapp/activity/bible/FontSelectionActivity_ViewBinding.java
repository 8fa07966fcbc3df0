/*
 * Connects FontSelectionActivity's four header and background view fields to views found by id
 * under a root view, and leaves the base activity's bindings to the superclass. unbind clears
 * those fields and then the base ones. It can run only once per binding.
 */
package org.velmevio.idiscipleapp.activity.bible;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.internal.Utils;

import org.velmevio.idiscipleapp.R;
import org.velmevio.idiscipleapp.activity.BaseActivity_ViewBinding;

public class FontSelectionActivity_ViewBinding extends BaseActivity_ViewBinding {
  private FontSelectionActivity target;

  public FontSelectionActivity_ViewBinding(FontSelectionActivity target) {
    // With no root given, the window's decor view is searched, which covers the whole activity
    // layout.
    this(target, target.getWindow().getDecorView());
  }

  public FontSelectionActivity_ViewBinding(FontSelectionActivity target, View source) {
    super(target, source);

    this.target = target;

    // findRequiredViewAsType throws if the id is missing or the view has another type, so a layout
    // change fails here and not later in setDaylightBasedControls.
    target.mNightDayButton = Utils.findRequiredViewAsType(source, R.id.night_button, "field 'mNightDayButton'", ImageView.class);
    target.mNightDayMoon = Utils.findRequiredViewAsType(source, R.id.bible_night_moon, "field 'mNightDayMoon'", ImageView.class);
    target.mTopLayout = Utils.findRequiredViewAsType(source, R.id.top, "field 'mTopLayout'", LinearLayout.class);
    target.mMiddleLayout = Utils.findRequiredViewAsType(source, R.id.bible_layout_middle, "field 'mMiddleLayout'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    FontSelectionActivity target = this.target;
    // target is cleared on the first call, so a second unbind throws here and fields are not
    // cleared twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mNightDayButton = null;
    target.mNightDayMoon = null;
    target.mTopLayout = null;
    target.mMiddleLayout = null;

    super.unbind();
  }
}
