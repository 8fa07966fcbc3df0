/*
 * Shows the current user's first name in an editable field and, when answers are collected, writes
 * an edited name into the shared profile and marks that profile dirty. onActivityCreated fills
 * both the field and the starting value, so getAnswers depends on that having run while a view
 * existed. The name is read through getUserInstance but written through getProfileInstance.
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

public class FirstNameFragment extends BaseFragment implements IQuestionFragment
{
  private EditText mEditTextFirstName;

  /**
   * Name as loaded when the screen opened; getAnswers compares the edited text against it, so an
   * unchanged name leaves the profile untouched and not dirty.
   */
  private String mInitialFirstName;

  public static FirstNameFragment newInstance()
  {
    return new FirstNameFragment();
  }

  @Override
  public final View onCreateView(final LayoutInflater inflater, final ViewGroup container,
                                 final Bundle savedInstanceState)
  {
    return inflater.inflate(R.layout.question_first_name_fragment, container, false);
  }

  @Override
  public final void onResume()
  {
    super.onResume();
    AnalyticsFacade.INSTANCE.logScreenView(getBaseActivity(), "Name");
  }

  @Override
  public final void onActivityCreated(final Bundle savedInstanceState)
  {
    super.onActivityCreated(savedInstanceState);

    View view = getView();
    if(view != null)
    {
      final org.velmevio.idiscipleapp.models.User userProfileController = UserProfileController.getUserInstance();
      mInitialFirstName = userProfileController.getFirstName();
      mEditTextFirstName = view.findViewById(R.id.first_name_value);
      mEditTextFirstName.setText(mInitialFirstName);
    }
  }

  @Override
  public final List<Answer> getAnswers()
  {
    String firstName = mEditTextFirstName.getText().toString();
    // The comparison is case-sensitive, so changing "ann" to "Ann" counts as an edit; if the
    // stored name was null, any text, even empty, counts as an edit.
    if(!firstName.equals(mInitialFirstName))
    {
      UserProfileController.getProfileInstance().setFirstName(firstName);
      UserProfileController.getProfileInstance().setIsDirty(true);
    }

    // The result is always null; the edit reaches the rest of the app only through the profile
    // update above.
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
