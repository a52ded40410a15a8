/*
 * A Runnable that only calls GLiveMain.updateWebView; its run does not use the held JavaScript
 * interface.
 */
package com.solsatra.android.LATAM.GloftSMHP;

class WebViewUpdateTask implements Runnable {

    final GLiveMain.GLiveJavaScriptInterface jsInterface;

    WebViewUpdateTask(GLiveMain.GLiveJavaScriptInterface javaScriptInterface) {
        super();
        jsInterface = javaScriptInterface;
    }

    public void run() {
		GLiveMain.updateWebView();
    }
}
