package org.velmevio.idiscipleapp.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.VideoView;

/**
 * The app's media view, placed in layouts as org.velmevio.idiscipleapp.widget.IdVideoView. The
 * Bible reader and the web content pages play chapter and page audio through it, with a
 * MediaController anchored to it.
 */
public class IdVideoView extends VideoView {

    public IdVideoView(final Context context) {
        super(context);
    }

    public IdVideoView(final Context context, final AttributeSet attrs) {
        super(context, attrs);
    }

    public IdVideoView(final Context context, final AttributeSet attrs, final int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
