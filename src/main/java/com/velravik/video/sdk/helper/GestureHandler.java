/*
 * Turns drag and zoom gestures into a crop rectangle, in video pixels, that picks which part of
 * the frame is shown. scale sets how far each edge of the crop is inset from the video edge. It
 * keeps the zoom point steady and keeps the crop at the video's aspect ratio. drag shifts that
 * crop by an offset measured from the last scale. That offset waits in dragDx/dragDy until the
 * next scale folds it into the insets. Every call ends by passing the rect, or null for the full
 * frame, to the callback.
 */
package com.velravik.video.sdk.helper;

import android.graphics.PointF;
import android.graphics.Rect;

/**
 * 拖动和缩放的计算,结果通过{@link GestureResultCallback}回调裁剪区域
 * */
public class GestureHandler implements Gesture {
    /**
     * Reused and changed in place across calls, so the callback gets the same Rect object each
     * time until a factor of exactly 1 sets it to null.
     */
    private volatile Rect mClipBoundRect;
    private float mVideoWidth = -1;
    private float mVideoHeight = -1;
    private float mRenderWindowWidth = -1;
    private float mRenderWindowHeight = -1;
    /**
     * Shift applied by the latest drag after clamping. It is held until the next scale adds it
     * into the insets.
     */
    private float dragDx;
    private float dragDy;
    /**
     * Insets of the crop from each video edge, in video pixels. All four stay zero until the first
     * zoom in.
     */
    private float lastDxLeft;
    private float lastDxRight;
    private float lastDyTop;
    private float lastDyBottom;
    private final float MAX_SCALE_FACTOR = 4f;
    private GestureResultCallback gestureResult;

    public GestureHandler(float mVideoWidth,
                          float mVideoHeight, float mRenderWindowWidth, float mRenderWindowHeight) {
        super();
        this.mVideoWidth = mVideoWidth;
        this.mVideoHeight = mVideoHeight;
        this.mRenderWindowWidth = mRenderWindowWidth;
        this.mRenderWindowHeight = mRenderWindowHeight;
    }

    public void setGestureResultCallback(GestureResultCallback gestureResult) {
        this.gestureResult = gestureResult;
    }

    public void updateRenderSize(float mRenderWindowWidth,
                                 float mRenderWindowHeight) {
        this.mRenderWindowWidth = mRenderWindowWidth;
        this.mRenderWindowHeight = mRenderWindowHeight;
    }

    public void updateVideoSize(float mVideoWidth, float mVideoHeight) {
        this.mVideoWidth = mVideoWidth;
        this.mVideoHeight = mVideoHeight;
    }

    @Override
    public void drag(PointF drapPoint, float factor) {
        // Only factors above 1 and up to MAX_SCALE_FACTOR move the crop. Any other factor leaves the rect as it
        // was, and it is still reported below.
        if (factor > 1.0f && factor <= MAX_SCALE_FACTOR) {
            // 最小矩形的 左/上
            if (mClipBoundRect == null) {
                mClipBoundRect = new Rect();
            }
            // Starts from the insets left by the last scale, not from the previous drag's rect, so
            // drapPoint acts as the total offset since that scale. A positive x moves the crop
            // left.
            float l = lastDxLeft;
            float r = mVideoWidth - lastDxRight;
            float t = lastDyTop;
            float b = mVideoHeight - lastDyBottom;
            l -= drapPoint.x;
            r -= drapPoint.x;
            t -= drapPoint.y;
            b -= drapPoint.y;
            dragDx = drapPoint.x;
            dragDy = drapPoint.y;

            // A left overshoot moves both edges right by the same amount, so the crop keeps its
            // width, and the stored shift shrinks by the overshoot.
            if (l < 0) {
                r -= l;
                dragDx += l;
                l = 0;
            }
            // Example: width 1000, lastDxRight 100 and x of -150 give r 1050. So l drops by 50, r
            // becomes 1000 and dragDx ends at -100.
            if (r > mVideoWidth) {
                l -= (r - mVideoWidth);
                dragDx += r - mVideoWidth;
                r = mVideoWidth;
            }
            if (t < 0) {
                b -= t;
                dragDy += t;
                t = 0;
            }
            if (b > mVideoHeight) {
                t -= (b - mVideoHeight);
                dragDy += b - mVideoHeight;
                b = mVideoHeight;
            }
            mClipBoundRect.left = (int) l;
            mClipBoundRect.top = (int) t;
            mClipBoundRect.right = (int) r;
            mClipBoundRect.bottom = (int) b;
        }
        if (gestureResult != null) {
            gestureResult.dragOrScale(mClipBoundRect);
        }
    }

