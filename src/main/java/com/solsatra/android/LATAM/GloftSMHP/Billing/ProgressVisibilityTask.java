package com.solsatra.android.LATAM.GloftSMHP.Billing;

import android.widget.ProgressBar;

class ProgressVisibilityTask implements Runnable {
    final AndroidBilling activity;
    final int viewId;
    final int visibility;

    ProgressVisibilityTask(AndroidBilling a, int viewId, int visibility) {
        this.activity = a;
        this.viewId = viewId;
        this.visibility = visibility;
    }

    public void run() {
        ((ProgressBar) activity.findViewById(viewId)).setVisibility(visibility);
    }
}
