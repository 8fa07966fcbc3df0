/*
 * Lets the user pick the app language through LanguageSelectFragment and applies the choice when
 * leaving by back or the home arrow. On exit, the selected answer id is mapped to a language id
 * string. A result code derived from that id is set on this activity or its parent, the id is
 * stored on the user, and the matching locale is saved before finishing.
 */
package org.velmevio.idiscipleapp.activity.account;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;

import androidx.fragment.app.Fragment;

import org.velmevio.idiscipleapp.R;
import org.velmevio.idiscipleapp.Utilities;
import org.velmevio.idiscipleapp.controllers.UserProfileController;
import org.velmevio.idiscipleapp.util.LanguageUtil;

public class LanguageSelectActivity extends SingleFragmentActivity
{
    @Override
    protected final void onCreate(final Bundle bundle)
    {
        super.onCreate(bundle);

        this.setTitleText(getString(R.string.account_language));
        this.setBottomNavSelection(R.id.action_overflow);
    }

  /**
   * {@inheritDoc}
   */
  @Override
  protected void onStart()
  {
    super.onStart();

    Utilities.setContext(this);
  }

  @Override
    public final boolean onOptionsItemSelected(final MenuItem item)
    {
        if (item.getItemId() == android.R.id.home)
        {
            // The home arrow goes through onBackPressed, so leaving this way also saves the chosen
            // language.
            onBackPressed();

            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected final Fragment createFragment()
    {
        return LanguageSelectFragment.newInstance();
    }

    @Override
    public final void onBackPressed()
    {
        notifyActivityExiting();

        Fragment fragment = getFragment();

        // With no hosted fragment there is no selection to read, so the activity finishes and
        // saves nothing.
        if (fragment == null)
        {
            finish();

            return;
        }

        final String language = getLanguageForAnswer((((LanguageSelectFragment) fragment).getSelected().getId()));
        final int locale = LanguageUtil.getResultCodeForLanguage(this, language);
        // A code of 0 sets no result, leaving whatever result the activity already had.
        if (locale != 0)
        {
            setActivityResult(locale);
        }

        // getLanguageForAnswer only returns "1" or "2", so parseInt always receives a number here.
        UserProfileController.getUserInstance().setLanguageId(Integer.parseInt(language));

        LanguageUtil.saveSelectedLocale(this, LanguageUtil.getLocaleForLanguage(language));
        finish();
    }

    private void setActivityResult(final int locale)
    {
        final Intent intent = new Intent();
        // When this activity is embedded in a parent, the result is set on the parent instead.
        if(getParent() == null)
        {
            setResult(locale, intent);
        }
        else
        {
            getParent().setResult(locale, intent);
        }
    }

    private String getLanguageForAnswer(final int answerId)
    {
        String languageId;
        // Example: answer id 1 gives "2"; id 0, or any other id, gives "1".
        switch (answerId)
        {
            case LanguageSelectFragment.ANSWER_CODE_SPANISH:
                languageId = "2";
                break;
            case LanguageSelectFragment.ANSWER_CODE_ENGLISH:
            // Default to english
            default:
                languageId = "1";
        }

        return languageId;
    }

    @Override
    protected final String getTag()
    {
        return null;
    }
}
