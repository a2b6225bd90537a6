/*
 * Stand-in for the BugSense crash-reporting library, which no package registry serves. It keeps
 * the call that MainActivity makes and reports nothing anywhere.
 */
package com.bugsense.trace;

import android.content.Context;

public class BugSenseHandler {

	/**
	 * Both arguments are ignored, whereas the library's setup installs crash reporting.
	 */
	public static void setup(Context context, String apiKey) {
	}
}
