// Stand-in for the DirectTap icon SDK: an icon's frame; loading puts a square of its size in it.
package com.directtap;

import android.content.Context;
import android.graphics.Color;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.widget.LinearLayout;

public class DirectTapIcon extends LinearLayout {
	private final int iconSize;

	DirectTapIcon(Context context, int iconSize) {
		super(context);
		this.iconSize = iconSize;
	}

	void load() {
		Log.i("DirectTap", "load icon of " + iconSize + " dp");
		int px = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, iconSize, getResources().getDisplayMetrics());
		View square = new View(getContext());
		square.setBackgroundColor(Color.rgb(218, 112, 214));
		addView(square, new LinearLayout.LayoutParams(px, px));
	}
}