    @Override
    public void scale(PointF scalePoint, float factor) {
        if (factor > 1.0f && factor <= MAX_SCALE_FACTOR) {
            // 最大矩形的右/下
            if (mClipBoundRect == null) {
                mClipBoundRect = new Rect();
            }
            float mVideoWidth4 = mVideoWidth / 4;
            // Each side gives up width/4*(1-1/factor). Example: width 1000 and factor 2 give 125,
            // so the total horizontal inset is 250 and the crop is 750 wide. Factor 4 gives 187.5
            // and 625.
            float factorDxLeft = mVideoWidth4 * (1 - 1 / factor);
            // Folds in the pending drag before recomputing, so the zoom starts from where the crop
            // was dragged to.
            lastDxLeft -= dragDx;
            lastDxRight += dragDx;
            lastDyTop -= dragDy;
            lastDyBottom += dragDy;
            // Splits the total inset between left and right by where scalePoint.x falls across the
            // window widened by the current insets, so that point stays put. From zero insets, a
            // window 500 wide and a total of 250, x 250 gives 125 and 125, while x 0 gives 0 and
            // 250. The right side takes the remainder, so the two always add up to the total.
            lastDxLeft = (factorDxLeft * 2 - lastDxRight) * (scalePoint.x + lastDxLeft) / (mRenderWindowWidth + lastDxLeft + lastDxRight) + (mRenderWindowWidth - scalePoint.x + lastDxRight) * lastDxLeft / (mRenderWindowWidth + lastDxLeft + lastDxRight);
            lastDxRight = factorDxLeft * 2 - lastDxLeft;

            // The vertical total is the horizontal total times height/width, which keeps the crop
            // at the video's aspect ratio.
            lastDyTop = (mVideoHeight / mVideoWidth * factorDxLeft * 2 - lastDyBottom) * (scalePoint.y + lastDyTop) / (mRenderWindowHeight + lastDyTop + lastDyBottom) + (mRenderWindowHeight - scalePoint.y + lastDyBottom) * lastDyTop / (mRenderWindowHeight + lastDyTop + lastDyBottom);
            lastDyBottom = mVideoHeight / mVideoWidth * factorDxLeft * 2 - lastDyTop;

            // The drag now lives in the insets; clearing it keeps the next scale from adding it
            // twice.
            if (dragDx != 0) {
                dragDx = 0;
            }
            if (dragDy != 0) {
                dragDy = 0;
            }
            float l = lastDxLeft;
            float r = mVideoWidth - lastDxRight;
            float t = lastDyTop;
            float b = mVideoHeight - lastDyBottom;

            // Clamping here changes only the rect, not the stored insets.
            if (l < 0) {
                r -= l;
                l = 0;
            }
            if (r > mVideoWidth) {
                l -= (r - mVideoWidth);
                r = mVideoWidth;
            }
            if (t < 0) {
                b -= t;
                t = 0;
            }
            if (b > mVideoHeight) {
                t -= (b - mVideoHeight);
                b = mVideoHeight;
            }
            mClipBoundRect.left = (int) l;
            mClipBoundRect.top = (int) t;
            mClipBoundRect.right = (int) r;
            mClipBoundRect.bottom = (int) b;
        } else if (factor == 1.0f) {
            mClipBoundRect = null;
            lastDxLeft = 0;
            lastDxRight = 0;
            lastDyTop = 0;
            lastDyBottom = 0;
        }
        if (gestureResult != null) {
            gestureResult.dragOrScale(mClipBoundRect);
        }
    }

    public interface GestureResultCallback {
        void dragOrScale(Rect mClipBoundRect);
    }
}
