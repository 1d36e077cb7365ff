/*
 * Builds, places and animates the icon, text label and target image of one slide tab inside a
 * parent ViewGroup. A caller measures with measureViews and places the views with layoutViews,
 * which records position and targetOffset. Only after that do slideAway, slideBack and restore
 * move the views correctly, because they compute offsets from that position, targetOffset and the
 * laid-out icon edges. States 0, 1 and 2 drive the pressed and active looks through setState.
 */
package com.drasavo.mobile.callshow.view;

import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import com.drasavo.mobile.R;

/**
 * 封装被@SlidingTab管理的，“接听”“拒接”两个按钮
 * 
 */
final class TabItem {
	/**
	 * 包装“接听”或“拒接”按钮的图标
	 */
	final ImageView icon;
	/**
	 * 显示在图标上面的文字
	 */
	final TextView label;
	/**
	 * 指示接听或拒接的目标地点
	 */
	private final ImageView targetIcon;

	/**
	 * 当调用slideAway()方法时，目标标签都会被延伸然后向一个方向滑动，这样做的目的是
	 * ,为了让动画看起来更自然，即，能够让在滑开时，该标签平滑的从屏幕消失
	 */
	private int targetOffset;
	/**
	 * 该标签的当前状态：0 普通，1 按下，2 激活；初始为0
	 */
	private int state = 0;

	/**
	 * 按钮的位置：0 左，1 右，2 上，其他值为下；初始为4
	 */
	private int position = 4;

	/**
	 * 为这个标签及其目标，增加视图；视图作为参数传入的group的孩子。视图的显示位置
	 * 由{@link #layoutViews(int, int, int, int, int)} 设置
	 * 在初始配置时，他的视图实际上是在屏幕外边的；在凉开时马上会滑入屏幕。
	 * 
	 * @param parent
	 *            作为父视图的group
	 * @param tabBackgroundResId
	 *            在标签（单独的按钮）上面的背景
	 * @param tabLabelBackgroundResId
	 *            在标签上文字部分的背景
	 */
	TabItem(ViewGroup parent, int tabBackgroundResId, int tabLabelBackgroundResId) {

		// All three views are created from the parent's context.
		icon = new ImageView(parent.getContext());
		icon.setBackgroundResource(tabBackgroundResId);
		icon.setScaleType(ImageView.ScaleType.CENTER);
		icon.setLayoutParams(new ViewGroup.LayoutParams(// wrap_content
				ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));

		label = new TextView(parent.getContext());
		label.setLayoutParams(new ViewGroup.LayoutParams(// wrap_content, fill_parent
				ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.FILL_PARENT));
		label.setBackgroundResource(tabLabelBackgroundResId);
		label.setTextAppearance(parent.getContext(),
				R.style.TextAppearance_SlidingTabNormal);

		targetIcon = new ImageView(parent.getContext());
		targetIcon.setImageResource(R.drawable.ird_call_jog_tab_target_gray);
		targetIcon.setScaleType(ImageView.ScaleType.CENTER);
		targetIcon.setLayoutParams(new ViewGroup.LayoutParams(// wrap_content
				ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));

		// The target stays hidden until fadeInTarget shows it.
		targetIcon.setVisibility(View.INVISIBLE);

		// The target is added first, so the icon and label, added after it, are drawn on top of
		// it.
		parent.addView(targetIcon);
		parent.addView(icon);
		parent.addView(label);
	}

