package com.solsatra.android.LATAM.GloftSMHP.Billing;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.EditText;

import com.solsatra.android.LATAM.GloftSMHP.GLUtils.Device;
import com.solsatra.android.LATAM.GloftSMHP.GLUtils.XPlayer;
import com.solsatra.android.LATAM.GloftSMHP.R;

import java.util.Locale;

/**
 * The billing screen that Spiderman.LaunchBilling starts: one ab_layout_* layout at a time, its
 * buttons answered by BillingButtonClickListener, purchases run through Model, and the profile
 * from PaymentProfiles.
 */
public class AndroidBilling extends Activity {
	// the form's fields, in the order readForm() reads them into customer
	private static final int[] FIELDS = { R.id.ab_email, R.id.ab_password, R.id.ab_holder, R.id.ab_street,
			R.id.ab_card1, R.id.ab_card2, R.id.ab_card3, R.id.ab_card4, R.id.ab_bank, R.id.ab_account, R.id.ab_cvv };

	PaymentProfiles profiles;
	CustomerInfo customer = new CustomerInfo();
	int shownLayout; // layout shown
	int layoutBeforeTerms; // layout shown before the terms
	int failedCardStep; // step that the card-failure screen's Yes repeats
	boolean payWithoutAccount; // the pay-without-account form was used
	boolean wapCheckSent; // the WAP purchase check has been sent
	boolean wapRetried; // the WAP page is retried
	boolean buyingSubscription; // the subscription is bought

	WebView webView;
	String searchText;
	boolean searchAlertShown;
	boolean webViewShown;
	AlertDialog.Builder alertBuilder;
	String alertTitle;

	private Model model;
	private BillingButtonClickListener listener;
	private final Handler handler = new Handler(Looper.getMainLooper());
	private boolean waiting;
	private AlertDialog waitDialog;
	private int retryStep = 2;
	private boolean unlocked;

