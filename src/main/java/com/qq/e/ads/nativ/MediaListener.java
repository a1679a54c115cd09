package com.qq.e.ads.nativ;

import com.qq.e.comm.util.AdError;

/**
 * Callbacks of a native video ad, called by MediaListenerAdapter for each ad event.
 */
public interface MediaListener {
	void onVideoReady(int videoDuration);

	void onVideoStart();

	void onVideoPause();

	void onVideoComplete();

	void onVideoError(AdError error);

	void onReplayButtonClicked();

	void onADButtonClicked();

	void onFullScreenChanged(boolean inFullScreen);
}
