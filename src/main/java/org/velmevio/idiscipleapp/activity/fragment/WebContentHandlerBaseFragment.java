/*
 * A web view fragment that serves as its own web content handler, passing itself as the handler
 * when it builds both the WebView client and the Crosswalk resource client. Only opening an
 * external URL does any work: it launches a simple web view activity for a result. Every other
 * handler callback here has an empty body, and most are not final, so subclasses override just the
 * ones they need.
 */
package org.velmevio.idiscipleapp.activity.fragment;

import android.content.Intent;
import android.webkit.WebViewClient;

import org.velmevio.idiscipleapp.R;
import org.velmevio.idiscipleapp.models.IDetailContent;
import org.velmevio.idiscipleapp.models.IWebContentHandler;
import org.velmevio.idiscipleapp.models.UrlListItem;
import org.velmevio.idiscipleapp.services.impl.DetailResourceClient;
import org.velmevio.idiscipleapp.services.impl.DetailWebViewClient;
import org.xwalk.core.XWalkResourceClient;
import org.xwalk.core.XWalkView;

public class WebContentHandlerBaseFragment extends SimpleWebViewFragment implements IWebContentHandler {

    /**
     * Final, so subclasses cannot swap in another client; both clients are built with this
     * fragment and the base activity.
     */
    @Override
    protected final WebViewClient getWebViewClient() {
        return new DetailWebViewClient(this, getBaseActivity(), 0);
    }

    @Override
    protected final XWalkResourceClient getXWalkResourceClient(XWalkView view) {
        return new DetailResourceClient(view, this, getBaseActivity(), 0);
    }
    @Override
    public final void onGotoExternalUrl(String url) {
        // The URL travels to the new screen as an extra; nothing here checks it for null or empty.
        Intent intent = new Intent(getBaseContext(), SimpleWebViewActivity.class);
        intent.putExtra("EXTRA_URL", url);
        //Expect a result when opening external url from the menu
        boolean hasCloseButton = true;
        // The close-button flag is fixed at true for every external URL opened through this path.
        intent.putExtra("EXTRA_HAS_CLOSE_BUTTON", hasCloseButton);
        // Marks the overflow action as the selected navigation item on the opened screen.
        intent.putExtra("org.velmevio.idiscipleapp.constants.selected_nav_item", R.id.action_overflow);
        // Started from the hosting activity rather than the fragment, so the result for request
        // code 16 reaches the activity's onActivityResult, not this fragment's.
        getBaseActivity().startActivityForResult(intent, 16);
    }

    /**
     * Default no-op; a subclass that handles internal navigation must override this and the string
     * overload below.
     */
    @Override
    public void onGotoInternalUrl(IDetailContent trayItem, int bannerPos, UrlListItem.BannerType bannerType) { }

    @Override
    public void onGotoInternalUrl(String loc, String url) { }

    @Override
    public void onDevotionalsUnsubscribe() { }

    @Override
    public void onDevotionalsSubscribe() { }

    @Override
    public void onShare() { }

    @Override
    public void onBack() { }

    @Override
    public void onSubscribeChannel() { }

    @Override
    public void onUnsubscribeChannel() { }

    @Override
    public void onFavorite() { }

    @Override
    public void onUnfavorite() { }

    @Override
    public void onListen(String contentId) { }

    @Override
    public void onRead(String contentId) { }

    @Override
    public void onView(String contentId) { }

    @Override
    public void onShowDevotional(String title, String contentId) { }

    @Override
    public void onShowDevotionals() { }

    @Override
    public void onShowVerse(String title, String contentId) { }

    @Override
    public void onShowPromotion(String title, String contentId) { }

    @Override
    public void onAudioRestart() { }

    @Override
    public void onAudioPlay(String currentTime, String duration) { }

    @Override
    public void onAudioPause() { }

    @Override
    public void onAudioClose(String currentTime, String duration) { }

    @Override
    public void onAudioComplete() { }

    @Override
    public void onAudioRecordPlay(String contentType) { }

    @Override
    public void onPurchase(String contentId) { }

    /**
     * Declares a checked exception for overriders, though this default body never throws.
     */
    @Override
    public void onSubscribe(String price, String contentId) throws Exception { }

    @Override
    public void onUnsubscribe() { }

    @Override
    public void onPageLoad(String gtmProperties) { }

    @Override
    public void onLibrary() { }

    @Override
    public void onRemoveLibrary() { }

    @Override
    public void onHomeBanner() { }

    @Override
    public void onGotoContent(String contentSlugId) { }

    @Override
    public void onSubscribeGrowthPlan() { }

    @Override
    public void onUnsubscribeGrowthPlan() { }

    @Override
    public void onMarkCompleteGrowthPlan() { }

    @Override
    public void onGotoPanel(String channel) { }

    @Override
    public void onGotoGrowthPlan(String growthPlanSlug, String dayNumber) { }

    @Override
    public void onGotoAuthorPage(String authorSlug) {
        /* Nothing to do, for now. */
    }

    @Override
    public void onThumbsUp() { }

    @Override
    public void onUnThumbsUp() { }

    @Override
    public void onThumbsDown() { }

    @Override
    public void onUnThumbsDown() { }
}
