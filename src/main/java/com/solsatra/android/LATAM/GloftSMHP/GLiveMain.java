package com.solsatra.android.LATAM.GloftSMHP;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import static android.view.ViewGroup.LayoutParams.MATCH_PARENT;
import static android.view.ViewGroup.LayoutParams.WRAP_CONTENT;

/**
 * The GLive screen: a header (edit button, page title), three tabs, the GLive pages in a web
 * view and a footer with the games, search and message buttons. The game opens it with
 * GLMediaPlayer.OpenGLive (extras "language" and "gginame"). The listeners and tasks work on
 * the static state below.
 */
public class GLiveMain extends Activity
{
	/** The layout's base size: widthScale and heightScale are the screen against it. */
	static final int BASE_WIDTH = 320;
	static final int BASE_HEIGHT = 480;
	static final String PREFS = "glive";

	public static boolean launched = false;
	public static boolean pendingOpen = false;
	public static int pendingOpenArgument = 0;
	public static boolean callFlag = false;

	static RelativeLayout rootLayout, headerPanel;
	static LinearLayout tabPanel, footerPanel, messagePanel;
	static FrameLayout mainPanel;
	static ScrollView searchPanel;
	static View overlayView, overlayBar;
	static TextView titleText;
	static Button headerButton;
	static boolean headerButtonAdded, headerButtonEnabled;
	static WebView webView;
	static Button firstTabButton, secondTabButton, thirdTabButton;
	static int selectedTab, currentTab;
	static EditText searchField, messageField;
	static LinearLayout resultsLayout;
	static int resultsCount, currentPage = 1;
	static boolean messageHintShown, messagePanelShown;
	static int overlayShown;
	static String[] pageTitles;
	static boolean isTwitterPage, isFacebookPage, titleUpdated;
	static String profileUrl, friendRequestUrl, friendId;
	static boolean dialogShowing;
	static float widthScale = 1, heightScale = 1;
	static String checkValue, savedCheckValue;
	static boolean matchHandled, mismatchHandled;

	int language;
	String[] tabUrls;
	ImageButton gamesButton, editButton;
	Button searchButton, messageButton;
	StartupHandler startupHandler;

