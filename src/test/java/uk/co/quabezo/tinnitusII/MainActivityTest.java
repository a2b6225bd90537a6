/*
 * Checks MainActivity under Robolectric: its tabs and menu, the sessions that play and stop
 * record, how the volume slider persists, the help page's language, and the weekly statistics. The
 * weekly checks cover the empty state, week navigation, totals, the email and the chart. start()
 * builds a new activity on each call, so a second start within a test shows what the first one
 * stored. save() writes sessions before any activity exists. tap() idles the main looper so that
 * posted work finishes before the asserts.
 */
package uk.co.quabezo.tinnitusII;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.os.Looper;
import android.text.format.DateFormat;
import android.view.View;
import android.view.Window;
import android.webkit.WebView;
import android.widget.SeekBar;
import android.widget.TextView;

import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowMediaPlayer;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

	/**
	 * Runs before every test so that every player's source reports a one-hour track.
	 */
	@Before
	public void installAudio() {
		Launch.installAudio();
	}

	/** Starts the app, or starts it again on the data that an earlier start left. */
	private static MainActivity start() {
		// Earlier activities are left running rather than destroyed.
		return Robolectric.buildActivity(MainActivity.class).setup().get();
	}

	private static void tap(MainActivity activity, int id) {
		activity.findViewById(id).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static String text(MainActivity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	/**
	 * Only the hour, minute and second are set, so the milliseconds of the current moment remain.
	 * daysAgo(0, 0, 30) is today at 00:30:00.
	 */
	private static Date daysAgo(int days, int hour, int minute) {
		Calendar c = Calendar.getInstance();
		c.add(Calendar.DATE, -days);
		c.set(Calendar.HOUR_OF_DAY, hour);
		c.set(Calendar.MINUTE, minute);
		c.set(Calendar.SECOND, 0);
		return c.getTime();
	}

	/** Stores a session as the Tinnitus tab does, in the database that the app creates. */
	private static void save(Date start, int seconds) throws Exception {
		// This runs before saveToDB because these tests save sessions before any activity has been
		// started.
		new SqlOpenHelper(RuntimeEnvironment.getApplication()).createDataBase();
		Statistic statistic = new Statistic();
		statistic.startTime = start;
		// The L makes the product a long; 7200 s, for example, gives an end 7,200,000 ms after the
		// start.
		statistic.endTime = new Date(start.getTime() + seconds * 1000L);
		statistic.duration = seconds;
		statistic.saveToDB(RuntimeEnvironment.getApplication());
	}

	@Test
	public void startsWithThreeTabsAndReopensOnTheLastChosenTab() {
		MainActivity activity = start();
		assertEquals(3, activity.host.getTabWidget().getTabCount());
		assertEquals("Help", activity.host.getCurrentTabTag());
		// Clicking the third tab alone is enough for the next start to open on it, so the choice
		// is stored when it is made.
		activity.host.getTabWidget().getChildTabViewAt(2).performClick();
		assertEquals("Statistics", start().host.getCurrentTabTag());
	}

	@Test
	public void menuItemSwitchesTheTab() {
		MainActivity activity = start();
		activity.getWindow().performPanelIdentifierAction(Window.FEATURE_OPTIONS_PANEL,
				R.id.menu_settings_tinnitus, 0);
		assertEquals("Tinnitus", activity.host.getCurrentTabTag());
	}

	@Test
	public void playThenStopStoresASessionKeptAfterRestartAndClosingReleasesThePlayer() {
		ActivityController<MainActivity> controller =
				Robolectric.buildActivity(MainActivity.class).setup();
		MainActivity activity = controller.get();
		tap(activity, R.id.play_button);
		assertTrue(activity.mp.isPlaying());
		tap(activity, R.id.play_button);
		assertFalse(activity.mp.isPlaying());
		// A fresh start loads exactly one session, which shows that the second tap stored it.
		assertEquals(1, start().mStatistics.size());
		MediaPlayer player = activity.mp;
		controller.pause().stop().destroy();
		// ShadowMediaPlayer reports END once release() has been called, so destroying the activity
		// must release the player.
		assertEquals(ShadowMediaPlayer.State.END, shadowOf(player).getState());
	}

	@Test
	public void sliderSetsTheVolumeAndIsRestoredAfterRestart() {
		MainActivity activity = start();
		((SeekBar) activity.findViewById(R.id.seek)).setProgress(80);
		assertEquals(0.76f, shadowOf(activity.mp).getLeftVolume(), 1e-6);
		MainActivity again = start();
		assertEquals(80, ((SeekBar) again.findViewById(R.id.seek)).getProgress());
		// This is checked on the new player too, so the stored volume is applied at start, not
		// only when the slider moves.
		assertEquals(0.76f, shadowOf(again.mp).getLeftVolume(), 1e-6);
	}

	@Test
	public void helpPageFollowsTheDeviceLanguage() {
		Locale.setDefault(Locale.GERMAN);
		assertTrue(helpPage(start()).contains("<h2>Hilfe</h2>"));
		Locale.setDefault(new Locale("sv"));
		assertTrue(helpPage(start()).contains("<h2>Hj\u00e4lp</h2>"));
		// Japanese shows the English page, which is how the test expects a language with no page
		// of its own to fall back.
		Locale.setDefault(Locale.JAPANESE);
		assertTrue(helpPage(start()).contains("<h2>Help</h2>"));
	}

	private static String helpPage(MainActivity activity) {
		// This throws NullPointerException if the page was never loaded through loadData.
		return shadowOf((WebView) activity.findViewById(R.id.webview)).getLastLoadData().data;
	}

	@Test
	public void withNoSessionsStatisticsShowOnlyTheMessage() {
		MainActivity activity = start();
		assertEquals(View.VISIBLE,
				activity.findViewById(R.id.TextViewStatisticsNoDataHelp).getVisibility());
		for (int id : new int[] { R.id.StatisticsView, R.id.TextViewStatisticsDateRange,
				R.id.email_button, R.id.ImageButton_FirstStat, R.id.ImageButton_PrevStat,
				R.id.ImageButton_NextStat, R.id.ImageButton_LastStat }) {
			// Each of these must be GONE, not just INVISIBLE.
			assertEquals(View.GONE, activity.findViewById(id).getVisibility());
		}
	}

	@Test
	public void weekButtonsStayBetweenTheFirstSessionsWeekAndThisWeek() throws Exception {
		// One session is saved today at 00:30 for 600 s, and one 21 days ago at noon for 7200 s.
		// Each week is a 7-day window ending on today, 7 days ago, and so on. First jumps to the
		// window ending 21 days ago. Prev there stays put. Next moves to the window ending 14 days
		// ago, which holds no session and so shows an empty total.
		save(daysAgo(0, 0, 30), 600);
		save(daysAgo(21, 12, 0), 7200);
		MainActivity activity = start();
		assertRange(activity, 0, "10 minutes");
		tap(activity, R.id.ImageButton_PrevStat);
		assertRange(activity, 7, "");
		tap(activity, R.id.ImageButton_FirstStat);
		assertRange(activity, 21, "2 hours");
		tap(activity, R.id.ImageButton_PrevStat);
		assertRange(activity, 21, "2 hours");
		tap(activity, R.id.ImageButton_NextStat);
		assertRange(activity, 14, "");
		tap(activity, R.id.ImageButton_LastStat);
		assertRange(activity, 0, "10 minutes");
	}

	/** The range shown runs from six days before its last day, daysBack days ago. */
	private static void assertRange(MainActivity activity, int daysBack, String total) {
		String range = text(activity, R.id.TextViewStatisticsDateRange);
		// The range must start with the two-digit day six days before its last day, followed by a
		// space, and end with the full date of its last day. If today is the 15th, the current
		// week starts "09 ". The range is passed as the failure message.
		assertTrue(range, range.startsWith(DateFormat.format("dd", daysAgo(daysBack + 6, 0, 0))
				+ " ") && range.endsWith(DateFormat.format("dd MMMM yyyy", daysAgo(daysBack, 0, 0))
				.toString()));
		assertEquals(total, text(activity, R.id.TextViewStatisticsTotal));
	}

	@Test
	public void totalsReadAlikeOnScreenAndInTheEmailWhichListsWeeksOldestFirst() throws Exception {
		// Week n is saved (n - 1) * 7 days ago at 01:00, so each session falls in its own window,
		// and week 4 gets none. The totals show that minutes are truncated: 119 s reads "1
		// minute", 3599 s reads "59 minutes" and 3600 s reads "1 hour".
		int[] seconds = { 119, 3599, 3600, 0, 36000 }; // weeks 1 (this week) to 5
		String[] totals = { "1 minute", "59 minutes", "1 hour", "", "10 hours" };
		for (int week = 1; week <= 5; week++) {
			if (seconds[week - 1] > 0) {
				save(daysAgo((week - 1) * 7, 1, 0), seconds[week - 1]);
			}
		}
		MainActivity activity = start();
		tap(activity, R.id.ImageButton_FirstStat);
		// This checks weeks 5, 4 and 3 and taps Next after each one, which leaves week 2 on screen
		// for the next assert.
		for (int week = 5; week >= 3; week--) {
			assertEquals(totals[week - 1], text(activity, R.id.TextViewStatisticsTotal));
			tap(activity, R.id.ImageButton_NextStat);
		}
		assertEquals(totals[1], text(activity, R.id.TextViewStatisticsTotal));
		tap(activity, R.id.ImageButton_LastStat);
		assertEquals(totals[0], text(activity, R.id.TextViewStatisticsTotal));
		// From week 1, two taps of Prev leave week 3 on screen while the email is sent.
		tap(activity, R.id.ImageButton_PrevStat);
		tap(activity, R.id.ImageButton_PrevStat);

		tap(activity, R.id.email_button);
		Intent email = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_SEND, email.getAction());
		String[] lines = email.getStringExtra(Intent.EXTRA_TEXT).split("\n");
		assertEquals(5, lines.length);
		for (int week = 5; week >= 1; week--) {
			// lines[0] is week 5. Week 4 still gets a line; with an empty total, it has to end
			// with a single space.
			assertTrue(lines[5 - week], lines[5 - week].endsWith(" " + totals[week - 1]));
		}
		// The chart still shows week 3, the week on screen.
		TwoDee chart = (TwoDee) activity.findViewById(R.id.StatisticsView);
		assertEquals(1, chart.mStatistics.size());
		assertEquals(3600, chart.mStatistics.get(0).duration);
		// Index 6 of mDatesInWeek is the window's last day, 14 days ago, so sending the email did
		// not change the week the chart holds.
		assertEquals(daysAgo(14, 0, 0).getDate(), chart.mDatesInWeek.get(6).getDate());
	}

	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void chartDrawsASessionSavedAt1230OnTodaysRowAt1230() throws Exception {
		save(daysAgo(0, 12, 30), 60);
		MainActivity activity = start();
		// The stored start reads back as hour 12 in local time.
		assertEquals(12, activity.mStatistics.get(0).startTime.getHours());
		// Switching the tab and idling lets the chart be laid out with a size; the bitmap below
		// needs a nonzero width and height.
		activity.host.setCurrentTabByTag("Statistics");
		shadowOf(Looper.getMainLooper()).idle();

		TwoDee chart = (TwoDee) activity.findViewById(R.id.StatisticsView);
		Bitmap bitmap = Bitmap.createBitmap(chart.getWidth(), chart.getHeight(),
				Bitmap.Config.ARGB_8888);
		chart.draw(new Canvas(bitmap));
		// At medium density the axis strip is 25 pixels wide and today's row, the seventh, is at 162.
		int x = 25 + (chart.getWidth() - 25) * (12 * 60 + 30) / (24 * 60);
		// The pixel must equal opaque blue exactly.
		assertEquals(Color.BLUE, bitmap.getPixel(x, 162));
	}
}
