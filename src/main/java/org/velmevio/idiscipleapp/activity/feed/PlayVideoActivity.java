/*
 * Plays a video full screen, with a pre-roll ad only when device settings, membership and the
 * device allow it. onCreate fetches device settings with this activity as listener. onTaskResponse
 * then builds the ad tag, dismisses the progress dialog and creates the player. Player callbacks
 * start the elapsed-time timer, send the app play event once per activity instance, and publish a
 * content-consumption event when playback starts at position 0. Leaving by back or by the close
 * button passes result code 123 with elapsed seconds to returnResult. Reaching the end passes 120
 * with percent complete as well.
 */
package org.velmevio.idiscipleapp.activity.feed;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.google.android.libraries.mediaframework.exoplayerextensions.Video;

import java.util.Date;
import java.util.HashMap;

import org.velmevio.idiscipleapp.R;
import org.velmevio.idiscipleapp.Utilities;
import org.velmevio.idiscipleapp.activity.BaseActivity;
import org.velmevio.idiscipleapp.activity.IEventHandling;
import org.velmevio.idiscipleapp.constants.analytics.ConsumptionBoolean;
import org.velmevio.idiscipleapp.helper.analytics.AnalyticsFacade;
import org.velmevio.idiscipleapp.helper.analytics.IContentConsumptionProcessor;
import org.velmevio.idiscipleapp.models.ContentConsumptionEvent;
import org.velmevio.idiscipleapp.models.DeviceSettings;
import org.velmevio.idiscipleapp.models.SystemDefaults;
import org.velmevio.idiscipleapp.services.ITaskResponseListener;
import org.velmevio.idiscipleapp.util.DialogUtil;
import org.velmevio.idiscipleapp.util.ElapsedTimeTimer;
import org.velmevio.idiscipleapp.util.ImaPlayer;
import org.velmevio.idiscipleapp.util.LanguageUtil;
import org.velmevio.idiscipleapp.util.ResourceUtil;
import org.velmevio.idiscipleapp.util.dialog.ProgressDialogFragment;

public class PlayVideoActivity extends BaseActivity implements ITaskResponseListener, IContentConsumptionProcessor {

	private static final String TAG = PlayVideoActivity.class.getSimpleName();
	/**
	 * Turns the 0–1 fraction of the video watched into a whole percentage.
	 */
	private static final float PERCENTAGE_MULTIPLIER = 100f;
	/**
	 * Static, so it is shared by every instance. While it is non-null, it receives consumption
	 * events in place of AnalyticsFacade.
	 */
	private static IContentConsumptionProcessor mMockContentConsumptionProcessor;
	/**
	 * Keeps the application play event to one send per activity instance, even when onPlay fires
	 * again on resume.
	 */
	private boolean mHasAppEventPlayFired;
	/**
	 * Placeholder in the ad tag URL, replaced by the upper-cased locale code in configureLanguage.
	 */
	public static final String AD_URL_LANGUAGE_CODE_IDENTIFIER = "{LANGUAGECODE}";
	/**
	 * Wall-clock milliseconds of the most recent seek, set in onSeek.
	 */
	private Long mSeekTime;
	private FrameLayout mVideoPlayerContainer;
	private ImaPlayer mImaPlayer;
	private ProgressDialogFragment mProgress;
	/**
	 * Started on every onPlay. Its elapsed seconds go into both result intents.
	 */
	private ElapsedTimeTimer mElapsedTimeTimer = new ElapsedTimeTimer();
	
	/**
	 * Stays in effect for all later instances until it is set back to null.
	 */
	public static void setMockContentConsumptionProcessor(final IContentConsumptionProcessor processor) {
        mMockContentConsumptionProcessor = processor;		
	}
	
    @Override
	protected final String  getTag() {
    	return TAG;
    }

	@Override
	protected final void onCreate(final Bundle savedInstanceState) {
		Log.d(TAG, "onCreate()");
		super.onCreate(savedInstanceState);
		// Keeps the display awake while this window is showing.
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

		setContentView(R.layout.play_video_with_ads);
		hideStatusBar();
		hideActionBar();
		mVideoPlayerContainer = (FrameLayout) findViewById(R.id.video_frame);
		mProgress = DialogUtil.createProgressDialog(this);
		// Asynchronous request. Playback begins only in onTaskResponse, so mImaPlayer stays null
		// until settings arrive.
		Utilities.getDeviceSettings(this, this);
	}

    @Override
    protected void onStart() {
        super.onStart();
        Utilities.setContext(this);
    }

    @Override
    protected void reloadPageAfterConfigChange() {
        // Don't allow the video player to be reloaded on a screen rotation.      
    }

