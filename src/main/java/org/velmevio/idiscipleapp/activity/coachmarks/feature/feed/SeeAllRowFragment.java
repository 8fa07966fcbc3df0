/*
 * Shows the see-all coachmark page. The feed image scrolls up, then a see-all image, a background
 * and a highlight rectangle appear, and the rectangle keeps pulsing between transparent and
 * opaque. Unlike the other feed pages, nothing in this class calls or overrides resetAnimation.
 * The only repeating part is the alpha pulse, which animateRectAlpha keeps going by rescheduling
 * itself from its own end listener.
 */
package org.velmevio.idiscipleapp.activity.coachmarks.feature.feed;

import android.animation.Animator;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import butterknife.BindView;

import org.velmevio.idiscipleapp.R;
import org.velmevio.idiscipleapp.activity.coachmarks.CoachmarksAnimatorListenerHelper;
import org.velmevio.idiscipleapp.activity.coachmarks.CoachmarksFragment;
import org.velmevio.idiscipleapp.activity.coachmarks.CoachmarksPageSpec;
import org.velmevio.idiscipleapp.activity.coachmarks.IPositionReporter;

public class SeeAllRowFragment extends CoachmarksFragment {

    @BindView(R.id.id_coachmarks_image_following)
    View mImageViewFollowing;
    @BindView(R.id.id_coachmarks_image_gradient_top2)
    View mViewGradientTop;
    @BindView(R.id.id_coachmarks_image_gradient_bottom)
    View mViewGradientBottom;
    /**
     * The see-all image, its background and the highlight rectangle are all revealed together once
     * the feed scroll ends.
     */
    @BindView(R.id.id_coachmarks_image_see_all)
    protected ImageView mImageSeeAll;
    @BindView(R.id.id_coachmarks_image_see_all_rect_background)
    protected View mImageSeeAllRectBackground;
    @BindView(R.id.id_coachmarks_image_see_all_rect)
    protected ImageView mImageSeeAllRect;

    public static SeeAllRowFragment newInstance(final CoachmarksPageSpec fragmentSpec,
                                                final IPositionReporter positionReporter) {
        SeeAllRowFragment seeAllRowFragment = new SeeAllRowFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("ARG_FRAGMENT_SPEC", fragmentSpec);
        bundle.putSerializable("ARG_POSITION_REPORTER", positionReporter);
        seeAllRowFragment.setArguments(bundle);
        return seeAllRowFragment;
    }

    @Override
    public final View onCreateView(final LayoutInflater inflater,
                                   final ViewGroup container,
                                   final Bundle savedInstanceState) {
        View result = super.onCreateView(inflater, container, savedInstanceState);

        // Only the top gradient is revealed here. The bottom gradient and the following-row image
        // are bound, but this class does not touch them.
        showViewForLollipop(mViewGradientTop);

        return result;
    }

    @Override
    protected final void runAnimation() {
        super.runAnimation();

        // The feed scroll's 750 ms delay plus its 1500 ms duration puts the reveal near 2250 ms.
        float feedOffsetYPixels = getBaseContext().getResources()
                .getDimensionPixelSize(R.dimen.coachmarks_feed_see_all_anim_feed_y);
        mImageViewFeed.
                animate()
                .translationYBy(-feedOffsetYPixels)
                .setDuration(1500)
                .setStartDelay(750)
                .setListener(new CoachmarksAnimatorListenerHelper() {

                    @Override
                    public void onAnimationEnd(final Animator animation) {
                        mImageSeeAllRectBackground.setVisibility(View.VISIBLE);
                        mImageSeeAll.setVisibility(View.VISIBLE);
                        // Alpha is set to 0 before the view becomes visible, so the rectangle does
                        // not flash at full opacity before the fade-in starts.
                        mImageSeeAllRect.setAlpha(0);
                        mImageSeeAllRect.setVisibility(View.VISIBLE);
                        animateRectAlpha();
                    }
                });
    }

    // Fades the highlight rectangle in and out, repeating indefinitely.
    private void animateRectAlpha() {
        // One cycle is a 1500 ms fade to full opacity followed by a 2000 ms fade out, 3500 ms in
        // all. The fade-out's end listener calls this method again to start the next cycle.
        mImageSeeAllRect.animate().setDuration(1500).alpha(1).setListener(new CoachmarksAnimatorListenerHelper() {

            @Override
            public void onAnimationEnd(final Animator animation) {
                mImageSeeAllRect.animate().setDuration(2000).alpha(0).setListener(new CoachmarksAnimatorListenerHelper() {
                    @Override
                    public void onAnimationEnd(final Animator animation) {
                        animateRectAlpha();
                    }
                });
            }
        });
    }
}
