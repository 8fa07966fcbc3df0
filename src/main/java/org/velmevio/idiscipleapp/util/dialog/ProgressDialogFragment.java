/*
 * Shows a title-less, transparent, non-dimming progress dialog that tapping outside cannot dismiss
 * and that closes itself when the fragment stops. Both dismiss paths catch and log any Throwable,
 * so a dismiss that fails, for example after the fragment's state is saved, logs instead of
 * crashing.
 */
package org.velmevio.idiscipleapp.util.dialog;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import androidx.fragment.app.DialogFragment;

import butterknife.ButterKnife;

import org.velmevio.idiscipleapp.R;

public class ProgressDialogFragment extends DialogFragment {

   private static final String TAG = ProgressDialogFragment.class.getSimpleName();



   public static ProgressDialogFragment newInstance() {
      return new ProgressDialogFragment();
   }



   @Override
   public void dismiss() {
      try {
         super.dismiss();
      } catch (Throwable e) {
         Log.e(TAG, "Call to dismiss() failed");
         e.printStackTrace();
      }
   }



   @Override
   public final void dismissAllowingStateLoss() {
      try {
         super.dismissAllowingStateLoss();
      } catch (Throwable e) {
         Log.e(TAG, "Call to dismissAllowingStateLoss() failed");
         e.printStackTrace();
      }
   }



   @Override
   public final void onStop() {
      super.onStop();
      // Uses the state-loss variant because onStop can run after state has been saved, when a
      // plain dismiss could throw.
      dismissAllowingStateLoss();
   }



   @Override
   public final View onCreateView(final LayoutInflater inflater,
         final ViewGroup container,
         final Bundle savedInstanceState) {
      Dialog dialog = getDialog();

      if (dialog == null) {
         return null;
      }

      Window window = dialog.getWindow();

      if (window == null) {
         return null;
      }

      dialog.setCanceledOnTouchOutside(false);
      window.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
      // Must run before the layout is inflated, because Android rejects window feature requests
      // once content has been added.
      window.requestFeature(Window.FEATURE_NO_TITLE);
      window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

      View view = inflater.inflate(R.layout.fragment_dialog_progress, container);
      ButterKnife.bind(this, view);

      return view;
   }

}
