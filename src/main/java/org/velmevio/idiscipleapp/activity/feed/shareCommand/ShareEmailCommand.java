package org.velmevio.idiscipleapp.activity.feed.shareCommand;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;
import android.widget.Toast;

import org.velmevio.idiscipleapp.helper.analytics.AnalyticsFacade;
import org.velmevio.idiscipleapp.helper.analytics.IContentConsumptionProcessor;
import org.velmevio.idiscipleapp.models.IDetailContent;

public class ShareEmailCommand extends ShareCommand {
    private static final String TAG = ShareEmailCommand.class.getSimpleName();

    public ShareEmailCommand(final Context context, final IDetailContent content,
                             final IContentConsumptionProcessor contentConsumptionProcessor) {
        super(context, content, contentConsumptionProcessor);
    }

    /**
     * Abstract method implementation that opens an e-mail with the content's title as the subject
     * and the url as the body.
     * @param context the context that initiates this command
     * @param url the shared url
     */
    @Override
    protected final void execute(final Context context, final String url) {
        Log.d(TAG, "execute()");

        if (isDiagMode()) {
            return;
        }

        // Logged before the launch, so a share is counted even when no app handles the intent.
        AnalyticsFacade.INSTANCE.logShare(context, "Email");
        // "mailto:" with no address lets the user choose the recipient in the mail app.
        Intent emailIntent = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:"));
        emailIntent.putExtra(Intent.EXTRA_SUBJECT, getContent().getTitle());
        emailIntent.putExtra(Intent.EXTRA_TEXT, url);

        try {
            // Throws ActivityNotFoundException when no app handles mailto; the toast reports that
            // case instead.
            context.startActivity(emailIntent);
        } catch (Exception exception) {
            Toast.makeText(context, "There are no e-mail apps installed.", Toast.LENGTH_SHORT).show();
        }
    }
}
