package org.velmevio.idiscipleapp.activity.membership;

import android.content.DialogInterface;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;

import butterknife.BindDrawable;

import org.velmevio.idiscipleapp.R;
import org.velmevio.idiscipleapp.helper.analytics.AnalyticsFacade;
import org.velmevio.idiscipleapp.util.LanguageUtil;

/**
 * This DialogFragment promotes an upgrade to premium content.
 * <p/>
 * DFs, like {@link android.app.Activity}, must have a public no-argument constructor. It is
 * best practice to have this constructor do nothing. All one-time initialization should be done
 * in {@link #onCreate(Bundle)}.
 * <p/>
 * Note that onCreate() will not (and should not) inflate or initialize the views in this
 * DialogFragment. Any UI initialization needs to be done in {@link #onViewCreated(View, Bundle)}.
 * <p/>
 * To create an alert dialog or a custom view for the dialog, override
 * View.OnCreateView(LayoutInflater, ViewGroup, Bundle). This will cause an extra call to
 * onCreateView() on the first inflation of the view, but some care needs to be taken as to
 * where and how initialization is done. All initialization done in onViewCreated, like
 * button callbacks, will need to be configured in onCreateView() and will cause failures to
 * be thrown if they are initialized a second time for the same dialog.
 * <p/>
 */
public class PostUpgradeDialogFragment extends UpgradeBaseDialogFragment {
    /**
     * Size in sp, applied to the main caption for Spanish.
     */
    private static final int TEXT_SIZE_SPANISH_SUB_CAPTION = 20;

    @BindDrawable(R.drawable.image_upgrade_threshold) Drawable mImageCaption;

    public PostUpgradeDialogFragment() {
    }

    public static PostUpgradeDialogFragment newInstance(UpgradeHandler eventHandler) {
        PostUpgradeDialogFragment fragment = new PostUpgradeDialogFragment();
        Bundle args = new Bundle();
        args.putSerializable("ARG_EVENT_HANDLER", eventHandler);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Logged in onCreate, so it fires again whenever the fragment is recreated.
        AnalyticsFacade.INSTANCE.logUpgradeEvent(getActivity(), "post_upgrade_prompt");
    }

    @Override
    public final void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        // Every dismissal, however it is triggered, passes through handleDismiss after the base
        // handling.
        handleDismiss();
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Customize the content based on the language code. For Spanish (index 2) the caption is
        // shrunk and some feature rows are removed to keep the other views on screen.
        int langCodeIndex = LanguageUtil.getLanguageCodeForLocale(getContext(), true);

        // The sub caption and description are made visible explicitly instead of relying on the
        // layout's default visibility.
        getTextViewSubCaption().setVisibility(View.VISIBLE);

        // Spanish keeps feature rows 1–2, while other languages keep rows 1–4. Row 5 is hidden in
        // both cases.
        if (langCodeIndex == Integer.parseInt("2")) {
            getTextViewCaption().setTextSize(TypedValue.COMPLEX_UNIT_SP, TEXT_SIZE_SPANISH_SUB_CAPTION);
            getLayoutFeature3().setVisibility(View.GONE);
            getLayoutFeature4().setVisibility(View.GONE);
            getLayoutFeature5().setVisibility(View.GONE);
        } else {
            getLayoutFeature5().setVisibility(View.GONE);
        }

        getTextViewCaption().setText(R.string.ftp_post_caption);
        getTextViewSubCaption().setText(R.string.ftp_post_sub_caption);
        getTextViewDescription().setText(R.string.ftp_post_description);
        getTextViewDescription().setVisibility(View.VISIBLE);

        // Text is set even on hidden rows, so visibility alone decides which features appear.
        getTextViewFeature1().setText(R.string.ftp_post_feature_1);
        getTextViewFeature2().setText(R.string.ftp_post_feature_2);
        getTextViewFeature3().setText(R.string.ftp_post_feature_3);
        getTextViewFeature4().setText(R.string.ftp_post_feature_4);
        getTextViewFeature5().setText(R.string.ftp_post_feature_5);
    }

    @Override
    public final void onResume() {
        super.onResume();

        // Skips the screen-view log when the fragment is not attached to an activity.
        if (getActivity() != null) {
            AnalyticsFacade.INSTANCE.logScreenView(getActivity(), "Post Upgrade Popup");
        }
    }

    @Override
    protected final Drawable getCaptionImage() {
        return mImageCaption;
    }

    @Override
    protected int getDialogHeight() {
        // Returns a dimension resource ID, not a pixel size.
        return R.dimen.dialog_upgrade_height_post;
    }
}
