/*
 * Tests the four icon-ad managers. Each places icon boxes in a single RelativeLayout overlay that
 * sits on the activity's content view. A Create call takes left, top, right and bottom and is
 * expected to add a box of size right-left by bottom-top at margins left and top, with the icon
 * view two levels down inside it. AllDestroy must empty the overlay but leave it in place, so that
 * a later Create reuses it. Managers whose icons load lazily are also checked to stay empty until
 * Show is called.
 */
package com.beldavan.unityplugin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.directtap.DirectTapIcon;

import java.util.ArrayList;
import java.util.List;

import jp.adlantis.android.AdlantisIconView;
import jp.maru.mrd.IconCell;
import net.nend.android.NendAdIconLayout;

import org.junit.Test;

public class IconManagersTest extends UnityTestBase {

	/** The one overlay on the activity's content. */
	private RelativeLayout overlay() {
		// The overlay must be the content's only child, so repeated Creates never add a second
		// overlay.
		ViewGroup content = activity.findViewById(android.R.id.content);
		assertEquals(1, content.getChildCount());
		return (RelativeLayout) content.getChildAt(0);
	}

	/** Checks the boxes made by Create(10, 20, 110, 80) and Create(200, 0, 250, 40); returns their icon views. */
	private List<View> twoBoxes() {
		RelativeLayout overlay = overlay();
		assertEquals(2, overlay.getChildCount());
		// Create(10, 20, 110, 80) gives width 110-10 = 100, height 80-20 = 60, and margins 10 and
		// 20; Create(200, 0, 250, 40) gives 50 by 40 at 200, 0.
		int[][] expected = { { 100, 60, 10, 20 }, { 50, 40, 200, 0 } };
		List<View> icons = new ArrayList<View>();
		for (int i = 0; i < 2; i++) {
			ViewGroup box = (ViewGroup) overlay.getChildAt(i);
			RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) box.getLayoutParams();
			assertEquals(expected[i][0], params.width);
			assertEquals(expected[i][1], params.height);
			assertEquals(expected[i][2], params.leftMargin);
			assertEquals(expected[i][3], params.topMargin);
			// Each box wraps a container whose first child is the icon view itself.
			icons.add(((ViewGroup) box.getChildAt(0)).getChildAt(0));
		}
		return icons;
	}

	/** Checks that the two boxes hold icons of this type, which are empty until Show loads them. */
	private void assertShowLoads(Class<? extends ViewGroup> type, Runnable show) {
		List<View> icons = twoBoxes();
		for (View icon : icons) {
			assertEquals(0, type.cast(icon).getChildCount());
		}
		show.run();
		for (View icon : icons) {
			assertEquals(1, type.cast(icon).getChildCount());
		}
	}

	private void assertEmptiedAndReused(Runnable create) {
		assertEquals(0, overlay().getChildCount());
		create.run();
		assertEquals(1, overlay().getChildCount());
	}

	@Test
	public void adlantisLoadsEachIconSet() {
		AdlantisIconManager.Create("a1", 10, 20, 110, 80);
		AdlantisIconManager.Create("a1", 200, 0, 250, 40);
		for (View icon : twoBoxes()) {
			assertTrue(icon instanceof AdlantisIconView);
		}
		// One Adlantis log line is expected per Create.
		assertEquals(2, logs("Adlantis").size());
		AdlantisIconManager.AllDestroy();
		assertEmptiedAndReused(() -> AdlantisIconManager.Create("a1", 0, 0, 50, 50));
	}

	@Test
	public void asterCellsShareOneLoaderUntilAllDestroy() {
		AsterManager.Create("s1", 30, 10, 20, 110, 80, 12f, Color.WHITE);
		AsterManager.Create("s2", 30, 200, 0, 250, 40, 12f, Color.WHITE);
		for (View icon : twoBoxes()) {
			assertTrue(icon instanceof IconCell);
		}
		// Both cells are expected to share the loader started with the first id; AllDestroy stops
		// it, and the next Create starts a new loader under its own id.
		assertEquals("start loading s1 every 30 s, 2 cells", logs("Aster").get(1));
		AsterManager.AllDestroy();
		assertEquals("stop loading s1", logs("Aster").get(2));
		assertEmptiedAndReused(() -> AsterManager.Create("s2", 30, 0, 0, 50, 50, 12f, Color.WHITE));
		assertTrue(logs("Aster").get(3).startsWith("start loading s2"));
	}

	@Test
	public void asterWithEmptyIdAddsNothing() {
		AsterManager.Create("", 30, 10, 20, 110, 80, 12f, Color.WHITE);
		// An empty id must add no box, while overlay() still expects the overlay to exist.
		assertEquals(0, overlay().getChildCount());
	}

	@Test
	public void directTapStartsOnceAndShowLoadsIcons() {
		DirectTapIconManager.Create("d1", 10, 20, 110, 80);
		DirectTapIconManager.Create("d1", 200, 0, 250, 40);
		// DirectTap starts once, however many Creates follow, and the check at the end shows that
		// this holds even after AllDestroy.
		assertEquals("[start d1]", logs("DirectTap").toString());
		assertShowLoads(DirectTapIcon.class, DirectTapIconManager::Show);
		DirectTapIconManager.AllDestroy();
		assertEmptiedAndReused(() -> DirectTapIconManager.Create("d1", 0, 0, 50, 50));
		assertEquals(1, logs("DirectTap").stream().filter(line -> line.startsWith("start")).count());
	}

	@Test
	public void nendShowLoadsEachIconLayout() {
		// Each Create takes its own spot id; Show then fills every layout.
		NendAdIconManager.Create(101, "key", 10, 20, 110, 80);
		NendAdIconManager.Create(102, "key", 200, 0, 250, 40);
		assertShowLoads(NendAdIconLayout.class, NendAdIconManager::Show);
		NendAdIconManager.AllDestroy();
		assertEmptiedAndReused(() -> NendAdIconManager.Create(103, "key", 0, 0, 50, 50));
	}
}
