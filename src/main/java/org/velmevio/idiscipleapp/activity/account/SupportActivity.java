/*
 * Support screen that opens the FAQ, privacy and terms pages in SimpleWebViewActivity. Each of the
 * three click handlers, wired by ButterKnife in onCreate, builds the same kind of intent from a
 * URL and title string resource plus the overflow navigation item, and starts it with request code
 * 16.
 */
package org.velmevio.idiscipleapp.activity.account;

import android.content.Intent;
import android.os.Bundle;
import android.widget.LinearLayout;

import butterknife.ButterKnife;
import butterknife.OnClick;

import org.velmevio.idiscipleapp.R;
import org.velmevio.idiscipleapp.Utilities;
import org.velmevio.idiscipleapp.activity.BaseActivity;
import org.velmevio.idiscipleapp.activity.fragment.SimpleWebViewActivity;

public final class SupportActivity extends BaseActivity {
    private static final String TAG = SupportActivity.class.getSimpleName();

    @Override
    protected String getTag() {
        return TAG;
    }

    // region [ Activity.onCreate(...) ]
    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_support);
        // Binding must follow setContentView so the clickable rows exist in the layout; it wires
        // the three handlers below.
        ButterKnife.bind(this);

        // Setup bottom navigation.
        loadBottomNav(R.id.action_overflow);
        setTitleTextWithBack(getString(R.string.settings_support_title));

    } // -- onCreate(...)
    // endregion

    @Override
    protected void onStart() {
        super.onStart();
        // Utilities is given this activity as its context each time the screen starts again, e.g.
        // after returning from a web page.
        Utilities.setContext(this);
    }

    // region [ FAQs ]
    @OnClick(R.id.support_faqs)
    public void onClickFaqs(final LinearLayout layout)
    {
        Intent intent = new Intent(this, SimpleWebViewActivity.class);
        intent.putExtra("EXTRA_URL", getString(R.string.support_title_faqs_url));
        intent.putExtra("EXTRA_TITLE", getString(R.string.support_title_faqs));
        // The overflow item id is passed along, the same one this screen gives loadBottomNav.
        intent.putExtra("org.velmevio.idiscipleapp.constants.selected_nav_item", R.id.action_overflow);
        // All three support pages use request code 16, so a result handler cannot tell them apart
        // by code alone.
        startActivityForResult(intent, 16);
    }
    // -- FAQs
    // endregion

    // region [ Privacy ]
    @OnClick(R.id.support_privacy)
    public void onClickPrivacy(final LinearLayout layout)
    {
        Intent intent = new Intent(this, SimpleWebViewActivity.class);
        intent.putExtra("EXTRA_URL", getString(R.string.support_title_privacy_url));
        intent.putExtra("EXTRA_TITLE", getString(R.string.support_title_privacy));
        intent.putExtra("org.velmevio.idiscipleapp.constants.selected_nav_item", R.id.action_overflow);
        startActivityForResult(intent, 16);
    }
    // -- Privacy
    // endregion

    // region [ Terms ]
    @OnClick(R.id.support_terms)
    public void onClickTerms(final LinearLayout layout)
    {
        Intent intent = new Intent(this, SimpleWebViewActivity.class);
        intent.putExtra("EXTRA_URL", getString(R.string.support_title_terms_url));
        intent.putExtra("EXTRA_TITLE", getString(R.string.support_title_terms));
        intent.putExtra("org.velmevio.idiscipleapp.constants.selected_nav_item", R.id.action_overflow);
        startActivityForResult(intent, 16);
    }
    // -- Terms
    // endregion
}
