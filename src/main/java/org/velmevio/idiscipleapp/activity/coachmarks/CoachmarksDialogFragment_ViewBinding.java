package org.velmevio.idiscipleapp.activity.coachmarks;

import android.view.View;

import androidx.annotation.UiThread;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.viewpagerindicator.PageIndicator;

import org.velmevio.idiscipleapp.R;

/**
 * Binds the coach marks dialog's pager, page indicator and close control.
 */
public class CoachmarksDialogFragment_ViewBinding implements Unbinder {
  private CoachmarksDialogFragment target;

  private View viewClose;

  @UiThread
  public CoachmarksDialogFragment_ViewBinding(final CoachmarksDialogFragment target, View source) {
    this.target = target;

    View view;
    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.id_coachmarks_view_pager, "field 'mViewPager'", ViewPager.class);
    target.mCircleIndicator = Utils.findRequiredViewAsType(source, R.id.id_coachmarks_circle_indicator, "field 'mCircleIndicator'", PageIndicator.class);
    view = Utils.findRequiredView(source, R.id.id_coachmarks_close, "method 'handleClose'");
    // Kept so unbind can remove its listener.
    viewClose = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.handleClose();
      }
    });
  }

  @Override
  public void unbind() {
    CoachmarksDialogFragment target = this.target;
    // A second unbind throws, because target is cleared on the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mViewPager = null;
    target.mCircleIndicator = null;

    viewClose.setOnClickListener(null);
    viewClose = null;
  }
}
