/*
 * Base for screens that host one fragment in a shared layout. Subclasses supply the fragment
 * through createFragment, and getFragment returns it.
 */
package org.velmevio.idiscipleapp.activity.account;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import butterknife.ButterKnife;

import org.velmevio.idiscipleapp.R;
import org.velmevio.idiscipleapp.activity.BaseActivity;

public abstract class SingleFragmentActivity extends BaseActivity {
    private Fragment mFragment;

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fragment);

        FragmentManager fm = getSupportFragmentManager();
        mFragment = fm.findFragmentById(R.id.fragmentContainer);
        // After recreation the fragment manager already holds the fragment, so createFragment runs
        // only when the container is empty, which avoids adding a second copy.
        if (mFragment == null) {
            mFragment = createFragment();
            // A null from createFragment leaves the container empty.
            if (mFragment != null) {
                fm.beginTransaction().add(R.id.fragmentContainer, mFragment).commit();
            }
        }

        ButterKnife.bind(this);

        // Load the top and bottom navigation views.
        int selectedId = -1;
        // Passes -1 where the settings and question screens pass R.id.action_overflow.
        loadBottomNav(selectedId);
    }

    public final Fragment getFragment() {
        return mFragment;
    }

    protected abstract Fragment createFragment();
}
