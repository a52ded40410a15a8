package com.solsatra.android.LATAM.GloftSMHP.Billing;

import android.webkit.WebView;
import android.webkit.WebViewClient;

class BillingWebViewClient
	extends WebViewClient
{
	final AndroidBilling billing;

	BillingWebViewClient(AndroidBilling androidBilling)
	{
		super();
		this.billing = androidBilling;
	}

	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url)
	{
		view.loadUrl(url);
		return true;
	}

	// each page that loads is searched for the text the page shows once paid
	@Override
	public void onPageFinished(WebView view, String url)
	{
		view.post(new WebViewSearchTask(billing));
	}
}
