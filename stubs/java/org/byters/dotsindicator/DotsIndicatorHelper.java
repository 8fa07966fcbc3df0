// Stand-in for recyclerview-dotsindicator's DotsIndicatorHelper (org.byters.dotsindicator), which is not served here.
// Behaviour here: updateData(count) fills the container with one dot per item, centred in a row; as the RecyclerView
// scrolls, the dot of the first completely visible item (else the first visible one) is shown dark and selected,
// the others light. count 0 leaves the container empty.
package org.byters.dotsindicator;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

public class DotsIndicatorHelper {
    private static final int COLOR_SELECTED = Color.parseColor("#FF555555");
    private static final int COLOR_UNSELECTED = Color.parseColor("#FFCCCCCC");

    private final FrameLayout mContainer;
    private final LinearLayoutManager mLayoutManager;

    public DotsIndicatorHelper(final FrameLayout container, final RecyclerView recyclerView, final LinearLayoutManager layoutManager) {
        mContainer = container;
        mLayoutManager = layoutManager;
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull final RecyclerView view, final int dx, final int dy) {
                updateSelection();
            }
        });
    }

    public void updateData(final int count) {
        mContainer.removeAllViews();
        if (count <= 0) {
            return;
        }
        final Context context = mContainer.getContext();
        final float density = context.getResources().getDisplayMetrics().density;
        final int size = (int) (8 * density);
        final int margin = (int) (4 * density);
        final LinearLayout row = new LinearLayout(context);
        row.setOrientation(LinearLayout.HORIZONTAL);
        for (int i = 0; i < count; i++) {
            final View dot = new View(context);
            final GradientDrawable shape = new GradientDrawable();
            shape.setShape(GradientDrawable.OVAL);
            dot.setBackground(shape);
            final LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(size, size);
            params.setMargins(margin, margin, margin, margin);
            row.addView(dot, params);
        }
        mContainer.addView(row, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        updateSelection();
    }

    private void updateSelection() {
        if (mContainer.getChildCount() == 0 || !(mContainer.getChildAt(0) instanceof LinearLayout)) {
            return;
        }
        final LinearLayout row = (LinearLayout) mContainer.getChildAt(0);
        int selected = mLayoutManager.findFirstCompletelyVisibleItemPosition();
        if (selected == RecyclerView.NO_POSITION) {
            selected = mLayoutManager.findFirstVisibleItemPosition();
        }
        if (selected == RecyclerView.NO_POSITION) {
            selected = 0;
        }
        for (int i = 0; i < row.getChildCount(); i++) {
            final View dot = row.getChildAt(i);
            dot.setSelected(i == selected);
            ((GradientDrawable) dot.getBackground()).setColor(i == selected ? COLOR_SELECTED : COLOR_UNSELECTED);
        }
    }
}
