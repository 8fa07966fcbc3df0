package org.velmevio.idiscipleapp.activity.membership;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;

import butterknife.BindDrawable;

import org.velmevio.idiscipleapp.R;
import org.velmevio.idiscipleapp.helper.analytics.AnalyticsFacade;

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
public class MusicUpgradeDialogFragment extends UpgradeBaseDialogFragment {
    /**
     * Filled in by the generated binding class and returned from getCaptionImage().
     */
    @BindDrawable(R.drawable.image_upgrade_radio) Drawable mImageCaption;

    public MusicUpgradeDialogFragment() {
    }

    /**
     * The handler travels in the arguments Bundle, so it must be Serializable. Activities such as
     * PostUpgradeActivity pass themselves.
     */
    public static MusicUpgradeDialogFragment newInstance(UpgradeHandler eventHandler) {
        MusicUpgradeDialogFragment fragment = new MusicUpgradeDialogFragment();
        Bundle args = new Bundle();
        args.putSerializable("ARG_EVENT_HANDLER", eventHandler);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Logged in onCreate, so it fires again whenever the fragment is recreated.
        AnalyticsFacade.INSTANCE.logUpgradeEvent(getActivity(), "radio_upgrade_prompt");
    }

    @Override
    public final void onResume() {
        super.onResume();

        // Skips the screen-view log when the fragment is not attached to an activity.
        if (getActivity() != null) {
            AnalyticsFacade.INSTANCE.logScreenView(getActivity(), "Radio Upgrade Popup");
        }
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        // super runs first so the base class's views exist before the getters below are used.
        super.onViewCreated(view, savedInstanceState);

        getTextViewCaption().setText(R.string.ftp_music_caption);
        getTextViewFeature1().setText(R.string.ftp_music_feature_commercial_free);
        getTextViewFeature2().setText(R.string.ftp_music_feature_music_genres);
        getTextViewFeature3().setText(R.string.ftp_music_feature_talk);
    }

    @Override
    protected final Drawable getCaptionImage() {
        return mImageCaption;
    }

    @Override
    protected int getDialogHeight() {
        // Returns a dimension resource ID, not a pixel size.
        return R.dimen.dialog_upgrade_height_radio;
    }
}
