package com.solsatra.android.LATAM.GloftSMHP.Billing;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.telephony.TelephonyManager;

import com.solsatra.android.LATAM.GloftSMHP.GLUtils.SUtils;
import com.solsatra.android.LATAM.GloftSMHP.Spiderman;
import com.solsatra.android.LATAM.GloftSMHP.installer.GameInstaller;

import java.io.File;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowTelephonyManager;

import stubserver.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class PaymentProfilesTest {
    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        SUtils.setContext(app);
    }

    private void sim(String country, String operator, String name) {
        ShadowTelephonyManager tm = shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE));
        tm.setSimCountryIso(country);
        tm.setSimOperator(operator);
        tm.setSimOperatorName(name);
    }

    /** The shipped profiles, loaded on this SIM as the game does at its start. */
    private PaymentProfiles gameProfiles(String country, String operator, String name) {
        sim(country, operator, name);
        PaymentProfiles p = new PaymentProfiles();
        p.loadProfiles(app);
        return p;
    }

    @Test
    public void shippedProfilesSelectTheEntryOfEachSimOperator() {
        String[][] sims = { { "mx", "334020", "Telcel", "1" }, { "mx", "334030", "Movistar", "2" },
                { "ar", "72234", "Personal", "3" }, { "cl", "73001", "Entel", "3" }, { "br", "72406", "Vivo", "4" },
                { "br", "72404", "TIM", "5" }, { "br", "72405", "Claro", "6" } };
        for (String[] s : sims) {
            PaymentProfiles p = gameProfiles(s[0], s[1], s[2]);
            assertEquals(s[2], Integer.parseInt(s[3]), p.getEntryId());
        }
        // every value of the selected entry comes from the file
        PaymentProfiles p = gameProfiles("mx", "334030", "Movistar");
        assertEquals("SMS", p.getProfileType());
        assertEquals(1, p.getProfileCode());
        assertEquals(1, p.getProfileTypeCode());
        assertEquals(0, p.getProfileFlags());
        assertEquals(6, p.getProfileTotal());
        assertEquals("LATAM", p.getProfileName());
        assertFalse(p.isSmsEntry());
        assertFalse(p.isEntryFlagged());
        assertEquals(2, p.getEntryPriority());
        assertEquals("Movistar web", p.getEntryName());
        assertEquals("http", p.getEntryKind());
        assertEquals("Buy on the web", p.getEntryDescription());
        assertEquals("http://localhost:8080/billing", p.getEntryUrl());
        assertEquals("localhost", p.getEntryHost());
        assertEquals("8080", p.getEntryPort());
        assertEquals("/billing", p.getEntryPath());
        assertEquals("game=SMHP&op=movistar", p.getEntryQuery());
        assertEquals("Full game: ", p.getEntryLabel());
        assertEquals("ES", p.getCarrierCode());
        assertEquals("Movistar", p.getCarrierName());
        assertEquals("LATAM", p.getCarrierRegion());
        assertEquals("MX", p.getCarrierCountry());
        assertEquals("http", p.getCarrierGateway());
        assertEquals("FULL", p.getCarrierKeyword());
        assertEquals("$35 MXN", p.getCarrierPrice());
        assertEquals("$35 MXN", p.getCarrierTitle());
    }

    @Test
    public void noSimOrUnknownOperatorSelectsNone() {
        String[][] sims = { { "", "", "" }, { "mx", "334099", "Unknown" }, { "mx", "334020", "Movistar" },
                { "us", "310260", "Telcel" }, { "mx", "33", "Telcel" } };
        for (String[] s : sims) {
            PaymentProfiles p = gameProfiles(s[0], s[1], s[2]);
            assertFalse(s[2], p.hasSelection());
            assertEquals(-1, p.getEntryId());
            assertNull(p.getEntryQuery());
            assertFalse(p.isEntryFlagged());
        }
    }

    @Test
    public void gameStartLoadsTheProfilesForTheDoubleOption() {
        GameInstaller.sbStarted = false;   // a fresh install: the game goes to the installer after loading them
        new File("/sdcard/solsatra/games/GloftSMHP/checkInst.dat").delete();
        sim("mx", "334020", "Telcel");
        Robolectric.buildActivity(Spiderman.class).create();
        assertEquals(1, Spiderman.IsDoubleOption());
        assertEquals("Full game: &#3629 MXN", new String(Spiderman.GetDoubleOptionText1()));
        assertEquals("&#3629 MXN", new String(Spiderman.GetDoubleOptionText2()));
        assertEquals("1 SMS of &#3629 MXN plus tax", new String(Spiderman.GetDoubleOptionText3()));
        sim("mx", "334030", "Movistar");
        Robolectric.buildActivity(Spiderman.class).create();
        assertEquals(0, Spiderman.IsDoubleOption());
    }

    @Test
    public void selectByTypeAndFirstMatchPickTheFileEntries() {
        PaymentProfiles p = gameProfiles("", "", "");
        assertTrue(p.selectByType("SMS"));
        assertEquals(1, p.getEntryId());
        assertTrue(p.selectByType("HTTP"));
        assertEquals(2, p.getEntryId());
        assertTrue(p.selectByType("CC"));
        assertEquals(5, p.getEntryId());
        assertTrue(p.selectByType("MRC"));
        assertEquals(6, p.getEntryId());
        assertFalse(p.selectByType("WAP"));
        assertTrue(p.selectFirstMatch());   // the profile's type is SMS: its first SMS entry
        assertEquals(1, p.getEntryId());
        // no entry of the profile's type: the first entry stands, but no match
        BillingProduct wap = new BillingProduct();
        wap.setTitle("WAP");
        PurchaseOrder o = new PurchaseOrder();
        o.setItemId(9);
        wap.getItems().add(o);
        p.setProfiles(wap);
        assertFalse(p.selectFirstMatch());
        assertEquals(9, p.getEntryId());
    }

    @Test
    public void fetchRemoteProfilesSelectsFromTheServerDocument() throws Exception {
        PaymentProfiles p = gameProfiles("mx", "334030", "Movistar");
        StandInServer server = StandInServer.start();
        try {
            assertTrue(p.fetchRemoteProfiles());
        } finally {
            server.stop();
        }
        assertTrue(server.requests().get(0).startsWith("/profiles"));
        assertEquals(6, p.getProfiles().getItems().size());   // the document replaces the shipped one
        assertEquals(1, p.getEntryId());   // first match of the document, not the SIM's entry
        // server gone: an error, and the selection stays
        assertFalse(p.fetchRemoteProfiles());
        assertEquals(1, p.getEntryId());
    }

    @Test
    public void sanitizeTextReplacesTheDollarSign() {
        PaymentProfiles p = new PaymentProfiles();
        assertEquals("&#3610 &#36", p.sanitizeText("$10 $"));
        assertEquals("10 EUR", p.sanitizeText("10 EUR"));
        assertNull(p.sanitizeText(null));
    }
}
