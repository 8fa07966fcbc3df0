/*
 * Looks up the personalized-rows page's three view fields in the inflated root after the base
 * binding has run. unbind nulls the same three fields before handing on to the base unbind.
 */
package org.velmevio.idiscipleapp.activity.coachmarks.feature.feed;

import android.view.View;

import butterknife.internal.Utils;

import org.velmevio.idiscipleapp.R;
import org.velmevio.idiscipleapp.activity.coachmarks.CoachmarksFragment_ViewBinding;

public class FeedPersonalizedRowsFragment_ViewBinding
        extends CoachmarksFragment_ViewBinding {

    private FeedPersonalizedRowsFragment target;

    public FeedPersonalizedRowsFragment_ViewBinding(final FeedPersonalizedRowsFragment target, final View root) {
        super(target, root);
        this.target = target;

        // Each lookup throws if its id is absent from root, and the string names the field in that
        // error.
        target.mImageViewRowThemesAndAuthors = Utils.findRequiredView(root,
                R.id.id_coachmarks_image_themes_and_authors, "field 'mImageViewRowThemesAndAuthors'");
        target.mImageViewRowRecommendedForYou = Utils.findRequiredView(root,
                R.id.id_coachmarks_image_recommended_for_you, "field 'mImageViewRowRecommendedForYou'");
        target.mViewGradient = Utils.findRequiredView(root, R.id.id_coachmarks_image_gradient_bottom,
                "field 'mViewGradient'");
    }

    @Override
    public void unbind() {
        FeedPersonalizedRowsFragment target = this.target;
        // target also serves as the bound flag: it is null after the first unbind, so a second
        // call throws.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.mImageViewRowThemesAndAuthors = null;
        target.mImageViewRowRecommendedForYou = null;
        target.mViewGradient = null;

        super.unbind();
    }
}
