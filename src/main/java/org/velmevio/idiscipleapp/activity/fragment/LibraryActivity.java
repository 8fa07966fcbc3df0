/*
 * Hosts the library screen as a single LibraryFragment. It sets a title with a back control, loads
 * a banner ad and selects the overflow item in the bottom navigation, the same section the
 * fragment reports.
 */
package org.velmevio.idiscipleapp.activity.fragment;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

import org.velmevio.idiscipleapp.R;
import org.velmevio.idiscipleapp.Utilities;
import org.velmevio.idiscipleapp.activity.account.SingleFragmentActivity;

/**
 * The user's library.
 */
public class LibraryActivity extends SingleFragmentActivity
{
	@Override protected final String getTag() { return LibraryActivity.class.getSimpleName(); }

	@Override
	protected final Fragment createFragment() 
	{
		// With no launching intent, no fragment is returned.
		if (getIntent() != null)
		{
			return LibraryFragment.newInstance();
		}
		
		return null;
	}
	
	@Override
	protected final void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		setTitleTextWithBack(getString(R.string.menu_title_library));
		loadBannerAd();
		setBottomNavSelection(R.id.action_overflow);
	}

	@Override
	protected void onStart() 
	{ 
		super.onStart();
		Utilities.setContext(this); 
	}
}
