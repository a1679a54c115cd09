/*
 * Turns generic ADEvent objects into calls on the wrapped MediaListener, choosing the callback by
 * the event's integer type code. Types 1, 5 and 8 must carry exactly one parameter of the expected
 * class, or else an error is logged and no callback fires. Type codes outside 1 to 8 are silently
 * ignored.
 */
package com.qq.e.ads.nativ;

import com.qq.e.comm.a;
import com.qq.e.comm.adevent.ADEvent;
import com.qq.e.comm.adevent.ADListener;
import com.qq.e.comm.util.GDTLogger;

public class MediaListenerAdapter implements ADListener {
	private MediaListener listener;

	public MediaListenerAdapter(MediaListener listener) {
		this.listener = listener;
	}

	@Override
	public void onADEvent(ADEvent event) {
		switch (event.getType()) {
		case 1:
			if (event.getParas().length == 1
					&& event.getParas()[0] instanceof Integer) {
				listener.onVideoReady((Integer) event.getParas()[0]);
			} else {
				GDTLogger.e("NativeMedia ADEvent Paras error!");
			}
			break;
		case 2:
			listener.onVideoStart();
			break;
		case 3:
			listener.onVideoPause();
			break;
		case 4:
			listener.onVideoComplete();
			break;
		case 5:
			if (event.getParas().length == 1
					&& event.getParas()[0] instanceof Integer) {
				// The integer error code goes through a.a, and that result is what onVideoError
				// receives.
				listener.onVideoError(a
						.a((Integer) event.getParas()[0]));
			} else {
				GDTLogger.e("NativeMedia ADEvent Paras error!");
			}
			break;
		case 6:
			listener.onReplayButtonClicked();
			break;
		case 7:
			listener.onADButtonClicked();
			break;
		case 8:
			// Unlike types 1 and 5, the single parameter here must be a Boolean.
			if (event.getParas().length == 1
					&& event.getParas()[0] instanceof Boolean) {
				listener.onFullScreenChanged((Boolean) event.getParas()[0]);
			} else {
				GDTLogger.e("NativeMedia ADEvent Paras error!");
			}
			break;
		}
	}

}
