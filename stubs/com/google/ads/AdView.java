// Stand-in for the AdMob SDK: an ad view of its AdSize; loading logs the ad unit and shows a
// placeholder; nothing is fetched.
package com.google.ads;

import android.app.Activity;
import android.graphics.Color;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.TextView;

public class AdView extends TextView {
	private final AdSize adSize;
	private final String adUnitId;

	public AdView(Activity activity, AdSize adSize, String adUnitId) {
		super(activity);
		this.adSize = adSize;
		this.adUnitId = adUnitId;
		setGravity(Gravity.CENTER);
	}

	public void loadAd(AdRequest request) {
		Log.i("AdMob", "load ad unit " + adUnitId);
		setBackgroundColor(Color.rgb(255, 215, 0));
		setTextColor(Color.BLACK);
		setText("AdMob " + adUnitId);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		setMeasuredDimension(dp(adSize.width), dp(adSize.height));
	}

	private int dp(int value) {
		return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
	}
}
