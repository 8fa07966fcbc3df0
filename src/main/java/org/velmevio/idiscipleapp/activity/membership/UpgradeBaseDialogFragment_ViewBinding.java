/*
 * Connects UpgradeBaseDialogFragment to its inflated layout. The constructor looks up each
 * required view by id and assigns it to the matching field. It also attaches debouncing click
 * listeners: the upgrade button calls handleUpgrade, and the cancel text, no-thanks text and
 * no-thanks layout call handleDismiss. The clicked views are kept in fields so that unbind can
 * detach their listeners, after clearing all of the fragment's view references.
 */
package org.velmevio.idiscipleapp.activity.membership;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import org.velmevio.idiscipleapp.R;

public class UpgradeBaseDialogFragment_ViewBinding implements Unbinder {
    /**
     * Cleared by unbind; a null value marks the bindings as already released.
     */
    private UpgradeBaseDialogFragment target;

    /**
     * Clickable views held only so unbind can remove their listeners.
     */
    private View viewCancel;
    private View viewUpgrade;
    private View viewNoThanks;
    private View viewLayoutNoThanks;

    @UiThread
    public UpgradeBaseDialogFragment_ViewBinding(final UpgradeBaseDialogFragment target, View source) {
        this.target = target;

        // findRequiredView and its typed variants throw when the id is absent from the layout, so
        // the layout must contain every id bound here.
        target.mImageViewCancel = Utils.findRequiredViewAsType(source, R.id.upgrade_imageView_caption, "field 'mImageViewCancel'", ImageView.class);
        // One local view is reused for each clickable view, which needs both a field assignment
        // and a listener.
        View view = Utils.findRequiredView(source, R.id.upgrade_textView_cancel, "field 'mTextViewCancel' and method 'handleDismiss'");
        target.mTextViewCancel = Utils.castView(view, R.id.upgrade_textView_cancel, "field 'mTextViewCancel'", TextView.class);
        viewCancel = view;
        // DebouncingOnClickListener drops repeated taps that come in quick succession, so a double
        // tap does not call handleDismiss twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(final View p0) {
                target.handleDismiss();
            }
        });
        target.mTextViewCaption = Utils.findRequiredViewAsType(source, R.id.upgrade_textView_caption, "field 'mTextViewCaption'", TextView.class);
        target.mTextViewSubCaption = Utils.findRequiredViewAsType(source, R.id.upgrade_textView_sub_caption, "field 'mTextViewSubCaption'", TextView.class);
        target.mTextViewDescription = Utils.findRequiredViewAsType(source, R.id.upgrade_textView_description, "field 'mTextViewDescription'", TextView.class);
        target.mLayoutFeature3 = Utils.findRequiredViewAsType(source, R.id.upgrade_layout_feature3, "field 'mLayoutFeature3'", LinearLayout.class);
        target.mLayoutFeature4 = Utils.findRequiredViewAsType(source, R.id.upgrade_layout_feature4, "field 'mLayoutFeature4'", LinearLayout.class);
        target.mLayoutFeature5 = Utils.findRequiredViewAsType(source, R.id.upgrade_layout_feature5, "field 'mLayoutFeature5'", LinearLayout.class);
        target.mTextViewFeature1 = Utils.findRequiredViewAsType(source, R.id.upgrade_textView_feature1, "field 'mTextViewFeature1'", TextView.class);
        target.mTextViewFeature2 = Utils.findRequiredViewAsType(source, R.id.upgrade_textView_feature2, "field 'mTextViewFeature2'", TextView.class);
        target.mTextViewFeature3 = Utils.findRequiredViewAsType(source, R.id.upgrade_textView_feature3, "field 'mTextViewFeature3'", TextView.class);
        target.mTextViewFeature4 = Utils.findRequiredViewAsType(source, R.id.upgrade_textView_feature4, "field 'mTextViewFeature4'", TextView.class);
        target.mTextViewFeature5 = Utils.findRequiredViewAsType(source, R.id.upgrade_textView_feature5, "field 'mTextViewFeature5'", TextView.class);
        // The upgrade button is the only view routed to handleUpgrade.
        view = Utils.findRequiredView(source, R.id.upgrade_button, "field 'mUpgradeButton' and method 'handleUpgrade'");
        target.mUpgradeButton = Utils.castView(view, R.id.upgrade_button, "field 'mUpgradeButton'", Button.class);
        viewUpgrade = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(final View p0) {
                target.handleUpgrade();
            }
        });
        view = Utils.findRequiredView(source, R.id.upgrade_textView_no_thanks, "field 'mTextViewNoThanks' and method 'handleDismiss'");
        target.mTextViewNoThanks = Utils.castView(view, R.id.upgrade_textView_no_thanks, "field 'mTextViewNoThanks'", TextView.class);
        viewNoThanks = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(final View p0) {
                target.handleDismiss();
            }
        });
        // This layout has no field in the fragment; it is looked up only to receive the dismiss
        // listener.
        view = Utils.findRequiredView(source, R.id.upgrade_layout_no_thanks, "method 'handleDismiss'");
        viewLayoutNoThanks = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(final View p0) {
                target.handleDismiss();
            }
        });
    }

    @CallSuper
    @Override
    public void unbind() {
        UpgradeBaseDialogFragment target = this.target;
        // A second call to unbind throws, because target was set to null by the first call.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // The target is released first, so the fragment can be collected even if a later step
        // fails.
        this.target = null;

        target.mImageViewCancel = null;
        target.mTextViewCancel = null;
        target.mTextViewCaption = null;
        target.mTextViewSubCaption = null;
        target.mTextViewDescription = null;
        target.mLayoutFeature3 = null;
        target.mLayoutFeature4 = null;
        target.mLayoutFeature5 = null;
        target.mTextViewFeature1 = null;
        target.mTextViewFeature2 = null;
        target.mTextViewFeature3 = null;
        target.mTextViewFeature4 = null;
        target.mTextViewFeature5 = null;
        target.mUpgradeButton = null;
        target.mTextViewNoThanks = null;

        // The listeners capture the target, so they are removed from each clicked view, and the
        // held views are dropped.
        viewCancel.setOnClickListener(null);
        viewCancel = null;
        viewUpgrade.setOnClickListener(null);
        viewUpgrade = null;
        viewNoThanks.setOnClickListener(null);
        viewNoThanks = null;
        viewLayoutNoThanks.setOnClickListener(null);
        viewLayoutNoThanks = null;
    }
}
