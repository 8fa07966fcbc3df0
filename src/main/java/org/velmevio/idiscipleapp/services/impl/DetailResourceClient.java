/*
 * Decides how URLs requested inside a Crosswalk web view are handled and relays page data back to
 * the screen that owns the view. shouldOverrideUrlLoading sorts each URL into one of four routes.
 * Command URLs become reflective calls on the IWebContentHandler, and device-post URLs are left
 * for the view to load. Channel URLs go to the superclass default, and any other link opens
 * SimpleWebViewActivity for a result. After a page loads, onLoadFinished runs a page script and
 * passes its string result to the same handler that receives commands.
 */
package org.velmevio.idiscipleapp.services.impl;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;
import android.webkit.ValueCallback;

import java.lang.reflect.Method;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.HashMap;
import java.util.Locale;

import org.velmevio.idiscipleapp.Utilities;
import org.velmevio.idiscipleapp.activity.fragment.SimpleWebViewActivity;
import org.velmevio.idiscipleapp.models.IWebContentHandler;
import org.velmevio.idiscipleapp.util.EventUtil;
import org.xwalk.core.XWalkResourceClient;
import org.xwalk.core.XWalkView;

/**
 * Our client for implementing Web communication for the app
 */
public class DetailResourceClient extends XWalkResourceClient {

    private static final String TAG = DetailResourceClient.class.getSimpleName();
    private IWebContentHandler _handler;
    private Activity _activity = null;
    /**
     * The selected navigation item, copied into the intent for external links; the -1 holds only
     * until the constructor replaces it.
     */
    private int _section = -1;

    public DetailResourceClient(XWalkView view, IWebContentHandler aHandler,
                                Activity a, int selectedNavigationItem) {
        super(view);
        _handler = aHandler;
        _activity = a;
        _section = selectedNavigationItem;
    }

    /**
     * Handles web commands, opens external links in a separate activity and
     * lets channel URLs load normally.
     *
     * @param view the Web control being used
     * @param url  the URL to load
     * @return true if the URL was handled here
     */
    @Override
    public final boolean shouldOverrideUrlLoading(XWalkView view, String url) {

        // There are three cases. A command URL is handled in the inner else. A non-command channel
        // URL falls to the outer else. Anything else is either a device-post URL or an external
        // link.
        if (DetailWebViewClientUtil.isWebCommand(url) || !DetailWebViewClientUtil.urlIsChannelType(url)) {
            if (!DetailWebViewClientUtil.isWebCommand(url)) {
                if (isDevicePostUrl(url)) {
                    // Returning false lets the web view load the device URL itself instead of
                    // opening a new screen.
                    return false;
                } else {
                    //means it is an external link (e.g., FB, Twitter, website)

                    Intent intent = new Intent(_activity, SimpleWebViewActivity.class);
                    intent.putExtra("EXTRA_URL", url);
                    intent.putExtra("EXTRA_HAS_CLOSE_BUTTON", true);
                    intent.putExtra("org.velmevio.idiscipleapp.constants.selected_nav_item", _section);

                    //Data for event
                    final HashMap<String, Object> params = new HashMap<>();
                    params.put("url", url);

                    EventUtil.storeEvent(intent, "FIELD_NAME_EVENT_NAME",
                            "FIELD_NAME_EVENT_DATA",
                            "post_select_external_link_event", params);

                    final int requestCode = 16; // special value for the activity's onResult
                    // Returns true afterwards so the view does not also load the link.
                    _activity.startActivityForResult(intent, requestCode);

                    return true;
                }
            } else {
                //change to http protocol so URL Java class will work
                final String newUrl = url.replace("velmeVioCmd://".toLowerCase(),
                        "http://");

                try {

                    final URL theUrl = new URL(newUrl);

                    final Boolean processed = processCommand(theUrl);
                    // A command whose method is missing or fails makes this false, so the view is
                    // not told the URL was handled.
                    return processed;
                } catch (MalformedURLException urlex) {
                    urlex.printStackTrace();
                    return super.shouldOverrideUrlLoading(view, url);
                }
            }
        } else {
            return super.shouldOverrideUrlLoading(view, url);
        }
    }

    @Override
    public final void onLoadFinished(XWalkView xWalkView, String url) {
        Log.d(TAG, "onLoadFinished()");

        //get the URL we are working with
        Log.d(TAG, "onLoadFinished():url=" + url);

        super.onLoadFinished(xWalkView, url);

        Log.d(TAG, "onLoadFinished:calling Javascript to load properties");
        // The script runs asynchronously, so the handler gets its result later in the callback,
        // not before this method returns.
        xWalkView.evaluateJavascript("GetGTMValues();", new ValueCallback<String>() {

            @Override
            public void onReceiveValue(final String value) {
                Log.d(TAG, "onReceiveValue:value=" + value);

                //Call back to the activity to show parsed fields in screen
                _handler.onPageLoad(value);
            }
        });
    }


    /*  handle the button commands in HTML doc*/
    private Boolean processCommand(final URL url) {

        String methodName = DetailWebViewClientUtil.getCommandMethod(url);

        final Uri aUri = Uri.parse(url.toString());
        final Object[] methodParamsValues = DetailWebViewClientUtil.getParameters(aUri);

        // A null parameter array gives zero and leaves methodParmTypes null, which getMethod and
        // invoke treat as a call with no arguments.
        final int total = (methodParamsValues != null) ? methodParamsValues.length : 0;

        final Class<?>[] methodParmTypes = (methodParamsValues != null) ? new Class<?>[total] : null;
        if (methodParmTypes != null) {
            for (int i = 0; i < total; i++) {
                // Every parameter is typed as String, so only a handler method whose parameters
                // are all Strings, in the same count, can be found.
                methodParmTypes[i] = String.class; //all our fields are strings
            }
        }

        final String errorMsg =
                String.format(Locale.getDefault(), "Web page command '%s' is not recognized.", url.getHost());

        if (methodName == null)
        {
            // The dialog shows only when no method name could be derived, and it names the URL's
            // host as the unrecognised command.
            Utilities.showErrorDialog(errorMsg, _activity);
        } else {
            try {
                final Class<? extends IWebContentHandler> aClass = _handler.getClass();
                // getMethod finds only public methods, inherited ones included. A non-public or
                // misnamed method throws and is caught below.
                Method m = aClass.getMethod(methodName, methodParmTypes);
                m.invoke(_handler, methodParamsValues);
                return true;
            } catch (Exception ex) {
                Log.e(TAG, ex.getLocalizedMessage(), ex);
                ex.printStackTrace();
            }
        }

        return false;
    }


    private boolean isDevicePostUrl(final String url) {

        Log.d(TAG, "url=" + url);

        final Uri uri = Uri.parse(url);
        // True only for the fixed host, matched without regard to case, with a path starting
        // "/device", such as ".../device/42". A null path gives false.
        final boolean parsedUrl = "ministry-portal.example".equalsIgnoreCase(uri.getHost())
                && uri.getPath() != null && uri.getPath().startsWith("/device");

        return parsedUrl;
    }


}