	/**
	 * 重置标签的状态，这样，标签就可以重复的使用，除了所有的视图恢复到了初始位置。这标签的状态自动变为了
	 * 普通状态（0）
	 * 
	 * 这个方法，用来恢复标签的状态，在标签滑回原始位置的时候被调用
	 * 
	 * @see #slideBack()
	 */
	final void restore() {
		setState(0);
		label.setVisibility(View.VISIBLE);
		label.setTextAppearance(label.getContext(),
				R.style.TextAppearance_SlidingTabNormal);
		icon.setVisibility(View.VISIBLE);
		targetIcon.setVisibility(View.INVISIBLE);

		//
		// Orient the tab and offset it's contents based on the tab's position
		//
		boolean vertical = position != 0
				&& position != 1;
		// The icon edge on the tab's own side is shifted onto targetOffset: for a left tab the
		// left edge, for a right tab the right edge, and top or bottom edges when vertical.
		// Example: left tab, targetOffset 0, icon left 30 gives dx = -30.
		int dy = 0, dx = 0;
		if (!vertical) {
			dx = position == 0 ? targetOffset
					- icon.getLeft() : targetOffset - icon.getRight();
		}
		if (vertical) {
			dy = position == 2 ? targetOffset
					- icon.getTop() : targetOffset - icon.getBottom();
		}

		if (!vertical) {
			label.offsetLeftAndRight(dx);
			icon.offsetLeftAndRight(dx);
		} else {
			label.offsetTopAndBottom(dy);
			icon.offsetTopAndBottom(dy);
		}
		// Clearing the animations drops the fill-after transform left by slideAway, so the views
		// show at their new offset positions.
		label.clearAnimation();
		icon.clearAnimation();
		targetIcon.clearAnimation();
	}

	/**
	 * 设置标签 对用户输入的反馈状态。标签的显示取决于他当前的状态。
	 * 
	 * @param state
	 *            标签的新的状态：0 普通，1 按下，2 激活
	 */
	final void setState(int state) {
		//
		// Setting pressed state for lozenges
		//
		label.setPressed(state == 1);
		// Only state 1 is drawn pressed; any value other than 2 gets the normal text style.
		icon.setPressed(state == 1);

		if (state == 2) {
			final int[] activeState = new int[] { android.R.attr.state_active };

			// The active drawable state is only pushed to backgrounds that report themselves
			// stateful.
			if (label.getBackground().isStateful())
				label.getBackground().setState(activeState);
			if (icon.getBackground().isStateful())
				icon.getBackground().setState(activeState);

			label.setTextAppearance(label.getContext(),
					R.style.TextAppearance_SlidingTabActive);
		} else {
			label.setTextAppearance(label.getContext(),
					R.style.TextAppearance_SlidingTabNormal);
		}
		// Stored so that refreshState can apply it again later.
		this.state = state;
	}

	/**
	 * 刷新标签的视图
	 * 
	 * @see #setState(int)
	 */
	public final void refreshState() {
		// Reapplies the stored state, for example after setIconBackground or setLabelBackground
		// swapped in a new drawable.
		setState(state);
	}

	/**
	 * 隐藏目标图标并停止其动画
	 */
	public final void hideTarget() {
		// Any fade started by fadeInTarget is stopped before the target is hidden.
		targetIcon.clearAnimation();
		targetIcon.setVisibility(View.INVISIBLE);
	}

	final void setTargetResource(int resId) {
		targetIcon.setImageResource(resId);
	}

	final void setIconResource(int resId) {
		icon.setImageResource(resId);
	}

	final void setLabelText(int resId) {
		label.setText(resId);
	}

	final void setIconBackground(int resId) {
		icon.setBackgroundResource(resId);
	}

	final void setLabelBackground(int resId) {
		label.setBackgroundResource(resId);
	}

	/**
	 * Measured size, so it stays 0 until measureViews or a layout pass has measured the icon.
	 */
	public final int getIconWidth() {
		return icon.getMeasuredWidth();
	}

	public final int getIconHeight() {
		return icon.getMeasuredHeight();
	}

	/**
	 * 以不限定的尺寸手动测量图标和文字标签的视图
	 */
	public final void measureViews() {
		// UNSPECIFIED lets each view report its natural size, so the size argument is ignored.
		final int unspecified = View.MeasureSpec.UNSPECIFIED;
		icon.measure(
				View.MeasureSpec.makeMeasureSpec(0 /* ignored */, unspecified),
				View.MeasureSpec.makeMeasureSpec(0 /* ignored */, unspecified));
		label.measure(
				View.MeasureSpec.makeMeasureSpec(0 /* ignored */, unspecified),
				View.MeasureSpec.makeMeasureSpec(0 /* ignored */, unspecified));
	}

