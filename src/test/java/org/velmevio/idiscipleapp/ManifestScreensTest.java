package org.velmevio.idiscipleapp;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.android.volley.RequestQueue;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.velmevio.idiscipleapp.activity.MainActivity;
import org.velmevio.idiscipleapp.constants.analytics.ContentConsumptionEnum;
import org.velmevio.idiscipleapp.controllers.BibleController;
import org.velmevio.idiscipleapp.controllers.UserProfileController;
import org.velmevio.idiscipleapp.models.Author;
import org.velmevio.idiscipleapp.models.Category;
import org.velmevio.idiscipleapp.models.ChannelItem;
import org.velmevio.idiscipleapp.models.ContentConsumptionEvent;
import org.velmevio.idiscipleapp.models.MediaPlay;
import org.velmevio.idiscipleapp.models.Message;
import org.velmevio.idiscipleapp.models.SelectedCategories;
import org.velmevio.idiscipleapp.models.TrayItem;
import org.velmevio.idiscipleapp.models.TrayItemFilter;
import org.velmevio.idiscipleapp.models.WebServiceResponse;
import org.velmevio.idiscipleapp.models.card.Page;
import org.velmevio.idiscipleapp.models.card.Section;
import org.velmevio.idiscipleapp.services.IAuthorServices;
import org.velmevio.idiscipleapp.services.ICategoryServices;
import org.velmevio.idiscipleapp.services.IChannelServices;
import org.velmevio.idiscipleapp.services.IConnectionsServices;
import org.velmevio.idiscipleapp.services.IGrowthPlanServices;
import org.velmevio.idiscipleapp.services.IMediaServices;
import org.velmevio.idiscipleapp.services.IPageServices;
import org.velmevio.idiscipleapp.services.IPostsServices;
import org.velmevio.idiscipleapp.services.ITaskResponseListener;
import org.velmevio.idiscipleapp.services.ServicesFactory;
import org.velmevio.idiscipleapp.services.impl.VolleyRequestQueueSingleton;
import org.velmevio.idiscipleapp.util.EventUtil;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.lang.reflect.Method;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.Consumer;

/**
 * Opens each activity that the manifest declares, signed in, with the intent extras that its caller in the app
 * gives (the table in callersExtras; an activity without an entry gets a bare intent), and checks that it reaches
 * onResume with its layout inflated once the server's first replies have arrived. An activity that finishes itself
 * (a trampoline such as the launcher or a deep link) need not show a layout.
 */
@RunWith(RobolectricTestRunner.class)
public class ManifestScreensTest {

    @Rule
    public final AppHost.Server mServer = new AppHost.Server();
    private final AppHost mHost = new AppHost();
    private final Set<Activity> mResumed = Collections.newSetFromMap(new IdentityHashMap<>());
    private final Set<Object> mInFlight = ConcurrentHashMap.newKeySet();

    private final RequestQueue.RequestEventListener mCounter = (request, event) -> {
        if (event == RequestQueue.RequestEvent.REQUEST_QUEUED) {
            mInFlight.add(request);
        } else if (event == RequestQueue.RequestEvent.REQUEST_FINISHED) {
            mInFlight.remove(request);
        }
    };

    @After
    public void tearDown() throws Exception {
        volleyQueue(RuntimeEnvironment.getApplication()).removeRequestEventListener(mCounter);
        UserProfileController.deleteCache();
        UserProfileController.reset();
    }

    @Test
    public void eachActivityOpensWithItsCallersExtras() throws Exception {
        assertTrue(mHost.signIn("grace@example.com", "Psalm23!") instanceof MainActivity);
        Application app = RuntimeEnvironment.getApplication();
        app.registerActivityLifecycleCallbacks(new ResumeRecorder());
        volleyQueue(app).addRequestEventListener(mCounter);
        settle();

        Map<String, Intent> extras = callersExtras(app);
        ActivityInfo[] activities = app.getPackageManager()
                .getPackageInfo(app.getPackageName(), PackageManager.GET_ACTIVITIES).activities;
        List<String> failures = new ArrayList<>();
        for (ActivityInfo info : activities) {
            Intent intent = new Intent(extras.getOrDefault(info.name.substring(info.name.lastIndexOf('.') + 1), new Intent()));
            intent.setClassName(app, info.name);
            String failure = open(intent);
            if (failure != null) {
                failures.add(info.name + ": " + failure);
            }
        }
        assertTrue(activities.length > 40);
        assertTrue(failures.size() + " of " + activities.length + " screens failed:\n" + String.join("\n", failures),
                failures.isEmpty());
    }

