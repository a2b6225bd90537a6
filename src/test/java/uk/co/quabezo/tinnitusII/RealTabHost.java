/*
 * Robolectric uses the Implements annotations to decide which class each shadow replaces. The
 * empty nested class does the same for TabSpec.
 */
package uk.co.quabezo.tinnitusII;

import android.widget.TabHost;

import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowViewGroup;

/**
 * Host configuration: these shadows implement nothing, so the framework's own TabHost and
 * TabSpec run in place of Robolectric's default shadows, which never build tab indicators.
 */
@Implements(TabHost.class)
public class RealTabHost extends ShadowViewGroup {

	@Implements(TabHost.TabSpec.class)
	public static class RealTabSpec {
	}
}
