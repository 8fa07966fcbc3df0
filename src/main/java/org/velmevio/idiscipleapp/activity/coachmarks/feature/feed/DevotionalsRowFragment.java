/*
 * Shows one coachmark page that plays a scripted animation over the feed image, in a loop: the
 * feed scrolls up, a devotionals row image appears and slides left, and then the page resets and
 * plays again. newInstance packs the page spec and the position reporter into the fragment
 * arguments. onCreateView reveals the top gradient after the base view is built. runAnimation
 * chains two view animations whose end listeners drive each next step. resetAnimation hides the
 * row again and restores the gradient around the base reset.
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

public class DevotionalsRowFragment extends CoachmarksFragment {

    /**
     * The row image is made visible when the feed scroll ends, slides left, and is set back to
     * GONE on each reset.
     */
    @BindView(R.id.id_coachmarks_image_devotionals)
    View mImageViewGrowthPlan;
    @BindView(R.id.id_coachmarks_image_gradient_top)
    View mViewGradient;

    public static DevotionalsRowFragment newInstance(final CoachmarksPageSpec fragmentSpec,
                                                     final IPositionReporter positionReporter) {
        DevotionalsRowFragment devotionalsRowFragment = new DevotionalsRowFragment();
        Bundle bundle = new Bundle();
        // Both values are stored as Serializable through setArguments, so the page can be rebuilt
        // with the same spec and reporter when Android re-creates the fragment.
        bundle.putSerializable("ARG_FRAGMENT_SPEC", fragmentSpec);
        bundle.putSerializable("ARG_POSITION_REPORTER", positionReporter);
        devotionalsRowFragment.setArguments(bundle);
        return devotionalsRowFragment;
    }

    @Override
    public final View onCreateView(final LayoutInflater inflater,
                                   final ViewGroup container,
                                   final Bundle savedInstanceState) {
        View result = super.onCreateView(inflater, container, savedInstanceState);

        // This runs after the base view is built. The reset path calls the same helper again, so
        // both paths leave the gradient in the same state.
        showViewForLollipop(mViewGradient);

        return result;
    }

    @Override
    protected final void runAnimation() {
        super.runAnimation();

        // A negative Y translation moves the feed up by this dimension's pixel size. With a 750 ms
        // delay and a 2000 ms duration, the scroll ends about 2750 ms after start, which is when
        // the row image is revealed.
        float feedOffsetYPixels = getBaseContext().getResources()
                .getDimensionPixelSize(R.dimen.coachmarks_feed_devotionals_anim_feed_y);
        mImageViewFeed.
                animate()
                .translationYBy(-feedOffsetYPixels)
                .setDuration(2000)
                .setStartDelay(750)
                .setListener(new CoachmarksAnimatorListenerHelper() {

            @Override
            public void onAnimationEnd(final Animator animation) {
                mImageViewGrowthPlan.setVisibility(View.VISIBLE);
            }
        });

        // The row slide waits 2800 ms, about 50 ms past the feed scroll's end at 2750 ms, so it
        // only moves once it is visible. It runs 2500 ms and ends near 5300 ms, and its end
        // listener starts the reset that loops the page.
        float offsetXPixels = getBaseContext().getResources()
                .getDimensionPixelSize(R.dimen.coachmarks_feed_row_anim_feed_x);
        mImageViewGrowthPlan.animate()
                            .translationXBy(-offsetXPixels)
                            .setDuration(2500)
                            .setStartDelay(2800)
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
                // The row is hidden before the base reset and the gradient is shown after it, so
                // the next run starts from the same visible state that onCreateView left.
                mImageViewGrowthPlan.setVisibility(View.GONE);
                DevotionalsRowFragment.super.resetAnimation();
                showViewForLollipop(mViewGradient);
            }
        });
    }
}
