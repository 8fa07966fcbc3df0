/*
 * Supplies the six login-related presenter interfaces to the Dagger graph, binding each interface
 * to one concrete presenter class. Every provider method constructs a new object on each call and
 * carries no scope annotation, so each injection of one of these interfaces gets its own presenter
 * instance.
 */
package org.velmevio.idiscipleapp.activity.login;

import dagger.Module;
import dagger.Provides;

import org.velmevio.idiscipleapp.presenter.login.EmailLoginPresenter;
import org.velmevio.idiscipleapp.presenter.login.EmailSignUpPresenter;
import org.velmevio.idiscipleapp.presenter.login.FBSignupPresenter;
import org.velmevio.idiscipleapp.presenter.login.FbLoginPresenter;
import org.velmevio.idiscipleapp.presenter.login.FollowUpPresenter;
import org.velmevio.idiscipleapp.presenter.login.ForgotPasswordPresenter;
import org.velmevio.idiscipleapp.presenter.login.IEMailLoginPresenter;
import org.velmevio.idiscipleapp.presenter.login.IEmailSignUpPresenter;
import org.velmevio.idiscipleapp.presenter.login.IFbLoginPresenter;
import org.velmevio.idiscipleapp.presenter.login.IFbSignUpPresenter;
import org.velmevio.idiscipleapp.presenter.login.IFollowUpPresenter;
import org.velmevio.idiscipleapp.presenter.login.IForgotPasswordPresenter;

@Module
public class LoginModule {

  /**
   * All six methods take no parameters, so none of these presenters is built from other bindings
   * of the graph.
   */
  @Provides
  final IEmailSignUpPresenter getSignUpPresenter(){
    return new EmailSignUpPresenter();
  }

  @Provides
  final IFbSignUpPresenter getFbSignUpPresenter(){
    return new FBSignupPresenter();
  }

  @Provides
  final IEMailLoginPresenter getEmailLoginPresenter() {
    return new EmailLoginPresenter();
  }

  @Provides
  final IFbLoginPresenter getFbLoginPresenter() {
    return new FbLoginPresenter();
  }

  @Provides
  final IForgotPasswordPresenter getForgotPasswordPresenter() {
    return new ForgotPasswordPresenter();
  }

  @Provides
  final IFollowUpPresenter getFollowUpPresenter() {
    // Dagger reads only the return type and the @Provides annotation, so each interface may have
    // only one provider method in the graph; adding a second for the same interface would be a
    // duplicate binding.
    return new FollowUpPresenter();
  }

}
