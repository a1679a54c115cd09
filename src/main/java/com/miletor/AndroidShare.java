package com.miletor;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

/**
 * Shares through an ACTION_SEND intent: to QQ where it is installed, else through the system
 * chooser.
 */
public class AndroidShare {
	/** Share type: plain text. */
	public static final int TEXT = 0;

	private static final String QQ_PACKAGE = "com.tencent.mobileqq";

	private Context context;

	public AndroidShare(Context context) {
		this.context = context;
	}

	/**
	 * Shares the content with the title as subject. Only the TEXT type is shared, and the image is
	 * not sent (Share passes TEXT and null). It is started for a result, so the calling activity's
	 * onActivityResult runs when the user comes back from sharing.
	 */
	public void shareQQFriend(String title, String content, int type, Uri image) {
		Intent intent = new Intent(Intent.ACTION_SEND);
		intent.setType("text/plain");
		intent.putExtra(Intent.EXTRA_SUBJECT, title);
		intent.putExtra(Intent.EXTRA_TEXT, content);
		Activity activity = (Activity) context;
		try {
			activity.startActivityForResult(new Intent(intent).setPackage(QQ_PACKAGE), 0);
		} catch (ActivityNotFoundException e) {
			activity.startActivityForResult(Intent.createChooser(intent, title), 0);
		}
	}
}
