/*
 * Contract for a screen that shows errors from four kinds of source and shows or hides a progress
 * indicator.
 */
package org.velmevio.idiscipleapp.activity;

import org.velmevio.idiscipleapp.models.WebServiceResponse;
import org.velmevio.idiscipleapp.util.WebServiceException;

public interface IView {
    void showError(WebServiceResponse response);
    void showError(int stringId);
    void showError(String message);
    void showError(WebServiceException e);
    void showProgress();
    void hideProgress();
}
