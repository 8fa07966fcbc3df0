/*
 * Serves as an abstract host activity for instrumentation tests. onCreate inflates a test layout
 * and adds the subclass's fragment from getFragment under the tag "tag". getLoadedFragment later
 * looks it up by that same tag.
 */
package org.velmevio.idiscipleapp.activity.test;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import org.velmevio.idiscipleapp.R;
import org.velmevio.idiscipleapp.activity.BaseActivity;

public abstract class EspressoTestFragmentActivity extends BaseActivity
{
  // ****************************************************** */
  // Lifecycle methods
  // ****************************************************** */

  @Override
  protected final void onCreate(final Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);

    setContentView(R.layout.activity_test_espresso);
    startFragment(getFragment());
  }

  // ****************************************************** */
  // Methods
  // ****************************************************** */

  public abstract Fragment getFragment();

  public Fragment getLoadedFragment()
  {
    // This returns null until the add transaction has run, because commit only schedules it.
    return getSupportFragmentManager().findFragmentByTag("tag");
  }

  public final void startFragment(final Fragment fragment)
  {
    FragmentManager fragmentManager = getSupportFragmentManager();
    FragmentTransaction transaction = fragmentManager.beginTransaction();

    // The tag must match the one getLoadedFragment searches for.
    transaction.add(R.id.activity_test_fragment_linearlayout, fragment, "tag");
    transaction.commit();
  }
}
