/*
 * Hosts the upgrade screen as a single-fragment activity, titled with a back arrow, with the
 * membership buttons hidden and the radio bottom-navigation item selected. Pressing home notifies
 * the exit and finishes with RESULT_CANCELED; every other item goes to the superclass.
 */
package org.velmevio.idiscipleapp.activity.membership;

import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;

import androidx.fragment.app.Fragment;

import org.velmevio.idiscipleapp.R;
import org.velmevio.idiscipleapp.Utilities;
import org.velmevio.idiscipleapp.activity.account.SingleFragmentActivity;

/**
 * This activity holds the membership access web page tab.
 */
public final class MembershipFragmentActivity extends SingleFragmentActivity {
    @Override
    protected String getTag() {
        return MembershipFragmentActivity.class.getSimpleName();
    }

    @Override
    protected Fragment createFragment() {
        return MembershipFragment.newInstance("placeholder");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitleTextWithBack(getString(R.string.menu_title_upgrade));
        hideActionBarGivingMembershipButtons();
        setBottomNavSelection(R.id.action_radio);
    }

    @Override
    protected void onStart() {
        super.onStart();

        // Points Utilities at this activity each time it becomes visible again.
        Utilities.setContext(this);
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        // The home arrow is consumed here, so the superclass never handles it.
        if (id == android.R.id.home) {
            notifyActivityExiting();
            returnResult(RESULT_CANCELED);
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public final boolean onCreateOptionsMenu(Menu menu) {
        // Returning true without adding items leaves the options menu empty.
        return true;
    }
}
