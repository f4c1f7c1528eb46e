// Stand-in for the Adlantis icon ad SDK: loading logs the id, fills its icon views with a placeholder
// and tells the listeners that an ad was received; nothing is fetched.
package jp.adlantis.android;

import android.content.Context;
import android.graphics.Color;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

public class AdlantisIconAdSet implements AdRequestNotifier {
	private final String id;
	private final List<IconAdListener> listeners = new ArrayList<IconAdListener>();
	private final List<AdlantisIconView> views = new ArrayList<AdlantisIconView>();

	public AdlantisIconAdSet(Context context, String id) {
		this.id = id;
	}

	public void addRequestListener(IconAdListener listener) {
		listeners.add(listener);
	}

	public void add(AdlantisIconView view) {
		views.add(view);
	}

	public void load() {
		Log.i("Adlantis", "load icon ad set " + id);
		for (AdlantisIconView view : views) {
			view.setBackgroundColor(Color.rgb(70, 130, 180));
			view.setTextColor(Color.WHITE);
			view.setText("Adlantis");
		}
		for (IconAdListener listener : listeners) {
			listener.onReceiveAd(this);
		}
	}
}
