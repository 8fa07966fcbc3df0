/*
 * Displays one coach marks page from a CoachmarksPageSpec and drives its looping animation.
 * onCreate reads the spec and a position reporter from the arguments. onCreateView inflates the
 * spec's layout, fills in the texts, and starts a runnable that checks once a second whether this
 * page is current. When it is and no run is in progress, the flag is set and runAnimation is
 * called; restartAnimation later clears the flag so a following check starts it again. onDestroy
 * cancels every pending callback.
 */
package org.velmevio.idiscipleapp.activity.coachmarks;

import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.ConstraintSet;
import androidx.transition.TransitionManager;

import butterknife.BindView;
import butterknife.ButterKnife;

import org.velmevio.idiscipleapp.R;
import org.velmevio.idiscipleapp.activity.BaseFragment;

public class CoachmarksFragment extends BaseFragment {

    protected static final String ARG_FRAGMENT_SPEC = "ARG_FRAGMENT_SPEC";
    protected static final String ARG_POSITION_REPORTER = "ARG_POSITION_REPORTER";

    public static final int ANIMATION_SWIPE_DURATION = 2500;
    /**
     * The poll interval, also used before the first poll, is 1000 ms; restartAnimation waits 2000
     * ms before clearing the running flag.
     */
    private static final int ANIMATION_DISPLAY_DELAY_MILLIS = 1 * 1000;
    private static final int ANIMATION_RESTART_DELAY_MILLIS = 2 * 1000;

    /**
     * Set by the poller before runAnimation and cleared only by the restartAnimation wrapper, so
     * the poller never starts a second run while one is in progress.
     */
    boolean mIsAnimationRunning;

    @BindView(R.id.id_coachmarks_image_feed)
    protected ImageView mImageViewFeed;

    @BindView(R.id.id_coachmarks_constraint_layout)
    ConstraintLayout mConstraintLayout;

    @BindView(R.id.id_coachmarks_layout_text)
    LinearLayout mLinearLayoutText;

    @BindView(R.id.id_coachmarks_text_title)
    TextView mTextViewTitle;

    @BindView(R.id.id_coachmarks_text_description)
    TextView mTextViewDescription;

    @BindView(R.id.id_coachmarks_image_device_frame)
    ImageView mImageViewFrame;

    @BindView(R.id.id_coachmarks_image_cover_top)
    View mImageViewCoverTop;

    @BindView(R.id.id_coachmarks_image_cover_bottom)
    View mImageViewCoverBottom;

    private CoachmarksPageSpec mFragmentSpec;
    private IPositionReporter mPositionReporter;

    private Handler mAnimationStartHandler = new Handler();
    private Handler mAnimationRestartHandler = new Handler();

    public static CoachmarksFragment newInstance(final CoachmarksPageSpec fragmentSpec, final IPositionReporter positionReporter) {
        CoachmarksFragment instance = new CoachmarksFragment();

        Bundle args = new Bundle();
        args.putSerializable(ARG_FRAGMENT_SPEC, fragmentSpec);
        args.putSerializable(ARG_POSITION_REPORTER, positionReporter);

        instance.setArguments(args);
        return instance;
    }

    @Override
    public final void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (getArguments() != null) {
            mFragmentSpec = (CoachmarksPageSpec) getArguments().getSerializable(ARG_FRAGMENT_SPEC);
            mPositionReporter = (IPositionReporter) getArguments().getSerializable(ARG_POSITION_REPORTER);
        }
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {

        // The spec must have been read from the arguments, and its layout must contain every view
        // bound below, because each binding is required.
        View rootView = inflater.inflate(mFragmentSpec.getLayout(), container, false);
        ButterKnife.bind(this, rootView);

        mTextViewTitle.setText(mFragmentSpec.getTitle());
        mTextViewDescription.setText(mFragmentSpec.getDescription());

        // Each call moves the view to the end of its parent's child order, so within a shared
        // parent later calls draw over earlier ones, leaving the text layout on top.
        mImageViewCoverTop.bringToFront();
        mImageViewCoverBottom.bringToFront();
        mImageViewFrame.bringToFront();
        mTextViewTitle.bringToFront();
        mTextViewDescription.bringToFront();
        mLinearLayoutText.bringToFront();

        Runnable r = new Runnable() {

            @Override
            public void run() {

                // launch the animation if it is not already running
                // and this fragment is set as current in the pager.
                if (!mIsAnimationRunning && isCurrentFragment()) {

                    setIsAnimationRunning(true);
                    runAnimation();
                }

                // re-posts the same runnable to keep polling
                mAnimationStartHandler.postDelayed(this, ANIMATION_DISPLAY_DELAY_MILLIS);
            }

            // For example, a spec at position 2 starts runs only while the reporter returns 2;
            // swiping away stops new runs but does not interrupt one already started.
            private boolean isCurrentFragment() {
                return mFragmentSpec.getPosition() == mPositionReporter.getCurrentPosition();
            }
        };

        // boot up the animationRunnable
        mAnimationStartHandler.postDelayed(r, ANIMATION_DISPLAY_DELAY_MILLIS);

        return rootView;
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();

        // Passing null removes every pending runnable, which ends the self-reposting poll that
        // would otherwise keep running after destruction.
        if (mAnimationStartHandler != null) {
            mAnimationStartHandler.removeCallbacksAndMessages(null);
        }

        if (mAnimationRestartHandler != null) {
            mAnimationRestartHandler.removeCallbacksAndMessages(null);
        }
    }

    protected boolean isAnimationRunning() {
        return mIsAnimationRunning;
    }

    protected void setIsAnimationRunning(final boolean arg) {
        mIsAnimationRunning = arg;
    }

    /**
     * Called with the running flag already set; an override must eventually call restartAnimation,
     * or the flag stays true and the page never animates again.
     */
    protected void runAnimation() {

    }

    /**
     * Restores the animation's view constraints to the values specified in *fragment_coachmarks_feed_animation.xml
     *
     */
    protected void resetAnimation() {

        // Cloning from the layout resource restores its original constraints, and starting the
        // delayed transition before applyTo animates the views back from their current positions.
        ConstraintSet cs = new ConstraintSet();

        cs.clone(getBaseContext(), R.layout.fragment_coachmarks_feed_animation);

        TransitionManager.beginDelayedTransition(mConstraintLayout);
        cs.applyTo(mConstraintLayout);
    }

    /**
     * Runs the given runnable after a delay and then marks the animation as no longer running.
     */
    protected final void restartAnimation(final Runnable runnable) {

        Runnable r = new Runnable() {

            @Override
            public void run() {

                // The flag is cleared only after the caller's work, so the next poll, at most 1000
                // ms later, can start a new run.
                runnable.run();
                setIsAnimationRunning(false);
            }
        };

        // Posted on the start handler, so the cleanup in onDestroy also cancels a pending restart.
        mAnimationStartHandler.postDelayed(r, ANIMATION_RESTART_DELAY_MILLIS);
    }

    /**
     * Makes the view visible on Lollipop and later.
     */
    protected final void showViewForLollipop(final View view) {

        if (Build.VERSION.SDK_INT >= 21) {
            view.setVisibility(View.VISIBLE);
        }
    }
}
