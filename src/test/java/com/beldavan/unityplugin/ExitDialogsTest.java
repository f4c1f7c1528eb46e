/*
 * Tests the two app-exit dialogs, one carrying an AdMob ad and one carrying a nend ad, through one
 * shared scenario. Each dialog is opened through an Opener lambda that fixes every Open argument
 * except the three button texts. The helpers then check the ad view and the buttons, click each
 * button, and exercise dispose. Dialogs are reached with ShadowDialog.getLatestDialog, and the
 * main looper is idled after each click so that dismissals and started activities can be seen.
 */
package com.beldavan.unityplugin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.google.ads.AdView;

import java.util.ArrayList;
import java.util.List;

import net.nend.android.NendAdView;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

public class ExitDialogsTest extends UnityTestBase {

	interface Opener {
		void open(String positiveText, String neutralText, String negativeText);
	}

	/**
	 * Walks the tree depth first, parent before children, so matches come out in layout order; it
	 * fills the passed list and returns it.
	 */
	private static <T> List<T> find(View view, Class<? extends T> type, List<T> found) {
		if (type.isInstance(view)) {
			found.add(type.cast(view));
		}
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
			find(((ViewGroup) view).getChildAt(i), type, found);
		}
		return found;
	}

	/** Opens the dialog; checks that it shows the ad and these buttons; returns the buttons. */
	private List<Button> open(Opener opener, Class<? extends View> adType, String... texts) {
		// Missing texts become empty strings, and the count check below then expects an empty text
		// to give no button.
		opener.open(texts[0], texts.length > 1 ? texts[1] : "", texts.length > 2 ? texts[2] : "");
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		View root = dialog.getWindow().getDecorView();
		// Exactly one ad view is expected, however many times the dialog has been opened.
		assertEquals(1, find(root, adType, new ArrayList<View>()).size());
		List<Button> buttons = find(root, Button.class, new ArrayList<Button>());
		assertEquals(texts.length, buttons.size());
		for (int i = 0; i < texts.length; i++) {
			assertEquals(texts[i], buttons.get(i).getText().toString());
		}
		return buttons;
	}

	private Dialog click(Button button) {
		Dialog dialog = ShadowDialog.getLatestDialog();
		button.performClick();
		ShadowLooper.idleMainLooper();
		assertFalse(dialog.isShowing());
		return dialog;
	}

	private void checkButtonsAndDispose(Opener opener, Runnable dispose, Class<? extends View> adType) {
		// The first button quits: the test expects one Unity message built from the gameObject,
		// method and parameter passed to Open ("Exit", "OnQuit", "yes").
		Dialog first = click(open(opener, adType, "Quit", "More", "Cancel").get(0));
		assertEquals("[Exit.OnQuit(yes)]", unityMessages().toString());

		click(open(opener, adType, "Quit", "More", "Cancel").get(1));
		// Reopening reuses the same Dialog object, so the latest dialog is still the first one.
		assertSame(first, ShadowDialog.getLatestDialog());
		// The middle button must start an ACTION_VIEW intent for the URL passed as Open's last
		// argument.
		Intent view = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, view.getAction());
		assertEquals("https://example.com/more", view.getDataString());

		// Cancel only closes: no new Unity message is sent and no activity is started.
		click(open(opener, adType, "Quit", "More", "Cancel").get(2));
		assertEquals(1, unityMessages().size());
		assertNull(shadowOf(activity).getNextStartedActivity());

		// After dispose, opening builds a fresh dialog. Disposing while the Yes dialog shows must
		// close it once the looper runs, and the No dialog opened after that must again hold
		// exactly one ad.
		dispose.run();
		open(opener, adType, "Yes");
		Dialog shown = ShadowDialog.getLatestDialog();
		dispose.run();
		open(opener, adType, "No");
		ShadowLooper.idleMainLooper();
		assertFalse(shown.isShowing());
		assertEquals(1, find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), adType, new ArrayList<View>()).size());
	}

	@Test
	public void adMobDialogButtonsDoTheirJobs() {
		AppExitDialog.Create("unit-1");
		assertEquals("[load ad unit unit-1]", logs("AdMob").toString());
		checkButtonsAndDispose((positive, neutral, negative) -> AppExitDialog.Open("unit-1", positive, "Exit", "OnQuit", "yes",
				neutral, negative, "https://example.com/more"), AppExitDialog::dispose, AdView.class);
		// The ad is loaded once, at Create; none of the later opens loads it again.
		assertEquals(1, logs("AdMob").size());
	}

	@Test
	public void adMobDialogWithoutAdIdOpensWithoutAd() {
		AppExitDialog.Open("", "Quit", "Exit", "OnQuit", "yes", "", "", "");
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		// An empty ad id still shows the dialog, but without any AdView.
		assertEquals(0, find(dialog.getWindow().getDecorView(), AdView.class, new ArrayList<View>()).size());
	}

	@Test
	public void nendDialogButtonsDoTheirJobs() {
		checkButtonsAndDispose((positive, neutral, negative) -> NendAppExitDialog.Open(7, "key", positive, "Exit", "OnQuit", "yes",
				neutral, negative, "https://example.com/more"), NendAppExitDialog::dispose, NendAdView.class);
		// The nend spot is loaded only once across all the opens and disposes.
		assertEquals("[load ad spot 7]", logs("nend").toString());
	}
}
