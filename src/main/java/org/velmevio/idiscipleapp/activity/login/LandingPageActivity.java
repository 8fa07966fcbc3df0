/*
 * First screen for a signed-out user: a swipeable pager filled by LandingPagerAdapter with a
 * circle indicator, plus buttons that open sign-up or login. onCreate points Utilities at this
 * activity, starts the Facebook SDK and binds the views. It then sets the button fonts and wires
 * the pager to its indicator. Facebook activation is measured in onResume and deactivation in
 * onPause, so each visible period is bracketed by the pair. The login button passes an extra that
 * makes LoginActivity forget any stored email.
 */
package org.velmevio.idiscipleapp.activity.login;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.widget.Button;

import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.viewpagerindicator.CirclePageIndicator;
import com.viewpagerindicator.PageIndicator;

import org.velmevio.idiscipleapp.R;
import org.velmevio.idiscipleapp.Utilities;
import org.velmevio.idiscipleapp.activity.BaseActivity;
import org.velmevio.idiscipleapp.activity.login.viewpager.IViewPageFragmentListener;
import org.velmevio.idiscipleapp.activity.login.viewpager.LandingPagerAdapter;
import org.velmevio.idiscipleapp.controllers.impl.FacebookController;
import org.velmevio.idiscipleapp.helper.analytics.AnalyticsFacade;
import org.velmevio.idiscipleapp.helper.analytics.FacebookAnalyticsHelper;
import org.velmevio.idiscipleapp.util.AppUtil;
import org.velmevio.idiscipleapp.util.FontUtil;
import org.velmevio.idiscipleapp.util.ResourceUtil;

/**
 * Activity that represents the UI for the landing page. The user can select to
 * sign up or log in.
 */
public class LandingPageActivity extends BaseActivity implements
	IViewPageFragmentListener {

    /** The tag used for logging */
    private static final String TAG = LandingPageActivity.class.getSimpleName();

    @BindView(R.id.pager)
    protected ViewPager mViewPager;

    @BindView(R.id.indicator)
    protected PageIndicator mCircleIndicator;

    @BindView(R.id.loginButton)
    protected Button mLandingLoginButton;

    @BindView(R.id.signUpButton)
    protected Button mLandingSignUpButton;

    @Override
    protected final String getTag() {
	return LandingPageActivity.class.getSimpleName();
    }

    /**
     * Always false for this screen, whatever the session state.
     */
    @Override
    protected final boolean isLoggedIn() {
	return false;
    }

    @Override
    protected final void onCreate(final Bundle savedInstanceState) {
	super.onCreate(savedInstanceState);
	// render the UI
	setContentView(R.layout.activity_landing_page);

	// Set before the Facebook SDK setup and again in onStart, so Utilities points at this activity
	// both on creation and whenever it returns to the foreground.
	Utilities.setContext(this);
	FacebookController.initializeSdk(this);

	// bind views
	ButterKnife.bind(this);

	initializeButtons();

	initializeViewPager();
    }

    @Override
    protected boolean isExcludedFromSessionTiming() {
	return true;
    }

    @Override
    protected void onStart() {
	super.onStart();
	Utilities.setContext(this);
    }

    @SuppressLint("LogConditional")
	@Override
    public final void onResume() {
	super.onResume();
	Log.d(TAG, "onResume()");

	FacebookAnalyticsHelper.getInstance(this).measureActivation(getApplication());

	AnalyticsFacade.INSTANCE.logScreenView(this, "Landing");
    }

    @Override
    protected final void onPause() {
	super.onPause();

	FacebookAnalyticsHelper.getInstance(this).measureDeactivation(getApplication());
    }

    // navigate to the sign up screen
    @OnClick(R.id.signUpButton)
    public final void onSignUp() {
	startActivity(new Intent(this, SignUpActivity.class));
    }

    // navigate to the login screen
    @OnClick(R.id.loginButton)
    public final void onLogin() {
	Intent intent = new Intent(this, LoginActivity.class);
	// LoginActivity reads this flag in initializeDefaultEmail. When it is true, LoginActivity
	// clears the stored login email and the email-only flag before prefilling.
	intent.putExtra("EXTRA_NAVIGATION_SOURCE_LANDING_PAGE", true);
	startActivity(intent);
    }

    @Override
    public void onAppScreenFragment() {
	/* do nothing */
    }

    @Override
    public void onLandingFragment() {
	/* do nothing */
    }

    @Override
    protected final void reloadPageAfterConfigChange() {
	// Finishes this instance and starts a fresh one of the same class, so the layout is rebuilt
	// for the new configuration.
	finish();
	AppUtil.loadActivity(this, getClass());
    }

    private void initializeButtons() {
	FontUtil.setRegularFont(this, mLandingLoginButton);
	FontUtil.setRegularFont(this, mLandingSignUpButton);
    }

    private void initializeViewPager() {
		// The adapter must be set before setViewPager, since the indicator takes its page count
		// from the pager's adapter.
		LandingPagerAdapter adapter = new LandingPagerAdapter(this, getSupportFragmentManager());
		mViewPager.setAdapter(adapter);

		mCircleIndicator.setViewPager(mViewPager);
		// The cast requires the layout's indicator view to be a CirclePageIndicator; any other
		// PageIndicator would throw ClassCastException here.
		CirclePageIndicator circleIndicator = (CirclePageIndicator) mCircleIndicator;
		circleIndicator.setPageColor(ResourceUtil.getColor(this, R.color.id_grey_dark));
	}
}
