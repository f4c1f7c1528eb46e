/*
 * Tests the video and interstitial ad managers, whose ads appear as dialogs. Closing a dialog must
 * send the configured Unity message. The before step clears i-mobile's remembered spots, because
 * ImobileSdkAd is not among the base class's reset singletons.
 */
package com.beldavan.unityplugin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;

import java.util.Arrays;

import jp.co.dorlero.android.appextradesdk.appextradewrapper.Wrapper;
import jp.co.imobile.sdkads.android.ImobileSdkAd;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

public class VideoAdsTest extends UnityTestBase {

	@Before
	public void forgetSpots() {
		ImobileSdkAd.activityDestory();
	}

	/** Closes the ad that shows. */
	private static void closeAd() {
		Dialog ad = ShadowDialog.getLatestDialog();
		assertTrue(ad.isShowing());
		// Dismissing acts as the user closing the ad; idling the looper runs the close callbacks.
		ad.dismiss();
		ShadowLooper.idleMainLooper();
	}

	@Test
	public void appExTradeVideoSendsItsStatusWhenClosed() {
		AppExTradeManager.Create("12", "Ads", "OnVideo");
		AppExTradeManager.Show();
		closeAd();
		// AutoShowCreate shows the ad at once, with no Show call; each close reports 1 to its own
		// method.
		AppExTradeManager.AutoShowCreate("12", "Ads", "OnAgain");
		closeAd();
		assertEquals("[Ads.OnVideo(1), Ads.OnAgain(1)]", unityMessages().toString());
	}

	@Test
	public void appExTradeWithNonNumericIdShowsAndSendsNothing() {
		// A non-numeric id must neither show an ad nor message Unity.
		AppExTradeManager.AutoShowCreate("twelve", "Ads", "OnVideo");
		assertNull(ShadowDialog.getLatestDialog());
		assertEquals(0, unityMessages().size());
	}

	@Test
	public void wrapperPassesTheSdksCallbacksToTheGame() {
		Wrapper wrapper = new Wrapper(activity, "Offers");
		// With 3, the wrapper is expected to report a received ad and, once it is closed,
		// callback(1); with 0, it is expected to report a failure with 0.
		wrapper.showAd(activity, 3);
		closeAd();
		wrapper.showAd(activity, 0);
		assertEquals(Arrays.asList("Offers.interstitialDidReceiveAd()", "Offers.callback(1)", "Offers.interstitialDidFailToReceiveAd(0)"),
				unityMessages());
		wrapper.showOfferwall(activity, "Free coins");
		closeAd();
	}

	private static void createImobile(String publisherID) {
		ImobileInterstitialAdManager.Create(publisherID, "m1", "s1", "Ads", "OnReady", "r", "Ads", "OnClose", "c");
	}

	@Test
	public void imobileSendsReadyOnceThenShowsAndSendsClose() {
		createImobile("p1");
		assertEquals("[Ads.OnReady(r)]", unityMessages().toString());
		// A second Create for a spot already registered shows the ad, as Show does, and each close
		// sends OnClose(c); register is logged only once.
		createImobile("p1");
		closeAd();
		ImobileInterstitialAdManager.Show();
		closeAd();
		assertEquals("[Ads.OnReady(r), Ads.OnClose(c), Ads.OnClose(c)]", unityMessages().toString());
		assertEquals(1, logs("i-mobile").stream().filter(line -> line.startsWith("register")).count());
	}

	@Test
	public void imobileSendsReadyWithoutCloseTargetAndLaterCreateShows() {
		// Empty close-target arguments still let the ready message go out, and the second Create
		// still shows an ad.
		ImobileInterstitialAdManager.Create("p1", "m1", "s1", "Ads", "OnReady", "r", "", "", "");
		assertEquals("[Ads.OnReady(r)]", unityMessages().toString());
		ImobileInterstitialAdManager.Create("p1", "m1", "s1", "Ads", "OnReady", "r", "", "", "");
		closeAd();
		assertEquals(1, logs("i-mobile").stream().filter(line -> line.startsWith("register")).count());
	}

	@Test
	public void imobileFailureLetsTheNextCreateRegisterAgain() {
		// An empty publisher id fails without a message, and the next Create registers again,
		// which gives two register lines.
		createImobile("");
		assertEquals(0, unityMessages().size());
		createImobile("p1");
		assertEquals("[Ads.OnReady(r)]", unityMessages().toString());
		assertEquals(2, logs("i-mobile").stream().filter(line -> line.startsWith("register")).count());
	}
}
