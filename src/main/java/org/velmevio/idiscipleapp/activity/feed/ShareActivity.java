/*
 * Shows a screen of share buttons for one piece of content and runs the matching share command
 * when a button is tapped. onCreate applies the blurred background if one exists, reads the
 * content from the intent extra, and then wires every button. Each click builds a ShareCommand
 * subclass with mContent; the constructor publishes a content-consumption event, and execute(this)
 * passes the command's long URL to the subclass's own execute. CommandException is only logged, so
 * the screen stays open on failure. onResume logs a "post_share_event" app event every time the
 * screen comes back to the front.
 */
package org.velmevio.idiscipleapp.activity.feed;

import android.annotation.SuppressLint;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;

import androidx.appcompat.app.AppCompatActivity;

import java.util.HashMap;

import org.velmevio.idiscipleapp.R;
import org.velmevio.idiscipleapp.Utilities;
import org.velmevio.idiscipleapp.activity.feed.shareCommand.ShareCommand;
import org.velmevio.idiscipleapp.activity.feed.shareCommand.ShareEmailCommand;
import org.velmevio.idiscipleapp.activity.feed.shareCommand.ShareFacebookCommand;
import org.velmevio.idiscipleapp.activity.feed.shareCommand.ShareFacebookMessengerCommand;
import org.velmevio.idiscipleapp.activity.feed.shareCommand.ShareMessageCommand;
import org.velmevio.idiscipleapp.activity.feed.shareCommand.ShareTwitterCommand;
import org.velmevio.idiscipleapp.activity.feed.shareCommand.ShareWhatsAppCommand;
import org.velmevio.idiscipleapp.helper.event.EventFacade;
import org.velmevio.idiscipleapp.models.IDetailContent;
import org.velmevio.idiscipleapp.pattern.command.CommandException;
import org.velmevio.idiscipleapp.util.BlurredBackgroundHelper;
import org.velmevio.idiscipleapp.util.FontUtil;
import org.velmevio.idiscipleapp.util.ResourceUtil;

/**
 * Presents share options.
 *
 * Call with IDetailContent:
 *  getIntent().getSerializableExtra("org.velmevio.idiscipleapp.sharing.extra.content");
 */
public class ShareActivity extends AppCompatActivity {
    private static final String TAG = ShareActivity.class.getSimpleName();
    /**
     * Sizes each button's left icon relative to its intrinsic size; for example, a 101x51 drawable
     * gets bounds of 40x20, because 40.4 and 20.4 are truncated by the int cast.
     */
    public static final double BUTTON_LEFT_DRAWABLE_SCALE_FACTOR = 0.4;

    /**
     * Set once in onCreate and read by onResume and by every click listener, so the launching
     * intent must carry the content extra.
     */
    private IDetailContent mContent;


