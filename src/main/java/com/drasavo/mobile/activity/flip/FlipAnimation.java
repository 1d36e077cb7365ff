/*
 * Rotates a view about a vertical axis with a Camera, turning the angle linearly from fromDegrees
 * to toDegrees over the animation's time. Near the end of the range, at ±76 degrees or beyond, the
 * angle snaps to exactly ±90 so the view sits edge-on. Between those limits the camera is pushed
 * back along z by centerX, rotated, then brought forward again. The matrix is finally shifted so
 * the turn pivots on (centerX, centerY). The Camera is created in initialize, so
 * applyTransformation relies on initialize having run first.
 */
package com.drasavo.mobile.activity.flip;

import android.graphics.Camera;
import android.graphics.Matrix;
import android.view.animation.Animation;
import android.view.animation.Transformation;

/**
 * 翻转效果的动画
 */
public final class FlipAnimation extends Animation {

	// 开始、结束角度
	private float fromDegrees;
	private float toDegrees;

	private float depthA;
	private float depthB;

	// 旋转轴信息
	private float centerX;
	private float centerY;

	// Animation蕴含的Camera对象，可以将Camera认为是眼睛
	private Camera camera;

	public FlipAnimation(float fromDegrees, float toDegrees, float centerX, float centerY) {
		this.fromDegrees = fromDegrees;
		this.toDegrees = toDegrees;
		this.depthA = 0f;
		this.depthB = 0f;

		this.centerX = centerX; // 屏幕宽度的一半
		this.centerY = centerY;
	}

	@Override
	public final void initialize(int width, int height, int parentWidth, int parentHeight) {
		super.initialize(width, height, parentWidth, parentHeight);
		// 初始化Camera
		camera = new Camera();
	}

	@Override
	protected final void applyTransformation(float interpolatedTime, Transformation t) {
		// 插补方法
		// interpolatedTime值在0～1之间;
		float degrees = fromDegrees + (toDegrees - fromDegrees) * interpolatedTime;

		// 通过设置绕Y轴的旋转角度来达到绕Y轴旋转的效果
		float centerX = this.centerX;
		float centerY = this.centerY;
		Matrix matrix = t.getMatrix();

		// Example: for a 0 to 90 animation at interpolatedTime 0.85, degrees = 0 + 90 × 0.85 =
		// 76.5, so this branch's partner below holds the view at exactly 90 for the rest of the
		// run.
		if (degrees <= -76.0f) { // 角度不大于-76度时直接固定为-90度

			camera.save();
			camera.rotateY(-90.0f);
			camera.getMatrix(matrix);
			camera.restore();
		} else if (degrees >= 76.0f) { // 角度不小于76度时直接固定为90度

			camera.save();
			camera.rotateY(90.0f);
			camera.getMatrix(matrix);
			camera.restore();
		} else { // -76到76之间正常旋转

			// save and restore around each branch keep every frame's rotation from building on the
			// previous frame's camera state.
			camera.save();
			// 以centerX为深度平移后旋转，再平移回来
			camera.translate(0.0f, 0.0f, centerX);
			camera.rotateY(degrees);
			camera.translate(0.0f, 0.0f, -centerX);
			// 取得变换矩阵
			camera.getMatrix(matrix);
			camera.restore();
		}

		// 以(centerX, centerY)为中心进行变换
		matrix.preTranslate(-centerX, -centerY);
		// 设置在哪个位置显示，通过设置偏移量，来达到围绕哪一点旋转
		matrix.postTranslate(centerX, centerY);
	}
}
