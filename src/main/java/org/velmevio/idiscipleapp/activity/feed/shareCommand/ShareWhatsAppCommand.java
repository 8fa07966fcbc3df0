/*
 * Shares content to WhatsApp as plain text containing only the URL. It does nothing in diag mode,
 * and it shows an error dialog instead of sharing when WhatsApp is not installed. Otherwise it
 * logs a "WhatsApp" share and sends an ACTION_SEND intent aimed at the WhatsApp package.
 */
package org.velmevio.idiscipleapp.activity.feed.shareCommand;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import org.velmevio.idiscipleapp.R;
import org.velmevio.idiscipleapp.Utilities;
import org.velmevio.idiscipleapp.helper.analytics.AnalyticsFacade;
import org.velmevio.idiscipleapp.models.IDetailContent;
import org.velmevio.idiscipleapp.util.AppUtil;

public class ShareWhatsAppCommand extends ShareCommand {
    private static final String TAG = ShareWhatsAppCommand.class.getSimpleName();
    /**
     * Used both for the install check and to route the intent straight to WhatsApp.
     */
    private static final String WHATSAPP_PACKAGE_ID = "com.whatsapp";

    public ShareWhatsAppCommand(final Context context, final IDetailContent content) {
        super(context, content, null);
    }


    @Override
    protected final void execute(final Context context, final String url) {
        Log.d(TAG, "execute()");

        if (isDiagMode()) {
            return;
        }

        // Check if WhatsApp Android App is installed first
        if (!AppUtil.isAppInstalled(context, WHATSAPP_PACKAGE_ID)) {
            // Returns before logging, so share analytics are recorded only when the intent is
            // actually sent.
            Utilities.showErrorDialog(context.getString(R.string.share_whatsapp_not_installed), context);
            return;
        }

        AnalyticsFacade.INSTANCE.logShare(context, "WhatsApp");
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_SEND);
        // Only the URL is sent; the content title is not part of the text.
        intent.putExtra(Intent.EXTRA_TEXT, url);
        intent.setType("text/plain");
        // Setting the package sends the intent straight to WhatsApp with no app chooser; the
        // install check above is what keeps startActivity from failing.
        intent.setPackage(WHATSAPP_PACKAGE_ID);

        context.startActivity(intent);
    }
}
