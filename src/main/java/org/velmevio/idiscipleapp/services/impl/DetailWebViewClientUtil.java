/*
 * Translates command URLs into handler method names and their argument values. Most commands are a
 * case-insensitive lookup of the URL host in a lazily built map. A second map lists which query
 * parameters to read, in argument order. For goto URLs, the loc value picks both the method and
 * the parameter names. The class also tells command links and devotional or channel pages apart,
 * and turns on WebView debugging for two service hosts.
 */
package org.velmevio.idiscipleapp.services.impl;

import android.content.Context;
import android.net.Uri;
import android.os.Build;
import android.webkit.WebView;

import java.net.URL;
import java.util.HashMap;

import org.velmevio.idiscipleapp.R;

public final class DetailWebViewClientUtil {
	
	/**
	 * Maps each command host to its query parameter names in argument order; hosts missing here
	 * get no arguments.
	 */
	private static HashMap<String, String[]> commandsWithQuery = null;
	/**
	 * Maps each lowercase command host to a handler method name; it is built on the first non-goto
	 * lookup.
	 */
	private static HashMap<String, String> commands = null;

	private DetailWebViewClientUtil() {
	}

    /**
     * Turns on remote debugging only when the configured services host is one of the two listed
     * and the API level is at least 19. This setting applies to every WebView in the process.
     */
    public static void enableWebViewDebugging(Context context) {
        String host = context.getString(R.string.velmeVioDeviceServices);
        if(((host.equals("dev.sample.example") || host.equals("qa.sample.example")) && Build.VERSION.SDK_INT >= 19)){
            WebView.setWebContentsDebuggingEnabled(true);
        }
    }

    /**
     * Returns null until getCommandMethod has resolved a non-goto command.
     */
    public static HashMap<String, String> getCommands() { return commands; }

	/**
	 * Returns one value per configured parameter name, in the listed order, with null for a name
	 * missing from the query. For a command with no configured names it returns null. For example,
	 * read?id=42 gives ["42"], and goto?loc=growthplan&pslug=a&slug=b gives ["a", "b"].
	 */
	static Object[] getParameters(Uri uri) {
		String command = uri.getHost().toLowerCase();
		
		// The map is rebuilt on every call, so it always exists before the lookup below.
		createQueryCommands();
		
		String[] items;
		
		//Switch for GoTo url strings
		if("goto".equals(command))
			items = getGotoMethodParamaeterNames(uri);
		else 
			items = commandsWithQuery.get(command);
		
		Object[] result = null;
		if (items != null) {
			result = new Object[items.length];
			for (int i = 0; i < items.length; i++) {
				result[i] = uri.getQueryParameter(items[i]);
			}
		}
		return result;
	}
	
	static String getCommandMethod(URL url) {
		String method;
		// The host is lowercased here and every map key is lowercased, so command names match in
		// any case.
		String command = url.getHost().toLowerCase();
		
		//Switch for GoTo url strings
		if("goto".equals(command)) {
			method = getGotoMethod(url);
		}
		else {
			if(commands == null) 
				createCommands();

			// An unknown host yields null, which the caller turns into an error dialog.
			method = commands.get(command);
		}
		
		return method;
	}

	/**
	 * Each value must name a public method on the handler. Its String parameters must match, in
	 * count and order, the names listed for the same command in createQueryCommands.
	 */
	private static void createCommands() {
		commands = new HashMap<String, String>();
		commands.put("playAudio".toLowerCase(), "onAudioPlay");
        commands.put("play".toLowerCase(), "onAudioRecordPlay");
		commands.put("closeAudio".toLowerCase(), "onAudioClose");
		commands.put("pause".toLowerCase(), "onAudioPause");
		commands.put("restart".toLowerCase(), "onAudioRestart");
		commands.put("completeAudio".toLowerCase(), "onAudioComplete");
		commands.put("back".toLowerCase(), "onBack");
		commands.put("share".toLowerCase(), "onShare");
        commands.put("purchase".toLowerCase(), "onPurchase");
		commands.put("subscribe".toLowerCase(), "onSubscribe");
		commands.put("unsubscribe".toLowerCase(), "onUnsubscribe");
		commands.put("read".toLowerCase(), "onRead");
		commands.put("view".toLowerCase(), "onView");
		commands.put("listen".toLowerCase(), "onListen");
		commands.put("devotional".toLowerCase(), "onShowDevotional");
		commands.put("devotionals".toLowerCase(), "onShowDevotionals");
		commands.put("devotionalSubscribe".toLowerCase(), "onDevotionalsSubscribe");
		commands.put("devotionalUnsubscribe".toLowerCase(), "onDevotionalsUnsubscribe");
		commands.put("verse".toLowerCase(), "onShowVerse");
		commands.put("promotion".toLowerCase(), "onShowPromotion");
        commands.put("favorite".toLowerCase(), "onFavorite");
        commands.put("unfavorite".toLowerCase(), "onUnfavorite");
        commands.put("library".toLowerCase(), "onLibrary");
        commands.put("removeLibrary".toLowerCase(), "onRemoveLibrary");
        commands.put("thumbsUp".toLowerCase(), "onThumbsUp");
        commands.put("unthumbsup".toLowerCase(), "onUnThumbsUp");
        commands.put("thumbsDown".toLowerCase(), "onThumbsDown");
        commands.put("unthumbsdown".toLowerCase(), "onUnThumbsDown");
		commands.put("homeBanner".toLowerCase(), "onHomeBanner");
        commands.put("subscribechannel".toLowerCase(), "onSubscribeChannel");
		commands.put("unsubscribechannel".toLowerCase(), "onUnsubscribeChannel");
		commands.put("subscribegrowthplan".toLowerCase(), "onSubscribeGrowthPlan");
		commands.put("unsubscribegrowthplan".toLowerCase(), "onUnsubscribeGrowthPlan");
		commands.put("markcomplete".toLowerCase(), "onMarkCompleteGrowthPlan");
    }