	@Override
	protected void onCreate (Bundle savedInstanceState)
	{
		super.onCreate (savedInstanceState);

		pendingOpen = false;
		language = getIntent ().getIntExtra ("language", 0);
		String ggi = getIntent ().getStringExtra ("gginame");

		DisplayMetrics dm = getResources ().getDisplayMetrics ();
		widthScale = dm.widthPixels / (float) BASE_WIDTH;
		heightScale = dm.heightPixels / (float) BASE_HEIGHT;
		pageTitles = getResources ().getStringArray (R.array.glive_page_titles);
		tabUrls = getResources ().getStringArray (R.array.glive_tab_urls);
		profileUrl = getString (R.string.glive_profile_url);
		ButtonClickListener clicks = new ButtonClickListener (this);

		rootLayout = new RelativeLayout (this);

		headerPanel = new RelativeLayout (this);
		headerPanel.setId (View.generateViewId ());
		headerPanel.setBackgroundColor (Color.BLACK);
		titleText = new TextView (this);
		titleText.setTextColor (Color.WHITE);
		RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams (WRAP_CONTENT, WRAP_CONTENT);
		lp.addRule (RelativeLayout.CENTER_IN_PARENT);
		headerPanel.addView (titleText, lp);
		editButton = new ImageButton (this);
		editButton.setBackgroundResource (R.drawable.interact);
		editButton.setOnTouchListener (new EditButtonTouchListener (this));
		lp = new RelativeLayout.LayoutParams ((int) (45 * widthScale), (int) (40 * heightScale));
		lp.addRule (RelativeLayout.CENTER_VERTICAL);
		headerPanel.addView (labelled (editButton, R.string.glive_edit), lp);
		// Put in the header by ShowOverlayClickListener when the message panel first closes.
		headerButton = button (getString (R.string.glive_write), clicks);
		headerButtonAdded = false;
		headerButtonEnabled = true;
		rootLayout.addView (headerPanel, params (50, RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE));

		tabPanel = new LinearLayout (this);
		tabPanel.setId (View.generateViewId ());
		firstTabButton = button (pageTitles [0], clicks);
		secondTabButton = button (pageTitles [1], clicks);
		thirdTabButton = button (pageTitles [2], clicks);
		tabPanel.addView (firstTabButton, new LinearLayout.LayoutParams (0, MATCH_PARENT, 1));
		tabPanel.addView (secondTabButton, new LinearLayout.LayoutParams (0, MATCH_PARENT, 1));
		tabPanel.addView (thirdTabButton, new LinearLayout.LayoutParams (0, MATCH_PARENT, 1));
		rootLayout.addView (tabPanel, params (40, RelativeLayout.BELOW, headerPanel.getId ()));

		footerPanel = new LinearLayout (this);
		footerPanel.setId (View.generateViewId ());
		gamesButton = new ImageButton (this);
		gamesButton.setBackgroundResource (R.drawable.unselected);
		gamesButton.setOnTouchListener (new GamesButtonTouchListener (this));
		searchButton = button (getString (R.string.glive_search), clicks);
		messageButton = button (getString (R.string.glive_message), clicks);
		footerPanel.addView (labelled (gamesButton, R.string.glive_games), new LinearLayout.LayoutParams (0, MATCH_PARENT, 1));
		footerPanel.addView (searchButton, new LinearLayout.LayoutParams (0, MATCH_PARENT, 1));
		footerPanel.addView (messageButton, new LinearLayout.LayoutParams (0, MATCH_PARENT, 1));
		rootLayout.addView (footerPanel, params (50, RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE));

		mainPanel = new FrameLayout (this);
		mainPanel.setFocusable (true);
		webView = new WebView (this);
		webView.getSettings ().setJavaScriptEnabled (true);
		webView.setWebViewClient (new WebViewClient ()
		{
			@Override
			public void onPageStarted (WebView view, String url, Bitmap favicon)
			{
				// JsTextUpdater titles these sites' pages by name.
				isTwitterPage = url.contains ("twitter.com");
				isFacebookPage = url.contains ("facebook.com");
			}

			@Override
			public void onReceivedError (WebView view, int errorCode, String description, String failingUrl)
			{
				// One notice at a time: DialogTask sets dialogShowing, a cancel clears it.
				if (!dialogShowing)
					runOnUiThread (new DialogTask (GLiveMain.this));
			}
		});
		webView.addJavascriptInterface (new GLiveJavaScriptInterface (), "GLive");
		mainPanel.addView (webView);
		lp = params (MATCH_PARENT, RelativeLayout.BELOW, tabPanel.getId ());
		lp.addRule (RelativeLayout.ABOVE, footerPanel.getId ());
		rootLayout.addView (mainPanel, lp);

		// A hint over the pages, until the games button is pressed or the startup check finds
		// that GLive was opened before (CheckMatchTask).
		overlayView = new View (this);
		overlayView.setBackgroundColor (0x80000000);
		lp = params (MATCH_PARENT, RelativeLayout.BELOW, tabPanel.getId ());
		lp.addRule (RelativeLayout.ABOVE, footerPanel.getId ());
		rootLayout.addView (overlayView, lp);
		overlayBar = text (R.string.glive_overlay);
		overlayBar.setBackgroundColor (Color.BLACK);
		rootLayout.addView (overlayBar, params (40, RelativeLayout.ABOVE, footerPanel.getId ()));
		overlayShown = 1;

		// The search panel: the search row and the results' heading, then the results.
		resultsLayout = new LinearLayout (this);
		resultsLayout.setOrientation (LinearLayout.VERTICAL);
		LinearLayout searchRow = new LinearLayout (this);
		searchField = new EditText (this);
		searchField.setSingleLine ();
		searchRow.addView (searchField, new LinearLayout.LayoutParams (0, WRAP_CONTENT, 1));
		searchRow.addView (button (getString (R.string.glive_cancel), new CancelSearchClickListener (this)));
		resultsLayout.addView (searchRow);
		resultsLayout.addView (text (R.string.glive_results));
		resultsCount = 0;
		currentPage = 1;
		searchPanel = new ScrollView (this);
		searchPanel.setBackgroundColor (Color.BLACK);
		searchPanel.addView (resultsLayout);
		searchPanel.setLayoutParams (new RelativeLayout.LayoutParams (MATCH_PARENT, MATCH_PARENT));

		// The message panel takes the place of the header, tabs and pages; the footer stays.
		messagePanel = new LinearLayout (this);
		messagePanel.setOrientation (LinearLayout.VERTICAL);
		messagePanel.setBackgroundColor (Color.BLACK);
		messageField = new EditText (this);
		messageField.setBackgroundColor (Color.WHITE);
		messageField.setGravity (Gravity.TOP);
		messageField.setOnClickListener (new ClearTextClickListener (this));
		messagePanel.addView (messageField, new LinearLayout.LayoutParams (MATCH_PARENT, 0, 1));
		messagePanel.addView (button (getString (R.string.glive_close), new ShowOverlayClickListener (this)));
		messagePanel.setLayoutParams (params (MATCH_PARENT, RelativeLayout.ABOVE, footerPanel.getId ()));
		messageHintShown = false;
		messagePanelShown = false;

		setContentView (rootLayout);

		selectedTab = 0;
		currentTab = 0;
		titleUpdated = false;
		isTwitterPage = false;
		isFacebookPage = false;
		dialogShowing = false;
		webView.loadUrl (getString (R.string.glive_start_url, language, ggi));

		// The startup check compares this opening's game and language with the last one's.
		checkValue = ggi + "/" + language;
		savedCheckValue = getSharedPreferences (PREFS, MODE_PRIVATE).getString ("check", null);
		startupHandler = new StartupHandler (this);
		startupHandler.start ();
	}

