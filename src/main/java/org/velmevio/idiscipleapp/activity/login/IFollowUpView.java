/*
 * View callback a presenter uses to show the follow-up screen.
 */
package org.velmevio.idiscipleapp.activity.login;

import org.velmevio.idiscipleapp.activity.IView;

public interface IFollowUpView extends IView {
	public void presentFollowUp();
}
