/*
 * Sends Google Analytics screen views, events and purchases for a given tracking id. Each Track
 * method goes through GetTracker, which keeps one tracker in the lazily built shared instance. It
 * swaps in a new tracker only when the id changes. Calls with a null or empty id do nothing.
 */
package com.beldavan.unityplugin;

import android.app.Activity;

import com.google.analytics.tracking.android.Fields;
import com.google.analytics.tracking.android.GAServiceManager;
import com.google.analytics.tracking.android.GoogleAnalytics;
import com.google.analytics.tracking.android.MapBuilder;
import com.google.analytics.tracking.android.Tracker;

public class AnalyticsManager {
	
	public AnalyticsManager() { }
	
	private static AnalyticsManager instance = null;
	private Activity activity;
	
	public static AnalyticsManager GetInstance() {
		if (instance == null) {
			instance = new AnalyticsManager();
			instance.activity = Utility.GetActivity();
		}
		return instance;
	}
	public static Activity GetActivity() {
		if (GetInstance() == null) {
			return null;
		}
		if (GetInstance().activity == null) {
			GetInstance().activity = Utility.GetActivity();
		}
		return GetInstance().activity;
	}
	
	private String id;
	private Tracker tracker;
	
	/**
	 * Returns null for a null or empty id; otherwise it reuses the cached tracker when the id
	 * matches, so repeated calls with one id create it only once.
	 */
	public static Tracker GetTracker(String _id) {
		if (_id != null && _id.length() > 0 && GetInstance() != null) {
			if (GetInstance().tracker == null || !_id.equals(GetInstance().id)) {
				GoogleAnalytics analytics = GoogleAnalytics.getInstance(GetActivity());
				GetInstance().tracker = analytics.getTracker(_id);
				GetInstance().id = _id;
				// These dispatch settings are applied each time a new tracker is made, not on
				// every hit.
				GAServiceManager.getInstance().setLocalDispatchPeriod(0);
				GAServiceManager.getInstance().dispatchLocalHits();
			}
			return GetInstance().tracker;
		}
		return null;
	}
	
	public static void TrackPageView(String _id, String _pageName) {
		if (GetTracker(_id) != null) {
			// The screen name is set on the tracker itself, so it stays on later hits sent through
			// it until it is replaced.
			GetTracker(_id).set(Fields.SCREEN_NAME, _pageName);
			GetTracker(_id).send(MapBuilder.createAppView().build());
		}
	}
	
	public static void TrackEvent(String _id, String _category, String _action, String _label, long _value) {

		if (GetTracker(_id) != null) {
			GetTracker(_id).send(MapBuilder.createEvent(_category, _action, _label, _value).build());
		}
	}
	
	/**
	 * transactionPrice is treated as a JPY amount that includes 5% tax: tax is price minus
	 * price/1.05, so 1050 gives 1050 - 1000 = 50.0, and shipping is 0. A second hit records one
	 * item whose SKU and name are both transactionName.
	 */
	public static void TrackPurchaset(String _id, String transactionId, String transactionName, int transactionPrice) {
		
		if(GetTracker(_id) != null) {
			// A transaction has one or more items associated with it.
			GetTracker(_id).send(MapBuilder.createTransaction(
																						 transactionId, 
																						 "In-app Store",
																						 (double) transactionPrice,
																						 transactionPrice - transactionPrice / 1.05,
																						 0.0,
																						 "JPY")
													 .build());
			GetTracker(_id).send(MapBuilder.createItem(
													transactionId,
													transactionName,
													transactionName,
													"Game expansions",
													(double) transactionPrice, 
													1L,
													"JPY")
													.build());
		
		}
	}

}
