// Stand-in for GSYVideoPlayer's com.shuyu.gsyvideoplayer.utils.GSYVideoType: the show type (aspect
// of the picture in the player) that every player's render view uses.
package com.shuyu.gsyvideoplayer.utils;

public class GSYVideoType {
    /** Fit the video; with nothing decoded the picture fills the player. */
    public static final int SCREEN_TYPE_DEFAULT = 0;
    public static final int SCREEN_TYPE_16_9 = 1;
    public static final int SCREEN_TYPE_4_3 = 2;
    /** Stretch to the player. */
    public static final int SCREEN_TYPE_FULL = 4;
    /** Fill the player, cropping the video. */
    public static final int SCREEN_MATCH_FULL = -4;

    private static int sShowType = SCREEN_TYPE_DEFAULT;

    public static int getShowType() {
        return sShowType;
    }

    public static void setShowType(int showType) {
        sShowType = showType;
    }
}
