package org.velmevio.idiscipleapp.util.dialog;

import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import androidx.fragment.app.DialogFragment;

/**
 * Base implementation for dialog boxes. This base class just takes care of some of the
 * boilerplate.
 */
public class BaseDialogFragment extends DialogFragment {

   /**
    * Amount of background dimming when dialog shown (0 to 1). 0 is no dim, 1 is black out
    */
   public static final float BACKGROUND_DIM_AMOUNT = (float) 0.7;
   /**
    * Kept so onDestroyView can clear the dim flag set here.
    */
   private Window mWindow;



   @Override
   public View onCreateView(final LayoutInflater inflater,
                            final ViewGroup container,
                            final Bundle savedInstanceState) {
      Dialog mDialog = getDialog();

      // There is no dialog when the fragment is shown embedded rather than as a dialog.
      if (mDialog == null) {
         return null;
      }

      mWindow = mDialog.getWindow();

      if (mWindow == null) {
         return null;
      }

      // requestFeature must run before the window gets content, which is why it happens in
      // onCreateView.
      mWindow.requestFeature(Window.FEATURE_NO_TITLE);
      mWindow.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
      mWindow.setDimAmount(BACKGROUND_DIM_AMOUNT);

      // Returns no view; this class only styles the dialog window.
      return null;
   }



   @Override
   public final void onDestroyView() {
      super.onDestroyView();

      if (mWindow != null) {
         mWindow.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
      }
   }

}
