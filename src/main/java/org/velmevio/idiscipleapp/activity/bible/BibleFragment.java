/*
 * Shows one Bible chapter in a WebView and can play that chapter's audio in an embedded player. A
 * bookmark from the arguments or the intent goes to showSelectedBibleBookmark, which asks the
 * chapter presenter for verses; presentChapter then renders them by loading a local HTML page and
 * injecting JavaScript once the page finishes. Audio follows a similar path: onPlayAudio picks a
 * volume and asks the audio presenter, whose presentAudio callback starts the player in
 * playAudioImpl. Several boolean fields are shared across these callbacks to decide whether a new
 * chapter should resume audio and whether next/previous may run. The font picker, chapter picker
 * and translation picker are started for results, and the same playback controls are exposed to
 * AudioControlSingleton for notification actions.
 */
package org.velmevio.idiscipleapp.activity.bible;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.MediaController;
import android.widget.RadioButton;
import android.widget.TextView;

import com.google.gson.Gson;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Reader;
import java.io.Writer;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import org.velmevio.idiscipleapp.GsonUtilities;
import org.velmevio.idiscipleapp.R;
import org.velmevio.idiscipleapp.Utilities;
import org.velmevio.idiscipleapp.activity.BaseFragment;
import org.velmevio.idiscipleapp.activity.IEventHandling;
import org.velmevio.idiscipleapp.activity.fragment.BookmarksActivity;
import org.velmevio.idiscipleapp.activity.main.IApplicationEventHandler;
import org.velmevio.idiscipleapp.activity.radio.RadioPlayerHelper;
import org.velmevio.idiscipleapp.application.VelmeVioApplication;
import org.velmevio.idiscipleapp.controllers.BibleController;
import org.velmevio.idiscipleapp.controllers.BibleTranslationController;
import org.velmevio.idiscipleapp.controllers.BookmarkController;
import org.velmevio.idiscipleapp.controllers.UserProfileController;
import org.velmevio.idiscipleapp.helper.analytics.AnalyticsFacade;
import org.velmevio.idiscipleapp.models.BibleBook;
import org.velmevio.idiscipleapp.models.BibleBookmark;
import org.velmevio.idiscipleapp.models.BibleVolume;
import org.velmevio.idiscipleapp.models.ChapterVerse;
import org.velmevio.idiscipleapp.models.Marker;
import org.velmevio.idiscipleapp.models.WebServiceResponse;
import org.velmevio.idiscipleapp.presenter.bible.IBibleAudioPresenter;
import org.velmevio.idiscipleapp.presenter.bible.IBibleChapterPresenter;
import org.velmevio.idiscipleapp.services.IBibleServices;
import org.velmevio.idiscipleapp.services.ITaskResponseListener;
import org.velmevio.idiscipleapp.services.ServicesFactory;
import org.velmevio.idiscipleapp.util.FontUtil;
import org.velmevio.idiscipleapp.util.audio.AudioControlSingleton;
import org.velmevio.idiscipleapp.util.audio.AudioNotification;
import org.velmevio.idiscipleapp.util.audio.IAudioSource;
import org.velmevio.idiscipleapp.util.dialog.ProgressDialogFragment;
import org.velmevio.idiscipleapp.widget.IdVideoView;

/**
 * Bible reader component
 *
 */