    /** The extras that each activity's caller in the app puts in its intent, keyed by the activity's class name. */
    private Map<String, Intent> callersExtras(final Context ctx) {
        Map<String, Intent> extras = new HashMap<>();
        int nav = R.id.action_overflow;

        // Read from the server as the callers read them
        TrayItem post = read(l -> ServicesFactory.getService(IPostsServices.class).getTrayItem("grace-that-finds-us", ctx, l),
                GsonUtilities.getSingleTrayItemResponseType());
        List<ChannelItem> channels = read(l -> ServicesFactory.getService(IChannelServices.class).readChannels(ctx, l),
                GsonUtilities.getChannelItemResponseType());
        List<ChannelItem> plans = read(l -> ServicesFactory.getService(IGrowthPlanServices.class).readGrowthPlans(ctx, l),
                GsonUtilities.getChannelItemResponseType());
        Author author = read(l -> ServicesFactory.getService(IAuthorServices.class).getAuthor(ctx, l, "anna-brooks"),
                GsonUtilities.getAuthorResponseType());
        Message message = read(l -> ServicesFactory.getService(IConnectionsServices.class).getMessage(ctx, 9001, l),
                GsonUtilities.getMessageResponseType());
        List<Category> categories = read(l -> ServicesFactory.getService(ICategoryServices.class).retrieveAll(ctx, l),
                GsonUtilities.getCategoryListResponseType());
        Page radio = read(l -> ServicesFactory.getService(IPageServices.class).getPage(ctx, l, "radio"),
                GsonUtilities.getPageResponseType());
        MediaPlay video = read(l -> ServicesFactory.getService(IMediaServices.class).play("2002", ctx, l),
                GsonUtilities.getMediaResponseType());

        // AuthenticationActivity.gotoMain / navigateWelcome
        Intent main = new Intent().addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP
                | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        EventUtil.storeEvent(main, "FIELD_NAME_EVENT_NAME", "FIELD_NAME_EVENT_DATA", "opening_screen_complete_login_event", null);
        extras.put("MainActivity", main);
        Intent welcome = new Intent(main);
        EventUtil.storeEvent(welcome, "FIELD_NAME_EVENT_NAME", "FIELD_NAME_EVENT_DATA", "opening_screen_complete_signup_event", null);
        extras.put("WelcomeActivity", welcome);
        // IdFcmListenerService.createNotification (a push with a deep-link path) / a share link
        extras.put("DeepLinkingActivity", new Intent(Intent.ACTION_VIEW,
                Uri.parse("http://" + ctx.getString(R.string.velmeVioDeviceServices) + "/post/grace-that-finds-us")));
        // No caller in the app: the extras that it reads
        extras.put("DialogActivity", new Intent()
                .putExtra("org.velmevio.idiscipleapp.constants.dialogtext", "Your profile is saved.")
                .putExtra("org.velmevio.idiscipleapp.constants.dialogcaption", "Profile"));
        // MyProfileFragment, SettingsActivity, QuestionsActivity2
        extras.put("CategoriesActivity", new Intent().putExtra("org.velmevio.idiscipleapp.constants.initialquestionnaire", false));
        extras.put("ContributorsActivity", new Intent().putExtra("org.velmevio.idiscipleapp.constants.initialquestionnaire", false));
        extras.put("NotificationsActivity", new Intent().putExtra("org.velmevio.idiscipleapp.constants.startpage", 4)
                .putExtra("org.velmevio.idiscipleapp.constants.initialquestionnaire", false));
        extras.put("EmailPrefsActivity", new Intent().putExtra("org.velmevio.idiscipleapp.constants.startpage", 4));
        extras.put("FacebookLinkingActivity", new Intent().putExtra("org.velmevio.idiscipleapp.constants.startpage", 4));
        extras.put("QuestionsActivity", new Intent().putExtra("org.velmevio.idiscipleapp.constants.startpage", 4)
                .putExtra("org.velmevio.idiscipleapp.constants.initialquestionnaire", false));
        // CategoriesActivity.onItemClick
        extras.put("SubCategoriesActivity", new Intent()
                .putExtra(Category.class.getName() + "org.velmevio.idiscipleapp.constants.category", categories.get(0))
                .putExtra(SelectedCategories.class.getName() + "org.velmevio.idiscipleapp.constants.selectedsubcategories",
                        new int[0])
                .putExtra("org.velmevio.idiscipleapp.constants.total_counter", 0));
        // BibleFragment.onShowBooks
        extras.put("BibleChaptersActivity", new Intent().putExtra(
                "org.velmevio.idiscipleapp.constants.selected_bible_translation",
                BibleController.getInstance(ctx).getBibleTranslations().get(0)));
        // ChannelItemBaseFragment.onItemClick
        extras.put("ChannelDetailActivity", new Intent()
                .putExtra("org.velmevio.idiscipleapp.constants.tray_item", channels.get(0))
                .putExtra("org.velmevio.idiscipleapp.constants.sharehide", false)
                .putExtra("org.velmevio.idiscipleapp.constants.is_channel", true)
                .putExtra("org.velmevio.idiscipleapp.constants.postSource", "Channels"));
        // InboxListFragment.startMessageDetail
        Bundle inbox = new Bundle();
        inbox.putSerializable("org.velmevio.extra.MESSAGE_DETAIL_OBJ", message);
        inbox.putSerializable("org.velmevio.extra.THREAD_DELETED_ID", message.getThreadId());
        extras.put("MessageDetailActivity", new Intent().putExtras(inbox));
        // AuthorListFragment.onItemClick
        extras.put("AuthorDetailActivity", new Intent().putExtra("EXTRA_AUTHOR", author));
        // helper.navigation.PostCommand
        extras.put("FeedDetailActivity", new Intent()
                .putExtra("org.velmevio.idiscipleapp.constants.tray_item", post)
                .putExtra("org.velmevio.idiscipleapp.constants.selected_nav_item", nav)
                .putExtra("org.velmevio.feed.detail.screen.title", post.getTitle())
                .putExtra("org.velmevio.idiscipleapp.constants.postSource", "DeepLink"));
        // IdFcmListenerService.loadNotification (a velmeVio push naming an inbox message)
        Message push = new Message();
        push.setSubject("New message");
        push.setBody("You have a new message");
        push.setLinkedContentCommand("velmevio://inbox");
        push.setId(message.getId());
        extras.put("LoadNotificationActivity", new Intent().putExtra("org.velmevio.idiscipleapp.constants.tray_item", push));
        // BaseWebContentHandlerActivity.playVideo, share, upgrade
        extras.put("PlayVideoActivity", new Intent()
                .putExtra("org.velmevio.idiscipleapp.mediaUrl", video.getProgressiveUrl())
                .putExtra("org.velmevio.idiscipleapp.mediaTitle", post.getTitle())
                .putExtra("org.velmevio.playVideo.eventName.videoConsumption", "daily_feed_video_consumption_event")
                .putExtra("org.velmevio.playVideo.extra.event.consumptionPlayEvent", new ContentConsumptionEvent(
                        ContentConsumptionEnum.POST_MEDIA_PLAY_EVENT.getValue(), "placeholder", post.getId(),
                        UserProfileController.getUserInstance().getId())));
        extras.put("ShareActivity", new Intent().putExtra("org.velmevio.idiscipleapp.sharing.extra.content", post));
        extras.put("PostUpgradeActivity", new Intent().putExtra("org.velmevio.idiscipleapp.postdetail.extra.title", post.getTitle()));
        extras.put("PostUpgradeAltActivity", new Intent().putExtra("org.velmevio.idiscipleapp.postdetail.extra.title", post.getTitle()));
        // TrayItemFilterBaseFragment.onFilter
        extras.put("FilterActivity", new Intent()
                .putExtra("org.velmevio.idiscipleapp.constants.selectedsubcategories", new TrayItemFilter())
                .putExtra("org.velmevio.idiscipleapp.constants.tray_item", ctx.getString(R.string.app_name))
                .putExtra("org.velmevio.idiscipleapp.constants.selected_nav_item", nav));
        // MembershipFragment (the membership video)
        extras.put("SimpleVideoActivity", new Intent().putExtra("org.velmevio.idiscipleapp.mediaUrl", video.getProgressiveUrl()));
        // SupportActivity.onFaqs
        extras.put("SimpleWebViewActivity", new Intent()
                .putExtra("EXTRA_URL", ctx.getString(R.string.support_title_faqs_url))
                .putExtra("EXTRA_TITLE", ctx.getString(R.string.support_title_faqs))
                .putExtra("org.velmevio.idiscipleapp.constants.selected_nav_item", nav));
        // GrowthPlansListFragment.onItemClick
        HashMap<String, Object> visit = new HashMap<>();
        visit.put("name", plans.get(0).getTitle());
        Intent plan = new Intent()
                .putExtra("org.velmevio.idiscipleapp.constants.tray_item", plans.get(0))
                .putExtra("org.velmevio.idiscipleapp.constants.sharehide", true)
                .putExtra("org.velmevio.feed.detail.is.growthplan.overview", true)
                .putExtra("org.velmevio.idiscipleapp.constants.postSource", "GrowthPlan");
        EventUtil.storeEvent(plan, "FIELD_NAME_EVENT_NAME", "FIELD_NAME_EVENT_DATA", "growth_plan_visit_event", visit);
        extras.put("GrowthPlansWebActivity", plan);
        // LifeThemesFragment.onChildClick
        Category theme = categories.get(0).getChildren().get(0);
        extras.put("SearchResultsCategoryActivity", new Intent()
                .putExtra("org.velmevio.idiscipleapp.constants.selectedsubcategories", theme.getId())
                .putExtra("org.velmevio.idiscipleapp.constants.selectedlifetheme", theme.getName())
                .putExtra("org.velmevio.idiscipleapp.constants.selected_nav_item", nav));
        // LoginActivity.onForgotPassword, LandingPageActivity.onLogin, Utilities.logout
        extras.put("ForgotPasswordActivity", new Intent().putExtra("EXTRA_EMAIL", "grace@example.com"));
        extras.put("LoginActivity", new Intent().putExtra("EXTRA_NAVIGATION_SOURCE_LANDING_PAGE", true));
        // RadioListFragment.onClickChannel
        Section section = radio.getTabs().get(0).getSections().get(0);
        extras.put("RadioPlayerActivity", new Intent()
                .putExtra("EXTRA_RADIO_SECTION", section)
                .putExtra("EXTRA_RADIO_CARD", section.getCardList().get(0))
                .putExtra("EXTRA_RADIO_CONSUMPTION_SOURCE", "Radio")
                .putExtra("EXTRA_RADIO_SHOW_OVERLAY", true));
        // BaseActivity.startSearch
        extras.put("SearchActivity", new Intent().putExtra("EXTRA_SEARCH_TERM", "prayer")
                .putExtra("org.velmevio.idiscipleapp.constants.selected_nav_item", nav));
        // AudioNotification.setListeners
        extras.put("AudioControlActivity", new Intent().putExtra("BIBLE_EXTRA_ACTION", "ACTION_PLAY"));
        return extras;
    }