	/**
	 * 按照输入参数，重新安置视图
	 * 
	 * @param parentLeft
	 *            父视图的左边的屏幕坐标
	 * @param parentTop
	 *            父视图的顶边的屏幕坐标
	 * @param parentRight
	 *            父视图的右边的屏幕坐标
	 * @param parentBottom
	 *            父视图的底边的屏幕坐标
	 * @param position
	 *            标签应该放置的位置：0 左，1 右，2 上，其他值为下
	 */
	final void layoutViews(final int parentLeft, final int parentTop,
			final int parentRight, final int parentBottom, final int position) {
		// Position image in the outer half of the view.
		this.position = position;

		// The icon size comes from its background's intrinsic size, and the target size from its
		// image drawable.
		Drawable bg = icon.getBackground(); // image
		final int iW = bg.getIntrinsicWidth();
		final int iH = bg.getIntrinsicHeight();

		Drawable d = targetIcon.getDrawable();
		final int tW = d.getIntrinsicWidth();
		final int tH = d.getIntrinsicHeight();

		// The views are laid out in parent-relative coordinates, so only width and height are used
		// here; parentLeft, parentTop, parentRight and parentBottom only feed targetOffset.
		final int parentWidth = (parentRight - parentLeft);
		final int parentHeight = (parentBottom - parentTop);

		// Center target in the inner half of the view
		int targetLeft = (int) (parentWidth * 0.6666667F) - tW + iW / 2;
		// Example: parentWidth 480, iW 120, tW 60 gives targetLeft = 320 - 60 + 60 = 320,
		// targetRight = 159 - 60 = 99 (480 * 0.3333333 truncates to 159), and iconLeft = 180.
		int targetRight = (int) (parentWidth * 0.3333333F) - iW / 2;
		int iconLeft = (parentWidth - iW) / 2;
		int iconRight = iconLeft + iW;

		if (position == 0
				|| position == 1) {
			// Horizontal tabs centre the icon and the target vertically within the parent.
			int targetTop = (parentHeight - tH) / 2;
			int targetBottom = targetTop + tH;

			int iconTop = (parentHeight - iH) / 2;
			int iconBottom = (iH + parentHeight) / 2;

			if (position == 0) {
				// Left tab: the icon sits at the left edge and the label spans -parentWidth to 0,
				// wholly outside the parent on the left.
				icon.layout(0, iconTop, iW, iconBottom);
				label.layout(0 - parentWidth, iconTop, 0, iconBottom);
				label.setGravity(Gravity.RIGHT);
				targetIcon
						.layout(targetLeft, targetTop, targetLeft + tW, targetBottom);

				// Offset the animation so that it ends with the tab out of
				// sight (when it's settings the final position of the view, not
				// part of
				// the animation)
				targetOffset = parentLeft;
			} else {
				// Right tab: the icon sits at the right edge, the label spans parentWidth to twice
				// that, outside on the right, and targetOffset takes the right edge.
				icon.layout(parentWidth - iW, iconTop, parentWidth, iconBottom);
				label.layout(parentWidth, iconTop, parentWidth
						+ parentWidth, iconBottom);
				targetIcon
						.layout(targetRight, targetTop, targetRight + tW, targetBottom);
				label.setGravity(Gravity.TOP);
				targetOffset = parentRight;
			}
		} else {
			// Vertical tabs centre the target horizontally; iconTop serves as the target's top
			// edge for the top tab, and targetBottom as its top edge for the bottom tab.
			int targetLeft2 = (parentWidth - tW) / 2;
			int targetRight2 = (tW + parentWidth) / 2;

			int iconTop = (int) (parentHeight * 0.6666667F)
					+ iH / 2 - tH;
			int targetBottom = (int) (parentHeight * 0.3333333F)
					- iH / 2;

			// Top tab: the icon sits at the top, the label lies above the parent, and targetOffset
			// takes the top edge.
			if (position == 2) {
				icon.layout(iconLeft, 0, iconRight, iH);
				label.layout(iconLeft, 0 - parentHeight, iconRight, 0);
				targetIcon.layout(targetLeft2, iconTop, targetRight2, iconTop + tH);
				targetOffset = parentTop;
			} else {
				// Bottom tab, also used for any position value other than 0, 1 or 2.
				icon.layout(iconLeft, parentHeight - iH, iconRight, parentHeight);
				label.layout(iconLeft, parentHeight, iconRight, parentHeight
						+ parentHeight);
				targetIcon.layout(targetLeft2, targetBottom, targetRight2, targetBottom
						+ tH);
				targetOffset = parentBottom;
			}
		}
	}

