/*
 * Reports app-level and content consumption events by scheduling background jobs with
 * FirebaseJobDispatcher. Each log call packs the event id, the current user id and the values into
 * a Bundle. It then schedules a job for the matching job service, tagged uniquely and set to run
 * in a 15 to 60 second window. All members are static, and the private constructor blocks
 * instances.
 */
package org.velmevio.idiscipleapp.helper.analytics;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import com.firebase.jobdispatcher.FirebaseJobDispatcher;
import com.firebase.jobdispatcher.GooglePlayDriver;
import com.firebase.jobdispatcher.Job;
import com.firebase.jobdispatcher.Trigger;

import org.velmevio.idiscipleapp.constants.analytics.ContentConsumptionEnum;
import org.velmevio.idiscipleapp.controllers.UserProfileController;
import org.velmevio.idiscipleapp.models.ContentConsumptionEvent;
import org.velmevio.idiscipleapp.services.android.contentConsumption.ApplicationConsumptionJobService;
import org.velmevio.idiscipleapp.services.android.contentConsumption.ContentConsumptionJobService;

public final class ConsumptionAnalyticsHelper {

  private final static String TAG = ConsumptionAnalyticsHelper.class.getSimpleName();

  private final static String APP_CONSUMPTION_JOB_NAME = "app_consumption_job_";
  private final static String CONTENT_CONSUMPTION_JOB_NAME = "content_consumption_job_";
  /**
   * The window bounds are in seconds, as Trigger.executionWindow expects.
   */
  private final static int TRIGGER_WINDOW_START = 15;
  private final static int TRIGGER_WINDOW_END = 60;

  /**
   * Shared by both job kinds and post-incremented per job, so tags stay distinct within a process.
   * For example, "app_consumption_job_0" might be followed by "content_consumption_job_1". The
   * counter restarts at 0 in a new process.
   */
  private static long mRunCount;

  private ConsumptionAnalyticsHelper() {
  }

  public static void logApplicationConsumption(final Context context, final int eventId, final String eventValue) {

    Log.d(TAG, "logApplicationConsumption()");

    // The user id is read when the event is logged, not when the job later runs.
    int userId = UserProfileController.getUserInstance().getId();

    Bundle extras = new Bundle();
    extras.putInt("EVENT_ID", eventId);
    extras.putInt("USER_ID", userId);
    extras.putString("EVENT_VALUE", eventValue);

    FirebaseJobDispatcher dispatcher = new FirebaseJobDispatcher(new GooglePlayDriver(context));
    Job.Builder jobBuilder = dispatcher.newJobBuilder();
    jobBuilder.setService(ApplicationConsumptionJobService.class);
    jobBuilder.setTag(APP_CONSUMPTION_JOB_NAME + mRunCount++);
    jobBuilder.setExtras(extras);

    configureBuilder(jobBuilder);

    Job job = jobBuilder.build();
    // mustSchedule throws if scheduling fails, instead of returning a result code.
    dispatcher.mustSchedule(job);
  }

  public static void logContentConsumption(final Context context, final int contentId, final String postSource) {

    Log.d(TAG, "logApplicationConsumption()");

    // guard: return if parms are null
    if (postSource == null || contentId == 0) {
      // A null source or a content id of 0 is treated as "nothing to log".
      Log.d(TAG, "logContentConsumption(): failed null and 0 check");
      return;
    }

    // Wraps the id and source in a POST_OPENED event and reuses the event overload, which repeats
    // the zero-id check.
    logContentConsumption(
        context,
        new ContentConsumptionEvent(ContentConsumptionEnum.POST_OPENED.getValue(), postSource, contentId, 0)
    );
  }

  public static void logContentConsumption(final Context context, final ContentConsumptionEvent event) {

    Log.d(TAG, "logApplicationConsumption()");

    // guard: return if parms are null
    if (event == null) {
      Log.d(TAG, "logContentConsumption(): exiting, event = null");
      return;
    }
    // A content id of 0 is rejected here too, so events built elsewhere are filtered the same way.
    if (event.getContentId() == 0) {
      Log.d(TAG, "logContentConsumption(): exiting, event.getContentId() == 0");
      return;
    }

    FirebaseJobDispatcher dispatcher = new FirebaseJobDispatcher(new GooglePlayDriver(context));
    Bundle bundle = configureBundleWithEvent(event);
    Job.Builder jobBuilder = dispatcher.newJobBuilder();
    jobBuilder.setService(ContentConsumptionJobService.class); // what gets used
    jobBuilder.setTag(CONTENT_CONSUMPTION_JOB_NAME + mRunCount++);// name of job
    jobBuilder.setExtras(bundle);

    configureBuilder(jobBuilder);

    Job job = jobBuilder.build();
    dispatcher.mustSchedule(job);
  }

  /**
   * Uses the same EVENT_ID, USER_ID and EVENT_VALUE keys as the application job, plus CONTENT_ID
   * and CHANNEL_ID.
   */
  private static Bundle configureBundleWithEvent(final ContentConsumptionEvent event) {
    Bundle bundle = new Bundle();
    int userId = UserProfileController.getUserInstance().getId();
    bundle.putInt("EVENT_ID", event.getContentConsumptionEventId());
    bundle.putInt("USER_ID", userId);
    bundle.putString("EVENT_VALUE", event.getContentEventValue());
    bundle.putInt("CONTENT_ID", event.getContentId());
    bundle.putInt("CHANNEL_ID", event.getChannelId());

    return bundle;
  }

  private static void configureBuilder(Job.Builder jobBuilder) {
    // The job may run at any time between 15 and 60 seconds after scheduling.
    Trigger trigger = Trigger.executionWindow(TRIGGER_WINDOW_START, TRIGGER_WINDOW_END);
    jobBuilder.setTrigger(trigger);
  }
}
