package org.velmevio.idiscipleapp.activity.account;

import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import org.velmevio.idiscipleapp.R;
import org.velmevio.idiscipleapp.activity.BaseActivity_ViewBinding;

/**
 * Resolves the unsubscribe screen's views and connects the free-text reason and the submit button
 * to their click methods.
 */
public final class UnsubscribeActivity_ViewBinding extends BaseActivity_ViewBinding {
  private UnsubscribeActivity target;

  private View mReasonFreeView;
  private View mSubmitView;

  @UiThread
  public UnsubscribeActivity_ViewBinding(UnsubscribeActivity target) {
    // Looks up views under the window's decor view, so setContentView must be called before
    // binding.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public UnsubscribeActivity_ViewBinding(final UnsubscribeActivity target, View source) {
    super(target, source);

    this.target = target;

    View view;
    target.mTextViewSubHeader = Utils.findRequiredViewAsType(source, R.id.unsubscribe_sub_header_tv, "field 'mTextViewSubHeader'", TextView.class);
    target.mReason1RadioButton = Utils.findRequiredViewAsType(source, R.id.unsubscribe_reason1_rb, "field 'mReason1RadioButton'", RadioButton.class);
    target.mReason5RadioButton = Utils.findRequiredViewAsType(source, R.id.unsubscribe_reason5_rb, "field 'mReason5RadioButton'", RadioButton.class);
    // One lookup serves both the free-text field and its click handler, which picks reason 5.
    view = Utils.findRequiredView(source, R.id.unsubscribe_reason_free_et, "field 'mEditTextReasonFree' and method 'onTextClick'");
    target.mEditTextReasonFree = Utils.castView(view, R.id.unsubscribe_reason_free_et, "field 'mEditTextReasonFree'", EditText.class);
    mReasonFreeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onTextClick();
      }
    });
    target.mTextViewFooter = Utils.findRequiredViewAsType(source, R.id.unsubscribe_footer_tv, "field 'mTextViewFooter'", TextView.class);
    view = Utils.findRequiredView(source, R.id.unsubscribe_submit_button, "method 'submit'");
    mSubmitView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.submit();
      }
    });
  }

  @Override
  public void unbind() {
    UnsubscribeActivity target = this.target;
    // Unbinding is allowed once; a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTextViewSubHeader = null;
    target.mReason1RadioButton = null;
    target.mReason5RadioButton = null;
    target.mEditTextReasonFree = null;
    target.mTextViewFooter = null;

    mReasonFreeView.setOnClickListener(null);
    mReasonFreeView = null;
    mSubmitView.setOnClickListener(null);
    mSubmitView = null;

    super.unbind();
  }
}
