/*
 * Lists posts for the sub-category chosen on the life themes screen, reading its id, name and
 * navigation id from the launching intent. onCreate sets the title, loading source, banner ad and
 * bottom navigation selection. readTrayItems sends a post request filtered by the sub-category id,
 * and getAdapter and getDefaultOrder tell the base class how to show and sort the results.
 */
package org.velmevio.idiscipleapp.activity.lifethemes;

import android.content.Intent;
import android.os.Bundle;
import android.widget.BaseAdapter;

import java.util.List;

import org.velmevio.idiscipleapp.R;
import org.velmevio.idiscipleapp.Utilities;
import org.velmevio.idiscipleapp.activity.fragment.TrayItemBaseActivity;
import org.velmevio.idiscipleapp.controllers.adapter.FeedExploreAdapter;
import org.velmevio.idiscipleapp.models.EnumTrayItemSort;
import org.velmevio.idiscipleapp.models.TrayItem;
import org.velmevio.idiscipleapp.models.WebServiceResponse;
import org.velmevio.idiscipleapp.services.IPostsServices;
import org.velmevio.idiscipleapp.services.ServicesFactory;

public class SearchResultsCategoryActivity extends TrayItemBaseActivity {
    private static final String TAG = SearchResultsCategoryActivity.class.getSimpleName();

    /**
     * Navigation id taken from the intent, or -1 when it is absent; it is reported back as this
     * screen's nav section.
     */
    private int mNavigationId;

    @Override
    protected final void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final String subCategory = getIntent().getStringExtra(
                "org.velmevio.idiscipleapp.constants.selectedlifetheme");
        // Without the name extra, no title text is set here.
        if (subCategory != null) {
            setTitleTextWithBack(subCategory);
        }
        setPostLoadingSource("LifeThemes");
        loadBannerAd();
        mNavigationId = getIntent().getIntExtra("org.velmevio.idiscipleapp.constants.selected_nav_item", -1);
        setBottomNavSelection(mNavigationId);
    }

    @Override
    protected void onStart() {
        super.onStart();
        Utilities.setContext(this);
    }

    @Override
    protected final String getActivityTitle() {
        return getString(R.string.menu_title_life_themes);
    }

    @Override
    protected final int getNavSection() {
        return mNavigationId;
    }

    @Override
    protected final WebServiceResponse<List<TrayItem>> readTrayItems() {
        final Intent intent = getIntent();
        final int mSelectedSubCategory;
        // A request is sent only when a sub-category id is present; otherwise null is returned and
        // nothing loads. The default of 0 is never used, because the extra is checked first.
        if (intent.hasExtra("org.velmevio.idiscipleapp.constants.selectedsubcategories")) {
            mSelectedSubCategory = intent.getIntExtra("org.velmevio.idiscipleapp.constants.selectedsubcategories", 0);
            // The id is set on the post request before the call, so the service filters by that
            // sub-category.
            getPostRequest().setCategoryId(mSelectedSubCategory);
            return ServicesFactory.getService(IPostsServices.class).readByParams(getPostRequest(), this, this);
        }
        return null;
    }

    @Override
    protected final BaseAdapter getAdapter(final List trayItems) {
        return new FeedExploreAdapter(this, trayItems);
    }

    @Override
    protected final EnumTrayItemSort getDefaultOrder() {
        return EnumTrayItemSort.Title;
    }

    @Override
    public final void onBackPressed() {
        // Signals the exit first, then finishes without the default back handling.
        notifyActivityExiting();
        finish();
    }

    @Override
    protected final String getTag() {
        return TAG;
    }

    @Override
    protected final boolean isShowError() {
        return true;
    }

    @Override
    protected void showTutorialIfNeeded() {
        // Do nothing
    }
}
