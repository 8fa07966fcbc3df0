/*
 * Shows one onboarding page whose title, description, background color and image come from a
 * PagerFragmentHelper.PagerFragmentSpec passed in through the fragment arguments. newInstance puts
 * the spec in the argument Bundle, onCreate reads it back, and onCreateView inflates the layout,
 * binds the views with ButterKnife and fills them. If the host context implements
 * IViewPageFragmentListener, it is kept from onAttach until onDetach and gets onAppScreenFragment
 * whenever this page's menu becomes visible.
 */
package org.velmevio.idiscipleapp.activity.login.viewpager;

import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;

import org.velmevio.idiscipleapp.R;
import org.velmevio.idiscipleapp.util.ResourceUtil;

public final class AppScreenFragment extends Fragment {

    private static final String ARG_FRAGMENT_SPEC = "ARG_FRAGMENT_SPEC";

    private IViewPageFragmentListener mListener;
    private PagerFragmentHelper.PagerFragmentSpec mFragmentSpec;

    @BindView(R.id.id_user_onboarding_image_container)
    LinearLayout mLayoutImage;

    @BindView(R.id.id_user_onboarding_image_screen)
    ImageView mImageScreen;

    @BindView(R.id.id_user_onboarding_text_title)
    TextView mTextViewTitle;

    @BindView(R.id.id_user_onboarding_text_description)
    TextView mTextViewDescription;

    public AppScreenFragment() {}

    public static AppScreenFragment newInstance(final PagerFragmentHelper.PagerFragmentSpec fragmentSpec) {
        AppScreenFragment fragment = new AppScreenFragment();
        Bundle args = new Bundle();
        // The spec goes in as a Serializable argument, so a fragment the framework recreates from
        // its saved arguments shows the same page.
        args.putSerializable(ARG_FRAGMENT_SPEC, fragmentSpec);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            // Without arguments mFragmentSpec stays null and onCreateView fails on it, so
            // instances must be made through newInstance.
            mFragmentSpec = (PagerFragmentHelper.PagerFragmentSpec)getArguments().getSerializable(ARG_FRAGMENT_SPEC);
        }
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_app_screen, container, false);

        // Binding fills the four @BindView fields, so it must run before they are read below.
        ButterKnife.bind(this, view);

        mTextViewTitle.setText(mFragmentSpec.getTitle());
        mTextViewDescription.setText(mFragmentSpec.getDescription());
        // The spec holds resource ids, not values, so the color and drawable are resolved here
        // against the activity.
        mLayoutImage.setBackgroundColor(ResourceUtil.getColor(getActivity(), mFragmentSpec.getColor()));
        mImageScreen.setImageDrawable(ResourceUtil.getDrawable(getActivity(), mFragmentSpec.getImage()));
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

    @Override
    public void setMenuVisibility(final boolean menuVisible) {
        super.setMenuVisibility(menuVisible);
        // FragmentPagerAdapter passes true for the page it makes current, so this call reports
        // that this page is now on screen.
        if (menuVisible && (mListener != null)) {
            mListener.onAppScreenFragment();
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mListener = null;
    }
}