@SuppressLint("SetJavaScriptEnabled")
public class BibleFragment extends BaseFragment
        implements ITaskResponseListener, IAudioSource, IBibleView {

    /**
     * Presenters are not created here; the injection call in onCreateView must run before either
     * one is used.
     */
    IBibleChapterPresenter mBibleChapterPresenter;
    IBibleAudioPresenter mBibleAudioPresenter;

    private static final String ARG_BOOKMARK = "ARG_BOOKMARK";

    private Context mContext;
    private Activity mActivity;

    private static final String TAG = "BibleActivity";

    private WebView mWebView;
    private IdVideoView mAudioPlayer;
    private FrameLayout mPlayerContainer;
    private TextView mBook;
    private ProgressDialogFragment mProgress;
    private BibleBookmark mBibleBookmark;
    private CheckBox mCheckBoxAutoPlay;
    private LinearLayout mSettingsContainer;
    private RadioButton mNormalDramaAudio;
    private RadioButton mDramatizedAudio;

    /**
     * Set by readBookmarks and cleared by processBookmarks, so onTaskResponse handles a response
     * only while a marker request is outstanding.
     */
    private boolean mIsReadingBookmarks = false;
    /**
     * Audio volumes for the current bookmark, filled by setAudioPresets; empty or null hides the
     * audio and settings menu items.
     */
    private List<BibleVolume> mBibleVolumes;
    /**
     * Language code taken from the audio volumes and passed to BibleController.getVolume when
     * choosing which volume to play.
     */
    private String mAudioLanguage;
    /**
     * Tracks whether the settings panel is showing, so onShowSettings can toggle it.
     */
    private boolean mIsSettingsLoaded;

    /**
     * True selects drama type "2" in onPlayAudio, false selects "1".
     */
    private boolean mIsAudioDramatized;
    /**
     * True while the player panel is in use; decides whether font changes and chapter changes
     * restart audio.
     */
    private boolean mIsAudioPlayerLoaded;
    /**
     * False until the first chapter is shown, and reset on a translation change, so the chapter
     * analytics event is skipped for those loads.
     */
    private boolean mIsChapterLoaded;
    private MediaController mMediaController;

    /**
     * Constructs a Bible fragment.
     *
     * @param bookmark Bible chapter to view
     * @return fragment instance
     */
    public static BibleFragment newInstance(final BibleBookmark bookmark) {
        // Same setup as the two-argument factory, but always records a translation selection event
        // carrying the bookmark's translation name.
        BibleFragment fragment = new BibleFragment();
        Bundle args = new Bundle();
        args.putSerializable(ARG_BOOKMARK, bookmark);
        fragment.setArguments(args);

        // The event is handed to storeLocalEvent on the new fragment rather than sent immediately,
        // since the fragment has no context yet.
        HashMap<String, Object> attributeMap = new HashMap<>();
        attributeMap.put("name", bookmark.getTranslation());
        storeLocalEvent(fragment, "bible_select_translation_event", attributeMap);
        return fragment;
    }

    /**
     * Constructs a Bible fragment.
     *
     * @param fireMenuEvent all the option menu event to be fired
     * @param bookmark Bible chapter to view
     * @return fragment instance
     */
    public static BibleFragment newInstance(final boolean fireMenuEvent,
        final BibleBookmark bookmark) {
        BibleFragment fragment = new BibleFragment();
        Bundle args = new Bundle();
        args.putSerializable(ARG_BOOKMARK, bookmark);
        fragment.setArguments(args);

        // With fireMenuEvent false, no event is stored and only the bookmark argument is set.
        if (!fireMenuEvent) {
            return fragment;
        }

        storeLocalEvent(fragment, "bible_appeared");
        return fragment;
    }

    @Override
    public View onCreateView(final LayoutInflater inflater,
                                   final ViewGroup container,
                                   final Bundle savedInstanceState) {
        // Wires views, listeners and saved preferences, then requests the first chapter and
        // registers this fragment as the active audio source.
        View view = inflater.inflate(R.layout.panel_bible, container, false);

        ((VelmeVioApplication) getActivity().getApplication()).getBibleComponent().inject(this);

        setHasOptionsMenu(true);

        // bookmark can be passed from the intent or from the arguments, check both
        mBibleBookmark = (BibleBookmark) getActivity().getIntent()
                .getSerializableExtra("org.velmevio.idiscipleapp.constants.bible_bookmark");
        if (getArguments() != null) {
            // Arguments win over the intent extra when both are present; showSelectedBibleBookmark
            // below reads mBibleBookmark without a null check, so one of them must supply it.
            mBibleBookmark = (BibleBookmark) getArguments().getSerializable(ARG_BOOKMARK);
        }

        mWebView = view.findViewById(R.id.bible_viewer);
        mBook = view.findViewById(R.id.bible_reader_book);
        ImageView imageNext = view.findViewById(R.id.bible_next);
        imageNext.setOnClickListener(new OnClickListener() {
            public void onClick(final View v) {
            onNext();
            }
            });

        ImageView imagePrevious = view.findViewById(R.id.bible_prev);
        imagePrevious.setOnClickListener(new OnClickListener() {
            public void onClick(final View v) {
            onPrevious();
            }
            });
        mBook.setOnClickListener(new OnClickListener() {
            public void onClick(final View v) {
            onShowBooks();
            }
            });
        mPlayerContainer = view.findViewById(R.id.bible_container_player);
        mSettingsContainer = view.findViewById(R.id.bible_container_settings);
        mAudioPlayer = view.findViewById(R.id.audioView);

        // Both configure calls must come before showSelectedBibleBookmark, because setAudioPresets
        // enables and checks the radio buttons they look up.
        configureAutoPlayCheckbox(view);
        configureDramaRadioGroup(view);
        showSelectedBibleBookmark();

        AudioControlSingleton.getInstance().registerAudioSource(this);

        getAppHandler().onHideActionBarGivingMembershipButtons();

        return view;
    }

    @Override
    public final void onResume() {
        super.onResume();

        AnalyticsFacade.INSTANCE.logScreenView(getBaseActivity(), "Bible");
    }

    public final void onNavigationDrawerIsOpened() {
        onHideAudio();
    }

    /**
     * Creates the option menu for the Bible screen.
     *
     * @param menu items
     * @param inflater object providing menu items
     */
    @Override
    public final void onCreateOptionsMenu(final Menu menu, final MenuInflater inflater) {
        // Clearing first prevents duplicate items when the menu is rebuilt after
        // invalidateOptionsMenu.
        menu.clear();
        inflater.inflate(R.menu.bible, menu);

        // Only the audio and settings items change visibility; every other item keeps the
        // visibility set by the menu resource.
        for (int i = 0; i < menu.size(); i++) {
            MenuItem item = menu.getItem(i);
            // audio and settings options are shown only when audio volumes are available
            if (item.getItemId() == R.id.action_bible_audio
                    || item.getItemId() == R.id.action_config) {
                // audio is not ready to play
                if (mBibleVolumes == null || mBibleVolumes.size() == 0) {
                    item.setVisible(false);
                } else {
                    item.setVisible(true);
                }
            }
        }

        enableNowPlayingMenuItem(getActivity(), menu);
    }

    @Override
    @Deprecated
    public final void onAttach(final Context context) {
        // Both onAttach overloads store the context and activity that getContextFromFragment and
        // getActivityFromFragment return.
        super.onAttach(context);
        mContext = context;

        // This gymnastic accommodates deprecation of onAttach for the activity.
        if (context instanceof Activity) {
            mActivity = (Activity) context;
        } else {
            mActivity = getActivity();
        }
    }

    @Override
    protected final Activity getActivityFromFragment() {
        return mActivity;
    }

    @Override
    @Deprecated
    public final void onAttach(final Activity activity) {
        super.onAttach(activity);
        mContext = activity;
        mActivity = activity;
    }

    @Override
    protected final Context getContextFromFragment() {
        return mContext;
    }

    @Override
    public final void onActivityResult(final int requestCode,
                                       final int resultCode,
                                       final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Request 104 is the font picker; any result code other than 0 (RESULT_CANCELED) is
        // treated as a font change.
        if ((resultCode != 0) && (requestCode == 104)) {
            // make sure changing font updates the cache
            UserProfileController.cacheInstance();
            // Reapplies font, dark mode and size through JavaScript without reloading the chapter.
            updateFont();
            // onPlayAudio requests the audio again for a player that was showing; otherwise
            // stopAudio clears the player and its notification.
            if (mIsAudioPlayerLoaded) {
                onPlayAudio();
            } else {
                stopAudio();
            }
            // when selecting a Bible chapter
        } else if (requestCode == 1) {
            // Request 1 is the chapter picker; a cancel closes the audio panel rather than leaving
            // it on the old chapter.
            if (resultCode == Activity.RESULT_OK) {
                mBibleBookmark = (BibleBookmark) data
                        .getSerializableExtra("org.velmevio.idiscipleapp.constants.bible_bookmark");
                showSelectedBibleBookmark();
            } else {
                onHideAudio();
            }
            // when switching translations
        } else if (requestCode == 2) {
            // Request 2 is the translation picker; audio and settings are closed first because the
            // new translation may have different audio volumes.
            if (resultCode == Activity.RESULT_OK) {
                onHideAudio();
                onHideSettings();
                mBibleBookmark = (BibleBookmark) data
                        .getSerializableExtra("org.velmevio.idiscipleapp.constants.bible_bookmark");
                if (mActivity != null) {
                    ((IApplicationEventHandler) mActivity)
                        .onBibleSaveTranslation(mBibleBookmark.getTranslationData());
                }
                // Resetting this makes presentChapter skip the book/chapter event for the first
                // chapter shown in the new translation, which is reported by the translation event
                // below.
                mIsChapterLoaded = false;

                HashMap<String, Object> attributeMap = new HashMap<>();
                attributeMap.put("name", mBibleBookmark.getTranslation());
                sendEvent(getBaseContext(),
                        IEventHandling.EventType.APPLICATION,
                        "bible_select_translation_event", attributeMap);

                showSelectedBibleBookmark();
            } else {
                onHideAudio();
            }
        }
    }

    /**
     * Respond to off-screen menu item selections.
     *
     * @param item selected item
     */
    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        switch (item.getItemId()) {
            // Acts as a toggle: opens the player if it isn't loaded, otherwise closes it.
            case R.id.action_bible_audio:
                if (!mIsAudioPlayerLoaded) {
                    onPlayAudio();
                } else {
                    onHideAudio();
                }
                return true;
            case R.id.action_bible_font:
                onChangeFont();
                return true;
            case R.id.action_bible_translation:
                onChangeTranslation();
                return true;
            case R.id.action_config:
                onShowSettings();
                return true;
            default:
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public final void onPause() {
        super.onPause();
    }

    @Override
    public final void onStop() {
        super.onStop();
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        // Stops playback and detaches the player so audio does not keep running after the fragment
        // is gone.
        onHideAudio();
    }

    @Override
    public final void onTaskResponse(final String response, final Object extra) {
        // Responses arriving while no marker request is outstanding are ignored.
        if (mIsReadingBookmarks) {
            processBookmarks(response);
        }
    }

    public final TextView getBook() {
        return mBook;
    }

    public final WebView getWebView() {
        return mWebView;
    }

    /**
     * Builds a javascript: URL with the profile's font family inside single quotes for the page's
     * changeFontFamily function.
     */
    static String getChangeFontUrl() {
        // forces the font to be reloaded in bMobile
        return String.format(Locale.getDefault(), "javascript:changeFontFamily('%s')",
            UserProfileController.getInstance().getFontData().getFontFamily());
    }

    /**
     * Builds a javascript: URL that calls makeItDark with a boolean literal derived from the
     * profile's dark setting.
     */
    static String getChangeIsDarkUrl() {
        return String.format(Locale.getDefault(), "javascript:makeItDark(%s)",
            UserProfileController.getInstance().getFontData().isDark() ? "false" : "true");
    }

    static String getChangeFontSizeUrl() {
        // %f uses Locale.US so the decimal separator is always a dot; a size of 16 gives
        // "javascript:changeFontSize(16.000000)".
        return String.format(Locale.US, "javascript:changeFontSize(%f)",
            Double.valueOf(UserProfileController.getInstance().getFontData().getFontSize()));
    }

    @Override
    public final void presentChapter(final List<ChapterVerse> chapterVerseList) {
        // Called with the chapter verses requested by showSelectedBibleBookmark; renders them
        // before deciding what to do with audio.
        displayChapter(chapterVerseList);

        // Audio restarts for the new chapter when the player was open, or when the previous
        // chapter finished or a notification changed track; in both cases mIsJustCompleted is then
        // consumed.
        if (mIsAudioPlayerLoaded || mIsJustCompleted) {
            mIsJustCompleted = false;
            onPlayAudio();
        } else {
            // When doing a Next or Previous, (mIsNextPrevActive=false) disable
            // until the audio is prepared (mIsNextPrevActive=true in onPrepared())
            onHideAudio();
            // Reopens next/previous here because no audio will be prepared to reopen them in
            // onPrepared.
            mIsNextPrevActive = true;
        }

        // Analytics reporting needs to be done here where we know what chapter is loaded
        if ((chapterVerseList != null) && (chapterVerseList.size() != 0)) {
            ChapterVerse chapterVerse = chapterVerseList.get(0);
            HashMap<String, Object> attributeMap = null;
            // Only the first verse is used; for book code JHN and chapter 3 the event name
            // attribute is "JHN 3".
            if (chapterVerse != null) {
                String bookId = mBibleBookmark.getBook().getBookCode();
                int chapterId = chapterVerse.getChapterId();
                attributeMap = new HashMap<>();
                attributeMap.put("name", bookId + " " + chapterId);

            }
            // Skipped on the first chapter shown, and on the first after a translation change;
            // only later chapter changes send the event.
            if (mIsChapterLoaded) {
                sendEvent(getBaseContext(), IEventHandling.EventType.APPLICATION,
                        "bible_select_book_chapter_event", attributeMap);
            }
            mIsChapterLoaded = true;
        } else {
            // An empty or null verse list means the chapter could not be loaded for this
            // translation.
            Utilities.showErrorDialog(R.string.translation_unavailable,
                    getBaseContext());
        }
    }

    @Override
    public final void presentAudio(final String url) {
        // Called with the URL of the audio requested in onPlayAudio.
        playAudioImpl(url);
    }

    /**
     * Show and hide settings.
     *
     */
    private void onShowSettings() {
        // A single menu action alternates the settings panel between visible and gone.
        if (!mIsSettingsLoaded) {
            mSettingsContainer.setVisibility(View.VISIBLE);
            mIsSettingsLoaded = true;
        } else {
            mSettingsContainer.setVisibility(View.GONE);
            mIsSettingsLoaded = false;
        }
    }

    /**
     * Hide settings.
     *
     */
    private void onHideSettings() {
        mSettingsContainer.setVisibility(View.GONE);
        mIsSettingsLoaded = false;
    }

    /**
     * Requests the audio for the current chapter and shows the player.
     *
     */
    public final void onPlayAudio() {
        // onHideAudio removes every child of the container, including the player view, so it has
        // to be added back before playing.
        if (mIsPlayerViewRemoved) {
            mPlayerContainer.addView(mAudioPlayer);
            mIsPlayerViewRemoved = false;
        }

        // Stop the radio if it is playing
        RadioPlayerHelper.stopRadio(getBaseContext());

        // Rebuilding the menu refreshes item visibility in onCreateOptionsMenu.
        if (mActivity != null) {
            mActivity.invalidateOptionsMenu();
        }

        String normalType = "1";
        String dramatizedType = "2";

        // Drama type codes match setAudioPresets, where "1" counts as normal and any other value
        // as dramatized.
        String dramaType = mIsAudioDramatized ? dramatizedType : normalType;

        BibleBook bibleBook =
                BibleController
                        .getInstance(getContext())
                        .getBibleBookCodeForId(mBibleBookmark.getBook().getBookId());
        BibleVolume bibleVolume =
                BibleController.getVolume(mBibleVolumes, mAudioLanguage, dramaType);
        // Returns before touching the audio presenter, leaving the player state unchanged.
        if (bibleBook == null) {
            Log.e(TAG, "onPlayAudio(): Null bibleBook aborting");
            return;
        }

        // With no matching volume the panel is closed and next/previous is reopened so navigation
        // does not stay blocked waiting for onPrepared.
        if (bibleVolume == null) {
            mIsNextPrevActive = true;
            // if there is no Audio for this chapter, close the Audio panel
            onHideAudio();
        } else {
            // The chapter number is passed as a string; the presenter answers through
            // presentAudio.
            mBibleAudioPresenter.getAudio(getContext(),
                    this,
                    bibleVolume.getVersionCode(),
                    bibleVolume.getDAMCode(),
                    bibleBook.getBookCode(),
                    "" + mBibleBookmark.getChapter());
        }
    }

    private void playAudioImpl(final String audioUrl) {
        Log.d(getTag(), "playAudioImpl():" + audioUrl);

        // A null context means onAttach has not run, so no MediaController can be built.
        if (mContext == null) {
            // the fragment is not attached
            return;
        }
        mAudioPlayer.setVideoURI(Uri.parse(audioUrl));

        // A new controller is created for each URL and attached to the player below.
        mMediaController = new MediaController(mContext) {
            @Override
            public void hide() {
                // Audio has to be paused before auto-hide will work
                if (mAudioPlayer.isPlaying()) {
                    return;
                }
                super.hide();
                mMediaController.setVisibility(View.GONE);
                mPlayerContainer.setVisibility(View.GONE);
                mIsAudioPlayerLoaded = false;
                loadNotificationStop();
            }

            @Override
            public boolean dispatchKeyEvent(final KeyEvent event) {
                // Back while the controls have focus closes the whole audio panel instead of
                // leaving the screen.
                if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
                    BibleFragment.this.onHideAudio();
                    return true;
                }
                return super.dispatchKeyEvent(event);
            }
        };

        mAudioPlayer.setMediaController(mMediaController);
        mMediaController.setVisibility(View.VISIBLE);
        mAudioPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            public void onPrepared(final MediaPlayer mp) {
                // Playback starts only once the media is prepared; show(0) keeps the controls up
                // until hide is called.
                mAudioPlayer.requestFocus();
                mAudioPlayer.start();
                mMediaController.setAnchorView(mAudioPlayer);
                mMediaController.show(0);
                mMediaController.requestFocus();
                // Prepared audio is the point where next/previous is reopened after onNext or
                // onPrevious closed it.
                mIsNextPrevActive = true;
                loadNotificationStart();
            }
        });

        mAudioPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            public void onCompletion(final MediaPlayer mp) {
                // Marks that the next presentChapter should start audio; with auto-play off the
                // flag stays set until a later chapter change consumes it.
                mIsJustCompleted = true;
                if (mCheckBoxAutoPlay.isChecked()) {
                    onNext();
                }
            }
        });

        // The panel is shown before preparation finishes, so the controls appear only after
        // onPrepared.
        mPlayerContainer.setVisibility(View.VISIBLE);
        mIsAudioPlayerLoaded = true;
    }

    // set when the player view has been removed from its container
    private boolean mIsPlayerViewRemoved;

    /**
     * Hide audio if loaded and no longer needed.
     *
     */
    private void onHideAudio() {
        // Safe to call repeatedly; it always leaves the container empty and marks the player view
        // as removed for onPlayAudio.
        mIsAudioPlayerLoaded = false;

        if (mAudioPlayer != null) {
            mAudioPlayer.stopPlayback();
            mAudioPlayer.setMediaController(null);
        }
        mPlayerContainer.setVisibility(View.GONE);
        mPlayerContainer.removeAllViews();
        mIsPlayerViewRemoved = true;
    }

    /**
     * Switches the font.
     *
     */
    private void onChangeFont() {
        // Request code 104 is handled in onActivityResult by refreshing the font.
        Intent intent = new Intent(mContext, FontSelectionActivity.class);
        startActivityForResult(intent, 104);
    }

    /**
     * Switches the Bible translation.
     *
     */
    private void onChangeTranslation() {
        // Request code 2 is handled in onActivityResult as a translation change.
        Intent intent = new Intent(mContext, BibleTranslationActivity.class);
        startActivityForResult(intent, 2);
    }

    /**
     * Starts activity for review and selection of saved bookmarks.
     *
     */
    public final void onShowBookmarks(final View v) {
        // A null session token means no logged-in user, so bookmarks cannot be shown.
        if (UserProfileController.getInstance().getSessionToken() == null) {
            Utilities.showErrorDialog(R.string.must_be_logged_in, mContext);
            return;
        }

        Intent intent = new Intent(mContext, BookmarksActivity.class);
        startActivityForResult(intent, 106);
    }

    /**
     * Marks/unmarks the bookmark for review.
     *
     */
    public final void onToggleBookmark(final View v) {
        // Bookmark changes need a logged-in user for the same reason as onShowBookmarks.
        if (UserProfileController.getInstance().getSessionToken() == null) {
            Utilities.showErrorDialog(R.string.must_be_logged_in, mContext);
            return;
        }

        // Toggles the marker for the current bookmark; the result is sent to the service with a
        // null listener, so no response is handled here.
        Marker marker = BookmarkController.toggleBookmark(mBibleBookmark);

        IBibleServices bibleService = ServicesFactory.getService(IBibleServices.class);
        if (bibleService == null) {
            return;
        }

        bibleService.saveMarker(mContext, null, marker);
    }

    // Protect against the user clicking too fast and nexting into oblivion
    private boolean mIsNextPrevActive = true;

    /**
     * Switches to the previous chapter based on the active translation.
     *
     */
    protected final void onPrevious() {
        // Ignored until the previous change reopens the flag (onPrepared, presentChapter without
        // audio, or onPlayAudio with no volume).
        if (!mIsNextPrevActive) {
            return;
        }
        mIsNextPrevActive = false;
        // Moves the bookmark through the active translation's order and then requests that
        // chapter.
        mBibleBookmark = BibleTranslationController.getPrevious(mBibleBookmark);
        showSelectedBibleBookmark();
    }

    /**
     * Set when a chapter's audio ends or a notification changes track, telling presentChapter to
     * start audio for the next chapter.
     */
    private boolean mIsJustCompleted;

    /**
     * Switches to the next chapter based on the active translation.
     *
     */
    protected final void onNext() {
        // Same gating as onPrevious, so repeated taps or auto-play cannot skip several chapters
        // before one loads.
        if (!mIsNextPrevActive) {
            return;
        }
        mIsNextPrevActive = false;
        mBibleBookmark = BibleTranslationController.getNext(mBibleBookmark);
        showSelectedBibleBookmark();
    }

    /**
     * Displays a panel of books and chapters available for the active translation.
     *
     */
    protected final void onShowBooks() {
        Intent intent = new Intent(mContext, BibleChaptersActivity.class);
        // The picker receives the current translation so it lists that translation's books;
        // request code 1 is handled in onActivityResult.
        intent.putExtra("org.velmevio.idiscipleapp.constants.selected_bible_translation",
                mBibleBookmark.getTranslationData());
        // this intent requires a result
        startActivityForResult(intent, 1);
    }

    /*************************************************************
     * Helper Methods
     *************************************************************/

    private void configureAutoPlayCheckbox(final View view) {
        // Auto-play defaults to on when no preference has been saved, and each change is saved
        // immediately.
        final boolean autoPlay =
                Utilities.getBooleanFromSharedPreferences(getContext(), "BIBLE_AUTO_PLAY", true);
        mCheckBoxAutoPlay = view.findViewById(R.id.bible_config_auto_play);
        mCheckBoxAutoPlay.setChecked(autoPlay);
        mCheckBoxAutoPlay.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            public void onCheckedChanged(final CompoundButton buttonView,
                                         final boolean isChecked) {
                Utilities.saveToSharedPreferences(getContext(), "BIBLE_AUTO_PLAY", isChecked);
            }
        });
    }

    private void configureDramaRadioGroup(final View view) {
        mNormalDramaAudio = view.findViewById(R.id.bible_config_audio_normal);
        mNormalDramaAudio.setTypeface(FontUtil.getFontRegular(getBaseContext()));
        // Clicks update the in-memory type and the saved preference but don't restart audio; the
        // next onPlayAudio uses the new type.
        mNormalDramaAudio.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(final View v) {
                mIsAudioDramatized = false;
                Utilities.saveToSharedPreferences(getContext(), "BIBLE_AUDIO_TYPE_NORMAL", true);
            }
        });

        mDramatizedAudio = view.findViewById(R.id.bible_config_audio_dramatized);
        mDramatizedAudio.setTypeface(FontUtil.getFontRegular(getBaseContext()));
        mDramatizedAudio.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(final View v) {
                mIsAudioDramatized = true;
                Utilities.saveToSharedPreferences(getContext(), "BIBLE_AUDIO_TYPE_NORMAL", false);
            }
        });
    }

    private void processBookmarks(final String response) {
        // Cleared first so later responses are not treated as markers.
        mIsReadingBookmarks = false;
        WebServiceResponse<List<Marker>> markersResponse =
                Utilities.processResponse(response, mProgress, mContext,
                        GsonUtilities.getMarkersResponseType(), false, false);
        // 200 == OK
        if ((markersResponse != null) && (markersResponse.getStatus().getCode() == 200)) {
            // Markers are replaced only on a 200 response; on failure the existing markers are
            // kept.
            mBibleBookmark.getMarkers().clear();
            if ((markersResponse.getData() != null) && (markersResponse.getData().size() > 0)) {
                mBibleBookmark.getMarkers().addAll(markersResponse.getData());
            }
        }
    }

    private void processReadBook(final String response) {
        // Caches a successful server response, then always displays through readFile so cached,
        // bundled and placeholder content take one path.
        WebServiceResponse<List<ChapterVerse>> results =
                Utilities.processResponse(response, mProgress, mContext,
                        GsonUtilities.getBibleChapterResponseType(), false, false);

        if ((results != null) && (results.getStatus().getCode() == 200)) {
            cacheResults(results, mBibleBookmark);
        }
        String content = readFile(getFileName(mBibleBookmark));
        WebServiceResponse<List<ChapterVerse>> json =
                new Gson().fromJson(content, GsonUtilities.getBibleChapterResponseType());

        // Dismisses and drops the progress dialog before rendering; the marker request starts
        // after the chapter is on screen.
        if (mProgress != null) {
            mProgress.dismiss();
        }
        mProgress = null;
        displayChapter(json.getData());
        readBookmarks();
    }

    private void showSelectedBibleBookmark() {
        // Builds the chapter request from the bookmark, adds a volume code, saves the position and
        // asks the presenter for the verses.
        ChapterVerse chapterVerse = new ChapterVerse();
        chapterVerse.setBookId(mBibleBookmark.getBook().getBookId());
        chapterVerse.setChapterId(mBibleBookmark.getChapter());
        chapterVerse.setTranslation(mBibleBookmark.getTranslation());
        chapterVerse.setTranslationId(mBibleBookmark.getTranslationId());
        chapterVerse.setBookCode(mBibleBookmark.getBook().getBookCode());

        List<BibleVolume> bibleVolumes =
                BibleController.getInstance(getContext())
                        .getVolumesForBookmark(mBibleBookmark, "ET");
        // With no "ET" volume the method returns before requesting the chapter or refreshing audio
        // presets, so the view keeps showing the previous content.
        if ((bibleVolumes == null) || (bibleVolumes.size() <= 0)) {
            return;
        }

        BibleVolume bibleVolume = bibleVolumes.get(0);
        if (bibleVolume == null) {
            return;
        }

        chapterVerse.setVolumeCode(bibleVolume.getDAMCode());

        // Stores the position as "bookId_chapter" under a per-user key; book 43 chapter 3 is
        // stored as "43_3".
        Utilities.saveToSharedPreferences(mContext, Utilities.getBookAndChapterKeyByUserId(),
                String.format("%d_%d", chapterVerse.getBookId(), chapterVerse.getChapterId()));

        // The presenter is given this fragment as its view and answers through presentChapter.
        mBibleChapterPresenter.getChapter(mContext, this, chapterVerse);

        setAudioPresets();
    }

    private void setAudioPresets() {
        String type = "DA";
        // The menu is invalidated after the volumes are replaced so the audio and settings items
        // follow the new list.
        mBibleVolumes = BibleController.getInstance(getContext())
                .getVolumesForBookmark(mBibleBookmark, type);
        if (mActivity != null) {
            mActivity.invalidateOptionsMenu();
        }
        boolean hasNormal = false;
        boolean hasDramatized = false;
        for (BibleVolume bibleVolume : mBibleVolumes) {
            // Overwritten for each volume, so the language of the last volume in the list is the
            // one used.
            mAudioLanguage = bibleVolume.getLanguageCode();

            if (bibleVolume.getDramaType().equals("1")) {
                hasNormal = true;
            } else {
                hasDramatized = true;
            }
        }

        // disable the UI elements if the feature is not available.
        mNormalDramaAudio.setEnabled(hasNormal);
        mDramatizedAudio.setEnabled(hasDramatized);

        // Normal audio is chosen when a normal volume exists and the saved preference is normal
        // (the default); otherwise dramatized is chosen whenever a dramatized volume exists.
        boolean isNormal = Utilities.getBooleanFromSharedPreferences(getContext(),
            "BIBLE_AUDIO_TYPE_NORMAL", true);
        if (hasNormal && isNormal) {
            mNormalDramaAudio.toggle();
            mIsAudioDramatized = false;
        } else if ((hasDramatized && !isNormal) || hasDramatized) {
            mDramatizedAudio.toggle();
            mIsAudioDramatized = true;
        }
    }

    /**
     * Returns a serialized response: status 200 with verses from the private cache, else from
     * bundled assets; status 204 with one verse holding the "translation unavailable" text when
     * neither has the file.
     */
    private String readFile(final String file) {
        List<ChapterVerse> json;
        json = readCached(file);

        if (json == null) {
            json = readAsset(file);
        }

        WebServiceResponse<List<ChapterVerse>> results = new WebServiceResponse<>();
        results.getStatus().setCode(200);

        if (json == null) {
            results.getStatus().setCode(204);

            json = new ArrayList<>();
            ChapterVerse verse = new ChapterVerse();
            verse.setText(getResources().getString(R.string.translation_unavailable));
            json.add(verse);
        }

        results.setData(json);

        Gson gson = new Gson();
        return gson.toJson(results);
    }

    private List<ChapterVerse> readAsset(final String file) {
        List<ChapterVerse> json = null;
        try {
            // Looks up the same file name among the app's bundled assets; a missing asset logs the
            // exception and returns null.
            Reader reader = new InputStreamReader(mActivity.getAssets().open(file));
            json = new Gson().fromJson(reader, GsonUtilities.getBibleChapterType());
            reader.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return json;
    }

    private List<ChapterVerse> readCached(final String file) {
        List<ChapterVerse> json = null;
        try {
            // A file missing from private storage ends in the catch with json still null, letting
            // readFile fall back to assets.
            FileInputStream inputStream = mActivity.openFileInput(file);
            Reader reader = new InputStreamReader(inputStream);
            json = new Gson().fromJson(reader, GsonUtilities.getBibleChapterType());
            reader.close();
        } catch (IOException e) {
        }
        return json;
    }

    private void cacheResults(final WebServiceResponse<List<ChapterVerse>> chapters,
                              final BibleBookmark request) {
        String file = getFileName(request);
        if (mActivity == null) {
            return;
        }
        try {
            FileOutputStream outputStream;
            // Writes only the verse list, matching the list type readCached parses; MODE_PRIVATE
            // replaces any earlier copy of the file.
            outputStream = mActivity.openFileOutput(file, Context.MODE_PRIVATE);
            Writer writer = new OutputStreamWriter(outputStream);
            writer.write((new Gson().toJson(chapters.getData())));
            writer.close();
            outputStream.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * The format of file name is Locale dependent, not for human consumption, and doesn't need
     * to be globalized.
     */
    private String getFileName(final BibleBookmark request) {
        // Translation "KJV", book "Song of Songs" and chapter 3 give "kjv_song_of_songs_3.json";
        // spaces in the book name become underscores and both names are lower-cased.
        return String.format(Locale.getDefault(), "%s_%s_%d.json",
                request.getTranslation().toLowerCase().trim(),
                request.getBook().getName().trim().replace(' ', '_').toLowerCase(),
                request.getChapter());
    }

    private void displayCachedContent(final BibleBookmark request) {
        String content = readFile(getFileName(request));
        onTaskResponse(content, null);
    }

    @SuppressLint("SetJavaScriptEnabled")
    private void displayChapter(final List<ChapterVerse> chapterVerse) {

        String loadChapter = getLoadChapterUrl(chapterVerse);
        // Gson escapes control characters as two-character sequences; removing those sequences and
        // backslash-escaping double quotes keeps the JSON usable inside the javascript: URL.
        loadChapter = loadChapter.replace("\\n", ""); //newline
        loadChapter = loadChapter.replace("\\t", ""); //tabs
        loadChapter = loadChapter.replace("\\r", ""); //returns
        loadChapter = loadChapter.replace("``", "\\\"");
        loadChapter = loadChapter.replace("\"", "\\\"");

        final String finalLoadChapter = loadChapter;

        // Make sure JavaScripts are present before calling
        final String changeFont = getChangeFontUrl();
        final String changeDark = getChangeIsDarkUrl();
        final String changeFontSize = getChangeFontSizeUrl();

        // Each call reloads the HTML page; the chapter and style scripts run only in
        // onPageFinished, once the page's functions exist.
        mWebView.getSettings().setJavaScriptCanOpenWindowsAutomatically(false);
        mWebView.getSettings().setJavaScriptEnabled(true);
        mWebView.setWebViewClient(new WebViewClient() {
            public void onPageFinished(final WebView view, final String url) {
                // The chapter is injected before the font, dark mode and size calls, so those
                // apply to the rendered verses.
                mWebView.loadUrl(finalLoadChapter);
                mWebView.loadUrl(changeFont);
                mWebView.loadUrl(changeDark);
                mWebView.loadUrl(changeFontSize);
            }
        });
        mWebView.loadUrl("file:///android_asset/bMobile.html");

        // Records the first verse's id on the bookmark; an empty list leaves it unchanged.
        if (chapterVerse.size() > 0) {
            mBibleBookmark.setChapterVerseId(chapterVerse.get(0).getChapterVerseId());
        }
        mBook.setText(getBookAndChapter());
    }

    private String getBookAndChapter() {
        // Produces the header text, e.g. a book name "John" with chapter 3 gives "John 3".
        String bookName =
                BibleTranslationController.getBookName(mBibleBookmark.getLanguageCode(),
                mBibleBookmark.getBook());
        return String.format(Locale.getDefault(), "%s %d",
                bookName, mBibleBookmark.getChapter());
    }

    private String getLoadChapterUrl(final List<ChapterVerse> chapterVerse) {
        Gson gson = new Gson();
        // Wraps the serialized verse list in a loadChapter call; displayChapter escapes the result
        // before loading it.
        return String.format(Locale.getDefault(), "javascript:loadChapter('%s')",
            gson.toJson(chapterVerse));
    }

    /**
     * Applies the current font, dark mode and size to the page already loaded, without reloading
     * the chapter.
     */
    private void updateFont() {
        mWebView.getSettings().setJavaScriptEnabled(true);
        mWebView.loadUrl(getChangeFontUrl());
        mWebView.loadUrl(getChangeIsDarkUrl());
        mWebView.loadUrl(getChangeFontSizeUrl());
    }

    /**
     * Reads markers.
     */
    private void readBookmarks() {
        if (mActivity == null) {
            return;
        }
        // Set before the service lookup so the response reaching onTaskResponse is routed to
        // processBookmarks.
        mIsReadingBookmarks = true;
        IBibleServices bibleService = ServicesFactory.getService(IBibleServices.class);
        if (bibleService == null) {
            return;
        }
        // Markers are requested for the current user's id; the response comes back through
        // onTaskResponse.
        bibleService.getMarkers(mActivity, this,
                UserProfileController.getUserInstance().getId());
    }

    @Override
    public final void startAudio() {
        onPlayAudio();
    }

    @Override
    public final void stopAudio() {
        // Closes the player and also removes the audio notification.
        onHideAudio();
        loadNotificationStop();
    }

    @Override
    public final void prevTrack() {
        // Marks the change as audio-driven so presentChapter for the new chapter starts playback
        // again.
        mIsJustCompleted = true;
        onPrevious();
        loadNotificationStart();
    }

    @Override
    public final void nextTrack() {
        // Same as prevTrack in the other direction; if onNext is still gated the flag stays set
        // for the next chapter change.
        mIsJustCompleted = true;
        onNext();
        loadNotificationStart();
    }

    /**
     * Creates an audio notification for the current chapter.
     *
     * @param action Add or remove the notification.
     */
    public final void loadNotification(final String action) {
        // The notification title is the book name and chapter joined by a colon, e.g. "John:3",
        // with the translation passed alongside.
        new AudioNotification(getBaseContext(),
            action, mBibleBookmark.getBook().getName() + ":"
                + mBibleBookmark.getChapter(), mBibleBookmark.getTranslation());
    }

    public final void loadNotificationStart() {
        // Action strings sent to AudioNotification to add or remove the notification.
        loadNotification("ACTION_PLAY");
    }

    public final void loadNotificationStop() {
        loadNotification("ACTION_STOP");
    }


}
