/*
 * Shows one picture scaled to the view's width, and lets the user pan it with one finger and
 * pinch-zoom it with two by editing an image Matrix. onLayout works out the fit and stores the
 * view and image sizes that the touch code later uses to clamp movement. onTouchEvent keeps a mode
 * (NONE, DRAG or ZOOM). At each gesture start savedMatrix takes a snapshot of the image matrix,
 * and each move rebuilds matrix from that snapshot, so changes are relative to the gesture start
 * and do not pile up per event. A DRAG that ends within 2 px of where it began counts as a tap and
 * goes to the click callback.
 */
package com.drasavo.mobile.shuoshuo.chatroom.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.util.FloatMath;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import com.drasavo.mobile.common.ClickListener;

/**
 * 单张图片查看器
 * 可缩放
 */
public class IRDImageView extends ImageView {
    // These matrices will be used to move and zoom image
    private Matrix matrix = new Matrix();
    /**
     * Snapshot taken at ACTION_DOWN or at a valid second-finger down; every move starts again from
     * it.
     */
    private Matrix savedMatrix = new Matrix();

    private static final int NONE = 0;
    private static final int DRAG = 1;
    private static final int ZOOM = 2;
    /**
     * One of NONE, DRAG or ZOOM; any finger lifting resets it to NONE.
     */
    private int mode;

    // Remember some things for zooming
    private PointF midPoint;
    /**
     * Finger spacing when the second finger went down; ZOOM is entered only when it exceeds 10 px.
     */
    private float oldDist;

    /**
     * These four sizes are set only in onLayout, and the touch code reads them for fit and
     * clamping, so they stay 0 until a layout with a drawable has run.
     */
    private float viewWidth;
    private float viewHeight;
    private float imageWidth;
    private float imageHeight;

    private View.OnClickListener clickListener;
    /**
     * First finger position at ACTION_DOWN; drag offsets and the tap test are measured from it.
     */
    private PointF downPoint;

    public IRDImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * 点击事件
     *
     * @param l 回调函数
     */
    public final void setClickCallback(ClickListener l) {
        // The callback is kept as a View.OnClickListener and is called without a null check, so it
        // must be set before the user can tap.
        this.clickListener = l;
    }

