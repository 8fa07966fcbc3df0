/*
 * Sets OverflowMenuFragment's list view field from the overflow_list view under a root view and
 * clears it again on unbind. A missing view or one of another type makes the lookup fail.
 */
package org.velmevio.idiscipleapp.activity.main;

import android.view.View;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import org.velmevio.idiscipleapp.R;

public final class OverflowMenuFragment_ViewBinding implements Unbinder {
  private OverflowMenuFragment target;

  public OverflowMenuFragment_ViewBinding(OverflowMenuFragment target, View source) {
    this.target = target;

    target.mListView = Utils.findRequiredViewAsType(source, R.id.overflow_list, "field 'mListView'", ListView.class);
  }

  @Override
  public final void unbind() {
    OverflowMenuFragment target = this.target;
    // Unbinding works once; a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mListView = null;
  }
}
