/*
 * Routes clicks from the billing screens' buttons to the shared AndroidBilling object, either by
 * showing a layout directly or by calling runStep with a step number. Form buttons first copy
 * input with readForm(shownLayout), usually hide the keyboard, then check the customer object and
 * call showWrongData when a check fails. Several branches read the current profile type and pick
 * another step when it equals "WAP". Flags such as buyingSubscription, payWithoutAccount,
 * wapRetried and wapCheckSent are written on the billing object here. An id not listed falls out
 * of the switch and nothing happens.
 */
package com.solsatra.android.LATAM.GloftSMHP.Billing;

import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;

import com.solsatra.android.LATAM.GloftSMHP.R;

class BillingButtonClickListener implements View.OnClickListener {
	final AndroidBilling billing;

	BillingButtonClickListener(AndroidBilling androidBilling) {
		billing = androidBilling;
	}

	@Override
	public void onClick(View v) {
		// The cast to Button is tried first; an ImageButton makes it throw, and the catch reads
		// the id through ImageButton instead. A view of neither type makes the second cast throw
		// out of onClick.
		int buttonID = -1;
		try {
			buttonID = ((Button) v).getId();
		} catch (Exception e) {
			buttonID = ((ImageButton) v).getId();
		}

		switch (buttonID) {

		case R.id.bt_ly_get_full_version_mrc_confirmation_pay: {
			billing.runStep(2);
			break;
		}

		case R.id.bt_ly_get_full_version_question_mrc_suscribe: {
			billing.showLayout(R.layout.ab_layout_get_full_version_mrc_confirmation);

			break;
		}

		case R.id.bt_ly_get_full_version_question_get_now: {
			boolean isWapBilling = false;
			// If getProfileType throws or returns null, the exception is swallowed and
			// isWapBilling stays false, so the non-WAP path runs.
			try {
				isWapBilling = billing.profiles.getProfileType().equals("WAP");
			} catch (Exception e) {
			}

			if (isWapBilling) {
				billing.runStep(41);
			} else {
				// buyingSubscription is cleared only after runStep(2) returns, and only on the
				// non-WAP path.
				billing.runStep(2);
				billing.buyingSubscription = false;
			}

			break;
		}

		case R.id.bt_ly_get_full_version_question_ticketcode: {
			billing.runStep(18);
			break;
		}

		case R.id.bt_ly_get_full_version_question_cancel:
		case R.id.bt_ly_get_full_version_question_exit: {
			billing.runStep(44);
			break;
		}

		case R.id.bt_ly_enter_unlock_code_get_it_now: {
			// The unlock code form is read from the layout now shown before step 19 runs.
			billing.readForm(billing.shownLayout);
			billing.runStep(19);
			break;
		}

		case R.id.bt_ly_enter_unlock_code_failed_retry: {
			billing.runStep(0);
			break;
		}

		case R.id.bt_ly_enter_unlock_code_failed_ccard:
		case R.id.bt_ly_transaction_failed_ccard: {
			billing.runStep(12);
			break;
		}

		// There is no break here on purpose. After setting "HTTP" and clearing buyingSubscription, control
		// continues into the retry case below.
		case R.id.bt_ly_mrc_transaction_failed_full: {
			billing.profiles.selectByType("HTTP");
			billing.buyingSubscription = false;
		}
		// falls through to the retry handling
		case R.id.bt_ly_transaction_failed_retry: {

			boolean isWapBilling = false;
			try {
				isWapBilling = billing.profiles.getProfileType().equals("WAP");
			} catch (Exception e) {
			}

			// A WAP retry marks wapRetried true and wapCheckSent false before step 39; other
			// profiles restart at step 2 with no flag changes. From the full-version button, the
			// profile is already switched to "HTTP", so this check sees that type unless the
			// switch failed.
			if (isWapBilling) {
				billing.wapRetried = true;
				billing.wapCheckSent = false;
				billing.runStep(39);
			} else
				billing.runStep(2);
			break;

		}

		case R.id.bt_ly_cc_transaction_failed_yes: {
			// The step comes from the failedCardStep field, so this button repeats whatever step
			// set it rather than a fixed one.
			billing.runStep(billing.failedCardStep);

			break;
		}

		case R.id.bt_ly_cc_transaction_failed_no: {
			billing.runStep(12);
			break;
		}

		case R.id.bt_ly_cc_thanks_for_the_purchase_exit:
		case R.id.bt_ly_cc_thanks_for_the_purchase_play_game:

		case R.id.bt_ly_thanks_for_the_purchase_exit:
		case R.id.bt_ly_thanks_for_the_purchase_play: {
			billing.runStep(44);
			break;
		}

		case R.id.bt_ly_no_data_connection_detected_retry: {
			boolean isWapBilling = false;
			try {
				isWapBilling = billing.profiles.getProfileType().equals("WAP");
			} catch (Exception e) {
			}
			// Under WAP this goes to step 41, the same step as the get-now button; otherwise it
			// goes to step 37.
			if (isWapBilling) {
				billing.runStep(41);
				break;
			}
			billing.runStep(37);
			break;
		}

		case R.id.bt_ly_no_data_connection_detected_cancel:
		case R.id.bt_ly_no_data_connection_detected_exit: {
			billing.runStep(44);
			break;
		}

		case R.id.bt_ly_wap_billing_next: {
			billing.runStep(38);
			break;
		}

		case R.id.bt_ly_wap_billing_exit: {
			billing.runStep(44);
			break;
		}

		case R.id.bt_ly_transaction_failed_exit: {
			billing.runStep(44);
			break;
		}

		case R.id.bt_ly_pay_wo_account_buy_now: {
			// No code in this listener sets payWithoutAccount back to false, so the expired-card
			// buy button later takes the pay-without-account checks.
			billing.payWithoutAccount = true;
			billing.readForm(billing.shownLayout);
			billing.hideKeyboard();
			// The && short-circuits, so isValidWithoutHolder() runs only when hasValidEmail() returns
			// true. Otherwise showWrongData() runs.
			if (billing.customer.hasValidEmail() && billing.customer.isValidWithoutHolder())
				billing.runStep(24);
			else
				billing.showWrongData();
			break;
		}

		case R.id.bt_ly_pay_wo_account_exit: {
			billing.runStep(44);
			break;
		}

		case R.id.bt_ly_pay_wo_account_back: {
			// goBack gets the pressed button's id, so the same call serves every back button.
			billing.goBack(buttonID);
			break;
		}

		case R.id.bt_ly_login_buy_now: {

			billing.readForm(billing.shownLayout);
			billing.hideKeyboard();
			// hasValidPassword() is checked only after hasValidEmail() passes. Either failing leads
			// to showWrongData() instead of step 26.
			if (billing.customer.hasValidEmail() && billing.customer.hasValidPassword()) {
				billing.runStep(26);
			} else {
				billing.showWrongData();
			}
			break;
		}

		case R.id.bt_ly_login_forgot_password:
		case R.id.bt_ly_login_wrong_email_password_forgot_password: {
			// The form is read before the layout changes, so the entered values are taken from the
			// login screen first.
			billing.readForm(billing.shownLayout);
			billing.showLayout(R.layout.ab_layout_forgot_password);
			break;
		}

		case R.id.bt_ly_login_wrong_email_password_back:
		case R.id.bt_ly_login_back: {
			billing.goBack(buttonID);
			break;
		}

		case R.id.bt_ly_login_wrong_email_password_exit:
		case R.id.bt_ly_login_exit: {
			billing.runStep(44);
			break;
		}

		case R.id.bt_ly_create_new_account_pay_wo_account: {
			billing.runStep(9);
			break;
		}

		case R.id.bt_ly_create_new_account_buy_now:
		case R.id.bt_ly_create_new_account_wrong_data_buy_now: {
			billing.readForm(billing.shownLayout);
			billing.hideKeyboard();
			// Both create-account buttons use the full check; isFullyValid alone decides between
			// step 7 and showWrongData.
			if (billing.customer.isFullyValid()) {
				billing.runStep(7);
			} else {
				billing.showWrongData();
			}
			break;
		}

		case R.id.bt_ly_login_wrong_email_password_buy_now: {
			billing.readForm(billing.shownLayout);
			billing.hideKeyboard();
			// Same email and password checks as the login buy button, but a pass leads to step 31
			// instead of 26.
			if (billing.customer.hasValidEmail() && billing.customer.hasValidPassword()) {
				billing.runStep(31);
			} else {
				billing.showWrongData();
			}
			break;
		}

		case R.id.bt_ly_create_new_account_login:
		case R.id.bt_ly_create_new_account_email_exists_login: {
			// The form is read before step 8, so values typed on the create-account screen are
			// captured first.
			billing.readForm(billing.shownLayout);
			billing.runStep(8);
			break;
		}

		case R.id.bt_ly_create_new_account_email_exists_create_account: {
			billing.runStep(12);
			break;
		}

		case R.id.bt_ly_create_new_account_tcs:
		case R.id.bt_ly_create_new_account_wrong_data_tcs:
		case R.id.bt_ly_credit_card_expired_tcs:
		case R.id.bt_ly_forgot_password_tcs:
		case R.id.bt_ly_get_full_version_question_tcs:
		case R.id.bt_ly_login_tcs:
		case R.id.bt_ly_login_wrong_email_password_tcs:
		case R.id.bt_ly_pay_wo_account_tcs: {
			// Eight terms buttons share one layout; the back button returns to layoutBeforeTerms,
			// which this listener never sets.
			billing.showLayout(R.layout.ab_layout_tcs);
			break;
		}

		case R.id.bt_ly_tcs_exit: {
			billing.runStep(44);
			break;
		}

		case R.id.bt_ly_tcs_back: {
			// Returns to whichever layout is held in layoutBeforeTerms, not to a fixed screen.
			billing.showLayout(billing.layoutBeforeTerms);
			break;
		}

		case R.id.bt_ly_forgot_password_back: {
			billing.goBack(buttonID);
			break;
		}

		case R.id.bt_ly_forgot_password_exit:
		case R.id.bt_ly_credit_card_expired_exit:
		case R.id.bt_ly_create_new_account_email_exists_exit:
		case R.id.bt_ly_create_new_account_wrong_data_exit:
		case R.id.bt_ly_create_new_account_exit: {
			billing.runStep(44);
			break;
		}

		case R.id.bt_ly_forgot_password_ok: {
			billing.readForm(billing.shownLayout);
			// If hasValidEmail() is false, the screen stays as it is and no step starts.
			if (billing.customer.hasValidEmail()) {
				// The progress bar is shown and all four forgot-password buttons are hidden before
				// step 33; nothing in this listener makes them visible again.
				billing.setProgressVisibility(R.id.ProgressBarFP, View.VISIBLE);
				billing.setViewVisibility(R.id.bt_ly_forgot_password_ok,
						View.INVISIBLE);
				billing.setViewVisibility(R.id.bt_ly_forgot_password_back,
						View.INVISIBLE);
				billing.setViewVisibility(R.id.bt_ly_forgot_password_tcs,
						View.INVISIBLE);
				billing.setViewVisibility(R.id.bt_ly_forgot_password_exit,
						View.INVISIBLE);
				billing.runStep(33);
			}
			break;
		}

		case R.id.bt_ly_create_new_account_email_exists_back:
		case R.id.bt_ly_credit_card_expired_back: {
			billing.goBack(buttonID);
			break;
		}

		case R.id.bt_ly_credit_card_expired_buy_now: {
			billing.readForm(billing.shownLayout);
			billing.hideKeyboard();
			// payWithoutAccount is set only by the pay-without-account buy button. If it is false, the
			// create-account check isFullyValid() and step 7 apply. If it is true, the same checks
			// as that button apply.
			if (!billing.payWithoutAccount) {
				if (billing.customer.isFullyValid()) {
					billing.runStep(7);
				} else {
					billing.showWrongData();
				}
				break;
			}
			if (billing.customer.hasValidEmail() && billing.customer.isValidWithoutHolder())
				billing.runStep(24);
			else
				billing.showWrongData();
			break;
		}

		// Every unlock-code success, exit and failed-exit button ends in step 44.
		case R.id.bt_ly_enter_unlock_code_success_play:
		case R.id.bt_ly_enter_unlock_code_success_exit:
		case R.id.bt_ly_enter_unlock_code_exit:
		case R.id.bt_ly_enter_unlock_code_failed_exit: {
			billing.runStep(44);
			break;
		}

		}
	}

}
