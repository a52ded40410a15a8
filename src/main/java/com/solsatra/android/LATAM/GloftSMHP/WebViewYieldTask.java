/*
 * Calls GLiveMain.updateWebView and then yields the current thread, hinting the scheduler to let
 * other threads run.
 */
package com.solsatra.android.LATAM.GloftSMHP;

class WebViewYieldTask implements Runnable {

    final GLiveMain.GLiveJavaScriptInterface jsInterface;

    WebViewYieldTask(GLiveMain.GLiveJavaScriptInterface javaScriptInterface) {
        super();
        jsInterface = javaScriptInterface;
    }

    public void run() {
		GLiveMain.updateWebView();
		
		Thread.yield();
    }
}
