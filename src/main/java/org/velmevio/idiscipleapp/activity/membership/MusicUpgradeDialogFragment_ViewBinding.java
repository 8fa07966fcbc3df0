/*
 * Binds everything the base class binds, then loads the radio upgrade image from the source view's
 * context into mImageCaption.
 */
package org.velmevio.idiscipleapp.activity.membership;

import android.content.Context;
import android.view.View;

import androidx.core.content.ContextCompat;

import org.velmevio.idiscipleapp.R;

public class MusicUpgradeDialogFragment_ViewBinding extends UpgradeBaseDialogFragment_ViewBinding {
  public MusicUpgradeDialogFragment_ViewBinding(MusicUpgradeDialogFragment target, View source) {
    super(target, source);

    Context context = source.getContext();
    target.mImageCaption = ContextCompat.getDrawable(context, R.drawable.image_upgrade_radio);
  }
}
