/*
 * Drives the personalized-rows coachmark page: the feed image scrolls up, then two row images
 * appear one after another and each slides left, after which the page resets and replays.
 * runAnimation starts the feed scroll and schedules the first row's slide with staggered delays.
 * The first row's end listener starts the second row, and the second row's end listener calls
 * resetAnimation. resetAnimation hides both rows around the base reset and shows the bottom
 * gradient again, restoring the state that onCreateView sets up.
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

public class FeedPersonalizedRowsFragment extends CoachmarksFragment {

    /**
     * This is the first row, made visible when the feed scroll ends.
     */
    @BindView(R.id.id_coachmarks_image_themes_and_authors)
    View mImageViewRowThemesAndAuthors;
    /**
     * This is the second row, made visible only when the first row's slide ends.
     */
    @BindView(R.id.id_coachmarks_image_recommended_for_you)
    View mImageViewRowRecommendedForYou;
    @BindView(R.id.id_coachmarks_image_gradient_bottom)
    View mViewGradient;

    public static FeedPersonalizedRowsFragment newInstance(final CoachmarksPageSpec fragmentSpec,
                                                           final IPositionReporter positionReporter) {
        FeedPersonalizedRowsFragment feedPersonalizedRowsFragment = new FeedPersonalizedRowsFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("ARG_FRAGMENT_SPEC", fragmentSpec);
        bundle.putSerializable("ARG_POSITION_REPORTER", positionReporter);
        feedPersonalizedRowsFragment.setArguments(bundle);
        return feedPersonalizedRowsFragment;
    }

    @Override
    public final View onCreateView(final LayoutInflater inflater,
                                   final ViewGroup container,
                                   final Bundle savedInstanceState) {
        View result = super.onCreateView(inflater, container, savedInstanceState);

        showViewForLollipop(mViewGradient);

        return result;
    }

    @Override
    protected final void runAnimation() {
        super.runAnimation();

        // With a 750 ms delay and a 1000 ms duration, the upward feed scroll ends about 1750 ms
        // after start, which is when the first row appears.
        float feedOffsetYPixels = getBaseContext().getResources()
                .getDimensionPixelSize(R.dimen.coachmarks_feed_personalized_anim_feed_y);
        mImageViewFeed.
                        animate()
                        .translationYBy(-feedOffsetYPixels)
                        .setDuration(1000)
                        .setStartDelay(750)
                        .setListener(new CoachmarksAnimatorListenerHelper() {

                            @Override
                            public void onAnimationEnd(final Animator animation) {
                                mImageViewRowThemesAndAuthors.setVisibility(View.VISIBLE);
                            }
                        });

        // The first row's slide is scheduled now with a 1950 ms delay, about 200 ms after the row
        // appears at 1750 ms. It runs 2500 ms and ends near 4450 ms.
        float offsetXPixels = getBaseContext().getResources()
                .getDimensionPixelSize(R.dimen.coachmarks_feed_row_anim_feed_x);
        mImageViewRowThemesAndAuthors.animate()
                .translationXBy(-offsetXPixels)
                .setDuration(2500)
                .setStartDelay(1950)
                .setListener(new CoachmarksAnimatorListenerHelper() {

                    @Override
                    public void onAnimationEnd(final Animator animation) {
                        mImageViewRowRecommendedForYou.setVisibility(View.VISIBLE);

                        // The second row slides by the same offset for 2500 ms, and no start delay
                        // is set on this call. So it starts at about 4450 ms and ends near 6950
                        // ms, when its end listener resets the page.
                        mImageViewRowRecommendedForYou.animate().translationXBy(-offsetXPixels)
                                .setDuration(2500)
                                .setListener(new CoachmarksAnimatorListenerHelper() {

                                    @Override
                                    public void onAnimationEnd(final Animator animation) {
                                        resetAnimation();
                                    }
                                });
                    }
                });
    }

    @Override
    protected final void resetAnimation() {
        restartAnimation(new Runnable() {

            @Override
            public void run() {
                // Both rows are hidden before the base reset, so the next run reveals them in
                // order again.
                mImageViewRowThemesAndAuthors.setVisibility(View.GONE);
                mImageViewRowRecommendedForYou.setVisibility(View.GONE);
                FeedPersonalizedRowsFragment.super.resetAnimation();
                showViewForLollipop(mViewGradient);
            }
        });
    }
}
