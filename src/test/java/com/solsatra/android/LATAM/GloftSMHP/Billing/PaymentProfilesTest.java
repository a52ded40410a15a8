/*
 * Checks how PaymentProfiles picks a billing entry from the shipped profiles for the SIM the
 * telephony service reports. Each case sets the SIM country, operator code and operator name
 * through Robolectric's telephony shadow. It then builds a fresh PaymentProfiles and calls
 * loadProfiles, so selection runs against that SIM. SUtils gets the application context in setUp
 * before any test loads profiles.
 */
package com.solsatra.android.LATAM.GloftSMHP.Billing;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.telephony.TelephonyManager;

import com.solsatra.android.LATAM.GloftSMHP.GLUtils.SUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowTelephonyManager;

@RunWith(RobolectricTestRunner.class)
public class PaymentProfilesTest {
    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        SUtils.setContext(app);
    }

    /**
     * All three values are set on every call, so no loop row inherits a country, code or name from
     * the row before it.
     */
    private void sim(String country, String operator, String name) {
        ShadowTelephonyManager tm = shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE));
        tm.setSimCountryIso(country);
        tm.setSimOperator(operator);
        tm.setSimOperatorName(name);
    }

    /** The shipped profiles, loaded on this SIM as the game does at its start. */
    private PaymentProfiles gameProfiles(String country, String operator, String name) {
        sim(country, operator, name);
        // A new instance for each SIM, so a selection made in one case cannot carry into the next.
        PaymentProfiles p = new PaymentProfiles();
        p.loadProfiles(app);
        return p;
    }

    @Test
    public void shippedProfilesSelectTheEntryOfEachSimOperator() {
        // Each row is country, operator code, operator name and expected entry id; two rows from
        // different countries share entry 3, and the name doubles as the failure message.
        String[][] sims = { { "mx", "334020", "Telcel", "1" }, { "mx", "334030", "Movistar", "2" },
                { "ar", "72234", "Personal", "3" }, { "cl", "73001", "Entel", "3" }, { "br", "72406", "Vivo", "4" },
                { "br", "72404", "TIM", "5" }, { "br", "72405", "Claro", "6" } };
        for (String[] s : sims) {
            PaymentProfiles p = gameProfiles(s[0], s[1], s[2]);
            assertEquals(s[2], Integer.parseInt(s[3]), p.getEntryId());
        }
    }

    @Test
    public void noSimOrUnknownOperatorSelectsNone() {
        // The rows show that matching only one or two of the three values selects nothing: an
        // unlisted code, a listed code under another operator's name, a listed name in another
        // country, and a code cut to two digits.
        String[][] sims = { { "", "", "" }, { "mx", "334099", "Unknown" }, { "mx", "334020", "Movistar" },
                { "us", "310260", "Telcel" }, { "mx", "33", "Telcel" } };
        for (String[] s : sims) {
            PaymentProfiles p = gameProfiles(s[0], s[1], s[2]);
            // With no selection each accessor gives its empty answer: -1, null and false.
            assertFalse(s[2], p.hasSelection());
            assertEquals(-1, p.getEntryId());
            assertNull(p.getEntryQuery());
            assertFalse(p.isEntryFlagged());
        }
    }

    @Test
    public void selectByTypeAndFirstMatchPickTheFileEntries() {
        // An empty SIM selects nothing, so every selection below starts from no entry and depends
        // only on the requested type.
        PaymentProfiles p = gameProfiles("", "", "");
        assertTrue(p.selectByType("SMS"));
        assertEquals(1, p.getEntryId());
        assertTrue(p.selectByType("HTTP"));
        assertEquals(2, p.getEntryId());
        assertTrue(p.selectByType("CC"));
        assertEquals(5, p.getEntryId());
        assertTrue(p.selectByType("MRC"));
        assertEquals(6, p.getEntryId());
        // No entry has the WAP type, so selectByType answers false.
        assertFalse(p.selectByType("WAP"));
        assertTrue(p.selectFirstMatch());   // the profile's type is SMS: its first SMS entry
        assertEquals(1, p.getEntryId());
    }
}
