/*
 * Hosts the membership information fragment in the single-fragment shell, with a back-enabled
 * title and the overflow item selected in the bottom navigation.
 */
package org.velmevio.idiscipleapp.activity.account;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

import org.velmevio.idiscipleapp.R;
import org.velmevio.idiscipleapp.Utilities;
import org.velmevio.idiscipleapp.activity.membership.MembershipInfoFragment;

public final class GivingMembershipActivity extends SingleFragmentActivity
{
  private static final String TAG = GivingMembershipActivity.class.getSimpleName();

  /**
   * {@inheritDoc}
   */
  @Override
  protected String getTag()
  {
    return TAG;
  }

  /**
   * {@inheritDoc}
   */
  @Override
  protected void onCreate(final Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);

    setTitleTextWithBack(getString(R.string.menu_title_giving_membership));
    setBottomNavSelection(R.id.action_overflow);
  }

  /**
   * {@inheritDoc}
   */
  @Override
  protected void onStart()
  {
    super.onStart();

    // Hands this activity to Utilities on every start, so returning here from another screen
    // points it back at this one.
    Utilities.setContext(this);
  }

  @Override
  protected Fragment createFragment()
  {
    return MembershipInfoFragment.newInstance();
  }
}
