/*
 * Binds a RadioPlayerActivity's overlay views into its fields and wires the membership button so
 * that a click calls onUpgrade. The constructor looks up each view by id under the source view; a
 * missing required view makes the lookup throw. unbind reverses this: it clears the fields and the
 * click listener, then lets the parent binding release its own views.
 */
package org.velmevio.idiscipleapp.activity.radio;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import org.velmevio.idiscipleapp.R;
import org.velmevio.idiscipleapp.activity.BaseActivity_ViewBinding;

public class RadioPlayerActivity_ViewBinding extends BaseActivity_ViewBinding
{
  private RadioPlayerActivity target;
  
  /**
   * Holds the button view so that unbind can still remove its click listener after the activity's
   * field has been nulled.
   */
  private View membershipButtonView;

  public RadioPlayerActivity_ViewBinding(RadioPlayerActivity target)
  {
    // Uses the window's decor view as the root, so any id in the activity's layout can be found.
    this(target, target.getWindow().getDecorView());
  }

  public RadioPlayerActivity_ViewBinding(final RadioPlayerActivity target, View source)
  {
    super(target, source);
    this.target = target;

    target.mOverlayBlueView = Utils.findRequiredView(source, R.id.radioOverlayBlueView, "field 'mOverlayBlueView'");
    target.mOverlayGradientView = Utils.findRequiredView(source, R.id.radioOverlayGradientView, "field 'mOverlayGradientView'");
    target.mOverlayHeaderTextView = Utils.findRequiredViewAsType(source, R.id.radioOverlayHeaderTextView, "field 'mOverlayHeaderTextView'", TextView.class);
    target.mOverlaySubHeaderTextView = Utils.findRequiredViewAsType(source, R.id.radioOverlaySubHeaderTextView, "field 'mOverlaySubHeaderTextView'", TextView.class);
    View view;
    // The description names both the field and the onUpgrade method, so a missing view reports
    // both in its exception message.
    view = Utils.findRequiredView(source, R.id.radioOverlayMembershipButton, "field 'mOverlayMembershipButton' and method 'onUpgrade'");
    target.mOverlayMembershipButton = Utils.castView(view, R.id.radioOverlayMembershipButton, "field 'mOverlayMembershipButton'", Button.class);
    membershipButtonView = view;
    // The debouncing listener drops a click that arrives straight after another one, so onUpgrade
    // is not run twice by a double tap.
    view.setOnClickListener(new DebouncingOnClickListener()
    {
      @Override
      public void doClick(View clickedView)
      {
        target.onUpgrade();
      }
    });
  }

  @Override
  public void unbind()
  {
    RadioPlayerActivity target = this.target;
    // A second unbind throws, so unbind must be called exactly once per binding.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mOverlayBlueView = null;
    target.mOverlayGradientView = null;
    target.mOverlayHeaderTextView = null;
    target.mOverlaySubHeaderTextView = null;
    target.mOverlayMembershipButton = null;

    membershipButtonView.setOnClickListener(null);
    membershipButtonView = null;

    // The parent is unbound last, after this class has cleared its own fields and listener.
    super.unbind();
  }
}