    /**
     * A picture that arrives after the first layout is fitted again, since onLayout only refits
     * when the view's size changes.
     */
    @Override
    public void setImageBitmap(Bitmap bm) {
        super.setImageBitmap(bm);
        if (bm != null) {
            onLayout(true, getLeft(), getTop(), getRight(), getBottom());
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);

        // Refits only on a size change with a drawable present, which resets any zoom or pan.
        if (changed && getDrawable() != null) {
            viewWidth = (right - left);
            viewHeight = (bottom - top);

            Rect rect = getDrawable().getBounds();
            imageWidth = (rect.right - rect.left);
            imageHeight = (rect.bottom - rect.top);

            Log.d("IRDImageView",
                    "width=" + viewWidth + " height=" + viewHeight +
                            " imgWidth=" + imageWidth + " imgHeight=" + imageHeight +
                            " rect.left=" + rect.left + " rect.top=" + rect.top);

            // 计算缩放比例
            imageWidth = imageWidth == 0 ? 1f : imageWidth;
            imageHeight = imageHeight == 0 ? 1f : imageHeight; //防止出现0和0相除的情况
            float scaleX = viewWidth / imageWidth;
            float scaleY = viewHeight / imageHeight;

            // 保证图片的比例在长宽合适的比例上缩放
            float scale = scaleX;
            matrix.reset();
            matrix.postScale(scale, scale);

            // 缩放后的偏移量
            float dx = (viewWidth - imageWidth * scale) / 2;
            float dy;
            // scaleY < scaleX means the scaled image is taller than the view, so it is pinned to
            // the top. Example: a 240x600 image in a 480x800 view becomes 1200 tall with dy 0.
            if (scaleY < scaleX) {
                dy = 0;
            } else {
                dy = (viewHeight - imageHeight * scale) / 2;
            }

            Log.e("IRDImageView", "dx = " + dx + "//dy=" + dy);

            // Translate to the image's center
            matrix.postTranslate(dx, dy);
            //设置Matrix
            setImageMatrix(matrix);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Masking strips the pointer index bits, so second-finger down and up events match their
        // cases.
        switch (event.getAction() & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN:
                mode = DRAG;
                //记录场落点坐标
                downPoint = new PointF(event.getX(), event.getY());
                savedMatrix.set(getImageMatrix());
                break;
            // 第二个触点按下
            case MotionEvent.ACTION_POINTER_DOWN:
                oldDist = spacing(event);
                // Fingers 10 px or closer do not start a zoom, and mode stays DRAG, so the gesture
                // pans.
                if (oldDist > 10f) {
                    mode = ZOOM;
                    // 中心点位置
                    float x = (event.getX(1) + event.getX(0)) / 2;
                    float y = (event.getY(1) + event.getY(0)) / 2;
                    midPoint = new PointF(x, y);
                    // 保存当前的矩阵
                    savedMatrix.set(getImageMatrix());
                }
                break;

            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_POINTER_UP:
                // Any finger lifting ends the gesture. After one of two fingers is lifted, the
                // remaining finger moves nothing until a new down.
                if (mode == DRAG) {
                    if (Math.abs(event.getX() - downPoint.x) < 2 && Math.abs(event.getY() - downPoint.y) < 2) {
                        Log.e("IRDImageView", "do =listener.onClick(this);=");
                        clickListener.onClick(this);
                    }
                }
                mode = NONE;
                break;
            case MotionEvent.ACTION_MOVE:

                if (mode == ZOOM) {
                    float newDist = spacing(event); // 获取当前距离 
                    if (oldDist > 10f) {
                        // The scale is relative to the gesture start. Example: fingers 100 px
                        // apart that are now 150 px apart give 1.5, applied about midPoint to the
                        // snapshot.
                        float scale = newDist / oldDist;
                        // 获取矩阵的值  
                        float[] values = new float[9];
                        matrix.set(savedMatrix);
                        matrix.getValues(values);
                        // 缩放后图片的宽度
                        float currentImageWidth = values[Matrix.MSCALE_X] * scale * imageWidth;
                        // The image cannot be zoomed out below fit-to-width. Example: image width
                        // 240, view 480, snapshot scale 2 and pinch 0.8 give 384 < 480, so the
                        // onLayout fit (scale 2) is rebuilt.
                        if (currentImageWidth < viewWidth) { // 当前的图片 宽度小于默认宽度 重置 
                            matrix.reset();
                            // 计算缩放比例
                            float scaleX = viewWidth / imageWidth;
                            float scaleY = viewHeight / imageHeight;

                            // 保证图片的比例在长宽合适的比例上缩放
                            float initscale = scaleX;
                            float dx = (viewWidth - imageWidth * initscale) / 2;
                            float dy;
                            if (scaleY < scaleX) {
                                dy = 0;
                            } else {
                                dy = (viewHeight - imageHeight * initscale) / 2;
                            }

                            Log.i("IRDImageView", "dx = " + dx + "//dy=" + dy);
                            matrix.postScale(initscale, initscale);
                            matrix.postTranslate(dx, dy);
                        } else {
                            matrix.postScale(scale, scale, midPoint.x, midPoint.y);
                        }
                    }
                } else if (mode == DRAG) {
                    // 滑动处理
                    float dx = event.getX() - downPoint.x; // 得到x轴的移动距离
                    float dy = event.getY() - downPoint.y; // 得到y轴的移动距离
                    // 在没有移动之前的位置上进行移动
                    matrix.set(savedMatrix);
                    // 获取矩阵的值  
                    float[] values = new float[9];
                    matrix.getValues(values);
                    float xValue = values[Matrix.MTRANS_X];
                    float yValue = values[Matrix.MTRANS_Y];

                    // X轴
                    // 图片宽度小于View宽度
                    if (imageWidth * values[Matrix.MSCALE_X] <= viewWidth) {
                        if (dx > 0 && imageWidth * values[Matrix.MSCALE_X] + xValue + dx > viewWidth) {
                            dx = viewWidth - imageWidth * values[Matrix.MSCALE_X] - xValue;
                        } else if (dx < 0 && xValue + dx < 0) {
                            dx = -xValue;
                        }
                    } else { // 图大于View
                        // A wider image may not show a gap at either side. Example: view 480,
                        // image scaled to 960, xValue -200 and dx +300 give 100 > 0, so dx becomes
                        // 200 and the left edge lands at 0.
                        if (dx > 0 && xValue + dx > 0) {
                            dx = -xValue;
                        } else if (dx < 0 && viewWidth > imageWidth * values[Matrix.MSCALE_X] + xValue + dx) {
                            dx = viewWidth - imageWidth * values[Matrix.MSCALE_X] - xValue;
                        }
                    }

                    //Y轴
                    // 图片高度大于View时才移动
                    if (imageHeight * values[Matrix.MSCALE_Y] > viewHeight) {
                        if (dy > 0 && yValue + dy > 0) {
                            dy = -yValue;
                        } else if (dy < 0 && viewHeight > imageHeight * values[Matrix.MSCALE_Y] + yValue + dy) {
                            dy = viewHeight - imageHeight * values[Matrix.MSCALE_Y] - yValue;
                        }
                    } else {
                        // An image no taller than the view is never moved vertically.
                        dy = 0;
                    }

                    matrix.postTranslate(dx, dy);
                }
                break;
        }
        // The matrix is applied after every event, including down and up, where it still holds the
        // last applied state.
        setImageMatrix(matrix);
        // Returning true for every event keeps the later events of the gesture coming to this
        // view.
        return true; // indicate event was handled
    }

    /**
     * 计算两点之间的距离
     *
     * @param event 事件对象
     * @return 两点之间的距离 
     */
    private static float spacing(MotionEvent event) {
        // Reads pointers 0 and 1, so it is called only on second-finger down or on moves in ZOOM,
        // when two fingers are down.
        float x = event.getX(1) - event.getX(0);
        float y = event.getY(1) - event.getY(0);
        return FloatMath.sqrt(x * x + y * y);
    }
}
