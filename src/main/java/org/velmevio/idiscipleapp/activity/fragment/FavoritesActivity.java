/*
 * Hosts the favorites screen as a single FavoriteFragment. It sets a title with a back control,
 * loads a banner ad and selects the overflow item in the bottom navigation, the same section the
 * fragment reports.
 */
package org.velmevio.idiscipleapp.activity.fragment;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

import org.velmevio.idiscipleapp.R;
import org.velmevio.idiscipleapp.Utilities;
import org.velmevio.idiscipleapp.activity.account.SingleFragmentActivity;

/**
 * The user's favorites.
 */
public class FavoritesActivity extends SingleFragmentActivity
{
	@Override protected final String getTag() { return FavoritesActivity.class.getSimpleName(); }

	@Override
	protected final Fragment createFragment()
	{
		// With no launching intent, no fragment is returned.
		if (getIntent() != null)
		{
			return FavoriteFragment.newInstance();
		}
		
		return null;
	}
	
	@Override
	protected final void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		setTitleTextWithBack(getString(R.string.menu_title_favorites));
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
