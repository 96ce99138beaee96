package com.fenravio.libijkplayer.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/** A round joystick: dragging the knob reports up, down, left or right; release reports the end. */
public class RockerView extends View {
    public enum Direction { DIRECTION_UP, DIRECTION_DOWN, DIRECTION_LEFT, DIRECTION_RIGHT, DIRECTION_CENTER }

    /** STATE_CHANGE reports only when the direction changes; MOVE reports on every move. */
    public enum CallBackMode { CALL_BACK_MODE_MOVE, CALL_BACK_MODE_STATE_CHANGE }

    /** The four directions, either on the axes or rotated by 45 degrees (quarters centred on them). */
    public enum DirectionMode { DIRECTION_4_ROTATE_0, DIRECTION_4_ROTATE_45 }

    public interface OnRockerListener {
        void onStart();

        void onDirectionChanged(Direction direction);

        void onFinish();
    }

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private CallBackMode callBackMode = CallBackMode.CALL_BACK_MODE_MOVE;
    private DirectionMode directionMode = DirectionMode.DIRECTION_4_ROTATE_45;
    private OnRockerListener listener;
    private Direction current = Direction.DIRECTION_CENTER;
    private boolean hasControlPermission = true;
    private float knobX = -1, knobY = -1;

    public RockerView(Context context) {
        this(context, null);
    }

    public RockerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setCallBackMode(CallBackMode mode) {
        callBackMode = mode;
    }

    public void setOnDirectionListener(DirectionMode mode, OnRockerListener listener) {
        directionMode = mode;
        this.listener = listener;
    }

    public void setHasControlPermission(boolean has) {
        hasControlPermission = has;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled() || !hasControlPermission) return false;
        float cx = getWidth() / 2f, cy = getHeight() / 2f;
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                current = Direction.DIRECTION_CENTER;
                if (listener != null) listener.onStart();
            case MotionEvent.ACTION_MOVE:
                knobX = event.getX();
                knobY = event.getY();
                Direction d = directionOf(knobX - cx, knobY - cy, Math.min(cx, cy) / 4);
                if (d != current || callBackMode == CallBackMode.CALL_BACK_MODE_MOVE) {
                    current = d;
                    if (listener != null) listener.onDirectionChanged(d);
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                knobX = knobY = -1;
                current = Direction.DIRECTION_CENTER;
                if (listener != null) listener.onFinish();
                break;
        }
        invalidate();
        return true;
    }

    private Direction directionOf(float dx, float dy, float dead) {
        if (dx * dx + dy * dy < dead * dead) return Direction.DIRECTION_CENTER;
        double angle = Math.toDegrees(Math.atan2(-dy, dx));
        if (directionMode == DirectionMode.DIRECTION_4_ROTATE_0) angle -= 45;
        angle = (angle + 360) % 360;
        if (angle < 45 || angle >= 315) return Direction.DIRECTION_RIGHT;
        if (angle < 135) return Direction.DIRECTION_UP;
        if (angle < 225) return Direction.DIRECTION_LEFT;
        return Direction.DIRECTION_DOWN;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float cx = getWidth() / 2f, cy = getHeight() / 2f, r = Math.min(cx, cy);
        paint.setColor(0x33000000);
        canvas.drawCircle(cx, cy, r, paint);
        paint.setColor(0x99FFFFFF);
        canvas.drawCircle(knobX < 0 ? cx : knobX, knobY < 0 ? cy : knobY, r / 3, paint);
    }
}
