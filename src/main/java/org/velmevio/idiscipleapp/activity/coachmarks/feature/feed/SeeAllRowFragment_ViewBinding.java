/*
 * Binds the six view fields of the see-all page from the inflated root after the base binding has
 * run. unbind nulls the same six fields before calling the base unbind.
 */
package org.velmevio.idiscipleapp.activity.coachmarks.feature.feed;

import android.view.View;
import android.widget.ImageView;

import butterknife.internal.Utils;

import org.velmevio.idiscipleapp.R;
import org.velmevio.idiscipleapp.activity.coachmarks.CoachmarksFragment_ViewBinding;

public class SeeAllRowFragment_ViewBinding
        extends CoachmarksFragment_ViewBinding {

    private SeeAllRowFragment target;

    public SeeAllRowFragment_ViewBinding(final SeeAllRowFragment target, final View root) {
        super(target, root);
        this.target = target;

        target.mImageViewFollowing = Utils.findRequiredView(root, R.id.id_coachmarks_image_following,
                "field 'mImageViewFollowing'");
        target.mViewGradientTop = Utils.findRequiredView(root, R.id.id_coachmarks_image_gradient_top2,
                "field 'mViewGradientTop'");
        target.mViewGradientBottom = Utils.findRequiredView(root, R.id.id_coachmarks_image_gradient_bottom,
                "field 'mViewGradientBottom'");
        // findRequiredViewAsType also checks that the found view is an ImageView and throws if it
        // is another type, so the layout must use an ImageView for this id. The plain
        // findRequiredView lookups only require that the id exists.
        target.mImageSeeAll = Utils.findRequiredViewAsType(root, R.id.id_coachmarks_image_see_all,
                "field 'mImageSeeAll'", ImageView.class);
        target.mImageSeeAllRectBackground = Utils.findRequiredView(root,
                R.id.id_coachmarks_image_see_all_rect_background, "field 'mImageSeeAllRectBackground'");
        target.mImageSeeAllRect = Utils.findRequiredViewAsType(root, R.id.id_coachmarks_image_see_all_rect,
                "field 'mImageSeeAllRect'", ImageView.class);
    }

    @Override
    public void unbind() {
        SeeAllRowFragment target = this.target;
        // Calling unbind twice throws, because target is cleared on the first call.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.mImageViewFollowing = null;
        target.mViewGradientTop = null;
        target.mViewGradientBottom = null;
        target.mImageSeeAll = null;
        target.mImageSeeAllRectBackground = null;
        target.mImageSeeAllRect = null;

        // The subclass fields are cleared first, and then the base class clears its own.
        super.unbind();
    }
}
