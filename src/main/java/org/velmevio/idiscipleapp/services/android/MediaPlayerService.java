package org.velmevio.idiscipleapp.services.android;

import android.app.Notification;
import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.wifi.WifiManager;
import android.os.Binder;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.util.Log;

import androidx.core.app.NotificationCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.danikula.videocache.HttpProxyCacheServer;

import java.io.IOException;
import java.util.LinkedList;
import java.util.List;

import org.velmevio.idiscipleapp.R;
import org.velmevio.idiscipleapp.activity.radio.RadioPlayerActivity;
import org.velmevio.idiscipleapp.constants.analytics.ConsumptionBoolean;
import org.velmevio.idiscipleapp.constants.analytics.ContentConsumptionEnum;
import org.velmevio.idiscipleapp.controllers.UserProfileController;
import org.velmevio.idiscipleapp.helper.analytics.AnalyticsFacade;
import org.velmevio.idiscipleapp.models.CardRequest;
import org.velmevio.idiscipleapp.models.ContentConsumptionEvent;
import org.velmevio.idiscipleapp.models.UpdateChannelResumeReturn;
import org.velmevio.idiscipleapp.models.UserChannelResume;
import org.velmevio.idiscipleapp.models.card.Card;
import org.velmevio.idiscipleapp.models.card.Section;
import org.velmevio.idiscipleapp.pattern.mvvm.DataRequest;
import org.velmevio.idiscipleapp.pattern.mvvm.IDataListener;
import org.velmevio.idiscipleapp.util.NotificationChannelUtil;
import org.velmevio.idiscipleapp.viewModel.CardViewModel;
import org.velmevio.idiscipleapp.viewModel.user.ChannelResumeUpdateViewModel;

