/*
 * A two-handle slider laid out horizontally or vertically, where the left TabItem reports answer
 * and the right reports decline. A touch on either icon, seen in onInterceptTouchEvent, starts
 * tracking, picks the trigger threshold and calls slideAway on the other tab. onTouchEvent then
 * drags the grabbed icon and label along the axis. Crossing the threshold fires TabActionListener
 * once with 1 or 2, vibrates and starts a 250 ms translate animation, while animating blocks new
 * grabs until cleared. Releasing, cancelling or straying more than 50 px off the bar before that
 * puts both tabs back.
 */
package com.drasavo.mobile.callshow.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Rect;
import android.os.Vibrator;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.TranslateAnimation;

import com.drasavo.mobile.AttrIds;
import com.drasavo.mobile.R;

/**
 * Two-tab slider widget used to answer or decline a call.
 */
public class SlidingTab extends ViewGroup {

    /**
     * Action codes passed to the listener: the left tab reports 1 and the right tab 2.
     */
    private static final int TAB_ANSWERCALL = 1;
    private static final int TAB_DECLINECALL = 2;

    /**
     * Read on trigger: when the flag for the fired tab is set, the icon's own size is not
     * subtracted from the exit distance, so it travels that much further.
     */
    private boolean answerEnabled = true;
    private boolean declineEnabled = true;

    private float density;

    /**
     * Listener notified when a tab is triggered.
     */
    private TabActionListener tabListener;

    /**
     * Lazily obtained system vibrator.
     */
    private Vibrator vibrator;

    /**
     * Fetches the system vibrator on first use; it is called with 30 ms on grab and 40 ms on
     * trigger.
     */
    private synchronized void vibrate(long milliseconds) {
        if (vibrator == null) {
            vibrator = (Vibrator) getContext().getSystemService(
                    Context.VIBRATOR_SERVICE);
        }

        vibrator.vibrate(milliseconds);
    }

    private static final int GRAB_NONE = 0;

    private static final int GRAB_ANSWER = 1;

    private static final int GRAB_DECLINE = 2;

    /* package */TabItem leftTab;

    TabItem rightTab;

    /**
     * True from a DOWN on a tab until trigger, release or cancel; while set, onInterceptTouchEvent
     * claims every event and onTouchEvent handles it.
     */
    private boolean tracking;
    /**
     * The dragged tab and its partner, set on DOWN and cleared to null on release or cancel.
     */
    private TabItem activeTab;
    private TabItem otherTab;
    /**
     * Fraction of the view size along the slide axis that the drag has to cross, chosen on DOWN.
     */
    private float threshold;
    /**
     * 0 means horizontal; any other value is treated as vertical.
     */
    private int orientation;

    final Animation.AnimationListener animationListener = new TabAnimationEndListener(this);

    /* package */boolean animating;

    private int grabState = GRAB_NONE;

    /**
     * Guards the trigger so the listener fires only once per grab.
     */
    private boolean triggered = false;

    /**
     * Scratch rectangle reused for both icon hit tests.
     */
    private Rect hitRect = new Rect();

    /**
     * Constructor used when instantiating views from XML.
     */
    public SlidingTab(Context context, AttributeSet attrs) {
        super(context, attrs);

        // Orientation is read from the first entry of the styled attribute array and defaults to
        // 0, horizontal.
        TypedArray a = context.obtainStyledAttributes(attrs, AttrIds.borderIds);
        orientation = a.getInt(0, 0);
        a.recycle();

        density = getResources().getDisplayMetrics().density;
        // Both tabs start with generic drawables until setupAnswerTab and setupDeclineTab replace
        // them.
        leftTab = new TabItem(this, R.drawable.ird_call_jog_tab_left_generic,
                R.drawable.ird_call_jog_tab_bar_left_generic);
        rightTab = new TabItem(this,
                R.drawable.ird_call_jog_tab_right_generic,
                R.drawable.ird_call_jog_tab_bar_right_generic);
    }

    private void setGrabState(int newState) {
        if (newState != grabState) {
            grabState = newState;
        }
    }

    private boolean isHorizontal() {
        return orientation == 0;
    }

