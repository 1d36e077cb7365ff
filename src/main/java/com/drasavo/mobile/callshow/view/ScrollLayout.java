/*
 * A horizontal pager that lays its children side by side, each exactly as large as the layout, and
 * shows one at a time. Drags scroll the content directly. On release, a fling faster than 600 px/s
 * or else the nearest screen picks the target, and scrollToScreen starts a Scroller animation that
 * computeScroll advances frame by frame. dispatchDraw tilts each visible child about the Y axis in
 * proportion to the scroll offset. currentScreen and lastMotionX are shared by touch handling,
 * measuring and drawing, and the listener receives currentScreen after every snap and every
 * measure pass that succeeds.
 */
package com.drasavo.mobile.callshow.view;

import android.content.Context;
import android.graphics.Camera;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.Scroller;

/**
 * This widget implements segmented scroller, horizontally scrollable. But must
 * be used in the scenario of segmented scrolling horizontally.
 */
public class ScrollLayout extends ViewGroup {

    /**
     * Holds the settle animation started in scrollToScreen; computeScroll reads its position each
     * frame, and a DOWN that arrives while it runs counts as scrolling.
     */
    private Scroller scroller;

    /**
     * Index of the shown screen; the scroll offset is set to this times the width when measuring
     * and snapping.
     */
    private int currentScreen = 0;

    private VelocityTracker velocityTracker;

    /**
     * X of the last touch, set on DOWN in both handlers and on each MOVE in onTouchEvent, so a
     * drag scrolls by the distance since the previous event.
     */
    private float lastMotionX;

    /**
     * Stays REST until a drag passes the touch slop or a DOWN lands mid-animation; any other value
     * makes onInterceptTouchEvent take the gesture from the children.
     */
    private int touchState = TOUCH_STATE_REST;

    private static final int TOUCH_STATE_REST = 0;

    private static final int TOUCH_STATE_SCROLLING = 1;

    /**
     * Minimum travel in pixels, from the system configuration, before a move counts as a drag.
     */
    private int touchSlop;

    /**
     * Camera and matrix are reused on every draw and shared by all children, hence the save and
     * restore around each use in dispatchDraw.
     */
    private Camera camera;

    private Matrix matrix;
    /**
     * Width of one screen as cached by ensureScreenWidth; it is 0 until that has run.
     */
    private int screenWidth;

    /**
     * Degrees of tilt per full screen width of scroll offset in dispatchDraw.
     */
    private float maxRotationAngle = 90;

    private ScreenChangeListener screenChangeListener = null;

    public ScrollLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ScrollLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        scroller = new Scroller(context);

        touchSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop();

