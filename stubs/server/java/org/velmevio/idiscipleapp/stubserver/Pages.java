package org.velmevio.idiscipleapp.stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.List;

/**
 * Stand-in for the web site's content pages (part of the stand-in web API server, see StubServer): small HTML
 * pages for posts, channels, devotionals, growth plans and the site pages (membership, shop, e-book...). Every
 * page defines GetGTMValues(), which the app's web view clients call after each load, and uses the app's
 * velmeviocmd:// page commands. Actions that change the user's data (favourites, library, subscriptions,
 * growth-plan progress) call this server first and then tell the app with the matching page command.
 */
final class Pages {

    private Pages() {
    }

    static String esc(final String s) {
        return s == null ? "" : s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    private static String enc(final String s) {
        return URLEncoder.encode(s == null ? "" : s, StandardCharsets.UTF_8);
    }

    private static String gtm(final String mediaType, final String postId, final String authorId, final String publisherId,
                              final String category, final String slug, final String channelSlug) {
        return "[{\"media_type\":\"" + mediaType + "\",\"parent_post_id\":\"" + postId + "\",\"author_id\":\"" + authorId
                + "\",\"publisher_id\":\"" + publisherId + "\",\"category\":" + categoryJson(category) + ",\"slug\":\""
                + slug + "\",\"channel_slug\":\"" + channelSlug + "\"}]";
    }

    /** The page's "category" value: the post's category names as a JSON string array, itself sent as a string. */
    private static String categoryJson(final String names) {
        final JsonArray a = new JsonArray();
        for (final String n : names.split(",")) {
            if (!n.isEmpty()) {
                a.add(n);
            }
        }
        return new JsonPrimitive(a.size() == 0 ? "" : a.toString()).toString();
    }

    private static String doc(final String title, final String gtmJson, final String head, final String body) {
        return "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><meta name=\"viewport\" content=\"width=device-width\">"
                + "<title>" + esc(title) + "</title><script>function GetGTMValues(){return " + gtmJson + ";}"
                + "function act(u,c){var x=new XMLHttpRequest();x.open('POST',u);"
                + "x.onload=function(){if(x.status<300){location.href='velmeviocmd://'+c;}};x.send();}</script>"
                + head + "</head><body>" + body + "</body></html>";
    }

    private static String st(final String sessionToken) {
        return sessionToken == null ? "" : "?st=" + enc(sessionToken);
    }

    private static String paragraphs(final String body) {
        final StringBuilder b = new StringBuilder();
        for (final String p : (body == null ? "" : body).split("\\|")) {
            b.append("<p>").append(esc(p)).append("</p>");
        }
        return b.toString();
    }

    private static String action(final String url, final String command, final String label) {
        return "<a href=\"#\" onclick=\"act('" + url + "','" + command + "');return false;\">" + esc(label) + "</a>";
    }

    /** /device/post/{slug}, or a growth-plan day /device/growthplan/{plan}/{slug} when plan is not null. */
    static String post(final Store store, final JsonObject p, final JsonObject plan, final Integer userId, final String token) {
        final String slug = Store.str(p, "Slug");
        final JsonObject a = store.author(Store.str(p, "Author"));
        final JsonObject aff = a == null || !a.has("Affiliation") ? null : a.getAsJsonObject("Affiliation");
        final String gtm = gtm(Store.str(p, "MediaType"), String.valueOf(Store.num(p, "Id", 0)),
                a == null ? "" : String.valueOf(Store.num(a, "Id", 0)), aff == null ? "" : String.valueOf(Store.num(aff, "Id", 0)),
                store.categoryNames(p), slug, plan == null ? "" : Store.str(plan, "Slug"));
        final StringBuilder b = new StringBuilder();
        b.append("<img src=\"").append(store.base).append("/files/images/post-").append(esc(slug)).append(".png\" width=\"100%\">");
        b.append("<h1>").append(esc(Store.str(p, "Title"))).append("</h1>");
        if (a != null) {
            b.append("<p><a href=\"velmeviocmd://goto?loc=contributors&amp;slug=").append(esc(Store.str(a, "Slug")))
                    .append("\">").append(esc(Store.str(a, "Name"))).append("</a></p>");
        }
        if (Store.bool(p, "Premium") && !store.isMember(userId)) {
            final String sku = Store.str(store.deviceSettings.getAsJsonObject("Subscription"), "GoogleAnnualSku");
            b.append("<p>").append(esc(Store.str(p, "Excerpt"))).append("</p><p>This is for giving members.</p>")
                    .append("<p><a href=\"velmeviocmd://purchase?Googlesku=").append(esc(sku)).append("\">Become a giving member</a></p>");
            return doc(Store.str(p, "Title"), gtm,
                    "<script>location.href='velmeviocmd://purchase?Googlesku=" + esc(sku) + "';</script>", b.toString());
        }
        final String mediaId = store.mediaIdFor(p);
        if (mediaId != null) {
            final boolean video = "Video".equals(Store.str(p, "MediaType"));
            b.append("<p><a href=\"velmeviocmd://").append(video ? "view" : "listen").append("?id=").append(esc(mediaId))
                    .append("\">").append(video ? "Watch" : "Listen").append(" (").append(esc(Store.str(p, "Duration")))
                    .append(")</a></p>");
        }
        b.append(paragraphs(Store.str(p, "Body")));
        final String id = String.valueOf(Store.num(p, "Id", 0));
        final String q = st(token);
        if (userId != null) {
            b.append("<p>");
            b.append(store.isListed(userId, "Favorites", slug)
                    ? action("/device/favorites/" + id + "/remove" + q, "unfavorite", "Remove from favourites")
                    : action("/device/favorites/" + id + q, "favorite", "Add to favourites"));
            b.append(" | ");
            b.append(store.isListed(userId, "Library", slug)
                    ? action("/device/library/" + id + "/remove" + q, "removeLibrary", "Remove from library")
                    : action("/device/library/" + id + q, "library", "Save to library"));
            b.append(" | <a href=\"velmeviocmd://share\">Share</a></p>");
        }
        if (plan != null) {
            final List<String> done = store.completed(userId, Store.str(plan, "Slug"));
            b.append("<p>").append(done.contains(slug) ? "Completed."
                    : userId == null ? "" : action("/device/growthplancomplete/" + enc(Store.str(plan, "Slug")) + "/" + enc(slug) + q,
                    "markcomplete", "Mark as complete")).append("</p>");
        } else {
            b.append("<h2>Related</h2><ul>");
            int n = 0;
            for (final JsonObject other : store.posts) {
                if (other != p && n < 3 && Store.str(other, "Author").equals(Store.str(p, "Author"))) {
                    b.append("<li><a href=\"velmeviocmd://goto?loc=content&amp;post=").append(esc(Store.str(other, "Slug")))
                            .append("\">").append(esc(Store.str(other, "Title"))).append("</a></li>");
                    n++;
                }
            }
            b.append("</ul>");
        }
        return doc(Store.str(p, "Title"), gtm, "", b.toString());
    }

    /** /device/channel/{slug}, /device/devotional/{slug} and the growth-plan overview /device/growthplan/{slug}. */
    static String channel(final Store store, final JsonObject c, final Integer userId, final String token) {
        final int id = Store.num(c, "Id", 0);
        final String kind = store.kindOf(id);
        final String slug = Store.str(c, "Slug");
        final String q = st(token);
        final boolean subscribed = store.isSubscribed(userId, id);
        final StringBuilder b = new StringBuilder();
        b.append("<img src=\"").append(esc(Store.str(c, "PictureUrl"))).append("\" width=\"100%\">");
        b.append("<h1>").append(esc(Store.str(c, "Title"))).append("</h1><p>").append(esc(Store.str(c, "Description"))).append("</p>");
        final boolean locked = Store.bool(c, "Premium") && !store.isMember(userId);
        if (userId != null && !locked) {
            if ("GrowthPlans".equals(kind)) {
                b.append("<p>").append(action("/device/growthplansubscribe/" + id + q + (q.isEmpty() ? "?" : "&") + "action="
                        + (subscribed ? "unsubscribe" : "subscribe"), subscribed ? "unsubscribegrowthplan" : "subscribegrowthplan",
                        subscribed ? "Leave this plan" : "Start this plan")).append("</p>");
            } else {
                final String infix = "Channels".equals(kind) ? "channelsubscribe" : "devotionalsubscribe";
                b.append("<p><a href=\"/device/").append(infix).append("/").append(id).append(q).append(q.isEmpty() ? "?" : "&amp;")
                        .append("action=").append(subscribed ? "unsubscribe" : "subscribe").append("\">")
                        .append(subscribed ? "Unsubscribe" : "Subscribe").append("</a></p>");
            }
        }
        if (locked) {
            final String sku = Store.str(store.deviceSettings.getAsJsonObject("Subscription"), "GoogleAnnualSku");
            b.append("<p>This is for giving members. <a href=\"velmeviocmd://purchase?Googlesku=").append(esc(sku))
                    .append("\">Become a giving member</a></p>");
        }
        final List<String> done = store.completed(userId, slug);
        b.append("GrowthPlans".equals(kind) ? "<p>" + done.size() + " of " + c.getAsJsonArray("Posts").size() + " completed</p><ol>" : "<ul>");
        for (final JsonElement e : c.getAsJsonArray("Posts")) {
            final JsonObject p = store.post(e.getAsString());
            final String link = "GrowthPlans".equals(kind)
                    ? "velmeviocmd://goto?loc=growthplan&amp;pslug=" + esc(slug) + "&amp;slug=" + esc(Store.str(p, "Slug"))
                    : "velmeviocmd://goto?loc=content&amp;post=" + esc(Store.str(p, "Slug"));
            b.append("<li><a href=\"").append(link).append("\">").append(esc(Store.str(p, "Title"))).append("</a>")
                    .append(done.contains(Store.str(p, "Slug")) ? " (done)" : "").append("</li>");
        }
        b.append("GrowthPlans".equals(kind) ? "</ol>" : "</ul>");
        final String gtm = gtm("Article", "0", "", "", "", slug, slug);
        return doc(Store.str(c, "Title"), gtm, "", b.toString());
    }

    /** Site pages at Url.Site + slug (membership, shop, ebook, contact, signup/...). */
    static String site(final JsonObject page) {
        return doc(Store.str(page, "Title"), "[{}]", "", "<h1>" + esc(Store.str(page, "Title")) + "</h1>" + Store.str(page, "Body"));
    }

    static String notFound(final String path) {
        return doc("Not found", "[{}]", "", "<h1>Not found</h1><p>" + esc(path) + "</p>");
    }
}
