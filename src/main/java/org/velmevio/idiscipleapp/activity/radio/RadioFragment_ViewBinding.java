/*
 * Fills RadioFragment's two color fields from resources.
 */
package org.velmevio.idiscipleapp.activity.radio;

import android.content.Context;
import android.view.View;

import androidx.annotation.UiThread;
import androidx.core.content.ContextCompat;

import butterknife.Unbinder;

import org.velmevio.idiscipleapp.R;

public final class RadioFragment_ViewBinding implements Unbinder {

    @Deprecated
    @UiThread
    public RadioFragment_ViewBinding(final RadioFragment target, final View source) {
        this(target, source.getContext());
    }

    /**
     * Colors are resolved from the given context. The constructor taking a View forwards that
     * view's context here.
     */
    @UiThread
    public RadioFragment_ViewBinding(final RadioFragment target, final Context context) {
        target.mSelColor = ContextCompat.getColor(context, R.color.id_primary);
        target.mUnSelColor = ContextCompat.getColor(context, R.color.id_grey_medium);
    }

    /**
     * Nothing is released here, since only color ints were assigned.
     */
    @Override
    public void unbind() {
    }
}
