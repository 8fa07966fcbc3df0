/*
 * Binds the following-row page's row image and its top and bottom gradient views from the inflated
 * root after the base binding has run. unbind clears them before calling the base unbind.
 */
package org.velmevio.idiscipleapp.activity.coachmarks.feature.feed;

import android.view.View;

import butterknife.internal.Utils;

import org.velmevio.idiscipleapp.R;
import org.velmevio.idiscipleapp.activity.coachmarks.CoachmarksFragment_ViewBinding;

public class FollowingRowFragment_ViewBinding
        extends CoachmarksFragment_ViewBinding {

    private FollowingRowFragment target;

    public FollowingRowFragment_ViewBinding(final FollowingRowFragment target, final View root) {
        super(target, root);
        this.target = target;

        target.mImageViewFollowing = Utils.findRequiredView(root, R.id.id_coachmarks_image_following,
                "field 'mImageViewFollowing'");
        // The top gradient is read from id_coachmarks_image_gradient_top2, which is a different id
        // from the one the devotionals page uses for its gradient.
        target.mViewGradientTop = Utils.findRequiredView(root, R.id.id_coachmarks_image_gradient_top2,
                "field 'mViewGradientTop'");
        target.mViewGradientBottom = Utils.findRequiredView(root, R.id.id_coachmarks_image_gradient_bottom,
                "field 'mViewGradientBottom'");
    }

    @Override
    public void unbind() {
        FollowingRowFragment target = this.target;
        // target is nulled on the first unbind, so a second call throws.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.mImageViewFollowing = null;
        target.mViewGradientTop = null;
        target.mViewGradientBottom = null;

        super.unbind();
    }
}
