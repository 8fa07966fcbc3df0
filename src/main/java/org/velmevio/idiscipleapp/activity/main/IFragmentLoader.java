/*
 * Lets a fragment ask its host to show another fragment, optionally popping the existing one.
 */
package org.velmevio.idiscipleapp.activity.main;

import androidx.fragment.app.Fragment;

public interface IFragmentLoader {
    void loadFragment(Fragment fragment, boolean popExisting);
}
