/*
 * Connects a CardRowListFragment to its inflated root. The constructor finds the vertical list and
 * the no-results label by id and stores them in the fragment's fields, failing if either is
 * missing or has another type. unbind sets both fields back to null.
 */
package org.velmevio.idiscipleapp.activity.cardRow;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import org.velmevio.idiscipleapp.R;
import org.velmevio.idiscipleapp.util.DirectionalRecyclerView;

public class CardRowListFragment_ViewBinding implements Unbinder {
  private CardRowListFragment target;

  @UiThread
  public CardRowListFragment_ViewBinding(CardRowListFragment target, View source) {
    this.target = target;

    target.mVerticalRecyclerView = Utils.findRequiredViewAsType(source, R.id.card_row_list_vertical_list, "field 'mVerticalRecyclerView'", DirectionalRecyclerView.class);
    target.mNoResultsTextView = Utils.findRequiredViewAsType(source, R.id.card_row_list_textView_no_records, "field 'mNoResultsTextView'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CardRowListFragment target = this.target;
    // A second unbind is rejected, because the first call already cleared the target reference.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mVerticalRecyclerView = null;
    target.mNoResultsTextView = null;
  }
}
