/*
 * Connects the coach marks page fragment to its views: the constructor finds each view by id in
 * the inflated root and assigns it to the matching fragment field, and unbind clears those fields
 * and the stored target.
 */
package org.velmevio.idiscipleapp.activity.coachmarks;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import org.velmevio.idiscipleapp.R;

public class CoachmarksFragment_ViewBinding implements Unbinder {

  private CoachmarksFragment target;

  public CoachmarksFragment_ViewBinding(CoachmarksFragment target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing or, for typed lookups, the view has the wrong class;
    // the description string is only used in that error message.
    target.mConstraintLayout = Utils.findRequiredViewAsType(source, R.id.id_coachmarks_constraint_layout, "field 'mConstraintLayout'", ConstraintLayout.class);
    target.mLinearLayoutText = Utils.findRequiredViewAsType(source, R.id.id_coachmarks_layout_text, "field 'mLinearLayoutText'", LinearLayout.class);
    target.mTextViewTitle = Utils.findRequiredViewAsType(source, R.id.id_coachmarks_text_title, "field 'mTextViewTitle'", TextView.class);
    target.mTextViewDescription = Utils.findRequiredViewAsType(source, R.id.id_coachmarks_text_description, "field 'mTextViewDescription'", TextView.class);
    target.mImageViewFrame = Utils.findRequiredViewAsType(source, R.id.id_coachmarks_image_device_frame, "field 'mImageViewFrame'", ImageView.class);
    target.mImageViewFeed = Utils.findRequiredViewAsType(source, R.id.id_coachmarks_image_feed, "field 'mImageViewFeed'", ImageView.class);
    // Both covers are typed as plain View, so no class check is made.
    target.mImageViewCoverTop = Utils.findRequiredView(source, R.id.id_coachmarks_image_cover_top, "field 'mImageViewCoverTop'");
    target.mImageViewCoverBottom = Utils.findRequiredView(source, R.id.id_coachmarks_image_cover_bottom, "field 'mImageViewCoverBottom'");
  }

  @Override
  public void unbind() {
    CoachmarksFragment target = this.target;
    // Clearing target first makes a second unbind fail instead of silently succeeding.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mConstraintLayout = null;
    target.mLinearLayoutText = null;
    target.mTextViewTitle = null;
    target.mTextViewDescription = null;
    target.mImageViewFrame = null;
    target.mImageViewFeed = null;
    target.mImageViewCoverTop = null;
    target.mImageViewCoverBottom = null;
  }
}
