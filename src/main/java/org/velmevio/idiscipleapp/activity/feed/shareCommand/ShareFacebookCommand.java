/*
 * Shares content to Facebook. After the diag-mode check it logs a "Facebook" share and hands the
 * activity and content to FacebookController, which does the posting itself; the URL argument is
 * not passed along.
 */
package org.velmevio.idiscipleapp.activity.feed.shareCommand;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import org.velmevio.idiscipleapp.controllers.impl.FacebookController;
import org.velmevio.idiscipleapp.helper.analytics.AnalyticsFacade;
import org.velmevio.idiscipleapp.models.IDetailContent;

public class ShareFacebookCommand extends ShareCommand {
    private static final String TAG = ShareFacebookCommand.class.getSimpleName();
    private final IDetailContent mContent;
    private final Activity mActivity;

    public ShareFacebookCommand(final Activity activity, final IDetailContent content) {
        super(activity, content, null);
        mActivity = activity;
        mContent = content;
    }

    @Override
    public final void execute(final Context context, final String shortUrl) {
        Log.d(TAG, "execute()");

        // Diag mode skips both the share analytics and the Facebook call, but the consumption
        // event from the base constructor has already been published.
        if (isDiagMode()) {
            return;
        }

        AnalyticsFacade.INSTANCE.logShare(context, "Facebook");
        FacebookController.share(mActivity, mContent);
    }
}