        camera = new Camera();
        matrix = new Matrix();
    }



    /**
     * Caches the view width the first time it is non-zero; once set, later size changes leave it
     * unchanged.
     */
    private void ensureScreenWidth() {
        if (screenWidth == 0) {
            screenWidth = getWidth();
        }
    }

    /**
     * Stores the request as currentScreen, clamps it to the child range, may move one child to the
     * other end, starts an animation lasting |delta|*2 ms (480 px takes 960 ms), then snaps to
     * currentScreen and notifies the listener.
     */
    private void scrollToScreen(int whichScreen) {
    	Log.e("TAG","mCurScreen=="+currentScreen);
        Log.e("TAG",whichScreen+"");
    	// Indexes of 2 or more become 1, so a forward fling from screen 1 asks for 2 and stays on
    	// 1.
    	if(whichScreen>=2)
    		whichScreen=1;
    	currentScreen = whichScreen;
        whichScreen = Math.max(0, Math.min(whichScreen, getChildCount() - 1));
        ensureScreenWidth();
        int scrollX = getScrollX();
        int newX = screenWidth * whichScreen;
        int delta;

        if (scrollX != newX) {
            if (whichScreen > currentScreen) {
                // scroll to left
                int numScreens = getChildCount();
                // Moves the first child to the last slot and shifts the animation's start by one
                // screen minus newX.
                View firstScreen = getChildAt(0);
                removeViewAt(0);
                addView(firstScreen, numScreens - 1);
                delta = newX - scrollX;
                scrollX = scrollX + (screenWidth - newX);
            } else if (whichScreen < currentScreen) {
                // scroll to right
                int numScreens = getChildCount();
                // Moves the last child to the front, shifts the start one screen right, and
                // animates back to offset 0.
                View lastScreen = getChildAt(numScreens - 1);
                removeViewAt(numScreens - 1);
                addView(lastScreen, 0);
                delta = -scrollX;
                scrollX = scrollX + screenWidth;
            } else {
                // Index unchanged by the clamp: animate straight from the current offset to newX.
                delta = newX - scrollX;
            }

            scroller.startScroll(scrollX, 0, delta, 0, Math.abs(delta) * 2);

        }
        // Runs right after startScroll, so the offset jumps to currentScreen times screenWidth now
        // and the animation then moves it on later frames through computeScroll.
        snapToCurrentScreen();
    }

    private void notifyScreenChanged() {
        if (null != screenChangeListener) {
            screenChangeListener.onScreenChanged(currentScreen);
        }
    }

    /**
     * Uses the cached screenWidth, so before ensureScreenWidth has run this scrolls to x 0.
     */
    private void snapToCurrentScreen() {
        scrollTo(currentScreen * screenWidth, 0);
        notifyScreenChanged();
    }

    public final void setOnScreenChangeListener(ScreenChangeListener listener) {
        screenChangeListener = listener;
    }

    // Apis and callbacks overrided

    @Override
    public void addView(View child) {
        super.addView(child);
    }

    @Override
    protected void attachViewToParent(View child, int index, LayoutParams params) {

        super.attachViewToParent(child, index, params);

    }

    /**
     * While the Scroller runs, copies its position into the scroll offset and posts another
     * redraw, which calls this again on the next frame.
     */
    @Override
    public void computeScroll() {
        if (scroller.computeScrollOffset()) {
            scrollTo(scroller.getCurrX(), scroller.getCurrY());
            postInvalidate();
        }
    }

    /**
     * Draws only children whose slot overlaps the visible range, each tilted by scrollX*90/width
     * minus i*90 degrees; with width 480 and scrollX 240, child 0 gets 45 and child 1 gets -45.
     */
    @Override
    protected void dispatchDraw(Canvas canvas) {
        long drawingTime = getDrawingTime();
        for (int i = 0, count = getChildCount(); i < count; i++) {
            int width = getWidth();
            int mleft = width * i;
            int left = getScrollX();
            int right = left + width;

            // Slot i spans i*width to i*width+width; it is skipped when it lies wholly outside
            // scrollX to scrollX+width.
            if ((mleft > right) || (mleft + width < left)) {
                continue;
            }
            View child = getChildAt(i);
            float degree = getScrollX()
                    * (maxRotationAngle / getMeasuredWidth()) - i
                    * maxRotationAngle;
            // Children tilted past 90 degrees either way are not drawn.
            if (degree > 90 || degree < -90) {

            } else {

                // The pivot x is the child's right edge when the child starts left of the scroll
                // offset, otherwise its left edge; the pivot y is the vertical middle.
                float cx = (mleft < left) ? mleft + width : mleft;
                float cy = (getHeight()) / 2;
                Camera camera = this.camera;
                final Matrix matrix = this.matrix;
                // Canvas save and restore confine the matrix to this one child.
                canvas.save();
                // Saving and restoring the camera makes each child's rotation start from zero
                // instead of adding to the previous child's.
                camera.save();
                camera.rotateY(-degree);
                camera.getMatrix(matrix);
                camera.restore();
                // Moving the pivot to the origin before the rotation and back afterwards makes the
                // turn happen about (cx, cy).
                matrix.preTranslate(-cx, -cy);
                matrix.postTranslate(cx, cy);
                canvas.concat(matrix);
                drawChild(canvas, child, drawingTime);
                canvas.restore();
            }
        }

    }

    @Override
    public void dispatchWindowFocusChanged(boolean hasFocus) {

        super.dispatchWindowFocusChanged(hasFocus);
    }

    @Override
    public void dispatchWindowVisibilityChanged(int visibility) {

        super.dispatchWindowVisibilityChanged(visibility);
    }

    @Override
    protected void onAttachedToWindow() {
        // Runs before the parent's attach handling, using whatever screenWidth is cached at that
        // moment.
        snapToCurrentScreen();
        super.onAttachedToWindow();
    }

    @Override
    protected void onDetachedFromWindow() {

        super.onDetachedFromWindow();

    }

    /**
     * Returns true, taking the gesture from the children, as soon as touchState leaves REST.
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {

        /*
         * Once a horizontal scroll has been detected, take all further touch
         * events in onTouchEvent instead of letting the children handle them.
         */
        final int action = ev.getAction();
        boolean intercept = false;

        switch (action) {
        case MotionEvent.ACTION_MOVE:
            if (touchState != TOUCH_STATE_REST) {
                /*
                 * We've already started a horizontal scroll; set intercept to
                 * true so we can take the remainder of all touch events in
                 * onTouchEvent.
                 */
                intercept = true;
            } else {
                /*
                 * No scrolling has started yet. Check whether the horizontal
                 * movement exceeds the touch slop.
                 */
                final float x = ev.getX();

                // Measured from the DOWN point, because lastMotionX is not updated here; with a
                // slop of 16, 17 px of travel is needed.
                final int xDiff = (int) Math.abs(lastMotionX - x);
                if (xDiff > touchSlop) {
                    touchState = TOUCH_STATE_SCROLLING;
                }
            }
            break;

        case MotionEvent.ACTION_DOWN:
            /*
             * No motion yet, but register the coordinates so we can check for
             * intercept at the next MOVE event.
             */
            final float x = ev.getX();
            lastMotionX = x;
            // A DOWN while the Scroller is still moving is claimed at once so the drag can catch
            // the page.
            touchState = scroller.isFinished() ? TOUCH_STATE_REST
                    : TOUCH_STATE_SCROLLING;
            break;

        case MotionEvent.ACTION_CANCEL:
        case MotionEvent.ACTION_UP:
            // The end of a gesture resets the state so the next DOWN starts fresh.
            touchState = TOUCH_STATE_REST;
            break;
        }

        return touchState != TOUCH_STATE_REST;
    }

    /**
     * Places visible children left to right at their measured widths, all at top 0, so child i
     * starts at i times the width when none is GONE.
     */
    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int childLeft = 0;
        int childCount = getChildCount();
        for (int i = 0; i < childCount; i++) {
            final View child = getChildAt(i);
            if (child.getVisibility() != View.GONE) {
                int childWidth = child.getMeasuredWidth();
                child.layout(childLeft, 0, childLeft + childWidth, child
                        .getMeasuredHeight());
                childLeft += childWidth;
            }
        }

    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        final int width = MeasureSpec.getSize(widthMeasureSpec);
        final int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        // Both dimensions must be EXACTLY, otherwise measuring throws IllegalStateException.
        if (widthMode != MeasureSpec.EXACTLY) {
            throw new IllegalStateException(
                    "ScrollLayout only canmCurScreen run at EXACTLY mode!");
        }

        final int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        if (heightMode != MeasureSpec.EXACTLY) {
            throw new IllegalStateException(
                    "ScrollLayout only can run at EXACTLY mode!");
        }

        // The children are given the same width and height as the scrollLayout
        final int count = getChildCount();
        for (int i = 0; i < count; i++) {
            // Each child receives the parent's own specs, so every screen is exactly the layout's
            // size.
            getChildAt(i).measure(widthMeasureSpec, heightMeasureSpec);
        }

        // Then scroll to current screen
        scrollTo(currentScreen * width, 0);
        // Notifies on every measure pass after re-applying the offset with the measured width,
        // even when the screen did not change.
        notifyScreenChanged();
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {

        // The tracker is created on first use and recycled on UP.
        if (velocityTracker == null) {
            velocityTracker = VelocityTracker.obtain();
        }
        velocityTracker.addMovement(ev);

        final int action = ev.getAction();
        final float x = ev.getX();

        switch (action) {
        case MotionEvent.ACTION_DOWN:
            // Touching stops any running settle so the page stays under the finger.
            if (!scroller.isFinished()) {
                scroller.abortAnimation();
            }
            lastMotionX = x;
            break;

        case MotionEvent.ACTION_MOVE:

            // A finger moving left gives a positive delta and advances the content; nothing clamps
            // it, so the offset can pass either end until release.
            int deltaX = (int) (lastMotionX - x);
            lastMotionX = x;

            scrollBy(deltaX, 0);

            break;

        case MotionEvent.ACTION_UP:
            final VelocityTracker velocityTracker = this.velocityTracker;
            // Units of 1000 give pixels per second; a positive X velocity means the finger moved
            // right.
            velocityTracker.computeCurrentVelocity(1000);
            int velocityX = (int) velocityTracker.getXVelocity();
            // Faster than 600 px/s to the right goes back one screen unless already on the first.
            if (velocityX > 600 && currentScreen > 0) {
                // Fling enough to move left
                scrollToScreen(currentScreen - 1);
            } else if (velocityX < -600
                    && currentScreen < getChildCount() - 1) {
                // Fling enough to move right
                scrollToScreen(currentScreen + 1);
            } else {
                ensureScreenWidth();
                // Rounds to the nearest screen: width 480 and offset 300 give (300+240)/480 = 1.
                int screenNumber = (getScrollX() + screenWidth / 2)
                        / screenWidth;
                scrollToScreen(screenNumber);
            }
            if (this.velocityTracker != null) {
                this.velocityTracker.recycle();
                this.velocityTracker = null;
            }

            touchState = TOUCH_STATE_REST;
            break;

        case MotionEvent.ACTION_CANCEL:
            touchState = TOUCH_STATE_REST;
            break;
        }

        // Always consumes the event so the rest of the gesture keeps arriving here.
        return true;
    }

    @Override
    public void onWindowFocusChanged(boolean hasWindowFocus) {

        super.onWindowFocusChanged(hasWindowFocus);
    }

    @Override
    protected void onWindowVisibilityChanged(int visibility) {

        super.onWindowVisibilityChanged(visibility);
    }

    @Override
    public void requestChildFocus(View child, View focused) {
        super.requestChildFocus(child, focused);
    }

}
