package com.solsatra.android.LATAM.GloftSMHP;

import android.app.Activity;
import android.os.Bundle;
import android.webkit.WebView;

/**
 * Promotion screen, started by Spiderman.LaunchIGP with the extras "language" and "game". It
 * shows the promotion page, whose address comes from igp_info. Back closes it.
 */
public class IGPActivity extends Activity
{
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		// igp_info values: page address, version, game code
		String[] info = IGPInfo.getIGPInfo();
		String url = info[0] + "?game=" + getIntent().getStringExtra("game")
				+ "&lang=" + getIntent().getIntExtra("language", 0)
				+ "&ver=" + info[1] + "&code=" + info[2];

		WebView webView = new WebView(this);
		webView.getSettings().setJavaScriptEnabled(true);
		setContentView(webView);
		webView.loadUrl(url);
	}
}
