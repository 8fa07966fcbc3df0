package org.velmevio.idiscipleapp.util;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.media.MediaPlayer;
import android.net.Uri;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.MediaController;
import android.widget.TextView;
import android.widget.VideoView;

import com.google.android.libraries.mediaframework.exoplayerextensions.Video;

/**
 * Plays one video inside a container, with a top bar (logo, title and action buttons) and the
 * platform MediaController for play, pause and seeking. The listener hears play, pause, seek and
 * the end of the content.
 *
 * No ad SDK is available to this player: an ad tag passed in is kept but no pre-roll is played,
 * so the content starts at once and adLoaded is never called.
 */
public class ImaPlayer {

    private static final String TAG = ImaPlayer.class.getSimpleName();

    /**
     * Playback events. Positions and durations are in milliseconds.
     */
    public interface ImaPlayerListener {
        void onPlay(int contentPosition, int contentDuration);

        void onPause(int contentPosition, int contentDuration);

        void onSeek(int contentPosition);

        void onFinished(int contentPosition, int contentDuration);

        void adLoaded();
    }

    private final Activity mActivity;
    private final FrameLayout mContainer;
    private final Video mVideo;
    private final String mAdTagUrl;

    private final FrameLayout mPlayerLayout;
    private final ContentVideoView mVideoView;
    private final LinearLayout mTopBar;
    private final ImageView mLogoView;
    private final MediaController mMediaController;

    private ImaPlayerListener mListener;

    /**
     * Builds the player views inside container. Nothing plays until play() is called.
     *
     * @param activity the activity that shows the player
     * @param container the frame the player fills
     * @param video the content to play
     * @param title shown in the top bar; may be null
     * @param adTagUrl pre-roll ad tag; may be null
     */
    public ImaPlayer(final Activity activity, final FrameLayout container, final Video video,
                     final String title, final String adTagUrl) {
        mActivity = activity;
        mContainer = container;
        mVideo = video;
        mAdTagUrl = adTagUrl;

        mPlayerLayout = new FrameLayout(activity);
        mPlayerLayout.setBackgroundColor(0xFF000000);

        mVideoView = new ContentVideoView(activity);
        FrameLayout.LayoutParams videoParams = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, Gravity.CENTER);
        mPlayerLayout.addView(mVideoView, videoParams);

        mTopBar = new LinearLayout(activity);
        mTopBar.setOrientation(LinearLayout.HORIZONTAL);
        mTopBar.setGravity(Gravity.CENTER_VERTICAL);

        mLogoView = new ImageView(activity);
        mLogoView.setVisibility(View.GONE);
        mTopBar.addView(mLogoView, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        TextView titleView = new TextView(activity);
        titleView.setTextColor(0xFFFFFFFF);
        titleView.setSingleLine(true);
        titleView.setText(title);
        mTopBar.addView(titleView, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));

        mPlayerLayout.addView(mTopBar, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP));

        mContainer.addView(mPlayerLayout, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        mMediaController = new MediaController(activity);
        mMediaController.setAnchorView(mPlayerLayout);
        mVideoView.setMediaController(mMediaController);

        mVideoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(final MediaPlayer mp) {
                // start() reports onPlay with the real duration now that it is known.
                mVideoView.start();
                mMediaController.show();
            }
        });
        mVideoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(final MediaPlayer mp) {
                if (mListener != null) {
                    mListener.onFinished(getContentPosition(), getContentDuration());
                }
            }
        });
        // Returning false lets VideoView show its own error message; closing it ends playback
        // through onCompletion, and so onFinished.
        mVideoView.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(final MediaPlayer mp, final int what, final int extra) {
                Log.e(TAG, "onError(): what=" + what + " extra=" + extra);
                return false;
            }
        });
    }

    public void setImaPlayerListener(final ImaPlayerListener listener) {
        mListener = listener;
    }

    /**
     * Hides the status and navigation bars while the player is shown.
     */
    public void putInFullScreenMode() {
        mActivity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        mPlayerLayout.setSystemUiVisibility(View.SYSTEM_UI_FLAG_FULLSCREEN
                | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_LOW_PROFILE);
    }

    public void setLogoImage(final Drawable logo) {
        mLogoView.setImageDrawable(logo);
        mLogoView.setVisibility(logo != null ? View.VISIBLE : View.GONE);
    }

    /**
     * Colours the top bar that holds the logo, title and action buttons.
     */
    public void setPlaybackControlColor(final int color) {
        mTopBar.setBackgroundColor(color);
    }

    /**
     * Adds a button to the right of the title. The icon may be null.
     */
    public void addActionButton(final Drawable icon, final String label,
                                final View.OnClickListener onClickListener) {
        Button button = new Button(mActivity);
        button.setText(label);
        if (icon != null) {
            button.setCompoundDrawablesWithIntrinsicBounds(icon, null, null, null);
        }
        button.setOnClickListener(onClickListener);
        mTopBar.addView(button, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    /**
     * Opens the content. Playback starts once it is prepared.
     */
    public void play() {
        if (mAdTagUrl != null) {
            Log.d(TAG, "play(): no ad player available, skipping the pre-roll " + mAdTagUrl);
        }
        mVideoView.setVideoURI(Uri.parse(mVideo.getUrl()));
        mVideoView.requestFocus();
    }

    /**
     * Stops playback and removes the player from its container.
     */
    public void release() {
        mVideoView.stopPlayback();
        mMediaController.hide();
        mContainer.removeView(mPlayerLayout);
    }

    public int getContentPosition() {
        return mVideoView.getCurrentPosition();
    }

    public int getContentDuration() {
        return mVideoView.getDuration();
    }

    /**
     * VideoView that reports play, pause and seek to the listener, whether they come from the
     * MediaController or from this class.
     */
    private final class ContentVideoView extends VideoView {

        ContentVideoView(final Context context) {
            super(context);
        }

        @Override
        public void start() {
            super.start();
            if (mListener != null) {
                mListener.onPlay(getCurrentPosition(), getDuration());
            }
        }

        @Override
        public void pause() {
            super.pause();
            if (mListener != null) {
                mListener.onPause(getCurrentPosition(), getDuration());
            }
        }

        @Override
        public void seekTo(final int msec) {
            super.seekTo(msec);
            if (mListener != null) {
                mListener.onSeek(msec);
            }
        }
    }
}
