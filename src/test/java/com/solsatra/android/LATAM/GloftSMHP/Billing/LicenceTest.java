/*
 * Tests LicenseManagement's stored licence, its server checks and purchase tracking, plus the
 * Base64 helpers, against a StandInServer started fresh for each test. setUp clears
 * LicenseManagement's static cipher and busy flag and fixes the device id, so each test begins as
 * a fresh install on a known phone. Setting cipher to null again inside a test mimics the game
 * starting again. The request paths the server records are matched by prefix to check what was
 * sent.
 */
package com.solsatra.android.LATAM.GloftSMHP.Billing;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.app.Application;
import android.telephony.TelephonyManager;

import com.solsatra.android.LATAM.GloftSMHP.GLUtils.SUtils;
import com.solsatra.android.LATAM.GloftSMHP.GLUtils.XPlayer;
import com.solsatra.android.LATAM.GloftSMHP.R;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowTelephonyManager;

import stubserver.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class LicenceTest {

	/**
	 * Fixed device id; the tests check that it is sent in requests but does not appear in plain
	 * text in the stored value.
	 */
	private static final String DEVICE_ID = "350000000000001";

	private Application app;
	private ShadowTelephonyManager phone;
	private StandInServer server;

	@Before
	public void setUp() throws Exception {
		app = RuntimeEnvironment.getApplication();
		SUtils.setContext(app);
		// These statics outlive a single test in the same JVM, so they are cleared here.
		LicenseManagement.cipher = null;
		LicenseManagement.busy = false;
		phone = Shadows.shadowOf(app.getSystemService(TelephonyManager.class));
		phone.setDeviceId(DEVICE_ID);
		// A new server per test keeps the request list empty at the start, so indexes such as
		// get(0) match this test's calls.
		server = StandInServer.start();
	}

	@After
	public void tearDown() {
		server.stop();
	}

	private String stored(String key) {
		// Reads the raw stored value from LicenseManagement's preference file.
		return SUtils.getPreferenceString(key, LicenseManagement.prefsName);
	}

	private long count(String start) {
		// Counts the recorded request paths that begin with the given prefix.
		return server.requests().stream().filter(r -> r.startsWith(start)).count();
	}

	@Test
	public void freshInstallIsDemo() {
		assertTrue(LicenseManagement.isDemo());
	}

	@Test
	public void unlockAndLockAreStoredEncryptedForThisDevice() {
		LicenseManagement.isDemo();
		LicenseManagement.saveUnlockGame(LicenseManagement.UNLOCK_TYPE_FULL);
		// The stored value does not show the device id in plain text.
		assertFalse(stored(LicenseManagement.KEY_FULL_LICENSE).contains(DEVICE_ID));
		assertFalse(LicenseManagement.isDemo());
		LicenseManagement.cipher = null; // the game started again
		assertFalse(LicenseManagement.isDemo());

		LicenseManagement.lockGame();
		assertTrue(LicenseManagement.isDemo());
		assertEquals(LicenseManagement.UNLOCK_TYPE_LOCKED, LicenseManagement.decryptType());
	}

	@Test
	public void valueStoredForAnotherDeviceIsIgnored() {
		LicenseManagement.saveUnlockGame(LicenseManagement.UNLOCK_TYPE_FULL);
		// Changes the device id after saving, so the stored value no longer matches this phone.
		phone.setDeviceId("350000000000002");
		// same key, another id in the value
		assertTrue(LicenseManagement.isDemo());
		// the values copied to another phone, whose key differs
		LicenseManagement.cipher = null;
		assertTrue(LicenseManagement.isDemo());
	}

	@Test
	public void serverValidationsRefuse() {
		LicenseManagement.isDemo();
		// The server refuses, and the refusal is kept as XPlayer's last error code.
		assertFalse(LicenseManagement.ValidateGame());
		assertEquals(XPlayer.ERROR_REFUSED, XPlayer.getLastErrorCode());
		assertFalse(LicenseManagement.ValidateSubscription());
		assertFalse(LicenseManagement.ValidatePromoCode("ABC123", "en"));
		assertEquals(R.string.xplayer_refused, XPlayer.getLastErrorMessageId());
		assertTrue(LicenseManagement.isDemo());

		List<String> requests = server.requests();
		assertTrue(requests.get(0).startsWith("/licence?id=" + DEVICE_ID + "&"));
		// The promo request is the third one recorded, so the calls before it sent two requests in
		// all.
		assertTrue(requests.get(2).startsWith("/promo?code=ABC123&lang=en&id=" + DEVICE_ID));
		assertTrue(requests.get(2).contains("&game=SMHP&"));
	}

	@Test
	public void subscriptionFreeCountServesAtMostThreeTimes() {
		// Saves type 2, which this test treats as a subscription.
		LicenseManagement.saveUnlockGame(2);
		for (int i = 0; i < 3; i++) {
			assertFalse(LicenseManagement.isDemo());
		}
		// After three non-demo answers, the fourth and fifth calls report demo again.
		assertTrue(LicenseManagement.isDemo());
		assertTrue(LicenseManagement.isDemo());
		// Each of the five isDemo calls sent one licence request.
		assertEquals(5, count("/licence?"));
	}

	@Test
	public void purchaseTrackingReachesServer() {
		assertTrue(LicenseManagement.TrackingPurchaseSuccess(1));
		assertTrue(LicenseManagement.TrackingPurchaseFailed(2));
		// The busy flag is back to false once tracking ends.
		assertFalse(LicenseManagement.busy);
		assertEquals(1, count("/track?event=success&price=1&id=" + DEVICE_ID));
		assertEquals(1, count("/track?event=failed&price=2&id=" + DEVICE_ID));
	}

	/**
	 * The timeout ends the test if a request hangs with no server.
	 */
	@Test(timeout = 30000)
	public void stoppedServerEndsEachRequestWithError() {
		// Stopped before any call, so every request fails to connect.
		server.stop();
		LicenseManagement.isDemo();
		assertFalse(LicenseManagement.ValidateGame());
		assertEquals(XPlayer.ERROR_NO_CONNECTION, XPlayer.getLastErrorCode());
		assertEquals(R.string.xplayer_no_connection, XPlayer.getLastErrorMessageId());
		assertFalse(LicenseManagement.ValidateSubscription());
		assertFalse(LicenseManagement.ValidatePromoCode("ABC123", "en"));
		assertFalse(LicenseManagement.TrackingPurchaseSuccess(1));
		assertFalse(LicenseManagement.TrackingPurchaseFailed(1));
		assertEquals(XPlayer.ERROR_NO_CONNECTION, XPlayer.getLastErrorCode());
		assertTrue(LicenseManagement.isDemo());
	}

	@Test
	public void base64StreamsRoundTrip() throws Exception {
		// 199 bytes is 66 full groups of three plus one leftover byte, which gives the "==" ending
		// checked below.
		byte[] data = new byte[199];
		for (int i = 0; i < data.length; i++) {
			data[i] = (byte) (i * 37);
		}
		ByteArrayOutputStream encoded = new ByteArrayOutputStream();
		// With options 1 | 8, the output has a newline after every 76 characters, as the asserts
		// below check.
		Base64OutputStream out = new Base64OutputStream(encoded, 1 | 8);
		out.write(data, 0, data.length);
		out.close();
		String text = encoded.toString("US-ASCII");
		assertEquals(76, text.indexOf('\n'));
		assertTrue(text.endsWith("=="));
		// encodeBytes gives the same text without the line breaks.
		assertEquals(text.replace("\n", ""), Base64.encodeBytes(data));

		assertArrayEquals(data, readAll(new Base64InputStream(new ByteArrayInputStream(encoded.toByteArray()))));
		assertArrayEquals(data, Base64.decode(text));
		// and encoding while reading
		assertEquals(text, new String(readAll(new Base64InputStream(new ByteArrayInputStream(data), 1 | 8)),
				StandardCharsets.US_ASCII));
	}

	@Test
	public void base64RefusesBadPadding() throws Exception {
		// Bad inputs: six characters with no padding, three characters, three padding signs, data
		// between padding signs, and data after padding.
		for (String bad : new String[] { "QUJDRA", "QQ=", "Q===", "QQ=Q", "QQ==QUJD" }) {
			try {
				Base64.decode(bad);
				fail(bad);
			} catch (IOException expected) {
			}
		}
		try {
			readAll(new Base64InputStream(new ByteArrayInputStream("QUJDRA".getBytes())));
			fail();
		} catch (IOException expected) {
		}
		// With options 0 this stream decodes; the incomplete last group is only rejected when
		// close flushes it.
		Base64OutputStream out = new Base64OutputStream(new ByteArrayOutputStream(), 0);
		out.write("QUJDRA".getBytes());
		try {
			out.close();
			fail();
		} catch (IOException expected) {
		}
	}

	private static byte[] readAll(InputStream in) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buffer = new byte[50];
		// Reads in 50-byte chunks, so partial reads across group boundaries are exercised; the
		// loop stops when read returns -1 or 0.
		for (int n = in.read(buffer, 0, 50); n > 0; n = in.read(buffer, 0, 50)) {
			out.write(buffer, 0, n);
		}
		return out.toByteArray();
	}
}