    final void resetTabs() {
        leftTab.restore();
        rightTab.restore();
    }

    /**
     * End of the follow-up animation: the tabs go back to rest and touches are accepted again.
     */
    final void onAnimationDone() {
        resetTabs();
        animating = false;
    }

    /**
     * Gives the left tab its answer icon, target and backgrounds, then calls refreshState on it.
     */
    public final void setupAnswerTab() {
        leftTab.setIconResource(R.drawable.ird_call_ic_jog_dial_answer);
        leftTab.setTargetResource(R.drawable.ird_call_jog_tab_target_green);

        leftTab.setLabelBackground(R.drawable.ird_call_jog_tab_bar_left_answer);
        leftTab.setIconBackground(R.drawable.ird_call_jog_tab_left_answer);
        leftTab.refreshState();
    }

    public final void setTabListener(TabActionListener onSlideListener) {
        this.tabListener = onSlideListener;
    }

    /**
     * The hint text is set only in horizontal orientation; a vertical slider keeps its label
     * unchanged.
     */
    public final void showAnswerHint() {
        if (isHorizontal()) {
            leftTab.setLabelText(R.string.slide_to_answer_hint);
        }
    }

    /**
     * Gives the right tab its decline icon, target and backgrounds, then calls refreshState on it.
     */
    public final void setupDeclineTab() {

        rightTab.setIconResource(R.drawable.ird_call_ic_jog_dial_decline);
        rightTab.setTargetResource(R.drawable.ird_call_jog_tab_target_red);

        rightTab.setLabelBackground(R.drawable.ird_call_jog_tab_bar_right_decline);
        rightTab.setIconBackground(R.drawable.ird_call_jog_tab_right_decline);
        rightTab.refreshState();
    }

