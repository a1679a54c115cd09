// Stand-in for GSYVideoPlayer's GSYSampleCallBack (a do-nothing VideoAllCallBack that apps
// subclass). The app names it com.shuyu.gsyvideoplayer.uf60uf51uf66.uf63ufa1uf53_2 with glyph method
// names and no plain twin, so the stand-in carries these names. Each hook gets the URL, then the
// title and the player view.
package com.shuyu.gsyvideoplayer.uf60uf51uf66;

public class uf63ufa1uf53_2 {
    /** The video is prepared and starts playing. */
    public void ལྡན(String url, Object... objects) {
    }

    /** The video played to its end. */
    public void ཏུ(String url, Object... objects) {
    }

    /** The player left full screen. */
    public void ཕྱིན(String url, Object... objects) {
    }

    /** The video could not be played. */
    public void जोरसेक(String url, Object... objects) {
    }
}
