/*
 * Plays the quick tour video from a URL held in a string resource. When the video ends, fails, or
 * is skipped with Back, the activity opens the categories screen flagged as the initial
 * questionnaire and finishes itself. A progress dialog created in onCreate is dismissed once the
 * player is prepared or reports an error. _stopPosition carries the playback position across pause
 * and resume: onPause saves it, and onResume and onPrepared seek back to it before starting.
 */
package org.velmevio.idiscipleapp.activity.account;

import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.widget.MediaController;
import android.widget.VideoView;

import org.velmevio.idiscipleapp.R;
import org.velmevio.idiscipleapp.Utilities;
import org.velmevio.idiscipleapp.activity.BaseActivity;
import org.velmevio.idiscipleapp.util.DialogUtil;
import org.velmevio.idiscipleapp.util.dialog.ProgressDialogFragment;

public class QuickTourVideoActivity extends BaseActivity implements MediaPlayer.OnPreparedListener, MediaPlayer.OnCompletionListener,
        MediaPlayer.OnErrorListener {
    private static final String TAG = "QuickTourVideoActivity";

    //Layout Components
    private VideoView _videoView;

    // Dialogs
    private ProgressDialogFragment _progress;

    // Members
    private int _stopPosition = 0;

    // OVERRIDDEN METHODS ==============================================================================================
    @Override
    protected final void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Log.d(TAG, "Call onCreate(...)");
        // Set the layout for the current screen.
        setContentView(R.layout.activity_quick_tour_video);

        // Set the title
        setTitle(R.string.watch_quick_tour);

        final String videoUrl = getString(R.string.quick_tour_video_url);

        // Kept in a field so that onPrepared or onError can dismiss it. onPrepared then sets it to
        // null, so a later error does not dismiss it a second time.
        _progress = DialogUtil.createProgressDialog(this);

        _videoView = findViewById(R.id.tutorial_video_player);
        final MediaController mediaController = new MediaController(this);
        _videoView.setMediaController(mediaController);
        _videoView.setOnPreparedListener(this);
        _videoView.setOnCompletionListener(this);
        _videoView.setOnErrorListener(this);
        // The listeners are attached before the URI is set, so the prepared, completion and error
        // callbacks are in place when loading begins.
        _videoView.setVideoURI(Uri.parse(videoUrl));
    }

    @Override
    protected void onStart() {
        super.onStart();
        Utilities.setContext(this);
    }

    @Override
    public final void onPause() {
        Log.d(TAG, "Call onPause()");
        super.onPause();
        // Read before pausing, so the saved position is where playback actually stopped.
        _stopPosition = _videoView.getCurrentPosition(); //stopPosition is an int
        _videoView.pause();
    }

    @Override
    public final void onResume() {
        Log.d(TAG, "Call onResume()");
        super.onResume();
        // Restarts only when not already playing. On first launch onResume runs before the video
        // is prepared, and onPrepared then repeats the seek and start from position 0.
        if (!_videoView.isPlaying()) {
            _videoView.seekTo(_stopPosition);
            _videoView.start();
        }
    }

    // MediaPlayer.OnPreparedListener implementation
    @Override
    public final void onPrepared(final MediaPlayer mediaPlayer) {
        Log.d(TAG, "Call onPrepared(...)");

        if (_progress != null) {
            _progress.dismiss();
        }
        _progress = null;

        _videoView.requestFocus();
        if (!_videoView.isPlaying()) {
            _videoView.seekTo(_stopPosition);
            _videoView.start();
        }
    }

    // MediaPlayer.OnCompletionListener implementation
    @Override
    public final void onCompletion(final MediaPlayer mediaPlayer) {
        Log.d(TAG, "Call onCompletion(...)");
        Intent intent = new Intent(this, CategoriesActivity.class);
        // Completion and Back pass different event names to storeEvent, so the two exits can be
        // told apart. The error path stores no event.
        storeEvent(intent, "personalization_watch_tour_video_event");
        intent.putExtra("org.velmevio.idiscipleapp.constants.initialquestionnaire", true);
        startActivity(intent);
        finish();
    }


    // MediaPlayer.OnErrorListener implementation
    @Override
    public final boolean onError(final MediaPlayer mediaPlayer, final int what, final int extra) {
        Log.d(TAG, "Call onError(...)");

        if (_progress != null) {
            _progress.dismiss();
        }
        Intent intent = new Intent(this, CategoriesActivity.class);
        intent.putExtra("org.velmevio.idiscipleapp.constants.initialquestionnaire", true);
        startActivity(intent);
        finish();
        // Handled: the categories screen is already opened, so the player neither shows its own
        // error nor reports completion, which would open it a second time.
        return true;
    }

    @Override
    public final void onBackPressed() {
        Log.d(TAG, "Call onBackPressed(...)");
        // The categories screen opens even on Back, so skipping the tour does not return to the
        // previous screen.
        notifyActivityExiting();
        Intent intent = new Intent(this, CategoriesActivity.class);
        storeEvent(intent, "personalization_skip_tour_video_event");
        intent.putExtra("org.velmevio.idiscipleapp.constants.initialquestionnaire", true);
        startActivity(intent);
        finish();
    }

    @Override
    protected final String getTag() {
        return TAG;
    }

}
