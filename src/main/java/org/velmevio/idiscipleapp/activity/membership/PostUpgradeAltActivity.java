/*
 * Shows the post upgrade dialog over a blurred background and acts on its two choices. upgrade()
 * closes the dialog and opens MembershipFragmentActivity for a result; when that result comes
 * back, onActivityResult sets a flag and onPostResume shows a new dialog. Back, and a dismissal
 * that is not part of upgrading, finish with result 118. mIsUpgrading is what separates the two
 * kinds of dismissal.
 */
package org.velmevio.idiscipleapp.activity.membership;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import org.velmevio.idiscipleapp.Utilities;
import org.velmevio.idiscipleapp.activity.BaseActivity;
import org.velmevio.idiscipleapp.util.BlurredBackgroundHelper;

/**
 * Activity to hold fragment to promote in-app purchase.
 * <p/>
 */
public final class PostUpgradeAltActivity extends BaseActivity implements UpgradeBaseDialogFragment.UpgradeHandler {
    private static final String TAG = PostUpgradeAltActivity.class.getSimpleName();
    private PostUpgradeDialogFragment mPostUpgradeDialogFragment;
    /**
     * True from upgrade() until the membership screen returns; while true, dismiss() leaves the
     * activity open.
     */
    private boolean mIsUpgrading;
    /**
     * Set in onActivityResult and used up in onPostResume, so the dialog is shown once for each
     * returned result.
     */
    private boolean mShouldShowDialog;

    @Override
    protected final String getTag() {
        return TAG;
    }

    @Override
    protected final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        getWindow().setBackgroundDrawable(new BitmapDrawable(getResources(), BlurredBackgroundHelper.getInstance().getBackgroundImage()));

        // Retrieve the dynamic title from the Intent to display in the action bar.
        String title = (String) getIntent().getSerializableExtra("org.velmevio.idiscipleapp.postdetail.extra.title");
        setTitleTextWithBackSmall(title);

        // A dialog restored after recreation is replaced by a fresh one that this activity tracks.
        Fragment restored = getSupportFragmentManager().findFragmentByTag("fragment_music_upgrade");
        // A dialog restored by the system is closed, because mPostUpgradeDialogFragment is null
        // after recreation and upgrade() or dismiss() could not reach it.
        if (restored instanceof DialogFragment) {
            ((DialogFragment) restored).dismiss();
        }
        // First launch has no saved state, so the dialog shows; after recreation with the dialog
        // open it is shown again; after recreation while the membership screen was on top, nothing
        // shows until its result comes back.
        if (savedInstanceState == null || restored != null) {
            showUpgradeDialog();
        }
    }

    @Override
    protected void onStart() {
        super.onStart();

        Utilities.setContext(this);
    }

    @Override
    protected final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // mShouldShowDialog will determine whether the dialog is restarted in onPostResume().
        mShouldShowDialog = true;
        // Any result, success or cancel, brings the dialog back, and clearing the flag lets the
        // next dismissal finish with 118 again.
        mIsUpgrading = false;
    }

    @Override
    protected void onPostResume() {
        super.onPostResume();

        // onPostResume runs after fragment state is restored, so the dialog is not committed while
        // the activity's state is still saved.
        if (mShouldShowDialog) {
            showUpgradeDialog();
            mShouldShowDialog = false;
        }
    }

    @Override
    public final void onBackPressed() {
        notifyActivityExiting();
        returnResult(118);
    }

    @Override
    public final void upgrade() {
        mIsUpgrading = true;
        // The flag is set before the dialog closes so that if the dismissal reaches dismiss(), the
        // activity stays open for the membership screen.
        mPostUpgradeDialogFragment.dismiss();

        Intent intent = new Intent(this, MembershipFragmentActivity.class);
        // Request code 2 is not checked on return; any result shows the dialog again.
        startActivityForResult(intent, 2);
    }

    @Override
    public final void dismiss() {
        mPostUpgradeDialogFragment.dismiss();

        if (!mIsUpgrading) {
            returnResult(118);
            mIsUpgrading = false;
        }
    }

    private void showUpgradeDialog() {
        // Each show makes a new fragment and replaces the reference, so upgrade() and dismiss()
        // act on the newest dialog.
        mPostUpgradeDialogFragment = PostUpgradeDialogFragment.newInstance(this);
        FragmentManager manager = getSupportFragmentManager();
        mPostUpgradeDialogFragment.show(manager, "fragment_music_upgrade");
    }

}
