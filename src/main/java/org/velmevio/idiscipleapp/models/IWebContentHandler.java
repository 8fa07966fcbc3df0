/*
 * Callback interface a web content view uses to report user actions and page events to its host,
 * such as navigation, audio playback, subscriptions, ratings, favorites, library changes, sharing
 * and purchases. Most methods take plain strings or no arguments, so an implementation handles
 * each event by its name.
 */
package org.velmevio.idiscipleapp.models;

public interface IWebContentHandler {
    void onGotoAuthorPage(final String pageName);
    void onGotoPanel(final String panelId);
    void onPageLoad(final String title);
    void onSubscribeGrowthPlan();
    void onUnsubscribeGrowthPlan();
    void onMarkCompleteGrowthPlan();
    void onGotoGrowthPlan(final String planSlug, final String title);
    void onAudioPlay(final String title, final String path);
    void onAudioPause();
    void onAudioRecordPlay(final String title);
    void onAudioRestart();
    /**
     * The playback position arrives as a String, not a number, so implementations must parse it
     * themselves.
     */
    void onAudioClose(final String path, final String position);
    void onAudioComplete();
    void onDevotionalsSubscribe();
    void onDevotionalsUnsubscribe();
    void onShowDevotionals();
    void onShowDevotional(final String devotionId, final String title);
    void onView(final String title);
    void onListen(final String title);
    void onRead(final String title);
    void onBack();
    void onHomeBanner();
    void onShowVerse(final String title, final String url);
    void onShowPromotion(final String title, final String url);
    void onFavorite();
    void onUnfavorite();
    void onThumbsUp();
    void onUnThumbsUp();
    void onThumbsDown();
    void onUnThumbsDown();
    void onShare();
    void onLibrary();
    void onRemoveLibrary();
    void onPurchase(final String channelId);
    /**
     * Only this callback declares a checked exception, so every caller must catch or propagate it.
     */
    void onSubscribe(final String channelId, final String title) throws Exception;
    void onGotoContent(final String url);
    void onGotoInternalUrl(final String title, final String url);
    void onGotoExternalUrl(final String url);
    /**
     * Overload of the title-and-URL form that takes a content object, an int display mode and a
     * banner type instead.
     */
    void onGotoInternalUrl(final IDetailContent content, final int mode, final UrlListItem.BannerType bannerType);
    void onUnsubscribeChannel();
    void onSubscribeChannel();
    void onUnsubscribe();
}
