package org.velmevio.idiscipleapp.services;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.widget.TextView;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.velmevio.idiscipleapp.AppHost;
import org.velmevio.idiscipleapp.GsonUtilities;
import org.velmevio.idiscipleapp.R;
import org.velmevio.idiscipleapp.Utilities;
import org.velmevio.idiscipleapp.activity.login.LandingPageActivity;
import org.velmevio.idiscipleapp.controllers.UserProfileController;
import org.velmevio.idiscipleapp.models.MusicCardRequest;
import org.velmevio.idiscipleapp.models.PostRequest;
import org.velmevio.idiscipleapp.models.TrayItem;
import org.velmevio.idiscipleapp.models.WebServiceResponse;
import org.velmevio.idiscipleapp.models.card.Section;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * The stand-in server's rules that the jobs rest on, through the app's own services: a session the server does not
 * know ends in the app's logout to the landing page; a wrong password in the app's error; a page past the end of a
 * paged list is an empty list, which ends the app's paging.
 */
@RunWith(RobolectricTestRunner.class)
public class ServerRulesTest {

    @Rule
    public final AppHost.Server mServer = new AppHost.Server();
    private final AppHost mHost = new AppHost();

    @After
    public void tearDown() {
        UserProfileController.deleteCache();
        UserProfileController.reset();
    }

    @Test
    public void sessionUnknownToTheServerLogsOutToTheLandingPage() throws Exception {
        Activity main = Robolectric.buildActivity(Activity.class).setup().get();
        assertTrue(ServiceCalls.signIn(main, "grace@example.com", "Psalm23!"));
        String userId = String.valueOf(UserProfileController.getUserInstance().getId());
        IUserServices users = ServicesFactory.getService(IUserServices.class);

        // The server restarts and forgets its sessions: the app's token is unknown (401)
        mServer.restart();
        final List<String> heard = new ArrayList<>();
        users.readUser(userId, main, (json, extra) -> heard.add(json));
        assertTrue(mHost.runUntil(a -> a instanceof LandingPageActivity, 10000, null) instanceof LandingPageActivity);
        assertEquals("the listener hears nothing", 0, heard.size());
        assertEquals(main.getString(R.string.session_expired), ShadowToast.getTextOfLatestToast());
        assertFalse(UserProfileController.isLoggedIn());

        // Signed out, no token is sent: the 401 reaches the listener as the server's error, and no logout follows
        String reply = ServiceCalls.reply(l -> users.readUser(userId, main, l));
        assertEquals(401, Utilities.processResponse2(reply, main, GsonUtilities.getUserResponseType(), true, false)
                .getStatus().getCode());
        assertNull(Utilities.processResponse(reply, null, main, GsonUtilities.getUserResponseType(), false, false));
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    @Test
    public void wrongPasswordFailsTheSignInWithTheServersMessage() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        assertFalse(ServiceCalls.signIn(activity, "grace@example.com", "Psalm 23"));
        assertFalse(UserProfileController.isLoggedIn());
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog != null && dialog.isShowing());
        assertEquals("Invalid e-mail or password",
                ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());

        assertTrue(ServiceCalls.signIn(activity, "grace@example.com", "Psalm23!"));
        assertTrue(UserProfileController.isLoggedIn());
    }

    @Test
    @SuppressWarnings("unchecked")
    public void aPagePastTheEndIsAnEmptyList() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        IPostsServices posts = ServicesFactory.getService(IPostsServices.class);
        List<Integer> sizes = new ArrayList<>();
        Set<String> slugs = new HashSet<>();
        for (int page = 1; page <= 4; page++) {
            PostRequest request = new PostRequest(page, 8);
            WebServiceResponse<List<TrayItem>> reply = Utilities.processResponse(ServiceCalls.reply(
                    l -> posts.readByParams(request, activity, l)), null, activity,
                    GsonUtilities.getTrayItemResponseType(), true, false);
            sizes.add(reply.getData().size());
            for (TrayItem item : reply.getData()) {
                slugs.add(item.getSlug());
            }
        }
        assertEquals("20 posts in pages of 8", "[8, 8, 4, 0]", sizes.toString());
        assertEquals("no post on two pages", 20, slugs.size());

        // The radio list's next pages (RadioListFragment: section 21 "Music" holds 5 cards)
        IPageServices pages = ServicesFactory.getService(IPageServices.class);
        sizes.clear();
        for (int page = 1; page <= 4; page++) {
            MusicCardRequest request = new MusicCardRequest(21, page, 2, 1);
            WebServiceResponse<Section> reply = Utilities.processResponse(ServiceCalls.reply(
                    l -> pages.getCards(activity, l, request)), null, activity,
                    GsonUtilities.getSectionResponseType(), true, false);
            sizes.add(reply.getData().getCardList().size());
        }
        assertEquals("[2, 2, 1, 0]", sizes.toString());
    }
}
