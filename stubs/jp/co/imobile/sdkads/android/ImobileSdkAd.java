// Stand-in for the i-mobile ad SDK: spots registered with their ids start when the ids are given,
// and a started spot shows its interstitial as a plain dialog; nothing is fetched.
package jp.co.imobile.sdkads.android;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.util.Log;
import android.view.View;
import android.widget.Button;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public class ImobileSdkAd {
	private static final Map<String, String[]> registered = new HashMap<String, String[]>();
	private static final Map<String, ImobileSdkAdListener> listeners = new HashMap<String, ImobileSdkAdListener>();
	private static final Set<String> started = new HashSet<String>();

	public static void registerSpot(Activity activity, String publisherId, String mediaId, String spotId) {
		Log.i("i-mobile", "register spot " + spotId);
		registered.put(spotId, new String[] { publisherId, mediaId, spotId });
	}

	public static void setImobileSdkAdListener(String spotId, ImobileSdkAdListener listener) {
		listeners.put(spotId, listener);
	}

	/**
	 * This stub settles a spot at once, before returning, by checking only that all three ids
	 * registered for it are non-empty, whereas the real SDK first has to load the ad over the
	 * network.
	 */
	public static void start(String spotId) {
		Log.i("i-mobile", "start spot " + spotId);
		ImobileSdkAdListener listener = listener(spotId);
		String[] ids = registered.get(spotId);
		boolean valid = ids != null;
		for (int i = 0; valid && i < ids.length; i++) {
			valid = ids[i] != null && ids[i].length() > 0;
		}
		if (valid) {
			started.add(spotId);
			listener.onAdReadyCompleted();
		} else {
			listener.onFailed(FailNotificationReason.INVALID_SPOT);
		}
	}

	public static void showAdForce(Activity activity, String spotId, final ImobileSdkAdListener listener) {
		Log.i("i-mobile", "show spot " + spotId);
		final ImobileSdkAdListener spotListener = listener(spotId);
		if (!started.contains(spotId)) {
			spotListener.onFailed(FailNotificationReason.NOT_STARTED);
			listener.onFailed(FailNotificationReason.NOT_STARTED);
			return;
		}
		final Dialog ad = new Dialog(activity);
		ad.setTitle("i-mobile interstitial " + spotId);
		Button close = new Button(activity);
		close.setText("Close");
		close.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				ad.dismiss();
			}
		});
		ad.setContentView(close);
		ad.setOnDismissListener(new DialogInterface.OnDismissListener() {
			@Override
			public void onDismiss(DialogInterface dialog) {
				spotListener.onAdCloseCompleted();
				listener.onAdCloseCompleted();
			}
		});
		ad.show();
		spotListener.onAdShowCompleted();
		listener.onAdShowCompleted();
	}

	public static void stopAll() {
		started.clear();
	}

	public static void activityDestory() {
		registered.clear();
		listeners.clear();
		started.clear();
	}

	private static ImobileSdkAdListener listener(String spotId) {
		ImobileSdkAdListener listener = listeners.get(spotId);
		return listener != null ? listener : new ImobileSdkAdListener();
	}
}
