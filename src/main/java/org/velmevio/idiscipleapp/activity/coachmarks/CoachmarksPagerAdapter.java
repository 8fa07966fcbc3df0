package org.velmevio.idiscipleapp.activity.coachmarks;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

/**
 * The state adapter may destroy and recreate pages, so getItem builds a fresh fragment from the
 * spec on every call.
 */
final class CoachmarksPagerAdapter extends FragmentStatePagerAdapter {

    private ICoachmarksPagerHelper mCoachMarksHelper;

    private IPositionReporter mPositionReporter;

    CoachmarksPagerAdapter(final FragmentManager fm, final ICoachmarksPagerHelper pagerHelper,
                           final IPositionReporter positionReporter) {

        super(fm);

        mCoachMarksHelper = pagerHelper;
        mPositionReporter = positionReporter;
    }

    @Override
    public Fragment getItem(final int position) {

        CoachmarksPageSpec pageSpec = mCoachMarksHelper.getItemSpecForPosition(position);

        // This will be returned to the caller if the logic below fails,
        // or there is no special behavior associated with the fragment to be build.
        CoachmarksFragment cachmarkFragment = CoachmarksFragment.newInstance(pageSpec, mPositionReporter);

        Class clazz = pageSpec.getClazz();
        if (clazz == null) {
            return cachmarkFragment;
        }

        // Any failure, including a missing, non-static or differently typed newInstance, is caught
        // and the plain page is returned.
        try {

            // The fragment class must provide a static newInstance(CoachmarksPageSpec, IPositionReporter) factory.
            return (Fragment) clazz.getMethod("newInstance",
                    CoachmarksPageSpec.class, IPositionReporter.class).invoke(null, pageSpec, mPositionReporter);
        } catch (Throwable t) {
            t.printStackTrace();
        }

        return cachmarkFragment;
    }

    @Override
    public int getCount() {
        // getItemSpecForPosition must handle every position from 0 to getItemCount() - 1.
        return mCoachMarksHelper.getItemCount();
    }
}
