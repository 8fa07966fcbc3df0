/*
 * Plays one MP4 video full screen through an ImaPlayer that onCreate builds from the URL and title
 * extras of the launching intent. The screen is kept on and the status and action bars are hidden;
 * the status bar is hidden again on each resume and by the player's continue button. Finished
 * playback, the close button, back and the home item all end in handleClose, which finishes the
 * activity, and onDestroy releases the player.
 */
package org.velmevio.idiscipleapp.activity.fragment;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.google.android.libraries.mediaframework.exoplayerextensions.Video;

import org.velmevio.idiscipleapp.R;
import org.velmevio.idiscipleapp.Utilities;
import org.velmevio.idiscipleapp.activity.BaseActivity;
import org.velmevio.idiscipleapp.util.ImaPlayer;
import org.velmevio.idiscipleapp.util.ResourceUtil;

public class SimpleVideoActivity extends BaseActivity
{
	private static final String TAG = SimpleVideoActivity.class.getSimpleName();	
	private FrameLayout mVideoPlayerContainer;	
	private ImaPlayer mImaPlayer;
	/**
	 * Only onFinished acts, closing the screen once the video ends; the other callbacks do
	 * nothing.
	 */
	private ImaPlayer.ImaPlayerListener mImaPlayerListener = new ImaPlayer.ImaPlayerListener()
			{
				@Override public void onFinished(int videoDuration, int adDuration) { handleClose(); }
				@Override public void adLoaded() { }
				@Override public void onPause(int currentTime, int adDuration) { }
				@Override public void onSeek(int seekPosition) { }
				@Override public void onPlay(int currentTime, int adDuration) { }
			};

	@Override protected final String getTag() { return TAG; }	
	
	@Override
	protected final void onCreate(Bundle savedInstanceState) 
	{
		Log.d(TAG, "onCreate()");
		super.onCreate(savedInstanceState);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);		
		setContentView(R.layout.play_video_with_ads);
		hideStatusBar();
		hideActionBar();
		mVideoPlayerContainer = (FrameLayout)findViewById(R.id.video_frame);
		playVideo();
	}

	@Override
	protected void onStart() 
	{ 
		super.onStart();
		Utilities.setContext(this); 
	}

	@Override
	protected final void onResume() 
	{
		super.onResume();
		hideStatusBar();
	}
	
	@Override
	protected final void onDestroy() 
	{
		Log.d(TAG, "onDestroy()");
		// Guarded because the player is only assigned once createImaPlayer has built it.
		if (mImaPlayer != null)
		{
			mImaPlayer.release();
		}

		super.onDestroy();
	}
	
	@Override
	public final void onBackPressed()
	{
		notifyActivityExiting();
		handleClose();
	}
	
	@Override 
	public final boolean onOptionsItemSelected(MenuItem item)
	{
		switch (item.getItemId())
		{
		case android.R.id.home:
			notifyActivityExiting();
			handleClose();
			return true;
		}
		
		return super.onOptionsItemSelected(item);
	}
	
	public void handleClose() { finish(); }

	private void playVideo() 
	{
		Intent intent = getIntent();
		String videoUrl = intent.getStringExtra("org.velmevio.idiscipleapp.mediaUrl");
		String title = intent.getStringExtra("org.velmevio.idiscipleapp.mediaTitle");
    	Video video = new Video(videoUrl, Video.VideoType.MP4, "YOUR_AD_TAG_ID");
    	createImaPlayer(title, video);
	}
	
	private void createImaPlayer(String title, Video video) 
	{
		// Releases any earlier player and clears the container, so the new player is not laid over
		// old views.
		if(mImaPlayer != null)
		{
			mImaPlayer.release();
		}

		mVideoPlayerContainer.removeAllViews();
		mImaPlayer = new ImaPlayer(this, mVideoPlayerContainer, video, title, null);
		mImaPlayer.setImaPlayerListener(mImaPlayerListener);
		mImaPlayer.putInFullScreenMode();
		
		Drawable logo = ResourceUtil.getDrawable(this, R.drawable.ic_launcher);
		mImaPlayer.setLogoImage(logo);
		
		int playerColor = ResourceUtil.getColor(this, R.color.id_primary);
		mImaPlayer.setPlaybackControlColor(playerColor);
		
		// The first action button closes the player screen; the second only hides the status bar
		// again.
		mImaPlayer.addActionButton(null,
				getString(R.string.video_playback_action_close_player),
				view -> handleClose());
		
		mImaPlayer.addActionButton(null, getString(R.string.video_playback_action_continue), view -> hideStatusBar());
		
		// Any failure from play, errors included, is logged and shown in an error dialog instead
		// of crashing the activity, and the screen stays open.
		try
		{
			mImaPlayer.play();
		}
		catch (Throwable e)
		{
			Log.e(TAG, "Failed to play video:" + getTitle());
			e.printStackTrace();
			Utilities.showErrorDialog(R.string.video_playback_error_player_failed, SimpleVideoActivity.this);
		}
	}

	@Override
	protected void reloadPageAfterConfigChange() { }
}
