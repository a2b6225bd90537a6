/*
 * Plays a looping white-noise track from one play/pause button, sets its volume from a slider, and
 * shows help, sound and statistics tabs. Each play-then-pause pair becomes a Statistic that is
 * saved through saveToDB and added to mStatistics, which onCreate first fills from the
 * "statistics" table. The statistics tab shows one seven-day window at a time, chosen by
 * _weeknumber counted back from today. AddStatisticsForWeekNumber must run before
 * AddDatesForWeekNumber, because the second reads the _startOfWeekDate the first sets.
 * mWeekSessions and mDatesInWeek are shared by the chart, the totals and the email body, and the
 * selected tab and slider position persist in SharedPreferences.
 */
package uk.co.quabezo.tinnitusII;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Bundle;
import android.text.format.DateFormat;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.SeekBar;
import android.widget.TabHost;
import android.widget.TextView;
import android.widget.Toast;

import com.bugsense.trace.BugSenseHandler;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

/**
 * Only the play button and the seek bar use these two interfaces; the statistics and email buttons
 * get anonymous listeners in onCreate.
 */
public class MainActivity extends Activity implements View.OnClickListener,
		SeekBar.OnSeekBarChangeListener {

	protected static final String LOG_TAG = "MediaPlayerDemo";
	final static public String DEBUG_TAG = "Tinnitus Log"; // tag for debugging

	Button play_button; // The Start/Stop Tinnitus Button
	TabHost host;
	/**
	 * onCreate releases this first instance and replaces it with the player for the raw track, so
	 * afterwards mp always refers to that track's player until onDestroy sets it to null.
	 */
	MediaPlayer mp = new MediaPlayer(); // the Tinnitus Sound

	int volume_level = 1;
	int volume_incr = 5;
	boolean currentlyPlaying = false;
	MediaPlayer player;
	boolean done;

	// Misc Variables
	private static final String OUR_BUGSENSE_API_KEY = "YOUR_BUGSENSE_API_KEY";
	/**
	 * Screen dpi read once in onCreate and copied onto the chart view before each redraw.
	 */
	private int mDisplayDensity;

	// User Interface
	SeekBar mSeekBar;
	/**
	 * Keys in one private preferences file: the slider is stored as an int, the tab index as a
	 * decimal string.
	 */
	public static final String APP_PREFERENCES = "AppPrefs";
	public static final String APP_PREFERENCES_SLIDER = "slider";
	public static final String APP_PREFERENCES_SELECTED_TAB_ID = "selectedTab";

	/**
	 * Set when playback starts and read on the next pause to build that session's Statistic.
	 */
	Date currentStartTime;

	// Database Variables and Constants
	ArrayList<Statistic> mStatistics = new ArrayList<Statistic>(10);
	/**
	 * Opened in onCreate before the tab and slider listeners that write to it are installed.
	 */
	SharedPreferences mSettings;

	// Overrides for the Activity Life Cycle events

	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
	}

	@Override
	public void onStop() {
		super.onStop();
	}

	@Override
	public void onStart() {
		super.onStart();
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public void onRestart() {
		super.onRestart();
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Window features must be requested before setContentView, or Android throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN); // hiding the title bar
		setContentView(R.layout.activity_main); // Sets the layout

		BugSenseHandler.setup(this, OUR_BUGSENSE_API_KEY);

		DisplayMetrics dm = new DisplayMetrics(); // Debug, this gets the actual
													// density
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		// Kept so the chart can scale its drawing to the screen.
		mDisplayDensity = dm.densityDpi;

		// Restores the last selected tab
		mSettings = getSharedPreferences(APP_PREFERENCES, Context.MODE_PRIVATE);
		String startingTABNumberPref = mSettings.getString(
				APP_PREFERENCES_SELECTED_TAB_ID, "0");
		// The stored value is the string the tab listener writes, for example "2"; on first launch
		// the default "0" selects Help.
		int startingTABNumber = Integer.parseInt(startingTABNumberPref);

		// Basic Setup and Creation
		View startButton = findViewById(R.id.play_button);
		startButton.setOnClickListener(this); // Start Button Click Listener
		Drawable mySelector = getResources().getDrawable(
				R.drawable.tabselector);

		// Tab Set Up
		host = (TabHost) findViewById(R.id.TabHost1);
		// setup() is needed before addTab when the TabHost is taken from a layout rather than from
		// a TabActivity.
		host.setup();

		// Help Tab
		TabHost.TabSpec tidTAB = host.newTabSpec("Help"); // New tab number
															// one.
		tidTAB.setIndicator(getString(R.string.tab1_title), mySelector);
		tidTAB.setContent(R.id.TextViewHelp);
		host.addTab(tidTAB);

		// Tinnitus Tab
		tidTAB = host.newTabSpec("Tinnitus"); // Create a new tab item for
												// tab 2
		tidTAB.setIndicator(getString(R.string.tab2_title), mySelector);
		tidTAB.setContent(R.id.tab2Audio);
		host.addTab(tidTAB);

		tidTAB = host.newTabSpec("Statistics");
		tidTAB.setIndicator("Statistics", mySelector);
		// This later call replaces the literal label, so the tab shows the localized title.
		tidTAB.setIndicator(getString(R.string.tab3_title), mySelector);
		tidTAB.setContent(R.id.LayoutStatistics);
		host.addTab(tidTAB);

		// Indices follow the addTab order above: 0 Help, 1 Tinnitus, 2 Statistics; any other
		// stored value falls back to Help. The listener is not yet installed, so this choice is
		// neither saved again nor triggers a refresh.
		switch (startingTABNumber) {
		case 0:
			host.setCurrentTabByTag("Help");
			break;
		case 1:
			host.setCurrentTabByTag("Tinnitus");
			break;
		case 2:
			host.setCurrentTabByTag("Statistics");
			break;
		default:
			host.setCurrentTabByTag("Help");
			break;
		}

		// This Section Changes the Colours of the Tabs
		host.getTabWidget().getChildAt(0)
				.setBackgroundColor(getResources().getColor(R.color.white));
		host.getTabWidget().getChildAt(1)
				.setBackgroundColor(getResources().getColor(R.color.white));
		host.getTabWidget().getChildAt(2)
				.setBackgroundColor(getResources().getColor(R.color.white));
		// This Section Changes the Colours of the Tabs

		// Adding a TabChangedListener to it here
		host.setOnTabChangedListener(new TabHost.OnTabChangeListener() {
			@Override
			public void onTabChanged(String tabId) {
				// The text colours have to be reset on each change, since the selected tab is blue
				// and the rest black.
				setTabColor();
				int currentIndex = host.getCurrentTab();

				// Saves the preference to restore the tab
				SharedPreferences.Editor editor = mSettings.edit();
				// Written as a decimal string so the Integer.parseInt in onCreate can read it
				// back.
				editor.putString(APP_PREFERENCES_SELECTED_TAB_ID,
						String.format("%d", currentIndex));
				// commit() writes synchronously. After saving, lastWeek sets _weeknumber back to
				// 1, so any tab switch drops the week being browsed.
				editor.commit();

				// Refresh to get updates
				lastWeek();

			}
		});
		// Colours the tab chosen above, since the listener did not fire for it.
		setTabColor();
		// Adding a TabChangedListener to it here

		// Helpfile
		try {
			InputStream iFile;

			// getDisplayLanguage names the language in the default locale's own language, which is
			// why the branches below compare native names ignoring case.
			String language = Locale.getDefault().getDisplayLanguage();

			if (language == "English") {
				iFile = getResources().openRawResource(R.raw.helpfile);
			} else if (language.equalsIgnoreCase("italiano")) {
				iFile = getResources().openRawResource(R.raw.helpfile_it);
			} else if (language.equalsIgnoreCase("deutsch")) {
				iFile = getResources().openRawResource(R.raw.helpfile_de);
			} else if (language.equalsIgnoreCase("fran\u00e7ais")) {
				iFile = getResources().openRawResource(R.raw.helpfile_fr);
			} else if (language.equalsIgnoreCase("espa\u00f1ol")) {
				iFile = getResources().openRawResource(R.raw.helpfile_es);
			} else if (language.equalsIgnoreCase("svenska")) {
				iFile = getResources().openRawResource(R.raw.helpfile_sv);
			} else {
				// Any unmatched language gets the default help file.
				iFile = getResources().openRawResource(R.raw.helpfile);
			}

			// Creating a string from the html help file
			String strFile = inputStreamToString(iFile);

			WebView webview = (WebView) findViewById(R.id.webview);
			webview.loadData(strFile, "text/html;charset=utf-8", null);
			// ARGB value: alpha 0x80 over black, a half-transparent background.
			webview.setBackgroundColor(0x80000000);

		} catch (Exception e) {
			// Any failure while loading the help text is only logged; the help tab stays empty and
			// onCreate carries on.
			Log.e(DEBUG_TAG, "InputStreamToString failure", e);
		}
		// end of help file

		mSeekBar = (SeekBar) findViewById(R.id.seek);
		mSeekBar.setOnSeekBarChangeListener(this);
		// Same key that onProgressChanged updates; 50 is used on first launch.
		int progressSaved = mSettings.getInt(APP_PREFERENCES_SLIDER, 50);
		mSeekBar.setProgress(progressSaved);

		play_button = (Button) findViewById(R.id.play_button);
		// The play icon is shown while stopped; onClick swaps between the play and pause icons.
		play_button.setBackgroundResource(android.R.drawable.ic_media_play);

		try {
			mp.release();
			mp = MediaPlayer.create(this, R.raw.whitenoise3600_32kbps);
			// For example, a saved progress of 50 gives 0.95 × 0.5 = 0.475 on both channels.
			float volume = getCorrectVolume(progressSaved);
			mp.setVolume(volume, volume);
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		} catch (IllegalStateException e) {
			e.printStackTrace();
		}
		try {
			mp.prepare();
		} catch (IllegalStateException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}

		// Setup the Buttons for the Statistics Graphic!
		ImageButton ImageButton_FirstStat = (ImageButton) findViewById(R.id.ImageButton_FirstStat);
		// First jumps to the oldest week with data, Prev goes one week back in time, Next one week
		// forward, and Last returns to the week ending today.
		ImageButton_FirstStat.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				FirstWeek();
			}
		});

		ImageButton ImageButton_PrevStat = (ImageButton) findViewById(R.id.ImageButton_PrevStat);
		ImageButton_PrevStat.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				previousWeek();
			}
		});

		ImageButton ImageButton_NextStat = (ImageButton) findViewById(R.id.ImageButton_NextStat);
		ImageButton_NextStat.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				nextWeek();
			}
		});

		ImageButton ImageButton_LastStat = (ImageButton) findViewById(R.id.ImageButton_LastStat);
		ImageButton_LastStat.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				lastWeek();
			}
		});

		// Must run before hideUnhideStatistics below, because the size of mStatistics decides
		// which statistics views are shown.
		LoadDataFromDB();
		Button Button_email_button = (Button) findViewById(R.id.email_button);
		Button_email_button.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {

				// Generated on each tap, so it includes sessions recorded since the activity
				// started.
				String emailBody = generateEmailBody();

				Intent emailIntent = new Intent(
						android.content.Intent.ACTION_SEND);
				emailIntent.setType("text/html");

				emailIntent.putExtra(android.content.Intent.EXTRA_TITLE,
						getString(R.string.app_name));

				emailIntent.putExtra(android.content.Intent.EXTRA_SUBJECT,
						getString(R.string.statisticsUsingEmailSubject));

				// The body is generated here
				emailIntent.putExtra(android.content.Intent.EXTRA_TEXT,
						emailBody);

				// No chooser is used; if no installed app accepts ACTION_SEND, startActivity
				// throws ActivityNotFoundException.
				startActivity(emailIntent);

			}
		});

		hideUnhideStatistics();

	}

	/**
	 * With no sessions, hides navigation, email, date range and chart and shows the help text;
	 * otherwise shows them and calls RefreshView, which recomputes _firstweeknumber and redraws.
	 * updateViewForWeekNumber also calls this, so each navigation step draws the chart twice.
	 */
	private void hideUnhideStatistics() {
		ImageButton ImageButton_FirstStat = (ImageButton) findViewById(R.id.ImageButton_FirstStat);
		ImageButton ImageButton_LastStat = (ImageButton) findViewById(R.id.ImageButton_LastStat);
		ImageButton ImageButton_PrevStat = (ImageButton) findViewById(R.id.ImageButton_PrevStat);
		ImageButton ImageButton_NextStat = (ImageButton) findViewById(R.id.ImageButton_NextStat);
		Button Button_email_button = (Button) findViewById(R.id.email_button);
		TextView dateTV = (TextView) findViewById(R.id.TextViewStatisticsDateRange);
		TwoDee chartView = (TwoDee) findViewById(R.id.StatisticsView);
		TextView help = (TextView) findViewById(R.id.TextViewStatisticsNoDataHelp);

		if (mStatistics.size() == 0) {
			ImageButton_LastStat.setVisibility(View.GONE);
			ImageButton_NextStat.setVisibility(View.GONE);
			ImageButton_PrevStat.setVisibility(View.GONE);
			ImageButton_FirstStat.setVisibility(View.GONE);
			Button_email_button.setVisibility(View.GONE);
			dateTV.setVisibility(View.GONE);
			chartView.setVisibility(View.GONE);
			help.setVisibility(View.VISIBLE);

		} else {
			dateTV.setVisibility(View.VISIBLE);
			chartView.setVisibility(View.VISIBLE);
			Button_email_button.setVisibility(View.VISIBLE);
			ImageButton_LastStat.setVisibility(View.VISIBLE);
			ImageButton_NextStat.setVisibility(View.VISIBLE);
			ImageButton_PrevStat.setVisibility(View.VISIBLE);
			ImageButton_FirstStat.setVisibility(View.VISIBLE);
			Button_email_button.setVisibility(View.VISIBLE);
			help.setVisibility(View.GONE);
			RefreshView();
		}

	}

	/**
	 * Each loop pass overwrites mWeekSessions and mDatesInWeek, so both are set back to the week
	 * on screen before this returns.
	 */
	private String generateEmailBody() {
		String returnValue = "";

		// Counts down from the oldest week to week 1 so lines come out oldest first; for example,
		// _firstweeknumber 3 gives weeks 3, 2, 1. A week with no sessions still gets its title,
		// followed by an empty total.
		for (int i = _firstweeknumber; i > 0; i--) {

			AddStatisticsForWeekNumber(i);
			AddDatesForWeekNumber(i);

			// Append this weeks data
			String hoursPerWeekTitle = getWeekTitle();
			String hoursPerWeek = calTotalHours();
			returnValue += String.format("%s %s\n", hoursPerWeekTitle,
					hoursPerWeek);
		}
		// Refills the shared lists for the week on screen, since the loop left them holding week
		// 1.
		AddStatisticsForWeekNumber(_weeknumber);
		AddDatesForWeekNumber(_weeknumber);

		return returnValue;
	}

	/**
	 * Durations are summed in seconds. Under 120 seconds reads "1 minute", as in calcTotal.
	 */
	private String calTotalHours() {
		String returnValue;
		int i = 0;
		for (Statistic ss : mWeekSessions) {
			i += ss.duration;
		}

		// Totals are truncated, not rounded: 150 s gives "2 minutes", and 7199 s gives "1 hour".
		if (i == 0) {
			returnValue = "";
		} else if (i < 3600) {
			if (i < 120) {
				returnValue = String.format("1 %s", getString(R.string.minute));
			} else {
				// Show as mins
				returnValue = String.format("%d %s", i / 60,
						getString(R.string.minutes));
			}
		} else {
			// Show as time
			int hours = (i / 3600);
			// Picks the singular resource only when the truncated hour count is exactly 1, for
			// example 5400 s.
			if (hours == 1) {
				returnValue = String.format("%d %s", hours,
						getString(R.string.hour));
			} else {
				returnValue = String.format("%d %s", hours,
						getString(R.string.hours));
			}
		}

		return returnValue;
	}

	/**
	 * Reads the first and last entries of mDatesInWeek, so AddDatesForWeekNumber must have filled
	 * it. Within one month only the start day number precedes the full end date; across months the
	 * start also shows its month.
	 */
	private String getWeekTitle() {

		String returnValue;
		Date startDate = mDatesInWeek.get(0);
		Date endDate = mDatesInWeek.get(mDatesInWeek.size() - 1);

		if (startDate.getMonth() == endDate.getMonth()) {
			returnValue = String.format("%d - %s", startDate.getDate(),
					DateFormat.format("dd MMMM yyyy", endDate));
		} else {
			returnValue = String.format("%s - %s", DateFormat.format(
					"dd MMMM", startDate), DateFormat.format("dd MMMM yyyy",
					endDate));
		}

		return returnValue;

	}

	/**
	 * Changing the tab here fires the tab-change listener, so the choice is saved and the
	 * statistics go back to the current week.
	 */
	public void onClickMenuHelp(MenuItem menuItem) {
		host.setCurrentTabByTag("Help");

	}

	public void onClickMenuTinnitus(MenuItem menuItem) {
		host.setCurrentTabByTag("Tinnitus");

	}

	public void onClickMenuStatistics(MenuItem menuItem) {
		host.setCurrentTabByTag("Statistics");
	}

	// Workaround for correcting the onTabSelection Colour Bug
	public void setTabColor() {

		TextView tv;

		// First sets every tab title black, then recolours only the selected one.
		for (int i = 0; i < host.getTabWidget().getChildCount(); i++) {

			tv = (TextView) host.getTabWidget().getChildAt(i)
					.findViewById(android.R.id.title); // Unselected Tabs
			tv.setTextColor(Color.parseColor("#000000"));

		}

		int currentIndex = host.getCurrentTab();
		tv = (TextView) host.getTabWidget().getChildAt(currentIndex)
				.findViewById(android.R.id.title);

		// Devices above API level 8 get one blue, older ones another.
		if (Build.VERSION.SDK_INT > Build.VERSION_CODES.FROYO) {
			tv.setTextColor(this.getResources().getColor(R.color.selectedblue));
		} else {
			tv.setTextColor(this.getResources().getColor(R.color.strongblue));
		}

	}

	// End Workaround for correcting the Bug

	@Override
	protected void onDestroy() {
		// Calls before Android kills the Activity to free memory up
		super.onDestroy();

		// mHelper is the helper kept from LoadDataFromDB.
		if (mHelper != null) {
			mHelper.close();
		}

		if (mp != null) {
			if (mp.isPlaying())
				mp.stop();
			// Stops before releasing if still playing; mp is then set to null so the null check
			// above skips it on any later call.
			mp.release();
			mp = null;
		}

		if (mWeekSessions != null) {
			if (mWeekSessions.size() > 0) {
				mWeekSessions.clear();
			}
			mWeekSessions = null;

		}

		if (mDatesInWeek != null) {
			if (mDatesInWeek.size() > 0) {
				mDatesInWeek.clear();
			}
			mDatesInWeek = null;
		}

	}

	/**
	 * Week 1 is the seven days ending tonight at 23:59:59.
	 */
	protected void lastWeek() {
		_weeknumber = 1;
		updateViewForWeekNumber();
	}

	/**
	 * Moves toward the present; week 1 is the floor, so pressing Next there only redraws the
	 * current week.
	 */
	protected void nextWeek() {
		if (_weeknumber <= 1) {
			_weeknumber = 1;
		} else {
			_weeknumber--;
		}
		updateViewForWeekNumber();
	}

	/**
	 * Moves back in time and stops at _firstweeknumber; at the oldest week nothing is redrawn.
	 */
	protected void previousWeek() {
		if (_firstweeknumber > _weeknumber) {
			_weeknumber++;
			updateViewForWeekNumber();
		}

	}

	/**
	 * Jumps straight to the oldest week holding a session, if not already there.
	 */
	protected void FirstWeek() {
		if (_firstweeknumber > _weeknumber) {
			_weeknumber = _firstweeknumber;
			updateViewForWeekNumber();
		}

	}

	/**
	 * Recomputes the window and its dates, writes the date range, then feeds the chart the same
	 * shared lists.
	 */
	private void updateViewForWeekNumber() {
		AddStatisticsForWeekNumber(_weeknumber);
		AddDatesForWeekNumber(_weeknumber);

		// DRAW THE DATE RANGE
		Date startDate = mDatesInWeek.get(0);
		Date endDate = mDatesInWeek.get(mDatesInWeek.size() - 1);
		TextView dateTV = (TextView) findViewById(R.id.TextViewStatisticsDateRange);
		if (startDate.getMonth() == endDate.getMonth()) {
			dateTV.setText(DateFormat.format("dd", startDate) + " - "
					+ DateFormat.format("dd MMMM yyyy", endDate));
		} else {
			dateTV.setText(DateFormat.format("dd MMMM", startDate) + " - "
					+ DateFormat.format("dd MMMM yyyy", endDate));
		}

		// Draw the chart
		TwoDee v = (TwoDee) findViewById(R.id.StatisticsView);

		hideUnhideStatistics();
		
		// The chart and total are only updated when at least one session exists anywhere.
		if (mStatistics.size() > 0) {

			v.setSessionList(mWeekSessions);
			v.setDatesInWeekList(mDatesInWeek);
			v.mDisplayDensity = mDisplayDensity;
			v.invalidate();

			// Inserting total values
			TextView totalTV = (TextView) findViewById(R.id.TextViewStatisticsTotal);
			String s = calcTotal();
			totalTV.setText(s);

		}

	}

	/**
	 * Rows are read in the table's order. Times are parsed with a 24-hour pattern, and duration is
	 * taken from its column as stored, not recomputed. A row whose times cannot be parsed is
	 * skipped with a stack trace. A failure in createDataBase becomes an Error that ends the app.
	 * mHelper stays referenced so onDestroy can close it.
	 */
	private void LoadDataFromDB() {
		mHelper = new SqlOpenHelper(this);

		// basically just a try block to bubble up any errors
		try {
			mHelper.createDataBase();
		} catch (IOException ioe) {
			throw new Error("Unable to create database");
		}

		try {
			mHelper.openDataBase();
		} catch (SQLException sqle) {
			throw sqle;
		}

		SQLiteDatabase db = mHelper.getWritableDatabase();

		Cursor listCursor;
		try {
			listCursor = db.query("statistics", new String[] { "ID",
					"starttime", "endtime", "duration" }, null, null, null,
					null, null);
		} catch (SQLException sqle) {
			String LOG_TAG = "SQL Error";
			Log.e(LOG_TAG, sqle.toString());
			throw sqle; // no point in continuing if there's a problem here.

		}

		// Now we read from the Database
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		// On an empty table moveToFirst leaves the cursor after the last row, so the loop below is
		// skipped.
		listCursor.moveToFirst();
		if (listCursor.isAfterLast() == false) {
			do {
				String starttime = listCursor.getString(1);
				String endtime = listCursor.getString(2);
				int duration = listCursor.getInt(3);

				// Convert to Statistic Class
				try {
					Statistic statistic = new Statistic();
					statistic.startTime = sdf.parse(starttime);
					statistic.endTime = sdf.parse(endtime);
					statistic.duration = duration;
					mStatistics.add(statistic);
				} catch (ParseException e) {
					e.printStackTrace();
				}

			} while (listCursor.moveToNext());
		}
		listCursor.close();

		db.close();
	}

	/**
	 * Opens the database the same way as LoadDataFromDB and steps through each row of
	 * sqlite_master, reading type, name and table name into locals without keeping them.
	 */
	private void DebugDB() {
		SqlOpenHelper sqh = new SqlOpenHelper(this);

		// basically just a try block to bubble up any errors
		try {
			sqh.createDataBase();
		} catch (IOException ioe) {
			throw new Error("Unable to create database");
		}

		try {
			sqh.openDataBase();
		} catch (SQLException sqle) {
			throw sqle;
		}

		SQLiteDatabase db = sqh.getWritableDatabase();

		// Lists the schema entries of the database
		Cursor listCursor;
		try {
			listCursor = db.query("sqlite_master", new String[] { "type",
					"name", "tbl_name", "sql" }, null, null, null, null, null);
		} catch (SQLException sqle) {
			String LOG_TAG = "SQL Error";
			Log.e(LOG_TAG, sqle.toString());
			throw sqle; // no point in continuing if there's a problem here.

		}

		// Now we read from the Database
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd hh:mm:ss");
		listCursor.moveToFirst();
		if (listCursor.isAfterLast() == false) {
			do {
				String type = listCursor.getString(0);
				String name = listCursor.getString(1);
				String tableName = listCursor.getString(2);

			} while (listCursor.moveToNext());
		}
		listCursor.close();

		db.close();
	}

	/**
	 * Adds a fixed set of sample sessions to mStatistics in memory only, through
	 * addTestDateToList. One entry appears twice, so it counts twice in the totals.
	 */
	private void SetUpData() {
		// Test data
		addTestDateToList("2012-05-15 06:00:00", "2012-05-15 12:00:00");
		addTestDateToList("2012-06-21 08:09:10", "2012-06-21 09:09:10");
		addTestDateToList("2012-06-21 18:09:10", "2012-06-21 19:09:10");
		addTestDateToList("2012-06-21 18:09:10", "2012-06-21 19:09:10");
		addTestDateToList("2012-07-21 10:09:10", "2012-07-21 10:09:20");
		addTestDateToList("2012-07-23 06:00:00", "2012-07-23 18:00:00");
		addTestDateToList("2012-07-24 11:00:00", "2012-07-24 14:00:00");
		addTestDateToList("2012-07-25 12:00:00", "2012-07-25 13:00:00");
		addTestDateToList("2012-07-26 00:00:00", "2012-07-26 23:59:59");
		addTestDateToList("2012-07-27 00:00:00", "2012-07-27 12:10:00");
		addTestDateToList("2012-07-28 12:00:00", "2012-07-28 23:00:00");
		addTestDateToList("2012-07-29 06:00:00", "2012-07-29 18:00:00");

	}

	SqlOpenHelper mHelper;
	/**
	 * Window bounds set by AddStatisticsForWeekNumber: start is midnight six days before end, end
	 * is 23:59:59.
	 */
	Date _startOfWeekDate;
	Date _endOfWeekDate;

	/**
	 * Handed by reference to the chart view, so refilling these changes what it draws on the next
	 * invalidate.
	 */
	ArrayList<Statistic> mWeekSessions = new ArrayList<Statistic>(10);
	ArrayList<Date> mDatesInWeek = new ArrayList<Date>(10);
	/**
	 * 1 is the week ending today and larger numbers go further back; _firstweeknumber bounds how
	 * far back navigation goes.
	 */
	int _weeknumber = 1;
	int _firstweeknumber = 1;

	// Algorithm
	// Get Start of week
	// Get End of Week
	// Slide window...

	private void RefreshView() {

		// Recomputed on each refresh, so sessions recorded since launch can extend the range.
		_firstweeknumber = weekNumberOfFirstWeek();
		AddStatisticsForWeekNumber(_weeknumber);
		AddDatesForWeekNumber(_weeknumber);

		// DRAW THE DATE RANGE
		Date startDate = mDatesInWeek.get(0);
		Date endDate = mDatesInWeek.get(mDatesInWeek.size() - 1);
		TextView dateTV = (TextView) findViewById(R.id.TextViewStatisticsDateRange);
		if (startDate.getMonth() == endDate.getMonth()) {
			dateTV.setText(DateFormat.format("dd", startDate) + " - "
					+ DateFormat.format("dd MMMM yyyy", endDate));
		} else {
			dateTV.setText(DateFormat.format("dd MMMM", startDate) + " - "
					+ DateFormat.format("dd MMMM yyyy", endDate));
		}

		// Draw the chart
		TwoDee v = (TwoDee) findViewById(R.id.StatisticsView);

		if (mStatistics.size() > 0) {
			v.setVisibility(View.VISIBLE);
			dateTV.setVisibility(View.VISIBLE);
			v.setSessionList(mWeekSessions);
			v.setDatesInWeekList(mDatesInWeek);
			v.mDisplayDensity = mDisplayDensity;
			v.invalidate();

			// Inserting total values
			TextView totalTV = (TextView) findViewById(R.id.TextViewStatisticsTotal);
			String s = calcTotal();
			totalTV.setText(s);

		} else {
			v.setVisibility(View.GONE);
			dateTV.setVisibility(View.VISIBLE);
		}

	}

	/**
	 * Builds the seven days from the _startOfWeekDate left by the last AddStatisticsForWeekNumber
	 * call, each one calendar day after the previous.
	 */
	private void AddDatesForWeekNumber(int weeknumber) {
		mDatesInWeek.clear();
		Date currentDate = _startOfWeekDate;
		for (int i = 1; i <= 7; i++) {
			mDatesInWeek.add(currentDate);
			currentDate = dateByAddingDays(currentDate, 1);
		}
	}

	/**
	 * For week 2 the end is today minus 7 days at 23:59:59 and the start is 6 days earlier at
	 * 00:00:00, seven days in all. A session is kept only if it starts strictly after the start
	 * and ends strictly before the end, so one that crosses midnight at the window edge falls in
	 * neither week.
	 */
	private void AddStatisticsForWeekNumber(int weeknumber) {
		// Algorithm
		// Use Calendar Class
		_endOfWeekDate = dateBySubtractingDays(new Date(), (weeknumber - 1) * 7);
		_endOfWeekDate = dateAtEndOfDay(_endOfWeekDate);

		_startOfWeekDate = dateBySubtractingDays(_endOfWeekDate, 6);
		_startOfWeekDate = dateAtStartOfDay(_startOfWeekDate);

		// set time to beginning of day
		// End Of Week set time to end of day.

		// Collects the sessions that start and end within the week
		mWeekSessions.clear();
		for (Statistic s : mStatistics) {

			if (_startOfWeekDate.before(s.startTime)
					&& _endOfWeekDate.after(s.endTime)) {
				mWeekSessions.add(s);
			}
		}

	}

	/**
	 * Steps back from tonight at 23:59:59 seven days at a time until it passes the first session.
	 * For example, with the first session 10 days ago, i=1 reaches 7 days ago, which is not before
	 * it, and i=2 reaches 14 days ago, which is, so it returns 2. With no sessions the earliest
	 * date is far in the future and it returns 1. It is capped at 100 weeks.
	 */
	private int weekNumberOfFirstWeek() {

		Date dateOfFirstSession = dateOfFirstWeek();

		if (dateOfFirstSession != null) {

			Date loopDate = new Date();
			loopDate.setHours(23);
			loopDate.setMinutes(59);
			loopDate.setSeconds(59);

			for (int i = 1; i <= 100; i++) {
				loopDate = dateBySubtractingDays(loopDate, 7);
				if (loopDate.before(dateOfFirstSession))
					return i;

			}
		} else {
			return 1;
		}
		return 1;
	}

	/**
	 * Calendar.add with DATE rolls month and year over, so subtracting 7 from the 3rd lands in the
	 * previous month.
	 */
	private Date dateBySubtractingDays(Date loopDate, int i) {
		Calendar c = Calendar.getInstance();
		c.setTime(loopDate);
		c.add(Calendar.DATE, -i);
		return c.getTime();

	}

	/**
	 * Moves the date forward one calendar day, with the same rollover as above.
	 */
	private Date dateByAddingDays(Date loopDate, int i) {
		Calendar c = Calendar.getInstance();
		c.setTime(loopDate);
		c.add(Calendar.DATE, 1);
		return c.getTime();

	}

	/**
	 * Changes the passed Date in place and returns the same object; callers pass fresh Dates from
	 * Calendar.getTime. Milliseconds are left as they were.
	 */
	private Date dateAtEndOfDay(Date date) {
		date.setHours(23);
		date.setMinutes(59);
		date.setSeconds(59);
		return date;
	}

	private Date dateAtStartOfDay(Date date) {
		date.setHours(0);
		date.setMinutes(0);
		date.setSeconds(0);
		return date;
	}

	/**
	 * Starts from a far-future value so that any session's start is earlier; with no sessions that
	 * value is what is returned.
	 */
	private Date dateOfFirstWeek() {
		Calendar calendar = Calendar.getInstance();
		Date firstDate = calendar.getTime(); // This is when this started to
												// run.

		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		try {
			firstDate = sdf.parse("2999-01-01 01:01:01");
		} catch (ParseException e) {
			e.printStackTrace();
		}

		for (Statistic s : mStatistics) {
			if (s.startTime.before(firstDate)) {
				firstDate = s.startTime;
			}
		}

		return firstDate;
	}

	private void DrawChart() {

	}

	/**
	 * Uses the same thresholds as calTotalHours: for example 90 s gives "1 minute", 3599 s gives
	 * "59 minutes" and 10800 s gives "3 hours".
	 */
	private String calcTotal() {

		String title;
		int i = 0;
		for (Statistic ss : mWeekSessions) {
			i += ss.duration;
		}
		if (i == 0) {
			title = "";
		} else if (i < 120) {
			title = String.format("1 %s", getString(R.string.minute));
		} else if (i < 3600) {
			// Show as mins
			int mins = i / 60;
			title = String.format("%d %s", mins, getString(R.string.minutes));
		} else {
			// Show as time
			int hours = (i / 3600);
			if (hours == 1) {
				title = String.format("1 %s", getString(R.string.hour));
			} else {
				title = String.format("%d %s", hours, getString(R.string.hours));
			}

		}

		return title;

	}

	/**
	 * Returns the shared list as it stands, whatever week number is passed.
	 */
	private ArrayList<Date> datesForWeekNumber(int weekNumber) {
		return mDatesInWeek;
	}

	/**
	 * Duration is derived from the two times: a one-hour range gives 3600000 ms, which is 3600 s.
	 */
	private void addTestDateToList(String start, String end) {

		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

		Statistic s = new Statistic();

		try {
			s.startTime = sdf.parse(start);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		try {
			s.endTime = sdf.parse(end);
		} catch (ParseException e) {
			e.printStackTrace();
		}

		long diffInMs = s.endTime.getTime() - s.startTime.getTime();
		long diffInSec = TimeUnit.MILLISECONDS.toSeconds(diffInMs);
		s.duration = (int) diffInSec;

		mStatistics.add(s);

	}

	/**
	 * A tap while playing pauses playback and records the session; otherwise it notes the start
	 * time and starts playback. For example, 90 s of play gives 90000 ms, stored as 90 s, which
	 * the totals show as "1 minute". The new Statistic joins mStatistics at once, but the week
	 * lists only pick it up on the next refresh.
	 */
	@Override
	public void onClick(View v) {

		try {
			// This method specifies what to do when a button is clicked.
			if (mp.isPlaying()) {
				play_button
						.setBackgroundResource(android.R.drawable.ic_media_play);
				pauseMedia(mp);
				Statistic statistic = new Statistic();
				statistic.startTime = currentStartTime;
				statistic.endTime = new Date();

				long diffInMs = statistic.endTime.getTime()
						- statistic.startTime.getTime();
				long diffInSec = TimeUnit.MILLISECONDS.toSeconds(diffInMs);
				statistic.duration = (int) diffInSec;
				mStatistics.add(statistic);
				statistic.saveToDB(this); // Save the Session Data
			} else {
				currentStartTime = new Date();

				play_button
						.setBackgroundResource(android.R.drawable.ic_media_pause);
				playMedia(mp);

			}
		} catch (IOException e) {
			e.printStackTrace();
		}

	}

	/**
	 * pause() keeps the playback position, so the next start resumes where the noise stopped.
	 */
	private void pauseMedia(MediaPlayer mp) {
		if (mp.isPlaying()) {
			mp.pause();
		}
		done = true;
	}

	/**
	 * The completion listener and looping are set before start() on each play.
	 */
	private void playMedia(MediaPlayer mp) throws IOException {
		mp.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
			public void onCompletion(MediaPlayer mp) {
				Log.i("Sound Manager", "Song Completed");
				Toast.makeText(MainActivity.this, "Tinnitus Off",
						Toast.LENGTH_SHORT).show();
			}
		});
		mp.setLooping(true);
		mp.start();
	}

	void playAlarm() {
	}

	/**
	 * Method that converts an InputStream into a String object
	 * 
	 * @param is
	 *            InputStream
	 * @return is String
	 * @exception IOException
	 */
	public String inputStreamToString(InputStream is) throws IOException {
		// Convert inputstream to string
		StringBuffer sBuffer = new StringBuffer();
		// Reads the stream as UTF-8 and ends every line with "\n", including the last, so the text
		// always ends with a newline.
		BufferedReader dataIO = new BufferedReader(new InputStreamReader(is, "UTF-8"));
		String strLine = null;
		while ((strLine = dataIO.readLine()) != null) {
			sBuffer.append(strLine + "\n");
		}

		// Closes both the reader and the caller's stream, so the stream cannot be reused after
		// this call.
		dataIO.close();
		is.close();

		return sBuffer.toString();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.activity_main, menu);
		return true;
	}

	@Override
	public void onProgressChanged(SeekBar seekBar, int progress,
			boolean fromUser) {
		// Runs for user drags and for setProgress calls alike, and commits the new value on each
		// change.
		float volume = getCorrectVolume(progress);
		mp.setVolume(volume, volume);

		// Persist the Slider values
		SharedPreferences.Editor editor = mSettings.edit();
		editor.putInt(APP_PREFERENCES_SLIDER, progress);
		editor.commit();

	}

	protected static final float kLIMITED_ACTUAL_VOLUME = 12.0f;
	protected static final float kLIMITED_MAX_PROGRESS = 24.0f;
	/**
	 * Volume ceiling: a full slider of 100 gives 0.95, not 1.0.
	 */
	protected static final float kLIMITED_MAX_VOLUME = 0.95f; // i.e. How high
																// the ceiling
																// is for the
																// volume.

	// Maps the slider progress (0-100) linearly onto 0..kLIMITED_MAX_VOLUME
	private float getCorrectVolume(float progress) {

		// progress is a float, so this is real division: 25 gives 0.25 and a volume of 0.2375.
		float ratio = progress / 100; // fractional

		return kLIMITED_MAX_VOLUME * ratio;

	}

	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {

	}

	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {

	}

	@Override
	public void onAttachedToWindow() {
		super.onAttachedToWindow();
		Window window = getWindow();
		// Asks for a 32-bit RGBA window surface.
		window.setFormat(PixelFormat.RGBA_8888);
	}

}
