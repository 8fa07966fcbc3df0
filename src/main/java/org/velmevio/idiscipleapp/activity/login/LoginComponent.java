/*
 * Declares one inject method for each activity in the login area: follow-up, forgot-password,
 * login and sign-up.
 */
package org.velmevio.idiscipleapp.activity.login;

public interface LoginComponent {

  void inject(final FollowUpActivity pFollowUpActivity);

  void inject(final ForgotPasswordActivity pForgotPasswordAcivity);

  void inject(final LoginActivity pLoginActivity);

  void inject(final SignUpActivity pSignUpActivity);

}
