/*
 * Gives deprecated Facebook presenters access to their authentication controller.
 */
package org.velmevio.idiscipleapp.presenter.login;

import org.velmevio.idiscipleapp.controllers.IAuthenticationController;

@Deprecated
public interface IFacebookPresenter {
    IAuthenticationController getAuthController();
}
