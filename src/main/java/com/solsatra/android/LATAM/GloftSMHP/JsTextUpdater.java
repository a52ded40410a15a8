/*
 * Refreshes GLiveMain's shared title and web view, then sets titleUpdated.
 */
package com.solsatra.android.LATAM.GloftSMHP;

class JsTextUpdater implements Runnable {

    final GLiveMain.GLiveJavaScriptInterface jsInterface;

    JsTextUpdater(GLiveMain.GLiveJavaScriptInterface javaScriptInterface) {
        super();
        jsInterface = javaScriptInterface;
    }

    public void run() {
		// The Twitter and Facebook flags take priority over the page index, which is one-based:
		// index 3 shows pageTitles[2], while 0 or a null entry clears the title.
		if (GLiveMain.isTwitterPage) 
			GLiveMain.titleText.setText("Twitter"); 
		else if (GLiveMain.isFacebookPage) 
			GLiveMain.titleText.setText("Facebook"); 
		else if (jsInterface.pageIndex > 0 && GLiveMain.pageTitles[jsInterface.pageIndex - 1] != null)
			GLiveMain.titleText.setText(GLiveMain.pageTitles[jsInterface.pageIndex - 1]); 
		else 
			GLiveMain.titleText.setText("");
			
		GLiveMain.updateWebView(); 
		
		GLiveMain.titleUpdated = true;
    }
}
