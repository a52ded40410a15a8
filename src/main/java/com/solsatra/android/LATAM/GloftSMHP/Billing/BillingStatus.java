/*
 * State codes 0 to 3 for a billing operation: idle, pending, done and failed.
 */
package com.solsatra.android.LATAM.GloftSMHP.Billing;

interface BillingStatus {
    public static final int STATE_IDLE = 0;
    public static final int STATE_PENDING = 1;
    public static final int STATE_DONE = 2;
    public static final int STATE_FAILED = 3;
}
