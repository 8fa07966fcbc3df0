package org.velmevio.idiscipleapp.activity.account;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import org.velmevio.idiscipleapp.R;
import org.velmevio.idiscipleapp.Utilities;
import org.velmevio.idiscipleapp.activity.BaseActivity;
import org.velmevio.idiscipleapp.controllers.UserProfileController;
import org.velmevio.idiscipleapp.helper.analytics.AnalyticsFacade;
import org.velmevio.idiscipleapp.util.FontUtil;

/**
 * First screen after e-mail sign-up, and for users who have not seen the questionnaire. It greets
 * the user and leads on to the quick tour video, which then opens the categories of the first-run
 * questionnaire.
 */
public class WelcomeActivity extends BaseActivity {

    private static final String TAG = WelcomeActivity.class.getSimpleName();

    @Override
    protected final String getTag() {
        return TAG;
    }

    @Override
    protected final void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_welcome);
        hideActionBar();

        // "Welcome, Anna!" when the first name is known, else "Welcome!".
        TextView titleTextView = findViewById(R.id.welcome_title);
        String firstName = UserProfileController.getUserInstance().getFirstName();
        if (firstName != null && !firstName.trim().isEmpty()) {
            titleTextView.setText(getString(R.string.welcome_title_name, firstName.trim()));
        } else {
            titleTextView.setText(R.string.welcome_title);
        }

        Button nextButton = findViewById(R.id.welcome_next_button);
        FontUtil.setRegularFont(this, nextButton);
        nextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                showQuickTour();
            }
        });
    }

    @Override
    protected void onStart() {
        super.onStart();

        Utilities.setContext(this);
    }

    @Override
    public final void onResume() {
        super.onResume();

        AnalyticsFacade.INSTANCE.logScreenView(this, "Welcome");
    }

    /**
     * This screen is the root of its task, so it is not kept once the tour starts.
     */
    private void showQuickTour() {
        notifyActivityExiting();
        startActivity(new Intent(this, QuickTourVideoActivity.class));
        finish();
    }
}
