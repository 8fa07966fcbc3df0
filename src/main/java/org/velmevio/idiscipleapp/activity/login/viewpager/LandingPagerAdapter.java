/*
 * Supplies the onboarding pager's pages. Position 0 is always a LandingFragment and positions 1 to
 * N are AppScreenFragments built from PagerFragmentHelper's specs, so the count is N+1. With three
 * section names, for example, getCount returns 4.
 */
package org.velmevio.idiscipleapp.activity.login.viewpager;

import android.content.Context;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

public final class LandingPagerAdapter extends FragmentPagerAdapter {

    private Context mContext;

    public LandingPagerAdapter(final Context context, final FragmentManager fragmentManager) {
        super(fragmentManager);
        mContext = context;
    }

    @Override
    public Fragment getItem(final int pos) {
        // Return the Fragment associated with a specified position.
        if ( pos == 0 ) {
            return LandingFragment.newInstance();
        } else {

            // The helper maps position p to spec slot p-1, so position 1 is the first name in the
            // section array.
            PagerFragmentHelper.PagerFragmentSpec fragmentSpec = PagerFragmentHelper.getFragmentSpecForPosition(mContext, pos);
            if ( fragmentSpec != null ) {
                return AppScreenFragment.newInstance(fragmentSpec);
            }
        }
        // Reached when a position has no spec, for example a section name with no matching spec.
        return null;
    }

    @Override
    public int getCount() {
        return PagerFragmentHelper.getFragmentCount(mContext) + 1; // +1 for login buttons tab
    }
}
