/*
 * Base fragment keeping an optional post-loading source, which item clicks attach to the detail
 * intent when non-null.
 */
package org.velmevio.idiscipleapp.activity.fragment;

import org.velmevio.idiscipleapp.activity.BaseFragment;

public class TrayItemFragment extends BaseFragment {
    private String _postLoadingSource;

    public String getPostLoadingSource() {
        return _postLoadingSource;
    }

    public void setPostLoadingSource(String value) {
        _postLoadingSource = value;
    }
}
