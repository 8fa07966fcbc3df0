/*
 * Runs the radio player screen on top of a bound MediaPlayerService. onResume asks
 * RadioPlayerHelper for an instance and binds the service only when the helper's callback fires.
 * When the connection arrives, onServiceConnection reads the intent extras and either resumes the
 * channel already playing or sets up a new one. It then starts self-reposting runnables that
 * refresh the seek bar, the card display, the playing status and a waiting/error dialog. Every
 * service call goes through a wrapper that tolerates a null binder. onStop unbinds, resets the
 * displayed card id and cancels every handler loop.
 */
package org.velmevio.idiscipleapp.activity.radio;

import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import org.velmevio.idiscipleapp.R;
import org.velmevio.idiscipleapp.Utilities;
import org.velmevio.idiscipleapp.activity.BaseActivity;
import org.velmevio.idiscipleapp.activity.membership.MembershipFragmentActivity;
import org.velmevio.idiscipleapp.helper.analytics.AnalyticsFacade;
import org.velmevio.idiscipleapp.models.UserChannelResume;
import org.velmevio.idiscipleapp.models.card.Card;
import org.velmevio.idiscipleapp.models.card.Section;
import org.velmevio.idiscipleapp.pattern.mvvm.DataRequest;
import org.velmevio.idiscipleapp.pattern.mvvm.IDataListener;
import org.velmevio.idiscipleapp.services.android.MediaPlayerService;
import org.velmevio.idiscipleapp.util.DialogUtil;
import org.velmevio.idiscipleapp.util.ErrorUtil;
import org.velmevio.idiscipleapp.util.TimeUtil;
import org.velmevio.idiscipleapp.util.ViewUtil;
import org.velmevio.idiscipleapp.util.dialog.ProgressDialogFragment;
import org.velmevio.idiscipleapp.viewModel.user.ChannelResumeReadViewModel;

public class RadioPlayerActivity extends BaseActivity {

	/*
     * Class variables
	 */

    private static final String TAG = "MusicPlayerActivity";

    /**
     * Refresh interval for the seek bar and current-time label, so the time text advances once per
     * second.
     */
    private static final int HANDLER_DELAY_MILLIS_SEEK_BAR = 1_000;

    /**
     * Poll interval for loadUiWithCurrentCard; most ticks return early because the card id has not
     * changed.
     */
    private static final int HANDLER_DELAY_MILLIS_PLAYER_UI_LOAD = 250;

    /**
     * Retry interval used by _runnableMediaPlaying while playback has not started yet.
     */
    private static final int HANDLER_DELAY_MILLIS_MEDIA_PLAYING = 1_000;

    /**
     * Interval at which the spinner and error state of the service are rechecked.
     */
    private static final int HANDLER_DELAY_SERVICE_WAITING = 500;

    /*
     * Widgets
     */

    private TextView _songTextView;

    private TextView _artistTextView;

    private TextView _currentTimeTextView;

    private TextView _durationTextView;

    private SeekBar _mediaSeekBar;

    private ImageView _imageView;

    private ImageButton _playStopButton;

    private ImageButton _skipButton;

    /**
     * Overlay views bound by ButterKnife in onCreate; loadUiOverlay makes them visible when the
     * intent requests the membership overlay.
     */
    @BindView(R.id.radioOverlayBlueView)
    View mOverlayBlueView;
    @BindView(R.id.radioOverlayGradientView)
    View mOverlayGradientView;
    @BindView(R.id.radioOverlayHeaderTextView)
    TextView mOverlayHeaderTextView;
    @BindView(R.id.radioOverlaySubHeaderTextView)
    TextView mOverlaySubHeaderTextView;
    @BindView(R.id.radioOverlayMembershipButton)
    Button mOverlayMembershipButton;

    /*
     * Misc
     */

    private boolean _isShowingOverlay;

    /**
     * Built in configureUi; loadUiWithCurrentCard does nothing while this is null.
     */
    private DisplayImageOptions _imageOptions;

