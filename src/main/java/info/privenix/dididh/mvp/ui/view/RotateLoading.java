/*
 * Loading spinner that draws a 270° white arc and turns it by 10° on each frame. start() turns on
 * the flag and shows the view, and onDraw then keeps asking for the next frame for as long as the
 * flag stays on. stop() clears the flag and hides the view, so the frame loop ends at the next
 * draw.
 */
package info.privenix.dididh.mvp.ui.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * 旋转的加载圈: start() 开始转动并显示, stop() 停止并隐藏
 */
public class RotateLoading extends View {

    private static final int ARC_ANGLE = 270;
    private static final int STEP = 10;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF bounds = new RectF();
    private boolean isStart = false;
    private int topDegree = 0;

    public RotateLoading(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        // The stroke is 3 dp; for example, at density 2 it is 6 px.
        float width = 3 * context.getResources().getDisplayMetrics().density;
        paint.setColor(Color.WHITE);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setStrokeWidth(width);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        float inset = paint.getStrokeWidth();
        // The arc is inset by the whole stroke width so that the stroke, which is centred on the
        // oval, is not clipped; for a 100 px view with a 6 px stroke the oval spans 6 to 94.
        bounds.set(inset, inset, w - inset, h - inset);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (!isStart) {
            return;
        }
        canvas.drawArc(bounds, topDegree, ARC_ANGLE, false, paint);
        // Wraps at 360, so a full turn takes 36 frames.
        topDegree = (topDegree + STEP) % 360;
        // 转动中每帧重绘
        postInvalidateOnAnimation();
    }

    /**
     * Only sets the flag; unlike start() it neither shows the view nor triggers a draw.
     */
    public void setStart(boolean start) {
        this.isStart = start;
    }

    public void start() {
        isStart = true;
        setVisibility(VISIBLE);
        invalidate();
    }

    /**
     * 停止转动并隐藏, 之后执行 endAction (可为 null)
     */
    public void stop(Runnable endAction) {
        isStart = false;
        setVisibility(GONE);
        if (endAction != null) {
            endAction.run();
        }
    }
}
