/*
 * Locks each touch gesture to horizontal or vertical once the finger has moved past a
 * density-scaled threshold from where it went down. Until that happens, RecyclerView's own
 * interception decides. Once locked, horizontal gestures are never intercepted, so child views
 * handle them. Vertical gestures are always intercepted, so the list scrolls.
 */
package org.velmevio.idiscipleapp.util;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Class automatically locks the scroll direction to horizontal or vertical scroll.
 */
public class DirectionalRecyclerView extends RecyclerView {
	
	public DirectionalRecyclerView(final Context context, final AttributeSet attrs, final int defStyle) {
		super(context, attrs, defStyle);
		findThreshold(context);
	} // end default constructor( )
	

	public DirectionalRecyclerView(final Context context) {
		super(context);
		findThreshold(context);
	} // end default constructor( )
	

	public DirectionalRecyclerView(final Context context, final AttributeSet attrs) {
		super(context, attrs);
		findThreshold(context);
	} // end default constructor( )


	private void findThreshold(final Context context) {
		final float density = context.getResources().getDisplayMetrics().density;
		// The threshold is 3 pixels per density unit, so a density of 2.0 gives 6 pixels. The
		// field is static, so every instance uses the value set by the most recently constructed
		// one.
		sLockDirectionThreshold = LOCK_DIRECTION_THRESHOLD_MULTIPLIER * density;
	} // end findThreshold( )


	@Override
	public boolean onInterceptTouchEvent(final MotionEvent ev) {
		boolean interceptEvent;

		switch (ev.getAction()) {
		// A new gesture records its start point and clears the lock, so each gesture chooses its
		// direction again.
		case MotionEvent.ACTION_DOWN:
			startX = ev.getX();
			startY = ev.getY();
			mLockDirection = null;
			break;
		case MotionEvent.ACTION_UP:
			mLockDirection = null;
			break;
		case MotionEvent.ACTION_MOVE:
			if (mLockDirection != null) {
				// Only intercept once the gesture is locked to vertical scrolling
				return mLockDirection == LockDirection.VERTICAL;
			} else {
				final float x = ev.getX();
				final float y = ev.getY();

				final float dX = Math.abs(x - startX);
				final float dY = Math.abs(y - startY);

				// Horizontal is tested first and wins when both passed: with a threshold of 6, dX
				// 7 and dY 10 lock horizontal.
				if (dX > sLockDirectionThreshold) {
					mLockDirection = LockDirection.HORIZONTAL;
					return false;
				} else if (dY > sLockDirectionThreshold) {
					// This move still falls through to super; later moves return true directly.
					mLockDirection = LockDirection.VERTICAL;
				} // end if
			} // end if
		} // end switch

		interceptEvent = super.onInterceptTouchEvent(ev);

		return interceptEvent;
	} // end onInterceptTouchEvent( )


	private float startX;
	private float startY;
	private LockDirection mLockDirection = null;
	private static float sLockDirectionThreshold;

	private static final float LOCK_DIRECTION_THRESHOLD_MULTIPLIER = 3f;


	private enum LockDirection {
		HORIZONTAL, VERTICAL
	}

} // end class
