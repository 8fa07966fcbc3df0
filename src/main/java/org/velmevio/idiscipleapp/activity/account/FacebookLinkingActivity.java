/*
 * Runs a single-button screen that links the account with Facebook through FacebookController and
 * reports success to its caller. A tap creates the controller and starts the association with this
 * activity as listener. The controller also gets onActivityResult forwarded, and its final answer
 * arrives in onTaskResponse. Status 200 shows a success dialog whose OK returns result 111 and
 * finishes; other codes are only logged.
 */
package org.velmevio.idiscipleapp.activity.account;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.ButterKnife;

import org.velmevio.idiscipleapp.GsonUtilities;
import org.velmevio.idiscipleapp.R;
import org.velmevio.idiscipleapp.Utilities;
import org.velmevio.idiscipleapp.activity.BaseActivity;
import org.velmevio.idiscipleapp.controllers.impl.FacebookController;
import org.velmevio.idiscipleapp.models.WebServiceResponse;
import org.velmevio.idiscipleapp.services.ITaskResponseListener;
import org.velmevio.idiscipleapp.util.DialogUtil;
import org.velmevio.idiscipleapp.util.FontUtil;
import org.velmevio.idiscipleapp.util.dialog.ProgressDialogFragment;

@Deprecated
public class FacebookLinkingActivity extends BaseActivity implements
        View.OnClickListener, ITaskResponseListener {

    private static final String TAG = "FB";
    private ProgressDialogFragment mProgressDialog;
    /**
     * Key under which onSaveInstanceState writes the pending action name and onCreate reads it
     * back.
     */
    private final String _pendingActionBundleKey = "org.velmevio.idiscipleapp.facebook_linking:PendingAction";
    private enum PendingAction {
        NONE,
        POST_STATUS_UPDATE
    }

    private PendingAction _pendingAction = PendingAction.NONE;
    private FacebookController mFacebookController;

    @Override
    public final void onCreate(final Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        if (savedInstanceState != null) {
            String name = savedInstanceState.getString(_pendingActionBundleKey);
            // onSaveInstanceState always writes this key; Enum.valueOf throws on a missing or
            // unknown name.
            _pendingAction = FacebookLinkingActivity.PendingAction.valueOf(name);
        }

        setContentView(R.layout.link_to_facebook);
        ButterKnife.bind(this);
        loadBottomNav(R.id.action_overflow);

        Button facebook = (Button) findViewById(R.id.preferencesLinkToFacebook);
        FontUtil.setRegularFont(this, facebook);
        facebook.setOnClickListener(this);


        TextView text = (TextView) findViewById(R.id.facbook_textView_instructions);

        setTitleTextWithBackSmall(getString(R.string.link_to_facebook_header));

    }

    @Override
    protected void onStart() {
        super.onStart();
        Utilities.setContext(this);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString(_pendingActionBundleKey, _pendingAction.name());
    }

    @Override
    protected final void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        Log.d("FB", "onActivity Result");
        super.onActivityResult(requestCode, resultCode, data);
        // mFacebookController exists only after a button tap, so this forwarding expects
        // triggerAssociation to have run.
        mFacebookController.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public final void onClick(final View v)
    {
        switch(v.getId())
        {
            case R.id.preferencesLinkToFacebook:
            {
                Log.d("FB", "session OPENED");
                this.triggerAssociation();
                break;
            }
            default:
            {
                break;
            }
        }
    }

    @Override
    public final void onTaskResponse(final String data, final Object errorData)
    {
        // The dialog is dismissed here, so null is passed to processResponse instead.
        if( mProgressDialog != null) mProgressDialog.dismiss();
        WebServiceResponse response = Utilities.processResponse(data, null, this, GsonUtilities.getAccountResponseType(), true, true);

        if (response != null) {
            int code = response.getStatus().getCode();
            switch (code) {
                // Only 200 leads to the success dialog.
                case 200: {
                    Utilities.showSuccessDialogWithOk(this, R.string.dialog_facebook_link_success_message,
                            new View.OnClickListener() {
                                @Override
                                public void onClick(final View v) {
                                    Log.d(TAG, "Success Alert Dialog is being dismissed...");
                                    finishAndRefreshProfile(true);
                                }
                            });

                    break;
                }
                default: {
                    Log.d(TAG, "FacebookLinkingActivity:onTaskResponse:" + code);
                    break;
                }
            }
        }
    }

    /**
     * Sets result 111 with the flag in the LINK_TO_FACEBOOK extra on this activity, or on its
     * parent when embedded, then finishes.
     */
    private void finishAndRefreshProfile(final boolean linkedToFacebook)
    {
        final Intent returnIntent = new Intent();
        returnIntent.putExtra("LINK_TO_FACEBOOK", linkedToFacebook);
        if (getParent() == null)
        {
            this.setResult(111, returnIntent);
        }
        else
        {
            this.getParent().setResult(111, returnIntent);
        }

        finish();
    }

    private void triggerAssociation()
    {
        // Each tap creates a new controller, replacing the one onActivityResult forwards to.
        this.mProgressDialog = DialogUtil.createProgressDialog(this);
        mFacebookController = new FacebookController(this);
        mFacebookController.associateWithFacebook(this);
    }

    @Override
    protected final String getTag() {
        return TAG;
    }
}
