/*
 * Drives GLiveMain the way the game opens it: GLMediaPlayer.OpenGLive requests the activity, and
 * the test starts it from that recorded intent. It then waits for the startup check thread and
 * drains the main looper. Most of the screen's state sits in static fields of GLiveMain (panels,
 * tab selection, flags), so reset clears the flags and reopens the screen before each test, and
 * assertions read those statics directly. A view counts as shown when its parent is the root
 * layout, and a background is identified by the drawable resource it came from.
 */
package com.solsatra.android.LATAM.GloftSMHP;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.solsatra.android.LATAM.GloftSMHP.installer.GameInstaller;

import java.io.File;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowWebView;

/** The GLive screen as the game opens it: tabs, panels, the pages' calls, dialogs, startup check. */
@RunWith(RobolectricTestRunner.class)
public class GLiveMainTest
{
	/**
	 * Base of the page addresses the screen loads here; assertions append page paths to it.
	 */
	static final String URL = "http://localhost/glive/";

	ActivityController<GLiveMain> ctl;
	GLiveMain glive;

	@Before
	public void reset() throws Exception
	{
		// These statics live outside any one activity, so they are cleared before each opening to
		// keep one test's flags out of the next.
		GLiveMain.launched = GLiveMain.pendingOpen = GLiveMain.callFlag = false;
		GLiveMain.pendingOpenArgument = 0;
		GLiveMain.matchHandled = GLiveMain.mismatchHandled = GLiveMain.dialogShowing = false;
		GameRenderer.context = Robolectric.buildActivity(Activity.class).setup().get();
		// Opened with argument 7, which the first test shows reaching the activity as language 6.
		open(7);
	}

	@After
	public void clean()
	{
		new File("/sdcard/solsatra/games/GloftSMHP/.nomedia").delete();
	}

	/** GLMediaPlayer.OpenGLive, then the activity it asked for; waits for the startup check. */
	void open(int lang) throws Exception
	{
		GLMediaPlayer.OpenGLive(lang);
		ctl = Robolectric.buildActivity(GLiveMain.class, next()).setup();
		glive = ctl.get();
		// join waits for the startup check thread, and the idle that follows runs whatever it
		// posted to the main looper; in the other order the posted work could still be queued when
		// assertions run.
		glive.startupHandler.join();
		idle();
	}

	static Intent next()
	{
		// getNextStartedActivity consumes the recorded intent, so each call checks the next
		// activity the app started.
		Intent i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(GLiveMain.class.getName(), i.getComponent().getClassName());
		return i;
	}

	static void idle()
	{
		// Runs every task queued on the main looper, such as dialog dismissals and posted startup
		// work.
		shadowOf(Looper.getMainLooper()).idle();
	}

	static ShadowWebView web()
	{
		return shadowOf(GLiveMain.webView);
	}

	static int bg(View v)
	{
		// Backgrounds are compared by the resource id they were created from, since button and tab
		// states swap whole drawables.
		return shadowOf(v.getBackground()).getCreatedFromResId();
	}

