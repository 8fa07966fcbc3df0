/*
 * Shares content by SMS. It opens the messaging app with a body made of the content title, a blank
 * line and the share URL. If no installed app can take the intent, a short toast is shown instead.
 */
package org.velmevio.idiscipleapp.activity.feed.shareCommand;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.widget.Toast;

import org.velmevio.idiscipleapp.helper.analytics.AnalyticsFacade;
import org.velmevio.idiscipleapp.models.IDetailContent;

public class ShareMessageCommand extends ShareCommand {
    public ShareMessageCommand(final Context activity, final IDetailContent content) {
        super(activity, content, null);
    }

    /**
     * Abstract method implementation that sets text message.
     * @param context the context that initiates this command
     * @param url the shared url
     */
    @Override
    protected final void execute(final Context context, final String url) {
        AnalyticsFacade.INSTANCE.logShare(context, "SMS");
        // For a title "Psalm 23", the body is "Psalm 23", then an empty line, then the URL.
        String shareString = String.format("%s\n\n%s", getContent().getTitle(), url);
        // The "smsto:" URI has no recipient, so the user picks one in the messaging app; the text
        // is pre-filled through the sms_body extra.
        Intent smsIntent = new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:"));
        smsIntent.putExtra("sms_body", shareString);

        try {
            context.startActivity(smsIntent);
        } catch (Exception exception) {
            // Covers the case where no activity handles ACTION_SENDTO, which would otherwise throw
            // from startActivity.
            Toast.makeText(context, "There are no messaging apps installed.", Toast.LENGTH_SHORT).show();
        }
    }
}
