/*
 * Holds 59 layout resource ids as int constants, LAYOUT_ID_0 to LAYOUT_ID_58, whose values rise by
 * exactly one per entry, so the number in each name is its offset from LAYOUT_ID_0. Because they
 * are static final primitives set from literals, Java inlines them into the code that reads them,
 * so changing a value here takes effect only once the callers are recompiled.
 */
package com.solsatra.android.LATAM.GloftSMHP;

/**
 * Layout resource ids, named by their
 * entry number in the layout table.
 */
public final class LayoutIds
{
	/**
	 * Base of the run: LAYOUT_ID_N equals 2130903040 + N for every entry, for example LAYOUT_ID_12
	 * = 2130903040 + 12 = 2130903052.
	 */
	public static final int LAYOUT_ID_0 = 2130903040;
	public static final int LAYOUT_ID_1 = 2130903041;
	public static final int LAYOUT_ID_2 = 2130903042;
	public static final int LAYOUT_ID_3 = 2130903043;
	public static final int LAYOUT_ID_4 = 2130903044;
	public static final int LAYOUT_ID_5 = 2130903045;
	public static final int LAYOUT_ID_6 = 2130903046;
	public static final int LAYOUT_ID_7 = 2130903047;
	public static final int LAYOUT_ID_8 = 2130903048;
	public static final int LAYOUT_ID_9 = 2130903049;
	/**
	 * Two-digit suffixes follow the same rule, so 2130903040 + 10 = 2130903050 with no jump or
	 * restart.
	 */
	public static final int LAYOUT_ID_10 = 2130903050;
	public static final int LAYOUT_ID_11 = 2130903051;
	public static final int LAYOUT_ID_12 = 2130903052;
	public static final int LAYOUT_ID_13 = 2130903053;
	public static final int LAYOUT_ID_14 = 2130903054;
	public static final int LAYOUT_ID_15 = 2130903055;
	public static final int LAYOUT_ID_16 = 2130903056;
	public static final int LAYOUT_ID_17 = 2130903057;
	public static final int LAYOUT_ID_18 = 2130903058;
	public static final int LAYOUT_ID_19 = 2130903059;
	public static final int LAYOUT_ID_20 = 2130903060;
	public static final int LAYOUT_ID_21 = 2130903061;
	public static final int LAYOUT_ID_22 = 2130903062;
	public static final int LAYOUT_ID_23 = 2130903063;
	public static final int LAYOUT_ID_24 = 2130903064;
	public static final int LAYOUT_ID_25 = 2130903065;
	public static final int LAYOUT_ID_26 = 2130903066;
	public static final int LAYOUT_ID_27 = 2130903067;
	public static final int LAYOUT_ID_28 = 2130903068;
	public static final int LAYOUT_ID_29 = 2130903069;
	/**
	 * No value in the run is skipped or repeated, so the 59 ids are all distinct.
	 */
	public static final int LAYOUT_ID_30 = 2130903070;
	public static final int LAYOUT_ID_31 = 2130903071;
	public static final int LAYOUT_ID_32 = 2130903072;
	public static final int LAYOUT_ID_33 = 2130903073;
	public static final int LAYOUT_ID_34 = 2130903074;
	public static final int LAYOUT_ID_35 = 2130903075;
	public static final int LAYOUT_ID_36 = 2130903076;
	public static final int LAYOUT_ID_37 = 2130903077;
	public static final int LAYOUT_ID_38 = 2130903078;
	public static final int LAYOUT_ID_39 = 2130903079;
	public static final int LAYOUT_ID_40 = 2130903080;
	public static final int LAYOUT_ID_41 = 2130903081;
	public static final int LAYOUT_ID_42 = 2130903082;
	public static final int LAYOUT_ID_43 = 2130903083;
	public static final int LAYOUT_ID_44 = 2130903084;
	public static final int LAYOUT_ID_45 = 2130903085;
	public static final int LAYOUT_ID_46 = 2130903086;
	public static final int LAYOUT_ID_47 = 2130903087;
	public static final int LAYOUT_ID_48 = 2130903088;
	public static final int LAYOUT_ID_49 = 2130903089;
	public static final int LAYOUT_ID_50 = 2130903090;
	public static final int LAYOUT_ID_51 = 2130903091;
	public static final int LAYOUT_ID_52 = 2130903092;
	public static final int LAYOUT_ID_53 = 2130903093;
	public static final int LAYOUT_ID_54 = 2130903094;
	public static final int LAYOUT_ID_55 = 2130903095;
	public static final int LAYOUT_ID_56 = 2130903096;
	public static final int LAYOUT_ID_57 = 2130903097;
	/**
	 * Last and largest entry at offset 58, 2130903040 + 58 = 2130903098, which is still below
	 * Integer.MAX_VALUE of 2147483647, so every literal here fits in an int without overflow.
	 */
	public static final int LAYOUT_ID_58 = 2130903098;
}
