// Stand-in for GSYVideoPlayer's com.shuyu.gsyvideoplayer.render.GSYRenderView, the surface the
// video is drawn on. Nothing is decoded, so it is a black area sized by GSYVideoType's show type
// (16:9 and 4:3 boxes centred in the player, the other types fill it). The app asks it to measure
// again with the current show type by the view's own requestLayout().
package com.shuyu.gsyvideoplayer.render;

import android.content.Context;
import android.graphics.Color;
import android.view.View;

import com.shuyu.gsyvideoplayer.utils.GSYVideoType;

public class GSYRenderView extends View {

    public GSYRenderView(Context context) {
        super(context);
        setBackgroundColor(Color.BLACK);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        switch (GSYVideoType.getShowType()) {
            case GSYVideoType.SCREEN_TYPE_16_9:
                setMeasuredDimension(fitWidth(width, height, 16, 9), fitHeight(width, height, 16, 9));
                break;
            case GSYVideoType.SCREEN_TYPE_4_3:
                setMeasuredDimension(fitWidth(width, height, 4, 3), fitHeight(width, height, 4, 3));
                break;
            default:
                setMeasuredDimension(width, height);
                break;
        }
    }

    private static int fitWidth(int width, int height, int w, int h) {
        return (long) width * h > (long) height * w ? height * w / h : width;
    }

    private static int fitHeight(int width, int height, int w, int h) {
        return (long) width * h > (long) height * w ? height : width * h / w;
    }
}