	/**
	 * 移除该标签动画然后再滑一步（
	 * {@link #layoutViews(int, int, int, int, int)} ）
	 * ，使用布局步骤和滑动合适的方向。
	 */
	final void slideAway() {
		// The translation carries the icon's inner edge to targetOffset, pushing the tab outward.
		// Example: left tab, targetOffset 0, icon spanning 0 to 120 gives dx = -120; right tab,
		// targetOffset 480, icon left 360 gives dx = 120.
		boolean vertical = (position != 0 && position != 1);
		int dy = 0, dx = 0;
		if (!vertical) {
			dx = position == 0 ? targetOffset
					- icon.getRight() : targetOffset - icon.getLeft();
		}
		if (vertical) {
			dy = position == 2 ? targetOffset
					- icon.getBottom() : targetOffset - icon.getTop();
		}

		TranslateAnimation anim = new TranslateAnimation(0.0f, dx, 0.0f, dy);
		anim.setDuration(250);
		// fillAfter keeps icon and label drawn at the end point because their layout is not moved;
		// restore later clears this.
		anim.setFillAfter(true);
		icon.startAnimation(anim);
		label.startAnimation(anim);

		// The target is hidden at once rather than faded out.
		targetIcon.setVisibility(View.INVISIBLE);
	}

	/**
	 * Start 回退动画，平滑的从些标签应该出现地屏幕地方移动到初始参数配置的指定地点
	 * 
	 * @see TabItem#restore()
	 */
	final void slideBack() {

		// Both views are made visible again before the animation starts.
		label.setVisibility(View.VISIBLE);
		icon.setVisibility(View.VISIBLE);

		boolean vertical = (position != 0 && position != 1);
		int dy = 0, dx = 0;
		if (!vertical) {
			// The views start one icon size beyond their place and return to 0. Example: left tab
			// with icon width 120 gives dx = 120, so the views start at x = -120.
			dx = position == 0 ? icon.getWidth()
					: -icon.getWidth();
		}
		if (vertical) {
			dy = position == 2 ? icon.getHeight()
					: -icon.getHeight();
		}

		TranslateAnimation trans = new TranslateAnimation(-dx, 0, -dy, 0);
		trans.setDuration(250);

		icon.startAnimation(trans);
		label.startAnimation(trans);
	}

	/**
	 * 开启一个动画，淡入活动目标
	 */
	final void fadeInTarget() {
		// The target fades from fully transparent to opaque over 500 ms; it is made visible right
		// after the animation starts.
		final AlphaAnimation anim = new AlphaAnimation(0.0f, 1.0f);
		anim.setDuration(500);
		targetIcon.startAnimation(anim);
		targetIcon.setVisibility(View.VISIBLE);
	}

	/**
	 * 启动动画，将会启动文字标签和其图标的动画
	 * 
	 * @param iconAnimation
	 *            为图标使用的动画
	 * @param labelAnimation
	 *            为文字标签使用的动画
	 */
	public final void startAnimations(Animation iconAnimation,
			Animation labelAnimation) {
		// Callers may pass the same Animation for both views, as TabAnimationListener does.
		icon.startAnimation(iconAnimation);
		label.startAnimation(labelAnimation);
	}

}
