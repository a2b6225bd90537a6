/*
 * Runs the app under Robolectric and drives it with a comma-separated script from the taps
 * property. launch() turns each word into one action: a restart, a tab click, a slider value, a
 * menu item, a wait, or a click on a view id. After each action it idles the main looper and
 * prints a line from show(). The line reports the tab, the player, the slider, the statistics
 * views, the help text and any activity the app started. At the end it saves the final screen as a
 * PNG. MainActivityTest reuses installAudio.
 */
package uk.co.quabezo.tinnitusII;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.Window;
import android.webkit.WebView;
import android.widget.SeekBar;
import android.widget.TextView;

import java.io.FileOutputStream;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowWebView;

/**
 * Starts the app on its host, Robolectric, as a device would, and performs the taps given in
 * -Dtaps (see README.md), printing what the screen shows after each one. The device language
 * comes from -Dlang. Not part of the test run: mvn -q test -Dtest=Launch -Dtaps=...
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Launch {

	/**
	 * The position in this list is the tab index that gets clicked, so "Statistics" clicks child
	 * 2. The same words are what a tap must spell.
	 */
	static final List<String> TABS = Arrays.asList("Help", "Tinnitus", "Statistics");

	/** The audio device: any raw sound plays as a one-hour track. */
	static void installAudio() {
		// MediaInfo takes a duration in milliseconds and a preparation delay: 3600000 ms is one
		// hour, with no delay. The provider is static, so it must be set before the activity gives
		// its player a source.
		ShadowMediaPlayer.setMediaInfoProvider(
				source -> new ShadowMediaPlayer.MediaInfo(3600000, 0));
	}

	/**
	 * Looks up an R.id constant by its field name through reflection; getInt(null) reads the
	 * static field. A name with no matching field throws and ends the run.
	 */
	static int id(String name) throws Exception {
		return R.id.class.getField(name).getInt(null);
	}

	@Test
	public void launch() throws Exception {
		installAudio();
		// An empty or absent lang property keeps the host's default locale.
		String lang = System.getProperty("lang", "");
		if (!lang.isEmpty()) {
			// This is set before the activity is built, so the help page loaded during setup
			// already follows it; "de", for example, gives German.
			Locale.setDefault(new Locale(lang));
		}
		ActivityController<MainActivity> controller = Robolectric
				.buildActivity(MainActivity.class).setup();
		show("start", controller.get());
		// Splitting an empty property gives one empty word, and ",," in the middle gives empty
		// words; the check below skips both.
		for (String tap : System.getProperty("taps", "").split(",")) {
			if (tap.isEmpty()) {
				continue;
			}
			// This is read again on each pass because a restart replaces the controller.
			MainActivity activity = controller.get();
			if (tap.equals("restart")) {
				activity.finish();
				// Runs the old activity through pause, stop and destroy before a new one starts on
				// whatever data the old one stored.
				controller.pause().stop().destroy();
				controller = Robolectric.buildActivity(MainActivity.class).setup();
			} else if (TABS.contains(tap)) {
				activity.host.getTabWidget().getChildTabViewAt(TABS.indexOf(tap))
						.performClick();
			} else if (tap.startsWith("seek=")) {
				((SeekBar) activity.findViewById(R.id.seek))
						.setProgress(Integer.parseInt(tap.substring(5)));
			} else if (tap.startsWith("menu=")) {
				// Invokes the options item directly with flags 0, without opening the menu; for
				// example, "menu=menu_settings_tinnitus".
				activity.getWindow().performPanelIdentifierAction(
						Window.FEATURE_OPTIONS_PANEL, id(tap.substring(5)), 0);
			} else if (tap.startsWith("wait=")) {
				// Sleeps in wall-clock seconds, so "wait=2" blocks for 2000 ms.
				Thread.sleep(1000L * Integer.parseInt(tap.substring(5)));
			} else {
				activity.findViewById(id(tap)).performClick();
			}
			// Runs the work that the tap posted to the main looper, so that show() sees its
			// effects.
			shadowOf(Looper.getMainLooper()).idle();
			show(tap, controller.get());
		}
		View root = controller.get().getWindow().getDecorView();
		// The decor view must have a nonzero width and height, or createBitmap throws. The class
		// uses native graphics mode so that the draw produces real pixels.
		Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(),
				Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bitmap));
		try (FileOutputStream out = new FileOutputStream("target/screen.png")) {
			// PNG is lossless, so the quality of 100 has no effect.
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("picture: target/screen.png");
	}

	private static void show(String tap, MainActivity activity) {
		// This is null when the WebView has never been given data, and the page then prints as
		// empty.
		ShadowWebView.LoadData data = shadowOf((WebView) activity.findViewById(R.id.webview))
				.getLastLoadData();
		// Each tag and each run of whitespace becomes one space, and adjacent matches are not
		// merged. For example, "<h2>Help</h2>\n<p>Hi</p>" becomes "Help   Hi" after trim.
		String page = data == null ? "" : data.data.replaceAll("<[^>]*>|\\s+", " ").trim();
		StringBuilder line = new StringBuilder(String.format(
				"%-12s tab=%s playing=%s slider=%d | statistics: %s, total %s, chart %s,"
						+ " no-data message %s | help: %s",
				tap, activity.host.getCurrentTabTag(), activity.mp.isPlaying(),
				((SeekBar) activity.findViewById(R.id.seek)).getProgress(),
				text(activity, R.id.TextViewStatisticsDateRange),
				text(activity, R.id.TextViewStatisticsTotal),
				shown(activity, R.id.StatisticsView),
				shown(activity, R.id.TextViewStatisticsNoDataHelp),
				page.substring(0, Math.min(60, page.length()))));
		// Taking the intent removes it from the queue, so each started activity is printed after
		// one step only.
		Intent started = shadowOf(activity).getNextStartedActivity();
		if (started != null) {
			line.append(String.format("%n  started %s subject \"%s\" text:%n%s",
					started.getAction(), started.getStringExtra(Intent.EXTRA_SUBJECT),
					started.getStringExtra(Intent.EXTRA_TEXT)));
		}
		System.out.println(line);
	}

	private static String text(MainActivity activity, int id) {
		TextView view = (TextView) activity.findViewById(id);
		// Both INVISIBLE and GONE print as "hidden"; visible text is printed in quotes.
		return view.getVisibility() == View.VISIBLE ? "\"" + view.getText() + "\"" : "hidden";
	}

	private static String shown(MainActivity activity, int id) {
		return activity.findViewById(id).getVisibility() == View.VISIBLE ? "shown" : "hidden";
	}
}