	static boolean touch(View v, int action, float x)
	{
		// The event sits at (x, 0) with time 0; an x of -1 lies left of the view, so an up there
		// counts as released outside.
		return v.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, x, 0, 0));
	}

	static boolean shown(View v)
	{
		// Only direct children of rootLayout count, so a detached or nested panel reads as hidden.
		return v.getParent() == GLiveMain.rootLayout;
	}

	GLiveMain.GLiveJavaScriptInterface page()
	{
		// The object a page reaches under the name GLive, called here directly as a page script
		// would.
		return (GLiveMain.GLiveJavaScriptInterface) web().getJavascriptInterface("GLive");
	}

	@Test
	public void openGLiveStartsTheScreenInItsLanguageOnItsStartPage()
	{
		assertTrue(GLiveMain.launched);
		assertEquals(6, glive.getIntent().getIntExtra("language", -1));
		// The start page carries the language and the ggi id as query parameters.
		assertEquals(URL + "start?lang=6&ggi=YOUR_GGI_ID", web().getLastLoadedUrl());
		assertTrue(shown(GLiveMain.headerPanel) && shown(GLiveMain.mainPanel) && shown(GLiveMain.overlayBar));
	}

	@Test
	public void eachTabSelectsItselfAndLoadsItsPage()
	{
		View[] tabs = { GLiveMain.firstTabButton, GLiveMain.secondTabButton, GLiveMain.thirdTabButton };
		String[] pages = { "friends", "messages", "profile" };
		for (int t = 0; t < 3; t++)
		{
			tabs[t].performClick();
			assertEquals(t + 1, GLiveMain.selectedTab);
			assertEquals(t + 1, GLiveMain.currentTab);
			assertEquals(URL + pages[t], web().getLastLoadedUrl());
			// For tab t only that tab has the selected drawable; selectedTab and currentTab hold t
			// + 1, so 1 to 3 name the tabs.
			for (int o = 0; o < 3; o++)
				assertEquals(o == t ? R.drawable.selected : R.drawable.unselected, bg(tabs[o]));
		}
	}

	@Test
	public void gamesButtonReleasedInsideLoadsGamesAndDropsTheOverlay()
	{
		GLiveMain.secondTabButton.performClick();
		View games = glive.gamesButton;
		// released outside: no click
		assertTrue(touch(games, MotionEvent.ACTION_DOWN, 0));
		assertEquals(R.drawable.selected, bg(games));
		assertTrue(touch(games, MotionEvent.ACTION_UP, -1));
		assertEquals(R.drawable.unselected, bg(games));
		assertEquals(URL + "messages", web().getLastLoadedUrl());

		touch(games, MotionEvent.ACTION_DOWN, 0);
		// An up at x equal to the width still counts as inside, unlike -1 above.
		touch(games, MotionEvent.ACTION_UP, games.getWidth());
		// Games loads an absolute address on another host than URL; it also clears history,
		// deselects every tab (selectedTab 0) and removes both overlay views.
		assertEquals("http://livewebapp.solsatra.com/glive/games", web().getLastLoadedUrl());
		assertTrue(web().wasClearHistoryCalled());
		assertEquals(0, GLiveMain.selectedTab);
		assertEquals(R.drawable.unselected, bg(GLiveMain.secondTabButton));
		assertEquals(R.drawable.selected, bg(games));
		assertEquals(0, GLiveMain.overlayShown);
		assertFalse(shown(GLiveMain.overlayView) || shown(GLiveMain.overlayBar));
	}

	@Test
	public void editButtonLoadsTheProfilesEditPageOnlyWhenReleasedInside()
	{
		View edit = glive.editButton;
		touch(edit, MotionEvent.ACTION_DOWN, 0);
		// interact_on shows while pressed; a move outside returns to interact and drops the press,
		// so the up at -1 loads nothing and the start page stays.
		assertEquals(R.drawable.interact_on, bg(edit));
		touch(edit, MotionEvent.ACTION_MOVE, -1);
		assertEquals(R.drawable.interact, bg(edit));
		touch(edit, MotionEvent.ACTION_UP, -1);
		assertEquals(URL + "start?lang=6&ggi=YOUR_GGI_ID", web().getLastLoadedUrl());
		touch(edit, MotionEvent.ACTION_DOWN, 0);
		touch(edit, MotionEvent.ACTION_UP, 0);
		assertEquals(URL + "profile/edit", web().getLastLoadedUrl());
		assertEquals(R.drawable.interact, bg(edit));
	}

	@Test
	public void searchOverTheMessagePanelThenCancelLeavesWhatCloseLeaves()
	{
		glive.messageButton.performClick();
		glive.searchButton.performClick();
		assertTrue(shown(GLiveMain.searchPanel));
		assertFalse(shown(GLiveMain.messagePanel) || shown(GLiveMain.headerPanel) || shown(GLiveMain.footerPanel) || shown(GLiveMain.mainPanel));
		// Text typed before cancelling, to show that cancel empties the field.
		GLiveMain.searchField.setText("spider");
		((ViewGroup) GLiveMain.resultsLayout.getChildAt(0)).getChildAt(1).performClick(); // Cancel
		// Cancel leaves the screen as Close does: search and message panels gone, with the header
		// and its button, tabs, footer and main panel back.
		assertFalse(shown(GLiveMain.searchPanel) || shown(GLiveMain.messagePanel) || GLiveMain.messagePanelShown);
		assertTrue(shown(GLiveMain.headerPanel) && shown(GLiveMain.tabPanel) && shown(GLiveMain.footerPanel) && shown(GLiveMain.mainPanel));
		assertSame(GLiveMain.headerPanel, GLiveMain.headerButton.getParent());
		assertEquals("", GLiveMain.searchField.getText().toString());
		glive.messageButton.performClick();
		assertTrue(shown(GLiveMain.messagePanel));
		GLiveMain.messagePanel.getChildAt(1).performClick(); // Close
		assertFalse(shown(GLiveMain.messagePanel));
	}

	@Test
	public void messagePanelClearsItsHintOnceAndItsCloseAddsTheHeaderButtonOnce()
	{
		glive.messageButton.performClick();
		assertTrue(shown(GLiveMain.messagePanel) && shown(GLiveMain.footerPanel) && GLiveMain.messagePanelShown);
		assertFalse(shown(GLiveMain.headerPanel) || shown(GLiveMain.mainPanel));
		glive.messageButton.performClick(); // already open: no second panel
		// The hint stays until the first click on the field; a second click keeps typed text, so
		// only the hint is ever cleared.
		assertEquals(glive.getString(R.string.glive_message_hint), GLiveMain.messageField.getText().toString());
		GLiveMain.messageField.performClick();
		assertEquals("", GLiveMain.messageField.getText().toString());
		GLiveMain.messageField.setText("hello");
		GLiveMain.messageField.performClick();
		assertEquals("hello", GLiveMain.messageField.getText().toString());

		View close = GLiveMain.messagePanel.getChildAt(1);
		// While the message panel is open, the header button is detached from every parent.
		assertNull(GLiveMain.headerButton.getParent());
		close.performClick();
		assertFalse(shown(GLiveMain.messagePanel) || GLiveMain.messagePanelShown);
		assertTrue(shown(GLiveMain.headerPanel) && shown(GLiveMain.tabPanel) && shown(GLiveMain.mainPanel));
		assertSame(GLiveMain.headerPanel, GLiveMain.headerButton.getParent());
		GLiveMain.headerButton.performClick(); // the header button opens it again
		assertTrue(GLiveMain.messageHintShown);
		// Closing again after reopening from the header button must not add the button a second
		// time; its parent stays headerPanel.
		close.performClick();
		assertSame(GLiveMain.headerPanel, GLiveMain.headerButton.getParent());
	}

	@Test
	public void pageCallsSetTheTitleAndRefreshTheView()
	{
		// Page 2 gets the title Messages, sets titleUpdated and invalidates the web view; page 0
		// gives an empty title.
		page().setPage(2);
		assertEquals("Messages", GLiveMain.titleText.getText().toString());
		assertTrue(GLiveMain.titleUpdated && shadowOf(GLiveMain.webView).wasInvalidated());
		page().setPage(0);
		assertEquals("", GLiveMain.titleText.getText().toString());
		String[][] sites = { { "https://twitter.com/glive", "Twitter" }, { "https://www.facebook.com/glive", "Facebook" } };
		// From here on, loads fire the client's start and finish callbacks, so the screen sees the
		// external addresses, and for them page 2 takes the site's name instead of Messages.
		web().performSuccessfulPageLoadClientCallbacks(); // loads from now on start and finish
		for (String[] site : sites)
		{
			GLiveMain.webView.loadUrl(site[0]);
			idle();
			page().setPage(2);
			assertEquals(site[1], GLiveMain.titleText.getText().toString());
		}
		// The flag is cleared before each call, so each assertion proves that this call
		// invalidated the view.
		shadowOf(GLiveMain.webView).clearWasInvalidated();
		page().refresh();
		assertTrue(shadowOf(GLiveMain.webView).wasInvalidated());
		shadowOf(GLiveMain.webView).clearWasInvalidated();
		page().refreshAndYield();
		assertTrue(shadowOf(GLiveMain.webView).wasInvalidated());
	}

	@Test
	public void friendRequestAnswersLoadTheRequestAddressAndMessagesShowADialog()
	{
		for (int answer = 0; answer < 2; answer++)
		{
			// Both FRIEND_ID markers take the id and the answer is appended: item 0 (Accept) gives
			// friend/42/42/1, item 1 (Decline) gives friend/42/42/0.
			page().friendRequest("42", URL + "friend/FRIEND_ID/FRIEND_ID/");
			ShadowAlertDialog dialog = shadowOf(ShadowAlertDialog.getLatestAlertDialog());
			assertEquals("Accept", dialog.getItems()[0].toString());
			assertEquals("Decline", dialog.getItems()[1].toString());
			dialog.clickOnItem(answer);
			assertEquals(URL + "friend/42/42/" + (answer == 0 ? 1 : 0), web().getLastLoadedUrl());
		}
		page().showMessage("GLive", "Welcome");
		AlertDialog info = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Welcome", shadowOf(info).getMessage().toString());
		info.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		// The positive button dismisses through the looper, so idle runs before isShowing is
		// checked.
		idle();
		assertFalse(info.isShowing());
	}

	@Test
	public void aFailedPageShowsOneCancellableNoticeUntilItIsCancelled()
	{
		int before = ShadowDialog.getShownDialogs().size();
		// Two errors in a row show one dialog, since dialogShowing holds off a second; after
		// cancel clears the flag the next error shows another, so the count goes to before + 1 and
		// then before + 2.
		web().getWebViewClient().onReceivedError(GLiveMain.webView, -2, "offline", URL);
		web().getWebViewClient().onReceivedError(GLiveMain.webView, -2, "offline", URL);
		assertEquals(before + 1, ShadowDialog.getShownDialogs().size());
		assertTrue(GLiveMain.dialogShowing);
		ShadowAlertDialog.getLatestAlertDialog().cancel();
		idle();
		assertFalse(GLiveMain.dialogShowing);
		web().getWebViewClient().onReceivedError(GLiveMain.webView, -2, "offline", URL);
		assertEquals(before + 2, ShadowDialog.getShownDialogs().size());
	}

	@Test
	public void startupCheckPostsTheMismatchThenTheMatchTaskOnce() throws Exception
	{
		// first opening: nothing saved, a mismatch
		assertEquals("YOUR_GGI_ID/6", GLiveMain.savedCheckValue);
		// The check value joins the ggi id and the language as id/language and is stored under
		// check in the glive preferences; with nothing stored before, the mismatch path clears the
		// cache and shows the overlay (overlayShown 1).
		assertEquals("YOUR_GGI_ID/6", glive.getSharedPreferences("glive", 0).getString("check", null));
		assertTrue(web().wasClearCacheCalled());
		assertEquals(1, GLiveMain.overlayShown);
		GLiveMain.savedCheckValue = "other";
		// Running the check task again with a changed saved value posts nothing and leaves the
		// value alone, because mismatchHandled is still set.
		new StartupCheckRunnable(glive.startupHandler).run();
		assertTrue(shadowOf(Looper.getMainLooper()).isIdle());
		assertEquals("other", GLiveMain.savedCheckValue);

		// Cleared so the reopen can take the check afresh; the stored preference now equals the
		// new value, so it matches, keeps the cache and hides the overlay.
		GLiveMain.mismatchHandled = false;
		open(7); // the same game and language again: a match
		assertFalse(web().wasClearCacheCalled());
		assertEquals(0, GLiveMain.overlayShown);
		assertFalse(shown(GLiveMain.overlayBar));
	}

	@Test
	public void glSentAwayIsReopenedInItsLanguageWhenTheGameHasFocusAgain() throws Exception
	{
		// Stopping without a user finish finishes the screen and records a pending reopen with the
		// original argument 7.
		ctl.pause().stop();
		assertTrue(GLiveMain.pendingOpen && glive.isFinishing());
		assertEquals(7, GLiveMain.pendingOpenArgument);

		// Both shell flags are set so the game activity starts straight away; its GL view
		// regaining focus then starts the pending screen.
		GameInstaller.sbStarted = true;
		MyVideoView.videoCompleted = 1;
		Spiderman game = Robolectric.buildActivity(Spiderman.class).setup().get();
		((GameGLSurfaceView) shadowOf(game).getContentView()).onWindowFocusChanged(true);
		Intent again = next();
		assertEquals(6, again.getIntExtra("language", -1));
		// The reopened screen clears pendingOpen once it has started.
		Robolectric.buildActivity(GLiveMain.class, again).setup().get().startupHandler.join();
		assertFalse(GLiveMain.pendingOpen);

		open(6); // sent as 8, kept as 6
		ctl.pause().stop();
		// The saved argument is what OpenGLive was given, not the 8 the intent carried.
		assertEquals(6, GLiveMain.pendingOpenArgument);
		GLiveMain.pendingOpen = false;
		open(7); // closed by the user: no reopen
		// finish before stop marks the screen as closed by the user, so no reopen is recorded.
		glive.finish();
		ctl.pause().stop();
		assertFalse(GLiveMain.pendingOpen);
	}
}
