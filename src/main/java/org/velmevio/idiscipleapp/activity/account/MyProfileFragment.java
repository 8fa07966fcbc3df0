package org.velmevio.idiscipleapp.activity.account;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.velmevio.idiscipleapp.GsonUtilities;
import org.velmevio.idiscipleapp.R;
import org.velmevio.idiscipleapp.Utilities;
import org.velmevio.idiscipleapp.activity.BaseFragment;
import org.velmevio.idiscipleapp.activity.fragment.FavoritesActivity;
import org.velmevio.idiscipleapp.activity.fragment.LibraryActivity;
import org.velmevio.idiscipleapp.constants.android.RequestConstants;
import org.velmevio.idiscipleapp.constants.android.ResultConstants;
import org.velmevio.idiscipleapp.controllers.UserProfileController;
import org.velmevio.idiscipleapp.helper.analytics.AnalyticsFacade;
import org.velmevio.idiscipleapp.models.User;
import org.velmevio.idiscipleapp.util.DialogUtil;
import org.velmevio.idiscipleapp.util.dialog.ProgressDialogFragment;

/**
 * The "account" section: shows the user's name and opens the account screens (My information,
 * categories, contributors, library, favorites, settings, support and giving membership). The
 * profile screens end with result 103 when something changed, and the profile is then saved here.
 */
public class MyProfileFragment extends BaseFragment {

    private static final String TAG = MyProfileFragment.class.getSimpleName();

    /**
     * Request code for the screens that edit the profile; their change result is 103.
     */
    private static final int REQUEST_EDIT_PROFILE = ResultConstants.RESULT_SAVE_PROFILE;

    /**
     * Request code for the other account screens. They are started for a result so that bottom
     * navigation, upgrade and section returns (122, 117, 119) reach MainActivity.
     */
    private static final int REQUEST_ACCOUNT_SCREEN = 9;

    private TextView mNameTextView;
    private ProgressDialogFragment mProgress;

    /**
     * Called by reflection from MainActivity.getFragment and directly for the "account" section.
     */
    public static MyProfileFragment newInstance() {
        return new MyProfileFragment();
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container,
                             final Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_my_profile, container, false);

        mNameTextView = view.findViewById(R.id.my_profile_name);

        view.findViewById(R.id.my_profile_my_information).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                startActivityForResult(new Intent(getActivity(), QuestionsActivity2.class), REQUEST_EDIT_PROFILE);
            }
        });

        view.findViewById(R.id.my_profile_categories).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                Intent intent = new Intent(getActivity(), CategoriesActivity.class);
                // Without this extra the screen runs the first-run questionnaire flow.
                intent.putExtra("org.velmevio.idiscipleapp.constants.initialquestionnaire", false);
                startActivityForResult(intent, REQUEST_EDIT_PROFILE);
            }
        });

        view.findViewById(R.id.my_profile_contributors).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                Intent intent = new Intent(getActivity(), ContributorsActivity.class);
                intent.putExtra("org.velmevio.idiscipleapp.constants.initialquestionnaire", false);
                startActivityForResult(intent, REQUEST_EDIT_PROFILE);
            }
        });

        view.findViewById(R.id.my_profile_library).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                startActivityForResult(new Intent(getActivity(), LibraryActivity.class), RequestConstants.REQUEST_LIBRARY);
            }
        });

        view.findViewById(R.id.my_profile_favorites).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                startActivityForResult(new Intent(getActivity(), FavoritesActivity.class), RequestConstants.REQUEST_FAVORITES);
            }
        });

        view.findViewById(R.id.my_profile_settings).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                startActivityForResult(new Intent(getActivity(), SettingsActivity.class), REQUEST_ACCOUNT_SCREEN);
            }
        });

        view.findViewById(R.id.my_profile_support).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                startActivityForResult(new Intent(getActivity(), SupportActivity.class), REQUEST_ACCOUNT_SCREEN);
            }
        });

        view.findViewById(R.id.my_profile_giving_membership).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                startActivityForResult(new Intent(getActivity(), GivingMembershipActivity.class), REQUEST_ACCOUNT_SCREEN);
            }
        });

        return view;
    }

    @Override
    public void onResume() {
        super.onResume();

        // Shown on every resume, so a name changed in My information appears on return.
        showName();
        AnalyticsFacade.INSTANCE.logScreenView(getBaseActivity(), "My Profile");
    }

    @Override
    public void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Log.d(TAG, "onActivityResult():requestCode=" + requestCode + ":resultCode=" + resultCode);

        // Routing uses the result code, as in SettingsActivity: 103 means the profile changed.
        if (resultCode == ResultConstants.RESULT_SAVE_PROFILE) {
            saveProfile();
        }
    }

    /**
     * Copies the edited profile into the user and sends it, as SettingsActivity does for its
     * screens. The reply arrives in onProfileSaved.
     */
    private void saveProfile() {
        mProgress = DialogUtil.createProgressDialog(getActivity());
        UserProfileController.getInstance().updateAll(UserProfileController.getUserInstance());
        if (!UserProfileController.getInstance().save(getActivity(), (response, extra) -> onProfileSaved(response), true)) {
            // save() has already shown the error; no reply will follow.
            mProgress.dismiss();
            mProgress = null;
        }
    }

    private void onProfileSaved(final String response) {
        Log.d(TAG, "onProfileSaved():response=" + response);
        // The fragment may have been detached while the request ran.
        if (getActivity() == null) {
            return;
        }
        Utilities.processResponse(response, mProgress, getActivity(),
                GsonUtilities.getUserResponseType(), true, true);
        mProgress = null;
        UserProfileController.getProfileInstance().setIsDirty(false);
        showName();
    }

    private void showName() {
        User user = UserProfileController.getUserInstance();
        String firstName = user.getFirstName() != null ? user.getFirstName() : "";
        String lastName = user.getLastName() != null ? user.getLastName() : "";
        mNameTextView.setText(String.format("%s %s", firstName, lastName).trim());
    }
}