    /**
     * Non-null only while a spinner is on screen; _runnableServiceWaiting treats null as "no
     * spinner", so it never stacks a second one.
     */
    private ProgressDialogFragment _progressDialog;

    /**
     * Id of the card last drawn, with 0 meaning none. For example, the first tick seeing card 42
     * draws it, and later ticks with 42 skip. onStop resets it so the next connection redraws.
     */
    private int _currentCardId;

    /**
     * Set only while connected; each wrapper below checks it and falls back to 0, null, false or a
     * no-op.
     */
    private MediaPlayerService.MediaPlayerBinder _serviceBinder;

    /**
     * The binder is stored before onServiceConnection runs because that method reads the playing
     * spec through it.
     */
    private ServiceConnection _connection =
            new ServiceConnection() {

                @Override
                public void onServiceConnected(ComponentName className, IBinder service) {
                    _serviceBinder = (MediaPlayerService.MediaPlayerBinder) service;
                    setBound(true);

                    onServiceConnection();
                }

                @Override
                public void onServiceDisconnected(ComponentName className) {
                    // Clearing the binder makes every wrapper return its default until a new
                    // connection arrives.
                    _serviceBinder = null;
                    setBound(false);
                }
            };

    /**
     * Latched by _runnableServiceWaiting on the first error and not cleared in this class, so at
     * most one error dialog appears and no new spinner follows it.
     */
    private boolean _isErrorTriggered;

    /**
     * Guards the bind in onResume against binding twice and the unbind in onStop against unbinding
     * an unbound connection.
     */
    private boolean _isBound;

    /**
     * Fetches the saved resume position for a channel in playResumePosition.
     */
    private ChannelResumeReadViewModel _channelResumeReadViewModel = new ChannelResumeReadViewModel();

    /*
     * Handlers
     */

    // handles seek bar
    private Handler _handlerSeekbarProgress = new Handler();

    // handles checking to see if media started playing
    private Handler _handlerMediaPlaying = new Handler();

    // handles loading user interface
    private Handler _handlerUiLoad = new Handler();

    // handles the waiting spinner and error dialog while the service is busy
    private Handler _handlerServiceWaiting = new Handler();

    /**
     * Reposts itself every 250 ms until shutdownHandlers clears _handlerUiLoad.
     */
    private Runnable _runnableUiLoad =
            new Runnable() {
                @Override
                public void run() {
                    loadUiWithCurrentCard();

                    _handlerUiLoad.postDelayed(this, HANDLER_DELAY_MILLIS_PLAYER_UI_LOAD);
                }
            };

    private Runnable _runnableSeekBarProgress =
            new Runnable() {
                @Override
                public void run() {
                    // Without a seek bar the loop ends here and is not rescheduled.
                    if (_mediaSeekBar == null) {
                        return;
                    }

                    loadUiCurrentTime();

                    _handlerSeekbarProgress.postDelayed(this, HANDLER_DELAY_MILLIS_SEEK_BAR);
                }
            };

    /**
     * Started by loadUiWithCurrentCard on each card change. It retries every second until playback
     * starts, then sets the seek bar range and pause icon once and stops reposting.
     */
    private Runnable _runnableMediaPlaying =
            new Runnable() {
                @Override
                public void run() {
                    // if media is playing
                    if (isPlayerPlaying()) {
                        // set duration stuff
                        int duration = getPlayerDuration();
                        loadUiSeekBar(duration);

                        getPlayStopButton().setImageResource(R.drawable.ic_radio_pause);
                    }
                    // if not playing, wait and try again
                    else {
                        _handlerMediaPlaying.postDelayed(this, HANDLER_DELAY_MILLIS_MEDIA_PLAYING);
                    }
                }
            };