    @Override
    protected final void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_share);
        // A null bitmap leaves the window background set by the theme.
        Bitmap background = BlurredBackgroundHelper.getInstance().getBackgroundImage();
        if (background != null) {
            getWindow().setBackgroundDrawable(new BitmapDrawable(getResources(), background));
        }
        // If the extra is missing this is null, and onResume then fails when it reads the title.
        mContent = (IDetailContent) getIntent().getSerializableExtra("org.velmevio.idiscipleapp.sharing.extra.content");

        // Must follow setContentView, because findViewById only finds views once the layout is
        // inflated.
        configureViews();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Runs on every start, including after coming back from an app a share command opened, not
        // only on first creation.
        Utilities.setContext(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Because this runs on each resume, returning from a launched share app logs the event
        // again.
        HashMap<String, Object> eventData = new HashMap<>();
        eventData.put("name", mContent.getTitle());
        eventData.put("url", mContent.getShareUrl());
        EventFacade.logAppEvent(this, "post_share_event", eventData);
    }


    /**
     * Each button gets its click listener, a scaled left icon and the regular font; the single
     * button variable is reused for every button.
     */
    private void configureViews() {
        Button button;
        button = (Button) findViewById(R.id.share_button_text_message);
        button.setOnClickListener(mMessageShareClickListener);
        scaleLeftDrawable(button, R.drawable.ic_btn_text_message);
        FontUtil.setRegularFont(this, button);

        button = (Button) findViewById(R.id.share_button_email);
        button.setOnClickListener(mEmailShareClickListener);
        scaleLeftDrawable(button, R.drawable.ic_btn_email_ng);
        FontUtil.setRegularFont(this, button);

        button = (Button) findViewById(R.id.share_button_facebook);
        button.setOnClickListener(mFacebookShareClickListener);
        scaleLeftDrawable(button, R.drawable.ic_btn_facebook_share);
        FontUtil.setRegularFont(this, button);

        button = (Button) findViewById(R.id.share_button_facebook_messenger);
        button.setOnClickListener(mFacebookMessengerClickListener);
        scaleLeftDrawable(button, R.drawable.ic_btn_fb_messenger);
        FontUtil.setRegularFont(this, button);

        button = (Button) findViewById(R.id.share_button_whatsapp);
        button.setOnClickListener(mWhatsAppClickListener);
        scaleLeftDrawable(button, R.drawable.ic_btn_whatsapp);
        FontUtil.setRegularFont(this, button);
        // The reference is kept here because the next block reassigns button to the Twitter view.
        Button whatsAppButton = button;

        button = (Button) findViewById(R.id.share_button_twitter);
        button.setOnClickListener(mTwitterShareClickListener);
        scaleLeftDrawable(button, R.drawable.ic_btn_twitter);
        FontUtil.setRegularFont(this, button);

        // Runs after all buttons are set up, so a tablet hides WhatsApp only after it has been
        // wired like the others.
        configureFutureShareOptions(whatsAppButton);
    }


    /**
     * Hides share options that are not available on tablets.
     * @param whatsAppButton the WhatsApp share button
     */
    private void configureFutureShareOptions(final Button whatsAppButton) {
        // Hide WhatsApp for tablets
        try {
            // If the isTablet resource is not defined for the current configuration,
            // NotFoundException is caught below and WhatsApp stays visible.
            boolean isTablet = getResources().getBoolean(R.bool.isTablet);

            if (isTablet) {
                // GONE also removes the button's space, so the buttons below move up rather than
                // leaving a gap.
                whatsAppButton.setVisibility(View.GONE);
            }
        } catch (Resources.NotFoundException notFoundException) {
            notFoundException.printStackTrace();
        }
    }


    /**
     * setCompoundDrawables draws the drawable with the bounds it already has, which is why
     * setBounds must run first; the null arguments clear any top, right or bottom drawables from
     * the layout.
     */
    private void scaleLeftDrawable(final Button button, final int drawableResourceId) {
        Drawable leftDrawable = ResourceUtil.getDrawable(this, drawableResourceId);
        leftDrawable.setBounds(0, 0, (int) (leftDrawable.getIntrinsicWidth() * BUTTON_LEFT_DRAWABLE_SCALE_FACTOR), (int) (leftDrawable.getIntrinsicHeight() * BUTTON_LEFT_DRAWABLE_SCALE_FACTOR));
        button.setCompoundDrawables(leftDrawable, null, null, null);
    }


    /**
     * Passes a null processor, so the command logs its consumption event through its own
     * processEvent.
     */
    private final View.OnClickListener mEmailShareClickListener = new View.OnClickListener() {
        @Override
        public void onClick(final View view) {
            Log.d(TAG, "mEmailShareClickListener.onClick()");

            try {
                // The constructor already publishes the consumption event and builds the long URL,
                // so this is recorded even if execute then fails.
                ShareCommand command = new ShareEmailCommand(ShareActivity.this, mContent, null);
                // execute(Context) stores this activity as the command's context and calls the
                // subclass execute with the long URL.
                command.execute(ShareActivity.this);
            } catch (CommandException commandException) {
                Log.e(TAG, "Error running ShareEmailCommand:" + commandException.getLocalizedMessage());
                commandException.printStackTrace();
            }
        }
    };

    private final View.OnClickListener mFacebookShareClickListener = new View.OnClickListener() {
        @Override
        public void onClick(final View view) {
            Log.d(TAG, "mFacebookShareClickListener.onClick()");

            // Built outside the try block, since the constructor declares no CommandException.
            ShareCommand command = new ShareFacebookCommand(ShareActivity.this, mContent);

            try {
                command.execute((ShareActivity.this));
            } catch (CommandException commandException) {
                Log.e(TAG, "Error running ShareFacebookCommand:" + commandException.getLocalizedMessage());
                commandException.printStackTrace();
            }
        }
    };

    private final View.OnClickListener mMessageShareClickListener = new View.OnClickListener() {
        @Override
        public void onClick(final View view) {
            Log.d(TAG, "mMessageShareClickListener.onClick()");

            try {
                // Constructed and run in one expression; the command is not kept after the click.
                new ShareMessageCommand(ShareActivity.this, mContent).execute((ShareActivity.this));
            } catch (CommandException commandException) {
                Log.e(TAG, "Error running ShareMessageCommand:" + commandException.getLocalizedMessage());
                commandException.printStackTrace();
            }
        }
    };

    private final View.OnClickListener mTwitterShareClickListener = new View.OnClickListener() {
        @SuppressLint("InflateParams")
        @Override
        public void onClick(final View view) {
            Log.d(TAG, "mTwitterShareClickListener.onClick()");

            try {
                new ShareTwitterCommand(ShareActivity.this, mContent).execute((ShareActivity.this));
            } catch (CommandException commandException) {
                Log.e(TAG, "Error running ShareTwitterCommand:" + commandException.getLocalizedMessage());
                commandException.printStackTrace();
            }
        }
    };

    private final View.OnClickListener mFacebookMessengerClickListener = new View.OnClickListener() {
        @Override
        public void onClick(final View v) {
            // Unlike the other listeners, this one logs nothing before building the command.
            ShareCommand command = new ShareFacebookMessengerCommand(ShareActivity.this, mContent);

            try {
                command.execute(ShareActivity.this);
            } catch (CommandException commandException) {
                Log.e(TAG, "Error running ShareFacebookMessengerCommand:" + commandException.getLocalizedMessage());
                commandException.printStackTrace();
            }
        }
    };

    private final View.OnClickListener mWhatsAppClickListener = new View.OnClickListener() {
        @Override
        public void onClick(final View v) {
            Log.d(TAG, "mWhatsAppClickListener.onClick()");
            ShareCommand command = null;

            try {
                // The command is created inside the try block, so a CommandException from execute
                // is caught here.
                command = new ShareWhatsAppCommand(ShareActivity.this, mContent);
                command.execute(ShareActivity.this);
            } catch (CommandException commandException) {
                Log.e(TAG, "Error running ShareWhatsAppCommand:" + commandException.getLocalizedMessage());
                commandException.printStackTrace();
            }
        }
    };

}
