/*
 * Tests Utility's link to the Unity activity and its messages, its comma-separated map parser, and
 * its dp and pixel conversions.
 */
package com.beldavan.unityplugin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import java.util.HashMap;
import java.util.Map;

import org.junit.Test;
import org.robolectric.annotation.Config;

public class UtilityTest extends UnityTestBase {

	@Test
	public void bridgeReachesUnitysActivityAndMessages() {
		assertSame(activity, Utility.GetActivity());
		Utility.GetInstance().UnitySendMessage("GameObject", "OnMessage", "42");
		assertEquals("[GameObject.OnMessage(42)]", unityMessages().toString());
	}

	@Test
	public void stringToMapKeepsPairsAndRejectsOddCounts() {
		Map<String, String> expected = new HashMap<String, String>();
		expected.put("a", "1");
		expected.put("c", "3");
		// The items pair up as (a,1), (b,""), ("",2) and (c,3); pairs with an empty side are
		// dropped, leaving a and c. An odd number of items, or an empty string, gives null.
		assertEquals(expected, Utility.StringToMap("a,1,b,,,2,c,3"));
		assertNull(Utility.StringToMap("a,1,b"));
		assertNull(Utility.StringToMap(""));
	}

	@Test
	@Config(qualifiers = "xxhdpi")
	public void dpAndPixelsUndoEachOther() {
		// xxhdpi has a density of 3, so 10 dp is 30 px and 30 px is 10 dp.
		assertEquals(30f, Utility.convertDpToPixel(10, activity), 0.001f);
		assertEquals(10f, Utility.convertPixelsToDp(30, activity), 0.001f);
	}
}