    /**
     * Each 500 ms tick shows or dismisses the spinner, then checks for a service error. It reposts
     * even after an error until the handler is cleared.
     */
    private Runnable _runnableServiceWaiting = new Runnable() {
        @Override
        public synchronized void run() {
            // A spinner is created only if no error has been shown, none is already showing, and
            // the service or player reports waiting.
            if (!_isErrorTriggered && _progressDialog == null && (isServiceWaiting()||  isPlayerWaiting())) {
                _progressDialog = DialogUtil.createProgressDialog(RadioPlayerActivity.this);  // show a spinner while waiting on the service
            } else if (_progressDialog != null && !isServiceWaiting() && !isPlayerWaiting()) {
                // Dismissed only once both the service and the player stop waiting.
                _progressDialog.dismiss();
                _progressDialog = null;
            }

            String errorMessage = getErrorMessage();
            // On the first error the spinner is dropped and the dialog is shown; its OK button
            // finishes the activity.
            if (errorMessage != null && !_isErrorTriggered) {  // error
                _isErrorTriggered = true;
                if (_progressDialog != null) {
                    _progressDialog.dismiss();
                    _progressDialog = null;
                }
                DialogInterface.OnClickListener onClickListener = (DialogInterface dialog, int which) -> {
                    RadioPlayerActivity.this.finish();
                };

                ErrorUtil.showErrorDialogWithOk(RadioPlayerActivity.this, R.string.radio_player_track_failure, errorMessage, false, onClickListener);

                // Makes the button icon match the real player state behind the error dialog.
                if (isPlayerPlaying()) {
                    getPlayStopButton().setImageResource(R.drawable.ic_radio_pause);
                } else {
                    getPlayStopButton().setImageResource(R.drawable.ic_radio_play);
                }
            }

            // Unconditional repost, so the loop ends only through shutdownHandlers in onStop.
            _handlerServiceWaiting.postDelayed(this, HANDLER_DELAY_SERVICE_WAITING);
        }
    };

    /*
     * Activity events
     */
    @Override
    protected final void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The layout must be set before ButterKnife.bind and configureUi, since both look views up
        // by id.
        setContentView(R.layout.activity_music_player);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setDefaultTitle();
        ButterKnife.bind(this);

        // configure UI
        configureUi();
        loadBottomNav(R.id.action_radio);

