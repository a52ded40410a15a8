/*
 * Drives the AndroidBilling activity under Robolectric against a local StandInServer, with one
 * test per purchase route: HTTP, SMS, card forms, login, unlock code, subscription and WAP. Each
 * test picks an operator by setting the SIM values on the shadow TelephonyManager, opens the
 * activity and waits for the question layout. It then clicks buttons by id and waits until both
 * the shown layout and the server's request count reach the expected values. The server is started
 * once for the class and reset to unpaid before each test, so a test that wants a paid answer sets
 * that itself. Assertions read AndroidBilling's shownLayout field and the last request path to
 * tell which route the screen took.
 */
package com.solsatra.android.LATAM.GloftSMHP.Billing;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.SmsManager;
import android.telephony.TelephonyManager;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import com.solsatra.android.LATAM.GloftSMHP.GLUtils.SUtils;
import com.solsatra.android.LATAM.GloftSMHP.R;
import com.solsatra.android.LATAM.GloftSMHP.Spiderman;
import com.solsatra.android.LATAM.GloftSMHP.installer.GameInstaller;

import java.io.File;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSmsManager;
import org.robolectric.shadows.ShadowTelephonyManager;
import org.robolectric.shadows.ShadowWebView;

import stubserver.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class AndroidBillingTest {
	/**
	 * Shared by every test in the class; one test stops it and assigns a newly started one, so
	 * later tests and stopServer use that instance.
	 */
	private static StandInServer server;
	private Application app;

	@BeforeClass
	public static void startServer() throws Exception {
		server = StandInServer.start();
	}

	@AfterClass
	public static void stopServer() {
		server.stop();
	}

	@Before
	public void setUp() {
		app = RuntimeEnvironment.getApplication();
		SUtils.setContext(app);
		// The launch test switches the server to paid, so without this reset a later test would
		// get paid answers.
		server.setPaid(false);
		sim("mx", "334030", "Movistar"); // the HTTP entry
	}

	/**
	 * Sets the SIM country ISO, the MCC+MNC operator code and the operator name, which choose the
	 * billing entry; it has to run before the activity opens, because the profile lookup reads
	 * these values then.
	 */
	private void sim(String country, String operator, String name) {
		ShadowTelephonyManager tm = shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE));
		tm.setSimCountryIso(country);
		tm.setSimOperator(operator);
		tm.setSimOperatorName(name);
	}

	private AndroidBilling open() throws Exception {
		// setup() takes the activity through create, start and resume; question then waits until
		// the profile fetch has ended.
		return question(Robolectric.buildActivity(AndroidBilling.class).setup().get());
	}

	// the screen fetches the server's profiles first, then shows the question
	private static AndroidBilling question(AndroidBilling billing) throws Exception {
		// Polls at most 300 times with a 10 ms sleep, about 3 seconds, running pending main-looper
		// tasks each time so results posted from the fetch are handled; shownLayout stays 0 until
		// a layout is shown, and a timeout fails the assertion below.
		for (int i = 0; i < 300 && billing.shownLayout == 0; i++) {
			Thread.sleep(10);
			ShadowLooper.idleMainLooper();
		}
		assertEquals(R.layout.ab_layout_get_full_version_question, billing.shownLayout);
		return billing;
	}

	// a card SIM: Buy now opens the new-account form, from which the other card screens go
	private AndroidBilling cardForm() throws Exception {
		sim("br", "72404", "TIM");
		AndroidBilling billing = open();
		// On this SIM, Buy now only switches to the account form and sends nothing.
		click(billing, R.id.bt_ly_get_full_version_question_get_now);
		assertEquals(R.layout.ab_layout_create_new_account, billing.shownLayout);
		return billing;
	}

	private static void click(AndroidBilling billing, int id) {
		billing.findViewById(id).performClick();
		// Runs whatever the click posted, so the caller can check the layout right away.
		ShadowLooper.idleMainLooper();
	}

	private static void type(AndroidBilling billing, int id, String text) {
		((EditText) billing.findViewById(id)).setText(text);
	}

	// lets the server get its requests and the answer come back, as the screen's poll sees it
	private static void await(AndroidBilling billing, int layout, int requests) throws Exception {
		// Each round sleeps 10 ms and advances the main looper by 100 ms, so delayed polls in the
		// screen can run; it stops once both the layout and the request count are reached, or
		// after 300 rounds. For example, with 4 requests before a click, await(billing, layout, 5)
		// waits for the fifth.
		for (int i = 0; i < 300 && (billing.shownLayout != layout || server.requests().size() < requests); i++) {
			Thread.sleep(10);
			ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
		}
		// Compares resource entry names rather than ids, so a failure shows readable layout names.
		assertEquals(billing.getResources().getResourceEntryName(layout),
				billing.getResources().getResourceEntryName(billing.shownLayout));
		// Requires an exact count, so a request sent twice, or one that should not have been sent,
		// fails the test.
		assertEquals(requests, server.requests().size());
	}

	private static String text(AndroidBilling billing) {
		return ((TextView) billing.findViewById(R.id.ab_text)).getText().toString();
	}

	private static String lastRequest() {
		List<String> r = server.requests();
		// Expects at least one recorded request; an empty list throws IndexOutOfBoundsException.
		return r.get(r.size() - 1);
	}

	private void card(AndroidBilling billing, String email) {
		// Ids are kept as strings so they fit in one String[][] with their values, and are parsed
		// back below.
		String[][] fields = { { "" + R.id.ab_email, email }, { "" + R.id.ab_street, "Main street" },
				{ "" + R.id.ab_card1, "4111" }, { "" + R.id.ab_card2, "1111" }, { "" + R.id.ab_card3, "1111" },
				{ "" + R.id.ab_card4, "1111" }, { "" + R.id.ab_bank, "12" }, { "" + R.id.ab_account, "3456" },
				{ "" + R.id.ab_cvv, "123" }, { "" + R.id.ab_holder, "Ann Smith" } };
		// Only fields present in the current layout are filled, so the same helper serves both the
		// new-account and the pay-without-account forms.
		for (String[] f : fields)
			if (billing.findViewById(Integer.parseInt(f[0])) != null)
				type(billing, Integer.parseInt(f[0]), f[1]);
	}

	@Test
	public void launchBillingThenExitReturnsAResultAndTheGameAsksTheLicenceAgain() throws Exception {
		// The installer may create this folder, so whether it existed beforehand decides whether
		// the cleanup removes it.
		File folder = new File("/sdcard/solsatra/games/GloftSMHP");
		boolean hadFolder = folder.exists();
		GameInstaller.sbStarted = false; // a fresh install: the game starts the installer and waits
		Spiderman game = Robolectric.buildActivity(Spiderman.class).create().get();
		try {
			// Runs the flow twice on the same game: unpaid first, then paid, so the second round
			// shows the licence flipping.
			for (boolean paid : new boolean[] { false, true }) {
				Spiderman.LaunchBilling();
				ShadowActivity.IntentForResult started = shadowOf(game).getNextStartedActivityForResult();
				// LaunchBilling must start the billing screen for a result with this request code.
				assertEquals(1001, started.requestCode);
				// Building the activity from the started intent gives it whatever extras the game
				// put there.
				AndroidBilling billing = question(Robolectric.buildActivity(AndroidBilling.class, started.intent).setup().get());
				// Set only after the question is shown, so the profile fetch still meets an unpaid
				// server and only the purchase answer changes.
				server.setPaid(paid);
				if (paid) {
					int n = server.requests().size();
					click(billing, R.id.bt_ly_get_full_version_question_get_now);
					// Exactly one new request is expected: the full-version purchase.
					await(billing, R.layout.ab_layout_thanks_for_the_purchase, n + 1);
					assertTrue(lastRequest().startsWith("/billing/full?"));
					click(billing, R.id.bt_ly_thanks_for_the_purchase_play);
				} else {
					click(billing, R.id.bt_ly_get_full_version_question_exit);
				}
				assertTrue(billing.isFinishing());
				assertEquals(paid ? BillingConstants.RESULT_OK : BillingConstants.RESULT_CANCEL,
						shadowOf(billing).getResultCode());
				// the licence is asked again: locked while unpaid, unlocked by the paid answer
				assertEquals(paid ? 0 : 1, Spiderman.IsDemo());
			}
		} finally {
			// The marker file goes first, because File.delete does not remove a folder that still
			// has files in it.
			new File(folder, ".nomedia").delete();
			if (!hadFolder)
				folder.delete();
		}
	}

	@Test
	public void theQuestionWaitsForTheServerProfilesAndWithoutThemShowsOnTheShippedOnes() throws Exception {
		// Frees the server's port so the silent socket below can bind it.
		server.stop();
		// takes the profiles request and never answers, until it is closed
		try (ServerSocket silent = new ServerSocket(28741, 1, InetAddress.getByName("localhost"))) {
			AndroidBilling billing = Robolectric.buildActivity(AndroidBilling.class).setup().get();
			assertEquals(0, billing.shownLayout); // nothing to buy while the fetch runs
			AlertDialog wait = ShadowAlertDialog.getLatestAlertDialog();
			assertEquals(billing.getString(R.string.AB_PLEASE_WAIT), shadowOf(wait).getMessage().toString());
			// Closing the socket drops the queued connection, so the fetch ends with an error.
			silent.close();
			assertEquals(2, question(billing).profiles.getEntryId()); // the fetch failed: the shipped profiles
			assertFalse(wait.isShowing());
		} finally {
			// Restarted in finally, so the remaining tests have a server even when an assertion
			// above fails.
			server = StandInServer.start();
		}
		assertEquals(2, open().profiles.getEntryId()); // the SIM's own entry of the server's document
		// The surrounding ampersands show country and mccmnc are sent as separate, whole query
		// parameters in the middle of the query.
		assertTrue(lastRequest().startsWith("/profiles?") && lastRequest().contains("&country=mx&mccmnc=334030&"));
	}

	@Test
	public void smsPurchaseSendsTheBuiltMessageToTheProfileNumberAndAWrongReplyLeavesTheGameLocked() throws Exception {
		sim("mx", "334020", "Telcel"); // the SMS entry, number 4040
		AndroidBilling billing = open();
		click(billing, R.id.bt_ly_get_full_version_question_get_now);
		// The message is sent as part of the click, so it can be read without waiting.
		ShadowSmsManager sms = shadowOf(SmsManager.getDefault());
		ShadowSmsManager.TextSmsParams sent = sms.getLastSentTextMessageParams();
		assertEquals("4040", sent.getDestinationAddress());
		// The random code is read back after sending and must appear in the message text.
		int code = LicenseManagement.getRandomCodeNumber();
		assertTrue(code >= 0);
		// The text is passed as the assertion message, so a failure shows what was actually sent.
		assertTrue(sent.getText(), sent.getText().startsWith("SMHP V008 1 " + code + " "));

		// a reply whose code is wrong: nothing changes
		byte[] text = "Your code (0)".getBytes(StandardCharsets.UTF_16BE);
		byte[] head = { 0, 4, 4, (byte) 0x81, 0x04, 0x04, 0, 8, 0x52, 0x10, 0x10, 0x21, 0x43, 0x65, 0, (byte) text.length };
		byte[] pdu = Arrays.copyOf(head, head.length + text.length);
		System.arraycopy(text, 0, pdu, head.length, text.length);
		// Sends the pdus and format extras that an SMS_RECEIVED receiver reads; the receiver must
		// reject this reply because its code does not match.
		app.sendBroadcast(new Intent("android.provider.Telephony.SMS_RECEIVED").putExtra("pdus", new Object[] { pdu })
				.putExtra("format", "3gpp"));
		ShadowLooper.idleMainLooper();
		assertEquals(R.layout.ab_layout_get_full_version_question, billing.shownLayout);
		assertTrue(LicenseManagement.isDemo());

		// the phone could not send it
		app.sendOrderedBroadcast(new Intent("SMS_SENT"), null, null, null, SmsManager.RESULT_ERROR_GENERIC_FAILURE, null, null);
		ShadowLooper.idleMainLooper();
		assertEquals(R.layout.ab_layout_transaction_failed, billing.shownLayout);
		assertTrue(LicenseManagement.isDemo());
	}

	@Test
	public void newAccountChecksItsDataThenTheServerAnswersUnpaid() throws Exception {
		AndroidBilling billing = cardForm();
		card(billing, "ann.example.com"); // no @
		click(billing, R.id.bt_ly_create_new_account_buy_now);
		// The check is local: the layout switches without any request to the server.
		assertEquals(R.layout.ab_layout_create_new_account_wrong_data, billing.shownLayout);
		// the data typed stays; mended, it goes to the server
		assertEquals("Main street", ((EditText) billing.findViewById(R.id.ab_street)).getText().toString());
		type(billing, R.id.ab_email, "ann@example.com");
		int n = server.requests().size();
		// The wrong-data layout has its own Buy now button id.
		click(billing, R.id.bt_ly_create_new_account_wrong_data_buy_now);
		await(billing, R.layout.ab_layout_cc_transaction_failed, n + 1);
		assertTrue(lastRequest().startsWith("/billing/newuserbill?"));
		assertTrue(LicenseManagement.isDemo());
		assertEquals(billing.getString(R.string.AB_CC_TRANSACTION_FAILED), text(billing)); // the question stays
		// Yes tries the same purchase again
		click(billing, R.id.bt_ly_cc_transaction_failed_yes);
		// Yes repeats the identical request, so the count rises to n + 2 and the same failure
		// screen returns.
		await(billing, R.layout.ab_layout_cc_transaction_failed, n + 2);
		assertTrue(lastRequest().startsWith("/billing/newuserbill?"));
	}

	@Test
	public void payWithoutAccountNeedsEmailStreetAndCard() throws Exception {
		AndroidBilling billing = cardForm();
		// Switches to the pay-without-account layout; card() then fills that layout's fields.
		click(billing, R.id.bt_ly_create_new_account_pay_wo_account);
		card(billing, "ann@example.com");
		type(billing, R.id.ab_cvv, "12"); // too short
		click(billing, R.id.bt_ly_pay_wo_account_buy_now);
		// The layout stays the same and only the message text changes; nothing is sent.
		assertEquals(R.layout.ab_layout_pay_wo_account, billing.shownLayout);
		assertEquals(billing.getString(R.string.AB_WRONG_DATA), text(billing));
		type(billing, R.id.ab_cvv, "123");
		int n = server.requests().size();
		click(billing, R.id.bt_ly_pay_wo_account_buy_now);
		await(billing, R.layout.ab_layout_cc_transaction_failed, n + 1);
		assertTrue(lastRequest().startsWith("/billing/singlebill?"));
	}

	@Test
	public void loginReachesTheServerAndShowsWrongEmailOrPassword() throws Exception {
		AndroidBilling billing = cardForm();
		click(billing, R.id.bt_ly_create_new_account_login);
		// Opening the terms and going back returns to the login layout without any request.
		click(billing, R.id.bt_ly_login_tcs);
		assertEquals(R.layout.ab_layout_tcs, billing.shownLayout);
		click(billing, R.id.bt_ly_tcs_back);
		assertEquals(R.layout.ab_layout_login, billing.shownLayout);
		type(billing, R.id.ab_email, "ann@example.com");
		type(billing, R.id.ab_password, "secret");
		int n = server.requests().size();
		click(billing, R.id.bt_ly_login_buy_now);
		await(billing, R.layout.ab_layout_login_wrong_email_password, n + 1);
		assertTrue(lastRequest().startsWith("/billing/userbill?"));
		assertTrue(LicenseManagement.isDemo());
		// a password too short is not sent
		type(billing, R.id.ab_password, "abc");
		click(billing, R.id.bt_ly_login_wrong_email_password_buy_now);
		// Expecting n + 1 again proves the short password sent no second request.
		await(billing, R.layout.ab_layout_login_wrong_email_password, n + 1);
	}

	@Test
	public void forgotPasswordWithoutDataShowsItsScreenAndRetrySendsTheRequest() throws Exception {
		AndroidBilling billing = cardForm();
		click(billing, R.id.bt_ly_create_new_account_login);
		click(billing, R.id.bt_ly_login_forgot_password);
		type(billing, R.id.ab_email, "nobody"); // not an email: nothing happens
		click(billing, R.id.bt_ly_forgot_password_ok);
		// The progress bar staying invisible shows the request never started.
		assertEquals(View.INVISIBLE, billing.findViewById(R.id.ProgressBarFP).getVisibility());
		ConnectivityManager cm = (ConnectivityManager) billing.getSystemService(Context.CONNECTIVITY_SERVICE);
		// Kept so the same network can be restored after it is removed below.
		NetworkInfo network = cm.getActiveNetworkInfo();
		// A null active network makes the screen report no data connection before sending
		// anything.
		shadowOf(cm).setActiveNetworkInfo(null);
		type(billing, R.id.ab_email, "ann@example.com");
		int n = server.requests().size();
		click(billing, R.id.bt_ly_forgot_password_ok);
		assertEquals(R.layout.ab_layout_no_data_connection_detected, billing.shownLayout);
		shadowOf(cm).setActiveNetworkInfo(network);
		click(billing, R.id.bt_ly_no_data_connection_detected_retry);
		// The server's forgotpw answer leads to the wrong email or password layout.
		await(billing, R.layout.ab_layout_login_wrong_email_password, n + 1);
		assertTrue(lastRequest().startsWith("/billing/forgotpw?"));
	}

	@Test
	public void unlockCodeIsRefusedByTheServer() throws Exception {
		AndroidBilling billing = open();
		click(billing, R.id.bt_ly_get_full_version_question_ticketcode);
		// The code appears verbatim in the promo request's query, as the assertion below checks.
		type(billing, R.id.ab_code, "123456");
		int n = server.requests().size();
		click(billing, R.id.bt_ly_enter_unlock_code_get_it_now);
		await(billing, R.layout.ab_layout_enter_unlock_code_failed, n + 1);
		assertTrue(lastRequest().startsWith("/promo?code=123456&"));
		assertTrue(LicenseManagement.isDemo());
	}

	@Test
	public void yearFieldClearsAPastOrFarYear() throws Exception {
		AndroidBilling billing = cardForm();
		// Current year from the calendar; the field accepts only some years relative to it.
		int year = Calendar.getInstance().get(Calendar.YEAR);
		EditText field = (EditText) billing.findViewById(R.id.ab_year);
		// Last year and ten years ahead come back empty, cleared by the field's own text handling;
		// only next year stays.
		for (int y : new int[] { year - 1, year + 10, year + 1 }) {
			field.setText("" + y);
			assertEquals(y == year + 1 ? "" + y : "", field.getText().toString());
		}
	}

	@Test
	public void noDataConnectionShowsItsScreenAndRetryChecksAgain() throws Exception {
		AndroidBilling billing = open();
		ConnectivityManager cm = (ConnectivityManager) billing.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo network = cm.getActiveNetworkInfo();
		shadowOf(cm).setActiveNetworkInfo(null);
		int n = server.requests().size();
		click(billing, R.id.bt_ly_get_full_version_question_get_now);
		assertEquals(R.layout.ab_layout_no_data_connection_detected, billing.shownLayout);
		// Retrying while the network is still missing stays on the same screen.
		click(billing, R.id.bt_ly_no_data_connection_detected_retry);
		assertEquals(R.layout.ab_layout_no_data_connection_detected, billing.shownLayout);
		// Nothing has been sent yet while there was no network.
		assertEquals(n, server.requests().size());
		shadowOf(cm).setActiveNetworkInfo(network);
		click(billing, R.id.bt_ly_no_data_connection_detected_retry);
		await(billing, R.layout.ab_layout_transaction_failed, n + 1);
		assertTrue(lastRequest().startsWith("/billing/full?"));
		// The unpaid answer shows the xplayer_unpaid text on the failure screen.
		assertEquals(billing.getString(R.string.xplayer_unpaid), text(billing));
	}

	@Test
	public void subscriptionFailureOffersTheFullGameOverHttp() throws Exception {
		sim("br", "72405", "Claro"); // the subscription entry
		AndroidBilling billing = open();
		int n = server.requests().size();
		// Subscribe opens a confirmation, and only Pay sends the request.
		click(billing, R.id.bt_ly_get_full_version_question_mrc_suscribe);
		click(billing, R.id.bt_ly_get_full_version_mrc_confirmation_pay);
		await(billing, R.layout.ab_layout_mrc_transaction_failed, n + 1);
		// The price R$ 2 arrives URL-encoded in the query as R%24+2.
		assertTrue(lastRequest().startsWith("/billing/subscription?type=7&price=R%24+2&"));
		// From a failed subscription, the full button sends a full-version purchase instead.
		click(billing, R.id.bt_ly_mrc_transaction_failed_full);
		await(billing, R.layout.ab_layout_transaction_failed, n + 2);
		assertTrue(lastRequest().startsWith("/billing/full?"));
		assertTrue(LicenseManagement.isDemo());
	}

	// the phone's web view finds the text of the page it shows
	@Implements(WebView.class)
	public static class PageSearchShadow extends ShadowWebView {
		/**
		 * findAll reports a match only when the HTML last loaded through loadDataWithBaseURL
		 * contains the searched text; pages opened with loadUrl never match.
		 */
		@Implementation
		protected int findAll(String find) {
			return getLastLoadDataWithBaseURL() != null && getLastLoadDataWithBaseURL().data.contains(find) ? 1 : 0;
		}
	}

	@Test
	@Config(shadows = PageSearchShadow.class)
	public void wapOperatorBuysOnThePaymentPageAndOkChecksThePurchase() throws Exception {
		sim("co", "732103", "Tigo"); // the stand-in's WAP operator
		AndroidBilling billing = open();
		click(billing, R.id.bt_ly_get_full_version_question_get_now);
		assertEquals(R.layout.ab_layout_wap_billing, billing.shownLayout);
		// The WAP operator opens the payment page on the local server instead of sending anything
		// itself.
		assertEquals("http://localhost:28741/wap/pay", shadowOf(billing.webView).getLastLoadedUrl());
		// Runs the page-loaded client callbacks, as a real load would.
		shadowOf(billing.webView).performSuccessfulPageLoadClientCallbacks();
		// Replaces the page with thank-you content, which PageSearchShadow then finds, and that
		// leads to the AB_WAP_DONE dialog.
		billing.webView.loadDataWithBaseURL("http://localhost:28741/wap/pay", "<p>Thank you</p>", "text/html", "UTF-8", null);
		ShadowLooper.idleMainLooper();
		AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(billing.getString(R.string.AB_WAP_DONE), shadowOf(alert).getMessage().toString());
		int n = server.requests().size();
		// OK on the dialog and the Next button both go to the check, but await expects exactly one
		// wap request.
		alert.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		click(billing, R.id.bt_ly_wap_billing_next); // sent once
		await(billing, R.layout.ab_layout_transaction_failed, n + 1);
		assertTrue(lastRequest().startsWith("/billing/wap?"));
		assertTrue(LicenseManagement.isDemo());
	}
}
