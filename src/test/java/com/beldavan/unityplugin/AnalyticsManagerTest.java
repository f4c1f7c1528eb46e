/*
 * Checks the hits that AnalyticsManager sends, read back from the GAv3 log. Each expected line is
 * the tracking id followed by that hit's parameters in key order.
 */
package com.beldavan.unityplugin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.List;

import org.junit.Test;

public class AnalyticsManagerTest extends UnityTestBase {

	@Test
	public void pageViewCarriesTheScreenName() {
		AnalyticsManager.TrackPageView("UA-1", "Title");
		assertEquals("[UA-1 {&cd=Title, &t=appview}]", logs("GAv3").toString());
	}

	@Test
	public void eventCarriesItsFourValues() {
		AnalyticsManager.TrackEvent("UA-2", "Stage", "Clear", "Stage 3", 120);
		assertEquals("[UA-2 {&ea=Clear, &ec=Stage, &el=Stage 3, &ev=120, &t=event}]", logs("GAv3").toString());
	}

	@Test
	public void purchaseSendsTransactionWithTaxAndItem() {
		// For a price of 105 the test expects a transaction hit in JPY with tax (&tt) 5.0 and
		// shipping 0.0, followed by an item hit of quantity 1.
		AnalyticsManager.TrackPurchaset("UA-3", "T-9", "Gems", 105);
		List<String> hits = logs("GAv3");
		assertEquals("UA-3 {&cu=JPY, &t=transaction, &ta=In-app Store, &ti=T-9, &tr=105.0, &ts=0.0, &tt=5.0}", hits.get(0));
		assertEquals("UA-3 {&cu=JPY, &ic=Gems, &in=Gems, &ip=105.0, &iq=1, &iv=Game expansions, &t=item, &ti=T-9}", hits.get(1));
	}

	@Test
	public void emptyIdSendsNothingAndEachIdHasItsTracker() {
		// An empty id must log nothing; each later id logs under its own name, so index 1 is the
		// UA-5 event.
		AnalyticsManager.TrackPageView("", "Title");
		assertEquals(0, logs("GAv3").size());
		AnalyticsManager.TrackPageView("UA-4", "Menu");
		AnalyticsManager.TrackEvent("UA-5", "Menu", "Open", "Shop", 1);
		assertTrue(logs("GAv3").get(1).startsWith("UA-5 {&ea=Open"));
	}
}
