package org.velmevio.idiscipleapp.activity.feed.shareCommand;

import android.content.Context;
import android.util.Log;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.velmevio.idiscipleapp.constants.analytics.ConsumptionBoolean;
import org.velmevio.idiscipleapp.constants.analytics.ContentConsumptionEnum;
import org.velmevio.idiscipleapp.controllers.UserProfileController;
import org.velmevio.idiscipleapp.helper.analytics.AnalyticsFacade;
import org.velmevio.idiscipleapp.helper.analytics.IContentConsumptionProcessor;
import org.velmevio.idiscipleapp.models.ContentConsumptionEvent;
import org.velmevio.idiscipleapp.models.IDetailContent;
import org.velmevio.idiscipleapp.models.Url;
import org.velmevio.idiscipleapp.pattern.command.CommandException;
import org.velmevio.idiscipleapp.pattern.command.ICommand;
import org.velmevio.idiscipleapp.services.ITaskResponseListener;
import org.velmevio.idiscipleapp.services.IUrlServices;
import org.velmevio.idiscipleapp.services.ServicesFactory;
import org.velmevio.idiscipleapp.util.DialogUtil;
import org.velmevio.idiscipleapp.util.dialog.ProgressDialogFragment;

/**
 * This Abstract class is meant to be the super class of all different share commands.
 * It builds the URL to share and contains the logic to request a short URL.
 *
 * It is an ICommand and an ITaskResponseListener.
 *
 */
public abstract class ShareCommand implements ICommand, ITaskResponseListener, IContentConsumptionProcessor {
    private static final String TAG = ShareCommand.class.getSimpleName();
    /**
     * Keys read from the short URL service's JSON response.
     */
    private static final String NAME_ERROR = "error";
    private static final String NAME_URL = "id";

    // When set, share execution is skipped.
    private static boolean sIsDiagMode;

    private Context mContext;
    private ProgressDialogFragment mProgress;
    private String mLongUrl;
    private final IDetailContent mContent;
    /**
     * Defaults to this. The field initializer runs before the constructor body, so the event
     * published there always has a processor.
     */
    private IContentConsumptionProcessor mContentConsumptionProcessor = this;

    /**
     * Builds the URL to share and publishes a ContentConsumptionEvent.
     *
     * @param context the Context from which to launch the Intent.
     * @param content the content to share
     * @param contentConsumptionProcessor optional processor of ContentConsumptionEvent
     */
    ShareCommand(final Context context, final IDetailContent content, final IContentConsumptionProcessor contentConsumptionProcessor) {
        // Must stay before publishContentConsumptionEvent, because the default processor passes
        // mContext to analytics.
        mContext = context;
        mContent = content;

        // Register processor of ContentConsumptionEvent
        if (contentConsumptionProcessor != null) {
            mContentConsumptionProcessor = contentConsumptionProcessor;
        }
        // Published after the processor is chosen, so a processor set later through
        // setContentConsumptionProcessor never sees this event.
        publishContentConsumptionEvent();

        // When the content has no share URL, getDetailsUrl must be non-null.
        if (content.getShareUrl() == null) {
            final int userId = UserProfileController.getUserInstance().getId();
            final String shareToken = UserProfileController.getUserInstance().getShareToken();

            // The sharing url with some tracking fields added
            if (content.getDetailsUrl().contains("?")) {
                // Example: ".../post/5" becomes ".../post/5?rid=42&shareToken=t", and
                // ".../post?id=5" becomes ".../post?id=5&rid=42&shareToken=t".
                mLongUrl = content.getDetailsUrl() + "&rid=" + userId + "&shareToken=" + shareToken;
            } else {
                mLongUrl = content.getDetailsUrl() + "?rid=" + userId + "&shareToken=" + shareToken;
            }
        } else {
            mLongUrl = content.getShareUrl();       // The sharing url provided by services, DON'T change it
        }
    }


    /**
     * Change the default ContentConsumptionProcessor.
     * @param processor the processor of ContentConsumptionEvent
     */
    public void setContentConsumptionProcessor(final IContentConsumptionProcessor processor) {
        mContentConsumptionProcessor = processor;
    }

