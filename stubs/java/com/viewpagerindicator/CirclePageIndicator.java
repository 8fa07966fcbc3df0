// Stand-in for ViewPagerIndicator's CirclePageIndicator (com.viewpagerindicator), whose 2.4.1 apklib is built on the
// support-library ViewPager. Behaviour here: a View bound to an androidx ViewPager that draws one circle per page in
// a centred row, the pages in the page colour and the current page filled (white), following page changes.
package com.viewpagerindicator;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

public class CirclePageIndicator extends View implements PageIndicator {
    private final Paint mPaintPageFill = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mPaintFill = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float mRadius;
    private ViewPager mViewPager;
    private int mCurrentPage;

    private final ViewPager.OnPageChangeListener mPageChangeListener = new ViewPager.SimpleOnPageChangeListener() {
        @Override
        public void onPageSelected(final int position) {
            mCurrentPage = position;
            invalidate();
        }
    };

    public CirclePageIndicator(final Context context) {
        this(context, null);
    }

    public CirclePageIndicator(final Context context, final AttributeSet attrs) {
        super(context, attrs);
        mRadius = 3 * getResources().getDisplayMetrics().density;
        mPaintPageFill.setStyle(Paint.Style.FILL);
        mPaintPageFill.setColor(Color.LTGRAY);
        mPaintFill.setStyle(Paint.Style.FILL);
        mPaintFill.setColor(Color.WHITE);
    }

    public void setPageColor(final int pageColor) {
        mPaintPageFill.setColor(pageColor);
        invalidate();
    }

    @Override
    public void setViewPager(final ViewPager view) {
        if (mViewPager == view) {
            return;
        }
        if (view.getAdapter() == null) {
            throw new IllegalStateException("ViewPager does not have adapter instance.");
        }
        if (mViewPager != null) {
            mViewPager.removeOnPageChangeListener(mPageChangeListener);
        }
        mViewPager = view;
        mViewPager.addOnPageChangeListener(mPageChangeListener);
        mCurrentPage = view.getCurrentItem();
        requestLayout();
        invalidate();
    }

    private int getPageCount() {
        return (mViewPager != null && mViewPager.getAdapter() != null) ? mViewPager.getAdapter().getCount() : 0;
    }

    @Override
    protected void onDraw(final Canvas canvas) {
        super.onDraw(canvas);
        final int count = getPageCount();
        if (count == 0) {
            return;
        }
        final float spacing = 3 * mRadius;
        final float rowWidth = (count - 1) * spacing + 2 * mRadius;
        final float left = getPaddingLeft() + (getWidth() - getPaddingLeft() - getPaddingRight() - rowWidth) / 2f + mRadius;
        final float centerY = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom()) / 2f;
        for (int i = 0; i < count; i++) {
            canvas.drawCircle(left + i * spacing, centerY, mRadius, i == mCurrentPage ? mPaintFill : mPaintPageFill);
        }
    }

    @Override
    protected void onMeasure(final int widthMeasureSpec, final int heightMeasureSpec) {
        final int count = getPageCount();
        final int wantedWidth = (int) (getPaddingLeft() + getPaddingRight() + (count > 0 ? (count - 1) * 3 * mRadius + 2 * mRadius : 0) + 1);
        final int wantedHeight = (int) (getPaddingTop() + getPaddingBottom() + 2 * mRadius + 1);
        setMeasuredDimension(resolveSize(wantedWidth, widthMeasureSpec), resolveSize(wantedHeight, heightMeasureSpec));
    }
}