public class MediaPlayerService extends Service implements
        MediaPlayer.OnPreparedListener, MediaPlayer.OnErrorListener,
        MediaPlayer.OnCompletionListener,AudioManager.OnAudioFocusChangeListener {

    private static final String TAG = MediaPlayerService.class.getSimpleName();

    private static final int NOTIFICATION_ID = 11;
    private static PendingIntent pendingIntent;
    private static Intent musicPlayerIntent;

    /**
     * Replaced as a whole by initializePlayer, so a spec obtained earlier through getPlayingSpec
     * no longer reflects playback afterwards.
     */
    private PlayingSpec _playingSpec = new PlayingSpec();

    private String _errorMessage;

    public final void setErrorMessage(String message) {
        _errorMessage = message;
    }

    private boolean _isSingleCardAtEnd;

    private boolean _isCallingWebService;

    private boolean _isPlaybackOn;

    private boolean _isWaitingOnLoad;

    private boolean _isPlayerWaiting;
    private boolean _isServiceWaiting;

    public static final int MAX_CACHE_FILES_COUNT = 3;

    private HttpProxyCacheServer _httpProxyCacheServer;
    private CardViewModel _cardViewModel = new CardViewModel();

    private ChannelResumeUpdateViewModel _channelResumeUpdateViewModel =
                new ChannelResumeUpdateViewModel();

    private static WifiManager.WifiLock wifiLock;


    private String _consumptionSource = "Radio: Talk";

    /**
     * Binder we give to anyone who binds with us
     */
    private MediaPlayerBinder _mediaPlayerBinder = new MediaPlayerBinder();

    /**
     * Receives the local "logout-event" broadcast and stops playback.
     */
    private BroadcastReceiver _messageReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, final Intent intent) {
            Log.d(TAG, "BroadcastReceiver");


            // Inside this receiver isPlaying() resolves to the static requested-state flag, so an
            // existing player is checked too and a paused player is stopped as well.
            if(isPlaying() || getMediaPlayer() != null) {

                stopMedia();
            }
        }
    };

    /**
     *  Handlers that clear the waiting flags after a timeout,
     *  so any indicator doesn't just spin forever.
     *
     */
    private Handler _waitingPlayerTimeoutHandler = new Handler();
    private Runnable _waitingPlayerTimeoutRunnable = new Runnable() {
        @Override
        public void run() {

            unsetWaitingModePlayer();
        }
    };
    private Handler _waitingServiceTimeoutHandler = new Handler();
    private Runnable _waitingServiceTimeoutRunnable = new Runnable() {
        @Override
        public void run() {

            unsetWaitingModeService();
        }
    };

    private static final int HANDLER_DELAY_MILLIS_WAITING_TIMEOUT = 120000;

    public static final int MSG_PLAY = 1;
    public static final int MSG_STOP = 2;
    public static final int MSG_PAUSE = 4;
    public static final int MSG_RESTART = 5;

    /**
     * The number of records to retrieve from the server at one time.
     */
    public static final int PLAYER_LOAD_COUNT = 1;

    /**
     * Queue size at or below which the next cards are loaded.
     */
    public static final int PLAYER_LOAD_THRESHOLD = PLAYER_LOAD_COUNT - 1;

    public static final int RESUME_SEEK_OFFSET = 10;

    /**
     * Media player object for playing multimedia resources
     */
    private static MediaPlayer mediaPlayer = null;

    /**
     * The player is static, so it is shared by every service instance and reachable from
     * stopMusicForFocusLoss without a service.
     */
    public static MediaPlayer getMediaPlayer() {

        return mediaPlayer;
    }

    public static void setMediaPlayer(MediaPlayer newMediaPlayer) {

        mediaPlayer = newMediaPlayer;
    }

    /**
     * Is the media currently playing or paused
     * Initially media is playing as soon as the service is created
     */
    private static boolean isPlaying = true;

    /**
     * This is the requested state, not the player's state. It starts as true and is set by play,
     * pause and stop. The binder's isPlaying() asks the MediaPlayer itself instead.
     */
    public static boolean isPlaying() {
        return isPlaying;
    }

    public static void setPlaying(boolean playing) {
        isPlaying = playing;
    }

	/*
	 ***************************************************************
	 * Service lifecycle methods
	 ***************************************************************
	 */

    /**
     * Default zero-argument constructor, required for the service to be
     * manifest-declared.
     */
    public MediaPlayerService() {
    }

    /**
     * Service Lifecycle method
     */
    @Override
    public final void onCreate() {
        // create the service
        super.onCreate();

        // Lets a logout elsewhere in the app stop playback.
        LocalBroadcastManager.getInstance(this)
                .registerReceiver(_messageReceiver, new IntentFilter("logout-event"));

        _httpProxyCacheServer = newProxy();
    }

    private static final float DEFAULT_VOLUME = .1f;

    /**
     *  Binding methods
     *
     */
    @Override
	/*
	 * Service Lifecycle method
	 */
    public final IBinder onBind(Intent intent) {
        Log.d(TAG, "onBind");
        Log.v(TAG, "Binding.");

        return _mediaPlayerBinder;
    }

    @Override
	/*
	 * Service Lifecycle method
	 */
    public final void onRebind(Intent intent) {
        Log.d(TAG, "onRebind");
        super.onRebind(intent);
    }

    @Override
	/*
	 * Service Lifecycle method
	 */
    public final boolean onUnbind(Intent intent) {

        super.onUnbind(intent);

        // Returning true makes the system call onRebind when a client binds again.
        return true;
    }


    /**
     * Lifecycle binder subclass for the communication from the player
     * fragment.
     *
     */
    public class MediaPlayerBinder extends Binder {

        /**
         * Receives messages from the activity, and then calls the
         * Appropriate method to handle the message.
         */
        public final void handleMessage(Message msg) {
            Log.d(TAG, "handleMessage");

            switch (msg.what) {
                case MSG_PLAY:
                    Log.d(TAG, "Play message received.");

                    playMedia();
                    break;
                case MSG_STOP:
                    Log.d(TAG, "Stop playing message received.");

                    stopMedia();
                    break;
                case MSG_PAUSE:
                    Log.d(TAG, "Pause playing message received.");

                    pauseMedia();
                    break;
                case MSG_RESTART:
                    Log.d(TAG, "Restart playing message received.");

                    restartMedia();
                    break;
                default:
                    break;
            }
        }



        /**
         * Stops playback and resets the playing spec.
         */
        public void initializePlayer() {

            // Here isPlaying() is the binder's own method, so the resume info is saved only while
            // the player is actually sounding.
            if (isPlaying()) {

                updateUserChannelResumeInfo(false);
            }

            // start off at the very beginning of the radio
            sayStop();
            _playingSpec._playerCardsQueue.clear();
            // The end-of-channel mark belongs to the queue just cleared.
            _isSingleCardAtEnd = false;
            // The section and master card go with the old spec, so setSection and setCard must be
            // called again before loading.
            _playingSpec = new PlayingSpec();
        }

        public void shutdownPlayback() {

            initializePlayer();
        }

        public final PlayingSpec getPlayingSpec() {

            return _playingSpec;
        }

        /**
         * Read-once: the message is cleared when returned, so each error is reported a single
         * time.
         */
        public final String getErrorMessage() {

            String tempString = _errorMessage;

            _errorMessage = null;

            return tempString;
        }

		/*
		 ***************************************************************
		 * Player operation support methods
		 * ***************************************************************
		 */

        /**
         * Returns the player position in seconds
         *
         */
        public int getPlayerPosition() {

            if (mediaPlayer == null) {

                return 0;
            }

            // Integer division drops the remainder: 90500 ms reports 90 s.
            return mediaPlayer.getCurrentPosition() / 1000;
        }

        /**
         * Returns the length of the current track in seconds
         */
        public int getPlayerDuration() {

            if (getMediaPlayer() == null) {

                return 0;
            }

            return getMediaPlayer().getDuration() / 1000;
        }

        public boolean isPlaying() {

            return mediaPlayer != null && mediaPlayer.isPlaying();
        }

        public boolean isPlayerWaiting() {
            return _isPlayerWaiting;
        }
        public boolean isServiceWaiting() {
            return _isServiceWaiting;
        }

        /**
         * Logs the played duration of the current card.
         *
         */
        public void logDurationForCurrentCard() {

            logConsumptionDuration();
        }

        public final void loadNext() {

            // Qualified with MediaPlayerService.this because the binder declares its own
            // loadNext(). An unqualified call here would recurse into this method forever.
            MediaPlayerService.this.loadNext();
        }


        public final void seekTo(int position) {

            if (getMediaPlayer() == null) {

                return;
            }

            // The position comes in seconds and the player takes milliseconds.
            getMediaPlayer().seekTo(position * 1000);
            updateUserChannelResumeInfo(false);
        }

        public final void skip() {

            // The duration is logged before loadNext replaces the current card; afterwards it
            // would count toward the next card.
            logConsumptionDuration();
            logConsumptionSkip();
            loadNext();
        }

        public final void setConsumptionSource(String consumptionSource) {

            _consumptionSource = consumptionSource;
        }

        public final void setSection(Section section) {

            _playingSpec.setSection(section);
        }

        public final void setCard(Card card) {

            _playingSpec.setCard(card);
        }

        public final void setPlayback(boolean playback) {

            _isPlaybackOn = playback;
        }
    }

    /**
     * Where playback stands within a channel. Section and master card identify the channel, the
     * queue holds fetched cards not yet played, and the current card is the one in the player.
     */
    public static class PlayingSpec {
        private Section _section;

        /**
         *  The master card that is read from the database and is the starting point
         *  for playback
         *
          */
        private Card _card;

        /**
         * Server offset, in cards, of the next page to request.
         */
        private int _nextStartPosition = 0;

        /** Position in seconds to seek to when playback next starts */
        private int _nextStartSeekPosition;

        /**
         *  This is the card currently being played back so the views can be updated
         *  to show the correct info through the binder
         */
        private Card _currentPlayerCard;
        private LinkedList<Card> _playerCardsQueue = new LinkedList<>();

        /**
         * The date when the card was last updated before entering the player
         */
        private String _lastUpdatedDateTime;

        /**
         * Keeps the section, master card and last updated date; resets the offsets, the current
         * card and the queue.
         */
        public final void clear() {

            setNextStartPosition(0);
            setNextStartSeekPosition(0);
            _currentPlayerCard = null;
            _playerCardsQueue.clear();
        }

        public Section getSection() {
            return _section;
        }

        public void setSection(Section section) {
            this._section = section;
        }

        public Card getCard() {
            return _card;
        }

        public void setCard(Card card) {
            this._card = card;
        }

        public Card getCurrentPlayerCard() {
            return _currentPlayerCard;
        }

        public String getLastUpdatedDateTime() {
            return _lastUpdatedDateTime;
        }

        public final void setLastUpdatedDateTime(final String lastUpdatedDateTime) {

            this._lastUpdatedDateTime = lastUpdatedDateTime;
        }

        public void setNextStartPosition(int pos) {

            this._nextStartPosition = pos;
        }

        public void setNextStartSeekPosition(int pos) {

            this._nextStartSeekPosition = pos;
        }
    }

    /**
     * Creates player and initiates play
     */
    public final void playMedia() {
        Log.d(TAG, "playMedia");

        // Set before preparation so onPrepared starts playback. It stays set even if audio focus
        // is refused.
        setPlaying(true);

        if (getMediaPlayer() != null)
            getMediaPlayer().reset();

        try {

            // request audio focus
            AudioManager audioManager =
                    (AudioManager) getSystemService(Context.AUDIO_SERVICE);

            if (audioManager == null) {
                return;
            }

            int result =
                    audioManager.requestAudioFocus(
                            MediaPlayerService.this,
                            AudioManager.STREAM_MUSIC,
                            AudioManager.AUDIOFOCUS_GAIN
                    );
            // Without granted focus no player is created or prepared.
            if (result == AudioManager.AUDIOFOCUS_REQUEST_GRANTED) {

                initMediaPlayer();
            }
        } catch (Exception e) {
            e.printStackTrace();

            setErrorMessage("Error playing media: " + e.getLocalizedMessage());
            unsetWaitingModePlayer();
        }
    }

    /**
     * May be most appropriate "play" method after a pause.
     */
    public final void restartMedia() {
        Log.d(TAG, "restartMedia");

        // Only resumes an existing player and does nothing when none exists, so after a stop
        // playMedia must be used.
        if (mediaPlayer == null) {

            return;
        }

        setPlaying(true);

        if (!mediaPlayer.isPlaying()) {

            mediaPlayer.start();
        }
    }

    /**
     * Pauses playback and saves the resume position.
     */
    public final void pauseMedia() {
        Log.d(TAG, "pauseMedia");

        if (mediaPlayer == null) {

            return;
        }

        setPlaying(false);

        if (mediaPlayer.isPlaying()) {

            mediaPlayer.pause();
        }

        // Pausing saves the position so this card can be resumed later.
        updateUserChannelResumeInfo(false);
    }

    /**
     * Initializes the media player.
     *
     */

    public final void initMediaPlayer() throws IOException {
        Log.d(TAG, "initMediaPlayer");

        // Without a current card or content path the call does nothing, and no waiting flag is
        // set.
        if ((_playingSpec.getCurrentPlayerCard() == null)
                || _playingSpec.getCurrentPlayerCard().getPathToContent() == null) {
            return;
        }

        if (getMediaPlayer() == null) {
            setMediaPlayer(new MediaPlayer());
        } else {
            getMediaPlayer().reset();
        }

        setWaitingModePlayer();
        getMediaPlayer().setAudioStreamType(AudioManager.STREAM_MUSIC);

        // Content streams through the local caching proxy, which keeps at most
        // MAX_CACHE_FILES_COUNT files.
        String proxyUrl =
                _httpProxyCacheServer.getProxyUrl(_playingSpec.getCurrentPlayerCard().getPathToContent());
        getMediaPlayer().setDataSource(proxyUrl);

        getMediaPlayer().setOnPreparedListener(this);
        getMediaPlayer().setOnErrorListener(this);
        getMediaPlayer().setOnCompletionListener(this);

        // Async method is needed. It runs on a separate thread. Otherwise, when the file is loaded
        // it blocks the ui, making it appear to freeze.
        mediaPlayer.prepareAsync();

        // One static lock is shared. The isHeld check keeps it from being acquired twice, so the
        // single release in stopMedia frees it.
        if (wifiLock == null) {

            WifiManager wifiManager =
                    (WifiManager) getApplicationContext().getSystemService(Context.WIFI_SERVICE);

            if (wifiManager == null) {
                return;
            }

            wifiLock = wifiManager.createWifiLock(WifiManager.WIFI_MODE_FULL, "velmeVio.org");
        }
        if (!wifiLock.isHeld()) {

            wifiLock.acquire();
        }
    }

    /**
     * Stops the player and notification.
     *
     */
    public final void stopMedia() {
        Log.d(TAG, "stopMedia");

        cancelPendingIntent(getApplicationContext());

        AudioManager audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        if (audioManager != null) {
            audioManager.abandonAudioFocus(this);
        }

        resetMediaPlayer();

        // Released and dropped so the next initMediaPlayer creates a fresh lock.
        if (wifiLock != null) {

            wifiLock.release();
        }
        wifiLock = null;

        setPlaying(false);

        // true removes the playback notification together with the foreground state.
        stopForeground(true);

        // let other components know play has Stopped
        Intent audioIntent = new Intent();
        audioIntent.setAction("INTENT_ACTION_MUSIC_STOPPED");
        LocalBroadcastManager.getInstance(getApplicationContext())
                .sendBroadcast(audioIntent);
    }

    @Override
    /**
     * Must have for OnPreparedListener implementation.
     *
     * Starts playback once the player is prepared, if playing is on.
     */
    public final void onPrepared(MediaPlayer mp) {

        // Starts only if the static playing flag is still set, so a pause during preparation
        // leaves the prepared player silent. The old content intent is cancelled, and
        // createIntents builds a fresh notification for the current card.
        cancelPendingIntent(getApplicationContext());

        // now that the items have been loaded, we can start to actually start playback
        if (isPlaying()) {

            // The seek must come before start so playback begins at the resume point.
            setResumeSeekPosition();
            createIntents();

            mp.start();
        }

        unsetWaitingModePlayer();
    }

    /**
     * Resumes a little before the saved point: a saved 95 s seeks to 85 s (85000 ms). Saved
     * positions of 10 s or less start from the beginning and are not reset to 0.
     */
    private void setResumeSeekPosition() {

        if (_playingSpec._nextStartSeekPosition > RESUME_SEEK_OFFSET) {
            int resumePosition = (_playingSpec._nextStartSeekPosition - RESUME_SEEK_OFFSET) * 1000;
            getMediaPlayer().seekTo(resumePosition);

            // Cleared so the offset applies to one start only.
            _playingSpec._nextStartSeekPosition = 0;
        }
    }

    @Override
    /**
     * Must have for OnErrorListener implementation.
     *
     * Logs the error and leaves waiting mode.
     *
     */
    public final boolean onError(MediaPlayer mediaPlayer, int what, int extra) {
        Log.d(TAG, "onError");

        Log.d(TAG, "what " + what);
        Log.d(TAG, "extra " + extra);

        unsetWaitingModePlayer();

        // Returning false tells MediaPlayer the error was not handled, so it goes on to call
        // onCompletion. That logs the duration and advances to the next card.
        return false;
    }

    @Override
    public final int onStartCommand(Intent intent, int flags, int startId) {

        createIntents();

        // The system does not restart the service after killing it.
        return Service.START_NOT_STICKY;
    }

    @Override
    /**
     * Must have for OnAudioFocusChangeListener implementation.
     * Changes settings based on audio focus.
     *
     */
    public final void onAudioFocusChange(int focusChange) {
        Log.d(TAG, "onAudioFocusChange");

        switch (focusChange) {
            // Restores full volume after ducking. It resumes a player paused by a transient loss
            // only while the requested-state flag is set.
            case AudioManager.AUDIOFOCUS_GAIN:

                if (getMediaPlayer() == null) {
                    try {
                        initMediaPlayer();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                } else if (isPlaying() && !getMediaPlayer().isPlaying()) {

                    getMediaPlayer().start();
                }

                if (getMediaPlayer() != null) {

                    getMediaPlayer().setVolume(1.0f, 1.0f);
                }
                break;
            case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT:
                // lost focus for a short time, but we have to stop
                // playback. We don't release the media player because playback
                // is likely to resume
                if (getMediaPlayer() != null && getMediaPlayer().isPlaying()) {

                    getMediaPlayer().pause();
                }
                break;
            case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK:
                // lost focus for a short time, but it's ok to keep playing
                // at an attenuated level
                if (getMediaPlayer() != null && getMediaPlayer().isPlaying()) {

                    // Ducks to 0.1 of full volume; the next focus gain sets it back to 1.0.
                    getMediaPlayer().setVolume(DEFAULT_VOLUME, DEFAULT_VOLUME);
                }
                break;
        }
    }

    /**
     * Stops the music when focus has been lost. It is not sent to background, but it is stopped.
     *
     */
    public static void stopMusicForFocusLoss(Context context) {

        // Releases the shared player only; the wifi lock, notification and playing flag are left
        // as they are.
        cancelPendingIntent(context);

        if (getMediaPlayer() == null) {
            setMediaPlayer(null);
            return;
        }

        if (getMediaPlayer().isPlaying()) {

            getMediaPlayer().stop();
        }

        getMediaPlayer().release();
        setMediaPlayer(null);
    }

    @Override
	/*
	 * Service Lifecycle method
	 */
    public final void onDestroy() {

        if (getMediaPlayer() != null) {

            stopMedia();
        }

        LocalBroadcastManager.getInstance(this).unregisterReceiver(_messageReceiver);

        // Removes pending player timeouts so they do not run after destruction.
        _waitingPlayerTimeoutHandler.removeCallbacksAndMessages(null);
    }

    @Override
    /**
     * Must have for OnCompletionListener implementation.
     *
     * Logs the played duration and moves on to the next card.
     *
     */
    public final void onCompletion(MediaPlayer mp) {

        // Logged before loadNext, while the finished card is still current.
        logConsumptionDuration();

        loadNext();

        Log.d("velmevio", "Music channels completed.");
    }


    /**
     * Used to reset the media player when the player is destroyed or nothing is left to play.
     */
    private void resetMediaPlayer() {

        // stop() then release(), and the reference is nulled so later calls see no player.
        if (getMediaPlayer() != null) {

            getMediaPlayer().stop();
            getMediaPlayer().release();

            setMediaPlayer(null);
        }
    }

    /**
     * Builds the notification for the current card and runs the service in the foreground.
     *
     */
    private void createIntents() {

        //Create a new Intent to be used in this player
        musicPlayerIntent = new Intent(getApplicationContext(), RadioPlayerActivity.class);
        musicPlayerIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        //Create a new PendingIntent
        pendingIntent =
                PendingIntent.getActivity(getApplicationContext(), 0, musicPlayerIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

        //Create a new NotificationCompat.Builder for the notification
        String cardName = "";

        // Name and author stay empty until a card is current.
        if (_playingSpec.getCurrentPlayerCard() != null) {
            cardName = _playingSpec.getCurrentPlayerCard().getName();
        }

        String cardAuthor = "";

        if (_playingSpec.getCurrentPlayerCard() != null) {
            cardAuthor = _playingSpec.getCurrentPlayerCard().getAuthor();
        }

        String ticker = "Playing: " + cardName;

        NotificationCompat.Builder notificationCompatBuilder =
                new NotificationCompat.Builder(getBaseContext(),
                        NotificationChannelUtil.getMediaNotificationChannel(this)); //get the channel

        Notification notification =
                notificationCompatBuilder.setContentTitle(cardAuthor).setContentText(ticker)
                        .setSmallIcon(R.drawable.music_play).setTicker(getBaseContext().getString(R.string.music_notification_title))
                        .setContentIntent(pendingIntent).build();

        // The fixed NOTIFICATION_ID makes each call replace the same notification with the current
        // card's details.
        startForeground(NOTIFICATION_ID, notification);
    }

    private static void cancelPendingIntent(Context context) {

        if (musicPlayerIntent == null) {

            return;
        }

        // A PendingIntent built with the same request code 0 and an equal intent returns the
        // existing one. Cancelling it disables the notification's tap action.
        PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, musicPlayerIntent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

        if (pendingIntent != null) {

            pendingIntent.cancel();
        }
    }

    /**
     * Entry point for moving to the next card. An empty queue marks the service as waiting, so
     * addCards plays as soon as cards arrive. Otherwise the queued head plays at once while a
     * fetch may run alongside.
     */
    private synchronized void loadNext() {

        if (_playingSpec._playerCardsQueue.size() == 0) {
            _isWaitingOnLoad = true;
        }

        if (shouldLoadCards(true)) {

            loadNewCards();
        }

        if (!_isWaitingOnLoad) {

            playNextCard();
        }
    }

    /**
     * Requests the next cards of the channel from the web service.
     *
     */
    synchronized private void loadNewCards() {
        Log.d(TAG, "loadNewCards():Enter");

        // The request needs both section and master card. Only one card request may be in flight;
        // calls made while one is pending are dropped.
        if ((_playingSpec._section == null)
                || (_playingSpec._card == null)
                || _isCallingWebService) {

            return;
        }

        _isCallingWebService = true;
        setWaitingModeService();

        CardRequest cardRequest = new CardRequest(
                _playingSpec._section.getId(),
                _playingSpec._card.getChannelId(),
                _playingSpec._nextStartPosition,
                PLAYER_LOAD_COUNT,
                2);

        Log.d(TAG, "loadNewCards(): Card request:" + "nextStartPosition:" + _playingSpec._nextStartPosition);
        _cardViewModel.disableProgressIndicator();
        _cardViewModel.getData(this,
                new DataRequest<Section, CardRequest>(getString(R.string.radio_player_failure),
                        cardRequest,
                        new IDataListener<Section>() {
                            @Override
                            public void onData(Section dataObject) {

                                if (dataObject == null || dataObject.getCardList() == null) {

                                    _isCallingWebService = false;
                                    return;
                                }

                                // The in-flight flag is cleared on every response, including a
                                // null response or null card list.
                                _isCallingWebService = false;

                                List<Card> cardList = dataObject.getCardList();

                                if (cardList.size() > 0) {

                                    // On a recurring call, sometimes a master card instance may need to have it's card count adjusted
                                    // if posts are added
                                    if (_playingSpec._card != null) {

                                        Card newCard = cardList.get(0);

                                        if (newCard == null) {

                                            return;
                                        }

                                        Log.d(TAG, "loadNewCards(): newCard.name=" + newCard.getName());
                                        Log.d(TAG, "loadNewCards(): newCard.getNumberOfPostsInChannel="
                                                + newCard.getNumberOfPostsInChannel());

                                        // Keeps the master card's post count current, since the
                                        // end-of-channel checks compare display orders against it.
                                        _playingSpec._card.setNumberOfPostsInChannel(newCard.getNumberOfPostsInChannel());
                                    }

                                    // Store the lastUpdatedDateTime of the entire channel, which, when queried,
                                    // is applied to all cards in the channel
                                    String cardsLastUpdatedDateTime = cardList.get(0).getLastUpdatedDateTime();
                                    // The first card's date stands for the whole channel. It is
                                    // later sent with the resume update so the server can report a
                                    // change.
                                    _playingSpec.setLastUpdatedDateTime(cardsLastUpdatedDateTime);
                                }

                                addCards(cardList);
                            }

                            @Override
                            public void onError(String errorMessage, int returnCode) {
                                _isCallingWebService = false;

                                setErrorMessage("Error calling web service for next track: "
                                        + errorMessage);
                                unsetWaitingModeService();
                            }
                        }));
    }

    /*
     *********************************************************************************************
     * The play process control methods
     *********************************************************************************************
     */
    synchronized private void addCards(List<Card> cardList) {

        if (cardList == null) {
            return;
        }

        // An empty page means the offset ran past the end of the channel. clear resets the offset
        // to 0, and the waiting flag makes the next addCards play the first card the reload
        // returns.
        if (cardList.size() == 0) {
            // no cards were returned, so clear everything and load again
            // from the beginning of the channel
            boolean wasAtBeginning = _playingSpec._nextStartPosition == 0;
            _playingSpec.clear();

            // an empty page from the beginning means the channel has no posts
            if (wasAtBeginning) {
                unsetWaitingModeService();
                return;
            }

            // play as soon as the reload delivers cards
            _isWaitingOnLoad = true;

            loadNewCards();

            return;
        }

        _playingSpec._playerCardsQueue.addAll(cardList);

        // keep some info related to the data
        calculateNextStartPosition(cardList);
        // Computed after the new cards are queued, so the check sees the refreshed queue and post
        // count.
        _isSingleCardAtEnd = isSingleCardAtEnd();

        // Plays here only when loadNext or a reload found nothing to play; otherwise the new cards
        // wait in the queue.
        if (_isWaitingOnLoad) {
            _isWaitingOnLoad = false;

            playNextCard();
        }

        Log.d(TAG, "addCards():unSettingWaitMode()");

        unsetWaitingModeService();
    }

    /**
     * Advancing goes through the resume update first, so the server can report a changed channel
     * before the next card starts.
     */
    synchronized private void playNextCard() {

        if (_playingSpec._playerCardsQueue.size() == 0) {
            return;
        }

        updateUserChannelResumeInfoCheckingForNewDate();
    }

    /**
     * Advances the server offset by the number of cards received: offset 3 plus 1 card gives 4 for
     * the next request. gotoBeginningOfChannel and PlayingSpec.clear set it back to 0.
     */
    private void calculateNextStartPosition(List<Card> cardList) {

        _playingSpec._nextStartPosition += cardList.size();
    }

    /**
     * Decides whether to fetch more cards, and the flag says who is asking. True comes from
     * loadNext, where a lone end-of-channel card is still queued and will play, so no fetch is
     * made. False comes from playNextCardImpl after that card was taken, so the fetch happens. In
     * both cases the fetch offset is first rewound to 0.
     */
    private boolean shouldLoadCards(boolean isLoadFromPreviousCardsQueued) {

        if (_isSingleCardAtEnd) {
            _isSingleCardAtEnd = false;
            // we are at the display order of one less than the count
            // so clear it out and start all over

            gotoBeginningOfChannel();

            return !isLoadFromPreviousCardsQueued;
        }

        if (_playingSpec._playerCardsQueue.size() == 0) {
            return true;
        }

        // With PLAYER_LOAD_COUNT 1 the threshold is 0, so this size test only holds for an empty
        // queue, and that case has already returned above. The && short-circuits, so getLast()
        // never runs on an empty list. Display orders are zero-based: in a channel of 5 posts the
        // last card has display order 4, and 4 + 1 == 5 marks the end.
        if ((_playingSpec._playerCardsQueue.size() <= PLAYER_LOAD_THRESHOLD)
                && (_playingSpec._playerCardsQueue.getLast().getDisplayOrder() + 1
                == _playingSpec._card.getNumberOfPostsInChannel())) {

            gotoBeginningOfChannel();

            return true;
        }

        // True only when the queue size is at or below PLAYER_LOAD_THRESHOLD, which with one card
        // per request means empty.
        return _playingSpec._playerCardsQueue.size() <= PLAYER_LOAD_THRESHOLD;
    }

    private void gotoBeginningOfChannel() {

        _playingSpec.setNextStartPosition(0);
    }

    /**
     * True when the only queued card is the channel's last post, e.g. display order 4 in a channel
     * of 5. The master card must be set.
     */
    private boolean isSingleCardAtEnd() {

        return ((_playingSpec._playerCardsQueue.size() == 1)
                && (_playingSpec._playerCardsQueue.get(0).getDisplayOrder() + 1
                == _playingSpec._card.getNumberOfPostsInChannel()));
    }

    private void updateUserChannelResumeInfo(boolean endOfTrack) {

        UserChannelResume userChannelResume = getUserChannelResumeObject(endOfTrack);

        updateUserChannelResumeInfo(userChannelResume);
    }

    private UserChannelResume getUserChannelResumeObject(boolean endOfTrack) {

        Card newCard = _playingSpec.getCurrentPlayerCard();
        Card masterCard = _playingSpec.getCard();

        if ((newCard == null) || (masterCard == null)) {
            return null;
        }

        int channelId = masterCard.getChannelId();
        int resumeTrack = newCard.getDisplayOrder();
        // Whole seconds, read from the player when the object is built.
        int resumeTrackPosition = _mediaPlayerBinder.getPlayerPosition();
        int cardDuration = (int) newCard.getDuration();
        int postCount = masterCard.getNumberOfPostsInChannel();
        int userId = UserProfileController.getUserInstance().getId();

        // set resume point to the end
        if (endOfTrack) {

            // The duration cast to int drops the fraction: 300.7 becomes 300.
            resumeTrackPosition = cardDuration;
        }

        UserChannelResume userChannelResume = new UserChannelResume();
        userChannelResume.setChannelId(channelId);
        userChannelResume.setDisplayOrder(resumeTrack);
        userChannelResume.setPositionInSeconds(resumeTrackPosition);
        userChannelResume.setLengthInSeconds(cardDuration);
        userChannelResume.setPostCount(postCount);
        userChannelResume.setUserId(userId);

        return userChannelResume;
    }

    private void setWaitingModePlayer() {

        _isPlayerWaiting = true;

        if (_waitingPlayerTimeoutHandler != null) {
            // If neither prepared nor error arrives, this clears the flag after 120000 ms (two
            // minutes) so the indicator stops.
            _waitingPlayerTimeoutHandler.postDelayed(
                    _waitingPlayerTimeoutRunnable, HANDLER_DELAY_MILLIS_WAITING_TIMEOUT);
        }
    }

    private void unsetWaitingModePlayer() {

        _isPlayerWaiting = false;
    }

    private void setWaitingModeService() {

        _isServiceWaiting = true;

        if (_waitingServiceTimeoutHandler != null) {
            _waitingServiceTimeoutHandler.postDelayed(
                    _waitingServiceTimeoutRunnable,  HANDLER_DELAY_MILLIS_WAITING_TIMEOUT);
        }
    }

    private void unsetWaitingModeService() {

        _isServiceWaiting = false;
    }

    /**
     * Sends the user's channel resume position to the web service.
     */
    private void updateUserChannelResumeInfo(final UserChannelResume userChannelResume) {

        // Fire-and-forget: the result and any error are ignored.
        if (userChannelResume == null) {
            return;
        }

        //Make the call to the web service using this viewModel
        _channelResumeUpdateViewModel.getData(
                this,
                new DataRequest<UpdateChannelResumeReturn, UserChannelResume>(
                        getString(R.string.radio_player_failure_retrieving_resume_position),
                        userChannelResume,
                        new IDataListener<UpdateChannelResumeReturn>() {
                            @Override
                            public void onData(UpdateChannelResumeReturn dataObject) {
                            }

                            @Override
                            public void onError(String errorMessage, int returnCode) {

                            }
                        }
                )
        );
    }

    /**
     * We need to check if the last updated date time has changed between now and when the
     * card was originally downloaded. If it has, we need to clear out all cards currently in the
     * player and download at the beginning of the channel.
     *
     */
    private void updateUserChannelResumeInfoCheckingForNewDate() {

        // Built with endOfTrack true, so the card being left is saved as fully played at its
        // duration.
        UserChannelResume userChannelResume = getUserChannelResumeObject(true);

        // With no current card there is nothing to save yet, as on the first play after a load, so
        // the queue head plays straight away.
        if (_playingSpec.getCurrentPlayerCard() == null) {

            playNextCardImpl();
            return;
        }

        // Null here only when the master card is missing; then nothing advances.
        if (userChannelResume == null) {
            return;
        }

        // set the last updated time so the server can compare it with its own
        String lastUpdatedDateTime = _playingSpec.getLastUpdatedDateTime();
        // The server compares this date with its own and returns the channel's current one.
        userChannelResume.setLastUpdatedDateTime(lastUpdatedDateTime);

        _isCallingWebService = true;
        setWaitingModeService();

        //Make the call to the web service using this viewModel
        _channelResumeUpdateViewModel.getData(
                this,
                new DataRequest<UpdateChannelResumeReturn, UserChannelResume>(
                        getString(R.string.radio_player_failure_setting_resume_position),
                        userChannelResume,
                        new IDataListener<UpdateChannelResumeReturn>() {
                            @Override
                            public void onData(UpdateChannelResumeReturn dataObject) {

                                _isCallingWebService = false;
                                unsetWaitingModeService();

                                String newDateTime = dataObject.getLastUpdatedDateTime();
                                String currentDateTime = _playingSpec.getLastUpdatedDateTime();

                                // A null or unchanged date means the queued cards still hold. A
                                // different date means the channel changed. The new date is kept
                                // because clear does not touch it, the queue and offsets are
                                // reset, and the first card of the reload plays.
                                if (newDateTime == null || newDateTime.equals(currentDateTime)) {

                                    playNextCardImpl();
                                } else {

                                    // re-load the services for the channel again at the top level
                                    _playingSpec.setLastUpdatedDateTime(newDateTime);
                                    _playingSpec.clear();
                                    _isWaitingOnLoad = true;
                                    loadNewCards();
                                }
                            }

                            @Override
                            public void onError(String errorMessage, int returnCode) {

                                // A failed resume update does not block playback; the queue head
                                // plays anyway.
                                _isCallingWebService = false;
                                unsetWaitingModeService();
                                // if resume doesn't work play next card anyway.
                                playNextCardImpl();
                            }
                        }
                )
        );
    }

    /**
     * Makes the head of the queue the current card. An empty queue leaves the current card as it
     * is.
     */
    private void playNextCardImpl() {

        if (_playingSpec._playerCardsQueue.isEmpty()) {
            return;
        }

        // head of the queue is "next in line"
        _playingSpec._currentPlayerCard = _playingSpec._playerCardsQueue.get(0);

        _playingSpec._playerCardsQueue.remove(0);

        if (_playingSpec._currentPlayerCard == null) {
            return;
        }

        // With playback off the card only becomes current for the views; nothing is sent to the
        // player.
        if (_isPlaybackOn) {
            sayPlay();
        }

        // Saves the new card as the resume point right away.
        updateUserChannelResumeInfo(false);

        // load more cards when the queue runs low
        if (shouldLoadCards(false)) {

            // Runs after the head was removed, so an emptied queue starts the next fetch while the
            // current card plays.
            loadNewCards();
        }

        logConsumptionOpen();
        logConsumptionPlayEvent();
    }

    /**
     * Logs that the current post was opened.
     *
     */
    public void logConsumptionOpen() {

        Card seekCard = _playingSpec.getCurrentPlayerCard();

        if (seekCard == null) {

            return;
        }

        int currentPostId = seekCard.getId();
        int consumptionChannelId = seekCard.getChannelId();
        // Events with a zero post or channel id are not logged.
        if (currentPostId == 0 || consumptionChannelId == 0) {
            return;
        }

        int _userId = UserProfileController.getUserInstance().getId();

        ContentConsumptionEvent postOpenEvent = new ContentConsumptionEvent(
                ContentConsumptionEnum.POST_OPENED.getValue(),
                _consumptionSource,
                currentPostId,
                consumptionChannelId,
                _userId
        );
        AnalyticsFacade.INSTANCE.logContentConsumption(this, postOpenEvent);
    }

    /**
     * Logs how many seconds of the current post were played.
     */
    public void logConsumptionDuration() {

        Card seekCard = _playingSpec.getCurrentPlayerCard();

        if ((seekCard == null) || (mediaPlayer == null)) {

            return;
        }

        int currentPostId = seekCard.getId();
        int consumptionChannelId = seekCard.getChannelId();
        if (currentPostId == 0 || consumptionChannelId == 0) {
            return;
        }

        // Whole seconds played at this moment: 90500 ms logs "90".
        int secondsLoggedIn = mediaPlayer.getCurrentPosition() / 1000;
        int _userId = UserProfileController.getUserInstance().getId();

        ContentConsumptionEvent postDurationEvent = new ContentConsumptionEvent(
                ContentConsumptionEnum.POST_DURATION.getValue(),
                String.valueOf(secondsLoggedIn),
                currentPostId,
                consumptionChannelId,
                _userId
        );

        AnalyticsFacade.INSTANCE.logContentConsumption(this, postDurationEvent);
    }

    public void logConsumptionSkip() {

        Card seekCard = _playingSpec.getCurrentPlayerCard();

        if (seekCard == null) {

            return;
        }

        int currentPostId = seekCard.getId();
        int consumptionChannelId = seekCard.getChannelId();
        if (currentPostId == 0 || consumptionChannelId == 0) {

            return;
        }

        int _userId = UserProfileController.getUserInstance().getId();

        ContentConsumptionEvent postSkipEvent = new ContentConsumptionEvent(
                ContentConsumptionEnum.POST_MEDIA_SKIP.getValue(),
                ConsumptionBoolean.TRUE.getValue(),
                currentPostId,
                consumptionChannelId,
                _userId
        );
        AnalyticsFacade.INSTANCE.logContentConsumption(this, postSkipEvent);
    }

    /**
     * Logs a play event for the current post.
     */
    private void logConsumptionPlayEvent() {

        Card seekCard = _playingSpec.getCurrentPlayerCard();

        if (seekCard == null) {

            return;
        }

        int currentPostId = seekCard.getId();
        int consumptionChannelId = seekCard.getChannelId();
        if (currentPostId == 0 || consumptionChannelId == 0) {
            return;
        }

        int _userId = UserProfileController.getUserInstance().getId();

        ContentConsumptionEvent postPlayEvent = new ContentConsumptionEvent(
                ContentConsumptionEnum.POST_MEDIA_PLAY_EVENT.getValue(),
                ConsumptionBoolean.TRUE.getValue(),
                currentPostId,
                consumptionChannelId,
                _userId
        );

        Log.d(TAG, "onAudioRecordFirstPlay():log post play");
        Log.d(TAG, "onAudioRecordFirstPlay(): " + postPlayEvent.toString());
        AnalyticsFacade.INSTANCE.logContentConsumption(this, postPlayEvent);
    }

    /*
     *********************************************************************************************
     * End play process control methods
     *********************************************************************************************
     */
    /*
     *********************************************************************************************
     * Caching support
     *********************************************************************************************
     */
    private HttpProxyCacheServer newProxy() {
        return new HttpProxyCacheServer.Builder(this)
                .maxCacheFilesCount(MAX_CACHE_FILES_COUNT)
                .build();
    }

    /*
     *********************************************************************************************
     * Start Playback Support
     *********************************************************************************************
     */

    /**
     * Tells the player class to initiate next playback.
     */
    private void sayPlay() {
        Log.d(TAG, "saying play");

        if (_mediaPlayerBinder == null) {
            return;
        }

        // Handled synchronously through the binder on the calling thread, not queued.
        Message msg = Message.obtain(null, MediaPlayerService.MSG_PLAY, 0, 0);

        try {

            _mediaPlayerBinder.handleMessage(msg);
        } catch (Exception e) {
            e.printStackTrace();

            setErrorMessage("Received error in 'sayPlay() method: "
                    + e.getLocalizedMessage());
            unsetWaitingModePlayer();
        }
    }

    /**
     * Tells the player class to stop playback and release the player resources.
     *
     */
    private void sayStop() {
        Log.d(TAG, "saying play");

        if (_mediaPlayerBinder == null) {
            return;
        }

        Message msg = Message.obtain(null, MediaPlayerService.MSG_STOP, 0, 0);

        try {

            _mediaPlayerBinder.handleMessage(msg);
        } catch (Exception e) {
            e.printStackTrace();

            setErrorMessage("Receieved error in 'sayStop() method: "
                            + e.getLocalizedMessage());
            unsetWaitingModePlayer();
        }
    }
}
