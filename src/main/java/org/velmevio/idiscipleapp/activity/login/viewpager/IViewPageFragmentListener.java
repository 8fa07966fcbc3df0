/*
 * Callbacks a pager page sends its host when it becomes visible.
 */
package org.velmevio.idiscipleapp.activity.login.viewpager;

public interface IViewPageFragmentListener {

    void onAppScreenFragment();

    void onLandingFragment();

}
