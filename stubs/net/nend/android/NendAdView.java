// Stand-in for the nend ad SDK: one ad view; loading logs the spot and shows a placeholder;
// nothing is fetched.
package net.nend.android;

import android.content.Context;
import android.graphics.Color;
import android.util.Log;
import android.widget.TextView;

public class NendAdView extends TextView {
	private final int spotId;

	public NendAdView(Context context, int spotId, String apiKey) {
		super(context);
		this.spotId = spotId;
	}

	public void loadAd() {
		Log.i("nend", "load ad spot " + spotId);
		setBackgroundColor(Color.rgb(30, 144, 255));
		setTextColor(Color.WHITE);
		setText("nend " + spotId);
	}
}