    /** Opens the activity; null when it reached onResume with its layout (or finished itself), else why not. */
    private String open(final Intent intent) {
        ActivityController<? extends Activity> controller = null;
        try {
            controller = Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName())
                    .asSubclass(Activity.class), intent).setup();
            settle();
            Activity activity = controller.get();
            ViewGroup content = activity.findViewById(android.R.id.content);
            if (activity.isFinishing()) {
                return null;
            }
            if (!mResumed.contains(activity)) {
                return "did not reach onResume";
            }
            return content != null && content.getChildCount() > 0 || showsFragment(activity) ? null : "no layout";
        } catch (Throwable t) {
            StringWriter trace = new StringWriter();
            t.printStackTrace(new PrintWriter(trace));
            String[] lines = trace.toString().split("\n");
            return String.join("\n    ", Arrays.copyOf(lines, Math.min(lines.length, 14)));
        } finally {
            if (controller != null) {
                try {
                    controller.pause().stop().destroy();
                } catch (Throwable ignored) {
                    // only opening is checked here
                }
            }
        }
    }

    /** True when a fragment of the activity shows its layout (a screen that only holds a dialog fragment). */
    private static boolean showsFragment(final Activity activity) {
        if (activity instanceof FragmentActivity) {
            for (Fragment fragment : ((FragmentActivity) activity).getSupportFragmentManager().getFragments()) {
                if (fragment.getView() != null) {
                    return true;
                }
            }
        }
        return false;
    }

    /** Runs the main looper until the web service calls in flight have been answered (bounded). */
    private void settle() {
        long end = System.currentTimeMillis() + 10000;
        do {
            shadowOf(Looper.getMainLooper()).idle();
            if (mInFlight.isEmpty()) {
                return;
            }
            sleep();
        } while (System.currentTimeMillis() < end);
    }

    @SuppressWarnings("unchecked")
    private <T> T read(final Consumer<ITaskResponseListener> call, final Type type) {
        final String[] reply = new String[1];
        call.accept((json, extra) -> reply[0] = json);
        long end = System.currentTimeMillis() + 10000;
        while (reply[0] == null && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            sleep();
        }
        WebServiceResponse<T> response = Utilities.processResponse(reply[0], null, null, type, false, false);
        return response.getData();
    }

    private static RequestQueue volleyQueue(final Context context) throws Exception {
        Method queue = VolleyRequestQueueSingleton.class.getDeclaredMethod("getRequestQueue");
        queue.setAccessible(true);
        return (RequestQueue) queue.invoke(VolleyRequestQueueSingleton.getInstance(context));
    }

    private static void sleep() {
        try {
            Thread.sleep(20);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    private final class ResumeRecorder implements Application.ActivityLifecycleCallbacks {
        @Override
        public void onActivityResumed(final Activity activity) {
            mResumed.add(activity);
        }

        @Override
        public void onActivityCreated(final Activity activity, final Bundle state) {
        }

        @Override
        public void onActivityStarted(final Activity activity) {
        }

        @Override
        public void onActivityPaused(final Activity activity) {
        }

        @Override
        public void onActivityStopped(final Activity activity) {
        }

        @Override
        public void onActivitySaveInstanceState(final Activity activity, final Bundle state) {
        }

        @Override
        public void onActivityDestroyed(final Activity activity) {
        }
    }
}
