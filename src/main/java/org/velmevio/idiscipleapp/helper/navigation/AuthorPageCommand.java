/*
 * Fetches an author by slug through the author service and, once the response arrives, opens the
 * author detail screen with it. execute stores the activity, shows a progress dialog and passes
 * this command as the response listener. onTaskResponse then parses the body, extracts the Author
 * and hands it to showAuthorPage. The activity and dialog fields are shared between these calls,
 * so execute must run before onTaskResponse. An optional event name and nav section id, set before
 * execution, are written into the launch intent.
 */
package org.velmevio.idiscipleapp.helper.navigation;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;

import java.io.Serializable;
import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Map;

import org.velmevio.idiscipleapp.GsonUtilities;
import org.velmevio.idiscipleapp.Utilities;
import org.velmevio.idiscipleapp.activity.contentproviders.AuthorDetailActivity;
import org.velmevio.idiscipleapp.activity.main.MenuHelper;
import org.velmevio.idiscipleapp.models.Author;
import org.velmevio.idiscipleapp.models.WebServiceResponse;
import org.velmevio.idiscipleapp.pattern.command.CommandException;
import org.velmevio.idiscipleapp.services.IAuthorServices;
import org.velmevio.idiscipleapp.services.ITaskResponseListener;
import org.velmevio.idiscipleapp.services.ServicesFactory;
import org.velmevio.idiscipleapp.util.DialogUtil;
import org.velmevio.idiscipleapp.util.EventUtil;
import org.velmevio.idiscipleapp.util.WebServiceException;
import org.velmevio.idiscipleapp.util.WebServiceUtil;
import org.velmevio.idiscipleapp.util.dialog.ProgressDialogFragment;

/**
 *  Command logic and dispatcher for using the AuthorService
 *  and using results for naviating the next screen.
 */
public class AuthorPageCommand extends NavigationCommand
        implements ITaskResponseListener, Serializable {

    private final String TAG = AuthorPageCommand.class.getSimpleName();
    /**
     * Transient, so it is left out when the command is serialized; execute assigns it again.
     */
    private transient Activity mActivity;
    private ProgressDialogFragment mProgressDialog;
    private final String mSlug;
    private String mEventName;
    /**
     * -1 means no section was supplied. For example, the three-argument constructor leaves -1, so
     * showAuthorPage looks one up, while passing 4 sends 4 unchanged.
     */
    private int mNavSectionId = -1;
    private final boolean mDisplayProviderEvent;


    public AuthorPageCommand(Activity activity, String slug, boolean displayProviderEvent) {
        mActivity = activity;
        mSlug = slug;
        mDisplayProviderEvent = displayProviderEvent;
        // The section name that showAuthorPage uses for the nav id lookup.
        setFragmentName("contentproviders");
    }

    public AuthorPageCommand(Activity activity, String slug,
                             boolean displayProviderEvent, int navSectionId) {
        this(activity, slug, displayProviderEvent);
        mNavSectionId = navSectionId;
    }

    /**
     * Optional; while it stays null, no event is attached to the launch intent.
     */
    public void setEventName(String eventName) {
        mEventName = eventName;
    }

    @Override
    public final void execute( final Activity activity ) throws CommandException {
        mActivity  = activity;
        mProgressDialog = DialogUtil.createProgressDialog( activity );
        IAuthorServices  service = ServicesFactory.getService( IAuthorServices.class );

        if ( service != null ) {
            WebServiceResponse<Author> response =
                    service.getAuthor(activity, this, mSlug);
            // A non-null return is treated as an immediate failure: the dialog is closed and the
            // error text is thrown. A null return leaves the dialog up for onTaskResponse.
            if (response != null) {
                if (mProgressDialog != null) {
                    mProgressDialog.dismiss();
                }
                String msg = Utilities.getErrorMessage( activity, response);
                Log.e(TAG, "execute() failed with message:" + msg);
                throw new CommandException(msg);
            }
        } else {
            // With no service, the dialog is closed and the failure is only logged, without an
            // exception.
            if (mProgressDialog != null) {
                mProgressDialog.dismiss();
            }
            Log.e(TAG, "execute()");
        }

    }

    @Override
    public final void onTaskResponse( final String body, final Object object ) {
        Type responseType = GsonUtilities.getAuthorResponseType();
        WebServiceResponse<Author> response =
                Utilities.processResponse(body, mProgressDialog, mActivity,
                        responseType, false, true);

        try {
            // getDataObject reports a failed response by throwing WebServiceException, so only a
            // successful one reaches showAuthorPage.
            Author data = (Author) WebServiceUtil.getDataObject(mActivity, response);
            showAuthorPage( mActivity, data );
        } catch (WebServiceException e) {

            // Skips the user message when the activity is already finishing; the error is logged
            // either way.
            if ( !mActivity.isFinishing() ) {
                WebServiceUtil.tellUser(mActivity, e);
            }
            Log.e(TAG, e.getMessage());
        }
    }

    /**
     * Uses the supplied nav section id, or resolves one from the contentproviders fragment name
     * when it is -1. The result is stored in mNavSectionId, so later calls reuse it.
     */
    private void showAuthorPage( final Activity activity, final Author author ) {

        // Show the Author page, passing it the Author object

        if ( mNavSectionId == -1 ) {
            // have we a nav section id already
            mNavSectionId = MenuHelper.getInstance().getNavIdForSection(
                    activity, getFragmentName() );
        }
        Intent intent = new Intent( activity,  AuthorDetailActivity.class );
        intent.putExtra("EXTRA_AUTHOR", author);
        intent.putExtra("EXTRA_DISPLAY_SELECT_PROVIDER_EVENT", mDisplayProviderEvent);
        intent.putExtra("org.velmevio.idiscipleapp.constants.selected_nav_item", mNavSectionId);

        if (mEventName != null) {
            HashMap<String, Object> data = new HashMap<>();
            data.put("name", author.getName());

            // The event name and a map whose name key holds the author's name travel inside the
            // intent to the next screen rather than being logged here.
            EventUtil.storeEvent(intent, "FIELD_NAME_EVENT_NAME", "FIELD_NAME_EVENT_DATA", mEventName, data);
        }

        // Request code 8 identifies this launch in the calling activity's result callback.
        activity.startActivityForResult( intent, 8 );

    }



}
