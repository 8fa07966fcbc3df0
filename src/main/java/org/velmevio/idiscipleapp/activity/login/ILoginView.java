/*
 * View callbacks LoginActivity implements for the password step, password creation and completed
 * login.
 */
package org.velmevio.idiscipleapp.activity.login;

import org.velmevio.idiscipleapp.activity.IView;

public interface ILoginView extends IView {
	public void presentInquiry();

	public void presentCreatePassword();

	public void presentLoginView();
}
