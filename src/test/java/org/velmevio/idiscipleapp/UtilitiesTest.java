package org.velmevio.idiscipleapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.util.SparseArray;
import android.util.SparseIntArray;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.velmevio.idiscipleapp.models.Account;
import org.velmevio.idiscipleapp.models.WebServiceResponse;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

/** Rules of Utilities that the jobs rest on: the reply cache's expiry, reply parsing, selection conversions. */
@RunWith(RobolectricTestRunner.class)
public class UtilitiesTest {

    private static final String KEY = "_v7_feed_1";
    private static final long HOUR = 60L * 60L * 1000L;

    @Test
    public void cachedRepliesExpireByTheirTimeToLive() throws IOException {
        Context ctx = RuntimeEnvironment.getApplication();
        Utilities.saveToCache(ctx, KEY, "{\"Data\":1}");
        assertEquals("{\"Data\":1}", Utilities.getFromCache(ctx, KEY, 1440));
        assertEquals("{\"Data\":1}", Utilities.getFromCache(ctx, KEY, -1));
        assertNull("a TTL of 0 never answers from the cache", Utilities.getFromCache(ctx, KEY, 0));

        // TTL in minutes: 1440 keeps a reply 23 hours old, not one 25 hours old
        Utilities.saveToCache(ctx, KEY, "{\"Data\":2}");
        saveTime(ctx, System.currentTimeMillis() - 23 * HOUR);
        assertEquals("{\"Data\":2}", Utilities.getFromCache(ctx, KEY, 1440));
        saveTime(ctx, System.currentTimeMillis() - 25 * HOUR);
        assertNull(Utilities.getFromCache(ctx, KEY, 1440));

        // -1 keeps a reply until midnight: one stored a minute before today's midnight is gone
        Utilities.saveToCache(ctx, KEY, "{\"Data\":3}");
        Calendar midnight = Calendar.getInstance();
        midnight.set(Calendar.HOUR_OF_DAY, 0);
        midnight.set(Calendar.MINUTE, 0);
        midnight.set(Calendar.SECOND, 0);
        midnight.set(Calendar.MILLISECOND, 0);
        saveTime(ctx, midnight.getTimeInMillis() + 60000L);
        assertEquals("{\"Data\":3}", Utilities.getFromCache(ctx, KEY, -1));
        saveTime(ctx, midnight.getTimeInMillis() - 60000L);
        assertNull(Utilities.getFromCache(ctx, KEY, -1));

        Utilities.saveToCache(ctx, KEY, "{\"Data\":4}");
        Utilities.deleteFromCache(ctx, KEY);
        assertNull(Utilities.getFromCache(ctx, KEY, 1440));
    }

    @Test
    @SuppressWarnings("unchecked")
    public void processResponseReturnsOnlySuccessfulRepliesAndShowsTheServersError() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        java.lang.reflect.Type type = GsonUtilities.getAccountResponseType();

        WebServiceResponse<Account> ok = Utilities.processResponse(
                "{\"Data\":{\"Id\":7},\"Status\":{\"Code\":200}}", null, activity, type, true, true);
        assertEquals(7, ok.getData().getIdentity());
        assertEquals(201, Utilities.processResponse("{\"Data\":{\"Id\":8},\"Status\":{\"Code\":201}}",
                null, activity, type, true, true).getStatus().getCode());
        assertEquals(0, ShadowDialog.getShownDialogs().size());

        String taken = "{\"Status\":{\"Code\":409,\"Error\":{\"Message\":\"conflict\",\"UserMessage\":\"E-mail taken\"}}}";
        assertNull(Utilities.processResponse(taken, null, activity, type, false, true));
        assertEquals("no dialog without showError", 0, ShadowDialog.getShownDialogs().size());
        assertNull(Utilities.processResponse(taken, null, activity, type, true, true));
        assertEquals("E-mail taken", latestMessage());
        assertEquals(409, Utilities.processResponse(taken, null, activity, type, false, false, false)
                .getStatus().getCode());

        String offline = "{\"Status\":{\"Code\":-2,\"Error\":{\"Message\":\"offline\"}}}";
        int shown = ShadowDialog.getShownDialogs().size();
        assertNull(Utilities.processResponse(offline, null, activity, type, true, false));
        assertEquals("a network failure is shown only with showNetworkError", shown, ShadowDialog.getShownDialogs().size());
        assertNull(Utilities.processResponse(offline, null, activity, type, false, true));
        assertEquals("offline", latestMessage());

        assertNull(Utilities.processResponse("<html>Bad gateway</html>", null, activity, type, true, true));
        assertEquals(activity.getString(R.string.error_web_service_error), latestMessage());
        assertNull(Utilities.processResponse(null, null, activity, type, false, false));
    }

    @Test
    public void selectionConversionsKeepExactlyTheSelectedIds() {
        SparseIntArray selection = new SparseIntArray();
        selection.put(9, 9);
        Utilities.convertFromArray(Arrays.asList(3, 1, 2), selection);
        assertEquals("the old selection is replaced", Arrays.asList(1, 2, 3), Utilities.convertToArray(selection));

        int[] ids = new int[selection.size()];
        Utilities.convertToArray(selection, ids);
        assertTrue(Arrays.equals(new int[] {1, 2, 3}, ids));
        Utilities.convertFromArray(new int[] {5}, selection);
        assertEquals(Arrays.asList(5), Utilities.convertToArray(selection));

        SparseArray<SparseIntArray> byCategory = new SparseArray<>();
        byCategory.put(1, Utilities.convertFromArray(Arrays.asList(11, 12), new SparseIntArray()));
        byCategory.put(2, Utilities.convertFromArray(new int[] {21}, new SparseIntArray()));
        byCategory.put(3, new SparseIntArray());
        List<Integer> all = Utilities.convertToArray(Utilities.convertToArray(byCategory));
        assertEquals(Arrays.asList(11, 12, 21), all);

        SparseIntArray same = Utilities.convertFromArray(new int[] {2, 1}, new SparseIntArray());
        assertFalse(Utilities.isNotEquals(Utilities.convertFromArray(new int[] {1, 2}, new SparseIntArray()), same));
        assertTrue(Utilities.isNotEquals(Utilities.convertFromArray(new int[] {1}, new SparseIntArray()), same));
        assertFalse(Utilities.isNotEquals(null, new SparseIntArray()));
    }

    /** Sets the time a cached reply was stored (the entry's first line) to {@code time}. */
    private static void saveTime(final Context ctx, final long time) throws IOException {
        File file = find(ctx.getCacheDir());
        String[] entry = new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8).split("\n", 2);
        Files.write(file.toPath(), (time + "\n" + entry[1]).getBytes(StandardCharsets.UTF_8));
    }

    private static File find(final File dir) {
        for (File file : dir.listFiles()) {
            File found = file.isDirectory() ? find(file) : KEY.equals(file.getName()) ? file : null;
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    private static String latestMessage() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        return ((TextView) dialog.findViewById(android.R.id.message)).getText().toString();
    }
}
