package org.velmevio.idiscipleapp.activity.membership;

import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;

import org.velmevio.idiscipleapp.Utilities;
import org.velmevio.idiscipleapp.activity.BaseActivity;
import org.velmevio.idiscipleapp.activity.IEventHandling;
import org.velmevio.idiscipleapp.util.BlurredBackgroundHelper;

/**
 * Activity to hold fragment to promote in-app purchase.
 * <p/>
 */
public class PostUpgradeActivity extends BaseActivity implements UpgradeBaseDialogFragment.UpgradeHandler {
    private static final String TAG = PostUpgradeActivity.class.getSimpleName();

    @Override
    protected final String getTag() {
        return TAG;
    }

    @Override
    protected final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The blurred snapshot held by the helper becomes the window background behind the dialog.
        getWindow().setBackgroundDrawable(new BitmapDrawable(getResources(), BlurredBackgroundHelper.getInstance().getBackgroundImage()));

        // Retrieve the dynamic title from the Intent to display in the action bar.
        String title = (String) getIntent().getSerializableExtra("org.velmevio.idiscipleapp.postdetail.extra.title");
        setTitleTextWithBackSmall(title);

        if (getSupportFragmentManager().findFragmentByTag("fragment_post_upgrade") == null) {
            PostUpgradeDialogFragment.newInstance(this).show(getSupportFragmentManager(), "fragment_post_upgrade");
        }
    }

    @Override
    protected void onStart() {
        super.onStart();

        Utilities.setContext(this);
    }

    @Override
    protected final void onResume() {
        super.onResume();
        // Sent on every resume, not only the first.
        sendEvent(this, IEventHandling.EventType.APPLICATION, "ftp_users_hits_3_piece_content_limit_popup_event");
    }

    @Override
    public final void onBackPressed() {
        notifyActivityExiting();
        // Back press and dialog dismissal return the same result code, so the caller cannot tell
        // them apart.
        returnResult(118);
    }

    @Override
    public final void upgrade() {
        // Upgrading is handed to the base activity, which returns for the upgrade flow.
        returnForUpgrade();
    }

    @Override
    public final void dismiss() {
        // The dialog also reports its dismissal after upgrade(), which has already finished this
        // activity with 117; that result must stand.
        if (!isFinishing()) {
            returnResult(118);
        }
    }

}
