/*
 * Collects why the user is unsubscribing from email and hands the reason back to the caller. Five
 * radio buttons map to entries of mReasons through the REASON_ID constants; onRadioButtonClicked
 * and taps on the free-text field call checkReason, which leaves exactly one reason checked.
 * submit takes the first checked reason and turns it into its English string, or into the typed
 * text or "Other" for the fifth, then returns it with result code 121. The home and Done menu
 * items close the screen without going through submit.
 */
package org.velmevio.idiscipleapp.activity.account;

import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import java.util.Locale;

import org.velmevio.idiscipleapp.R;
import org.velmevio.idiscipleapp.Utilities;
import org.velmevio.idiscipleapp.activity.BaseActivity;

public final class UnsubscribeActivity extends BaseActivity {
    // region [ Fields ]

    public static final String EXTRA_REASON = "EXTRA_REASON";

    /**
     * Indices into mReasons, not resource ids; they follow the order set in initReasons.
     */
    public static final int REASON_ID_0       = 0;
    public static final int REASON_ID_1       = 1;
    public static final int REASON_ID_2       = 2;
    public static final int REASON_ID_3       = 3;
    public static final int REASON_ID_4       = 4;

    /**
     * Sent when the free-text reason is chosen but left blank.
     */
    private static final String OTHER_REASON_TEXT_DEFAULT = "Other";

    private static final String TAG = UnsubscribeActivity.class.getSimpleName();

    /**
     * Holds one reason's checked state and the string resource id that submit translates.
     */
    private class Reason {
        // -- region [ Fields ]

        private boolean mIsChecked;
        private int     mReasonStringId;

        // -- endregion

        // -- region [ Properties ]

        boolean isChecked() {
            return mIsChecked;
        }
        void setIsChecked(boolean val) {
            mIsChecked = val;
        }

        int getReasonStringId() {
            return mReasonStringId;
        }

        // -- endregion

        // -- region [ Constructor ]

        Reason(boolean isChecked, int reasonStringId) {
            mIsChecked       = isChecked;
            mReasonStringId = reasonStringId;
        }

        // -- endregion
    }

    // region [ UI References ]

    @BindView(R.id.unsubscribe_sub_header_tv)
    TextView     mTextViewSubHeader;
    @BindView(R.id.unsubscribe_reason1_rb)
    RadioButton  mReason1RadioButton;
    @BindView(R.id.unsubscribe_reason5_rb)
    RadioButton  mReason5RadioButton;
    @BindView(R.id.unsubscribe_reason_free_et)
    EditText     mEditTextReasonFree;
    @BindView(R.id.unsubscribe_footer_tv)
    TextView     mTextViewFooter;

    // endregion

    private Reason[] mReasons;

    // endregion

    // region [ Properties ]

    @Override
    protected String getTag() {
        return TAG;
    }

    // endregion

