/*
 * Routes link navigation from a content WebView. URLs with the app's command scheme are rewritten
 * to http and mapped by DetailWebViewClientUtil to a handler method name and query values, and
 * that method is then invoked by reflection on the IWebContentHandler. Devotional and channel
 * links load in place, and any other link opens SimpleWebViewActivity. After each page finishes, a
 * JavaScript call reads page values for the handler, and every SSL error cancels the request.
 */
package org.velmevio.idiscipleapp.services.impl;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.util.Log;
import android.webkit.SslErrorHandler;
import android.webkit.ValueCallback;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.HashMap;
import java.util.Locale;

import org.velmevio.idiscipleapp.Constants;
import org.velmevio.idiscipleapp.R;
import org.velmevio.idiscipleapp.Utilities;
import org.velmevio.idiscipleapp.activity.fragment.SimpleWebViewActivity;
import org.velmevio.idiscipleapp.models.IWebContentHandler;
import org.velmevio.idiscipleapp.util.EventUtil;

public class DetailWebViewClient extends WebViewClient {

	private Activity _activity = null;
	private static final String TAG = DetailWebViewClient.class.getSimpleName();
	private IWebContentHandler _handler;
	/**
	 * The hidden no-argument constructor means every instance is built with a handler, an activity
	 * and a section.
	 */
	@SuppressWarnings("unused")
	private DetailWebViewClient(){}
	/**
	 * Navigation section, forwarded as the selected nav item extra to pages opened in
	 * SimpleWebViewActivity.
	 */
	private int _section = -1;

	public DetailWebViewClient(IWebContentHandler handler, Activity activity, int section) {
        _handler = handler;
        _activity = activity;
		_section = section;
	}

	@Override
	public void onReceivedSslError(WebView view, final SslErrorHandler handler,
			SslError error) {
		//The error event is grabbed here in case an SSL server fails verification; the request is cancelled.
		handler.cancel();
	}
	
	@Override
	public boolean shouldOverrideUrlLoading(WebView view, final String url) {
        Log.d(TAG, "shouldOverrideUrlLoading():url=" + url);
		// For non-command links, returning super's result (false) lets the WebView load channel
		// pages itself. Returning true after starting the activity keeps the WebView from loading
		// the link.
		if(!DetailWebViewClientUtil.isWebCommand(url)) {
			if(DetailWebViewClientUtil.urlIsChannelType(url)){
		        return super.shouldOverrideUrlLoading(view, url);					
			} else {
			    Intent intent = new Intent(_activity, SimpleWebViewActivity.class);
			    intent.putExtra("EXTRA_URL", url);
			    intent.putExtra("EXTRA_HAS_CLOSE_BUTTON", true);
			    intent.putExtra("org.velmevio.idiscipleapp.constants.selected_nav_item", _section);

			    HashMap<String, Object> params = new HashMap<String, Object>();
			    params.put("url", url);
			    EventUtil.storeEvent(intent, "FIELD_NAME_EVENT_NAME", "FIELD_NAME_EVENT_DATA", "post_select_external_link_event", params);
			    _activity.startActivityForResult(intent, 16);
			    return true;				
			}

		}
		else {
			String adjustedUrl = url.replace("velmeVioCmd://".toLowerCase(), "http://");
			try {
				return processCommand(new URL(adjustedUrl));
			} catch (MalformedURLException e) {
				e.printStackTrace();
				return super.shouldOverrideUrlLoading(view, url);
			}
		}
	}

    @Override
	@TargetApi(19)
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        Log.d(TAG, "onPageFinished():calling Javascript to load properties");
		if(Build.VERSION.SDK_INT >= 19) { //evaluateJavascript is only available from API 19.
            // The script's result arrives as a JSON-encoded string and is passed to the handler
            // unchanged.
            view.evaluateJavascript("GetGTMValues();", new ValueCallback<String>() {
                @Override
                public void onReceiveValue(String value) {
                    Log.d(TAG, "onPageFinished():Javascript returned value=" + value);
                    _handler.onPageLoad(value);
                }
            });
        }
    }

    /**
     * Calls the handler's public method whose name and String parameters match the command. It
     * returns true only when that call succeeds. A reflection failure is logged, an unknown
     * command shows a localized error dialog, and both return false.
     */
    private Boolean processCommand(URL url) {
		String methodName = DetailWebViewClientUtil.getCommandMethod(url);
		Uri uri = Uri.parse(url.toString());
		Object[] queryParameters = DetailWebViewClientUtil.getParameters(uri);

		Class<?>[] parameterTypes = null;
		// Query values are always strings, so the signature is one String per value. A null array
		// is treated by getMethod and invoke as no parameters.
		if (queryParameters != null) {
			parameterTypes = new Class[queryParameters.length];
			for (int i = 0; i < queryParameters.length; i++) {
				parameterTypes[i] = String.class;
			}
		}
		// Fallback text for when there is no activity to read the localized string resource from.
		String errorText = String.format(Locale.getDefault(), "Web page command '%s' is not recognized.", url.getHost());
		if (_activity != null)
			errorText = String.format(Locale.getDefault(), _activity.getString(R.string.post_web_command_not_recognized), url.getHost());
		if (methodName != null) {
			try {
				_handler.getClass().getMethod(methodName, parameterTypes)
						.invoke(_handler, queryParameters);
				return true;
			} catch (Exception e) {
				android.util.Log.e(Constants.LOG_TAG, e.getLocalizedMessage(), e);
				e.printStackTrace();
			}
		} else {
			Utilities.showErrorDialog(errorText, _activity);
		}
		return false;
	}

}
