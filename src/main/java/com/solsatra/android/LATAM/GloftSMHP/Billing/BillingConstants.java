/*
 * Shared constants for the billing flow: payment mode names, step numbers 1 to 7, screen
 * identifiers, server path names and result codes. Classes that implement the interface can use
 * them without qualification.
 */
package com.solsatra.android.LATAM.GloftSMHP.Billing;

public interface BillingConstants {


    public final static String PAY_FULL_CC = "FULL_CC";
    public final static String PAY_VAL_PUR = "VAL_PUR";
    public final static String PAY_FULL = "FULL";

    public final static int STEP_ONE = 1;
    public final static int STEP_TWO = 2;
    public final static int STEP_THREE = 3;
    public final static int STEP_FOUR = 4;
    public final static int STEP_FIVE = 5;
    public final static int STEP_SIX = 6;
    public final static int STEP_SEVEN = 7;
    /**
     * The login screen is identified by a String, while the other screens use int codes, so the
     * two kinds can't be compared directly.
     */
    public final static String SCREEN_LOGIN = "login";
    public final static int SCREEN_TWO = 0x02;
    public final static int SCREEN_THREE = 0x03;
    public final static int SCREEN_FOUR = 0x04;
    public final static int SCREEN_FIVE = 0x05;
    public final static int SCREEN_SIX = 0x06;
    public final static int SCREEN_SEVEN = 0x07;
    public final static String PATH_USERBILL = "userbill";
    public final static String PATH_NEWUSERBILL = "newuserbill";
    public final static String PATH_SINGLEBILL = "singlebill";
    public final static String PATH_FORGOTPW = "forgotpw";
    /**
     * The result codes are 0 for success and 8 for cancel.
     */
    public static final int RESULT_OK = 0;
    public static final int RESULT_CANCEL = 8;

}
