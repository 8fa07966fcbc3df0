/*
 * Fills the devotionals page's two view fields from the inflated root once the base binding has
 * run, and clears them again in unbind before handing on to the base unbind.
 */
package org.velmevio.idiscipleapp.activity.coachmarks.feature.feed;

import android.view.View;

import butterknife.internal.Utils;

import org.velmevio.idiscipleapp.R;
import org.velmevio.idiscipleapp.activity.coachmarks.CoachmarksFragment_ViewBinding;

public class DevotionalsRowFragment_ViewBinding
    extends CoachmarksFragment_ViewBinding {

    private DevotionalsRowFragment target;

    public DevotionalsRowFragment_ViewBinding(final DevotionalsRowFragment target,
                                              final View root) {
        super(target, root);
        this.target = target;

        // findRequiredView throws if the id is missing from root, and the string names the field
        // in that error.
        target.mImageViewGrowthPlan = Utils.findRequiredView(root,
            R.id.id_coachmarks_image_devotionals, "field 'mImageViewGrowthPlan'");
        target.mViewGradient = Utils.findRequiredView(root, R.id.id_coachmarks_image_gradient_top,
            "field 'mViewGradient'");
    }

    @Override
    public void unbind() {
        DevotionalsRowFragment target = this.target;
        // target is nulled on the first unbind, so a second call throws instead of clearing the
        // fields twice.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.mImageViewGrowthPlan = null;
        target.mViewGradient = null;

        super.unbind();
    }
}
