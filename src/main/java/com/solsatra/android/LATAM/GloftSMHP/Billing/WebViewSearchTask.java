/*
 * A Runnable that searches the activity's web view for its search text. On the first match it
 * hides and clears the view and shows the activity's prepared alert.
 */
package com.solsatra.android.LATAM.GloftSMHP.Billing;

import android.app.AlertDialog;
import android.webkit.WebView;

import com.solsatra.android.LATAM.GloftSMHP.R;

class WebViewSearchTask implements Runnable {
    final AndroidBilling activity;

    WebViewSearchTask(AndroidBilling billing) {
        this.activity = billing;
    }

    public void run() {
        activity.webView = (WebView) activity.findViewById(R.id.webview);
        // findAll returns the number of matches; the searchAlertShown flag keeps the alert from
        // being shown again on later runs.
        if ((activity.webView.findAll(activity.searchText) != 0) && (!activity.searchAlertShown)) {
            activity.webViewShown = false;
            activity.searchAlertShown = true;
            activity.webView.clearHistory();
            activity.webView.clearCache(true);
            // 4 is View.INVISIBLE, so the view keeps its place in the layout.
            activity.webView.setVisibility(4);
            AlertDialog alert = activity.alertBuilder.create();
            alert.setTitle(activity.alertTitle);
            alert.setIcon(R.drawable.icon);
            alert.show();
        }
    }
}
