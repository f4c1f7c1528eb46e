// Stand-in for the Google Analytics v3 SDK: the names of hit parameters.
package com.google.analytics.tracking.android;

public class Fields {
	public static final String SCREEN_NAME = "&cd";
}
