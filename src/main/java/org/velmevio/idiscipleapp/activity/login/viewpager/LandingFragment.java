package org.velmevio.idiscipleapp.activity.login.viewpager;

import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;

import org.velmevio.idiscipleapp.R;
import org.velmevio.idiscipleapp.util.ResourceUtil;

/**
 * Page 0 of the landing pager: the app's logo and welcome text, above the activity's login and
 * sign-up buttons. It tells the host activity when it becomes the visible page.
 */
public final class LandingFragment extends Fragment {

    private IViewPageFragmentListener mListener;

    @BindView(R.id.id_landing_image_logo)
    ImageView mImageLogo;

    @BindView(R.id.id_landing_text_title)
    TextView mTextViewTitle;

    @BindView(R.id.id_landing_text_description)
    TextView mTextViewDescription;

    public LandingFragment() {}

    public static LandingFragment newInstance() {
        return new LandingFragment();
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_landing, container, false);

        ButterKnife.bind(this, view);

        mImageLogo.setImageDrawable(ResourceUtil.getDrawable(getActivity(), R.drawable.ic_launcher));
        mTextViewTitle.setText(R.string.app_name);
        mTextViewDescription.setText(R.string.landing_description);
        mTextViewDescription.setGravity(Gravity.CENTER);

        return view;
    }

    // Keep the containing activity as listener if it implements the listener interface
    @Override
    public void onAttach(final Context context) {
        super.onAttach(context);
        if (context instanceof IViewPageFragmentListener) {
            mListener = (IViewPageFragmentListener)context;
        }
    }

    /**
     * FragmentPagerAdapter sets menu visibility to true only on the current page, so this reports
     * each time the landing page is the one shown.
     */
    @Override
    public void setMenuVisibility(final boolean menuVisible) {
        super.setMenuVisibility(menuVisible);
        if (menuVisible && (mListener != null)) {
            mListener.onLandingFragment();
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mListener = null;
    }
}
