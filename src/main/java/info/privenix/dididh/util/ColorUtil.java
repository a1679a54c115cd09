package info.privenix.dididh.util;

import android.graphics.Color;
import android.support.annotation.ColorInt;
import android.support.annotation.ColorRes;
import android.support.v4.content.ContextCompat;

public class ColorUtil {

    @ColorInt
    public static int getColor(@ColorRes int colorRes) {
        return ContextCompat.getColor(ImageLoader.getContext(), colorRes);
    }

    /**
     * The colour of the resource with its brightness lowered by a fifth, for a bar under a
     * toolbar of that colour.
     */
    @ColorInt
    public static int getDarkerColor(@ColorRes int colorRes) {
        float[] hsv = new float[3];
        Color.colorToHSV(getColor(colorRes), hsv);
        hsv[2] *= 0.8F;
        return Color.HSVToColor(hsv);
    }
}
