/*
 * Presents the user's last name for editing and, when answers are requested, pushes any change
 * into the shared profile and flags it dirty. The starting value and the field reference are both
 * captured in onActivityCreated, and getAnswers relies on them. The value is read via
 * getUserInstance and written via getProfileInstance.
 */
package org.velmevio.idiscipleapp.activity.account;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import java.util.List;

import org.velmevio.idiscipleapp.R;
import org.velmevio.idiscipleapp.activity.BaseFragment;
import org.velmevio.idiscipleapp.controllers.UserProfileController;
import org.velmevio.idiscipleapp.helper.analytics.AnalyticsFacade;
import org.velmevio.idiscipleapp.models.Answer;
import org.velmevio.idiscipleapp.models.Question;

public class LastNameFragment extends BaseFragment implements IQuestionFragment
{
  private EditText mEditTextLastName;

  /**
   * Last name captured when the screen opened; an edit is written back only when the text differs
   * from it.
   */
  private String mInitialLastName;

  public static LastNameFragment newInstance()
  {
    return new LastNameFragment();
  }

  @Override
  public final View onCreateView(final LayoutInflater inflater,
                                 final ViewGroup container,
                                 final Bundle savedInstanceState)
  {
    return inflater.inflate(R.layout.question_last_name_fragment, container, false);
  }

  @Override
  public final void onActivityCreated(final Bundle savedInstanceState)
  {
    super.onActivityCreated(savedInstanceState);

    View view = getView();
    if(view != null)
    {
      final org.velmevio.idiscipleapp.models.User userProfileController = UserProfileController.getUserInstance();
      mInitialLastName = userProfileController.getLastName();
      mEditTextLastName = view.findViewById(R.id.last_name_value);
      // Pre-filling the field means an untouched screen yields text equal to mInitialLastName, so
      // nothing is marked dirty.
      mEditTextLastName.setText(mInitialLastName);
    }
  }

  @Override
  public final void onResume()
  {
    super.onResume();
    AnalyticsFacade.INSTANCE.logScreenView(getBaseActivity(), "Name");
  }

  @Override
  public final List<Answer> getAnswers()
  {
    String lastName = mEditTextLastName.getText().toString();
    // Case-sensitive comparison; a null starting name makes any text, including empty text, count
    // as a change.
    if(!lastName.equals(mInitialLastName))
    {
      UserProfileController.getProfileInstance().setLastName(lastName);
      UserProfileController.getProfileInstance().setIsDirty(true);
    }

    // Always returns null; the edit is delivered only by the profile update above.
    return null;
  }

  @Override
  public final void setQuestion(final Question question)
  {
  }

  @Override
  public final boolean isAnswerValid()
  {
    return true;
  }
}
