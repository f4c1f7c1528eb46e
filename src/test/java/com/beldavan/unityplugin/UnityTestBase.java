package com.beldavan.unityplugin;

import android.app.Activity;
import android.content.Intent;

import com.unity3d.player.UnityPlayer;
import com.unity3d.player.UnityPlayerProxyActivity;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

/**
 * Starts Unity's activity for each test, after clearing the singletons that Robolectric's one
 * class loader keeps from the test before.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class UnityTestBase {
	private static final Class<?>[] SINGLETONS = { Utility.class, UnityPlayer.class, AdlantisIconManager.class,
			AnalyticsManager.class, AppExTradeManager.class, AppExitDialog.class, AsterManager.class,
			DirectTapIconManager.class, ImobileInterstitialAdManager.class, NendAdIconManager.class, NendAppExitDialog.class };

	protected Activity activity;

	@Before
	public void startUnity() throws Exception {
		restartUnity(null);
	}

	/** Starts Unity's activity anew, as a fresh process would, with the intent it was opened by. */
	protected void restartUnity(Intent intent) throws Exception {
		for (Class<?> c : SINGLETONS) {
			for (Field f : c.getDeclaredFields()) {
				if (Modifier.isStatic(f.getModifiers()) && !Modifier.isFinal(f.getModifiers()) && !f.getType().isPrimitive()) {
					f.setAccessible(true);
					f.set(null, null);
				}
			}
		}
		activity = Robolectric.buildActivity(UnityPlayerProxyActivity.class, intent).setup().get();
	}

	/** The messages that reached Unity, as gameObject.method(parameter). */
	protected static List<String> unityMessages() {
		return logs("Unity");
	}

	protected static List<String> logs(String tag) {
		List<String> messages = new ArrayList<String>();
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
			messages.add(item.msg);
		}
		return messages;
	}
}