	@Override
	protected void onStop ()
	{
		super.onStop ();

		// Sent away while open: GLive closes, and the game reopens it when it has focus again
		// (GameGLSurfaceView.onWindowFocusChanged). OpenGLive turns 7 into 6 and 6 into 8, so
		// the argument kept is the one that gives this language again.
		if (!isFinishing () && !isChangingConfigurations ())
		{
			pendingOpen = true;
			pendingOpenArgument = language == 6 ? 7 : language == 8 ? 6 : language;
			finish ();
		}
	}

	/**
	 * Handles the buttons of ButtonClickListener: the three tabs, search, and message (the
	 * footer's button or the header button).
	 */
	void handleClick (int id)
	{
		if (id == firstTabButton.getId ())
			selectTab (1, firstTabButton);
		else if (id == secondTabButton.getId ())
			selectTab (2, secondTabButton);
		else if (id == thirdTabButton.getId ())
			selectTab (3, thirdTabButton);
		else if (id == searchButton.getId ())
		{
			if (messagePanelShown) new ShowOverlayClickListener (this).onClick (null);
			rootLayout.removeView (headerPanel);
			rootLayout.removeView (tabPanel);
			rootLayout.removeView (footerPanel);
			rootLayout.removeView (mainPanel);
			rootLayout.addView (searchPanel);
			searchField.requestFocus ();
		}
		else if ((id == messageButton.getId () || id == headerButton.getId ()) && !messagePanelShown)
		{
			rootLayout.removeView (headerPanel);
			rootLayout.removeView (tabPanel);
			rootLayout.removeView (mainPanel);
			rootLayout.addView (messagePanel);
			// The hint is the field's text until a tap clears it (ClearTextClickListener).
			messageField.setText (R.string.glive_message_hint);
			messageField.setTextColor (Color.GRAY);
			messageField.setTypeface (Typeface.defaultFromStyle (Typeface.ITALIC));
			messageField.requestFocus ();
			messageHintShown = true;
			messagePanelShown = true;
		}
	}

	private void selectTab (int tab, View button)
	{
		selectedTab = tab;
		currentTab = tab;
		gamesButton.setBackgroundResource (R.drawable.unselected);
		firstTabButton.setBackgroundResource (R.drawable.unselected);
		secondTabButton.setBackgroundResource (R.drawable.unselected);
		thirdTabButton.setBackgroundResource (R.drawable.unselected);
		button.setBackgroundResource (R.drawable.selected);
		webView.loadUrl (tabUrls [tab - 1]);
	}

	/** Shows the web view's current page again. */
	static void updateWebView ()
	{
		webView.invalidate ();
	}

	private Button button (String label, View.OnClickListener listener)
	{
		Button b = new Button (this);
		b.setId (View.generateViewId ());
		b.setText (label);
		b.setTextColor (Color.WHITE);
		b.setBackgroundResource (R.drawable.unselected);
		b.setOnClickListener (listener);
		return b;
	}

	private TextView text (int textId)
	{
		TextView t = new TextView (this);
		t.setText (textId);
		t.setTextColor (Color.WHITE);
		t.setGravity (Gravity.CENTER);
		return t;
	}

	/** An image button with its word over it; the word lets touches through to the button. */
	private View labelled (ImageButton button, int textId)
	{
		FrameLayout frame = new FrameLayout (this);
		frame.addView (button, new FrameLayout.LayoutParams (MATCH_PARENT, MATCH_PARENT));
		frame.addView (text (textId), new FrameLayout.LayoutParams (MATCH_PARENT, MATCH_PARENT));
		return frame;
	}

	private static RelativeLayout.LayoutParams params (int height, int verb, int anchor)
	{
		RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams (MATCH_PARENT, height > 0 ? (int) (height * heightScale) : height);
		lp.addRule (verb, anchor);
		return lp;
	}

	/** The calls the GLive pages make (window.GLive); they come on the web view's thread. */
	class GLiveJavaScriptInterface
	{
		int pageIndex;

		/** The page shown is page index (pageTitles, 1 first; 0 has no title). */
		@JavascriptInterface
		public void setPage (int index)
		{
			pageIndex = index;
			titleUpdated = false;
			runOnUiThread (new JsTextUpdater (this));
		}

		@JavascriptInterface
		public void refresh ()
		{
			runOnUiThread (new WebViewUpdateTask (this));
		}

		@JavascriptInterface
		public void refreshAndYield ()
		{
			runOnUiThread (new WebViewYieldTask (this));
		}

		/** url holds FRIEND_ID where the id goes; the answer (1 or 0) is appended. */
		@JavascriptInterface
		public void friendRequest (String id, String url)
		{
			friendId = id;
			friendRequestUrl = url;
			runOnUiThread (new FriendDialogOwner (GLiveMain.this));
		}

		@JavascriptInterface
		public void showMessage (String title, String message)
		{
			runOnUiThread (new DialogOwner (GLiveMain.this, title, message));
		}
	}
}
