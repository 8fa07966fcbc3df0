/*
 * Shows a web page in a SimpleWebViewFragment, set up entirely by intent extras: the URL, an
 * optional title, and flags for the bottom navigation, a close button and the membership buttons.
 * onCreate reads the extras; whether a title was given decides how the fragment is built, and the
 * close-button flag decides whether the menu with the done item is inflated.
 */
package org.velmevio.idiscipleapp.activity.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;

import androidx.fragment.app.Fragment;

import org.velmevio.idiscipleapp.R;
import org.velmevio.idiscipleapp.Utilities;
import org.velmevio.idiscipleapp.activity.account.SingleFragmentActivity;

public final class SimpleWebViewActivity extends SingleFragmentActivity
{
	private final static String TAG = SimpleWebViewActivity.class.getSimpleName();

	private String mTitle;
	private boolean mHasBottomNav = true;
	private boolean mHasCloseButton = false;
	private boolean mHasMembershipButtons = true;

	@Override protected String getTag() { return TAG; }
	
	@Override
	public void onCreate(Bundle savedInstanceState) 
	{
	    // The extras are read before super.onCreate, so mTitle and the flags are set before any
	    // superclass setup runs; createFragment reads mTitle.
	    Intent intent = getIntent();
	    if (intent != null)
	    {
	        mTitle = intent.getStringExtra("EXTRA_TITLE");
	        if (mTitle != null)
	        {
	            setTitleTextWithBack(mTitle);
	        }
	        else
	        {
	            // Without a title, a small placeholder made of the app name, the loading string
	            // and an ellipsis is shown.
	            setTitleTextWithBackSmall(getString(R.string.app_name) + getString(R.string.loading) + "...");
	        }
	        mHasBottomNav = intent.getBooleanExtra("EXTRA_HAS_BOTTOM_NAV", true);
	        mHasCloseButton = intent.getBooleanExtra("EXTRA_HAS_CLOSE_BUTTON", false);
	        mHasMembershipButtons = intent.getBooleanExtra("EXTRA_HAS_MEMBERSHIP_BUTTONS", true);
	    }
	    
		super.onCreate(savedInstanceState);

		if (!mHasBottomNav) { hideBottomNav(); }
		if (!mHasMembershipButtons) { hideActionBarGivingMembershipButtons(); }
		
	    setBottomNavSelection(intent, R.id.action_home);
	}

	@Override
	protected void onStart() 
	{ 
		super.onStart();
		Utilities.setContext(this); 
	}

	@Override
    public boolean onCreateOptionsMenu(Menu menu) 
	{
		if (mHasCloseButton)
		{
	        getMenuInflater().inflate(R.menu.web_view, menu);
		}
        return true;
    }
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item)
	{
		switch (item.getItemId()) 
		{
		case android.R.id.home:
			onBackPressed();
			return true;
			
		// Done exists only when the web_view menu was inflated, that is, when the close-button
		// extra was true.
		case R.id.done:
			notifyActivityExiting();
			finish();
			return true;
				
		}
		
		return super.onOptionsItemSelected(item);
	}

	@Override
	protected Fragment createFragment() 
	{
        Fragment fragment = null;
	    String url = null;
	    
	    Intent intent = getIntent();
	    // An intent without EXTRA_URL yields no fragment; with no intent at all, a fragment is
	    // still created with a null URL.
	    if (intent != null)
	    {	        
	        url = intent.getStringExtra("EXTRA_URL");
	        if (url == null)
	        {
	            return fragment;
	        }
	    }
	    fragment = SimpleWebViewFragment.newInstance(mTitle != null, url);
	    
	    return fragment;
	}
}
