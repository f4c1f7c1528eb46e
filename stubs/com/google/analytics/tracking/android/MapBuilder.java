// Stand-in for the Google Analytics v3 SDK: builds a hit's parameters under the measurement
// protocol's names, leaving out those given as null.
package com.google.analytics.tracking.android;

import java.util.HashMap;
import java.util.Map;

public class MapBuilder {
	private final Map<String, String> map = new HashMap<String, String>();

	private MapBuilder(String hitType) {
		set("&t", hitType);
	}

	/**
	 * Unlike the SDK's MapBuilder, which offers a public set(String, String), this set is private;
	 * it takes any object and leaves out null values.
	 */
	private MapBuilder set(String name, Object value) {
		if (value != null) {
			map.put(name, value.toString());
		}
		return this;
	}

	public static MapBuilder createAppView() {
		return new MapBuilder("appview");
	}

	public static MapBuilder createEvent(String category, String action, String label, Long value) {
		return new MapBuilder("event").set("&ec", category).set("&ea", action).set("&el", label).set("&ev", value);
	}

	public static MapBuilder createTransaction(String transactionId, String affiliation, Double revenue, Double tax, Double shipping, String currency) {
		return new MapBuilder("transaction").set("&ti", transactionId).set("&ta", affiliation).set("&tr", revenue)
				.set("&tt", tax).set("&ts", shipping).set("&cu", currency);
	}

	public static MapBuilder createItem(String transactionId, String name, String sku, String category, Double price, Long quantity, String currency) {
		return new MapBuilder("item").set("&ti", transactionId).set("&in", name).set("&ic", sku).set("&iv", category)
				.set("&ip", price).set("&iq", quantity).set("&cu", currency);
	}

	public Map<String, String> build() {
		return new HashMap<String, String>(map);
	}
}