    public final void showDeclineHint() {
        if (isHorizontal()) {
            rightTab.setLabelText(R.string.slide_to_decline_hint);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {

        // No grab can start while the exit animation runs.
        if (animating) {
            return false;
        }

        final int action = event.getAction();

        final float x = event.getX();
        final float y = event.getY();

        // Both icons are hit-tested on every event; when they overlap, the left tab wins on DOWN.
        leftTab.icon.getHitRect(hitRect);
        final boolean left = hitRect.contains((int) x, (int) y);
        rightTab.icon.getHitRect(hitRect);
        final boolean right = hitRect.contains((int) x, (int) y);

        boolean result = false;
        // Once tracking, every event is claimed even off the icons, so the drag continues in
        // onTouchEvent.
        if (tracking || left || right) {
            result = true;

            switch (action) {

                case MotionEvent.ACTION_DOWN: {
                    tracking = true;
                    triggered = false;

                    vibrate(30L);

                    // Fraction of the view the grabbed tab has to be dragged past to trigger
                    if (left) {
                        activeTab = leftTab;
                        otherTab = rightTab;
                        // Horizontally the left tab must pass 2/3 of the width (320 of 480 px) and
                        // the right tab must go below 1/3; vertically the fractions swap.
                        threshold = isHorizontal() ? 0.6666667F : 0.3333333F;
                        setGrabState(GRAB_ANSWER);
                    } else {
                        activeTab = rightTab;
                        otherTab = leftTab;
                        threshold = isHorizontal() ? 0.3333333F : 0.6666667F;
                        setGrabState(GRAB_DECLINE);
                    }

                    // State 1 is set on grab and state 2 on trigger; the grabbed tab's target
                    // fades in at the same time.
                    activeTab.setState(1);
                    activeTab.fadeInTarget();
                    otherTab.slideAway();
                    break;
                }

                default:
                    break;
            }
        }
        return result;

    }

    @Override
    protected void onLayout(boolean oldChanged, int l, int t, int r, int b) {

        // layoutViews runs only when the bounds changed.
        if (oldChanged) {
            // The last argument selects the edge each tab is aligned to
            leftTab.layoutViews(l, t, r, b, isHorizontal() ? 0 : 3);
            rightTab.layoutViews(l, t, r, b, isHorizontal() ? 1 : 2);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        final int widthSpecMode = MeasureSpec.getMode(widthMeasureSpec);
        final int widthSpecSize = MeasureSpec.getSize(widthMeasureSpec);
        final int heightSpecMode = MeasureSpec.getMode(heightMeasureSpec);
        final int heightSpecSize = MeasureSpec.getSize(heightMeasureSpec);

        // UNSPECIFIED is only logged with a stack trace; measuring goes on with the spec sizes.
        if (MeasureSpec.UNSPECIFIED == widthSpecMode || MeasureSpec.UNSPECIFIED == heightSpecMode) {
            Log.e("SlidingTab", "SlidingTab cannot have UNSPECIFIED MeasureSpec" + "(" + "wspec="
                    + widthSpecMode + ", " + "hspec=" + heightSpecMode + ")",
                    new RuntimeException("SlidingTab" + "stack:"));
        }

        leftTab.measureViews();
        rightTab.measureViews();

        final int leftHintWidth = leftTab.getIconWidth();
        final int rightHintWidth = rightTab.getIconWidth();
        final int leftTabHeight = leftTab.getIconHeight();
        final int rightTabHeight = rightTab.getIconHeight();

        int width = 0;
        int height = 0;

        if (isHorizontal()) {
            // Horizontal: at least the spec width and wide enough for both icons (spec 480 with
            // two 120 px icons gives 480); the height fits the taller icon.
            width = Math.max(widthSpecSize, leftHintWidth + rightHintWidth);
            height = Math.max(leftTabHeight, rightTabHeight);
        } else {
            width = Math.max(leftHintWidth, rightTabHeight);
            // Vertical: the height is at least the spec height and fits both icons stacked.
            height = Math.max(heightSpecSize, leftTabHeight + rightTabHeight);
        }

        setMeasuredDimension(width, height);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (tracking) {

            final int action = event.getAction();

            final float eventX = event.getX();
            final float eventY = event.getY();

            float hitX;
            float hitY;

            switch (action) {
                case MotionEvent.ACTION_MOVE:
                    // The drag continues while the finger stays within 50 px beyond the view
                    // across the slide axis; otherwise it falls through to the release handling.
                    boolean withinView = isHorizontal() ? (eventY > -50.0F && eventY < getHeight()
                            + 50)
                            : (eventX > -50.0F && eventX < getWidth() + 50);
                    if (withinView) {

                        final View icon = activeTab.icon;
                        final View label = activeTab.label;

                        if (isHorizontal()) {
                            // Offset that centres the icon under the finger: x 200, icon left 100,
                            // width 60 gives 70, moving the left edge to 170; the label moves by
                            // the same amount.
                            hitX = (int) eventX - icon.getLeft() - (icon.getWidth() / 2);
                            icon.offsetLeftAndRight((int) hitX);
                            label.offsetLeftAndRight((int) hitX);
                        } else {
                            hitY = (int) eventY - icon.getTop() - (icon.getHeight() / 2);
                            icon.offsetTopAndBottom((int) hitY);
                            label.offsetTopAndBottom((int) hitY);
                        }

                        invalidate();

                        boolean thresholdReached;

                        // Coordinate along the sliding axis.
                        hitX = isHorizontal() ? eventX : eventY;
                        float thresholdWidth = isHorizontal() ? threshold * getWidth()
                                : threshold * getHeight();

                        // Horizontally the left tab fires moving right past the threshold and the
                        // right tab moving left below it; vertically, with height 600, the left
                        // tab needs y below 200.
                        if (isHorizontal()) {
                            if (activeTab == leftTab) {
                                thresholdReached = hitX > thresholdWidth;
                            } else {
                                thresholdReached = hitX < thresholdWidth;
                            }
                        } else {
                            // Y coordinate increases downwards, so we want to check
                            // if the hit
                            // was less than the threshold for the top tab, to
                            // trigger.
                            if (activeTab == leftTab) {
                                thresholdReached = hitX < thresholdWidth;
                            } else {
                                thresholdReached = hitX > thresholdWidth;
                            }
                        }

                        // Firing stops tracking, so later events of this gesture go to the
                        // superclass, and sets animating until onAnimationDone or setVisibility
                        // clears it.
                        if (!triggered && thresholdReached) {
                            triggered = true;
                            tracking = false;
                            int whichHandle = 0;
                            activeTab.setState(2);

                            whichHandle = (activeTab == leftTab) ? TAB_ANSWERCALL
                                    : TAB_DECLINECALL;

                            vibrate(40L);
                            // The listener is optional and is told before the animation starts.
                            if (tabListener != null) {
                                tabListener.onTabAction(whichHandle);
                            }
                            boolean withinActivationRadius = (whichHandle == TAB_ANSWERCALL)
                                    ? answerEnabled
                                    : declineEnabled;
                            animating = true;

                            TabItem instance = activeTab;

                            int delta = 0;

                            int deltaV = 0;
                            if (isHorizontal()) {
                                int lastOffset = instance.icon.getRight();
                                int lastWidth = instance.icon.getWidth();
                                int lastleft = instance.icon.getLeft();
                                int part = getWidth();
                                if (withinActivationRadius) {
                                    lastWidth = 0;
                                }
                                // The right tab moves left by its right edge plus the view width
                                // minus the icon width; the left tab moves right by the view width
                                // minus its left, plus the view width minus the icon width, e.g.
                                // 480-300+480-0 = 660 px with the flag set.
                                delta = instance == rightTab ? -(lastOffset + part - lastWidth) : part
                                        - lastleft + part - lastWidth;
                            } else {
                                int top = instance.icon.getTop();
                                int bottom = instance.icon.getBottom();
                                int height = instance.icon.getHeight();
                                int parentHeight = getHeight();
                                if (withinActivationRadius) {
                                    height = 0;
                                }
                                // The right tab moves down by its top plus the view height minus
                                // the icon height; the left tab moves up by twice the view height
                                // minus its bottom and minus the icon height.
                                if (instance == rightTab) {
                                    deltaV = top + parentHeight - height;
                                } else {
                                    deltaV = -(parentHeight - bottom + parentHeight - height);
                                }
                            }

                            // Icon and label share the deltas, the 250 ms duration and linear
                            // timing, and keep their end position, so they leave together and stay
                            // there until the tabs are restored.
                            Animation iconAnimation = new TranslateAnimation(0, delta, 0, deltaV);
                            iconAnimation.setDuration(250L);
                            iconAnimation.setInterpolator(new LinearInterpolator());
                            iconAnimation.setFillAfter(true);

                            Animation labelAnimation = new TranslateAnimation(0, delta, 0, deltaV);
                            labelAnimation.setDuration(250L);
                            labelAnimation.setInterpolator(new LinearInterpolator());
                            labelAnimation.setFillAfter(true);

                            // Only the icon animation gets a listener, which is given the flag and
                            // both deltas.
                            iconAnimation.setAnimationListener(
                                    new TabAnimationListener(this,
                                            withinActivationRadius, delta, deltaV));

                            instance.hideTarget();

                            instance.startAnimations(iconAnimation,
                                    labelAnimation);

                            setGrabState(GRAB_NONE);
                        }
                        break;
                    }
                    // Outside the tracking area: cancel the grab as on release

                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    // Release: the other tab slides back, the grabbed one is restored and its
                    // target hidden, and both references are cleared so the next DOWN picks fresh
                    // ones.
                    tracking = false;
                    triggered = false;

                    otherTab.slideBack();

                    activeTab.restore();
                    activeTab.hideTarget();

                    activeTab = otherTab = null;
                    setGrabState(GRAB_NONE);
                    break;
            }
        }
        // While tracking, every event is consumed; after a release or trigger the superclass
        // decides.
        return tracking ? true : super.onTouchEvent(event);
    }

    @Override
    public void setVisibility(int visibility) {

        // Becoming INVISIBLE restores both tabs and clears animating so a later grab is not
        // blocked; changes to other visibilities leave them as they are.
        if (visibility != getVisibility() && visibility == View.INVISIBLE) {
            leftTab.restore();
            rightTab.restore();
            animating = false;
        }
        super.setVisibility(visibility);
    }

}
