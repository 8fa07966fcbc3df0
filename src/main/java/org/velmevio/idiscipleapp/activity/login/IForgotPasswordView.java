/*
 * View callback, implemented by ForgotPasswordActivity, signalling that the reset request
 * succeeded.
 */
package org.velmevio.idiscipleapp.activity.login;

import org.velmevio.idiscipleapp.activity.IView;

public interface IForgotPasswordView extends IView {
	public void presentForgotPassword();
}
