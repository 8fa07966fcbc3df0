package org.velmevio.idiscipleapp.activity.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.webkit.WebView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.velmevio.idiscipleapp.AppHost;
import org.velmevio.idiscipleapp.R;
import org.velmevio.idiscipleapp.activity.MainActivity;
import org.velmevio.idiscipleapp.activity.fragment.SimpleWebViewActivity;
import org.velmevio.idiscipleapp.activity.membership.MembershipInfoFragment;

/** The web pages of My Profile: the support pages and the giving membership information. */
@RunWith(RobolectricTestRunner.class)
public class SupportTest {

    @Rule
    public final AppHost.Server mServer = new AppHost.Server();
    private final AccountFlow mFlow = new AccountFlow();

    @Test
    public void supportRowsOpenTheirPages() {
        MainActivity main = mFlow.openProfile("grace@example.com", "Psalm23!");
        SupportActivity support = mFlow.open(main.findViewById(R.id.my_profile_support), SupportActivity.class);
        assertTrue(AppHost.texts(support).containsAll(java.util.Arrays.asList(support.getString(R.string.support_title_faqs),
                support.getString(R.string.support_title_privacy), support.getString(R.string.support_title_terms))));
        SimpleWebViewActivity page = mFlow.open(support.findViewById(R.id.support_privacy), SimpleWebViewActivity.class);
        mFlow.host.runUntil(a -> a.findViewById(R.id.content) != null, 5000, null);
        assertEquals("http://localhost:18080/privacy", shadowOf((WebView) page.findViewById(R.id.content)).getLastLoadedUrl());
        assertTrue(AppHost.shows(page, support.getString(R.string.support_title_privacy)));
    }

    @Test
    public void givingMembershipShowsInfoPage() {
        MainActivity main = mFlow.openProfile("grace@example.com", "Psalm23!");
        GivingMembershipActivity giving = mFlow.open(main.findViewById(R.id.my_profile_giving_membership), GivingMembershipActivity.class);
        mFlow.host.runUntil(a -> false, 1000, null);
        assertTrue(giving.getFragment() instanceof MembershipInfoFragment);
        assertEquals("http://localhost:18080/membership-info",
                shadowOf((WebView) giving.getFragment().getView().findViewById(R.id.content)).getLastLoadedUrl());
    }
}
