package com.solsatra.android.LATAM.GloftSMHP.GLUtils;

/**
 * One operator of a payment profile entry: the carrier name and the MNC that
 * PaymentProfiles.selectByOperator matches against the SIM.
 */
public class OperatorRule {
    private String carrierName;
    private String mnc;

    public OperatorRule(String carrierName, String mnc) {
        this.carrierName = carrierName;
        this.mnc = mnc;
    }

    public String getCarrierName() {
        return carrierName;
    }

    public String getMnc() {
        return mnc;
    }
}