	// forwards the end of a server request to Model, which calls back one of the results below
	private final Runnable poll = new Runnable() {
		public void run() {
			if (!waiting)
				return;
			if (Model.hasXPlayerResult())
				Model.onValidationHandled();
			if (waiting)
				handler.postDelayed(this, 100);
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		listener = new BillingButtonClickListener(this);
		profiles = new PaymentProfiles();
		profiles.loadProfiles(this);
		model = new Model(this, new Device());
		searchText = getString(R.string.AB_WAP_SEARCH_TEXT);
		alertTitle = getString(R.string.AB_WAP_TITLE);
		alertBuilder = new AlertDialog.Builder(this).setMessage(R.string.AB_WAP_DONE)
				.setPositiveButton(R.string.AB_BT_OK, new DialogClickListener(this))
				.setNegativeButton(R.string.AB_BT_CANCEL, new BillingDialogCancelListener(this));
		if (connected())
			fetchProfiles();
		else
			runStep(0);
	}

	// the server's profiles for this SIM, fetched off the screen's thread (the call blocks); the
	// question shows once it has ended, so nothing is bought while its reply holds XPlayer's result
	private void fetchProfiles() {
		showWait();
		new Thread(new Runnable() {
			public void run() {
				// on a failure the shipped profiles stay; on a reply the SIM's own entry, where it has one
				if (profiles.fetchRemoteProfiles())
					profiles.selectFromDevice();
				runOnUiThread(new Runnable() {
					public void run() {
						answered(false);
						runStep(0);
					}
				});
			}
		}).start();
	}

	@Override
	protected void onDestroy() {
		waiting = false;
		model.release();
		super.onDestroy();
	}

	// runs a step of the purchase flow
	void runStep(int step) {
		switch (step) {
		case 0:
			showLayout(R.layout.ab_layout_get_full_version_question);
			break;
		case 2:
			if (!buyingSubscription && profiles.isSmsEntry()) {
				model.startSmsPurchase();
				notice(getString(R.string.AB_SMS_SENT), new SmsSentDialogListener(this), null);
			} else if (!buyingSubscription && "CC".equalsIgnoreCase(profiles.getEntryKind())) {
				runStep(12);
			} else if (online(2)) {
				if (buyingSubscription)
					model.startXPlayerPurchase7();
				else
					model.startXPlayerPurchase();
				startPoll();
			}
			break;
		case 7:
			failedCardStep = 7;
			if (online(7)) {
				model.startXPlayerPurchase4();
				startPoll();
			}
			break;
		case 8:
			showLayout(R.layout.ab_layout_login);
			break;
		case 9:
			showLayout(R.layout.ab_layout_pay_wo_account);
			break;
		case 12:
			showLayout(R.layout.ab_layout_create_new_account);
			break;
		case 18:
			showLayout(R.layout.ab_layout_enter_unlock_code);
			break;
		case 19:
			// without a connection, Retry shows the code screen again
			if (online(18))
				checkCode(((EditText) findViewById(R.id.ab_code)).getText().toString().trim());
			break;
		case 24:
			failedCardStep = 24;
			if (online(24)) {
				model.startXPlayerPurchase5();
				startPoll();
			}
			break;
		case 26:
		case 31:
			failedCardStep = step;
			if (online(step)) {
				model.startXPlayerPurchase3();
				startPoll();
			}
			break;
		case 33:
			if (online(33)) {
				model.startXPlayerPurchase6();
				startPoll();
			}
			break;
		case 37:
			runStep(retryStep);
			break;
		case 38:
			if (!wapCheckSent && online(38)) {
				wapCheckSent = true;
				webViewShown = false;
				model.startXPlayerPurchaseAlt();
				startPoll();
			}
			break;
		case 39:
			wapRetried = false;
			searchAlertShown = false;
			runStep(41);
			break;
		case 41:
			if (online(41))
				showLayout(R.layout.ab_layout_wap_billing);
			break;
		case 44:
			setResult(unlocked ? BillingConstants.RESULT_OK : BillingConstants.RESULT_CANCEL);
			finish();
			break;
		}
	}

	public void handleAction(int step) {
		runStep(step);
	}

	// shows a layout, its buttons answered by the listener and its fields filled from customer
	void showLayout(int layout) {
		if (layout == R.layout.ab_layout_tcs && shownLayout != layout)
			layoutBeforeTerms = shownLayout;
		if (layout == R.layout.ab_layout_get_full_version_mrc_confirmation)
			buyingSubscription = true;
		shownLayout = layout;
		setContentView(layout);
		listen(findViewById(android.R.id.content));
		String[] values = { customer.getEmail(), customer.getPassword(), customer.getHolderName(), customer.getStreet(),
				customer.getCardNumberPart1(), customer.getCardNumberPart2(), customer.getCardNumberPart3(), customer.getCardNumberPart4(),
				customer.getBankCode(), customer.getAccountNumber(), customer.getSecurityCode() };
		for (int i = 0; i < FIELDS.length; i++) {
			EditText field = (EditText) findViewById(FIELDS[i]);
			if (field != null && values[i] != null)
				field.setText(values[i]);
		}
		EditText year = (EditText) findViewById(R.id.ab_year);
		if (year != null)
			year.addTextChangedListener(new YearInputWatcher(this));
		if (layout == R.layout.ab_layout_wap_billing) {
			webView = (WebView) findViewById(R.id.webview);
			webView.setWebViewClient(new BillingWebViewClient(this));
			webView.loadUrl(profiles.getEntryUrl());
			webViewShown = true;
		}
	}

	private void listen(View view) {
		if (view instanceof Button)
			view.setOnClickListener(listener);
		else if (view instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
				listen(((ViewGroup) view).getChildAt(i));
	}

	// reads the shown form into customer
	void readForm(int layout) {
		for (int i = 0; i < FIELDS.length; i++) {
			EditText field = (EditText) findViewById(FIELDS[i]);
			if (field == null)
				continue;
			String v = field.getText().toString().trim();
			switch (i) {
			case 0: customer.setEmail(v); break;
			case 1: customer.setPassword(v); break;
			case 2: customer.setHolderName(v); break;
			case 3: customer.setStreet(v); break;
			case 4: customer.setCardNumberPart1(v); break;
			case 5: customer.setCardNumberPart2(v); break;
			case 6: customer.setCardNumberPart3(v); break;
			case 7: customer.setCardNumberPart4(v); break;
			case 8: customer.setBankCode(v); break;
			case 9: customer.setAccountNumber(v); break;
			case 10: customer.setSecurityCode(v); break;
			}
		}
	}

	// the form is read: the keyboard goes before the checks and the request
	void hideKeyboard() {
		View focus = getCurrentFocus();
		if (focus != null)
			((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE))
					.hideSoftInputFromWindow(focus.getWindowToken(), 0);
	}

	// the wrong-data screen of the current form
	void showWrongData() {
		if (shownLayout == R.layout.ab_layout_login || shownLayout == R.layout.ab_layout_login_wrong_email_password) {
			showLayout(R.layout.ab_layout_login_wrong_email_password);
		} else if (shownLayout == R.layout.ab_layout_pay_wo_account || (shownLayout == R.layout.ab_layout_credit_card_expired && payWithoutAccount)) {
			showLayout(shownLayout);
			setText(getString(R.string.AB_WRONG_DATA), Color.RED);
		} else {
			showLayout(R.layout.ab_layout_create_new_account_wrong_data);
		}
	}

	// back from the screen of this button to the one before it
	void goBack(int buttonId) {
		if (buttonId == R.id.bt_ly_login_wrong_email_password_back || buttonId == R.id.bt_ly_forgot_password_back)
			runStep(8);
		else if (buttonId == R.id.bt_ly_credit_card_expired_back && payWithoutAccount)
			runStep(9);
		else
			runStep(12);
	}

	public void setViewVisibility(int id, int visibility) {
		handler.post(new ButtonVisibilityTask(this, id, visibility));
	}

	public void setProgressVisibility(int id, int visibility) {
		handler.post(new ProgressVisibilityTask(this, id, visibility));
	}

	private void setText(String text, int color) {
		handler.post(new TextUpdateTask(this, R.id.ab_text, text, color));
	}

	public String getItemPrice() {
		return profiles.getCarrierPrice();
	}

	// no data connection: the no-connection screen, whose Retry runs this step again
	private boolean online(int step) {
		if (connected())
			return true;
		retryStep = step;
		// after the tasks already posted for the screen shown now, whose views it takes away
		handler.post(new Runnable() {
			public void run() {
				showLayout(R.layout.ab_layout_no_data_connection_detected);
			}
		});
		return false;
	}

	private boolean connected() {
		NetworkInfo info = ((ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
		return info != null && info.isConnected();
	}

	private AlertDialog notice(String text, DialogInterface.OnClickListener ok, DialogInterface.OnClickListener other) {
		AlertDialog.Builder builder = new AlertDialog.Builder(this).setMessage(text)
				.setPositiveButton(R.string.AB_BT_OK, ok);
		if (other != null)
			builder.setNegativeButton(R.string.AB_BT_HIDE, other);
		return builder.show();
	}

	private void startPoll() {
		showWait();
		waiting = true;
		handler.postDelayed(poll, 100);
	}

	private void showWait() {
		waitDialog = notice(getString(R.string.AB_PLEASE_WAIT), new PleaseWaitDialogListener(this),
				new BillingDialogDismissListener(this));
	}

	private void answered(boolean success) {
		waiting = false;
		if (waitDialog != null)
			waitDialog.dismiss();
		unlocked |= success;
	}

	// the unlock code goes to the server off the screen's thread
	private void checkCode(final String code) {
		showWait();
		new Thread(new Runnable() {
			public void run() {
				final boolean valid = LicenseManagement.ValidatePromoCode(code, Locale.getDefault().getLanguage());
				runOnUiThread(new Runnable() {
					public void run() {
						answered(valid);
						showLayout(valid ? R.layout.ab_layout_enter_unlock_code_success : R.layout.ab_layout_enter_unlock_code_failed);
					}
				});
			}
		}).start();
	}

	public void onUnlockResult(boolean success, int messageId) {
		answered(success);
		if (success) {
			showLayout(R.layout.ab_layout_thanks_for_the_purchase);
		} else {
			showLayout(R.layout.ab_layout_transaction_failed);
			setText(getString(messageId), -1);
		}
	}

	public void onContentUnlockResult(boolean success, int messageId) {
		onUnlockResult(success, messageId);
	}

	// card purchases: the failure screen that fits the server's answer
	private void onCardResult(boolean success, int error, int wrongLoginLayout) {
		answered(success);
		if (success) {
			showLayout(R.layout.ab_layout_cc_thanks_for_the_purchase);
		} else if (error == XPlayer.ERROR_WRONG_LOGIN && wrongLoginLayout != 0) {
			showLayout(wrongLoginLayout);
		} else if (error == XPlayer.ERROR_REFUSED) {
			showLayout(R.layout.ab_layout_credit_card_expired);
		} else {
			showLayout(R.layout.ab_layout_cc_transaction_failed);
		}
	}

	public void onXPlayerPurchase3Result(boolean success, int error) {
		onCardResult(success, error, R.layout.ab_layout_login_wrong_email_password);
	}

	public void onXPlayerPurchase4Result(boolean success, int error) {
		onCardResult(success, error, R.layout.ab_layout_create_new_account_email_exists);
	}

	public void onXPlayerPurchase5Result(boolean success, int error) {
		onCardResult(success, error, 0);
	}

	// the forgotten-password request: no purchase, so nothing is unlocked
	public void onXPlayerPurchase6Result(boolean success, int error) {
		answered(false);
		if (success) {
			showLayout(R.layout.ab_layout_login);
			notice(getString(R.string.AB_PASSWORD_SENT), new PasswordSentDialogListener(this), null);
		} else if (error == XPlayer.ERROR_WRONG_LOGIN) {
			showLayout(R.layout.ab_layout_login_wrong_email_password);
		} else {
			showLayout(R.layout.ab_layout_forgot_password);
			notice(getString(XPlayer.getLastErrorMessageId()), new ErrorDialogListener(this), null);
		}
	}

	public void onXPlayerPurchase7Result(boolean success, int error) {
		answered(success);
		showLayout(success ? R.layout.ab_layout_thanks_for_the_purchase : R.layout.ab_layout_mrc_transaction_failed);
	}
}
