/*
 * Shares content as a link through the Facebook Messenger dialog. The dialog opens only when the
 * Messenger app is installed and diag mode is off. The link is the URL that
 * ShareCommand.execute(Context) passes in: the content's share URL, or else its details URL with
 * the user's rid and shareToken appended. The title and description come from the content.
 */
package org.velmevio.idiscipleapp.activity.feed.shareCommand;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.util.Log;

import com.facebook.share.model.ShareLinkContent;
import com.facebook.share.widget.MessageDialog;

import org.velmevio.idiscipleapp.R;
import org.velmevio.idiscipleapp.Utilities;
import org.velmevio.idiscipleapp.helper.analytics.AnalyticsFacade;
import org.velmevio.idiscipleapp.models.IDetailContent;
import org.velmevio.idiscipleapp.util.AppUtil;

public class ShareFacebookMessengerCommand extends ShareCommand {
    private static final String TAG = ShareFacebookMessengerCommand.class.getSimpleName();
    /**
     * Package name used only to check whether the Messenger app is installed.
     */
    private static final String MESSENGER_PACKAGE_ID = "com.facebook.orca";
    private Activity mActivity;             // Required for Facebook messenger
    private IDetailContent mContent;        // Required for Facebook messenger


    public ShareFacebookMessengerCommand(final Activity activity, final IDetailContent content) {
        super(activity, content, null);
        mActivity = activity;
        mContent = content;
    }


    @Override
    public final void execute(Context context, String shortUrl) {
        Log.d(TAG, "execute()");

        if (isDiagMode()) {
            return;
        }

        // Check if Messenger Android App is installed first
        if (!AppUtil.isAppInstalled(context, MESSENGER_PACKAGE_ID)) {
            // Returns after the error dialog, so no share is logged when Messenger is missing.
            Utilities.showErrorDialog(context.getString(R.string.share_fb_messenger_not_installed), context);
            return;
        }

        AnalyticsFacade.INSTANCE.logShare(context, "Facebook Messenger");
        // shortUrl falls back to the details URL when the content has no share URL
        Uri imageUri = Uri.parse(shortUrl);

        // The parsed URL goes in as the link's content URL, even though the variable is called
        // imageUri.
        ShareLinkContent content = new ShareLinkContent.Builder()
                .setContentTitle(mContent.getTitle())
                .setContentUrl(imageUri)
                .setContentDescription(mContent.getDescription())
                .build();

        // MessageDialog needs an Activity rather than a plain Context, which is why the
        // constructor keeps mActivity.
        MessageDialog.show(mActivity, content);
    }
}
