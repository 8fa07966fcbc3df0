package org.velmevio.idiscipleapp.activity.account;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import org.velmevio.idiscipleapp.R;
import org.velmevio.idiscipleapp.util.dialog.BaseDialogFragment;

/**
 * Thanks a giving member. Shown from the action bar's giving membership button.
 */
public class ThankYouDialogFragment extends BaseDialogFragment {

    /**
     * Bundle key for the dialog width in pixels; newInstance writes it and onResume reads it.
     */
    private static final String ARG_WIDTH = "ARG_WIDTH";

    /**
     * @param widthPx dialog width in pixels
     */
    public static ThankYouDialogFragment newInstance(final int widthPx) {
        ThankYouDialogFragment fragment = new ThankYouDialogFragment();
        Bundle args = new Bundle();
        args.putInt(ARG_WIDTH, widthPx);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container,
                             final Bundle savedInstanceState) {
        // The base class styles the window (no title, dimmed background) and returns no view.
        super.onCreateView(inflater, container, savedInstanceState);

        View view = inflater.inflate(R.layout.fragment_dialog_thank_you, container, false);
        view.findViewById(R.id.thank_you_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                dismiss();
            }
        });
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();

        // The height follows the content.
        Window window = getDialog() != null ? getDialog().getWindow() : null;
        if (window != null && getArguments() != null) {
            window.setLayout(getArguments().getInt(ARG_WIDTH), ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }
}