        // The overlay flag comes from the intent; when it is set, the overlay replaces the banner
        // ad and onServiceConnection turns playback off.
        _isShowingOverlay = getIntent().getBooleanExtra("EXTRA_RADIO_SHOW_OVERLAY", false);
        if (_isShowingOverlay) {
            loadUiOverlay();
        } else {
            loadBannerAd();
        }


    }

    @Override
    protected void onStart() {
        super.onStart();
        Utilities.setContext(this);
    }

    @Override
    protected final void onResume() {
        Log.d(TAG, "onStart");

        super.onResume();

        AnalyticsFacade.INSTANCE.logScreenView(this, "Radio Player");

        // Binding waits until RadioPlayerHelper reports completion, and is skipped if an earlier
        // resume already bound.
        RadioPlayerHelper.PlayerHelperListener callback = new RadioPlayerHelper.PlayerHelperListener() {
            @Override
            public void actionComplete(int action) {
                if (!isBound()) {
                    Intent intent = new Intent(RadioPlayerActivity.this, MediaPlayerService.class);
                    bindService(intent, _connection, Context.BIND_AUTO_CREATE);
                }
            }
        };

        // The same getInstance call with 0 appears in onStop with a null callback to reach the
        // helper for unbinding.
        RadioPlayerHelper.getInstance(this, 0, callback);

    }

    @Override
    protected final void onStop() {
        Log.d(TAG, "onStop");
        super.onStop();

        // Only when nothing is playing is the listening duration logged and the helper unbound;
        // while playing, the helper binding is left in place.
        if (!isPlayerPlaying()) {
            logDurationForCurrentCard();
            RadioPlayerHelper defaultRadioHelper = RadioPlayerHelper.getInstance(this, 0, null);
            defaultRadioHelper.unbind(this);
        }

        // setBound(false) is needed here because Android calls onServiceDisconnected only when the
        // service is lost unexpectedly, not after unbindService.
        if (isBound()) {
            unbindService(_connection);
            setBound(false);
        }

        // reset current card id
        _currentCardId = 0;

        // Without this, all four loops would keep posting against a stopped activity.
        shutdownHandlers();
    }

    /**
     * If the intent or the playing spec is missing, nothing happens, not even the handler loops.
     */
    private void onServiceConnection() {
        Intent intent = getIntent();
        MediaPlayerService.PlayingSpec playingSpec = getPlayingSpec();
        if (intent != null && playingSpec != null) {
            setTitle();
            // get info
            Section section = (Section) intent.getSerializableExtra("EXTRA_RADIO_SECTION");
            Card card = (Card) intent.getSerializableExtra("EXTRA_RADIO_CARD");
            String consumptionSource = intent.getStringExtra("EXTRA_RADIO_CONSUMPTION_SOURCE");

            // Overlay mode disables playback and hides the action bar behind the membership
            // buttons.
            if (_isShowingOverlay) {
                setPlayback(false);
                hideActionBarGivingMembershipButtons();
            } else {
                setPlayback(true);
            }

            // if radio not playing or user has selected a different channel, set up a new service
            if (card == null || (isPlayerPlaying() && isSameChannel(card))) {

                // resume playback
                if (!isPlayerPlaying()) {
                    // Only a paused player is restarted; a playing one is left alone.
                    sayRestart();
                }

                // load UI
                loadUiWithCurrentCard();
            }
            // set up service
            else {
                if (isPlayerPlaying()) {
                    getPlayStopButton().setImageResource(R.drawable.ic_radio_pause);
                }

                // The order matters: setCard must run before playResumePosition, which reads the
                // card back from the playing spec.
                initializePlayer();
                setSection(section);
                setCard(card);
                setConsumptionSource(consumptionSource);

                // start playing resume
                playResumePosition();
            }

            // start handlers
            runOnUiThread(_runnableSeekBarProgress);
            // Each runnable reposts itself after its first run; _runnableMediaPlaying is started
            // separately by loadUiWithCurrentCard.
            runOnUiThread(_runnableUiLoad);
            runOnUiThread(_runnableServiceWaiting);
        }
    }

    @OnClick(R.id.radioOverlayMembershipButton)
    public final void onUpgrade() {
        // Above KitKat the upgrade goes through returnForUpgrade; otherwise the membership screen
        // opens with request code 125.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.KITKAT) {
            returnForUpgrade();
        } else {
            Intent intent = new Intent(this, MembershipFragmentActivity.class);
            startActivityForResult(intent, 125);
        }
    }

    /*
     * Misc
     */
    private void playResumePosition() {
        // Does nothing if the spec or its card is missing. On success it stores the resume display
        // order, the seek seconds and the timestamp in the spec, then tells the service to load
        // the next item.
        MediaPlayerService.PlayingSpec playingSpec = getPlayingSpec();
        if (playingSpec != null && playingSpec.getCard() != null) {
            Card card = playingSpec.getCard();
            _channelResumeReadViewModel.getData(this, new DataRequest<UserChannelResume, Integer>(getString(R.string.radio_player_failure_retrieving_resume_position), card.getChannelId(), new IDataListener<UserChannelResume>() {
                @Override
                public void onData(UserChannelResume responseObject) {
                    playingSpec.setNextStartPosition(responseObject.getDisplayOrder());
                    playingSpec.setNextStartSeekPosition(responseObject.getPositionInSeconds());
                    playingSpec.setLastUpdatedDateTime(responseObject.getLastUpdatedDateTime());
                    sayLoadNext();
                }

                @Override
                public void onError(String errorMessage, int error) {
                    // An error code of -2 gets the network error dialog; any other code gets a
                    // dialog whose OK closes the activity.
                    if(error == -2) {
                        Utilities.showNetworkErrorDialog(errorMessage, RadioPlayerActivity.this.getBaseContext() );
                    } else {
                        ErrorUtil.showErrorDialogWithOk(
                                RadioPlayerActivity.this,
                                R.string.radio_player_failure_retrieving_resume_position,
                                "",
                                false,
                                (DialogInterface dialog, int which) -> {
                                    // finish activity
                                    finish();
                                });
                    }
                }
            }));
        }
    }

    /*
     * Bound class
     */

    public final boolean isBound() {
        return _isBound;
    }

    public final void setBound(final boolean isBound) {
        _isBound = isBound;
    }

    public final ImageButton getPlayStopButton() {
        return _playStopButton;
    }

    public final void setPlayStopButton(final ImageButton playStopButton) {
        _playStopButton = playStopButton;
    }

    /*
     * Helpers
     */
    private void configureUi() {
        // song, artist and artwork
        _songTextView = (TextView) findViewById(R.id.radioSongTextView);
        _artistTextView = (TextView) findViewById(R.id.radioArtistTextView);
        _currentTimeTextView = (TextView) findViewById(R.id.radioCurrentTimeTextView);
        _durationTextView = (TextView) findViewById(R.id.radioEndTimeTextView);

        _imageView = (ImageView) findViewById(R.id.radioAlbumArtworkImageView);
        ViewUtil.roundCorners(_imageView);
        // The fallback artwork is shown for an empty URI, for a failed load and while loading;
        // images are cached in memory and on disk.
        _imageOptions =
                new DisplayImageOptions.Builder()
                        .cacheInMemory(true)
                        .cacheOnDisc(true)
                        .showImageForEmptyUri(R.drawable.music_album_art_fallback)
                        .showImageOnFail(R.drawable.music_album_art_fallback)
                        .showStubImage(R.drawable.music_album_art_fallback)
                        .build();

        // media bar
        _mediaSeekBar = (SeekBar) findViewById(R.id.radioSeekBar);
        _mediaSeekBar.setEnabled(true);

        // Only user drags seek the player. Programmatic setProgress calls from loadUiCurrentTime
        // arrive with fromUser false, so they do not feed back into seeks.
        _mediaSeekBar.setOnSeekBarChangeListener(
                new SeekBar.OnSeekBarChangeListener() {
                    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                        // seek when the user moves the bar
                        if (fromUser) {
                            saySeek(progress);
                        }
                    }

                    public void onStartTrackingTouch(SeekBar seekBar) {
                    }

                    public void onStopTrackingTouch(SeekBar seekBar) {
                    }
                });

        // play/stop button
        setPlayStopButton((ImageButton) findViewById(R.id.radioPlayStopButton));
        // The toggle reads the static MediaPlayerService.isPlaying rather than the bound binder.
        getPlayStopButton()
                .setOnClickListener(
                        new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (MediaPlayerService.isPlaying()) {
                                    sayPause();
                                } else {
                                    sayRestart();
                                }
                            }
                        });

        // skip button
        _skipButton = (ImageButton) findViewById(R.id.radioSkipNextButton);
        // The pause icon is set right after the skip request, without waiting for playback to
        // resume.
        _skipButton.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        saySkip();

                        getPlayStopButton().setImageResource(R.drawable.ic_radio_pause);
                    }
                });
    }

    /**
     * Makes all five overlay views visible; configureUi and the bind have already run in onCreate.
     */
    private void loadUiOverlay() {
        mOverlayBlueView.setVisibility(View.VISIBLE);
        mOverlayGradientView.setVisibility(View.VISIBLE);
        mOverlayHeaderTextView.setVisibility(View.VISIBLE);
        mOverlaySubHeaderTextView.setVisibility(View.VISIBLE);
        mOverlayMembershipButton.setVisibility(View.VISIBLE);
    }

    /*
     * UI
     */
    private synchronized void loadUiWithCurrentCard() {

        // Returns early until the views, the image options and a current player card all exist.
        MediaPlayerService.PlayingSpec playingSpec = getPlayingSpec();

        if (_songTextView == null
                || _artistTextView == null
                || _imageView == null
                || _imageOptions == null
                || playingSpec == null
                || playingSpec.getCurrentPlayerCard() == null) {
            return;
        }

        // if same card, don't load ui
        int cardId = playingSpec.getCurrentPlayerCard().getId();
        // Only a change of card triggers a redraw and a new playing-status poll.
        if (_currentCardId == cardId) {
            return;
        }
        _currentCardId = cardId;

        // load UI info that changes with the card (title, name, artwork)
        loadUiLoadMainDisplay();

        // start listening for when media is playing
        runOnUiThread(_runnableMediaPlaying);

    }

    /**
     * Writes the name and author of the card into the song and artist labels and loads its image
     * into the artwork view.
     */
    private void loadUiLoadMainDisplay() {
        // get playing spec
        MediaPlayerService.PlayingSpec playingSpec = getPlayingSpec();

        // return if playing spec or service are not set up
        if (playingSpec == null) {
            return;
        }

        // get card
        Card card = playingSpec.getCurrentPlayerCard();

        // return if card not set
        if (card == null) {
            return;
        }

        // set song, artist and artwork
        _songTextView.setText(card.getName());
        _artistTextView.setText(card.getAuthor());

        ImageLoader.getInstance().displayImage(card.getImagePath(), _imageView, _imageOptions);
    }

    /**
     * Duration becomes the seek bar maximum in the same units as getPlayerPosition, so progress
     * maps directly onto it.
     */
    private void loadUiSeekBar(final int duration) {
        if (_mediaSeekBar != null && _durationTextView != null) {
            _mediaSeekBar.setMax(duration);
            _durationTextView.setText(TimeUtil.getDurationString(duration));
        }
    }

    /**
     * The position is read from the binder twice, once for the bar and once for the label.
     */
    private void loadUiCurrentTime() {
        if (_mediaSeekBar != null && _currentTimeTextView != null) {
            _mediaSeekBar.setProgress(getPlayerPosition());
            _currentTimeTextView.setText(TimeUtil.getDurationString(getPlayerPosition()));
        }
    }

    private void setDefaultTitle() {
        // Placeholder title made of the app name and the talk tab name, shown until setTitle runs
        // on connection.
        String title = getString(R.string.app_name) + " " + getString(R.string.talk_tab_name);
        setTitleTextWithBackSmall(title);
    }

    /**
     * Title precedence: the intent card's title, then its name, then the spec card's title when
     * nothing came in the intent and the player is playing. Otherwise the default stays.
     */
    private void setTitle() {
        MediaPlayerService.PlayingSpec playingSpec = getPlayingSpec();

        Intent intent = getIntent();
        if (intent != null) {
            Card card = (Card) intent.getSerializableExtra("EXTRA_RADIO_CARD");

            // set title from card
            if (card != null && card.getTitle() != null && !card.getTitle().isEmpty()) {
                setTitleTextWithBackSmall(card.getTitle());
            }
            // set title based on card name
            else if (card != null && card.getName() != null && !card.getName().isEmpty()) {
                setTitleTextWithBackSmall(card.getName());
            }

            // set title from currently playing card
            else if (playingSpec != null && isPlayerPlaying() && card == null) {
                Card nextPlayingCard = playingSpec.getCard();
                if (nextPlayingCard != null
                        && nextPlayingCard.getTitle() != null
                        && !nextPlayingCard.getTitle().isEmpty()) {
                    setTitleTextWithBackSmall(nextPlayingCard.getTitle());
                }
            }
        }
    }

    /**
     * Two cards count as the same channel by card id; a null card or spec always yields false.
     */
    private boolean isSameChannel(final Card card) {
        MediaPlayerService.PlayingSpec playingSpec = getPlayingSpec();

        return card != null
                && playingSpec != null
                && playingSpec.getCard() != null
                && playingSpec.getCard().getId() == card.getId();
    }

    /**
     * Passing null removes every pending runnable on each handler.
     */
    private void shutdownHandlers() {
        _handlerSeekbarProgress.removeCallbacksAndMessages(null);
        _handlerMediaPlaying.removeCallbacksAndMessages(null);
        _handlerUiLoad.removeCallbacksAndMessages(null);
        _handlerServiceWaiting.removeCallbacksAndMessages(null);
    }

    /*
     * Service events
     */
    @Override
    protected final String getTag() {
        return TAG;
    }

    /**
     * Null when unbound, which _runnableServiceWaiting treats as no error.
     */
    private String getErrorMessage() {
        return _serviceBinder == null ? null : _serviceBinder.getErrorMessage();
    }

    /**
     * Returns 0 when unbound, so the seek bar maximum would be 0.
     */
    private int getPlayerDuration() {
        return _serviceBinder == null ? 0 : _serviceBinder.getPlayerDuration();
    }

    private int getPlayerPosition() {
        return _serviceBinder == null ? 0 : _serviceBinder.getPlayerPosition();
    }

    private MediaPlayerService.PlayingSpec getPlayingSpec() {
        return _serviceBinder == null ? null : _serviceBinder.getPlayingSpec();
    }

    private void initializePlayer() {
        if (_serviceBinder == null) {
            return;
        }
        _serviceBinder.initializePlayer();
    }

    /**
     * Reads false when unbound, so onStop would treat an unbound player as stopped and unbind the
     * helper.
     */
    private boolean isPlayerPlaying() {
        return _serviceBinder != null && _serviceBinder.isPlaying();
    }

    private boolean isPlayerWaiting() {
        return _serviceBinder != null && _serviceBinder.isPlayerWaiting();
    }

    private boolean isServiceWaiting() {
        return _serviceBinder != null && _serviceBinder.isServiceWaiting();
    }

    private void logDurationForCurrentCard() {
        if (_serviceBinder == null) {
            return;
        }
        _serviceBinder.logDurationForCurrentCard();
    }

    private void setSection(final Section section) {
        if (_serviceBinder == null) {
            return;
        }
        _serviceBinder.setSection(section);
    }

    private void setCard(final Card card) {
        if (_serviceBinder == null) {
            return;
        }
        _serviceBinder.setCard(card);
    }

    private void setConsumptionSource(String consumptionSource) {
        if (_serviceBinder == null) {
            return;
        }
        _serviceBinder.setConsumptionSource(consumptionSource);
    }

    private void sayLoadNext() {
        if (_serviceBinder == null) {
            return;
        }
        _serviceBinder.loadNext();
    }

    /**
     * The icon changes only if the service call does not throw; the options menu is refreshed
     * either way.
     */
    private void sayPause() {
        if (_serviceBinder == null) {
            return;
        }
        // message 4 pauses playback in the service
        Message msg = Message.obtain(null, 4, 0, 0);

        try {
            _serviceBinder.handleMessage(msg);

            // change play/pause button to play icon
            getPlayStopButton().setImageResource(R.drawable.ic_radio_play);
        } catch (Exception e) {
            e.printStackTrace();
        }

        invalidateOptionsMenu();
    }

    /**
     * Mirror of sayPause: the icon becomes pause only if the message is handled without an
     * exception.
     */
    private void sayRestart() {
        if (_serviceBinder == null) {
            return;
        }

        // message 5 restarts playback in the service
        Message msg = Message.obtain(null, 5, 0, 0);

        try {
            _serviceBinder.handleMessage(msg);

            // change play/pause button to pause icon
            getPlayStopButton().setImageResource(R.drawable.ic_radio_pause);
        } catch (Exception e) {
            e.printStackTrace();
        }

        invalidateOptionsMenu();
    }

    /**
     * Position comes straight from seek bar progress, in the units set by loadUiSeekBar.
     */
    private void saySeek(final int position) {
        if (_serviceBinder == null) {
            return;
        }

        try {
            _serviceBinder.seekTo(position);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * A skip is sent only when the spec has a current player card, and exceptions from the service
     * are printed, not thrown.
     */
    private synchronized void saySkip() {
        if (_serviceBinder == null) {
            return;
        }

        MediaPlayerService.PlayingSpec playingSpec = getPlayingSpec();
        if (playingSpec == null || playingSpec.getCurrentPlayerCard() == null) {
            return;
        }

        try {
            _serviceBinder.skip();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Public so other code can switch playback; onServiceConnection uses it to turn playback off
     * in overlay mode.
     */
    public final void setPlayback(final boolean isOn) {
        if (_serviceBinder == null) {
            return;
        }

        try {
            _serviceBinder.setPlayback(isOn);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
