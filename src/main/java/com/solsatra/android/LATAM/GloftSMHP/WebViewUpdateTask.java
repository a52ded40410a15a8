package com.solsatra.android.LATAM.GloftSMHP;

/**
 * Refreshes the web view only.
 */
class WebViewUpdateTask implements Runnable {

    final GLiveMain.GLiveJavaScriptInterface jsInterface;

    WebViewUpdateTask(GLiveMain.GLiveJavaScriptInterface glivejavascriptinterface) {
        super();
        jsInterface = glivejavascriptinterface;
    }

    public void run() {
		GLiveMain.updateWebView();
    }
}
