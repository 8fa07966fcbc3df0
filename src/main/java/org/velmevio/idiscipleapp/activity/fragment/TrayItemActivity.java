/*
 * Holds an optional post-loading source string that TrayItemBaseActivity adds to detail intents
 * whenever it is set.
 */
package org.velmevio.idiscipleapp.activity.fragment;

import org.velmevio.idiscipleapp.activity.BaseActivity;

public abstract class TrayItemActivity extends BaseActivity {

    private String _postLoadingSource;

    public String getPostLoadingSource() {
        return _postLoadingSource;
    }

    public void setPostLoadingSource(String _postLoadingSource) {
        this._postLoadingSource = _postLoadingSource;
    }

}
