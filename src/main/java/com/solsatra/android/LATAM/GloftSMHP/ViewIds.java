/*
 * Holds 14 int constants whose values are the consecutive integers 2131230720 to 2131230733, each
 * used once but not in name order, so the suffix does not give the value: VIEW_ID_2 is the lowest
 * and VIEW_ID_3 the highest.
 */
package com.solsatra.android.LATAM.GloftSMHP;

public final class ViewIds {


    public static final int VIEW_ID_0 = 2131230724;

    public static final int VIEW_ID_1 = 2131230723;

    public static final int VIEW_ID_2 = 2131230720;

    public static final int VIEW_ID_3 = 2131230733;

    public static final int VIEW_ID_4 = 2131230730;

    public static final int VIEW_ID_5 = 2131230731;

    public static final int VIEW_ID_6 = 2131230732;

    public static final int VIEW_ID_7 = 2131230728;

    public static final int VIEW_ID_8 = 2131230721;

    public static final int VIEW_ID_9 = 2131230727;

    public static final int VIEW_ID_10 = 2131230729;

    public static final int VIEW_ID_11 = 2131230725;

    public static final int VIEW_ID_12 = 2131230722;

    public static final int VIEW_ID_13 = 2131230726;

}
