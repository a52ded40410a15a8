/*
 * A text watcher for a card expiry year field that clears the input once it reaches 4 or more
 * characters and is not a year from the current year up to 9 years ahead.
 */
package com.solsatra.android.LATAM.GloftSMHP.Billing;

import android.text.Editable;
import android.text.TextWatcher;

import java.util.Date;

class YearInputWatcher implements TextWatcher {
    final AndroidBilling activity;

    YearInputWatcher(AndroidBilling billing) {
        this.activity = billing;
    }

    public void afterTextChanged(Editable text) {
        // Date.getYear counts years from 1900, so 1900 is added to get the calendar year.
        int currentYear = new Date().getYear() + 1900;
        // Clearing is only checked at 4 or more characters, so partial entries of 1 to 3 digits
        // are left alone; with current year Y, Y+9 is kept and Y+10 is cleared.
        if (text.length() > 0) {
            int inputYear = Integer.parseInt(text.toString());
            // clear anything longer than 4 digits or a year outside the next 10 years
            if ((text.length() != 4 || inputYear < currentYear || inputYear - currentYear >= 10) && text.length() >= 4) {
                    text.clear(); 
            }
        }
    }

    /**
     * The other two callbacks are required by the interface and do nothing.
     */
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }
}
