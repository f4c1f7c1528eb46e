// Stand-in for the Google Analytics v3 SDK: a hit is the tracker's set fields with the hit's own
// parameters over them; it is written to the log, tag "GAv3", and sent nowhere.
package com.google.analytics.tracking.android;

import android.util.Log;

import java.util.Map;
import java.util.TreeMap;

public class Tracker {
	private final String trackingId;
	private final Map<String, String> fields = new TreeMap<String, String>();

	Tracker(String trackingId) {
		this.trackingId = trackingId;
	}

	public void set(String field, String value) {
		fields.put(field, value);
	}

	public void send(Map<String, String> hit) {
		Map<String, String> params = new TreeMap<String, String>(fields);
		params.putAll(hit);
		Log.i("GAv3", trackingId + " " + params);
	}
}
