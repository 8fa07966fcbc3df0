/*
 * Shows the coach marks pager as a modal, untitled dialog with a transparent background and a
 * fixed size. The pager helper passed to newInstance rides in the arguments Bundle, and
 * onCreateView reads it back, builds a CoachmarksPagerAdapter over it and ties a page indicator to
 * the pager. Page selections are written into the shared CoachMarksSelectedItemSingleton, which
 * each page fragment polls to decide whether it is current. The window captured in onCreateView is
 * reused by onResume to apply the size.
 */
package org.velmevio.idiscipleapp.activity.coachmarks;

import android.app.Dialog;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.viewpagerindicator.PageIndicator;

import org.velmevio.idiscipleapp.R;
import org.velmevio.idiscipleapp.util.dialog.BaseDialogFragment;

/**
 * Dialog Fragment to present the coach marks selection screen
 */
public class CoachmarksDialogFragment extends BaseDialogFragment {

    /**
     * Bundle key for the serialized pager helper, written by newInstance and read back in
     * onCreateView.
     */
    private static final String ARG_PAGER_HELPER = "ARG_PAGER_HELPER";

    @BindView(R.id.id_coachmarks_view_pager)
    protected ViewPager mViewPager;

    @BindView(R.id.id_coachmarks_circle_indicator)
    protected PageIndicator mCircleIndicator;

    private Window mWindow;

    /**
     * Without a helper no adapter is ever set, so the pager stays empty.
     */
    public static CoachmarksDialogFragment newInstance() {
        return new CoachmarksDialogFragment();
    }

    public static CoachmarksDialogFragment newInstance(final ICoachmarksPagerHelper pagerHelper) {
        CoachmarksDialogFragment instance = new CoachmarksDialogFragment();
        Bundle args = new Bundle();
        // Stored as Serializable, which ICoachmarksPagerHelper extends, so the helper travels with
        // the fragment's arguments.
        args.putSerializable(ARG_PAGER_HELPER, pagerHelper);
        instance.setArguments(args);
        return instance;
    }

    @Override
    public final View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        Dialog dialog = getDialog();
        // Without a dialog or a window there is nothing to style, so no view is created.
        if (dialog == null) {
            return null;
        }

        mWindow = dialog.getWindow();
        if (mWindow == null) {
            return null;
        }

        // Want it to be modal
        dialog.setCanceledOnTouchOutside(false);

        // Window features must be requested before the window's content is set, so this runs ahead
        // of inflation.
        mWindow.requestFeature(Window.FEATURE_NO_TITLE);

        // Transparent background
        mWindow.setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));

        View rootView = inflater.inflate(R.layout.fragment_dialog_coachmarks, container);

        ButterKnife.bind(this, rootView);

        // If pager helper is set on start-up, then configure the view pager.
        Bundle args = getArguments();
        if (args != null) {
            ICoachmarksPagerHelper pagerHelper = (ICoachmarksPagerHelper) args.getSerializable(ARG_PAGER_HELPER);
            if (pagerHelper != null) {
                initializeViewPager(pagerHelper);
            }
        }

        return rootView;
    }

    @Override
    public void onViewCreated(final View view, final Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

    }

    @Override
    public void onResume() {
        super.onResume();

        int width = getResources().getDimensionPixelSize(R.dimen.coachmarks_dialog_width);
        int height = getResources().getDimensionPixelSize(R.dimen.coachmarks_dialog_height);
        // Null when onCreateView returned early, and then the size is not applied.
        if (mWindow != null) {
            mWindow.setLayout(width, height);
        }
    }

    @OnClick(R.id.id_coachmarks_close)
    public final void handleClose() {
        dismiss();
    }

    private void initializeViewPager(final ICoachmarksPagerHelper pagerHelper) {

        CoachmarksPagerAdapter adapter = new CoachmarksPagerAdapter(getChildFragmentManager(), pagerHelper, CoachMarksSelectedItemSingleton.getInstance());
        mViewPager.setAdapter(adapter);
        // The singleton outlives any one dialog, so its position is reset to this pager's current
        // item before pages start comparing against it, rather than keeping a value from an
        // earlier pager.
        CoachMarksSelectedItemSingleton.getInstance().setCurrentPosition(mViewPager.getCurrentItem());
        mCircleIndicator.setViewPager(mViewPager);

        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageSelected(final int position) {
                // Selection changes update the singleton. Its value is reset to the pager's current
                // item whenever the view pager is initialized.
                CoachMarksSelectedItemSingleton.getInstance().setCurrentPosition(position);
            }

            // Only selection matters here; scroll progress and scroll state are ignored.
            @Override
            public void onPageScrolled(final int position, final float positionOffset, final int positionOffsetPixels) {

            }

            @Override
            public void onPageScrollStateChanged(final int state) {

            }
        });
    }

}
