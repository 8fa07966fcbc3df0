/*
 * Builds a borderless, transparent-backed upgrade dialog whose caption image and height come from
 * subclasses, while the text and feature views are exposed through getters for them to fill.
 * onCreateView sets up the window, reads an optional UpgradeHandler from the arguments, inflates
 * the shared layout and binds the views. onViewCreated then applies the caption image, and
 * onResume sizes the window. The upgrade and dismiss clicks notify the handler and then close the
 * dialog. mWindow is kept from onCreateView so onResume can size it later.
 */
package org.velmevio.idiscipleapp.activity.membership;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import java.io.Serializable;

import org.velmevio.idiscipleapp.R;
import org.velmevio.idiscipleapp.util.FontUtil;
import org.velmevio.idiscipleapp.util.dialog.BaseDialogFragment;

/**
 * Subclasses must supply the caption image and a dimension resource id for the height, and then
 * set texts through the protected getters.
 */
public abstract class UpgradeBaseDialogFragment extends BaseDialogFragment {

    private static final String TAG = UpgradeBaseDialogFragment.class.getSimpleName();

    /**
     * Set only when onCreateView finds both a dialog and a window, so onResume checks it for null
     * before use.
     */
    private Window mWindow;
    /**
     * Stays null when no arguments or no handler were given; both click methods then just close
     * the dialog.
     */
    private UpgradeHandler mHandler;

    /**
     * Argument key under which callers store a Serializable UpgradeHandler.
     */
    protected static final String ARG_EVENT_HANDLER = "ARG_EVENT_HANDLER";

    @BindView(R.id.upgrade_imageView_caption) ImageView mImageViewCancel;
    @BindView(R.id.upgrade_textView_cancel) TextView mTextViewCancel;
    @BindView(R.id.upgrade_textView_caption) TextView mTextViewCaption;
    @BindView(R.id.upgrade_textView_sub_caption) TextView mTextViewSubCaption;
    @BindView(R.id.upgrade_textView_description) TextView mTextViewDescription;

    @BindView(R.id.upgrade_layout_feature3) LinearLayout mLayoutFeature3;
    @BindView(R.id.upgrade_layout_feature4) LinearLayout mLayoutFeature4;
    @BindView(R.id.upgrade_layout_feature5) LinearLayout mLayoutFeature5;

    @BindView(R.id.upgrade_textView_feature1) TextView mTextViewFeature1;
    @BindView(R.id.upgrade_textView_feature2) TextView mTextViewFeature2;
    @BindView(R.id.upgrade_textView_feature3) TextView mTextViewFeature3;
    @BindView(R.id.upgrade_textView_feature4) TextView mTextViewFeature4;
    @BindView(R.id.upgrade_textView_feature5) TextView mTextViewFeature5;

    @BindView(R.id.upgrade_button) Button mUpgradeButton;
    @BindView(R.id.upgrade_textView_no_thanks) TextView mTextViewNoThanks;

    @Override
    public final View onCreateView(@NonNull final LayoutInflater inflater, @Nullable final ViewGroup container, @Nullable final Bundle savedInstanceState) {

        // If there is no dialog or window, a null view is returned, so no layout, binding or
        // handler setup happens.
        super.onCreateView(inflater, container, savedInstanceState);

        final Dialog dialog = getDialog();

        if (dialog == null) {
            return null;
        }

        mWindow = dialog.getWindow();

        if (mWindow == null) {
            return null;
        }

        // Android requires requestFeature before any content is added to the window, so it comes
        // before inflation.
        mWindow.requestFeature(Window.FEATURE_NO_TITLE);
        mWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        final View view = inflater.inflate(R.layout.fragment_dialog_upgrade, container);

        final Bundle arguments = getArguments();

        if (arguments != null) {
            mHandler = (UpgradeHandler) arguments.getSerializable(ARG_EVENT_HANDLER);
        }

        // Fills every @BindView field and wires the click methods; the font and gravity calls
        // below depend on it.
        ButterKnife.bind(this, view);

        FontUtil.setRegularFont(getContext(), mUpgradeButton);

        mTextViewCaption.setGravity(Gravity.CENTER);

        return view;
    }

    @Override
    public void onViewCreated(@NonNull final View view, @Nullable final Bundle savedInstanceState) {

        super.onViewCreated(view, savedInstanceState);
        // The drawable comes from the subclass hook, which runs only once the views are bound.
        mImageViewCancel.setImageDrawable(getCaptionImage());
        mTextViewDescription.setGravity(Gravity.CENTER);
    }

    @OnClick(R.id.upgrade_button)
    public final void handleUpgrade() {

        // The handler is told about the upgrade first; the dialog is dismissed whether or not a
        // handler exists.
        if (mHandler != null) {

            mHandler.upgrade();
        }

        dismiss();
    }

    @OnClick({ R.id.upgrade_layout_no_thanks, R.id.upgrade_textView_no_thanks, R.id.upgrade_textView_cancel })
    public void handleDismiss() {

        // An exception from the handler or from dismiss is logged instead of thrown. If the
        // handler throws, dismiss() is skipped and the dialog stays open.
        try {
            if (mHandler != null) {
                mHandler.dismiss();
            }
            dismiss();
        } catch (Exception e) {
            e.printStackTrace();
            Log.e(TAG, "Dismiss failed for reason:" + e.getMessage());
        }
    }

    @Override
    public void onResume() {

        super.onResume();

        final int width = getResources().getDimensionPixelSize(R.dimen.dialog_upgrade_width);
        // getDialogHeight returns a dimension resource id, not pixels; it is resolved here, while
        // the width is the same for all subclasses.
        final int height = getResources().getDimensionPixelSize(getDialogHeight());

        if (mWindow != null) {
            mWindow.setLayout(width, height);
        }
    }

    protected final TextView getTextViewCaption() {
        return mTextViewCaption;
    }

    protected TextView getTextViewSubCaption() {
        return mTextViewSubCaption;
    }

    public TextView getTextViewDescription() {
        return mTextViewDescription;
    }

    protected LinearLayout getLayoutFeature3() {
        return mLayoutFeature3;
    }

    protected LinearLayout getLayoutFeature4() {
        return mLayoutFeature4;
    }

    protected LinearLayout getLayoutFeature5() {
        return mLayoutFeature5;
    }

    protected final TextView getTextViewFeature1() {
        return mTextViewFeature1;
    }

    protected final TextView getTextViewFeature2() {
        return mTextViewFeature2;
    }

    protected final TextView getTextViewFeature3() {
        return mTextViewFeature3;
    }

    protected final TextView getTextViewFeature4() {
        return mTextViewFeature4;
    }

    protected final TextView getTextViewFeature5() {
        return mTextViewFeature5;
    }

    /**
     * Image shown in the caption ImageView, applied in onViewCreated.
     */
    protected abstract Drawable getCaptionImage();

    /**
     * Must return a dimension resource id, since onResume passes it to getDimensionPixelSize.
     */
    protected abstract int getDialogHeight();

    /**
     * Serializable so an implementation can be put in the argument Bundle under ARG_EVENT_HANDLER.
     */
    public interface UpgradeHandler extends Serializable {

        void upgrade();

        void dismiss();

    }
}
