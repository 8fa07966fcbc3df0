/*
 * View callbacks for continuing sign-up with an email and user name, or via Facebook.
 */
package org.velmevio.idiscipleapp.activity.login;

import org.velmevio.idiscipleapp.activity.IView;

public interface ISignupView extends IView {
	public void presentSignUpEmail(String sEmail, String sUserName);

	public void presentSignUpFb();
}
