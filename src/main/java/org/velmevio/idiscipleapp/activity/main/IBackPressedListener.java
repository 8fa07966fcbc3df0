/*
 * Implemented by whatever should react when back is pressed.
 */
package org.velmevio.idiscipleapp.activity.main;

public interface IBackPressedListener {
    void onBackPressed();
}