    @Override
    protected final void onResume() {
        super.onResume();
        hideStatusBar();
		AnalyticsFacade.INSTANCE.logScreenView(this, "Video");
    }

    @Override
    protected final void onStop() {
        super.onStop();
    }

    @Override
	protected final void onDestroy() {
		Log.d(TAG, "onDestroy()");
		// The player may still be null if the settings response never came.
		if (mImaPlayer != null) {
			mImaPlayer.release();
		}
		super.onDestroy();
    }

	@Override
	public final void onBackPressed() {
		// Elapsed seconds are sent with code 123, which marks a manual exit; the close button also
		// routes here.
		notifyActivityExiting();
        Intent intent = new Intent();
        intent.putExtra("org.velmevio.playVideo.durationSeconds", mElapsedTimeTimer.getElapsedTimeSeconds());
        returnResult(123, intent);
	}

	@Override
	public final void onTaskResponse(final String response, final Object extra) {


		// Processed before SystemDefaults is read below.
		Utilities.processDeviceSettingsResponse(response, extra);

		// Load ad tag url if needed.
		DeviceSettings ds = SystemDefaults.getInstance().getSettings();

		String adTag = null;
		// An ad tag is taken only when settings and ad settings both exist and the user is not a
		// member.
		if (ds != null && ds.getMobileAdSettings() != null && !isMember()) {
            adTag = ds.getMobileAdSettings().getVideoPreRollTag();
			if (adTag != null) {
				adTag = configureLanguage(adTag);
			}

		}

		if (mProgress != null) {
			mProgress.dismiss();
		}

		// shouldShowAds can still veto a tag computed above. A null tag is passed to the player in
		// that case.
		playVideo(shouldShowAds() ? adTag : null);

	}


	public void handleClose() {

		Intent intent = new Intent();
		// Calculate the percent played for event:
		float percentViewed = (float) mImaPlayer.getContentPosition() / mImaPlayer.getContentDuration();
        int perc = Math.round(percentViewed * PERCENTAGE_MULTIPLIER);

        intent.putExtra("org.velmevio.playVideo.percentComplete", perc);
        intent.putExtra("org.velmevio.playVideo.durationSeconds", mElapsedTimeTimer.getElapsedTimeSeconds());

        // Result code 120 marks playback that reached the end, as opposed to 123 for a manual
        // exit.
        returnResult(120, intent);

	}

	@Override
	public final void processEvent(final ContentConsumptionEvent event) {

		Log.d(TAG, "processEvent()");
		AnalyticsFacade.INSTANCE.logContentConsumption(this, event);

	}

	public void publishContentConsumptionPlayEvent() {
        Log.d(TAG, "publishContentConsumptionPlayEvent()");

		

		 //get the content consumption event passed in from the calling activity
		Intent intent = getIntent();
		// An activity started without an intent has no event to publish.
		if (intent == null) {
			return;
		}

		// The event is built by the calling activity and passed in through this extra.
		ContentConsumptionEvent contentConsumptionEvent = (ContentConsumptionEvent) intent
				.getSerializableExtra("org.velmevio.playVideo.extra.event.consumptionPlayEvent");

		// Don't publish unless the passed in event is correct.
		if (contentConsumptionEvent == null) {
			Log.e(TAG, "publishContentConsumptionPlayEvent():returning, contentConsumptionEvent == null");
			return;
		}

		// A content id of 0 is treated as invalid, so no event is logged.
		if (contentConsumptionEvent.getContentId() == 0) {
			Log.e(TAG, "publishContentConsumptionPlayEvent():returning, ContentId = 0");
			return;
		}

		// Set the values specific to this activity and log event.
		contentConsumptionEvent.setEventValue(ConsumptionBoolean.TRUE.getValue());

		Log.d(TAG, "publishContentConsumptionPlayEvent():log post play");

		Log.d(TAG, "publishContentConsumptionPlayEvent(): " + contentConsumptionEvent.toString());

        // A mock processor, when set, takes precedence over this activity's own processEvent.
        if(mMockContentConsumptionProcessor != null) {
            mMockContentConsumptionProcessor.processEvent(contentConsumptionEvent);
        }
        else {
			processEvent(contentConsumptionEvent);
        }
    }

	/*====================================================================
	Private Methods
	====================================================================*/

	private void playVideo(final String adTag) {

		Intent intent = getIntent();
		// The same extras are read again in getEventData for the app play event.
		String videoUrl = intent.getStringExtra("org.velmevio.idiscipleapp.mediaUrl");
		final String videoTitle = intent.getStringExtra("org.velmevio.idiscipleapp.mediaTitle");

		// The video is always typed as MP4, whatever the URL.
		Video video = new Video(videoUrl, Video.VideoType.MP4, "bf5bb2419360daf1");
		createImaPlayer(videoTitle, adTag, video);

	}

