/*
 * Lists the signed-in user's favorite tray items by filling in the hooks of
 * TrayItemFilterBaseFragment. It supplies the screen title, the service call that reads the
 * favorites, the FeedAdapter that renders them and the overflow navigation section. onCreate tags
 * loaded posts with the source "Favorites", and each onResume logs a screen view under the same
 * name.
 */
package org.velmevio.idiscipleapp.activity.fragment;

import android.os.Bundle;
import android.widget.BaseAdapter;

import java.util.List;

import org.velmevio.idiscipleapp.R;
import org.velmevio.idiscipleapp.controllers.UserProfileController;
import org.velmevio.idiscipleapp.controllers.adapter.FeedAdapter;
import org.velmevio.idiscipleapp.helper.analytics.AnalyticsFacade;
import org.velmevio.idiscipleapp.models.TrayItem;
import org.velmevio.idiscipleapp.models.WebServiceResponse;
import org.velmevio.idiscipleapp.services.IUserServices;
import org.velmevio.idiscipleapp.services.ServicesFactory;

public class FavoriteFragment extends TrayItemFilterBaseFragment
{
	private static final String TAG = "FavoriteActivity";
	
	public static FavoriteFragment newInstance()
	{
		return new FavoriteFragment();
	}

	@Override
	public final void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setPostLoadingSource("Favorites");
	}

	@Override
	public final void onResume() 
	{
		super.onResume();
		AnalyticsFacade.INSTANCE.logScreenView(getBaseActivity(), "Favorites");
	}

	@Override
	protected final String getActivityTitle() 
	{
		return getResources().getString(R.string.menu_title_favorites);
	}

	@Override
	protected final WebServiceResponse<List<TrayItem>> readTrayItems() 
	{			
		// The current user profile's id is read each time the base class asks for items, so the
		// favorites follow whichever user is signed in at that moment; the id is passed as a
		// string along with the hosting activity and this fragment.
		return ServicesFactory.getService(IUserServices.class).readFavorites
				(String.valueOf(UserProfileController.getUserInstance().getId()), getActivity(), this);
	}

	@Override
	protected final BaseAdapter getAdapter(List trayItems) 
	{
		return new FeedAdapter(getActivity(), trayItems);
	}

	@Override
	protected final int getNavSection() 
	{
		return R.id.action_overflow;
	}
}
