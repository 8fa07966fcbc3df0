/*
 * Binds LandingPageActivity's pager, indicator and two buttons, and routes the buttons' clicks to
 * onLogin and onSignUp. The one-argument constructor searches the window's decor view. Each button
 * view is kept in its own field so unbind can detach its listener after clearing the activity's
 * fields. unbind runs only once, since target is null afterwards.
 */
package org.velmevio.idiscipleapp.activity.login;

import android.view.View;
import android.widget.Button;

import androidx.annotation.UiThread;
import androidx.viewpager.widget.ViewPager;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.viewpagerindicator.PageIndicator;

import org.velmevio.idiscipleapp.R;
import org.velmevio.idiscipleapp.activity.BaseActivity_ViewBinding;

public class LandingPageActivity_ViewBinding extends BaseActivity_ViewBinding {
  private LandingPageActivity target;

  private View mLoginButtonView;
  private View mSignUpButtonView;

  @UiThread
  public LandingPageActivity_ViewBinding(LandingPageActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public LandingPageActivity_ViewBinding(final LandingPageActivity target, View source) {
    super(target, source);

    this.target = target;

    View view;
    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.pager, "field 'mViewPager'", ViewPager.class);
    target.mCircleIndicator = Utils.findRequiredViewAsType(source, R.id.indicator, "field 'mCircleIndicator'", PageIndicator.class);
    // One lookup serves both the field and the click method, so the view is fetched untyped and
    // then cast, with the error text naming both uses.
    view = Utils.findRequiredView(source, R.id.loginButton, "field 'mLandingLoginButton' and method 'onLogin'");
    target.mLandingLoginButton = Utils.castView(view, R.id.loginButton, "field 'mLandingLoginButton'", Button.class);
    mLoginButtonView = view;
    // DebouncingOnClickListener drops a further click that arrives before the first has been
    // handled, so rapid taps open one login screen rather than several.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onLogin();
      }
    });
    view = Utils.findRequiredView(source, R.id.signUpButton, "field 'mLandingSignUpButton' and method 'onSignUp'");
    target.mLandingSignUpButton = Utils.castView(view, R.id.signUpButton, "field 'mLandingSignUpButton'", Button.class);
    mSignUpButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onSignUp();
      }
    });
  }

  @Override
  public void unbind() {
    LandingPageActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mViewPager = null;
    target.mCircleIndicator = null;
    target.mLandingLoginButton = null;
    target.mLandingSignUpButton = null;

    // Removing the listeners means the anonymous listener classes, which hold the activity, can no
    // longer be reached through the buttons after unbind.
    mLoginButtonView.setOnClickListener(null);
    mLoginButtonView = null;
    mSignUpButtonView.setOnClickListener(null);
    mSignUpButtonView = null;

    super.unbind();
  }
}
