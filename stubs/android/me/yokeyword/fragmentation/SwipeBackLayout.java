/*
 * Stand-in for Fragmentation's swipe-back layout (me.yokeyword:fragmentation-swipeback,
 * me.yokeyword.fragmentation.SwipeBackLayout). Own code, only what the app uses.
 * Wraps a started fragment's content: dragging it right from the left edge reveals the fragment
 * below; released far or fast enough, the fragment is popped.
 */
package me.yokeyword.fragmentation;

import android.content.Context;
import android.graphics.Canvas;
import android.support.v4.view.ViewCompat;
import android.support.v4.widget.ViewDragHelper;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

/**
 * Edge tracking is fixed to the left edge in this stub, whereas the library's swipe-back layout
 * can be set to other edges. Starting a drag makes the view of the fragment below visible. On
 * release, any rightward velocity, or no velocity with the content more than 30% of the width
 * across, settles the content fully off screen, and the fragment is then popped without animation.
 * For example, at width 1000 a still release at 301 pops, while any leftward fling returns the
 * content to 0.
 */
public class SwipeBackLayout extends FrameLayout {
    private static final float FINISH_THRESHOLD = 0.3f;
    private static final int SCRIM_ALPHA = 0x99;

    private final ViewDragHelper mDragHelper;
    private SupportFragment mFragment;
    private View mContentView;
    private SupportFragment mRevealed;
    private boolean mDestroyed;
    private int mContentLeft;

    public SwipeBackLayout(Context context) {
        this(context, null);
    }

    public SwipeBackLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        mDragHelper = ViewDragHelper.create(this, new DragCallback());
        mDragHelper.setEdgeTrackingEnabled(ViewDragHelper.EDGE_LEFT);
        mDragHelper.setMinVelocity(400 * getResources().getDisplayMetrics().density);
    }

    /** Makes view the swipeable content of the fragment (adds it if it is not a child yet). */
    public void attachToFragment(ISupportFragment fragment, View view) {
        if (!(fragment instanceof SupportFragment)) {
            throw new IllegalArgumentException("Not a SupportFragment: " + fragment);
        }
        mFragment = (SupportFragment) fragment;
        for (int i = getChildCount() - 1; i >= 0; i--) {
            if (getChildAt(i) != view) {
                removeViewAt(i);
            }
        }
        if (view.getParent() != this) {
            addView(view);
        }
        mContentView = view;
        mDestroyed = false;
        mContentLeft = 0;
    }

    /** The fragment got hidden: hide again the fragment below if a drag had revealed it. */
    public void hiddenFragment() {
        concealBelow();
    }

    /** The fragment's view is being destroyed: stop all dragging. */
    public void internalCallOnDestroyView() {
        mDestroyed = true;
        mDragHelper.abort();
        mRevealed = null;
    }

    private boolean canSwipe() {
        return !mDestroyed && mFragment != null && mContentView != null && TransactionDelegate.canSwipeBack(mFragment);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (!canSwipe()) {
            return super.onInterceptTouchEvent(ev);
        }
        try {
            return mDragHelper.shouldInterceptTouchEvent(ev);
        } catch (RuntimeException e) {
            return false; // odd pointer sequences
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!canSwipe()) {
            return super.onTouchEvent(ev);
        }
        try {
            mDragHelper.processTouchEvent(ev);
        } catch (RuntimeException e) {
            return false;
        }
        return true;
    }

    @Override
    public void computeScroll() {
        if (mDragHelper.continueSettling(true)) {
            ViewCompat.postInvalidateOnAnimation(this);
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if (mContentView != null && mContentLeft != 0) {
            mContentView.offsetLeftAndRight(mContentLeft);
        }
    }

    @Override
    protected boolean drawChild(Canvas canvas, View child, long drawingTime) {
        boolean result = super.drawChild(canvas, child, drawingTime);
        if (child == mContentView && mContentLeft > 0 && getWidth() > 0) {
            // dim the revealed fragment, less as the content moves away
            int alpha = (int) (SCRIM_ALPHA * (1f - mContentLeft / (float) getWidth()));
            canvas.save();
            canvas.clipRect(0, 0, mContentLeft, getHeight());
            canvas.drawColor(alpha << 24);
            canvas.restore();
        }
        return result;
    }

    private void revealBelow() {
        SupportFragment below = TransactionDelegate.below(mFragment, java.util.Collections.<SupportFragment>emptyList());
        if (below != null && below.getView() != null) {
            mRevealed = below;
            below.getView().setVisibility(VISIBLE);
        }
    }

    private void concealBelow() {
        if (mRevealed != null && mRevealed.isHidden() && mRevealed.getView() != null) {
            mRevealed.getView().setVisibility(GONE);
        }
        mRevealed = null;
    }

    private final class DragCallback extends ViewDragHelper.Callback {
        @Override
        public boolean tryCaptureView(View child, int pointerId) {
            return false; // only captured from the edge, below
        }

        @Override
        public void onEdgeDragStarted(int edgeFlags, int pointerId) {
            if (canSwipe()) {
                mDragHelper.captureChildView(mContentView, pointerId);
            }
        }

        @Override
        public void onViewCaptured(View capturedChild, int activePointerId) {
            revealBelow();
        }

        @Override
        public int getViewHorizontalDragRange(View child) {
            return child == mContentView ? getWidth() : 0;
        }

        @Override
        public int clampViewPositionHorizontal(View child, int left, int dx) {
            return Math.max(0, Math.min(left, getWidth()));
        }

        @Override
        public int clampViewPositionVertical(View child, int top, int dy) {
            return child.getTop();
        }

        @Override
        public void onViewPositionChanged(View changedView, int left, int top, int dx, int dy) {
            mContentLeft = left;
            invalidate();
        }

        @Override
        public void onViewReleased(View releasedChild, float xvel, float yvel) {
            int width = getWidth();
            boolean finish = xvel > 0 || (xvel == 0 && mContentLeft > width * FINISH_THRESHOLD);
            mDragHelper.settleCapturedViewAt(finish ? width : 0, releasedChild.getTop());
            invalidate();
        }

        @Override
        public void onViewDragStateChanged(int state) {
            if (state != ViewDragHelper.STATE_IDLE || mFragment == null) {
                return;
            }
            if (getWidth() > 0 && mContentLeft >= getWidth()) {
                mRevealed = null; // the pop shows it for good
                TransactionDelegate.popFragment(mFragment, false);
            } else if (mContentLeft == 0) {
                concealBelow();
            }
        }
    }
}
