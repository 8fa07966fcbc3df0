package org.velmevio.idiscipleapp.activity.feed.shareCommand;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import org.velmevio.idiscipleapp.helper.analytics.AnalyticsFacade;
import org.velmevio.idiscipleapp.models.IDetailContent;

public class ShareTwitterCommand extends ShareCommand {
    public ShareTwitterCommand(final Context context, final IDetailContent content) {
        super(context, content, null);
    }

    /**
     * Abstract method implementation that opens a tweet with the content's title and url.
     * @param context the context that initiates this command
     * @param url the shared url
     */
    @Override
    protected final void execute(final Context context, final String url) {
        // Logged before the intent is launched.
        AnalyticsFacade.INSTANCE.logShare(context, "Twitter");
        // Example: the title "Grace & Peace" and url u give "Grace & Peace u", which is sent as
        // "Grace%20%26%20Peace%20u".
        String tweet = String.format("%s %s", getContent().getTitle(), url);
        // The tweet text is encoded so that '&', '#' and '?' stay inside the text parameter
        final String tweetUrl = String.format("https://twitter.com/intent/tweet?text=%s&via=%s", Uri.encode(tweet), "velmeVioApp");
        Intent twitterReviewIntent = new Intent(Intent.ACTION_VIEW);
        twitterReviewIntent.setData(Uri.parse(tweetUrl));
        context.startActivity(twitterReviewIntent);
    }
}
