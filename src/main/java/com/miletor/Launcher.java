package com.miletor;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.widget.Toast;

import org.json.JSONObject;

import java.io.IOException;

import info.privenix.dididh.mvp.model.remote.SiteUrls;
import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * The launcher: reads the share gate's settings from the share host (a JSON object of strings:
 * fxnr, fxcs, qq, qqq, fxkg, tckg, tcsx, tcnr, and notice, adurl, adurls), fills User and starts
 * Share with the settings as extras. Without them Share can't start, so the app closes.
 */
public class Launcher extends Activity {

	// the settings Share reads from its intent
	private static final String[] EXTRAS = {"fxnr", "fxcs", "qq", "qqq", "fxkg", "tckg", "tcsx", "tcnr"};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		new OkHttpClient().newCall(new Request.Builder().url(SiteUrls.xfapiUrl).build()).enqueue(new Callback() {
			@Override
			public void onFailure(Call call, IOException e) {
				fail(e);
			}

			@Override
			public void onResponse(Call call, Response response) throws IOException {
				try {
					final JSONObject settings = new JSONObject(response.body().string());
					final Intent intent = new Intent(Launcher.this, Share.class);
					for (String name : EXTRAS) {
						intent.putExtra(name, settings.getString(name));
					}
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							User.notice = settings.optString("notice");
							User.adurl = settings.optString("adurl");
							User.adurls = settings.optString("adurls");
							startActivity(intent);
							finish();
						}
					});
				} catch (Exception e) {
					fail(e);
				}
			}
		});
	}

	private void fail(final Exception e) {
		Log.e("Launcher", "share settings", e);
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				Toast.makeText(Launcher.this, "获取设置失败, 请检查网络", Toast.LENGTH_LONG).show();
				finish();
			}
		});
	}
}