    private HashMap<String, Object> getEventData() {
        HashMap<String, Object> data = new HashMap<>();
        data.put("name", getIntent().getStringExtra("org.velmevio.idiscipleapp.mediaTitle"));
        data.put("url", getIntent().getStringExtra("org.velmevio.idiscipleapp.mediaUrl"));
        return data;
    }


    private void createImaPlayer(final String videoTitle, final String adTag, final Video video) {
		// Any earlier player is released and the container emptied, so only the new player's views
		// remain.
		if (mImaPlayer != null) {
			mImaPlayer.release();
		}
		mVideoPlayerContainer.removeAllViews();
		mImaPlayer = new ImaPlayer(this, mVideoPlayerContainer, video, videoTitle, adTag);
		mImaPlayer.setImaPlayerListener(mImaPlayerListener);
		mImaPlayer.putInFullScreenMode();
		Drawable logo = ResourceUtil.getDrawable(this, R.drawable.ic_launcher);
		mImaPlayer.setLogoImage(logo);
		int primaryColor = ResourceUtil.getColor(this, R.color.id_primary);
		mImaPlayer.setPlaybackControlColor(primaryColor);
		// Close goes through onBackPressed, so it returns code 123 with elapsed time.
		mImaPlayer.addActionButton(null, getString(R.string.video_playback_action_close_player), new View.OnClickListener(){
			public void onClick(final View view) {
				onBackPressed();
			}
		});

		// Continue only hides the status bar again.
		mImaPlayer.addActionButton(null, getString(R.string.video_playback_action_continue), new View.OnClickListener(){
			public void onClick(final View view) {
				hideStatusBar();
			}
		});
		// Any Throwable from play() is caught and shown as an error dialog, so a player failure
		// does not crash the activity.
		try {
			mImaPlayer.play();
		} catch (Throwable t) {
			Log.e(TAG, "Failed to play video:"  + getTitle());
			t.printStackTrace();
			Utilities.showErrorDialog(R.string.video_playback_error_player_failed, this );
		}
	}

	private String configureLanguage(final String adTagUrlParam) {
		String adTag = adTagUrlParam;

		// For example, locale "en" gives "EN", so "...lang={LANGUAGECODE}" becomes "...lang=EN".
		String languageCode = LanguageUtil.getLocale(this,  isLoggedIn()).toUpperCase();
		//Preform language Substitution
		if (adTag != null) {
			adTag = adTag.replace(AD_URL_LANGUAGE_CODE_IDENTIFIER, languageCode);
		}
		return adTag;
	}

	private boolean shouldShowAds() {
		// S4 Exclusion?
		if("SAMSUNG-SGH-I337".equals(android.os.Build.MODEL)) {
			Log.d(TAG, "Device is S4, don't display ads");
			return false;
		}
		// Ads are shown only above JELLY_BEAN_MR2 (API 18), that is, on API 19 and later.
		if (android.os.Build.VERSION.SDK_INT > android.os.Build.VERSION_CODES.JELLY_BEAN_MR2) {
			Log.d(TAG, "Version:" + android.os.Build.VERSION.SDK_INT + " showing add.");
			return true;
		}
		Log.d(TAG, "Version:" + android.os.Build.VERSION.SDK_INT + " not showing add.");
		return false;
	}

 	private ImaPlayer.ImaPlayerListener mImaPlayerListener = new ImaPlayer.ImaPlayerListener() {
		@Override
		public void onPlay(final int contentPosition, final int contentDuration) {

            // Restarted on every play event, including resumes after a pause.
            mElapsedTimeTimer.start();

			if (!mHasAppEventPlayFired) {

				String eventType = getIntent().getStringExtra("org.velmevio.playVideo.eventName.videoConsumption");
				sendEvent(PlayVideoActivity.this, IEventHandling.EventType.APPLICATION, eventType, getEventData());
				mHasAppEventPlayFired = true;
			}

			//initial play only
			if (contentPosition == 0) {
				publishContentConsumptionPlayEvent();
			}
		}

		@Override
		public void onPause(final int contentPosition, final int contentDuration) {
            // NOOP
		}

		@Override
		public void onSeek(final int contentPosition) {
            mSeekTime = new Date().getTime();
		}

		@Override
		public void onFinished(final int contentPosition, final int contentDuration) {
			// Natural end of playback, which returns code 120 with the percent complete.
			handleClose();
		}

		@Override
		public void adLoaded() {
            // NOOP
		}
	};

}
