package org.velmevio.idiscipleapp.activity.deeplinking;

import android.net.Uri;
import android.os.Bundle;
import android.util.Log;

import androidx.appcompat.app.AppCompatActivity;

import org.velmevio.idiscipleapp.helper.AppNavigationHelper;

/**
 * Receives deep links, navigates to the linked content and finishes.
 */
public class DeepLinkingActivity extends AppCompatActivity {

    private static final String TAG = DeepLinkingActivity.class.getSimpleName();

    @Override
    @Deprecated
    public final void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        Log.d(TAG,"DeepLinking::onCreate");
        Uri appLinkUri = this.getIntent().getData();
        Log.d(TAG, "Deep linking for post source uri=" + appLinkUri);
        AppNavigationHelper.navigate(this, appLinkUri, getPostSource(appLinkUri));
        // finish() removes this activity, so Back does not return to it.
        finish();
    }

    private String getPostSource(Uri appLinkUri) {
        String postSource;
        String referralIdString = appLinkUri.getQueryParameter("rid");
        // null or unparsable rid means that we'll log 'DeepLink' as the post-source
        // negative rid means that we'll log 'social' as the post-source
        // 0 rid means that we'll log 'email' as the post-source
        // positive rid means that we'll log 'share' as the post-source
        if (referralIdString == null) {
            postSource = "DeepLink";
        } else {
            // Values outside the int range, such as "99999999999", also throw and fall back to
            // "DeepLink".
            try {
                // An optional sign is accepted: "-3" gives "Social" and "+7" gives "Share", while
                // "1.5" throws.
                int referralId = Integer.valueOf(referralIdString);
                if (referralId > 0) {
                    postSource = "Share";
                } else if (referralId == 0) {
                    postSource = "Email";
                } else if (referralId < 0) {
                    postSource = "Social";
                } else {
                    postSource = "DeepLink";
                }
            } catch (NumberFormatException e) {
                e.printStackTrace();
                postSource = "DeepLink";
            }
        }
        return postSource;
    }
}