	private static void createQueryCommands() {
		commandsWithQuery = new HashMap<String, String[]>();
		commandsWithQuery.put("purchase".toLowerCase(), new String[] { "Googlesku" });
		commandsWithQuery.put("subscribe".toLowerCase(), new String[] { "Googlesku", "id" });
		commandsWithQuery.put("read".toLowerCase(), new String[] { "id" });
		commandsWithQuery.put("view".toLowerCase(), new String[] { "id" });
		commandsWithQuery.put("listen".toLowerCase(), new String[] { "id" } );
		commandsWithQuery.put("devotional".toLowerCase(), new String[] { "url", "shareUrl" });
		commandsWithQuery.put("verse".toLowerCase(), new String[] { "url", "shareUrl" });
		commandsWithQuery.put("promotion".toLowerCase(), new String[] { "url", "shareUrl" });
		commandsWithQuery.put("playAudio".toLowerCase(), new String[] { "currenttime", "duration" });
		commandsWithQuery.put("closeAudio".toLowerCase(), new String[] { "currenttime", "duration" });
        commandsWithQuery.put("play".toLowerCase(), new String[] { "currentTime" } );
    }

	/**
	 * A loc test matches only when loc is the first query parameter, and any other or missing loc
	 * falls back to onGotoPanel. This branch order must stay in step with
	 * getGotoMethodParamaeterNames so the method and its argument count agree.
	 */
	private static String getGotoMethod(URL url) {
		String returnValue = "onGotoPanel";
		String fullUrl = url.toString();
		
		if(fullUrl.contains("goto?loc=external"))
			returnValue = "onGotoExternalUrl";
		else if(fullUrl.contains("goto?loc=content"))
			returnValue = "onGotoContent";
		else if(fullUrl.contains("goto?loc=growthplan"))
			returnValue = "onGotoGrowthPlan";
		else if(fullUrl.contains("goto?loc=internal"))
			returnValue = "onGotoInternalUrl";
		else if (fullUrl.contains("goto?loc=contributors"))
			returnValue = "onGotoAuthorPage";
		
		return returnValue;
	}
	private static String[] getGotoMethodParamaeterNames(Uri uri) {
		// This default pairs with onGotoPanel, which receives the loc value itself.
		String[] returnValue = new String[] {"loc"};
		String fullUrl = uri.toString();
		
		if(fullUrl.contains("goto?loc=external"))
			returnValue = new String[] {"url" };
		else if(fullUrl.contains("goto?loc=content"))
			returnValue = new String[] {"post"};
		else if(fullUrl.contains("goto?loc=growthplan"))
			returnValue = new String[] { "pslug", "slug" };
		else if(fullUrl.contains("goto?loc=internal"))
			returnValue = new String[] { "loc", "url" };
		else if(fullUrl.contains("goto?loc=contributors"))
			returnValue = new String[] { "slug" };
		
		return returnValue;
	}
	
	/**
	 * A substring test anywhere in the URL, so /device/devotional also matches
	 * /device/devotionals.
	 */
	static boolean urlIsChannelType(String url) {
		//If a DEVOTIONAL or CHANNEL.
		return url.contains(getUrlPart("devotional")) || url.contains(getUrlPart("channel"));
	}

	private static String getUrlPart(String webCommand) {
		return String.format("/device/%s", webCommand);
	}
	

	/**
	 * A case-insensitive prefix test on the command scheme.
	 */
	static boolean isWebCommand(String url) {
		return url.toLowerCase().startsWith("velmeVioCmd://".toLowerCase());
	}
	
}