    // region [ Activity.onCreate(...) ]

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_unsubscribe);

        setTitleTextWithBack(getString(R.string.email_prefs_unsubscribe_title));

        ButterKnife.bind(this);

        // Multi-line; therefore, center text.
        mTextViewSubHeader.setGravity(Gravity.CENTER);
        mTextViewFooter.setGravity(Gravity.CENTER);

        // Initialize reasons.
        initReasons();

        // Keep soft keyboard hidden on screen load.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

        // Default to first item.
        mReason1RadioButton.setChecked(true);

        // Set focus to the free-text reason.
        mEditTextReasonFree.requestFocus();
    }

    @Override
    protected void onStart() {
        super.onStart();
        Utilities.setContext(this);
    }

    // -- region [ Menu ]

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        this.getMenuInflater().inflate(R.menu.email_unsubscribe, menu);

        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean retVal;

        switch(item.getItemId()) {
            case android.R.id.home:
                // The home button goes through onBackPressed, so it also notifies the base
                // activity before finishing.
                onBackPressed();
                retVal = true;
                break;

            case R.id.done:
                // Done closes the screen without returning a reason; only submit calls sendReason.
                finish();
                retVal = true;
                break;

            default:
                retVal = super.onOptionsItemSelected(item);
                break;
        }

        return retVal;
    }

    // -- endregion

    @Override
    public void onBackPressed() {
        notifyActivityExiting();

        this.finish();

    } // onBackPressed(...)

    // -- endregion

    // region [ onClick Handlers ]

    // -- region [ mRelativeLayout ]

    @OnClick(R.id.unsubscribe_reason_free_et)
    public void onTextClick() {
        // An easy way to 'select' Reason5 without painfully relying/forcing RadioGroup children.
        mReason5RadioButton.setChecked(true);
        // Index 4 is the fifth reason, whose text comes from this field in submit.
        checkReason(REASON_ID_4);
    }

    // -- endregion

    @OnClick(R.id.unsubscribe_submit_button)
    public void submit() {
        // If no reason were checked this would stay null and sendReason would be skipped.
        String reason = null;

        // Find first select reason to serve as string, and match it again our known list of reasons;
        // used where initializes system by converting the native string back to English (any locale) value.
        for(int i = 0; i < mReasons.length; i++) {
            Reason r = mReasons[i];
            if(!r.isChecked()) {
                continue;
            }

            // Example: reasons start all checked, so submitting without touching any button picks
            // the first reason, matching the first radio button being checked by default.
            if(r.getReasonStringId() == R.string.email_prefs_reason5) {
                reason = mEditTextReasonFree.getText().toString();

                // Freeform is blank; therefore, default system 'other' value.
                if((reason == null) || (reason.equals(""))) {
                    // An empty field sends OTHER_REASON_TEXT_DEFAULT instead of an empty string.
                    reason = OTHER_REASON_TEXT_DEFAULT;
                }
            }
            // Freeform reason not used; therefore, use enum reason.
            else {
                reason = getEnglishReasonString(r);
            }

            break;
        }

        if(reason != null) {
            sendReason(reason);
        }
    }

    public void onRadioButtonClicked(View view) {
        // Only a button that ends up checked updates mReasons; its view id picks which REASON_ID
        // to check.
        boolean checked = ((RadioButton) view).isChecked();

        // Check which radio button was clicked
        switch(view.getId()) {
            case R.id.unsubscribe_reason1_rb:
                if (checked) {
                    checkReason(REASON_ID_0);
                }
                break;
            case R.id.unsubscribe_reason2_rb:
                if (checked) {
                    checkReason(REASON_ID_1);
                }
                break;
            case R.id.unsubscribe_reason3_rb:
                if (checked) {
                    checkReason(REASON_ID_2);
                }
                break;
            case R.id.unsubscribe_reason4_rb:
                if (checked) {
                    checkReason(REASON_ID_3);
                }
                break;
            case R.id.unsubscribe_reason5_rb:
                if (checked) {
                    checkReason(REASON_ID_4);
                }
                break;
        }
    }

    // endregion

    // region [ Methods ]

    private void initReasons() {
        // Every reason starts checked; checkReason clears all but one as soon as the user picks a
        // reason.
        mReasons =
                new Reason[] {
                        new Reason(true, R.string.email_prefs_reason1),
                        new Reason(true, R.string.email_prefs_reason2),
                        new Reason(true, R.string.email_prefs_reason3),
                        new Reason(true, R.string.email_prefs_reason4),
                        new Reason(true, R.string.email_prefs_reason5)
                };
    }

    private void checkReason(int id) {
        for(int i = 0; i < mReasons.length; i++) {

            // Exactly one entry ends checked, the one at index id; an id outside 0 to 4 would
            // leave all of them unchecked.
            if(i == id) {
                mReasons[i].setIsChecked(true);
            }
            else {
                mReasons[i].setIsChecked(false);
            }
        }
    }

    private String getEnglishReasonString(UnsubscribeActivity.Reason r) {
        String retVal = null;

        // A copy of the configuration is changed, so the activity's own resources keep the user's
        // locale.
        Configuration conf = new Configuration(getResources().getConfiguration());
        // Only the locale is replaced; the other settings come from the current configuration and
        // from the display metrics read below.
        conf.locale = new Locale("en");

        DisplayMetrics metrics = new DisplayMetrics();
        WindowManager wm = getWindowManager();
        Display display = wm.getDefaultDisplay();
        display.getMetrics(metrics);

        // Resources built with the English locale resolve the same string id to its English text,
        // so the caller gets the reason in English whatever the device language.
        Resources resources = new Resources(getAssets(), metrics, conf);

        retVal = resources.getString(r.getReasonStringId());

        return retVal;
    }

    private void sendReason(String reason) {
        Intent result = new Intent();
        result.putExtra(EXTRA_REASON, reason);

        // returnResult comes from BaseActivity; the reason travels under EXTRA_REASON with code
        // 121.
        returnResult(121, result);
    }

    // endregion
}