    /**
     * Sets diag mode, in which share execution is skipped.
     *
     * @param isDiagMode true to skip share execution
     */
    public static void setIsDiagMode(final boolean isDiagMode) {
        sIsDiagMode = isDiagMode;
    }

    /**
     * Should not be used directly, instead the diag mode state should be handled in
     * subclasses.
     *
     * @return true if isDiagMode should skip share execution
     */
    public static boolean isDiagMode() {
        return sIsDiagMode;
    }

    /**
     * ICommand implementation - save the caller's Context, then perform this
     * command's action(s).
     *
     * @param context the Context that initiates the request.
     * @throws CommandException when this method's action(s) cannot be executed
     */
    @Override
    public final void execute(final Context context) throws CommandException {
        // Replaces the constructor's context, so later analytics calls and responses use the
        // caller's context.
        mContext = context;
        // Passes the long URL straight to the subclass; no short URL is requested on this path.
        execute(context, mLongUrl);
    }


    protected final IDetailContent getContent() {
        return mContent;
    }

    /**
     * Requests a shorter URL for sharing.
     */
    private void requestShortUrl() {
        // Dismissed at the start of onTaskResponse.
        mProgress = DialogUtil.createProgressDialog(mContext);

        Url url = new Url();
        url.setLongUrl(mLongUrl);

        IUrlServices services = ServicesFactory.getService(IUrlServices.class);
        org.velmevio.idiscipleapp.models.WebServiceResponse<Url> urlString = services != null ? services.getShortUrl(mContext, this, url) : null;

        if (urlString != null) {
            Log.e(TAG, "Invalid return from IUrlServices.getShortUrl() call.");
        }
    }

    /**
     * ITaskResponseListener implementation
     */
    @Override
    public final void onTaskResponse(final String jsonString, final Object object) {
        if (mProgress != null) {
            mProgress.dismiss();
        }

        JsonParser parser = new JsonParser();
        // Throws if the body is not a JSON object, after the dialog is already dismissed.
        // getAsJsonObject also throws if "error" is present but not an object.
        JsonObject jsonObject = parser.parse(jsonString).getAsJsonObject();
        JsonObject errorJson = jsonObject.getAsJsonObject(NAME_ERROR);
        JsonElement obj;

        if (errorJson == null) {
            String id = null;
            obj = jsonObject.get(NAME_URL);

            if (obj != null) {
                // toString of a JSON string keeps its quotes, so "\"abc1\"" becomes "abc1". A
                // missing id leaves the url null.
                id = obj.toString().replace("\"", "");
            }

            if (!sIsDiagMode) {
                execute(mContext, id);
            }
        } else {
            // Any error object falls back to sharing the long URL.
            execute(mContext, mLongUrl);
        }
    }

    /**
     * Subclasses must override to execute share action.
     *
     * @param context the context that initiates this command
     * @param url the shared url
     */
    protected abstract void execute(Context context, String url);

    /**
     * Publishes a ContentConsumptionEvent representing the action "content was shared".
     */
    private void publishContentConsumptionEvent() {
        final int userId = UserProfileController.getUserInstance().getId();
        ContentConsumptionEvent event = new ContentConsumptionEvent(ContentConsumptionEnum.POST_SHARED.getValue(), ConsumptionBoolean.TRUE.getValue(), mContent.getId(), userId);
        mContentConsumptionProcessor.processEvent(event);
    }


    /**
     * IContentConsumptionProcessor implementation that calls an analytics SDK to
     * track content consumption.
     *
     * @param event the event to log
     */
    @Override
    public final void processEvent(final ContentConsumptionEvent event) {
        // Uses mContext, which execute(Context) may have replaced since construction.
        Log.d(TAG, "event.userId=" + event.getUserId());
        Log.d(TAG, "event.contentId=" + event.getContentId());
        AnalyticsFacade.INSTANCE.logContentConsumption(mContext, event);
    }
}
