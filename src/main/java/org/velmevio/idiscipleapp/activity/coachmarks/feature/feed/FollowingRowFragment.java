/*
 * Plays the following-row coachmark page in a loop: the feed image scrolls up, a row image appears
 * and slides left, and then the page resets and repeats. The top and bottom gradient views are
 * shown after the base view is built and again after each reset. runAnimation schedules both
 * animations at once, using start delays that put the slide after the scroll. The slide's end
 * listener calls resetAnimation, which hides the row before the base reset.
 */
package org.velmevio.idiscipleapp.activity.coachmarks.feature.feed;

import android.animation.Animator;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;

import org.velmevio.idiscipleapp.R;
import org.velmevio.idiscipleapp.activity.coachmarks.CoachmarksAnimatorListenerHelper;
import org.velmevio.idiscipleapp.activity.coachmarks.CoachmarksFragment;
import org.velmevio.idiscipleapp.activity.coachmarks.CoachmarksPageSpec;
import org.velmevio.idiscipleapp.activity.coachmarks.IPositionReporter;

public class FollowingRowFragment extends CoachmarksFragment {

    @BindView(R.id.id_coachmarks_image_following)
    View mImageViewFollowing;
    @BindView(R.id.id_coachmarks_image_gradient_top2)
    View mViewGradientTop;
    @BindView(R.id.id_coachmarks_image_gradient_bottom)
    View mViewGradientBottom;

    public static FollowingRowFragment newInstance(final CoachmarksPageSpec fragmentSpec,
                                                   final IPositionReporter positionReporter) {
        FollowingRowFragment followingRowFragment = new FollowingRowFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("ARG_FRAGMENT_SPEC", fragmentSpec);
        bundle.putSerializable("ARG_POSITION_REPORTER", positionReporter);
        followingRowFragment.setArguments(bundle);
        return followingRowFragment;
    }

    @Override
    public final View onCreateView(final LayoutInflater inflater,
                                   final ViewGroup container,
                                   final Bundle savedInstanceState) {
        View result = super.onCreateView(inflater, container, savedInstanceState);

        showViewForLollipop(mViewGradientTop);
        showViewForLollipop(mViewGradientBottom);

        return result;
    }

    @Override
    protected final void runAnimation() {
        super.runAnimation();

        // The feed scroll's 750 ms delay plus its 1500 ms duration ends near 2250 ms, which is
        // when the row image is made visible.
        float feedOffsetYPixels = getBaseContext().getResources()
                .getDimensionPixelSize(R.dimen.coachmarks_feed_following_anim_feed_y);
        mImageViewFeed.
                animate()
                .translationYBy(-feedOffsetYPixels)
                .setDuration(1500)
                .setStartDelay(750)
                .setListener(new CoachmarksAnimatorListenerHelper() {

                    @Override
                    public void onAnimationEnd(final Animator animation) {
                        mImageViewFollowing.setVisibility(View.VISIBLE);
                    }
                });

        // The row slide's 2250 ms delay lines up with the feed scroll's end, so the row appears
        // and starts moving at the same moment. It ends 2500 ms later, near 4750 ms, and then the
        // reset runs.
        float offsetXPixels = getBaseContext().getResources()
                .getDimensionPixelSize(R.dimen.coachmarks_feed_row_anim_feed_x);
        mImageViewFollowing.animate()
                .translationXBy(-offsetXPixels)
                .setDuration(2500)
                .setStartDelay(2250)
                .setListener(new CoachmarksAnimatorListenerHelper() {

                    @Override
                    public void onAnimationEnd(final Animator animation) {
                        resetAnimation();
                    }
                });
    }

    @Override
    protected final void resetAnimation() {
        restartAnimation(new Runnable() {

            @Override
            public void run() {
                // The row is hidden before the base reset, and both gradients are shown after it,
                // just as onCreateView does.
                mImageViewFollowing.setVisibility(View.GONE);
                FollowingRowFragment.super.resetAnimation();
                showViewForLollipop(mViewGradientTop);
                showViewForLollipop(mViewGradientBottom);
            }
        });
    }
}
