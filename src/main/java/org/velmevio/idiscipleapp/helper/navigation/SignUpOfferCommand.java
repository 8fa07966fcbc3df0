/*
 * Sends the user to a sign-up offer page outside the app. execute builds an http URL from host,
 * slug and sku and fires an ACTION_VIEW intent for it.
 */
package org.velmevio.idiscipleapp.helper.navigation;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;

import java.io.Serializable;

import org.velmevio.idiscipleapp.pattern.command.CommandException;

public class SignUpOfferCommand extends NavigationCommand implements Serializable
{

    private final String TAG = SignUpOfferCommand.class.getSimpleName();

    private String mHost;
    private String mSlug;
    private String mSkuParam;

    /**
     * Navigation command for sign up offers
     */
    public SignUpOfferCommand(final String host, final String slug, final String skuParam)
    {
        super();
        this.mHost = host;
        this.mSlug = slug;
        this.mSkuParam = skuParam;
    }


    @Override
    public final void execute(final Activity activity) throws CommandException
    {
        String url = "http://" + mHost + "/signup/" + mSlug + "?sku=" + mSkuParam;
        Log.d(TAG, "Forwarding to url:" + url);

        Intent i = new Intent(Intent.ACTION_VIEW);
        i.setData(Uri.parse(url));
        // If no installed app can handle ACTION_VIEW for the URL, startActivity throws
        // ActivityNotFoundException.
        activity.startActivity(i);
    }

}
