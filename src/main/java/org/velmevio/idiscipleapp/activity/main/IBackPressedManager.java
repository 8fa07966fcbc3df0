/*
 * Lets a component register an IBackPressedListener and trigger back handling.
 */
package org.velmevio.idiscipleapp.activity.main;

public interface IBackPressedManager {
    void onPressBack();
    void onSetBackPressedListener(IBackPressedListener backPressedListener);
}
