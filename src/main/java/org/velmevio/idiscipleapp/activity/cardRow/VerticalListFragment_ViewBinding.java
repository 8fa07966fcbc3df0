/*
 * Connects a VerticalListFragment to its inflated root. The constructor finds the vertical
 * RecyclerView and the no-results label by id and assigns them to the fragment, throwing if either
 * is absent or has another type. unbind sets both fields to null and refuses a second call.
 */
package org.velmevio.idiscipleapp.activity.cardRow;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import org.velmevio.idiscipleapp.R;

public class VerticalListFragment_ViewBinding implements Unbinder {
  private VerticalListFragment target;

  @UiThread
  public VerticalListFragment_ViewBinding(VerticalListFragment target, View source) {
    this.target = target;

    target.mVerticalRecyclerView = Utils.findRequiredViewAsType(source, R.id.card_list_vertical, "field 'mVerticalRecyclerView'", RecyclerView.class);
    target.mNoResultsTextView = Utils.findRequiredViewAsType(source, R.id.card_list_textView_no_records, "field 'mNoResultsTextView'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    VerticalListFragment target = this.target;
    // Because the target is cleared before the fields, any repeated call lands here and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mVerticalRecyclerView = null;
    target.mNoResultsTextView = null;
  }
}
