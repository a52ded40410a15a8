/*
 * A Runnable that, when run, finds a ProgressBar by id in the billing activity and sets its
 * visibility to the stored value.
 */
package com.solsatra.android.LATAM.GloftSMHP.Billing;

import android.widget.ProgressBar;

class ProgressVisibilityTask implements Runnable {
    final AndroidBilling activity;
    final int viewId;
    final int visibility;

    ProgressVisibilityTask(AndroidBilling billing, int viewId, int visibility) {
        this.activity = billing;
        this.viewId = viewId;
        this.visibility = visibility;
    }

    public void run() {
        ((ProgressBar) activity.findViewById(viewId)).setVisibility(visibility);
    }
}
