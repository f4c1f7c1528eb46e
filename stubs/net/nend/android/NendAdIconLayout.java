// Stand-in for the nend ad SDK: a row of icon ads; loading logs the spot and puts that many
// placeholder icons in it; nothing is fetched.
package net.nend.android;

import android.content.Context;
import android.graphics.Color;
import android.util.Log;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

public class NendAdIconLayout extends LinearLayout {
	private final int spotId;
	private final int count;
	private boolean titleVisible = true;
	private boolean iconSpaceEnabled = true;

	public NendAdIconLayout(Context context, int spotId, String apiKey, int count) {
		super(context);
		this.spotId = spotId;
		this.count = count;
		setGravity(Gravity.CENTER);
	}

	public void setTitleVisible(boolean visible) {
		titleVisible = visible;
	}

	public void setIconSpaceEnabled(boolean enabled) {
		iconSpaceEnabled = enabled;
	}

	public void loadAd() {
		Log.i("nend", "load icon spot " + spotId);
		removeAllViews();
		for (int i = 0; i < count; i++) {
			TextView icon = new TextView(getContext());
			icon.setBackgroundColor(Color.rgb(30, 144, 255));
			icon.setTextColor(Color.WHITE);
			icon.setGravity(Gravity.CENTER);
			icon.setText(titleVisible ? "nend " + spotId : "nend");
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 1);
			if (iconSpaceEnabled) {
				params.setMargins(4, 4, 4, 4);
			}
			addView(icon, params);
		}
	}
}
