/*
 * Shows the signed-in user's library by giving TrayItemFilterBaseFragment its title, the service
 * read for library items, a FeedAdapter to render them and the overflow navigation section. Posts
 * loaded here are tagged with the source "Library" at creation, and each resume logs a "Library"
 * screen view.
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

public class LibraryFragment extends TrayItemFilterBaseFragment
{	
	private static final String TAG = "LibraryActivity";

	@Override
	protected final String getActivityTitle() 
	{
		return getResources().getString(R.string.menu_title_library);
	}

	public static LibraryFragment newInstance()
	{
		return new LibraryFragment();
	}
	
	@Override
	protected final WebServiceResponse<List<TrayItem>> readTrayItems() 
	{
		// The current user's id is looked up on every read and passed as a string, together with
		// the hosting activity and this fragment.
		return ServicesFactory.getService(IUserServices.class).readLibrary(String.valueOf(UserProfileController.getUserInstance().getId()), getActivity(), this);
	}

	@Override
	protected final BaseAdapter getAdapter(List trayItems) 
	{
		return new FeedAdapter(getActivity(), trayItems);
	}

	@Override
	public final void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setPostLoadingSource("Library");
	}
	
	@Override
	public final void onResume() 
	{
		super.onResume();
		AnalyticsFacade.INSTANCE.logScreenView(getBaseActivity(), "Library");
	}
	
	@Override
	protected final int getNavSection() 
	{
		return R.id.action_overflow;
	}

}
