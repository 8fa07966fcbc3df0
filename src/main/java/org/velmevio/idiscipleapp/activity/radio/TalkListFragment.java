/*
 * Shows the talk channels of the radio list and logs a consumption metric each time its view is
 * created. A channel click is routed to onClickChannel with a fixed source label.
 */
package org.velmevio.idiscipleapp.activity.radio;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import org.velmevio.idiscipleapp.helper.analytics.AnalyticsFacade;
import org.velmevio.idiscipleapp.models.card.Card;
import org.velmevio.idiscipleapp.models.card.Section;

public class TalkListFragment extends RadioListFragment
{
  @Override
  public final View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState)
  {
    logApplicationConsumptionMetrics();

    return super.onCreateView(inflater, container, savedInstanceState);
  }

  @Override
  public final void onClick(final Section section, final Card channel, final String postSource)
  {
    // Ignores the section and postSource passed in, and uses the fragment's own section, a FALSE
    // flag and the fixed label "Radio: Talk" instead.
    onClickChannel(getSection(), channel, Boolean.FALSE, "Radio: Talk");
  }

  /**
   * log app consumption for metrics.
   */
  private void logApplicationConsumptionMetrics()
  {
    AnalyticsFacade.INSTANCE.logApplicationConsumption(getContext(), 2);
  }
}
