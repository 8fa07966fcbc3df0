// Stand-in for Android-ViewBadger's BadgeView (com.readystatesoftware.viewbadger), which is not served here.
// Behaviour here: a small TextView badge (white bold text on a red rounded background) attached to a target view:
// the target is wrapped in a FrameLayout that also holds the badge (a target already wrapped by an earlier badge
// keeps its wrapper and the old badge is replaced). The badge starts hidden; show/hide change its visibility at
// once (show(true) also fades it in); setBadgePosition picks the corner (1 top left ... 5 center).
package com.readystatesoftware.viewbadger;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

public class BadgeView extends TextView {
    public static final int POSITION_TOP_LEFT = 1;
    public static final int POSITION_TOP_RIGHT = 2;
    public static final int POSITION_BOTTOM_LEFT = 3;
    public static final int POSITION_BOTTOM_RIGHT = 4;
    public static final int POSITION_CENTER = 5;

    public BadgeView(final Context context, final View target) {
        super(context);
        final float density = getResources().getDisplayMetrics().density;
        setTypeface(Typeface.DEFAULT_BOLD);
        setTextColor(Color.WHITE);
        setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        setPadding((int) (5 * density), 0, (int) (5 * density), 0);
        final GradientDrawable background = new GradientDrawable();
        background.setColor(Color.parseColor("#CCFF0000"));
        background.setCornerRadius(8 * density);
        setBackground(background);
        setVisibility(View.GONE);
        attachTo(target);
        setBadgePosition(POSITION_TOP_RIGHT);
    }

    public void setBadgePosition(final int position) {
        final FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) getLayoutParams();
        switch (position) {
            case POSITION_TOP_LEFT:
                params.gravity = Gravity.LEFT | Gravity.TOP;
                break;
            case POSITION_BOTTOM_LEFT:
                params.gravity = Gravity.LEFT | Gravity.BOTTOM;
                break;
            case POSITION_BOTTOM_RIGHT:
                params.gravity = Gravity.RIGHT | Gravity.BOTTOM;
                break;
            case POSITION_CENTER:
                params.gravity = Gravity.CENTER;
                break;
            default:
                params.gravity = Gravity.RIGHT | Gravity.TOP;
                break;
        }
        setLayoutParams(params);
    }

    public void show(final boolean animate) {
        setVisibility(View.VISIBLE);
        if (animate) {
            setAlpha(0f);
            animate().alpha(1f).setDuration(200);
        }
    }

    public void hide(final boolean animate) {
        animate().cancel();
        setAlpha(1f);
        setVisibility(View.GONE);
    }

    private void attachTo(final View target) {
        final ViewGroup parent = (ViewGroup) target.getParent();
        final BadgeContainer container;
        if (parent instanceof BadgeContainer) {
            container = (BadgeContainer) parent;
            for (int i = container.getChildCount() - 1; i >= 0; i--) {
                if (container.getChildAt(i) instanceof BadgeView) {
                    container.removeViewAt(i);
                }
            }
        } else {
            final int index = parent.indexOfChild(target);
            final ViewGroup.LayoutParams targetParams = target.getLayoutParams();
            parent.removeView(target);
            container = new BadgeContainer(getContext());
            parent.addView(container, index, targetParams);
            container.addView(target);
        }
        container.addView(this, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT));
    }

    /** The FrameLayout that holds a target and its badge. */
    private static final class BadgeContainer extends FrameLayout {
        BadgeContainer(final Context context) {
            super(context);
        }
    }
}
